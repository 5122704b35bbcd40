// Stand-in for AppLovin MAX's MaxAd (type only).
package com.applovin.mediation;

public interface MaxAd {
}
