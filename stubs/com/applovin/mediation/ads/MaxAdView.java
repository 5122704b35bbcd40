// Stand-in for AppLovin MAX's banner view (no ad service here: it stays empty).
package com.applovin.mediation.ads;

import android.app.Activity;
import android.view.View;

import com.applovin.mediation.MaxAdFormat;

import java.util.HashMap;
import java.util.Map;

public class MaxAdView extends View {
    final String adUnitId;
    final Map<String, Object> extraParameters = new HashMap<>();
    boolean destroyed;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void setLocalExtraParameter(String key, Object value) {
        extraParameters.put(key, value);
    }

    public MaxAdFormat getAdFormat() {
        return MaxAdFormat.BANNER;
    }

    public void loadAd() {
        // No ad service: nothing is loaded.
    }

    public void destroy() {
        destroyed = true;
    }
}
