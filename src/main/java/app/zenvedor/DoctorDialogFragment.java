/*
 * Runs a step-by-step troubleshooting dialog for a screenshot that failed to import. It shows a
 * thumbnail of the screenshot and then one suspected cause at a time, in the order wrong screen,
 * zoomed, obstructed, dimmed, then email support. The negative button moves to the next cause
 * through bindIssue. The positive button hands the current cause to showIssueMessage, which shows
 * its final advice, or for the last step builds a support email through sendErrorEmail. The
 * screenshot URI and the unknown tile count come in through newInstance's arguments and are read
 * back in onCreate.
 */
package app.zenvedor;

import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import analytics.Analytics;
import app.overlay.OverlayLauncher;
import com.sytetor.snapcheats.prinotia.Preferences;
import com.sytetor.snapcheats.prinotia.R;

import java.io.File;
import java.util.Locale;

public class DoctorDialogFragment extends DialogFragment {

	/**
	 * Steps of the diagnosis, in the order bindIssue walks them; EmailSupport is the final step
	 * and points to itself as its successor.
	 */
	private enum ScreenshotIssue{
		WrongGameScreenshot,
		ZoomedScreenshot,
		ObstructedScreenshot,
		DimmedScreenshot,
		EmailSupport
	}

	/**
	 * Screenshot being diagnosed, used for the thumbnail, the attachment and the reported
	 * filename.
	 */
	private Uri screenshotUri;
	/**
	 * Reported unchanged in the support email body.
	 */
	private int unknownTileCount;

	/**
	 * Shrinks the title for large accessibility font scales. The checks run from largest to
	 * smallest so each scale gets one size: 2.0 or more uses popup_text, 1.8 up to 2.0 uses
	 * about_button_label, and 1.3 up to 1.8 uses password_fontsize. Below 1.3 the layout's own
	 * size is kept. For example, a scale of 1.5 gets password_fontsize.
	 */
	private void adjustTitleSize(View v){
		TextView titleView = v.findViewById(R.id.txt_screenshot_error_title);
		float fontScale = getResources().getConfiguration().fontScale;

		if (fontScale >= 2.0f) {
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.popup_text));
		} else if (fontScale >= 1.8f) {
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.about_button_label));
		} else if (fontScale >= 1.3f) {
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.password_fontsize));
		}
	}

	/**
	 * The URI travels as its string form in the arguments, so the fragment can be rebuilt from
	 * them; onCreate parses it back. A fragment made without this factory has no arguments and
	 * fails in onCreate.
	 */
	public static DoctorDialogFragment newInstance(Uri screenshotUri, int unknownTileCount) {
		DoctorDialogFragment frag = new DoctorDialogFragment();
		Bundle args = new Bundle();
		args.putString("screenshot_uri", screenshotUri.toString());
		args.putInt("unknown_tile_count", unknownTileCount);

		frag.setArguments(args);

		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_No_Border);
		// Back presses and outside taps do not close the dialog, so it ends only through the exit
		// or OK buttons.
		setCancelable(false);

		screenshotUri = Uri.parse(getArguments().getString("screenshot_uri"));
		unknownTileCount = getArguments().getInt("unknown_tile_count");

		Analytics.logScreen(getActivity(), "ScreenshowDoctorDialogFragment");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.screenshot_doctor_view, container, false);

		Resources r = getResources();

		int w;
		int h;

		// Thumbnail bounds are chosen in dp and converted to pixels with the screen density.
		// Extra-large screens get a landscape 256x160 box, and the rest get a portrait 125x175
		// box. At density 2.0 that is 250x350 px, with the cast truncating any fraction.
		int size = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		if (size >= Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 256.0f, r.getDisplayMetrics());
			h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160.0f, r.getDisplayMetrics());
		} else {
			w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 125.0f, r.getDisplayMetrics());
			h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 175.0f, r.getDisplayMetrics());
		}

		Bitmap thumbnail = BitmapUtils.loadSampledBitmap(getActivity(), screenshotUri, w, h);

		ImageView imgScreenshotThumbnail = v.findViewById(R.id.img_screenshot_thumbnail);
		imgScreenshotThumbnail.setImageBitmap(thumbnail);

		// Every run of the dialog starts at the first step of the chain.
		bindIssue(v, ScreenshotIssue.WrongGameScreenshot);

		return v;
	}

	/**
	 * Rebinds the same views for one step. It sets the icon and text, decides the successor step,
	 * and replaces all three click listeners so they refer to this step. Views hidden for
	 * EmailSupport are never made visible again, which holds because the chain never steps back.
	 */
	private void bindIssue(View v, final ScreenshotIssue issue) {
		ImageView imgScreenshotThumbnail = v.findViewById(R.id.img_screenshot_thumbnail);
		ImageView iconView = v.findViewById(R.id.icon_dialog);
		TextView titleView = v.findViewById(R.id.txt_screenshot_error_title);
		Button buttonPositive = v.findViewById(R.id.btn_dialog_positive);
		Button buttonNegative = v.findViewById(R.id.btn_dialog_negative);
		ImageButton buttonExit = v.findViewById(R.id.btn_dialog_exit);

		final ScreenshotIssue nextIssue;

		switch (issue){
			case WrongGameScreenshot:
				iconView.setImageResource(R.drawable.ic_feedback);
				titleView.setText(R.string.ScreenshotDoctor_Message_WrongPrinotiaScreen);
				nextIssue = ScreenshotIssue.ZoomedScreenshot;
				break;
			case ZoomedScreenshot:
			// Sharing the Zoomed branch with default keeps nextIssue definitely assigned for the
			// compiler.
			default:
				iconView.setImageResource(R.drawable.ic_aspect_ratio);
				titleView.setText(R.string.ScreenshotDoctor_Message_ZoomScreenshot);
				nextIssue = ScreenshotIssue.ObstructedScreenshot;
				break;
			case ObstructedScreenshot:
				iconView.setImageResource(R.drawable.ic_hide_image);
				titleView.setText(R.string.ScreenshotDoctor_Message_ObstructedScreenshot);
				nextIssue = ScreenshotIssue.DimmedScreenshot;
				break;
			case DimmedScreenshot:
				iconView.setImageResource(R.drawable.ic_image_dim);
				titleView.setText(R.string.ScreenshotDoctor_Message_DimmedScreenshot);
				nextIssue = ScreenshotIssue.EmailSupport;
				break;
			case EmailSupport:
				imgScreenshotThumbnail.setVisibility(View.GONE);
				iconView.setVisibility(View.GONE);
				titleView.setText(R.string.ScreenshotDoctor_Message_EmailSupport);
				buttonPositive.setText(R.string.ScreenshotDoctor_Button_EmailSupport);
				buttonNegative.setVisibility(View.GONE);
				// The negative button is hidden on this step, so this self-link is never followed.
				nextIssue = ScreenshotIssue.EmailSupport;
				break;
		}

		buttonPositive.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showIssueMessage(issue);
			}
		});

		buttonNegative.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// getView() returns the view inflated in onCreateView, which exists by the time
				// any click arrives.
				bindIssue(getView(), nextIssue);
			}
		});

		buttonExit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Analytics.logEvent(getActivity(), "user_action", "exit_button_press", issue.toString());

				DoctorDialogFragment.this.dismiss();
			}
		});

		adjustTitleSize(v);
	}

	/**
	 * Replaces the step prompt with the advice for the accepted cause. It leaves only an OK button
	 * that dismisses the dialog. For EmailSupport there is no advice: the dialog opens the email
	 * chooser and closes at once.
	 */
	private void showIssueMessage(ScreenshotIssue issue){
		Analytics.logEvent(getActivity(), "user_action", "accepted_answer", issue.toString());

		View view = getView();
		TextView titleView = view.findViewById(R.id.txt_screenshot_error_title);
		Button buttonPositive = view.findViewById(R.id.btn_dialog_positive);
		Button buttonNegative = view.findViewById(R.id.btn_dialog_negative);
		ImageButton buttonExit = view.findViewById(R.id.btn_dialog_exit);

		buttonPositive.setText(R.string.ScreenshotDoctor_Message_Message_OK);
		buttonPositive.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DoctorDialogFragment.this.dismiss();
			}
		});

		buttonNegative.setVisibility(View.GONE);
		buttonExit.setVisibility(View.GONE);

		switch (issue){
			case WrongGameScreenshot:
				titleView.setText(R.string.ScreenshotDoctor_Message_WrongPrinotiaScreenTitle);
				break;
			case ZoomedScreenshot:
				titleView.setText(R.string.ScreenshotDoctor_Message_ZoomScreenshotTitle);
				break;
			case ObstructedScreenshot:
				titleView.setText(R.string.ScreenshotDoctor_Message_ObstructedScreenshotTitle);
				break;
			case DimmedScreenshot:
				titleView.setText(R.string.ScreenshotDoctor_Message_DimmedScreenshotTitle);
				break;
			case EmailSupport:
				sendErrorEmail();

				dismiss();

				break;
		}
	}

	private void sendErrorEmail(){
		String prinotiaVersion;
		try {
			// The app's own version goes into the email; "?.?.?" stands in if the package lookup
			// fails.
			PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
			prinotiaVersion = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("AboutDialog", "Package name not found!");
			prinotiaVersion = "?.?.?";
		}

		String name = screenshotUri.toString();
		// For content URIs, the display name from the provider replaces the raw URI string. The
		// finally block closes the cursor even if the query or read throws.
		if (screenshotUri.toString().startsWith("content:/")) {
			Cursor cursor = null;
			try {
				cursor = getActivity().getContentResolver().query(screenshotUri, null, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					name = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}

		// Keeps only the text after the last separator, so "file:/sdcard/shot.png" is reported as
		// "shot.png". A name without a separator is kept whole.
		int separatorIndex = name.lastIndexOf(File.separator);
		if (separatorIndex != -1)
			name = name.substring(separatorIndex + 1);

		int trainingSize = BitmapUtils.countTrainingSamples(getActivity());
		WindowBounds usableWindowBounds = WindowBounds.fromActivity(getActivity());
		String strippedOSVersion = Build.VERSION.RELEASE;
		// The usable window's right and bottom edges are reported as width by height, for example
		// "1080x2200".
		String resolution = String.format(Locale.getDefault(), "%dx%d", usableWindowBounds.getRight(), usableWindowBounds.getBottom());

		String emailSubject = "Error Importing Screenshot";
		String emailTemplate = "Please add screenshot support for my Android device.  My device is:\n" +
				"Manufacturer: %s\n" +
				"Product: %s\n" +
				"Model: %s\n" +
				"Android Version: %s\n" +
				"Useable Device Width/Height: %s\n" +
				"Snap Assist: Prinotia Version: %s\n" +
				"Prinotia Version: %s\n" +
				"Filename: %s\n" +
				"Training Size: %s\n" +
				"Unknown Tile Count: %s\n" +
				"Density: %s\n" +
				"Server OCR Enabled: %s\n" +
				"Force Server OCR Enabled: %s\n" +
				"Support Identifier: sc_android_prinotia\n" +
				"\n" +
				"Any other notes?: ";

		String prinotiaInstallationVersion = getPrinotiaVersion();
		String trainingSizeString = String.format(Locale.getDefault(), "%d", trainingSize);
		float density = getResources().getDisplayMetrics().density;
		boolean isServerOCREnabled = Preferences.isUseServerOCR(getActivity().getApplicationContext());
		boolean isServerOCRForced = Preferences.isForceServerOCR(getActivity().getApplicationContext());

		// The 13 values fill the 13 %s slots in template order; %s prints the int, float and
		// boolean values through their string form.
		String emailMessage = String.format(emailTemplate, Build.MANUFACTURER, Build.PRODUCT, Build.MODEL, strippedOSVersion, resolution, prinotiaVersion, prinotiaInstallationVersion, name, trainingSizeString, unknownTileCount, density, isServerOCREnabled, isServerOCRForced);

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@vendor.example" });
		intent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
		intent.putExtra(Intent.EXTRA_TEXT, emailMessage);

		// Lets the receiving mail app read the attached screenshot URI without holding its own
		// permission.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		Uri emailScreenshot = screenshotUri;
		// Android forbids sharing raw file: URIs with other apps, so file paths are wrapped in a
		// content URI from the FileProvider. The path is taken after the "file:/" prefix, and %20
		// is turned back into a space.
		if (emailScreenshot.toString().startsWith("file:/")) {
			String path = emailScreenshot.toString().substring("file:/".length()).replace("%20", " ");
			File file = new File(path);
			emailScreenshot = FileProvider.getUriForFile(getActivity(), this.getString(R.string.fileprovider_authority), file);
		}

		intent.putExtra(Intent.EXTRA_STREAM, emailScreenshot);

		try {
			// Wrapping the intent in a chooser lets the user pick the mail app. If no app can
			// handle it, the exception is caught and a toast is shown instead.
			getActivity().startActivity(Intent.createChooser(intent, "Send mail..."));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(getActivity(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Looks up the version name of the package reported by OverlayLauncher.getPrinotiaPackage, or
	 * returns "Not installed" when that package is absent.
	 */
	public String getPrinotiaVersion() {
		String prinotiaPackage = OverlayLauncher.getPrinotiaPackage(getActivity().getApplicationContext());
		PackageManager manager = getActivity().getPackageManager();
		String prinotiaVersion;
		try {
			PackageInfo info = manager.getPackageInfo(prinotiaPackage, 0);
			prinotiaVersion = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			prinotiaVersion = "Not installed";
		}

		return prinotiaVersion;
	}
}
