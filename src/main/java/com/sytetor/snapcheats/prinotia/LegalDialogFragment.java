/*
 * Builds a non-cancellable dialog that shows the EULA text read from a raw resource, a privacy
 * link and an accept button. onCreate sets the frameless style, blocks cancellation and logs the
 * screen, then onCreateView fills the layout. readEulaText loads the whole resource into one
 * string, and only the accept button dismisses the dialog.
 */
package com.sytetor.snapcheats.prinotia;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import analytics.Analytics;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LegalDialogFragment extends DialogFragment
{
	/**
	 * Screen name passed to analytics when the dialog is created.
	 */
	private static String dialogTag = "Legal Dialog";

	/**
	 * Reads the resource line by line and adds '\n' after each line, so the result always ends
	 * with a newline unless the read fails.
	 */
	private static String readEulaText(Activity activity)
	{
		InputStream inputStream = activity.getResources().openRawResource(R.raw.eula);
		InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
		BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
		StringBuilder text = new StringBuilder();

		try
		{
			String line;
			while ((line = bufferedReader.readLine()) != null)
			{
				text.append(line);
				text.append('\n');
			}
		}
		catch (IOException e)
		{
			// On a read failure the message is appended after any lines already read, so the
			// dialog still shows partial text.
			text.append("Error reading EULA File");
		}
		finally
		{
			try
			{
				// Closes the reader chain down to the raw resource stream.
				bufferedReader.close();
			}
			catch (IOException e)
			{
			}
		}

		return text.toString();
	}

	public static LegalDialogFragment newInstance()
	{
		return new LegalDialogFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_FRAME, R.style.SnapDialogStyle);
		// Back presses and outside touches cannot close it; the accept button is the way out.
		setCancelable(false);

		Analytics.logScreen(getActivity(), dialogTag);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_legal_dialog, container, false);

		TextView privacyLinkTextView = view.findViewById(R.id.legalPrivacyLink);
		// Gives this plain TextView the theme's link color so it reads as a tappable link.
		privacyLinkTextView.setTextColor(privacyLinkTextView.getLinkTextColors().getDefaultColor());
		privacyLinkTextView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://www.vendor.example/privacy/apps"));
				getActivity().startActivity(intent);
			}
		});

		TextView legalTextView = view.findViewById(R.id.eula_text);
		// The resource is read on the calling thread each time the view is created.
		legalTextView.setText(readEulaText(getActivity()));

		Button accept_button = view.findViewById(R.id.accept_button);
		accept_button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});

		return view;
	}
}
