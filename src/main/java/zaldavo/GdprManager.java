/*
 * Keeps consent permissions in a static store backed by SharedPreferences that the constructor
 * installs. getUserCountry, isAllowed, setPermission and several other methods throw
 * IllegalStateException until the constructor has run. The constructor loads the stored permission
 * keys into permissionMap and clears them for EU users when the privacy policy version changes. It
 * then resolves the user country from the stored value, else from the SIM or network ISO code,
 * else from a background HTTP lookup in CountryFetchTask. Each path marks initialization done and
 * notifies the listener. Callbacks given to runWhenAllowed are queued until flushPending runs the
 * allowed ones and drops the queue, after which callbacks run at once or not at all.
 */
package zaldavo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.Set;

public class GdprManager {
    /** System property naming the geo-lookup address; runs and tests point it at a local stand-in. */
    public static final String GEO_LOOKUP_URL_PROPERTY = "zaldavo.geo.url";
    /**
     * Time of the last setPermission call, persisted under "LastModified"; it is the epoch when
     * nothing has been stored.
     */
    public static Date lastModified;
    private static SharedPreferences prefs;
    /**
     * Non-null until flushPending runs; null then means that callbacks are no longer queued.
     */
    private static Queue pendingCallbacks = new LinkedList<PendingCallback>();
    /**
     * In-memory mirror of the permission values; its key set is what gets persisted as
     * "ApplicablePermissions".
     */
    private static HashMap permissionMap = new HashMap<String, Boolean>();
    private static boolean initialized;
    /**
     * "Unknown" is in the list, so a user whose country could not be found is treated as being in
     * the EU.
     */
    private static final List<String> euCountries = Arrays.asList("AT", "BE", "BG", "CH", "CY", "CZ", "DE", "DK", "EE", "ES",
                                                          "FI", "FR", "GB", "GR", "HR", "HU", "IE", "IS", "IT", "LI",
                                                          "LT", "LU", "LV", "MT", "NL", "NO", "PL", "PT", "RO", "SE",
                                                          "SI", "SK", "Unknown");
    private InitializationListener listener;

    /**
     * Each construction replaces the shared static preferences and listener, so the most recent
     * instance governs all static methods.
     */
    public GdprManager(SharedPreferences sharedPrefs, Context context, InitializationListener initListener, String
            privacyPolicyVersion) {
        prefs = sharedPrefs;
        listener = initListener;

        lastModified = new Date(prefs.getLong("LastModified", 0));

        initialized = false;
        Set<String> keys = prefs.getStringSet("ApplicablePermissions", new HashSet<String>());
        String currentPrivacyPolicyVersion = prefs.getString("currentGDPRVersion", "");

        // Same version: stored values are copied in as they are; for example, stored keys {"ads"}
        // with "ads" true give the map {ads=true}.
        if (privacyPolicyVersion.equals(currentPrivacyPolicyVersion)) {
            for (String key : keys) {
                permissionMap.put(key, isAllowed(key));
            }
        } else {
            // On a new privacy policy version, EU users lose their stored permissions and are asked again.
            for (String key : keys) {
                // This reads the country stored earlier; on a first run it is "Unknown", which
                // counts as EU, so the permissions are reset.
                if (isEuCountry()) {
                    setPermission(key, false);
                } else {
                    permissionMap.put(key, isAllowed(key));
                }
            }

            // Records the new version and flags the update, then forces the dialog to show again.
            prefs.edit().putString("currentGDPRVersion", privacyPolicyVersion).apply();
            prefs.edit().putBoolean("privacyPolicyUpdated", true).apply();
            setHasNotSeenDialog(true);
        }

        // A country already stored ends initialization here; otherwise detection may finish later
        // on the async path.
        if (getUserCountry().equals("Unknown")) {
            detectCountry(context);
        } else {
            initialized = true;
            if (initListener != null) {
                initListener.onInitializationComplete();
            }
        }
    }

    public static void runWhenAllowed(String permissionKey, Runnable callback) {
        // After flushPending, an allowed callback runs immediately and a denied one is dropped,
        // not kept. Before that, every callback is queued whatever its permission.
        if (pendingCallbacks == null) {
            if (isAllowed(permissionKey)) {
                callback.run();
            }
        } else {
            pendingCallbacks.add(new PendingCallback(callback, permissionKey));
        }
    }

    private void detectCountry(Context context) {
        String simCountry = readSimCountry(context).trim();
        Log.v("GdprManager", "Detected country code from sim as " + simCountry);

        // readSimCountry returns "Unknown" when neither ISO code is a two-letter value, and only
        // then is the web lookup started.
        if (simCountry.equals("Unknown")) {
            fetchCountryFromWeb();
        } else {
            saveCountry(simCountry);
            initialized = true;
            if (listener != null) {
                listener.onInitializationComplete();
            }
        }
    }

    /**
     * Returns the shared map itself, so changes made by a caller also change the in-memory store.
     */
    public static HashMap permissions() {
        return permissionMap;
    }

    public static String getUserCountry() {
        if (prefs == null) {
            throw new IllegalStateException("GdprManager must be initialized before being used");
        }
        return prefs.getString("UserCountry", "Unknown");
    }

    private String readSimCountry(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            String iso = tm.getSimCountryIso();

            // Only two-letter codes are accepted. Upper-casing with Locale.US turns "de" into "DE"
            // to match the country list whatever the device locale is.
            if (iso != null && iso.length() == 2) {
                return iso.toUpperCase(Locale.US);
            }

            // For CDMA phones the network ISO is not consulted, so they fall through to "Unknown".
            if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) {
                    return networkCountry.toUpperCase(Locale.US);
                }
            }
        } catch (Exception e) {
            Log.w("GdprManager", e.getMessage());
        }
        return "Unknown";
    }

    private void fetchCountryFromWeb() {
        new CountryFetchTask(listener).execute();
    }

    public static boolean isAllowed(String key) {
        if (prefs == null) {
            throw new IllegalStateException("GdprManager must be initialized before being used");
        }
        // Keys that were never set read as false, so consent defaults to denied.
        return prefs.getBoolean(key, false);
    }

    public static boolean isPolicyUpdated() {
        return prefs.getBoolean("privacyPolicyUpdated", false);
    }

    public static boolean isEuCountry() {
        String country = getUserCountry().trim();

        for (String euCountry : euCountries) {
            if (country.equals(euCountry)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean shouldShowDialog() {
        if (prefs == null) {
            throw new IllegalStateException("GdprManager must be initialized before being used");
        }

        // The dialog is due only for EU or unknown-country users who have not dismissed it; a
        // missing flag counts as not seen.
        return prefs.getBoolean("HasNotSeenDialog", true) && isEuCountry();
    }

    /**
     * Runs queued callbacks in the order they were added, and only those whose key is allowed at
     * this moment. The queue is then dropped for good, so a second call runs nothing.
     */
    public static void flushPending() {
        if (pendingCallbacks != null) {
            for (Object pendingCallback : pendingCallbacks) {
                PendingCallback cb = (PendingCallback) pendingCallback;
                if (isAllowed(cb.permissionKey)) {
                    cb.callback.run();
                }
            }
        }

        pendingCallbacks = null;
    }

    public static void setPermission(String key, boolean value) {
        if (prefs == null) {
            throw new IllegalStateException("GdprManager must be initialized before being used");
        }

        // The map is updated first, so the persisted "ApplicablePermissions" set includes the new
        // key. The three values are written by separate apply() calls.
        permissionMap.put(key, value);
        lastModified = Calendar.getInstance().getTime();

        prefs.edit().putBoolean(key, value).apply();
        prefs.edit().putStringSet("ApplicablePermissions", permissionMap.keySet()).apply();
        prefs.edit().putLong("LastModified", lastModified.getTime()).apply();
    }

    public static void setHasNotSeenDialog(boolean hasNotSeenDialog) {
        if (prefs == null) {
            throw new IllegalStateException("GdprManager must be initialized before being used");
        }
        prefs.edit().putBoolean("HasNotSeenDialog", hasNotSeenDialog).apply();
    }

    public static void clearPolicyUpdated() {
        prefs.edit().putBoolean("privacyPolicyUpdated", false).apply();
    }

    public static void saveCountry(String country) {
        if (prefs == null) {
            throw new IllegalStateException("GdprManager must be initialized before being used");
        }

        // Removes double-quote characters, so a value sent as "DE" with quotes is stored as DE.
        prefs.edit().putString("UserCountry", country.replace("\"", "")).apply();
    }

    /**
     * Performs the country lookup off the main thread: doInBackground does the HTTP request, and
     * onPostExecute runs on the main thread to store the result and notify the listener.
     */
    static class CountryFetchTask extends AsyncTask<Void, Void, String> {
        private InitializationListener listener;

        CountryFetchTask(InitializationListener listener) {
            super();
            this.listener = listener;
        }

        /**
         * Rebuilds the body line by line with a newline after each line, so "DE" comes back as
         * "DE\n"; the caller trims it. Read errors are printed and whatever was read so far is
         * returned.
         */
        private static String readStream(InputStream is) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder result = new StringBuilder();

            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    result.append(line).append("\n");
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return result.toString();
        }

        protected String fetchCountry(Void... params) {
            StringBuilder address;
            HttpURLConnection urlConnection = null;
            // Stays "Unknown" on any failure, so that value is stored and a later startup tries
            // detection again.
            String result = "Unknown";

            try {
                address = new StringBuilder();
                address.append(System.getProperty(GEO_LOOKUP_URL_PROPERTY,
                        "https://api.geo-service.example/geo/get-country-code"));

                URL url = new URL(address.toString());
                urlConnection = (HttpURLConnection) url.openConnection();
                // Connecting and reading are each limited to 2000 ms, so a dead service fails fast
                // into the "Unknown" result.
                urlConnection.setConnectTimeout(2000);
                urlConnection.setReadTimeout(2000);

                InputStream in = new BufferedInputStream(urlConnection.getInputStream());

                result = readStream(in);
                in.close();
            } catch (Exception e) {
                Log.w("GdprManager", e.getMessage());
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }

            return result;
        }

        protected void onProgress(Void... voids) {
        }

        protected void onCountryFetched(String result) {
            Log.v("GdprManager", "Detected country code from webservice as " + result);
            // Trimming removes the trailing newline added by readStream before the code is stored.
            saveCountry(result.trim());

            // Initialization is marked done and the listener is notified even when the lookup
            // failed and "Unknown" was stored.
            initialized = true;
            if (listener != null) {
                listener.onInitializationComplete();
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            return fetchCountry(params);
        }

        @Override
        protected void onProgressUpdate(Void... progress) {
            onProgress(progress);
        }

        @Override
        protected void onPostExecute(String result) {
            onCountryFetched(result);
        }
    }
}
