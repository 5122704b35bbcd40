/*
 * Shows the first error dialog after a screenshot fails to parse, with a thumbnail and a short
 * message. The Diagnose button passes the same screenshot URI and unknown tile count to
 * DoctorDialogFragment and closes this dialog. Cancel simply closes it. Opening the dialog logs a
 * screen view and an app-flow event.
 */
package app.zenvedor;

import android.app.DialogFragment;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import analytics.Analytics;
import com.sytetor.snapcheats.prinotia.R;

public class ErrorDialogFragment extends DialogFragment {

	/**
	 * Arguments use the same keys as DoctorDialogFragment.newInstance, so onCreateView can pass
	 * them on unchanged.
	 */
	public static ErrorDialogFragment newInstance(Uri screenshotUri, int unknownTileCount) {
		ErrorDialogFragment frag = new ErrorDialogFragment();
		Bundle args = new Bundle();
		args.putString("screenshot_uri", screenshotUri.toString());
		args.putInt("unknown_tile_count", unknownTileCount);

		frag.setArguments(args);

		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unlike the doctor dialog, this one keeps the default cancelable behaviour.
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_No_Border);

		Analytics.logScreen(getActivity(), "ScreenParserErrorDialogFragment");
		Analytics.logEvent(getActivity(), "app_flow", "screenshot_error", "prinotia");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.screenshot_error_view, container, false);

		// The values are read into finals so the Diagnose listener can capture them.
		final Uri screenshotUri = Uri.parse(getArguments().getString("screenshot_uri"));
		final int unknownTileCount = getArguments().getInt("unknown_tile_count");
		Button buttonDiagnose = v.findViewById(R.id.button_diagnose_problem);
		Button buttonCancel = v.findViewById(R.id.button_error_cancel);

		Resources r = getResources();
		int w;
		int h;

		// Extra-large screens get a 256x160 dp thumbnail box and the rest get 125x175 dp,
		// converted to pixels with the display density.
		int size = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		if (size >= Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 256.0f, r.getDisplayMetrics());
			h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160.0f, r.getDisplayMetrics());
		} else {
			w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 125.0f, r.getDisplayMetrics());
			h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 175.0f, r.getDisplayMetrics());
		}

		Bitmap thumbnail = BitmapUtils.loadSampledBitmap(getActivity(), screenshotUri, w, h);

		ImageView imgScreenshotThumbnail = v.findViewById(R.id.img_screenshot_error_thumbnail);
		imgScreenshotThumbnail.setImageBitmap(thumbnail);

		buttonDiagnose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Analytics.logEvent(getActivity(), "user_action", "button_press", "diagnose");

				DialogFragment doctor = DoctorDialogFragment.newInstance(screenshotUri, unknownTileCount);
				// The doctor dialog is shown before this one is dismissed, while the fragment
				// manager is still reachable from this fragment.
				doctor.show(getFragmentManager(), "screenshot_doctor_dialog_key");

				dismiss();
			}
		});

		buttonCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});

		TextView textViewMessage = v.findViewById(R.id.txt_screenshot_error_message);
		float fontScale = getResources().getConfiguration().fontScale;

		// Message text shrinks for large font scales: 1.8 and above use popup_text, and 1.3 up to
		// 1.8 use about_button_label.
		if (fontScale >= 2.0f) {
			textViewMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.popup_text));
		} else if (fontScale >= 1.8f) {
			textViewMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.popup_text));
		} else if (fontScale >= 1.3f) {
			textViewMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.about_button_label));
		}

		return v;
	}
}
