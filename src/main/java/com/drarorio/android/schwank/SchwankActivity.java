/*
 * Hosts one content area, framelayout_content, and swaps fragments into it by numeric category
 * from MenuFragment. It keeps its own Stack of those categories, which drives both the header back
 * button and the hardware back key. onCreate wires the header menu and back buttons, then opens
 * the calculator selection as the first entry. On the first creation in a process, a StartListener
 * task keeps a loading screen up and reveals the content when it finishes, marking
 * Exchanger.wasStarted so later creations skip it. It also offers handlers that take a clicked
 * view, for expandable result sections and info dialogs.
 */
package com.drarorio.android.schwank;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tjerkw.slideexpandable.library.ExpandCollapseAnimation;

import java.util.HashMap;
import java.util.Stack;

public class SchwankActivity extends FragmentActivity implements NavigationInterface {

	private FragmentManager fragmentManager;

	public int loadedProjectId = -1;

	// HashMap itemDetails
	public HashMap<String, String> itemDetails;

	// fragment stack
	public Stack<Integer> fragmentstack;

	// loader
	private LinearLayout defaultScreen;
	private RelativeLayout content;
	private Exchanger app;

	// menubutton
	private ImageButton menubutton;
	private LinearLayout menulist;

	// header information button
	private ImageView header_info_button;

	private ImageView header_back_button;

	@SuppressLint("UseSparseArrays")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		this.app = Exchanger.getInstance(this);

		// Stored in a static field, so every onCreate replaces it with a fresh Typeface, including
		// recreation after a configuration change.
		Exchanger.font = Typeface.createFromAsset(getAssets(), "arial.ttf");

		// Each onCreate replaces the static map with an empty one, dropping any entries stored
		// there before.
		Exchanger.outputDataSanierung = new HashMap<>();

		this.setContentView(R.layout.activity_schwank);

		content = (RelativeLayout) findViewById(R.id.content);

		defaultScreen = (LinearLayout) findViewById(R.id.defaultScreen);

		// wasStarted is static, so only the first creation in a process runs the loader; a
		// recreated activity shows the content at once and hides the loading screen.
		if (!Exchanger.wasStarted) {
			StartListener startTask = new StartListener();
			startTask.execute();	
		}else{
			content.setVisibility(RelativeLayout.VISIBLE);
			defaultScreen.setVisibility(LinearLayout.GONE);
		}
		
		// Must exist before the gotoCategory call at the end of onCreate pushes onto it; both back
		// handlers read it as well.
		fragmentstack = new Stack<Integer>();

		final Animation fadeInAnimation = AnimationUtils
				.loadAnimation(this, R.anim.menu_fade_in_anim);

		this.menubutton = (ImageButton) findViewById(R.id.header_menu_button);

		this.menulist = (LinearLayout) findViewById(R.id.fragment_menu_list);

		this.menubutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A GONE menu is shown with the fade-in; any other state, VISIBLE or INVISIBLE,
				// hides it with no animation.
				if (menulist.getVisibility() == LinearLayout.GONE) {

					menulist.setVisibility(LinearLayout.VISIBLE);

					menulist.startAnimation(fadeInAnimation);

				} else {
					menulist.setVisibility(LinearLayout.GONE);
				}

			}
		});

		this.header_info_button = (ImageView) findViewById(R.id.header_info_button);

		this.header_back_button = (ImageView) findViewById(R.id.header_back_button);

		header_back_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Needs at least two entries. The top is the current screen and is discarded, then
				// the previous one is popped too, because gotoCategory pushes it again.
				if (!fragmentstack.isEmpty() && fragmentstack.size() > 1) {

					fragmentstack.pop();

					gotoCategory(fragmentstack.pop(), true);

				}

			}
		});

		// Must be assigned before the gotoCategory call below, which begins its transaction on
		// this manager.
		this.fragmentManager = getSupportFragmentManager();

		// The start screen becomes the bottom stack entry, so back from it reaches the else branch
		// in onBackPressed and finishes the activity.
		this.gotoCategory(MenuFragment.RECHNERAUSWAHL, false);

	}

	@Override
	public void onResume() {
		super.onResume();

		CTrackerUtils.cTrackerCounter(this);
	}

	/**
	 * Keeps the map reference itself; getNewsItemDetails returns that same object, or null if
	 * nothing was set yet.
	 */
	public void setItemDetails(HashMap<String, String> d) {

		itemDetails = d;
	}

	public HashMap<String, String> getNewsItemDetails() {

		return itemDetails;
	}

	@Override
	public void onBackPressed() {

		// Example: with [RECHNERAUSWAHL, NEWS, NEWS_DETAILS], NEWS_DETAILS and NEWS are popped and
		// gotoCategory(NEWS) pushes NEWS again, leaving [RECHNERAUSWAHL, NEWS]. super is not
		// called, so navigation follows fragmentstack alone, and one entry left means the activity
		// finishes.
		if (!fragmentstack.isEmpty() && fragmentstack.size() > 1) {

			fragmentstack.pop();

			Integer fragmentId = fragmentstack.pop();

			Log.i("fragmentId", String.valueOf(fragmentId));

			Log.i("RECHNERAUSWAHL", String.valueOf(MenuFragment.RECHNERAUSWAHL));

			gotoCategory(fragmentId, true);
		} else {

			finish();
		}

	}

	@Override
	public void gotoCategory(int category, boolean history) {

		// Each known category replaces the content fragment with a new instance and pushes the
		// category, so the stack top names the screen shown. An unknown value pushes and replaces
		// nothing, but still hides the menu and commits an empty transaction.
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();

		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

		// Defaults for every screen are back visible and info hidden; the cases below override
		// these.
		this.header_back_button.setVisibility(View.VISIBLE);

		this.header_info_button.setVisibility(View.GONE);

		switch (category) {

		case MenuFragment.RECHNERAUSWAHL:

			// The start screen has no earlier screen to return to.
			this.header_back_button.setVisibility(View.GONE);

			fragmentstack.push(MenuFragment.RECHNERAUSWAHL);

			CalculatorSelectionFragment fragment_rechnerauswahl = new CalculatorSelectionFragment();

			fragmentTransaction.replace(R.id.framelayout_content,
					fragment_rechnerauswahl);

			break;

		case MenuFragment.INFO:

			fragmentstack.push(MenuFragment.INFO);

			InfoFragment fragment = new InfoFragment();

			fragmentTransaction.replace(R.id.framelayout_content, fragment);

			break;

		case MenuFragment.NEWS:

			fragmentstack.push(MenuFragment.NEWS);

			NewsFragment fragment_news = new NewsFragment();

			fragmentTransaction.replace(R.id.framelayout_content, fragment_news);

			break;

		case MenuFragment.RECHNER_NEUBAU:

			fragmentstack.push(MenuFragment.RECHNER_NEUBAU);

			RechnerFragmentNeubau fragment_rechner = new RechnerFragmentNeubau();

			fragmentTransaction.replace(R.id.framelayout_content,
					fragment_rechner);

			break;

		case MenuFragment.RECHNER_SANIERUNG:

			fragmentstack.push(MenuFragment.RECHNER_SANIERUNG);

			RechnerFragmentSanierung fragment_rechner_sanierung = new RechnerFragmentSanierung();

			fragmentTransaction.replace(R.id.framelayout_content,
					fragment_rechner_sanierung);

			break;

		case MenuFragment.NEWS_DETAILS:

			fragmentstack.push(MenuFragment.NEWS_DETAILS);

			NewsFragmentDetails fragment_news_details = new NewsFragmentDetails();

			fragmentTransaction.replace(R.id.framelayout_content,
					fragment_news_details);

			break;

		case MenuFragment.LOCATION:

			fragmentstack.push(MenuFragment.LOCATION);

			LocationFragment fragment_location = new LocationFragment();

			fragmentTransaction.replace(R.id.framelayout_content,
					fragment_location);

			break;

		case MenuFragment.RECHNER_ERGEBNIS:

			// Only the two result screens show the info button.
			this.header_info_button.setVisibility(View.VISIBLE);

			fragmentstack.push(MenuFragment.RECHNER_ERGEBNIS);

			RechnerFragmentErgebnis fragment_rechnerergebnis = new RechnerFragmentErgebnis();

			fragmentTransaction.replace(R.id.framelayout_content,
					fragment_rechnerergebnis);
			break;

		case MenuFragment.RECHNER_ERGEBNIS_NEUBAU:
			this.header_info_button.setVisibility(View.VISIBLE);

			fragmentstack
					.push(MenuFragment.RECHNER_ERGEBNIS_NEUBAU);

			RechnerFragmentErgebnisNeubau fragment_rechnerergebnisneubau = new RechnerFragmentErgebnisNeubau();

			fragmentTransaction.replace(R.id.framelayout_content,
					fragment_rechnerergebnisneubau);
			break;

		case MenuFragment.INFO_UEBER_SCHWANK:

			fragmentstack.push(MenuFragment.INFO_UEBER_SCHWANK);

			InfoFragmentUeberSchwank fragment_about = new InfoFragmentUeberSchwank();

			fragmentTransaction.replace(R.id.framelayout_content,
					fragment_about);

			break;
		case MenuFragment.INFO_IMPRINT:

			fragmentstack.push(MenuFragment.INFO_IMPRINT);

			InfoFragmentImprint fragment_imprint = new InfoFragmentImprint();

			fragmentTransaction.replace(R.id.framelayout_content,
					fragment_imprint);

			break;
		case MenuFragment.INFO_CONTACT:

			fragmentstack.push(MenuFragment.INFO_CONTACT);

			InfoFragmentContact fragment_contact = new InfoFragmentContact();

			fragmentTransaction.replace(R.id.framelayout_content,
					fragment_contact);

			break;
		case MenuFragment.INFO_PRODUCTS:

			fragmentstack.push(MenuFragment.INFO_PRODUCTS);

			InfoFragmentProducts fragment_products = new InfoFragmentProducts();

			fragmentTransaction.replace(R.id.framelayout_content,
					fragment_products);

			break;

		case MenuFragment.INFO_PRODUCTS_DETAILS:

			fragmentstack.push(MenuFragment.INFO_PRODUCTS_DETAILS);

			InfoFragmentProductsDetails fragment_product_details = new InfoFragmentProductsDetails();

			fragmentTransaction.replace(R.id.framelayout_content,
					fragment_product_details);

			break;
		}

		// Closes the dropdown after any navigation, whether it came from the menu or from back.
		this.menulist.setVisibility(View.GONE);

		// Each call adds a FragmentManager back stack entry, back navigation included, because
		// onBackPressed moves by calling this method again rather than popping that stack.
		fragmentTransaction.addToBackStack(null);

		fragmentTransaction.commit();


	}

	/**
	 * Accordion for three sections that findViewById must locate in the current layout. A tap on a
	 * click area collapses its section if isShown, otherwise expands it and hides the other two at
	 * once without animation. isShown also needs every ancestor visible, so a section under a
	 * hidden parent counts as hidden and gets expanded.
	 */
	public void resultPerformExpandToggle(View v) {

		Log.i("ExpandToggle", "true");

		final LinearLayout list_expandable1 = (LinearLayout) findViewById(R.id.list_expandable1);
		final LinearLayout list_expandable2 = (LinearLayout) findViewById(R.id.list_expandable2);
		final LinearLayout list_expandable3 = (LinearLayout) findViewById(R.id.list_expandable3);

		// animation duration 330, type 1 = collapse, 0 = expand
		switch (v.getId()) {
		case R.id.list_clickarea1:

			if (list_expandable1.isShown()) {
				ExpandCollapseAnimation collapseAnimation = new ExpandCollapseAnimation(
						list_expandable1,
						330,
						1);
				list_expandable1.startAnimation(collapseAnimation);
			} else {
				ExpandCollapseAnimation expandAnimation = new ExpandCollapseAnimation(
						list_expandable1,
						330,
						0);
				list_expandable1.startAnimation(expandAnimation);

				list_expandable2.setVisibility(View.GONE);

				list_expandable3.setVisibility(View.GONE);
			}

			break;
		case R.id.list_clickarea2:
			if (list_expandable2.isShown()) {
				ExpandCollapseAnimation collapseAnimation = new ExpandCollapseAnimation(
						list_expandable2,
						330,
						1);
				list_expandable2.startAnimation(collapseAnimation);
			} else {
				ExpandCollapseAnimation expandAnimation = new ExpandCollapseAnimation(
						list_expandable2,
						330,
						0);
				list_expandable2.startAnimation(expandAnimation);

				if (list_expandable1 != null) {
					list_expandable1.setVisibility(View.GONE);
				}

				list_expandable3.setVisibility(View.GONE);
			}
			break;
		case R.id.list_clickarea3:
			if (list_expandable3.isShown()) {
				ExpandCollapseAnimation collapseAnimation = new ExpandCollapseAnimation(
						list_expandable3,
						330,
						1);
				list_expandable3.startAnimation(collapseAnimation);
			} else {
				ExpandCollapseAnimation expandAnimation = new ExpandCollapseAnimation(
						list_expandable3,
						330,
						0);
				list_expandable3.startAnimation(expandAnimation);

				if (list_expandable1 != null) {
					list_expandable1.setVisibility(View.GONE);
				}

				list_expandable2.setVisibility(View.GONE);
			}

			break;
		}

	}

	/**
	 * The tapped image's id picks the title and message strings, each shown with an OK button. An
	 * id not listed leaves alert null, so nothing is shown.
	 */
	public void showInfoAlert(View view) {
		AlertDialog alert = null;
		switch (view.getId()) {

		case R.id.imageDunkelstrahler:
			alert = Exchanger.getPositiveDialog(
					this,
					getResources().getString(R.string.calc_neubau_dunkelstrahler),
					getResources()
							.getString(R.string.calc_neubau_alerttext_dunkelstrahler),
					"OK");
			break;
		case R.id.imageHellstrahler:
			alert = Exchanger.getPositiveDialog(
					this,
					getResources().getString(R.string.calc_neubau_hellstrahler),
					getResources()
							.getString(R.string.calc_neubau_alerttext_hellstrahler),
					"OK");
			break;
		case R.id.imageWarmluft:
			alert = Exchanger.getPositiveDialog(this, getResources()
					.getString(R.string.calc_neubau_warmluft),
					getResources().getString(
							R.string.calc_neubau_alerttext_warmluft), "OK");
			break;
		case R.id.imageFussbodenheizung:
			alert = Exchanger.getPositiveDialog(this, getResources()
					.getString(R.string.calc_neubau_brennwertkessel),
					getResources().getString(
							R.string.calc_neubau_alerttext_fussbodenheizung), "OK");
			break;
		case R.id.imagePallets:
			alert = Exchanger.getPositiveDialog(this, getResources()
					.getString(R.string.calc_neubau_palletkessel),
					getResources().getString(
							R.string.calc_neubau_alerttext_palletkessel), "OK");
			break;
		case R.id.imageBrennwertkesselWarmluft:
			alert = Exchanger.getPositiveDialog(this, getResources()
					.getString(R.string.calc_neubau_brennwertkessel_warmluft),
					getResources().getString(
							R.string.calc_neubau_alerttext_brennwertkessel_warmluft), "OK");
			break;

		}
		if (alert != null)
			alert.show();
	}

	/**
	 * doInBackground runs off the UI thread and onPostExecute runs on the UI thread, where the
	 * views may be changed. The loop bound is positive, so the returned value is always true.
	 */
	private class StartListener extends AsyncTask<Boolean, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Boolean... data) {

			Boolean dataInit = false;

			// busy loop that delays hiding the loading screen
			for (int i = 0; i < 50000000; i++) {

				dataInit = true;

			}
			
			Log.e("Loader", "true");

			return dataInit;
		}

		@Override
		protected void onPostExecute(Boolean dataInit) {

			// Set first so that any later onCreate takes the branch that shows content directly.
			Exchanger.wasStarted = true;

			app.LounchCounter();
			
			// Content becomes visible only when the task finishes, so the loading screen covers
			// the whole delay.
			content.setVisibility(RelativeLayout.VISIBLE);

			defaultScreen.setVisibility(LinearLayout.GONE);
		}
	}

}
