/*
 * Builds one onboarding page chosen by the index in its arguments: the intro slide, the opponent
 * question, the game-type question or the paywall. onCreate reads the index, then onCreateView
 * casts the host to OnBoardingActivity as mParent and wires the page, so the fragment depends on
 * that host. Checkbox changes go straight into the activity's answer lists. Paywall buttons hand
 * their product to onShopButtonPressed, and the close button completes onboarding itself.
 */
package com.sytetor.snapcheats.prinotia.onboarding;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sytetor.snapcheats.prinotia.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import billing.AdGate;
import billing.Product2;
import billing.SubscriptionInfo;

import java.text.NumberFormat;
import java.util.Locale;

public class OnboardingSlideFragment extends Fragment
{

	/**
	 * Set from getActivity in onCreateView; every listener below calls through it.
	 */
	private OnBoardingActivity mParent;

	/**
	 * Page index from the arguments; stays 0, the intro, when no arguments are given.
	 */
	private int mPos;

	public static OnboardingSlideFragment newInstance()
	{
		return new OnboardingSlideFragment();
	}

	private void setUpFirstQuestionLayout(View questionLayout)
	{
		// Each opponent checkbox adds or removes its type, then re-evaluates the gate, so continue
		// and swiping stay off while nothing is checked.
		CheckBox humanCheckBox = questionLayout.findViewById(R.id.human_check_box);
		humanCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
				{
					mParent.addUserType(OnBoardingActivity.UserType.HUMAN);
				}
				else
					mParent.removeUserType(OnBoardingActivity.UserType.HUMAN);
				mParent.toggleContinue(mParent.isUserTypeSelected());
			}
		});
		CheckBox computerCheckBox = questionLayout.findViewById(R.id.computer_check_box);
		computerCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
					mParent.addUserType(OnBoardingActivity.UserType.COMPUTER);
				else
					mParent.removeUserType(OnBoardingActivity.UserType.COMPUTER);
				mParent.toggleContinue(mParent.isUserTypeSelected());
			}
		});
	}

	private void setupSecondQuestionLayout(View questionLayout)
	{
		// Game-type answers are recorded but never gate continue or swiping.
		CheckBox regularGameCheckBox = questionLayout.findViewById(R.id.regular_game_check_box);
		regularGameCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
				{
					mParent.addGameType(OnBoardingActivity.GameplayType.REGULAR);
				}
				else
					mParent.removeGameType(OnBoardingActivity.GameplayType.REGULAR);
			}
		});
		CheckBox fastPlayCheckBox = questionLayout.findViewById(R.id.fast_play_check_box);
		fastPlayCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
					mParent.addGameType(OnBoardingActivity.GameplayType.FAST_PLAY);
				else
					mParent.removeGameType(OnBoardingActivity.GameplayType.FAST_PLAY);
			}
		});
	}

	private void setupSubscriberLayout(View subscriberLayout)
	{
		// Configures three product buttons and a close button. The close button completes
		// onboarding the same way as the activity's exits: it clears the preference, logs the
		// answers and finishes.
		setUpSubscriberButton(subscriberLayout, (Button) subscriberLayout.findViewById(R.id.vip_button), R.string.prinotia_vip, R.string.access_all_VIP_characters);
		setUpSubscriberButton(subscriberLayout, (Button) subscriberLayout.findViewById(R.id.vip_yearly_button), R.string.continue_btn, R.string.save_more);
		setUpSubscriberButton(subscriberLayout, (Button) subscriberLayout.findViewById(R.id.ad_free_button), R.string.remove_ads, R.string.enjoy_uninterrupted_gameplay);

		subscriberLayout.findViewById(R.id.subscription_close_button).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean(OnBoardingActivity.NEEDS_TO_SHOW_ONBOARDING, false);
				editor.apply();
				mParent.sendOnboardingAnalytics();
				getActivity().finish();
			}
		});
	}

	private void setUpSubscriberButton(View subscriberLayout,Button subscriptionBtn, int buttonTitle, int contentDes)
	{
		Resources res = getResources();
		res.getDimensionPixelSize(R.dimen.subscriber_title_font_size);
		res.getDimensionPixelSize(R.dimen.subscriber_text_font_size);
		// Picks the product and its texts by the button's id. The description stays empty for the
		// yearly button, so that button shows only its title.
		String title = getResources().getString(buttonTitle);
		String description = "";
		FirebaseRemoteConfig.getInstance();
		// AD_FREE is the fallback product; the default branch covers ad_free_button and any other
		// id.
		Product2 product = Product2.AD_FREE;
		switch (subscriptionBtn.getId())
		{
			case R.id.vip_yearly_button:
			{
				product = Product2.VIP_YEARLY;
				String price = AdGate.getPrice(product);
				SubscriptionInfo subinfo = AdGate.getSubscriptionInfo(Product2.getYearlyProduct(getActivity(), true));
				TextView subscriptionText = subscriberLayout.findViewById(R.id.yearly_offer_text_view);
				TextView renewalText = subscriberLayout.findViewById(R.id.renewal_text_view);
				renewalText.setText(R.string.subscription_renew_text);
				// A trial length of 0 switches both texts to the per-year wording; otherwise the
				// offer names the trial weeks and the price.
				int numWeeks = subinfo.getTrialWeeks();
				String subscriptionString = getString(R.string.prinotia_vip_yearly_content_info, numWeeks, price);
				if (numWeeks == 0)
				{
					subscriptionString = getString(R.string.prinotia_vip_yearly_content_yearly_info, price);
					renewalText.setText(R.string.subscription_renew_text_per_year);
				}
				subscriptionText.setText(subscriptionString);
				break;
			}
			case R.id.vip_button:
			{
				product = Product2.VIP;
				description = getResources().getString(contentDes, AdGate.getPrice(product));
				TextView subscriptionText = subscriberLayout.findViewById(R.id.subscription_text_view);

				// Show the monthly price scaled to a full year
				String monthlyPrice = AdGate.getPrice(Product2.VIP).replaceAll("[^\\d.,]", "");
				// Keeps only digits and separators and treats a comma as the decimal point. For
				// example, "4,99 €" becomes "4.99", and times 12 gives 59.88, formatted in the
				// default locale's currency. If parsing throws, saveString stays empty.
				monthlyPrice = monthlyPrice.replace(",", ".");
				double yearlyPrice = 0;
				String saveString = "";
				try
				{
					yearlyPrice = Double.parseDouble(monthlyPrice);
					yearlyPrice *= 12.0;
					NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
					String yearlyString = format.format(yearlyPrice);
					saveString = getString(R.string.prinotia_vip_yearly_content_yearly_info, yearlyString + "\n");
				}
				catch (Exception e)
				{
				}
				// The bold span runs from the start of the text up to the newline appended after
				// the yearly amount; an empty saveString has no newline and gets no span.
				SpannableString saveInfo = new SpannableString(saveString);
				if (saveString.contains("\n"))
				{
					StyleSpan span = new StyleSpan(Typeface.BOLD);
					saveInfo.setSpan(span, 0, saveString.indexOf("\n"), 0);
				}
				subscriptionText.setText(saveInfo);
				break;
			}
			default:
			{
				// The ad-free button ignores contentDes and uses its own description string; its
				// price is shown bold in a separate text view.
				description = getResources().getString(R.string.ad_free_description);
				product = Product2.AD_FREE;
				String price = AdGate.getPrice(product);
				TextView buyButtonText = subscriberLayout.findViewById(R.id.purchase_text_view);
				SpannableString adFreeText = new SpannableString(price);
				StyleSpan span = new StyleSpan(Typeface.BOLD);
				adFreeText.setSpan(span, 0, price.length(), 0);
				buyButtonText.setText(adFreeText);
				break;
			}

		}

		SpannableString titleSpan = new SpannableString(title);

		// Title and description go on separate lines, and only the description is bolded. A
		// 10-character title puts the span start at 11, just past the newline.
		if (!description.isEmpty())
		{
			StringBuilder text = new StringBuilder(title);
			text.append("\n");
			text.append(description);

			titleSpan = new SpannableString(text.toString());

			StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
			titleSpan.setSpan(boldSpan, title.length() + 1, titleSpan.toString().length(), 0);
		}

		subscriptionBtn.setText(titleSpan);
		// Copied to an effectively final local so the click listener can capture it.
		Product2 finalProduct = product;
		Button.OnClickListener clickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mParent.onShopButtonPressed(finalProduct);
			}
		};
		subscriptionBtn.setOnClickListener(clickListener);
	}

	@Override
	public void onResume()
	{
		super.onResume();

	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The pager adapter sets these arguments when it creates the fragment.
		Bundle bundle = getArguments();
		if (bundle != null)
		{
			mPos = bundle.getInt(OnBoardingActivity.PAGER_POS_KEY);
		}
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		mParent = (OnBoardingActivity) getActivity();
		View view;
		// The indices match the adapter's pages; any unknown index falls back to the intro layout.
		switch (mPos)
		{
			case 0:
			{
				view = inflater.inflate(R.layout.onboarding_slide_layout, container, false);
				break;
			}
			case 1:
				view = inflater.inflate(R.layout.onboarding_question_1, container, false);
				setUpFirstQuestionLayout(view);
				break;
			case 2:
				view = inflater.inflate(R.layout.onboarding_question_2, container, false);
				setupSecondQuestionLayout(view);
				break;
			case 3:
				view = inflater.inflate(R.layout.onboarding_subscription, container, false);
				setupSubscriberLayout(view);
				break;
			default:
				view = inflater.inflate(R.layout.onboarding_slide_layout, container, false);
				break;
		}

		return view;
	}
}
