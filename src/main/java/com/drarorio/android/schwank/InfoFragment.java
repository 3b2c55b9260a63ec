/*
 * Sets the shared header's title and sends each of four buttons to its screen through
 * SchwankActivity.gotoCategory. It hides the contact entry under English and shows a one-time
 * toast after a contact message has been sent.
 */
package com.drarorio.android.schwank;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.Locale;

/**
 * @brief Fragment for the info menu (about, downloads, contact, imprint).
 * 
 */
public class InfoFragment extends Fragment {

	private SchwankActivity mainactivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_info, container, false);
		mainactivity = (SchwankActivity) getActivity();

		// The header is a separate fragment found by id in the activity, so it must already be
		// attached when this view is created.
		HeaderFragment header = (HeaderFragment) getActivity()
				.getSupportFragmentManager().findFragmentById(
						R.id.fragment_header);
		header.setText(this.getResources().getString(R.string.headline_info));

		ImageView berechnen_about_schwank = (ImageView) v
				.findViewById(R.id.berechnen_about_schwank);
		berechnen_about_schwank.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mainactivity.gotoCategory(MenuFragment.INFO_UEBER_SCHWANK, true);
			}
		});

		ImageView berechnen_downloads = (ImageView) v
				.findViewById(R.id.berechnen_downloads);
		berechnen_downloads.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mainactivity.gotoCategory(MenuFragment.INFO_PRODUCTS, true);

			}
		});

		ImageView berechnen_contact = (ImageView) v
				.findViewById(R.id.berechnen_contact);
		berechnen_contact.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mainactivity.gotoCategory(MenuFragment.INFO_CONTACT, true);
			}
		});

		ImageView berechnen_imprint = (ImageView) v
				.findViewById(R.id.berechnen_imprint);
		berechnen_imprint.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mainactivity.gotoCategory(MenuFragment.INFO_IMPRINT, true);
			}
		});

		// Only the language code is compared, so every English locale hides the contact button,
		// whatever its country.
		Locale locale = mainactivity.getResources().getConfiguration().locale;

		if (locale.getLanguage().contentEquals("en")) {
			berechnen_contact.setVisibility(View.GONE);
		} else {
			berechnen_contact.setVisibility(View.VISIBLE);
		}

		// Resetting mailSend here makes the toast appear only once, on the first info menu shown
		// after a successful post.
		if (Exchanger.mailSend > 0) {

			Toast.makeText(
					getActivity(),
					getActivity().getResources().getString(R.string.mail_send),
					Toast.LENGTH_SHORT).show();
			Exchanger.mailSend = 0;
		}

		return v;
	}
}
