// Stand-in for the mobile ads SDK (not served by the registries): the key under which an ad
// request carries the ad network's extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
