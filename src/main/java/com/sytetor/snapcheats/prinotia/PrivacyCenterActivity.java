/*
 * Shows two consent checkboxes, one for analytics and one for personalised ads. Each starts from
 * GdprManager's stored answer and writes every change straight back to it. The personalised-ads
 * box also mirrors its state into the "ad_consent" default preference through setAdConsent, which
 * other code can call without opening this screen.
 */
package com.sytetor.snapcheats.prinotia;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

import zaldavo.GdprManager;

/**
 * Privacy center opened from the settings screen: one checkbox per consent permission, each
 * written back to GdprManager. Also stores whether personalised ads may be requested.
 */
public class PrivacyCenterActivity extends Activity {

    /**
     * Kept in the app's default shared preferences, under a key of its own beside the consent
     * platform's TCF strings.
     */
    private static final String AD_CONSENT_KEY = "ad_consent";

    public static void setAdConsent(boolean consent, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(AD_CONSENT_KEY, consent).apply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_center);

        bindPermission(R.id.privacy_analytics_checkbox, getString(R.string.PERMISSION_CRASHLYTICS_ANALYTICS));
        bindPermission(R.id.privacy_ads_checkbox, getString(R.string.PERMISSION_PERSONALIZED_ADS));
    }

    private void bindPermission(int checkboxId, final String permissionKey) {
        CheckBox box = findViewById(checkboxId);
        // The box is set before the listener is attached, so loading the saved state does not
        // write it back.
        box.setChecked(GdprManager.isAllowed(permissionKey));
        box.setOnCheckedChangeListener((button, isChecked) -> {
            GdprManager.setPermission(permissionKey, isChecked);
            // Matched by permission string rather than by checkbox id, so both boxes share one
            // listener body.
            if (permissionKey.equals(getString(R.string.PERMISSION_PERSONALIZED_ADS))) {
                setAdConsent(isChecked, this);
            }
        });
    }
}
