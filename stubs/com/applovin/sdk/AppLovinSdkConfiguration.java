// Stand-in for AppLovin's AppLovinSdkConfiguration (what an initialisation reports).
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
    AppLovinSdkConfiguration() {
    }
}
