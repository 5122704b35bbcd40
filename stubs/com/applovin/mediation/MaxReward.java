// Stand-in for AppLovin MAX's MaxReward (type only).
package com.applovin.mediation;

public interface MaxReward {
}
