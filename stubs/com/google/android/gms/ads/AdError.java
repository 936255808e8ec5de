// Stand-in for the mobile ads SDK (not served by the registries): an ad's error.
package com.google.android.gms.ads;

public class AdError {
}
