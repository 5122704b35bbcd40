// Stand-in for AppLovin's AppLovinSdkInitializationConfiguration.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdkInitializationConfiguration {
    private AppLovinSdkInitializationConfiguration() {
    }

    /**
     * Drops the key, the context and the mediation provider, which the SDK's configuration keeps.
     */
    public static Builder builder(String sdkKey, Context context) {
        return new Builder();
    }

    public static class Builder {
        Builder() {
        }

        public Builder setMediationProvider(String provider) {
            return this;
        }

        public AppLovinSdkInitializationConfiguration build() {
            return new AppLovinSdkInitializationConfiguration();
        }
    }
}
