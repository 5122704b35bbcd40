/*
 * Sends events to Firebase Analytics, using the category as the event name with action and label
 * as parameters; screen views go as a screen_view event carrying the screen name.
 */
package analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Sends the app's events and screen views to Firebase Analytics.
 */
public class Analytics {

    public static void logEvent(Context context, String category, String action, String label) {
        Bundle params = new Bundle();
        params.putString("action", action);
        params.putString("label", label);
        // No instance is cached here; each call asks Firebase for it from the given context.
        FirebaseAnalytics.getInstance(context).logEvent(category, params);
    }

    public static void logScreen(Context context, String screenName) {
        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        FirebaseAnalytics.getInstance(context).logEvent("screen_view", params);
    }
}
