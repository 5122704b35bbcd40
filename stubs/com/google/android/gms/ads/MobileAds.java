// Stand-in for Google Mobile Ads' MobileAds (no ad service here): accepts the request configuration.
package com.google.android.gms.ads;

public class MobileAds {
    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
