/*
 * Keeps the app's flags, counters and choices as separate keys in the default SharedPreferences,
 * with one static getter or setter per key and no instance state. Each getter passes its own
 * default for a key that was never written, and each setter writes one key through an editor and
 * apply(). apply() updates the in-memory values at once and writes to disk in the background,
 * reporting no failure. Enum choices are stored as ordinals and turned back into constants by
 * indexing values(). A getter and setter of the same key must agree on both the key string and the
 * value type, or a read falls back to its default or throws on a type mismatch.
 */
package com.sytetor.snapcheats.prinotia;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import model.GalleryWidth;
import prinotia.dictionary.DictionaryLanguage;

/**
 * Declared abstract and holding only static members, so it cannot be instantiated and is used only
 * through static calls.
 */
public abstract class AppUtils  {
    /*
     * Preferences in PreferenceManager.getDefaultSharedPreferences(context)
     */

    public static boolean isAppRated(Context context) {
        // Default false, so the app counts as not rated until setAppRated(context, true) has been
        // stored.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("app_rated", false);
    }

    public static int getProCounter(Context context){
        // Returns 10 when setProCounter has never written the key.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pro_counter", 10);
    }

    public static void setProCounter(Context context, int val){
        // apply() makes the new value visible to the next getProCounter call immediately, while
        // the disk write happens asynchronously.
        SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(context).edit();
        e.putInt("pro_counter", val);
        e.apply();
    }

    public static int getRateCounter(Context context){
            // Same default of 10 as the pro counter but under its own key, so the two counters
            // change independently of each other.
            return PreferenceManager.getDefaultSharedPreferences(context).getInt("rate_counter", 10);
        }

        public static void setRateCounter(Context context, int val){
            SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(context).edit();
            e.putInt("rate_counter", val);
            e.apply();
        }

    /**
     * Sets the feedback reminder counter.
     */
    public static void setFeedbackCounter(Context context, int val){
                // Stored as an int, so any reader of "feedback_counter" has to use getInt with the
                // same key.
                SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(context).edit();
                e.putInt("feedback_counter", val);
                e.apply();
            }

    public static void setShowFeedback(Context context, boolean showFeedback) {
        SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(context).edit();
        e.putBoolean("show_feedback", showFeedback);
        e.apply();
    }

    public static boolean isFirstStart(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Default true, so a fresh install reports a first start until setFirstStart(context,
        // false) is written.
        return prefs.getBoolean("first_start", true);
    }

    public static void setFirstStart(Context context, boolean firstStart) {
        SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(context).edit();
        e.putBoolean("first_start", firstStart);
        e.apply();
    }

    public static int getLastVersion(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Default 0 when setLastVersion has never run.
        return prefs.getInt("last_version", 0);
    }

    public static void setLastVersion(Context context, int lastVersionCode) {
        SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(context).edit();
        e.putInt("last_version", lastVersionCode);
        e.apply();
    }

    public static boolean isShowTraceExpired(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Default true until setShowTraceExpired(context, false) is stored.
        return prefs.getBoolean("show_trace_expired", true);
    }

    public static void setShowTraceExpired(Context context, boolean showExpired) {
        SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(context).edit();
        e.putBoolean("show_trace_expired", showExpired);
        e.apply();
    }

    public static boolean isShowTraceIntro(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Default true until setShowTraceIntro(context, false) is stored.
        return prefs.getBoolean("show_trace_intro", true);
    }

    public static void setShowTraceIntro(Context context, boolean showIntro) {
        SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(context).edit();
        e.putBoolean("show_trace_intro", showIntro);
        e.apply();
    }

    public static boolean isWhatsNewQ(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Default true until setWhatsNewQ(context, false) is stored.
        return prefs.getBoolean("whats_new_q", true);
    }

    public static void setWhatsNewQ(Context context, boolean value) {
        SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(context).edit();
        e.putBoolean("whats_new_q", value);
        e.apply();
    }

    public static void setAppRated(Context context, boolean val) {
        SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(context).edit();
        e.putBoolean("app_rated", val);
        e.apply();
    }

    /**
     * Used to hold a boolean to decide whether to display the JPEG warning.
     *
     * @param context The context
     * @return Whether to display the dialog
     */
    public static boolean isShowJpegDialog(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Default true, so the warning counts as enabled on a fresh install.
        return prefs.getBoolean("show_jpeg_dialog", true);
    }

    /**
     * Used to hold a boolean to decide whether to continue asking for JPEG warnings.
     *
     * @param context The context
     * @param val Whether to display the dialog
     */
    public static void setShowJpegDialog(Context context, boolean val) {
        SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(context).edit();
        e.putBoolean("show_jpeg_dialog", val);
        e.apply();
    }

    /*
     * Preferences in PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
     */

    public static boolean isUseServerOCR(Context context) {
        // This group passes context.getApplicationContext(); getDefaultSharedPreferences names its
        // file after the package, so these methods reach the same file as the ones above that pass
        // the context directly.
        SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // Default true, while force_server_OCR defaults to false; they are separate keys and
        // nothing in this class ties one to the other.
        return prefs.getBoolean("use_server_OCR", true);
    }

    public static void setUseServerOCR(Context context, boolean useServerOCR) {
        SharedPreferences.Editor e =
                PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        e.putBoolean("use_server_OCR", useServerOCR);
        e.apply();
    }

    public static boolean isForceServerOCR(Context context) {
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        return prefs.getBoolean("force_server_OCR", false);
    }

    public static void setForceServerOCR(Context context, boolean forceServerOCR) {
        SharedPreferences.Editor e =
                PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        e.putBoolean("force_server_OCR", forceServerOCR);
        e.apply();
    }

    public static boolean isUseServerOcrDialogShown(Context context) {
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // Default false, so the dialog counts as not yet shown until
        // setUseServerOcrDialogShown(context, true) is stored.
        return prefs.getBoolean("use_server_ocr_dialog_shown", false);
    }

    public static void setUseServerOcrDialogShown(Context context, boolean dialogShown) {
        SharedPreferences.Editor e =
                PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        e.putBoolean("use_server_ocr_dialog_shown", dialogShown);
        e.apply();
    }

    public static boolean isDebugMode(Context context) {
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // Debug mode is off unless setDebugMode(context, true) has been stored.
        return prefs.getBoolean("debug_mode", false);
    }

    public static void setDebugMode(Context context, boolean debugMode) {
        SharedPreferences.Editor e =
                PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        e.putBoolean("debug_mode", debugMode);
        e.apply();
    }

    public static boolean isDeleteScreenshots(Context context) {
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // Default false, so screenshots are kept unless the key was set to true.
        return prefs.getBoolean("delete_screenshots", false);
    }

    public static void setDeleteScreenshots(Context context, boolean deleteScreenshots) {
        SharedPreferences.Editor e =
                PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        e.putBoolean("delete_screenshots", deleteScreenshots);
        e.apply();
    }

    public static boolean isAnalyticsEnabled(Context context) {
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // Default true when the key is absent.
        return prefs.getBoolean("analytics_enabled", true);
    }

    public static boolean isUseColoredTiles(Context context) {
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // Default true when the key is absent.
        return prefs.getBoolean("use_colored_tiles", true);
    }

    public static boolean isShakeForScreenshot(Context context) {
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // Default false, so this stays off until setShakeForScreenshot(context, true) is stored.
        return prefs.getBoolean("shake_for_screenshot", false);
    }

    public static void setShakeForScreenshot(Context context, boolean shakeForScreenshot) {
        SharedPreferences.Editor e =
                PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        e.putBoolean("shake_for_screenshot", shakeForScreenshot);
        e.apply();
    }

    public static boolean isFadeOutOverlay(Context context) {
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // Default true when the key is absent.
        return prefs.getBoolean("fade_out_overlay", true);
    }

    public static boolean shouldShowEditTileTutorialDialog(Context context) {
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // Default true, so the tutorial counts as due until it is set to false.
        return prefs.getBoolean("should_show_edit_tile_tutorial_dialog", true);
    }

    public static void setShouldShowEditTileTutorialDialog(Context context, boolean showTutorialDialog) {
        SharedPreferences.Editor e =
                PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        e.putBoolean("should_show_edit_tile_tutorial_dialog", showTutorialDialog);
        e.apply();
    }

    public static int getNumberOfSolves(Context context) {
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // Default 0 before the first incrementSolveCount call.
        return prefs.getInt("number_of_solves", 0);
    }

    public static void incrementSolveCount(Context context) {
        SharedPreferences.Editor e =
                PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        // Reads the current count through getNumberOfSolves, which already sees earlier apply()
        // writes because they update memory first, then stores one more: a stored 4 becomes 5, and
        // an absent key becomes 1.
        e.putInt("number_of_solves", getNumberOfSolves(context) + 1);
        e.apply();
    }

    public static void setSwitchTrainingShown(Context context, boolean switchTrainingShown) {
        SharedPreferences.Editor e =
                PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        e.putBoolean("switch_training_shown", switchTrainingShown);
        e.apply();
    }

    public static boolean isSwitchTrainingShown(Context context) {
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // Default false until setSwitchTrainingShown(context, true) is stored.
        return prefs.getBoolean("switch_training_shown", false);
    }

    public static boolean hasShownNotificationExplanation(Context context) {
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // The key string must stay exactly as it is written here and in the setter; if either side
        // changes, values saved by one side become invisible to the other.
        return prefs.getBoolean("has_shown_notificatoin_explanation", false);
    }

    public static void setHasShownNotificationExplanation(Context context, boolean hasShownExplanation) {
        SharedPreferences.Editor e =
                PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        e.putBoolean("has_shown_notificatoin_explanation", hasShownExplanation);
        e.apply();
    }

    public static String getIabTcString(Context context) {
        // Returns an empty string when nothing is stored under this key; this class only reads the
        // key and never writes it.
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                .getString("IABTCF_TCString", "");
    }

    public static DictionaryLanguage getDictionarySelected(Context context) {
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // An absent key falls back to the ordinal of EN_Dictionary.
        int chosenDictionaryPosition = prefs.getInt("dictionary_selected", DictionaryLanguage.EN_Dictionary.ordinal());
        // The stored int is used directly as an index into values(), so it must lie between 0 and
        // values().length - 1, and reordering the DictionaryLanguage constants changes which
        // language an already saved value maps to.
        return DictionaryLanguage.values()[chosenDictionaryPosition];
    }

    public static void setDictionarySelected(Context context, DictionaryLanguage dictionaryLanguage) {
        SharedPreferences.Editor e =
                PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        // Saves the ordinal, not the name, which ties saved settings to the current declaration
        // order of DictionaryLanguage.
        e.putInt("dictionary_selected", dictionaryLanguage.ordinal());
        e.apply();
    }

    public static GalleryWidth getGalleryWidthSelected(Context context) {
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // Falls back to THREE when unset, so a fresh install gets 3 columns from
        // getGalleryGridColumns; the same ordinal indexing rule as for the dictionary applies.
        int chosenWidthPosition = prefs.getInt("gallery_width_selected", GalleryWidth.THREE.ordinal());
        return GalleryWidth.values()[chosenWidthPosition];
    }

    public static int getGalleryGridColumns(Context context) {
        // Maps the stored width to a column count: THREE gives 3, FOUR gives 4, and any other
        // constant falls into the default branch and gives 2.
        switch (getGalleryWidthSelected(context)) {
            case THREE:
                return 3;
            case FOUR:
                return 4;
            default:
                return 2;
        }
    }

    public static void setGalleryWidthSelected(Context context, GalleryWidth galleryWidth) {
        SharedPreferences.Editor e =
                PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        // Stores the ordinal, so GalleryWidth constants must keep their order for saved values to
        // keep their meaning.
        e.putInt("gallery_width_selected", galleryWidth.ordinal());
        e.apply();
    }

    public static void setShowRatePrompt(Context context, boolean showRatePrompt) {
        // This setter and the two after it pass the context directly, which still reaches the same
        // default preferences file as the application-context methods.
        SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(context).edit();
        e.putBoolean("show_rate_prompt", showRatePrompt);
        e.apply();
    }

    public static void setRatePromptDelay(Context context, int delay) {
        SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // Stored as an int under "rate_prompt_delay"; a reader must use getInt with that key.
        e.putInt("rate_prompt_delay", delay);
        e.apply();
    }

    public static void setShowStoreRedirect(Context context, boolean showStoreRedirect) {
        SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(context).edit();
        e.putBoolean("show_store_redirect", showStoreRedirect);
        e.apply();
    }
}
