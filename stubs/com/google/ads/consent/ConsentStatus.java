// Stand-in for the ad consent SDK (not served by the registries): the consent statuses.
package com.google.ads.consent;

public enum ConsentStatus {
    PERSONALIZED,
    NON_PERSONALIZED,
    UNKNOWN
}
