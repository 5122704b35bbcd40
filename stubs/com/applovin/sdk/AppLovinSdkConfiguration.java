// Stand-in for AppLovin's AppLovinSdkConfiguration (what an initialisation reports).
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
    final String mediationProvider;

    AppLovinSdkConfiguration(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }
}
