/*
 * Runs a paged onboarding flow in a ViewPager2: an intro slide, an opponent question, a game-type
 * question and an optional paywall page, each an OnboardingSlideFragment. The fragments push
 * answers back through addUserType, removeUserType, addGameType and removeGameType, and the
 * activity keeps those lists across recreation. Billing is created in onCreate, and its init
 * callback uses remote config and subscription state to decide whether the paywall page exists.
 * Completing the flow by purchase, close button, continue or back on the last page clears
 * NEEDS_TO_SHOW_ONBOARDING, logs the sorted answers and finishes.
 */
package com.sytetor.snapcheats.prinotia.onboarding;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.sytetor.snapcheats.prinotia.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import ui.ViewUtils;
import util.AlertDialogHelper.DialogBuilder;
import util.AlertDialogHelper.DialogButton;
import util.AlertDialogHelper.DialogButtonListener;

import analytics.Analytics;

import billing.AdGate;
import billing.BillingFactory;
import billing.BillingInitListener;
import billing.BillingInterface;
import billing.BillingPurchaseListener;
import billing.BillingRestoreListener;
import billing.Product2;
import billing.PurchaseResult;

import java.util.ArrayList;
import java.util.Collections;

public class OnBoardingActivity extends AppCompatActivity implements DialogButtonListener
{
	/**
	 * onButtonPress uses these dialog tags to tell which restore dialog a press came from; dialogs
	 * shown with an empty tag match neither.
	 */
	private static final String RESTORE_PURCHASES_SUCCEED_DIALOG_TAG = "restore_purchases_succeed_dialog_tag";

	private static final String RESTORE_PURCHASES_FAILED_DIALOG_TAG = "restore_purchases_failed_dialog_tag";

	public static final String OPPONENT_TYPE_KEY = "opponent_type_key";

	/**
	 * OnboardingSlideFragment reads its page index from this argument key, and the activity also
	 * stores mPos under it in saved state.
	 */
	public static final String PAGER_POS_KEY = "pager_pos_key";

	public static final String GAME_TYPE_KEY = "game_type_type_key";

	/**
	 * Preference key set to false once onboarding completes; the fragment's close button writes it
	 * as well.
	 */
	public static final String NEEDS_TO_SHOW_ONBOARDING = "needs_to_show_onboarding";

	/**
	 * Last page seen by onPageScrolled; it drives the logo fade, the footer swap and the continue
	 * gating.
	 */
	private int mPos = 0;

	public enum UserType
	{
		HUMAN,
		COMPUTER,
		NONE
	}

	/**
	 * Selected opponents in click order, filled by the page 1 fragment and saved across
	 * recreation; sendOnboardingAnalytics sorts the list in place.
	 */
	private ArrayList<UserType> mUserTypes;

	public enum GameplayType
	{
		REGULAR,
		FAST_PLAY,
		NONE
	}

	private ArrayList<GameplayType> mGameplayTypes;


	/**
	 * Page count including the paywall; getItemCount drops the last page when mShowSubscription is
	 * false.
	 */
	private static final int NUM_PAGES = 4;

	protected ViewPager2 mViewPager;

	private FragmentStateAdapter mPagerAdapter;

	/**
	 * Starts true, so the pager first offers all four pages until updateShowingPaywall recomputes
	 * it after billing initialises.
	 */
	private boolean mShowSubscription = true;

	private BillingInterface mBillingInterface;

	private class OnboardingPagerAdapter extends FragmentStateAdapter
	{
		private OnBoardingActivity activity;

		public OnboardingPagerAdapter(FragmentActivity fa)
		{
			super(fa);
			activity = (OnBoardingActivity) fa;
		}

		@Override
		public Fragment createFragment(int position)
		{
			// Each page receives its index as an argument, and the fragment picks its layout from
			// it in onCreateView.
			Bundle bundle = new Bundle();
			bundle.putInt(PAGER_POS_KEY, position);
			OnboardingSlideFragment onboardingSlideFragment = OnboardingSlideFragment.newInstance();
			onboardingSlideFragment.setArguments(bundle);
			return onboardingSlideFragment;
		}

		@Override
		public int getItemCount()
		{
			// The paywall sits at the last index (3), so returning 3 removes exactly that page and
			// keeps the intro and both questions.
			if (mShowSubscription)
				return NUM_PAGES;
			else
				return NUM_PAGES - 1;
		}

	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.onboarding_container_activity);
		ImageView logo = findViewById(R.id.logo_text);
		logo.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.full_logo_text));
		// The init listener is registered before initialize. If the callback runs before the
		// adapter below exists, updateShowingPaywall skips the refresh, and the adapter reads
		// mShowSubscription when it is created.
		mBillingInterface = BillingFactory.create(this);
		mBillingInterface.setInitListener(mBillingInitListener);
		mBillingInterface.initialize(this);
		mViewPager = findViewById(R.id.onboarding_container);
		mPagerAdapter = new OnboardingPagerAdapter(this);
		mViewPager.setAdapter(mPagerAdapter);

		mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback()
		{
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
				super.onPageScrolled(position, positionOffset, positionOffsetPixels);
				// Fade the header when moving to or away from the first page
				if (position != mPos)
				{
					final ImageView logo = findViewById(R.id.logo_text);
					// On each page change the logo fades in from transparent over 500 ms, and
					// listeners swap its content as the fade starts.
					ObjectAnimator anim = ObjectAnimator.ofFloat(logo, View.ALPHA, 0.0f, 1.0f);
					anim.setDuration(500);
					// Arriving on page 0 restores the full text logo. Leaving page 0 swaps in the
					// box background with no image. Moves between later pages only fade.
					if (position == 0)
					{
						anim.addListener(new AnimatorListenerAdapter()
						{
							@Override
							public void onAnimationStart(Animator animation)
							{
								logo.setImageDrawable(ContextCompat.getDrawable(OnBoardingActivity.this,R.drawable.full_logo_text));
							}
						});
						anim.start();
					}
					else if (position != 0 && mPos == 0)
					{
						anim.addListener(new AnimatorListenerAdapter()
						{
							@Override
							public void onAnimationStart(Animator animation)
							{
								logo.setBackgroundResource(R.drawable.shape_box);
								logo.setImageDrawable(null);
							}
						});
						anim.start();
					}
				}
				// onPageScrolled fires repeatedly during a drag, so the footer and the gating
				// below are refreshed on every call, not only when the page settles.
				mPos = position;
				setupContinue();

				// On page 1 with no opponent chosen, both the button and swiping are disabled, so
				// the question cannot be skipped; every other case re-enables them.
				if (mPos == 1 && !isUserTypeSelected())
					toggleContinue(false);
				else
					toggleContinue(true);
			}



		});
		// Restores the answers and the page. A missing or non-list value falls back to an empty
		// list, so later sorting always has a list to work on.
		if (savedInstanceState != null)
		{
			Object opponentTypes = savedInstanceState.getSerializable(OPPONENT_TYPE_KEY);
			if (opponentTypes instanceof ArrayList)
				mUserTypes = (ArrayList<UserType>) opponentTypes;
			else
				mUserTypes = new ArrayList<>();

			Object gameTypes = savedInstanceState.getSerializable(GAME_TYPE_KEY);

			if (gameTypes instanceof ArrayList)
				mGameplayTypes = (ArrayList<GameplayType>) gameTypes;
			else
				mGameplayTypes = new ArrayList<>();

			// Jumps to the saved page without a smooth scroll.
			mViewPager.setCurrentItem(savedInstanceState.getInt(PAGER_POS_KEY), false);
		}
		else
		{
			mUserTypes = new ArrayList<>();
			mGameplayTypes = new ArrayList<>();
		}
		ViewUtils.applyWindowInsets(findViewById(R.id.main_view));
		// Light status bar icons are requested only on API 35 and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM)
		{
			Window window = getWindow();
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
		setupBottomBanner();
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Saves mPos, the last page the scroll callback reported, rather than querying the pager.
		outState.putSerializable(OPPONENT_TYPE_KEY, mUserTypes);
		outState.putInt(PAGER_POS_KEY, mPos);
		outState.putSerializable(GAME_TYPE_KEY, mGameplayTypes);
	}

	/**
	 * Adding does not remove duplicates; the checkboxes pair each add with a remove when
	 * unchecked.
	 */
	public void addUserType(UserType userType)
	{
		if (mUserTypes != null)
			mUserTypes.add(userType);
	}

	public void removeUserType(UserType userType)
	{
		if (mUserTypes != null)
			mUserTypes.remove(userType);
	}

	public void addGameType(GameplayType gameType)
	{
		if (mGameplayTypes != null)
			mGameplayTypes.add(gameType);
	}

	public void removeGameType(GameplayType gameType)
	{
		if (mGameplayTypes != null)
			mGameplayTypes.remove(gameType);
	}

	/**
	 * Gate for page 1: true once at least one opponent type is checked.
	 */
	public boolean isUserTypeSelected()
	{
		if (mUserTypes != null)
			return !mUserTypes.isEmpty();
		else
			return false;
	}

	private final BillingPurchaseListener mPurchaseListener = new BillingPurchaseListener()
	{
		@Override
		public void onPurchaseResult(Product2 upgrade, PurchaseResult result)
		{
			// Every result first hides the progress bar that onShopButtonPressed showed.
			View progressBar = findViewById(R.id.progress_bar);
			progressBar.setVisibility(View.GONE);

			// Success completes onboarding like the other exits. Cancel only logs. Already-owned
			// and any other result show a dialog with an empty tag, which onButtonPress does not
			// act on.
			if(result == PurchaseResult.SUCCESS)
			{
				Analytics.logEvent(OnBoardingActivity.this, "iap_purchase", "purchase_success", upgrade.getProductId());
				SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(OnBoardingActivity.this);
				SharedPreferences.Editor editor = sharedPrefs.edit();
				editor.putBoolean(NEEDS_TO_SHOW_ONBOARDING, false);
				editor.apply();
				sendOnboardingAnalytics();
				finish();
			}
			else if(result == PurchaseResult.USER_CANCELLED)
				Analytics.logEvent(OnBoardingActivity.this, "iap_purchase", "user_cancelled", upgrade.getProductId());
			else if(result == PurchaseResult.ALREADY_OWNED)
			{
				Analytics.logEvent(OnBoardingActivity.this, "iap_purchase", "purchase_already_owned", upgrade.getProductId());
				DialogBuilder builder = new DialogBuilder(OnBoardingActivity.this);
				builder.setTitle(R.string.already_purchased);
				builder.setIcon(R.drawable.error_filled);
				builder.setMessage(R.string.purchase_status_already_owned);
				builder.setPositiveButton(getString(R.string.shop_got_it_button));
				DialogFragment dialog = builder.build();
				dialog.show(getFragmentManager(), "");
			}
			else
			{
				Analytics.logEvent(OnBoardingActivity.this, "iap_purchase", "purchase_failed", upgrade.getProductId());
				DialogBuilder builder = new DialogBuilder(OnBoardingActivity.this);
				builder.setTitle(R.string.shop_purchase_failed_title);
				builder.setIcon(R.drawable.error_filled);
				builder.setMessage(R.string.shop_purchase_failed_description);
				builder.setPositiveButton(getString(R.string.shop_got_it_button));
				DialogFragment dialog = builder.build();
				dialog.show(getFragmentManager(), "");
			}
		}
	};

	private final BillingInitListener mBillingInitListener = new BillingInitListener()
	{
		@Override
		public void onInitialized(boolean initResult)
		{
			// Runs whether or not initialisation succeeded, because initResult is not read.
			updateShowingPaywall();
		}
	};

	public void onShopButtonPressed(Product2 vipUpgrade)
	{
		// A null product is ignored. The purchase listener is set on each press before purchase
		// starts. If purchase throws, the failure is logged with the exception message and the
		// spinner is hidden here; otherwise mPurchaseListener hides it.
		if (vipUpgrade != null)
		{
			View progressBar = findViewById(R.id.progress_bar);
			progressBar.setVisibility(View.VISIBLE);
			Analytics.logEvent(this, "vip_upgrade_activity", "purchase_button_pressed", vipUpgrade.getProductId());
			mBillingInterface.setPurchaseListener(mPurchaseListener);
			try
			{
				mBillingInterface.purchase(vipUpgrade);
			}
			catch (Exception ex)
			{
				Analytics.logEvent(this, "iap_purchase", "purchase_failed", vipUpgrade.getProductId() + ", " + ex.getMessage());

				DialogBuilder builder = new DialogBuilder(this);
				builder.setTitle(R.string.shop_purchase_failed_title);
				builder.setIcon(R.drawable.error_filled);
				builder.setMessage(R.string.shop_purchase_failed_description);
				builder.setPositiveButton(getString(R.string.shop_got_it_button));
				DialogFragment dialog = builder.build();
				dialog.show(getFragmentManager(), "");
				progressBar.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onButtonPress(String tag, DialogButton button)
	{
		// Only the restore-success dialog can close the activity, and only if AdGate then reports
		// the ad-free purchase or VIP access. This path leaves NEEDS_TO_SHOW_ONBOARDING unchanged.
		if (tag.equals(RESTORE_PURCHASES_FAILED_DIALOG_TAG))
		{

		}
		else if (tag.equals(RESTORE_PURCHASES_SUCCEED_DIALOG_TAG))
		{
			if (AdGate.isPurchased(Product2.AD_FREE) || AdGate.hasVipAccess(this))
			{
				finish();
			}
		}
	}

	private void restorePurchases()
	{
		// The spinner stays up until the restore callback logs the outcome, shows a dialog tagged
		// with it so onButtonPress can react, and hides the spinner.
		Analytics.logEvent(this, "onboarding_activity", "button_pressed", "restore_purchases");
		findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
		mBillingInterface.restorePurchases(new BillingRestoreListener()
		{
			@Override
			public void onRestoreFinished(boolean restoreResult)
			{
				if (restoreResult)
				{
					Analytics.logEvent(OnBoardingActivity.this, "iap_purchase", "restore", "success");
					DialogBuilder builder = new DialogBuilder(OnBoardingActivity.this);
					builder.setTitle(R.string.restore_purchases_success_title);
					builder.setMessage(R.string.restore_purchases_success_description);
					builder.setPositiveButton(OnBoardingActivity.this.getString(R.string.shop_got_it_button));
					DialogFragment dialog = builder.build();
					dialog.show(getFragmentManager(), RESTORE_PURCHASES_SUCCEED_DIALOG_TAG);
				}
				else
				{
					Analytics.logEvent(OnBoardingActivity.this, "iap_purchase", "restore", "failed");
					DialogBuilder builder = new DialogBuilder(OnBoardingActivity.this);
					builder.setTitle(R.string.shop_restore_purchases_failed_title);
					builder.setIcon(R.drawable.error_filled);
					builder.setMessage(R.string.shop_restore_purchases_failed_description);
					builder.setPositiveButton(OnBoardingActivity.this.getString(R.string.shop_got_it_button));
					DialogFragment dialog = builder.build();
					dialog.show(getFragmentManager(), RESTORE_PURCHASES_FAILED_DIALOG_TAG);
				}
				findViewById(R.id.progress_bar).setVisibility(View.GONE);
			}
		});
	}
	private void updateShowingPaywall()
	{
		// The paywall page is shown only when the remote flag is on and the user has no active
		// subscription; notifyDataSetChanged makes the pager re-read getItemCount.
		mShowSubscription = FirebaseRemoteConfig.getInstance().getBoolean("android_is_showing_shop_onboarding")
			&& !AdGate.hasActiveSubscription(this);
		if (mPagerAdapter != null)
			mPagerAdapter.notifyDataSetChanged();
	}
	private void setupBottomBanner()
	{
		// The two footer links open in the browser, and the restore entry starts restorePurchases.
		findViewById(R.id.title_info).setOnClickListener((View v) ->
		{
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.developer.example/terms-service"));
			startActivity(browserIntent);
		});

		findViewById(R.id.privacy_info).setOnClickListener((View v) ->
		{
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.developer.example/privacy/apps"));
			startActivity(browserIntent);
		});

		findViewById(R.id.restore_info).setOnClickListener((View v) ->
		{
			restorePurchases();
		});


	}

	@Override
	protected void onPause()
	{
		super.onPause();

		// Lifecycle events are forwarded to billing, each guarded against a null interface.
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
	protected void onDestroy()
	{
		if (mBillingInterface != null)
			mBillingInterface.onDestroy();

		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Every activity result is forwarded to the billing interface after super.
		mBillingInterface.handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed()
	{
		// Back is always consumed. It does nothing on page 0 or on an unanswered page 1, completes
		// onboarding on page 3 and steps back one page elsewhere; super is never called.
		if (mViewPager.getCurrentItem() > 0 && !(mViewPager.getCurrentItem() == 1 && !isUserTypeSelected()))
		{
			if (mViewPager.getCurrentItem() == 3)
			{
				SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
				SharedPreferences.Editor editor = sharedPrefs.edit();
				editor.putBoolean(NEEDS_TO_SHOW_ONBOARDING, false);
				editor.apply();
				sendOnboardingAnalytics();
				finish();
			}
			else
			{
				mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
			}
		}

	}

	public void setupContinue()
	{
		Button continueButton = findViewById(R.id.continue_button);
		// On index NUM_PAGES - 1 (3) the continue button gives way to the subscription footer. On
		// other pages its click listener is replaced on each call.
		if (mPos == NUM_PAGES - 1)
		{
			findViewById(R.id.continue_button).setVisibility(View.GONE);
			findViewById(R.id.subscription_footer).setVisibility(View.VISIBLE);
			findViewById(R.id.already_have_item).setVisibility(View.VISIBLE);
		}
		else
		{
			findViewById(R.id.subscription_footer).setVisibility(View.GONE);
			findViewById(R.id.continue_button).setVisibility(View.VISIBLE);
			findViewById(R.id.already_have_item).setVisibility(View.GONE);

			continueButton.setText(R.string.continue_btn);
			continueButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Uses the adapter's live count. With the paywall hidden (3 pages), continue
					// on page 2 completes onboarding; with it shown, page 2 advances to the
					// paywall.
					if (mPos == mPagerAdapter.getItemCount() - 1)
					{
						SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(OnBoardingActivity.this);
						SharedPreferences.Editor editor = sharedPrefs.edit();
						editor.putBoolean(NEEDS_TO_SHOW_ONBOARDING, false);
						editor.apply();
						sendOnboardingAnalytics();
						finish();
					}
					else
						mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
				}
			});
		}

	}

	public void toggleContinue(boolean enabled)
	{
		// Also locks swiping, so a disabled continue cannot be bypassed by dragging.
		findViewById(R.id.continue_button).setEnabled(enabled);
		mViewPager.setUserInputEnabled(enabled);
	}

	public void sendOnboardingAnalytics()
	{
		// Sorts by enum declaration order so the logged strings do not depend on click order;
		// checking COMPUTER then HUMAN logs [HUMAN, COMPUTER].
		Collections.sort(mUserTypes, (UserType a, UserType b) -> a.compareTo(b));
		Collections.sort(mGameplayTypes, (GameplayType a, GameplayType b) -> a.compareTo(b));

		Analytics.logEvent(this, "onboarding_question", "opponent_type_answered", mUserTypes.toString());
		Analytics.logEvent(this, "onboarding_question", "game_type_answered", mGameplayTypes.toString());

	}
}
