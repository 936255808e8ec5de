// Stand-in for the mobile ads SDK (not served by the registries): the result of initialization.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
