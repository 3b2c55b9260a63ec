/*
 * Builds the main menu and wires each menu TextView to SchwankActivity.gotoCategory with one of
 * the category constants declared here. Other screens, such as the product list, use the same
 * constants as screen identifiers. The menu adapts to the device language: English shows the
 * contact entry and hides news, and every other language does the reverse. whereIam is static, so
 * all instances share one current-category value, starting at RECHNERAUSWAHL.
 */
package com.drarorio.android.schwank;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Locale;

public class MenuFragment extends Fragment {

	private SchwankActivity mainactivity;

	public static final int RECHNERAUSWAHL   = 1;
	public static final int INFO             = 2;
	public static final int NEWS             = 3; // news
	public static final int RECHNER_NEUBAU      = 4;
	public static final int RECHNER_SANIERUNG   = 5;
	public static final int NEWS_DETAILS        = 6;
	public static final int LOCATION            = 7;
	public static final int RECHNER_ERGEBNIS    = 8;
	
	public static final int INFO_UEBER_SCHWANK  = 9;
	public static final int INFO_IMPRINT        = 10;
	public static final int INFO_CONTACT        = 11;
	public static final int INFO_PRODUCTS       = 12;
	public static final int INFO_PRODUCTS_DETAILS= 13;
	public static final int RECHNER_ERGEBNIS_NEUBAU   = 14;
	public static final int CONTACT           = 15;
	
	/**
	 * Equals the highest constant, CONTACT (15). nameView is sized COUNT_CATEGORY + 1 so each
	 * constant can index it directly, leaving slot 0 unused; a new constant above 15 used as an
	 * index would need this raised.
	 */
	public static final int COUNT_CATEGORY = 15;

	public static int whereIam = RECHNERAUSWAHL;

	/**
	 * Only the slots for RECHNERAUSWAHL, INFO, NEWS and CONTACT are filled in onCreateView; all
	 * other slots stay null.
	 */
	TextView[] nameView = new TextView[COUNT_CATEGORY + 1]; 


	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_menu, container, false);

		mainactivity = (SchwankActivity) getActivity();

		nameView[RECHNERAUSWAHL] = (TextView) v.findViewById(R.id.menu_categoryText1); 
		nameView[RECHNERAUSWAHL].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mainactivity.gotoCategory(RECHNERAUSWAHL, true);
			}
		});
		
		nameView[INFO] = (TextView) v.findViewById(R.id.menu_categoryText2); 
		nameView[INFO].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mainactivity.gotoCategory(INFO, true);
			}
		});
		
		nameView[NEWS] = (TextView) v.findViewById(R.id.menu_categoryText3); 
		nameView[NEWS].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mainactivity.gotoCategory(NEWS, true);
			}
		});
		
		// The fourth entry is stored under the CONTACT slot but navigates to INFO_CONTACT (11), so
		// it opens the info contact screen rather than category 15.
		nameView[CONTACT] = (TextView) v.findViewById(R.id.menu_categoryText4); 
		nameView[CONTACT].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mainactivity.gotoCategory(INFO_CONTACT, true);
			}
		});
		
		// The locale is read when the view is created, so a language change shows only once the
		// view is rebuilt. getLanguage returns only the language part, so en-US and en-GB both
		// match "en".
		Locale locale = mainactivity.getResources().getConfiguration().locale; 
		String language = locale.getLanguage();
		if (language.contentEquals("en")){
			nameView[CONTACT].setVisibility(View.VISIBLE);
			nameView[NEWS].setVisibility(View.GONE);
		} else { 
			nameView[CONTACT].setVisibility(View.GONE);
			nameView[NEWS].setVisibility(View.VISIBLE);
		}

		return v;
	}


	@Override
	public void onStart() {
		
		super.onStart();
	
		
	}
	





}
