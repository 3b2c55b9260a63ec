/*
 * Wires the header's two buttons to SchwankActivity: one opens the contact screen, the other shows
 * an OK dialog whose text depends on the screen on top of the activity's fragmentstack. Other
 * fragments set their headline through setText once this fragment's view exists.
 */
package com.drarorio.android.schwank;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * @brief Fragment for the header of the app. It shows the headline and offers
 *        a contact button and an info button.
 * 
 */
public class HeaderFragment extends Fragment {

	private SchwankActivity mainactivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_header, container);

		mainactivity = (SchwankActivity) getActivity();

		ImageView header_contact_button = (ImageView) v
				.findViewById(R.id.header_contact_button);
		header_contact_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mainactivity.gotoCategory(MenuFragment.INFO_CONTACT, true);
			}
		});
		
		ImageView header_info_button = (ImageView) v
				.findViewById(R.id.header_info_button);
		header_info_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String message = "";
				// Treats the last entry of fragmentstack as the screen on show, so an empty stack
				// throws here. Screens other than the two result screens get an empty message, and
				// the dialog then shows only its title.
				int currentFragmentId = mainactivity.fragmentstack
						.get(mainactivity.fragmentstack.size() - 1);

				if (currentFragmentId == MenuFragment.RECHNER_ERGEBNIS) {
					message = mainactivity.getResources().getString(
							R.string.info_text_sanierung);
				} else if (currentFragmentId == MenuFragment.RECHNER_ERGEBNIS_NEUBAU) {
					message = mainactivity.getResources().getString(
							R.string.info_text_neubau);
				}

				String title = mainactivity.getResources().getString(
						R.string.info_title);

				AlertDialog alertDialogInfo = Exchanger.getPositiveDialog(
						mainactivity, title, message, "OK");
				alertDialogInfo.show();

			}
		});
		

		return v;
	}

	/**
	 * Works only after onCreateView has run, since getView() returns null before that.
	 */
	public void setText(String headline) {

		TextView header_text = (TextView) getView().findViewById(
				R.id.header_text);
		header_text.setText(headline);
	}

}
