// Stand-in for AppLovin MAX's MaxError (type only).
package com.applovin.mediation;

public interface MaxError {
}
