package com.sytetor.snapcheats.prinotia;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.content.IntentSender;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sytetor.snapcheats.common.advertising.AdManager;
import com.sytetor.snapcheats.common.advertising.MaxAdManager;
import com.sytetor.snapcheats.common.advertising.MaxAdManagerListener;

import core.AppServices;
import app.overlay.PermissionHelper;
import billing.AdGate;
import billing.Product2;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import core.BaseApplication;
import prinotia.dictionary.WordDictionary;
import store.StoreType;
import zaldavo.ZaldaVoFragment;

/**
 * The application object, reached by casting getApplicationContext().
 */
public class SnapAssistPrinotiaApplication extends BaseApplication implements MaxAdManagerListener {

    private AdManager mAdManager;

    private static final int UPDATE_REQUEST_CODE = 120;

    private PermissionHelper permissionHelper;

    /** Play's in-app updates; created in onCreate. */
    AppUpdateManager appUpdateManager;

    /** The screen in front, which hears about updates; null while none is. */
    private AppUpdateListener updateController;

    /** Set once an update has been offered, so it is offered once per run. */
    private boolean updateOffered;

    private final InstallStateUpdatedListener installListener = state -> {
        if (updateController == null) {
            return;
        }
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            updateController.onAppUpdateComplete(true);
        } else if (state.installStatus() == InstallStatus.FAILED) {
            updateController.onAppUpdateComplete(false);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        appUpdateManager = AppUpdateManagerFactory.create(this);
        permissionHelper = new PermissionHelper(this);

        // The permission helper shows its dialogs and requests on the activity in front.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override public void onActivityResumed(Activity activity) { permissionHelper.setContext(activity); }
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
    }

    public PermissionHelper getPermissionHelper() {
        return permissionHelper;
    }

    /**
     * Each screen that shows update news sets itself here as it resumes and null as it pauses.
     * On Google Play a new screen hears of an update already downloaded, or is asked once per run
     * to start the flexible flow of an available one.
     */
    public void setUpdateController(AppUpdateListener controller) {
        updateController = controller;
        if (controller == null || getUpdateSource() != StoreType.GOOGLE) {
            return;
        }
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(info -> {
            if (updateController == null) {
                return;
            }
            if (info.installStatus() == InstallStatus.DOWNLOADED) {
                updateController.onAppUpdateComplete(true);
            } else if (!updateOffered && info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                updateOffered = true;
                updateController.startAppUpdate(info, AppUpdateType.FLEXIBLE);
            }
        });
    }

    /** Runs Play's update flow on the given screen; the download's end goes to the update controller. */
    public void startUpdateFlow(AppUpdateInfo info, int updateType, Activity activity) {
        appUpdateManager.registerListener(installListener);
        try {
            appUpdateManager.startUpdateFlowForResult(info, updateType, activity, UPDATE_REQUEST_CODE);
        } catch (IntentSender.SendIntentException e) {
            if (updateController != null) {
                updateController.onAppUpdateComplete(false);
            }
        }
    }

    /** Installs the downloaded flexible update; the app restarts. */
    public void completeFlexibleUpdate() {
        appUpdateManager.completeUpdate();
    }


    /**
     * The store the app came from, told by the package that installed it: Amazon's Appstore,
     * Google Play, or any other source, which gets the Google build with the overlay.
     */
    public StoreType getUpdateSource() {
        String installer = getPackageManager().getInstallerPackageName(getPackageName());
        if ("com.amazon.venezia".equals(installer)) {
            return StoreType.AMAZON;
        }
        return "com.android.vending".equals(installer) ? StoreType.GOOGLE : StoreType.GOOGLE_OVERLAY;
    }

    public ConsentInformation getConsentInformation() {
        return UserMessagingPlatform.getConsentInformation(this);
    }

    /**
     * In the EU the consent dialog asks for each permission; the title screen shows it. The ad
     * manager is created once the dialog is answered, at once when there is none to answer.
     */
    public void requestConsent(Activity activity) {
        if (activity instanceof TitleActivity) {
            ((TitleActivity) activity).runGdprCompliancy();
        }
        activity.getFragmentManager().executePendingTransactions();
        ZaldaVoFragment dialog = (ZaldaVoFragment) activity.getFragmentManager().findFragmentByTag("zaldaVo");
        if (dialog == null) {
            initAdManager(activity);
        } else {
            dialog.setDismissListener(answered -> initAdManager(dialog.getActivity()));
        }
    }

    /**
     * Consent to ads at all (TCF purpose 1), as the consent platform stored it; granted where
     * GDPR does not apply.
     */
    public boolean isAdConsentGranted() {
        return hasTcfConsent(1);
    }

    /**
     * Consent to personalised ads (TCF purposes 3 and 4, ad profile and selection), as the consent
     * platform stored it; allowed where GDPR does not apply.
     */
    public boolean isPersonalizedAdsAllowed() {
        return hasTcfConsent(3) && hasTcfConsent(4);
    }

    private boolean hasTcfConsent(int purpose) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (prefs.getInt("IABTCF_gdprApplies", 0) != 1) {
            return true;
        }
        String consents = prefs.getString("IABTCF_PurposeConsents", "");
        return consents.length() >= purpose && consents.charAt(purpose - 1) == '1';
    }

    /**
     * The ad manager, or null until initAdManager has run.
     */
    public AdManager getAdManager() {
        return mAdManager;
    }

    /**
     * Creates the ad manager once, with today's rewarded-ads limit from remote config, unless the
     * ad-free product is owned; a later call hands it the screen in front.
     */
    public void initAdManager(Activity activity) {
        if (AdGate.isPurchased(Product2.AD_FREE)) {
            return;
        }
        if (mAdManager != null) {
            mAdManager.updateActivity(activity);
        } else {
            mAdManager = new MaxAdManager(activity,
                    getString(R.string.max_banner_ad_unit_id),
                    getString(R.string.amazon_banner_slot_id),
                    getString(R.string.max_interstitial_ad_unit_id),
                    getString(R.string.amazon_interstitial_slot_id),
                    getResources().getInteger(R.integer.interstitial_frequency),
                    getString(R.string.max_rewarded_ad_unit_id),
                    FirebaseRemoteConfig.getInstance().getLong("number_of_rewarded_ads_per_day_android"),
                    this);
        }
    }

    /**
     * Preloads the full-screen ads once the ad SDK is ready.
     */
    @Override
    public void onMaxAdManagerInitialized(MaxAdManager adManager) {
        adManager.loadInterstitialAd();
        adManager.loadRewardedAd();
    }

    public AppServices getAppServices() {
        return getDictionaryManager();
    }

    /**
     * Checks, searches and finds plays: getDictionary().findWords(board, rack, scorer).
     */
    public WordDictionary getDictionary() {
        return getDictionaryManager().getDictionary();
    }
}
