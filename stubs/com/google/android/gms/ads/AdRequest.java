// Stand-in for the mobile ads SDK (not served by the registries): an ad request with the extras
// that each ad network receives. Its text, which the stand-in ads log, shows those extras.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdRequest {
    private final Map<String, Bundle> networkExtras;

    private AdRequest(Map<String, Bundle> networkExtras) {
        this.networkExtras = networkExtras;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("AdRequest");
        for (Map.Entry<String, Bundle> extras : networkExtras.entrySet()) {
            text.append(' ').append(extras.getKey());
            for (String key : extras.getValue().keySet()) {
                text.append(' ').append(key).append('=').append(extras.getValue().get(key));
            }
        }
        return text.toString();
    }

    public static class Builder {
        private final Map<String, Bundle> networkExtras = new LinkedHashMap<>();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            this.networkExtras.put(adapterClass.getSimpleName(), networkExtras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(new LinkedHashMap<>(networkExtras));
        }
    }
}
