// Stand-in for Firebase Analytics: writes each event to logcat while collection is enabled; collection
// starts as the manifest's firebase_analytics_collection_enabled meta-data says (on without it).
package com.google.firebase.analytics;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    private final Context application;
    private volatile boolean enabled;

    private FirebaseAnalytics(Context application) {
        this.application = application;
        Bundle metaData = null;
        try {
            metaData = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // no meta-data
        }
        enabled = metaData == null || metaData.getBoolean("firebase_analytics_collection_enabled", true);
    }

    /** One instance per application, as the library keeps one per process. */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.application != application) instance = new FirebaseAnalytics(application);
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void logEvent(String name, Bundle params) {
        if (enabled) Log.i("FirebaseAnalytics", name + " " + params);
    }
}
