// Stand-in for Firebase Crashlytics: keeps the collection switch, which starts as the manifest's
// firebase_crashlytics_collection_enabled meta-data says (on without it); no crash reports are sent.
package com.google.firebase.crashlytics;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class FirebaseCrashlytics {

    private static FirebaseCrashlytics instance;

    private boolean collectionEnabled;

    private FirebaseCrashlytics(Context application) {
        Bundle metaData = null;
        try {
            metaData = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // no meta-data
        }
        collectionEnabled = metaData == null || metaData.getBoolean("firebase_crashlytics_collection_enabled", true);
    }

    /** The library finds the application through Firebase's start-up; the stand-in asks the process for it. */
    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            try {
                instance = new FirebaseCrashlytics((Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }
}
