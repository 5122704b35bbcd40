/*
 * Main launcher screen: it hosts TitleFragment and, in onCreate, starts remote config, the consent
 * and GDPR setup, billing, first-launch and version housekeeping, and forwards shared screenshots
 * to AssistActivity. Purchase results do not reach onFeaturePurchased directly:
 * mAdFreePurchaseListener packs them into a Message for PurchaseHandler, which is attached to this
 * activity in onResume and detached in onDestroy. GdprManager holds analytics and personalized-ad
 * setup behind named permissions registered with runWhenAllowed; the consent callbacks set those
 * permissions and then call flushPending. Dialog buttons, permission results and update callbacks
 * are all routed back here and dispatched by tag or request code.
 */
package com.sytetor.snapcheats.prinotia;

import android.app.Fragment;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import analytics.Analytics;
import billing.AdGate;
import billing.BillingFactory;
import billing.BillingInitListener;
import billing.BillingInterface;
import billing.BillingPurchaseListener;
import billing.Product2;
import billing.PurchaseResult;
import com.sytetor.snapcheats.common.advertising.AdManager;
import com.sytetor.snapcheats.prinotia.onboarding.OnBoardingActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import core.BaseApplication;
import store.StoreType;
import prinotia.dictionary.DictionaryLanguage;
import zaldavo.ZaldaVoFragment;
import zaldavo.GdprManager;
import zaldavo.InitializationListener;
import app.overlay.OverlayLauncher;
import app.overlay.PermissionHelper;
import app.zenvedor.BitmapUtils;
import ui.ScreenshotHelpDialog;
import app.ui.SupportDialog;
import util.AlertDialogHelper;
import util.HandlerBase;

import java.util.Locale;

/**
 * Serves as the button listener for AlertDialogHelper dialogs, dispatching on the dialog's
 * fragment tag in onButtonPress. It is also the AppUpdateListener that the application targets,
 * but only between onResume and onPause.
 */
public class TitleActivity extends OrientationAwareActivity
        implements AlertDialogHelper.DialogButtonListener, AppUpdateListener {

    /**
     * Created in onCreate and used through the activity's life. Its init listener is switched
     * between mInitListener and a one-shot restore listener. Its purchase listener is set only
     * while an ad-free purchase is in progress.
     */
    private BillingInterface mBillingInterface;
    /**
     * Kept as a field because startAnalytics may run later, once GdprManager allows it, and must
     * toggle collection on this same instance.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Fragment tags and intent extra keys. onNewIntent checks the *_INTENT_KEY extras to decide
     * which screen to open.
     */
    public static final String SCREENSHOT_HELP_DIALOG_KEY = "screenshot_help_dialog";
    public static final String WHATS_NEW_DIALOG_KEY = "whats_new_dialog";
    public static final String SCREENSHOT_HELP_INTENT_KEY = "screenshot_help_intent";
    public static final String UPGRADE_INTENT_KEY = "upgrade_intent";

    /**
     * The only Message.what value PurchaseHandler acts on; messages with any other what are
     * dropped in processMessage.
     */
    private static final int PURCHASE_COMPLETE_ID = 10;

    private static final String PROGRESS_DIALOG_KEY = "progress_dialog";
    private static final String UPGRADE_STATUS_DIALOG_KEY = "upgrade_status_dialog";
    /**
     * Bundle keys under which mAdFreePurchaseListener stores the feature and result as enum
     * constant names, which PurchaseHandler turns back into enums with valueOf.
     */
    private static final String PURCHASE_RESULT_KEY = "purchase_result_key";
    private static final String PURCHASE_FEATURE_KEY = "purchase_feature_key";
    public static final String STORAGE_PERMISSIONS_DIALOG_KEY = "storage_permissions_dialog";
    public static final String STORAGE_PERMISSIONS_GALLERY_DIALOG_KEY = "storage_permissions_gallery_dialog";
    public static final String OVERLAY_PERMISSIONS_DIALOG_KEY = "overlay_permissions_dialog";
    public static final String INITIAL_ONLY_SUPPORTS_CLASSIC_TILES_KEY = "initial_only_support_classic_tiles_key";

    /**
     * Tags matched in onButtonPress. A dialog must be shown with exactly one of these strings, or
     * its button presses fall through every branch and do nothing.
     */
    protected static final String REMOVE_ADS_DIALOG_KEY = "remove_ads_dialog";
    protected static final String RESTORE_PURCHASE_DIALOG_TAG = "restore_purchase_dialog";
    protected static final String RESTORE_PURCHASE_STATUS_DIALOG_TAG = "restore_purchase_status_dialog";
    protected static final String RESET_TRAINING_DIALOG_TAG = "reset_training_dialog";

    /**
     * The tag under which onCreate adds TitleFragment. onButtonPress and
     * onRequestPermissionsResult look the fragment up again by this tag to call into it.
     */
    private static final String TITLE_FRAGMENT_TAG = "title_fragment_tag";

    /**
     * Handler that delivers purchase results to the activity.
     */
    private static class PurchaseHandler extends HandlerBase {

        /**
         * Set in onResume and cleared in onDestroy. processMessage calls through it without a null
         * check, so delivery depends on messages arriving between those two points or being held
         * by the pause and resume calls.
         */
        private TitleActivity activity;

        /**
         * Returns true for every message, with no check of what. The only filtering by message
         * type happens in processMessage.
         */
        @Override
        protected boolean storeMessage(@NonNull Message message) {
            return true;
        }

        @Override
        protected void processMessage(@NonNull Message message) {

            if (message.what == PURCHASE_COMPLETE_ID) {

                // Pairs with the toString calls in mAdFreePurchaseListener. valueOf throws if the
                // stored string is not an exact constant name or is missing from the bundle.
                Product2 feature = Product2.valueOf(message.getData().getString(PURCHASE_FEATURE_KEY));
                PurchaseResult purchaseResult = PurchaseResult.valueOf(message.getData().getString(PURCHASE_RESULT_KEY));
                activity.onFeaturePurchased(feature, purchaseResult);
            }
        }

        /**
         * Called with this in onResume and with null in onDestroy, so the handler keeps no
         * reference to a destroyed activity.
         */
        final void setActivity(TitleActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Built together with the activity but has no activity until onResume calls setActivity.
     */
    private PurchaseHandler mAsyncHandler = new PurchaseHandler();

    /**
     * Handles the first billing initialization started in onCreate. On success it copies the
     * billing client's AD_FREE ownership into AdGate, so a previous purchase turns ads off; on
     * failure AdGate is left as it was.
     */
    private  BillingInitListener mInitListener =new  BillingInitListener() {
        @Override
        public void onInitialized(boolean successful) {
            if (successful) {
                AdGate.setPurchased(Product2.AD_FREE, mBillingInterface.isPurchased(Product2.AD_FREE));
            }
        }
    };

    /**
     * Hands each purchase result to mAsyncHandler instead of calling onFeaturePurchased directly,
     * so delivery follows the handler's pause in onPause and resume in onResume. Only
     * onButtonPress installs this listener, just before purchase(AD_FREE).
     */
    private  BillingPurchaseListener mAdFreePurchaseListener = new  BillingPurchaseListener() {

        @Override
        public void onPurchaseResult(@Nullable Product2 item, PurchaseResult purchaseResult) {

            Product2 productFeature;

            // Fall back to the default feature when none is given.
            if (item == null) {
                // The default feature is resolved here because the Bundle needs a non-null name;
                // calling toString on a null item would throw.
                productFeature = Product2.getDefaultFeature(TitleActivity.this, false);
            } else {
                productFeature = item;
            }

            Message message = new Message();
            message.what = PURCHASE_COMPLETE_ID;

            Bundle bundle = new Bundle();
            bundle.putString(PURCHASE_FEATURE_KEY, productFeature.toString());
            bundle.putString(PURCHASE_RESULT_KEY, purchaseResult.toString());

            message.setData(bundle);
            // The feature and result travel as plain strings in the Bundle and are rebuilt on the
            // handler side.
            mAsyncHandler.sendMessage(message);
        }
    };

    private void onShowScreenshotHelpDialog() {
        ScreenshotHelpDialog.newInstance().show(getFragmentManager(), SCREENSHOT_HELP_DIALOG_KEY);
    }

    private void onShowWhatsNewDialog() {
        SupportDialog.newInstance().show(getFragmentManager(), WHATS_NEW_DIALOG_KEY);
    }

    /**
     * Despite its name, this opens VipUpgradeActivity as a separate screen rather than showing a
     * dialog.
     */
    private void onShowUpgradeDialog() {
        startActivity(new Intent(this, VipUpgradeActivity.class));
    }

    /**
     * The order here is: remote config fetch, consent and GDPR wiring, fragment creation, billing
     * start, first-start or notification-channel setup, the training-sample check on version
     * change, and finally forwarding any shared screenshot.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // setup the activity
        setContentView(R.layout.activity_title);

        // Store the default ad consent.
        PrivacyCenterActivity.setAdConsent(false, this);

        // log analytics events
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // setup remote configuration.
        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // Set the fetch interval.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600L)
                .build();
        // A 3600-second minimum interval means fetchAndActivate may serve cached values instead of
        // contacting the server again within one hour of a successful fetch.
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        // Captured before setFirstStart(false) runs further down in onCreate. The remote-config
        // callback runs later, so reading the flag inside it on a first launch would already
        // return false and onboarding would never show.
        final boolean isFirstTime = Preferences.isFirstStart(this);

        // The XML defaults supply values for any key the fetch does not provide.
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener() {

                    @Override
                    public void onComplete(@NonNull Task task) {

                        // Only a successful fetch updates the rewarded-ad limit or can launch
                        // onboarding. If the fetch fails on a first launch, onboarding is not
                        // started from this path.
                        if (task.isSuccessful()) {

                            // update the ad manager
                            AdManager adManager = ((SnapAssistPrinotiaApplication) getApplicationContext()).getAdManager();
                            // The application's ad manager stays null until initAdManager runs
                            // from the consent callbacks below, which may finish after this
                            // callback; in that case the daily limit is not applied here.
                            if (adManager != null) {

                                long maxRewardedAds = FirebaseRemoteConfig.getInstance()
                                        .getLong("number_of_rewarded_ads_per_day_android");
                                adManager.setMaxRewardedAdsPerDay(maxRewardedAds);
                            }

                            // show the onboard if required.
                            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(TitleActivity.this);
                            // Reads true when the key has never been written. Onboarding opens
                            // only when this flag and the first-start value captured earlier are
                            // both true.
                            boolean needsToShowOnboarding = sharedPreferences.getBoolean("needs_to_show_onboarding", true);

                            if (needsToShowOnboarding && isFirstTime) {
                                Intent intent = new Intent(TitleActivity.this, OnBoardingActivity.class);
                                // If an OnBoardingActivity is already in the task, the activities
                                // above it are cleared and that instance receives the intent
                                // instead of a second copy being stacked on top.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        }
                    }
                });

        // Create the ad manager after gdpr compliance.
        final SnapAssistPrinotiaApplication applicationContext = (SnapAssistPrinotiaApplication) getApplicationContext();
        // Captured once, before any consent work. onConsentInfoUpdated tests this captured value,
        // so if an ad manager already existed when the activity was created, the whole consent
        // branch is skipped.
        final AdManager adManager = applicationContext.getAdManager();

        // GdprManager receives this listener through its constructor below.
        // onInitializationComplete is the only override, and it starts the UMP consent-info
        // request whose success and failure callbacks are the two private helpers.
        InitializationListener listener = new InitializationListener() {

            // Acts only when no ad manager existed at creation. In an EU country it hands off to
            // requestConsent. Otherwise it creates the ad manager, sets both permissions and
            // flushes pending work. Example: a non-EU first launch with no stored permissions
            // grants both, so flushPending can run startAnalytics and initializePersonalizedAds.
            private void onConsentInfoUpdated(AdManager adManager, SnapAssistPrinotiaApplication applicationContext) {

                if (adManager == null) {

                    if (GdprManager.isEuCountry()) {
                        applicationContext.requestConsent(TitleActivity.this);
                    } else {
                        applicationContext.initAdManager(TitleActivity.this);

                        // An empty permission set means no choice has been stored yet, so both
                        // permissions are granted. Otherwise the stored choices are replaced by
                        // the application's current consent values.
                        if (GdprManager.permissions().isEmpty()) {

                            if (!GdprManager.isEuCountry()) {
                                GdprManager.setPermission(TitleActivity.this.getString(R.string.PERMISSION_CRASHLYTICS_ANALYTICS), true);
                                GdprManager.setPermission(getString(R.string.PERMISSION_PERSONALIZED_ADS), true);
                            }
                        } else {

                            // The analytics permission takes isPersonalizedAdsAllowed and the ads
                            // permission takes isAdConsentGranted. Each value comes from the
                            // application, not from the consent request that just finished.
                            GdprManager.setPermission(TitleActivity.this.getString(R.string.PERMISSION_CRASHLYTICS_ANALYTICS),
                                    applicationContext.isPersonalizedAdsAllowed());
                            GdprManager.setPermission(getString(R.string.PERMISSION_PERSONALIZED_ADS), applicationContext.isAdConsentGranted());
                        }

                        GdprManager.flushPending();
                    }
                }
            }

            // Runs when the consent-info update fails. It ignores consentError and the country
            // check that onConsentInfoUpdated makes, and it creates the ad manager even if one
            // already existed. It applies the same permission rules as the non-EU success path.
            private void onConsentInfoUpdateFailed(SnapAssistPrinotiaApplication applicationContext, FormError consentError) {

                applicationContext.initAdManager(TitleActivity.this);

                // With no stored permissions, both are granted only outside the EU. Inside the EU
                // they stay empty, so flushPending below has no granted permission to act on.
                if (GdprManager.permissions().isEmpty()) {

                    if (!GdprManager.isEuCountry()) {
                        GdprManager.setPermission(TitleActivity.this.getString(R.string.PERMISSION_CRASHLYTICS_ANALYTICS), true);
                        GdprManager.setPermission(getString(R.string.PERMISSION_PERSONALIZED_ADS), true);
                    }
                } else {

                    GdprManager.setPermission(TitleActivity.this.getString(R.string.PERMISSION_CRASHLYTICS_ANALYTICS),
                            applicationContext.isPersonalizedAdsAllowed());
                    GdprManager.setPermission(getString(R.string.PERMISSION_PERSONALIZED_ADS), applicationContext.isAdConsentGranted());
                }

                GdprManager.flushPending();
            }

            // Called through the listener passed to the GdprManager constructor. Only after this
            // point is consent information requested and the ad manager set up.
            @Override
            public void onInitializationComplete() {

                // initialize the consent manager before ad manager.
                ConsentInformation consentInformation = applicationContext.getConsentInformation();
                // Requests are not tagged as under the age of consent.
                ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                        .setTagForUnderAgeOfConsent(false)
                        .build();

                // Check for gdpr compliancy on EU
                consentInformation.requestConsentInfoUpdate(TitleActivity.this, params,
                        () -> onConsentInfoUpdated(adManager, applicationContext),
                        consentError -> onConsentInfoUpdateFailed(applicationContext, consentError));
            }
        };

        // The instance is kept only in this local variable. Every later interaction in this class
        // goes through GdprManager's static methods.
        final GdprManager gdprManager = new GdprManager(PreferenceManager.getDefaultSharedPreferences(this),
                this, listener, CURRENT_GDPR_VERSION);

        /* start any initialization processes that were put on hold. */
        String key = getString(R.string.PERMISSION_CRASHLYTICS_ANALYTICS);
        // Registers startAnalytics under the analytics permission key. It runs when GdprManager
        // treats that permission as allowed, which in this class follows the setPermission and
        // flushPending calls in the consent callbacks.
        GdprManager.runWhenAllowed(key, new Runnable() {
            @Override
            public void run() {
                startAnalytics();
            }
        });

        key = getString(R.string.PERMISSION_PERSONALIZED_ADS);
        // Registers initializePersonalizedAds under the personalized-ads key. When it runs, it
        // replaces the false ad consent stored at the top of onCreate with true.
        GdprManager.runWhenAllowed(key, new Runnable() {
            @Override
            public void run() {
                initializePersonalizedAds();
            }
        });

        // Create the Fragment.
        if (savedInstanceState == null) {
            // Added only on a fresh start. After recreation the FragmentManager restores the
            // fragment under TITLE_FRAGMENT_TAG, and adding it again would stack a second copy.
            Fragment fragment = new TitleFragment();
            getFragmentManager().beginTransaction()
                    .add(R.id.title_fragment_id, fragment, TITLE_FRAGMENT_TAG)
                    .commit();
        }

        // Create the billing interface.
        mBillingInterface = BillingFactory.create(this);
        // The listener must be set before initialize so the result of this initialization reaches
        // mInitListener.
        mBillingInterface.setInitListener(mInitListener);
        mBillingInterface.initialize(this);

        SnapAssistPrinotiaApplication application = (SnapAssistPrinotiaApplication) getApplicationContext();
        StoreType type = application.getUpdateSource();

        // True only on the very first launch. The flag is cleared straight away, so every later
        // launch takes the else branch.
        if (Preferences.isFirstStart(this)) {

            // Cleared synchronously here, which is why isFirstTime was captured earlier for the
            // asynchronous remote-config callback.
            Preferences.setFirstStart(TitleActivity.this, false);

            // reset gdpr compliancy.
            GdprManager.clearPolicyUpdated();

            // If the device language is Dutch, default to the Dutch dictionary.
            if (Locale.getDefault().getLanguage().equals("nl")) {
                // Compares the ISO language code, so any Dutch locale such as nl_NL or nl_BE
                // selects the Dutch dictionary. The dictionary manager is then reloaded so the new
                // selection takes effect.
                Preferences.setDictionarySelected(this, DictionaryLanguage.NL_Dictionary);
                ((BaseApplication) getApplication()).getDictionaryManager().reload();
            }
        } else {
            
            // Show the what's new dialog on Android Q and above.
            if (type == StoreType.GOOGLE) {

                // The what's-new dialog needs all three conditions: the Google store source, API
                // 29 or higher, and the isWhatsNewQ flag. The flag is cleared unconditionally
                // below, so the dialog shows at most once each time the flag is set.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                    if (Preferences.isWhatsNewQ(this)) {
                        onShowWhatsNewDialog();
                    }
                }
            }

            // Create the notification channel.
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Notification channels exist only from API 26. The channel is created in this branch
            // only, so the first launch skips it and the next launch creates it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The id and user-visible name of the channel.
                String id = getString(R.string.channel_name);
                CharSequence name = id;

                // High importance lets notifications appear as heads-up. The calls below remove
                // sound, lights and vibration, so they arrive silently.
                int importance = NotificationManager.IMPORTANCE_HIGH;

                NotificationChannel mChannel = new NotificationChannel(id, name, importance);

                // Configure the notification channel.
                mChannel.setDescription(name.toString());
                // Passing null for both the sound URI and the audio attributes leaves the channel
                // with no sound.
                mChannel.setSound(null, null);
                mChannel.enableLights(false);
                mChannel.enableVibration(false);

                notificationManager.createNotificationChannel(mChannel);
            }
        }

        // Cleared on every launch, including the first, so the dialog above can only appear on a
        // launch where the flag was still set.
        Preferences.setWhatsNewQ(this, false);

        // Delete training samples when a new version is installed.
        int versionCode = -1;

        // Any exception, including NameNotFoundException, is swallowed. Training samples and the
        // stored version are then left unchanged until a later launch succeeds.
        try {
            // Get the version code from the PackageManager
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            
            versionCode = info.versionCode;
            // Any mismatch deletes the training samples and stores the new code, whether the app
            // was upgraded or downgraded. Example: stored 41, installed 42 → samples deleted and
            // 42 stored; the next launch with 42 skips this block.
            if (versionCode != Preferences.getLastVersion(this)) {

                Log.d("Version", "New version detected");

                // Delete any training samples
                BitmapUtils.deleteTrainingSamples(this);
                
                // Update last version to this version
                Preferences.setLastVersion(this, versionCode);
            }
        } catch (Exception ignored) {
            // do nothing.
        }

        // The launch intent is checked the same way onNewIntent checks new intents, so a shared
        // screenshot is forwarded whether or not the activity was already running.
        Intent intent = getIntent();

        String action = intent.getAction();
        // Because && binds tighter than ||, the condition below reads: a screenshot_key extra, or
        // ACTION_SEND together with a non-null MIME type.
        String mimeType = intent.getType();

        // Hook resend screenshot from gallery and sharing feature
        if (intent.hasExtra("screenshot_key") ||
                Intent.ACTION_SEND.equals(action) && mimeType != null) {

            Intent newIntent = new Intent(this, AssistActivity.class);
            // The whole incoming intent is nested as a Parcelable extra, so AssistActivity can
            // read the original action, type and extras.
            newIntent.putExtra("share_intent", intent);
            startActivity(newIntent);
        }

        // The light status bar flag is applied only on API 35 and higher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public void onDestroy() {
        // Also destroys the application-wide ad manager, not just state owned by this activity.
        super.onDestroy();

        // destroy the ad manager if possible.
        SnapAssistPrinotiaApplication application = (SnapAssistPrinotiaApplication) getApplicationContext();
       AdManager adManager = application.getAdManager();
        if (adManager != null) {
            adManager.destroy();
        }

        // destroy the billing handler
        if (mBillingInterface != null) {
            mBillingInterface.onDestroy();
        }

        // Detaches the handler so it holds no reference to the destroyed activity.
        mAsyncHandler.setActivity(null);
    }

    /**
     * Reached from PurchaseHandler. It first clears the purchase listener so later billing
     * callbacks are ignored until onButtonPress installs it again. It then dismisses the
     * processing dialog and shows a result that depends on purchaseResult.
     */
    public void onFeaturePurchased(Product2 productFeature, PurchaseResult purchaseResult) {

        mBillingInterface.setPurchaseListener(null);

        final AlertDialogHelper progressDialog =
                (AlertDialogHelper) getFragmentManager().findFragmentByTag(PROGRESS_DIALOG_KEY);
        // The progress dialog is looked up by tag because the instance shown in onButtonPress is
        // not kept anywhere. It may already be gone after a recreation.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // Falls back to the default feature if a caller passes null, matching the fallback in
        // mAdFreePurchaseListener.
        Product2 purchasedFeature;

        // Fall back to the default feature when none is given.
        if (productFeature == null) {
            purchasedFeature = Product2.getDefaultFeature(this, false);
        } else {
            purchasedFeature = productFeature;
        }

        AlertDialogHelper.DialogBuilder builder = new AlertDialogHelper.DialogBuilder(this);
        builder.setIcon(R.drawable.ic_wifi);

        // SUCCESS and ALREADY_OWNED both show a status dialog, unlock the feature in AdGate and
        // remove the settings fragment. USER_CANCELLED only logs. Every other result logs a
        // failure and shows no dialog.
        switch (purchaseResult) {

            case SUCCESS:

                Analytics.logEvent(this, "upgrade", "purchase_result", "success");

                // Show positive result dialog.
                builder.setTitle(R.string.purchase_status_success_title);
                builder.setMessage(R.string.purchase_status_success_msg);
                builder.setCancelable(true);
                builder.setPositiveButton(getString(R.string.ok_title));

                AlertDialogHelper alert = builder.build();
                alert.show(getFragmentManager(), UPGRADE_STATUS_DIALOG_KEY);

                // Turn off ads.
                AdGate.setPurchased(purchasedFeature, true);

                // Reset settings window when removing full screen ads.
                Fragment fragment = getFragmentManager().findFragmentByTag("settings_fragment");
                // If the settings fragment is not currently added, the lookup returns null and
                // nothing is removed.
                if (fragment != null) {
                    getFragmentManager()
                            .beginTransaction()
                            .remove(fragment)
                            .commit();
                }
                break;

            case USER_CANCELLED:
                Analytics.logEvent(this, "upgrade", "purchase_result", "cancelled");
                break;

            case ALREADY_OWNED:

                Analytics.logEvent(this, "upgrade", "purchase_result", "already_owned");

                // Show positive result dialog.
                builder.setTitle(R.string.purchase_status_success_title);
                builder.setMessage(R.string.purchase_status_already_owned);
                builder.setCancelable(true);
                builder.setPositiveButton(getString(R.string.ok_title));

                // alert and fragment were declared in the SUCCESS case. All cases of a Java switch
                // share one scope, so this case reuses those variables without redeclaring them.
                alert = builder.build();
                alert.show(getFragmentManager(), UPGRADE_STATUS_DIALOG_KEY);

                // Turn off ads.
                AdGate.setPurchased(purchasedFeature, true);

                // Reset settings window when removing full screen ads.
                fragment = getFragmentManager().findFragmentByTag("settings_fragment");
                if (fragment != null) {
                    getFragmentManager().beginTransaction().remove(fragment).commit();
                }
                break;

            default:
                Analytics.logEvent(this, "upgrade", "purchase_result", "failure");
                break;
        }
    }

    /**
     * Handles intents delivered to an already running instance. Only the first matching branch
     * runs: upgrade extra, screenshot-help extra, screenshot_key extra, then ACTION_SEND with a
     * MIME type.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        String action = intent.getAction();
        String type = intent.getType();

        // The upgrade extra is not removed, unlike the screenshot-help extra below.
        if (intent.hasExtra(UPGRADE_INTENT_KEY)) {
            onShowUpgradeDialog();
        } else if (intent.hasExtra(SCREENSHOT_HELP_INTENT_KEY)) {
            onShowScreenshotHelpDialog();
            // Removed from this intent object after the help dialog is shown.
            intent.removeExtra(SCREENSHOT_HELP_INTENT_KEY);
        } else if (intent.hasExtra("screenshot_key")) {
            // Hook resend screenshot from gallery and sharing feature
            Intent newIntent = new Intent(this, AssistActivity.class);
            newIntent.putExtra("share_intent", intent);
            startActivity(newIntent);
        } else if (Intent.ACTION_SEND.equals(action) && type != null) {
            // Hook resend screenshot from gallery and sharing feature
            Intent newIntent = new Intent(this, AssistActivity.class);
            newIntent.putExtra("share_intent", intent);
            startActivity(newIntent);
        }
    }

    /**
     * Pause work mirrors onResume in reverse: update routing is cleared, the handler is paused,
     * then billing is paused.
     */
    @Override
    public void onPause() {
        super.onPause();

        // Disable this activity to handle updates.
        SnapAssistPrinotiaApplication application = (SnapAssistPrinotiaApplication) getApplicationContext();
        // With a null controller, update callbacks are not routed here while the activity is in
        // the background.
        application.setUpdateController(null);

        // Purchase messages sent while paused are handled through HandlerBase's pause state
        // instead of reaching processMessage straight away.
        mAsyncHandler.pause();

        if (mBillingInterface != null) {
            mBillingInterface.onPause();
        }
    }

    /**
     * Both outcomes use an indefinite snackbar anchored at snackbar_anchor with red text. Success
     * offers a restart action that completes the flexible update; failure offers a dismiss action.
     */
    @Override
    public void onAppUpdateComplete(boolean successful) {
        Snackbar snackbar;
        if (successful) {
            snackbar = Snackbar.make(findViewById(R.id.snackbar_anchor), R.string.popup_message_restart, Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(R.string.update_restart_now_label, view -> ((SnapAssistPrinotiaApplication) getApplicationContext()).completeFlexibleUpdate());
        } else {
            snackbar = Snackbar.make(findViewById(R.id.snackbar_anchor), R.string.update_failure_message, Snackbar.LENGTH_INDEFINITE);
            // The empty lambda still gives the snackbar an action button, and Snackbar dismisses
            // itself when that button is clicked.
            snackbar.setAction(R.string.dismiss_label, view -> {});
        }

        // update the text color
        snackbar.setTextColor(getResources().getColor(R.color.red));

        // show the snackbar.
        snackbar.show();
    }

    /**
     * Dispatches on the dialog tag. The dialog found here is used only by the remove-ads branch,
     * and the permission helper only by the permission branches.
     */
    @Override
    public void onButtonPress(String tag, AlertDialogHelper.DialogButton buttonType) {

        // Null when no fragment with this tag is in the FragmentManager. Only the remove-ads
        // branch dereferences it.
        final AlertDialogHelper dialog = (AlertDialogHelper) getFragmentManager().findFragmentByTag(tag);
        SnapAssistPrinotiaApplication application = (SnapAssistPrinotiaApplication) getApplicationContext();
        PermissionHelper helper = application.getPermissionHelper();

        // Remove-ads dialog. The positive button installs the purchase listener, shows a
        // non-cancelable progress dialog and starts the AD_FREE purchase; the result comes back
        // through mAdFreePurchaseListener and PurchaseHandler to onFeaturePurchased.
        if (tag.equals(REMOVE_ADS_DIALOG_KEY)) {

            // user is requesting to remove ad features.
            if (buttonType == AlertDialogHelper.DialogButton.POSITIVE_BUTTON) {

                Analytics.logEvent(this, "user_action", "button_press", "upgrade_dialog_positive");
                // Installed before purchase starts, so the result callback has a listener.
                // onFeaturePurchased clears it again.
                mBillingInterface.setPurchaseListener(mAdFreePurchaseListener);

                Analytics.logEvent(this, "user_action", "button_press", "import_screenshot");

                AlertDialogHelper.DialogBuilder progressDialogBuilder = new AlertDialogHelper.DialogBuilder(this);

                progressDialogBuilder.setIcon(R.drawable.ic_wifi);
                progressDialogBuilder.setTitle(R.string.app_purchase_status_processing_title);
                progressDialogBuilder.setMessage(R.string.app_purchase_status_processing_msg);
                progressDialogBuilder.setProgress(true, true);
                // The user cannot cancel this dialog. It is closed only when onFeaturePurchased
                // finds it by PROGRESS_DIALOG_KEY.
                progressDialogBuilder.setCancelable(false);

                AlertDialogHelper alert = progressDialogBuilder.build();
                alert.show(getFragmentManager(), PROGRESS_DIALOG_KEY);

                mBillingInterface.purchase(Product2.AD_FREE);

            } else {
                Analytics.logEvent(this, "user_action", "button_press", "upgrade_dialog_negative");
            }

            // The remove-ads dialog is dismissed after either button.
            dialog.dismiss();

        } else if (tag.equals(RESTORE_PURCHASE_DIALOG_TAG)) {

            // user is requesting to restore
            if (buttonType == AlertDialogHelper.DialogButton.POSITIVE_BUTTON) {

                Analytics.logEvent(this, "user_action", "button_press", "restore_purchase_dialog_positive");

                // One-shot restore flow. This listener replaces mInitListener and billing is
                // initialized again. The result is shown in a status dialog, and on success AdGate
                // is updated from the billing client's AD_FREE ownership; on failure AdGate is
                // left unchanged.
                BillingInitListener initListener = new BillingInitListener() {
                    @Override
                    public void onInitialized(boolean successful) {

                        AlertDialogHelper.DialogBuilder dialogBuilder = new AlertDialogHelper.DialogBuilder(TitleActivity.this);
                        dialogBuilder.setIcon(R.drawable.ic_restore_purchase);
                        dialogBuilder.setPositiveButton(TitleActivity.this.getString(R.string.dismiss_label));

                        if (successful) {
                            dialogBuilder.setTitle(R.string.purchase_status_restored_title);
                            dialogBuilder.setMessage(R.string.purchase_status_restored_msg);

                            // Turn off Ads.
                            AdGate.setPurchased(Product2.AD_FREE, mBillingInterface.isPurchased(Product2.AD_FREE));
                        } else {
                            dialogBuilder.setTitle(R.string.purchase_status_failed_to_restore_title);
                            dialogBuilder.setMessage(R.string.purchase_status_failed_to_restore_msg);
                        }

                        AlertDialogHelper alert = dialogBuilder.build();
                        alert.show(getFragmentManager(), RESTORE_PURCHASE_STATUS_DIALOG_TAG);

                        // Clears the init listener after one result, so a later initialization
                        // updates neither this dialog nor AdGate through mInitListener.
                        mBillingInterface.setInitListener(null);
                    }
                };

                // Set before initialize so the restore result reaches the listener above.
                mBillingInterface.setInitListener(initListener);
                mBillingInterface.initialize(this);
            } else {

                Analytics.logEvent(this, "user_action", "button_press", "restore_purchase_dialog_negative");
            }
        } else if (tag.equals(RESET_TRAINING_DIALOG_TAG)) {

            // Reset-training dialog. On the positive button it checks for samples, deletes them,
            // and reports the outcome.
            if (buttonType == AlertDialogHelper.DialogButton.POSITIVE_BUTTON) {

                Analytics.logEvent(this, "user_action", "button_press", "reset_training_dialog_positive");

                // Do the check first.
                boolean hadSamples = BitmapUtils.hasTrainingSamples(this);

                // Delete any training sample found.
                boolean success = BitmapUtils.deleteTrainingSamples(this);

                AlertDialogHelper.DialogBuilder statusDialogBuilder = new AlertDialogHelper.DialogBuilder(this);
                statusDialogBuilder.setIcon(R.drawable.ic_reset_training);
                statusDialogBuilder.setTitle(R.string.dd_status_reset_training_title);

                // Outcome table: no samples gives the none message whatever the delete returned;
                // samples with a successful delete gives the success message; samples with a
                // failed delete gives the failure message. hadSamples must be read before the
                // delete, or an existing set would look like none.
                if (hadSamples) {
                    if (success) {

                        Analytics.logEvent(this, "reset_training", "result", "success");
                        statusDialogBuilder.setMessage(R.string.dd_status_reset_training_success_msg);
                    } else {

                        Analytics.logEvent(this, "reset_training", "result", "failed");
                        statusDialogBuilder.setMessage(R.string.dd_status_reset_training_fail_msg);
                    }
                } else {
                    statusDialogBuilder.setMessage(R.string.dd_status_reset_training_none_msg);
                }

                statusDialogBuilder.setPositiveButton(getString(R.string.ok_title));

                AlertDialogHelper alert = statusDialogBuilder.build();
                alert.show(getFragmentManager(), PROGRESS_DIALOG_KEY);
            } else {
                Analytics.logEvent(this, "user_action", "button_press", "reset_training_dialog_negative");
            }
        } else if (tag.equals(STORAGE_PERMISSIONS_DIALOG_KEY)) {
            // This branch and the next two run for any button type, not just the positive one.
            helper.requestStoragePermission();
        } else if (tag.equals(STORAGE_PERMISSIONS_GALLERY_DIALOG_KEY)) {
            helper.requestStoragePermissionAgain();
        } else if (tag.equals("notification_permissions_dialog")) {
            helper.requestNotificationPermission();
        } else if (tag.equals(OVERLAY_PERMISSIONS_DIALOG_KEY)) {
            // Show User Request for Overlay Permissions
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName()));

            // Opens the system overlay-permission screen for this package with request code 101.
            // Its result reaches onActivityResult, which passes every result to the billing
            // interface.
            startActivityForResult(intent, 101);
        } else if (tag.equals("app_settings")) {

            // Reset on every button press before the button type is checked.
            helper.setSettingsDialogShown(false);

            if (buttonType == AlertDialogHelper.DialogButton.POSITIVE_BUTTON) {

                TitleFragment titleFragment = (TitleFragment) getFragmentManager().findFragmentByTag(TITLE_FRAGMENT_TAG);
                // Marks the snap prompt as dismissed before leaving for the app's system details
                // screen.
                titleFragment.setSnapPromptDismissed(true);

                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        }
    }

    /**
     * Handles request codes 102, 103 and 104; any other code is ignored. The permission helper is
     * used only in the 102 branch.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        SnapAssistPrinotiaApplication application = (SnapAssistPrinotiaApplication) getApplicationContext();
        PermissionHelper helper = application.getPermissionHelper();

        // A cancelled request delivers an empty grantResults array. Each case checks the length
        // before reading element 0.
        switch (requestCode) {

            // Denied or cancelled shows the app-settings dialog. Granted starts the game directly
            // when shake-for-screenshot is off or the overlay service is already running;
            // otherwise it opens the screenshot permission flow. Example: shake on and service
            // stopped → openScreenshotPermission.
            case 102: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    helper.showAppSettingsDialog();
                } else {
                    if (!Preferences.isShakeForScreenshot(this) || OverlayService.isRunning()) {

                        // launch Snap to Game; it asks for the notification permission if
                        // that is missing.
                        TitleFragment titleFragment = (TitleFragment) getFragmentManager()
                                .findFragmentByTag(TITLE_FRAGMENT_TAG);
                        // TitleFragment is fetched by the tag it was added under in onCreate.
                        titleFragment.startSnapToGame();
                    } else {
                        helper.openScreenshotPermission();
                    }
                }
                break;
            }

            // Only a grant opens GalleryActivity. A denial or cancellation does nothing.
            case 103: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // launch the gallery activity
                    startActivity(new Intent(this, GalleryActivity.class));
                }
                break;
            }

            // A grant marks a pending permission check on TitleFragment. A denial with shake on
            // and the overlay stopped clears that mark and opens ScreenshotPermissionActivity with
            // switch_to_game. Any other denial starts the overlay with no extra data.
            case 104: {

                TitleFragment titleFragment = (TitleFragment) getFragmentManager()
                        .findFragmentByTag(TITLE_FRAGMENT_TAG);

                // Unlike request code 102, a denial here does not show the settings dialog.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    titleFragment.setPendingPermissionCheck(true);
                } else {

                    if (Preferences.isShakeForScreenshot(this) && !OverlayService.isRunning()) {

                        titleFragment.setPendingPermissionCheck(false);

                        // Open the attempt activity
                        Intent i = new Intent(this, ScreenshotPermissionActivity.class);
                        i.putExtra("switch_to_game", true);
                        startActivity(i);
                    } else {

                        // Start overlay service
                        OverlayLauncher.startOverlay(this, null, false);
                    }
                }
                break;
            }
        }
    }

    /**
     * Resume work mirrors onPause: this activity becomes the update controller, notifications are
     * cleared, the handler is attached and resumed, then billing is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Enable only this activity to handle updates.
        SnapAssistPrinotiaApplication application = (SnapAssistPrinotiaApplication) getApplicationContext();
        // The application routes update callbacks only to the controller set here, so only the
        // activity in the foreground receives them.
        application.setUpdateController(this);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app currently has posted.
        notificationManager.cancelAll();

        // The activity is attached before resume, so any message the handler delivers on resuming
        // finds a non-null activity in processMessage.
        mAsyncHandler.setActivity(this);
        mAsyncHandler.resume();

        if (mBillingInterface != null) {
            mBillingInterface.onResume();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every activity result is forwarded to billing, including request code 101 from the
        // overlay settings screen.
        mBillingInterface.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs once GdprManager allows the personalized-ads permission. It replaces the false consent
     * stored at the start of onCreate.
     */
    private void initializePersonalizedAds() {
        PrivacyCenterActivity.setAdConsent(true, this);
    }

    /**
     * Passes this activity to the application as the host for the update flow.
     */
    @Override
    public void startAppUpdate(AppUpdateInfo appUpdateInfo, int installType) {

        SnapAssistPrinotiaApplication application = (SnapAssistPrinotiaApplication) getApplicationContext();
        application.startUpdateFlow(appUpdateInfo, installType, this);
    }

    /**
     * Enables or disables Crashlytics and Analytics collection based on the user's preference.
     */
    private void startAnalytics() {
        // The stored preference is read every time this runs, and Crashlytics and Analytics always
        // follow the same value.
        if (Preferences.isAnalyticsEnabled(TitleActivity.this)) {
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
            mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        } else {
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false);
            mFirebaseAnalytics.setAnalyticsCollectionEnabled(false);
        }
    }

    /**
     * Current version of the gdpr policy.
     */
    private static final String CURRENT_GDPR_VERSION = "oct_2022";

    /**
     * Outside the EU, grants both permissions if none are stored yet. Then, if GdprManager wants
     * its dialog and none is attached under the "zaldaVo" tag, it shows a ZaldaVoFragment with the
     * title and purpose cards. Otherwise it flushes pending work at once.
     */
    void runGdprCompliancy() {

        if (!GdprManager.isEuCountry()) {

            // Permissions are granted only when the set is empty, so choices already stored are
            // left as they are.
            if (GdprManager.permissions().isEmpty()) {
                GdprManager.setPermission(getString(R.string.PERMISSION_CRASHLYTICS_ANALYTICS), true);
                GdprManager.setPermission(getString(R.string.PERMISSION_PERSONALIZED_ADS), true);
            }
        }

        // Don't add if already showing.
        if (GdprManager.shouldShowDialog() && getFragmentManager().findFragmentByTag("zaldaVo") == null) {

            // Show necessary cards.
            new ZaldaVoFragment()
                    .addCard(getResources().getStringArray(R.array.gdpr_dialog_title_list))
                    .addCard(getResources().getStringArray(R.array.gdpr_dialog_purpose_list))
                    .show(getFragmentManager(), "zaldaVo");
        } else {
            // Flush any pending requests
            GdprManager.flushPending();
        }
    }
}
