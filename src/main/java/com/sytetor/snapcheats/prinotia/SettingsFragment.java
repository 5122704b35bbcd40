/*
 * Settings screen: onCreateView inflates the panel, sets each control from the value AppUtils has
 * stored, and wires listeners that write changes back through AppUtils and log analytics events.
 * The dictionary and gallery width choices go through dialog fragments that are shown and later
 * found again by fixed tags. The listeners for those dialogs are attached again when the view is
 * recreated. Other buttons open activities, confirmation dialogs or a support email that carries
 * device diagnostics. onPause and onResume play the panel's slide and fade animations, and
 * onResume also re-syncs the shake checkbox.
 */
package com.sytetor.snapcheats.prinotia;

import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Locale;

import analytics.Analytics;
import app.zenvedor.WindowBounds;
import app.ui.DictionaryDialog;
import app.ui.GallerySizeDialog;
import model.GalleryWidth;
import app.overlay.OverlayLauncher;
import ui.ViewUtils;
import util.AlertDialogHelper.DialogBuilder;
import prinotia.dictionary.DictionaryLanguage;

public class SettingsFragment extends Fragment {

	/**
	 * Counts taps on the version text. It is never reset in this class, so once it reaches ten
	 * every later tap keeps the debug checkbox visible.
	 */
	private int clickCount = 0;

	public static SettingsFragment newInstance() {
		return new SettingsFragment();
	}
	
	public SettingsFragment() {}

	/**
     * Shows the dialog that displays after a user presses "Reset Training".
     */
    private void showResetTileTrainingDialog() {
    	Analytics.logEvent(getActivity(), "user_action", "button_press", "reset_tile_training");
        DialogBuilder builder = new DialogBuilder(getActivity());
        builder.setMessage(R.string.dialog_message_reset_training);
        builder.setIcon(R.drawable.training);
        builder.setTitle(R.string.dialog_title_reset_training);
        builder.setNegativeButton(getString(R.string.button_label_cancel));
        builder.setPositiveButton(getString(R.string.button_label_ok));

        // No click handlers are attached here, so the tag is the only thing that identifies this
        // dialog's answer.
        builder.build().show(getFragmentManager(), "reset_training_dialog");
    }

    /**
     * Shows one of the questions that TitleActivity answers by tag: remove ads, restore purchases.
     */
    private void showQuestionDialog(int icon, int title, int message, String tag) {
        DialogBuilder builder = new DialogBuilder(getActivity());
        builder.setMessage(message);
        builder.setIcon(icon);
        builder.setTitle(title);
        builder.setNegativeButton(getString(R.string.button_label_cancel));
        builder.setPositiveButton(getString(R.string.button_label_ok));

        // The caller's tag is passed through unchanged to show.
        builder.build().show(getFragmentManager(), tag);
    }
    
    private void sendSupportEmail() {
    	Analytics.logEvent(getActivity(), "user_action", "button_press", "support");
    	// Stays as the placeholder if the lookup below fails.
    	String appVersion = "?.?.?";
    	try {
			appVersion = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
    		Log.e("AboutDialog", "Package name not found!");
		}
    	
    	// Calculate/Get the screen size
    	WindowBounds bounds = WindowBounds.fromActivity(getActivity());
    	
    	String appNameVersionStr = getString(R.string.diagnostics_app_name_version, getString(R.string.app_name), appVersion);
    	String manufacturer = android.os.Build.MANUFACTURER;
        String productModel = android.os.Build.PRODUCT;
        String deviceModel = android.os.Build.MODEL;
        String androidVersion = android.os.Build.VERSION.RELEASE;
    	// Right and bottom of the window bounds are reported as width by height, for example
    	// 1080x2154.
    	String screenSize = String.format(Locale.getDefault(), "%dx%d", bounds.getRight(), bounds.getBottom());
        // Reports "Not installed" when the companion package cannot be found.
        String prinotiaVersion = getPrinotiaVersion();
    	float density = getResources().getDisplayMetrics().density;
    	boolean serverOcrEnabled = AppUtils.isUseServerOCR(getActivity().getApplicationContext());
    	boolean forceServerOcrEnabled = AppUtils.isForceServerOCR(getActivity().getApplicationContext());
    	
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL , new String[]{ getString(R.string.support_email) });
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.support_header));
        // The body opens with two blank lines, and appVersion appears in both the name line and
        // the "Snap Assist" line.
        emailIntent.putExtra(Intent.EXTRA_TEXT, "\n\nSupport Information "
        		+ appNameVersionStr
        		+ "\nManufacturer: " + manufacturer
        		+ "\nProduct: " + productModel
        		+ "\nModel: " + deviceModel
        		+ "\nAndroid Version: " + androidVersion
        		+ "\nUseable Device Width/Height: " + screenSize
        		+ "\nSnap Assist: Prinotia Version: " + appVersion
        		+ "\nPrinotia Version: " + prinotiaVersion
        		+ "\nDensity: " + density
        		+ "\nServer OCR Enabled: " + serverOcrEnabled
        		+ "\nForce Server OCR Enabled: " + forceServerOcrEnabled
        		+ "\nSupport Identifier: sc_android_prinotia"
                + "\n\nAny other notes?: ");
        // The chooser lets the user pick a mail app; if nothing can handle the intent, the user
        // gets a short toast instead of a crash.
        try {
            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity(),
                    getString(R.string.diagnostics_no_mail_client_installed), Toast.LENGTH_SHORT).show();
        }
    }
    
    public String getPrinotiaVersion() {
        String prinotiaVersion;
        // The package name comes from OverlayLauncher, and only its versionName is read.
        String prinotiaPackage = OverlayLauncher.getPrinotiaPackage(getActivity().getApplicationContext());
        PackageManager pm = getActivity().getPackageManager();
        try {
            prinotiaVersion = pm.getPackageInfo(prinotiaPackage, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            prinotiaVersion = "Not installed";
        }
        return prinotiaVersion;
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Not attached here; the fragment manager adds the returned view to its container.
		final View root = inflater.inflate(R.layout.settings_fragment, container, false);
		
		FrameLayout mTransparentLayout = root
				.findViewById(R.id.transparent_layout);
		// Tapping the dimmed area outside the panel pops the back stack, the same as the back
		// button.
		mTransparentLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getFragmentManager().popBackStack();
			}
		});
		
		// Back button
		ImageButton btnBack = root.findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				getFragmentManager().popBackStack();
			}
		});

		// Dictionary Selection interaction
		final Button dictionaryButton = root.findViewById(R.id.dictionary_button);
		Drawable dictionaryIcon;
		
		// Only NL_Dictionary has its own icon; every other language shows the US icon. This
		// mapping is repeated in onDictionarySelected.
		switch (AppUtils.getDictionarySelected(getActivity())) {
			case NL_Dictionary:
				dictionaryIcon = getActivity().getResources().getDrawable(R.drawable.ic_registered_letter);
				break;
			default:
				dictionaryIcon = getActivity().getResources().getDrawable(R.drawable.ic_usa_letter);
				break;
		}
		dictionaryButton.setCompoundDrawablesWithIntrinsicBounds(dictionaryIcon, null, null, null);
		
		// Called when a dictionary is picked in the dictionary dialog
        final DictionaryListener dictionaryListener = new DictionaryListener() {
			@Override
			public void onDictionarySelected(DictionaryLanguage lang) {
				Drawable dictionaryIcon;
				
				// First, fire off an analytics event to record the choice
				switch (lang) {
					case NL_Dictionary:
						Analytics.logEvent(getActivity(), "user_action", "dictionary_set", "dutch");
						dictionaryIcon = getActivity().getResources().getDrawable(R.drawable.ic_registered_letter);
						break;
					default:
						Analytics.logEvent(getActivity(), "user_action", "dictionary_set", "english");
						dictionaryIcon = getActivity().getResources().getDrawable(R.drawable.ic_usa_letter);
						break;
				}
				
				dictionaryButton.setCompoundDrawablesWithIntrinsicBounds(dictionaryIcon, null, null, null);

				// Save the dictionary selection
				AppUtils.setDictionarySelected(getActivity(), lang);
				((SnapAssistPrinotiaApplication)getActivity().getApplicationContext()).getDictionaryManager().reloadDictionary();
				
				// Dismiss the dictionary dialog
				DictionaryDialog dialog = (DictionaryDialog)getFragmentManager().findFragmentByTag("dictionary_dialog_key");
				// Relies on the dialog still being registered under the tag used when it was
				// shown; findFragmentByTag returns null otherwise, and the dismiss call would then
				// throw.
				dialog.dismiss();
			}
        };
		
		// Show the DictionaryDialog
		dictionaryButton.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				Analytics.logEvent(getActivity(), "user_action", "button_press", "dictionary_select_button_pressed");

				// A new dialog is created for each tap, and the listener is handed over before
				// show.
				DictionaryDialog df = DictionaryDialog.newInstance();
        		df.setListener(dictionaryListener);
        		df.show(getFragmentManager(), "dictionary_dialog_key");
			}
		});
		
		// Gallery width interaction
		final Button galleryButton = root.findViewById(R.id.gallery_button);
		Drawable galleryIcon;
		// THREE maps to gallery_icon_four, FOUR to gallery_icon_four_p, and anything else to
		// gallery_icon_five. onGalleryWidthSelected repeats this mapping, so both places must
		// change together.
		switch (AppUtils.getGalleryWidthSelected(getActivity())) {
			case THREE:
				galleryIcon = getActivity().getResources().getDrawable(R.drawable.gallery_icon_four);
				break;
			case FOUR:
				galleryIcon = getActivity().getResources().getDrawable(R.drawable.gallery_icon_four_p);
				break;
			default:
				galleryIcon = getActivity().getResources().getDrawable(R.drawable.gallery_icon_five);
				break;
		}
		
		galleryButton.setCompoundDrawablesWithIntrinsicBounds(galleryIcon, null, null, null);
		
		// This is used for main board screenshot gallery filtering
        final GalleryWidthListener galleryWidthListener = new GalleryWidthListener() {
			@Override
			public void onGalleryWidthSelected(GalleryWidth width) {
				Drawable galleryIcon;

				switch (width) {
					case THREE:
						galleryIcon = getActivity().getResources().getDrawable(R.drawable.gallery_icon_four);
						break;
					case FOUR:
						galleryIcon = getActivity().getResources().getDrawable(R.drawable.gallery_icon_four_p);
						break;
					default:
						galleryIcon = getActivity().getResources().getDrawable(R.drawable.gallery_icon_five);
						break;
				}
				
				galleryButton.setCompoundDrawablesWithIntrinsicBounds(galleryIcon, null, null, null);

				// Save the gallery width selection
				AppUtils.setGalleryWidthSelected(getActivity(), width);
				
				// Dismiss the previous gallery dialog
				GallerySizeDialog dialog = (GallerySizeDialog)getFragmentManager().findFragmentByTag("gallery_width_gallery_dialog_key");
				// As with the dictionary dialog, the tag must match the one passed to show, or
				// this dismiss call fails.
				dialog.dismiss();
			}
        };
		
		// Show the GallerySizeDialog
		galleryButton.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				Analytics.logEvent(getActivity(), "user_action", "button_press", "gallery_size");
				
				GallerySizeDialog df = GallerySizeDialog.newInstance();
        		df.setListener(galleryWidthListener);
        		df.show(getFragmentManager(), "gallery_width_gallery_dialog_key");
			}
		});
		
		// Delete screen shot automatically checkbox
		CheckBox deleteImageBox = root.findViewById(R.id.checkbox_delete_screenshot);
		// A null tint list removes the theme tint, so the checkbox drawable keeps its own colours.
		deleteImageBox.setButtonTintList(null);
		deleteImageBox.setChecked(AppUtils.isDeleteScreenshots(getActivity()));
		deleteImageBox.setOnCheckedChangeListener(this::onDeleteSwitchChanged);

		// Enable/disable shaking the phone for screenshot functionality
		CheckBox shakeBox = root.findViewById(R.id.checkbox_shake);
		// onResume sets this box again from the stored value, so it reflects any change made while
		// the fragment was paused.
		shakeBox.setChecked(AppUtils.isShakeForScreenshot(getActivity()));
		shakeBox.setButtonTintList(null);
		shakeBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				AppUtils.setShakeForScreenshot(getActivity(), isChecked);
				// Only turning the option on opens the permission screen, and "switch_to_game"
				// false is passed with it; turning it off just saves the setting.
				if (isChecked) {
					Intent screenshot = new Intent(getActivity(), ScreenshotPermissionActivity.class);
					screenshot.putExtra("switch_to_game", false);
					startActivity(screenshot);
				}
			}
		});
		
		// Read once, when the view is built; after that, the server OCR listener changes the force
		// box's visibility directly.
		final boolean isUsingServerOcr = AppUtils.isUseServerOCR(getActivity());
		
		CheckBox forceServerOcrBox = root.findViewById(R.id.force_server_ocr_checkbox);
		forceServerOcrBox.setChecked(AppUtils.isForceServerOCR(getActivity()));
		forceServerOcrBox.setButtonTintList(null);
		forceServerOcrBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                	Analytics.logEvent(getActivity(), "user_action", "button_press", "force_server_ocr_on");
                } else {
                	Analytics.logEvent(getActivity(), "user_action", "button_press", "force_server_ocr_off");
                }
				
				AppUtils.setForceServerOCR(getActivity(), isChecked);
			}
		});

		// While server OCR is off, the force box keeps the visibility set in the layout.
		if (isUsingServerOcr) {
			forceServerOcrBox.setVisibility(View.VISIBLE);
		}

		CheckBox serverOcrBox = root.findViewById(R.id.checkbox_server_ocr);
		serverOcrBox.setChecked(isUsingServerOcr);
		serverOcrBox.setButtonTintList(null);
		serverOcrBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// This only records the flag: it is set on the first change and left true
				// afterwards.
				if (!AppUtils.isUseServerOcrDialogShown(getActivity())) {
					// Mark that we've shown this dialog.
					AppUtils.setUseServerOcrDialogShown(getActivity(), true);
				}
				AppUtils.setUseServerOCR(getActivity(), isChecked);

                // Unchecking the force box here also fires its own listener, which logs
                // force_server_ocr_off and saves false, so the two settings stay consistent.
                if (!isChecked) {
                    Analytics.logEvent(getActivity(), "user_action", "button_press", "use_server_ocr_off");

                    // Hide the Force Server OCR box.
                    forceServerOcrBox.setVisibility(View.GONE);
                    forceServerOcrBox.setChecked(false);
                } else {
					Analytics.logEvent(getActivity(), "user_action", "button_press", "use_server_ocr_on");

                    forceServerOcrBox.setVisibility(View.VISIBLE);
                }
			}
		});

		CheckBox debugModeBox = root.findViewById(R.id.debug_mode_checkbox);
		debugModeBox.setButtonTintList(null);
		debugModeBox.setChecked(AppUtils.isDebugMode(getActivity()));
		debugModeBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				AppUtils.setDebugMode(getActivity(), isChecked);
			}
		});

		// Otherwise the box stays hidden until the version text has been tapped ten times.
		if (AppUtils.isDebugMode(getActivity())) {
			debugModeBox.setVisibility(View.VISIBLE);
		}

		Button dictionaryManagementButton = root.findViewById(R.id.dictionary_management_button);
		dictionaryManagementButton.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				Analytics.logEvent(getActivity(), "user_action", "button_press", "dictionary_management");
				Intent dictIntent = new Intent(getActivity(), DictionaryManagementActivity.class);
				startActivity(dictIntent);
			}
		});

        // Support button
		Button supportButton = root.findViewById(R.id.support_button);
        supportButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
			sendSupportEmail();
            }
        });

		// Upgrade button
		Button upgradeButton = root.findViewById(R.id.upgrade_button);
		upgradeButton.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				Analytics.logEvent(getActivity(), "user_action", "button_press", "upgrade");

				Intent upgradeIntent = new Intent(getActivity(), VipUpgradeActivity.class);
				startActivity(upgradeIntent);
			}
		});

		// Reset training button
		Button resetTrainingButton = root.findViewById(R.id.reset_training_button);
		resetTrainingButton.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				showResetTileTrainingDialog();
			}
		});

		// Remove ads and restore purchases buttons
		Button removeAdsButton = root.findViewById(R.id.remove_ads_button);
		removeAdsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tags are TitleActivity's constants, which is how each answer reaches the
				// right handler.
				showQuestionDialog(R.drawable.remove_ads_box, R.string.remove_ads,
						R.string.dialog_message_remove_ads, TitleActivity.REMOVE_ADS_DIALOG_KEY);
			}
		});
		Button restorePurchasesButton = root.findViewById(R.id.restore_purchases_button);
		restorePurchasesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showQuestionDialog(R.drawable.ic_restore_purchase, R.string.vip_restore_button_text,
						R.string.dialog_message_restore_purchases, TitleActivity.RESTORE_PURCHASE_DIALOG_TAG);
			}
		});

		Button privacyButton = root.findViewById(R.id.privacy_button);
		privacyButton.setText(R.string.privacy_center_title);
		privacyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent privacyIntent = new Intent(getActivity(), PrivacyCenterActivity.class);
				startActivity(privacyIntent);
			}
		});

		// Legal link, styled like a link
		TextView legalView = root.findViewById(R.id.text_legal);
		// The default link colour is applied so the plain text view looks like a link.
		legalView.setTextColor(legalView.getLinkTextColors().getDefaultColor());
		legalView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shown through the activity's fragment manager rather than this fragment's.
				LegalDialogFragment.newInstance().show(getActivity().getFragmentManager(), "legal_dialog_key");
			}
		});

        // App Version TextView
        TextView appVersionView = root.findViewById(R.id.text_app_version);
        String versionName = "?.?.?";
        try {
            // Attempt to grab the app's version name
			PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            versionName = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Leave the version as the default.
		}

		// Get the current year.
		Calendar cal = Calendar.getInstance();
        // The label is formatted with the current calendar year and the version name.
        appVersionView.setText(getString(R.string.label_app_version, cal.get(Calendar.YEAR), versionName));

		// Ten taps on the version text reveal the debug mode checkbox
		appVersionView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickCount++;
				// The tenth tap and every tap after it make the checkbox visible.
				if (clickCount >= 10) {
					debugModeBox.setVisibility(View.VISIBLE);
				}
			}
		});

		// Get if we need to restore the gallery or dictionary dialog.
		if (savedInstanceState != null) {
			GallerySizeDialog df = (GallerySizeDialog)getFragmentManager().findFragmentByTag("gallery_width_gallery_dialog_key");
			if (df != null) {
				df.setListener(galleryWidthListener);
			}
			DictionaryDialog dictionaryDialog = (DictionaryDialog)getFragmentManager().findFragmentByTag("dictionary_dialog_key");
			if (dictionaryDialog != null) {
				dictionaryDialog.setListener(dictionaryListener);
			}
		}

		View actionbar = root.findViewById(R.id.ll_actionbar);
        // Keeps the action bar and back button clear of system bars by applying window insets.
        ViewUtils.applyTopInset(actionbar);
		ViewUtils.applyInsets(btnBack, false, true, false, false);
		return root;
	}

	/**
	 * Saves the choice first. Only when the option is turned on, on Android 10 (Q) or later, is a
	 * warning dialog shown; turning it off shows nothing.
	 */
	private void onDeleteSwitchChanged(CompoundButton button, boolean isChecked) {
		AppUtils.setDeleteScreenshots(getActivity(), isChecked);
		if (isChecked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			DialogBuilder builder = new DialogBuilder(getActivity());
			builder.setTitle(R.string.app_death_dialog_title);
			builder.setCancelable(true);
			builder.setMessage(getString(R.string.pref_delete_screenshots_post_q_warning));
			builder.build().show(getFragmentManager(), "warn_users_about_delete_dialog_key");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Apply the out animations
		RelativeLayout mReveal = getView().findViewById(R.id.reveal_content);
		mReveal.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_down));

		FrameLayout mTransparentLayout = getView().findViewById(
				R.id.transparent_layout);
		mTransparentLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(),
				R.anim.fade_out));
	}

	@Override
	public void onResume() {
		super.onResume();
		Analytics.logScreen(getActivity(), "SettingsFragment");
		CheckBox shakeBox = getView().findViewById(R.id.checkbox_shake);
		// setChecked fires the checkbox listener whenever the state changes, so a change to true
		// also saves the value and opens the screenshot permission screen.
		shakeBox.setChecked(AppUtils.isShakeForScreenshot(getActivity()));
		
		// Apply the in animations
		RelativeLayout mReveal = getView().findViewById(R.id.reveal_content);
		mReveal.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_up));

		FrameLayout mTransparentLayout = getView().findViewById(
		R.id.transparent_layout);
		mTransparentLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(),
				R.anim.fade_in));
	}

}
