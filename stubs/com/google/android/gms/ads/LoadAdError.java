// Stand-in for the mobile ads SDK (not served by the registries): a failed load's error.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
