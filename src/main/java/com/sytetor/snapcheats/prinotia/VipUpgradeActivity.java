/*
 * Shows an upgrade screen that sells a one-time ad-free purchase plus monthly and yearly
 * subscriptions, and reflects what the user already owns. onCreate starts a looping background
 * video, creates the billing interface and initializes it; the init listener then calls refreshUi,
 * which picks the owned, subscribed or not-subscribed view from AdGate state. The not-subscribed
 * view builds three purchase buttons whose results reach the purchase listener, while restore uses
 * its own listener. Failures open dialogs whose tags onButtonPress matches to refresh the screen
 * or close it, and the activity forwards pause, resume, destroy and activity results to billing.
 */
package com.sytetor.snapcheats.prinotia;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import analytics.Analytics;
import billing.AdGate;
import billing.BillingFactory;
import billing.BillingInitListener;
import billing.BillingInterface;
import billing.BillingPurchaseListener;
import billing.BillingRestoreListener;
import billing.Product2;
import billing.PurchaseResult;
import billing.SubscriptionInfo;
import store.StoreType;
import ui.ViewUtils;
import util.AlertDialogHelper.DialogBuilder;
import util.AlertDialogHelper.DialogButton;
import util.AlertDialogHelper.DialogButtonListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VipUpgradeActivity extends AppCompatActivity implements DialogButtonListener
{
	/**
	 * These tags tell onButtonPress which dialog was answered; the purchase-failed tag has no
	 * branch there, so answering that dialog triggers nothing further in this class.
	 */
	private static final String INITIALIZATION_FAILED_DIALOG_TAG = "initialization_failed_dialog_tag";
	private static final String PURCHASE_FAILED_DIALOG_TAG = "purchase_failed_dialog_tag";
	private static final String ALREADY_OWNED_DIALOG_TAG = "already_owned_dialog_tag";
	private static final String RESTORE_PURCHASES_FAILED_DIALOG_TAG = "restore_purchases_failed_dialog_tag";
	/**
	 * The %s is filled with the current subscription product's SKU in setupSubscribedView; the
	 * Amazon address below is used as is, with no arguments.
	 */
	private static final String MANAGE_SUBSCRIPTION_URL_GOOGLE = "https://play.google.com/store/account/subscriptions?sku=%s&package=com.sytetor.snapcheats.prinotia";
	private static final String MANAGE_SUBSCRIPTION_URL_AMAZON = "https://www.amazon.com/gp/mas/your-account/myapps/yoursubscriptions";
	private static final String TERMS_OF_USE_URL = "http://www.vendor.example/terms-service";

	/**
	 * Created in onCreate and used for every init, purchase, restore and price lookup; the pause,
	 * resume and destroy forwards skip it while it is null.
	 */
	private BillingInterface mBillingInterface;
	/**
	 * Holds the animator of the most recent in-app button so setupSubscribedView can cancel it;
	 * each rebuild of the purchase row replaces it with a new one.
	 */
	private ObjectAnimator mPurchaseButtonPulseAnimation;
	/**
	 * Kept so onStop can halt the playback that the prepared listener starts and loops.
	 */
	private VideoView mSubscriptionVideo;

	@Override
	protected void onDestroy()
	{
		if (mBillingInterface != null)
			mBillingInterface.onDestroy();

		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if (mBillingInterface != null)
			mBillingInterface.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (mBillingInterface != null)
			mBillingInterface.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded whatever its request code, and unlike the lifecycle forwards
		// this call has no null check.
		mBillingInterface.handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onButtonPress(String dialogTag, DialogButton button)
	{
		// Restore-failed and already-owned presses rebuild the screen from current state, which
		// clears the busy or stale view; an init failure closes the screen because nothing here
		// works without billing.
		if (dialogTag.equals(RESTORE_PURCHASES_FAILED_DIALOG_TAG))
		{
			refreshUi();
		}
		else if (dialogTag.equals(INITIALIZATION_FAILED_DIALOG_TAG))
		{
			finish();
		}
		else if (dialogTag.equals(ALREADY_OWNED_DIALOG_TAG))
		{
			refreshUi();
		}
	}

	/**
	 * Set on billing before initialize in onCreate, so this is the first point where refreshUi can
	 * replace the initializing text.
	 */
	private BillingInitListener mInitListener = (success) ->
	{
		if (success)
		{
			Analytics.logEvent(this, "vip_upgrade_activity", "loading", "initialization_success");
			refreshUi();
		}
		else
		{
			Analytics.logEvent(this, "vip_upgrade_activity", "loading", "initialization_failed");

			DialogBuilder initFailedDialogBuilder = new DialogBuilder(this);
			initFailedDialogBuilder.setTitle(R.string.initialization_failed_dialog_title_text);
			initFailedDialogBuilder.setIcon(R.drawable.ic_about_dialog_icon);
			initFailedDialogBuilder.setMessage(R.string.initialization_failed_dialog_message_text);
			initFailedDialogBuilder.setPositiveButton(getString(R.string.ok_button_text));
			// The callback can arrive after the screen has started closing, so the dialog is shown
			// only while the activity is still alive.
			if (!isFinishing() && !isDestroyed()) initFailedDialogBuilder.build().show(getFragmentManager(), INITIALIZATION_FAILED_DIALOG_TAG);
		}
	};

	/**
	 * Set on billing again before each purchase; only SUCCESS refreshes directly, USER_CANCELLED
	 * just logs, ALREADY_OWNED refreshes once its dialog is answered, and any other result shows
	 * the failure dialog.
	 */
	private BillingPurchaseListener mPurchaseListener = (product, purchaseResult) ->
	{
		if (purchaseResult == PurchaseResult.SUCCESS)
		{
			Analytics.logEvent(this, "iap_purchase", "purchase_success", product.getSku());
			refreshUi();
		}
		else if (purchaseResult == PurchaseResult.USER_CANCELLED)
		{
			Analytics.logEvent(this, "iap_purchase", "user_cancelled", product.getSku());
		}
		else if (purchaseResult == PurchaseResult.ALREADY_OWNED)
		{
			Analytics.logEvent(this, "iap_purchase", "purchase_already_owned", product.getSku());

			DialogBuilder alreadyOwnedDialogBuilder = new DialogBuilder(this);
			alreadyOwnedDialogBuilder.setTitle(R.string.already_owned_dialog_title_text);
			alreadyOwnedDialogBuilder.setIcon(R.drawable.ic_cancelled_dialog_icon);
			alreadyOwnedDialogBuilder.setMessage(R.string.purchase_status_already_owned);
			alreadyOwnedDialogBuilder.setPositiveButton(getString(R.string.ok_button_text));
			DialogFragment alreadyOwnedDialogFragment = alreadyOwnedDialogBuilder.build();
			alreadyOwnedDialogFragment.show(getFragmentManager(), ALREADY_OWNED_DIALOG_TAG);
		}
		else
		{
			Analytics.logEvent(this, "iap_purchase", "purchase_failed", product.getSku());

			DialogBuilder purchaseFailedDialogBuilder = new DialogBuilder(this);
			purchaseFailedDialogBuilder.setTitle(R.string.purchase_failed_dialog_title_text);
			purchaseFailedDialogBuilder.setIcon(R.drawable.ic_about_dialog_icon);
			purchaseFailedDialogBuilder.setMessage(R.string.purchase_failed_dialog_message_text);
			purchaseFailedDialogBuilder.setPositiveButton(getString(R.string.ok_button_text));
			DialogFragment purchaseFailedDialogFragment = purchaseFailedDialogBuilder.build();
			purchaseFailedDialogFragment.show(getFragmentManager(), PURCHASE_FAILED_DIALOG_TAG);
		}
	};

	/**
	 * The one-time ad-free purchase is checked first, so a user who owns it and also subscribes
	 * sees the owned view, not the subscription details.
	 */
	private void refreshUi()
	{
		if (AdGate.isPurchased(Product2.AD_FREE))
		{
			setupInAppPurchasedView();
		}
		else if (AdGate.isSubscribed(this))
		{
			setupSubscribedView();
		}
		else
		{
			setupNotSubscribedView();
		}
	}

	private void restorePurchases()
	{
		Analytics.logEvent(this, "vip_upgrade_activity", "button_pressed", "restore_purchases");

		((TextView) findViewById(R.id.vipPurchaseTitleTextView)).setText(R.string.checking_purchases_text);
		// Busy state: the main button is shown but disabled and the purchase row is hidden, so no
		// purchase can start while restore runs.
		Button mainActionButton = findViewById(R.id.vipMainActionButton);
		mainActionButton.setVisibility(View.VISIBLE);
		mainActionButton.setEnabled(false);
		mainActionButton.setText(R.string.restoring_purchases_button_text);
		findViewById(R.id.vipPurchaseButtonLayout).setVisibility(View.GONE);

		mBillingInterface.restorePurchases(new BillingRestoreListener()
		{
			@Override
			public void onRestoreFinished(boolean restoreSuccessful)
			{
				// Success rebuilds the view from the restored state; failure leaves the busy state
				// in place until the dialog's button press reaches onButtonPress and calls
				// refreshUi.
				if (restoreSuccessful)
				{
					Analytics.logEvent(VipUpgradeActivity.this, "iap_purchase", "restore", "success");
					refreshUi();
				}
				else
				{
					Analytics.logEvent(VipUpgradeActivity.this, "iap_purchase", "restore", "failed");

					DialogBuilder restoreFailedDialogBuilder = new DialogBuilder(VipUpgradeActivity.this);
					restoreFailedDialogBuilder.setTitle(R.string.restore_failed_dialog_title_text);
					restoreFailedDialogBuilder.setIcon(R.drawable.ic_about_dialog_icon);
					restoreFailedDialogBuilder.setMessage(R.string.restore_failed_dialog_message_text);
					restoreFailedDialogBuilder.setPositiveButton(getString(R.string.ok_button_text));
					restoreFailedDialogBuilder.build().show(getFragmentManager(), RESTORE_PURCHASES_FAILED_DIALOG_TAG);
				}
			}
		});
	}

	/*
	 * User has purchased the in-app version that does not expire - show that no further purchases
	 * are necessary
	 */
	private void setupInAppPurchasedView()
	{
		// INVISIBLE rather than GONE keeps the title's space so the button below does not shift
		// up.
		findViewById(R.id.vipPurchaseTitleTextView).setVisibility(View.INVISIBLE);

		Button mainActionButton = findViewById(R.id.vipMainActionButton);
		mainActionButton.setVisibility(View.VISIBLE);
		mainActionButton.setEnabled(false);
		mainActionButton.setText(R.string.in_app_purchase_mode_button_text);

		findViewById(R.id.vipPurchaseButtonLayout).setVisibility(View.GONE);
	}

	private void setupNotSubscribedView()
	{
		// Trial days come from the same subscription product the yearly button offers, whatever
		// the monthly product's trial is.
		SubscriptionInfo subscriptionInfo = AdGate.getSubscriptionInfo(Product2.getSubscription(this, true));

		TextView descriptionTextView = findViewById(R.id.vipPurchaseTitleTextView);
		int adFreeDays = subscriptionInfo.getTrialDays();
		String buttonText = getString(R.string.purchase_screen_days_trial_text_info, adFreeDays);
		// A zero-day trial swaps in a separate string rather than showing "0 days".
		if (adFreeDays == 0) buttonText = getString(R.string.purchase_screen_days_trial_text_none);
		descriptionTextView.setText(buttonText);

		Button mainActionButton = findViewById(R.id.vipMainActionButton);
		// Hidden because the purchase row built next holds the actions in this state.
		mainActionButton.setVisibility(View.GONE);

		createPurchaseLayout();
	}

	/**
	 * Shows what remains of the current subscription and turns the main button into a link to the
	 * store's subscription management page.
	 */
	private void setupSubscribedView()
	{
		TextView descriptionTextView = findViewById(R.id.vipPurchaseTitleTextView);

		Product2 product = AdGate.getSubscriptionProduct(this);
		SubscriptionInfo subscriptionInfo = AdGate.getSubscriptionInfo(product);

		String buttonText = "";
		if (subscriptionInfo.isActive())
		{
			Date now = new Date();
			// Remaining time in whole seconds; integer division drops any fraction.
			long diff = (subscriptionInfo.getExpirationDate().getTime() - now.getTime()) / 1000;
			// Each unit is a truncated total, e.g. 90000 s gives days 1, hours 25 and mins 1500.
			long days = diff / (3600 * 24);
			long hours = diff / 3600;
			long mins = diff / 60;

			String timeUnits;
			// The largest unit of at least one wins and the rest is dropped: 5400 s gives days 0,
			// hours 1, so the text reads 1 hour and the extra 30 minutes are not shown.
			if (days >= 1)
			{
				if (days == 1)
				{
					timeUnits = getString(R.string.purchase_screen_timespan_days_singular);
				}
				else
				{
					timeUnits = getString(R.string.purchase_screen_timespan_days_plural);
				}

				diff = days;
			}
			else if (hours >= 1)
			{
				if (hours == 1)
				{
					timeUnits = getString(R.string.purchase_screen_timespan_hours_singular);
				}
				else
				{
					timeUnits = getString(R.string.purchase_screen_timespan_hours_plural);
				}

				diff = hours;
			}
			else if (mins >= 1)
			{
				if (mins == 1)
				{
					timeUnits = getString(R.string.purchase_screen_timespan_minutes_singular);
				}
				else
				{
					timeUnits = getString(R.string.purchase_screen_timespan_minutes_plural);
				}

				diff = mins;
			}
			else
			{
				// Under a minute, diff still holds raw seconds and is shown as is.
				if (diff == 1)
				{
					timeUnits = getString(R.string.purchase_screen_timespan_seconds_singular);
				}
				else
				{
					timeUnits = getString(R.string.purchase_screen_timespan_seconds_plural);
				}
			}

			buttonText = getString(R.string.purchase_screen_subscribed_remaining, diff, timeUnits);
		}
		else if (!subscriptionInfo.isUnlimited())
		{
			SimpleDateFormat expirationDateFormat = new SimpleDateFormat("MMM d yyyy 'at' h:mm a", Locale.ENGLISH);
			buttonText = getString(R.string.purchase_screen_subscription_expired_text, expirationDateFormat.format(subscriptionInfo.getExpirationDate()));
		}
		else
		{
			SimpleDateFormat expirationDateFormat = new SimpleDateFormat("MMM d yyyy 'at' h:mm a", Locale.ENGLISH);
			buttonText = getString(R.string.purchase_screen_subscribed_unlimited, expirationDateFormat.format(subscriptionInfo.getExpirationDate()));
		}

		descriptionTextView.setText(buttonText);

		String manageSubscriptionUrl;
		// The application's update source picks the store, and every source other than Amazon uses
		// the Google Play address built from the product SKU.
		if (((SnapAssistPrinotiaApplication) getApplicationContext()).getUpdateSource() == StoreType.AMAZON)
		{
			manageSubscriptionUrl = MANAGE_SUBSCRIPTION_URL_AMAZON;
		}
		else
		{
			manageSubscriptionUrl = String.format(MANAGE_SUBSCRIPTION_URL_GOOGLE, product.getSku());
		}

		Button mainActionButton = findViewById(R.id.vipMainActionButton);
		mainActionButton.setVisibility(View.VISIBLE);
		mainActionButton.setText(R.string.purchase_screen_subscribed_manage_button_text);
		mainActionButton.setEnabled(true);
		// The lambda can capture manageSubscriptionUrl because each branch assigns it once,
		// leaving it effectively final.
		mainActionButton.setOnClickListener((view) ->
		{
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(manageSubscriptionUrl)));
		});

		findViewById(R.id.vipPurchaseButtonLayout).setVisibility(View.GONE);

		// The pulse only exists once the not-subscribed view has built its buttons, so it may
		// still be null here.
		if (mPurchaseButtonPulseAnimation != null)
		{
			mPurchaseButtonPulseAnimation.cancel();
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_vip_upgrade);
		Analytics.logScreen(this, "VipUpgradeActivity");

		mSubscriptionVideo = findViewById(R.id.vipVideoView);
		// Points the video at a raw resource through an android.resource URI built from the
		// package name and resource id.
		Uri videoUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.subscription_video);
		mSubscriptionVideo.setVideoURI(videoUri);
		// Playback starts only after preparation and loops until onStop stops it.
		mSubscriptionVideo.setOnPreparedListener((mediaPlayer) -> {
			mediaPlayer.setLooping(true);
			mediaPlayer.start();
		});

		((TextView) findViewById(R.id.vipPurchaseTitleTextView)).setText(R.string.checking_purchases_text);

		mBillingInterface = BillingFactory.create(this);
		// The listener is set before initialize so a result reported during initialization is not
		// missed.
		mBillingInterface.setInitListener(mInitListener);
		mBillingInterface.initialize(this);

		Button mainActionButton = findViewById(R.id.vipMainActionButton);
		// Disabled with initializing text until refreshUi sets the real state.
		mainActionButton.setEnabled(false);
		mainActionButton.setText(R.string.initializing_billing_interface);

		Button vipRestoreButton = findViewById(R.id.vipRestoreButton);
		vipRestoreButton.setOnClickListener((view) -> restorePurchases());

		Button vipPrivacyButton = findViewById(R.id.vipPrivacyButton);
		vipPrivacyButton.setOnClickListener((view) ->
		{
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/privacy/apps")));
		});

		Button vipTermsButton = findViewById(R.id.vipTermsButton);
		vipTermsButton.setOnClickListener((view) ->
		{
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(TERMS_OF_USE_URL)));
		});

		// Only Amazon builds replace the refund text; other stores keep whatever the layout
		// defines.
		if (((SnapAssistPrinotiaApplication) getApplicationContext()).getUpdateSource() == StoreType.AMAZON)
		{
			TextView refundTextView = findViewById(R.id.vipRefundTextView);
			refundTextView.setText(R.string.purchase_screen_amazon_refund_policy_text);
		}

		Button vipBackButton = findViewById(R.id.vipBackButton);
		vipBackButton.setOnClickListener((view) ->
		{
			finish();
		});

		ViewUtils.applyWindowInsets(findViewById(R.id.vipFragmentLayout), true, false, true, true);
		ViewUtils.applyWindowInsets(findViewById(R.id.bottomRequestFragmentContainer), false, true, true, true);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		// Playback is stopped on every stop, and no code in this class restarts it in a later
		// onStart or onResume.
		mSubscriptionVideo.stopPlayback();
	}

	/*
	 * Creates the purchase widgets
	 */
	private void createPurchaseLayout()
	{
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		LinearLayout purchaseButtonLayout = findViewById(R.id.vipPurchaseButtonLayout);
		purchaseButtonLayout.setVisibility(View.VISIBLE);
		// Clearing first keeps repeated refreshUi calls from stacking duplicate buttons.
		purchaseButtonLayout.removeAllViews();

		/* Create a monthly purchase button layout */
		ConstraintLayout monthlyPurchaseButtonLayout = inflateItem(inflater);
		// The false argument gives the monthly product and true gives the yearly one.
		Product2 monthlyProduct = Product2.getSubscription(this, false);
		createPurchaseButton(monthlyPurchaseButtonLayout, monthlyProduct, getString(R.string.purchase_screen_monthly_subscription_button_text), null);
		purchaseButtonLayout.addView(monthlyPurchaseButtonLayout);

		/* Create a yearly purchase button layout */
		ConstraintLayout yearlyPurchaseButtonLayout = inflateItem(inflater);
		Product2 yearlyProduct = Product2.getSubscription(this, true);
		// Annualizes the monthly price; e.g. 1.00 monthly gives 12.00 against a yearly price of
		// 9.00.
		double monthlyCost = 12 * mBillingInterface.getPrice(monthlyProduct);
		double yearlyCost = mBillingInterface.getPrice(yearlyProduct);

		// Percent saved, truncated by the int cast: (1 - 9.00 / 12.00) * 100 = 25; a yearly price
		// above twelve months gives a negative value.
		int yearlySavings = (int) ((1 - (yearlyCost / monthlyCost)) * 100);
		createPurchaseButton(yearlyPurchaseButtonLayout, yearlyProduct, getString(R.string.purchase_screen_yearly_subscription_button_text), String.format(getString(R.string.purchase_screen_yearly_subscription_description_text), yearlySavings));
		purchaseButtonLayout.addView(yearlyPurchaseButtonLayout);

		/* Create an in-app purchase button layout */
		ConstraintLayout inAppPurchaseButtonLayout = inflateItem(inflater);
		// The in-app button is added last, so it sits rightmost in the row.
		createPurchaseButton(inAppPurchaseButtonLayout, Product2.AD_FREE, getString(R.string.purchase_screen_in_app_purchase_button_text), getString(R.string.purchase_screen_in_app_purchase_button_description_text));
		purchaseButtonLayout.addView(inAppPurchaseButtonLayout);

		/* Make the in-app purchase button the most important button for visibility's sake */
		makePurchaseButtonMostImportant(inAppPurchaseButtonLayout);
	}

	/*
	 * Inflates the layout for a purchase button from the purchase button XML layout
	 */
	private ConstraintLayout inflateItem(LayoutInflater inflater)
	{
		// Inflating with the new layout as root attaches the button views to it, so the returned
		// container holds them.
		ConstraintLayout layout = new ConstraintLayout(this);
		inflater.inflate(R.layout.purchase_button, layout);
		return layout;
	}

	/*
	 * Creates a purchase button widget and attaches a listener to the button that will initiate the purchase
	 */
	private void createPurchaseButton(ConstraintLayout layout, Product2 product, String title, String additionalDetails)
	{
		// Zero width with weight 1 gives each of the three buttons an equal share of the row.
		layout.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
		TextView titleTextView = layout.findViewById(R.id.productTitleTextView);
		titleTextView.setText(title);

		TextView priceTextView = layout.findViewById(R.id.priceTextView);
		priceTextView.setText(AdGate.getPriceText(product));

		TextView descriptionTextView = layout.findViewById(R.id.additionalDetailsTextView);

		// INVISIBLE keeps the empty description's height so buttons with and without details line
		// up.
		if (additionalDetails != null)
		{
			descriptionTextView.setText(additionalDetails);
		}
		else
		{
			descriptionTextView.setVisibility(View.INVISIBLE);
		}

		View purchaseButton = layout.findViewById(R.id.purchaseButton);
		purchaseButton.setOnClickListener((view) ->
		{
			Analytics.logEvent(this, "vip_upgrade_activity", "purchase_button_pressed", product.getSku());
			// The purchase listener is set again on every click, just before the purchase starts.
			mBillingInterface.setPurchaseListener(mPurchaseListener);
			mBillingInterface.purchase(product);
		});
	}

	/*
	 * Prioritizes the in-app purchase button
	 */
	private void makePurchaseButtonMostImportant(ConstraintLayout purchaseButtonLayout)
	{
		TextView titleTextView = purchaseButtonLayout.findViewById(R.id.productTitleTextView);
		// Passing null keeps the current font family and only adds bold.
		titleTextView.setTypeface(null, Typeface.BOLD);

		TextView priceTextView = purchaseButtonLayout.findViewById(R.id.priceTextView);
		priceTextView.setTypeface(null, Typeface.BOLD);

		TextView descriptionTextView = purchaseButtonLayout.findViewById(R.id.additionalDetailsTextView);
		descriptionTextView.setTypeface(null, Typeface.BOLD);

		// Make the purchase button visually pop out a bit
		pulsePurchaseView(purchaseButtonLayout);
	}

	/*
	 * Makes an object "pulse" by scaling it slightly larger and smaller using an animation
	 */
	private void pulsePurchaseView(ConstraintLayout view)
	{
		// Scales from the current size to 110% and back, each way taking 625 ms, so one full pulse
		// lasts 1250 ms and repeats until cancelled.
		PropertyValuesHolder scaleXPropertyValuesHolder = PropertyValuesHolder.ofFloat("scaleX", 1.1f);
		PropertyValuesHolder scaleYPropertyValuesHolder = PropertyValuesHolder.ofFloat("scaleY", 1.1f);
		mPurchaseButtonPulseAnimation = ObjectAnimator.ofPropertyValuesHolder(view, scaleXPropertyValuesHolder, scaleYPropertyValuesHolder);
		mPurchaseButtonPulseAnimation.setInterpolator(new FastOutSlowInInterpolator());
		mPurchaseButtonPulseAnimation.setDuration(625);
		mPurchaseButtonPulseAnimation.setRepeatCount(ObjectAnimator.INFINITE);
		mPurchaseButtonPulseAnimation.setRepeatMode(ObjectAnimator.REVERSE);
		mPurchaseButtonPulseAnimation.start();
	}
}
