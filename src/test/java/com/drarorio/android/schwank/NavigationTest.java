/*
 * Drives SchwankActivity by clicks and back presses and checks which screen number Screens.top
 * reports and what the header, menu and web view show. Each click is followed by Screens.idle(0),
 * so work posted by the click is done before the next assertion. The carousel leads to 4 and 5,
 * the menu to 1 to 3 (11 in English), and the info screen to 9 to 13.
 */
package com.drarorio.android.schwank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	private static void click(SchwankActivity a, int id) {
		a.findViewById(id).performClick();
		Screens.idle(0);
	}

	private static int shown(SchwankActivity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	@Test
	public void carouselExplainsAndOpensTheCalculators() {
		SchwankActivity a = Screens.launch();
		// The explain texts fill in after launch, so the test waits; before any tap they describe
		// the Neubau item.
		Screens.waitFor(() -> Screens.text(a, R.id.buildingtypeExplainHeader).length() > 0);
		assertEquals(a.getString(R.string.building_selector_neubau_text_head), Screens.text(a, R.id.buildingtypeExplainHeader));
		assertEquals(a.getString(R.string.building_selector_neubau_text), Screens.text(a, R.id.buildingtypeExplainText));

		((ViewGroup) a.findViewById(R.id.carousel)).getChildAt(1).performClick();
		// The texts change on the tap itself; the switch to screen 5 shows only after idling.
		assertEquals(a.getString(R.string.building_selector_sanierung_text_head), Screens.text(a, R.id.buildingtypeExplainHeader));
		assertEquals(a.getString(R.string.building_selector_sanierung_text), Screens.text(a, R.id.buildingtypeExplainText));
		Screens.idle(0);
		assertEquals(5, Screens.top(a));

		a.onBackPressed();
		Screens.idle(0);
		((ViewGroup) a.findViewById(R.id.carousel)).getChildAt(0).performClick();
		Screens.idle(0);
		assertEquals(4, Screens.top(a));
	}

	@Test
	public void menuOpensClosesAndNavigates() {
		SchwankActivity a = Screens.launch();
		click(a, R.id.header_menu_button);
		assertEquals(View.VISIBLE, shown(a, R.id.fragment_menu_list));
		click(a, R.id.header_menu_button);
		assertEquals(View.GONE, shown(a, R.id.fragment_menu_list));
		// In the default German setting the fourth menu entry is hidden.
		assertEquals(View.GONE, shown(a, R.id.menu_categoryText4));

		// Each pair holds a menu entry and the screen it opens. After each entry the menu list
		// must be hidden again.
		int[][] entries = {{R.id.menu_categoryText2, 2}, {R.id.menu_categoryText3, 3}, {R.id.menu_categoryText1, 1}};
		for (int[] entry : entries) {
			click(a, R.id.header_menu_button);
			click(a, entry[0]);
			assertEquals(entry[1], Screens.top(a));
			assertEquals(View.GONE, shown(a, R.id.fragment_menu_list));
		}
	}

	@Test
	public void backButtonAndBackKeyReturnThenFinish() {
		SchwankActivity a = Screens.launch();
		// The header back button is hidden on the start screen and is hidden again on returning
		// there.
		assertEquals(View.GONE, shown(a, R.id.header_back_button));
		click(a, R.id.header_menu_button);
		click(a, R.id.menu_categoryText2);
		click(a, R.id.berechnen_downloads);
		assertEquals(12, Screens.top(a));

		click(a, R.id.header_back_button);
		assertEquals(2, Screens.top(a));
		assertEquals(a.getString(R.string.headline_info), Screens.text(a, R.id.header_text));
		a.onBackPressed();
		Screens.idle(0);
		assertEquals(1, Screens.top(a));
		assertEquals(a.getString(R.string.headline_rechnerauswahl), Screens.text(a, R.id.header_text));
		assertEquals(View.GONE, shown(a, R.id.header_back_button));
		a.onBackPressed();
		// A back press on screen 1 finishes the activity instead of navigating.
		assertTrue(a.isFinishing());
	}

	@Test
	public void infoScreensShowTextsAndProductSheets() {
		SchwankActivity a = Screens.launch();
		click(a, R.id.header_menu_button);
		click(a, R.id.menu_categoryText2);
		click(a, R.id.berechnen_about_schwank);
		assertEquals(9, Screens.top(a));
		assertTrue(webData(a).contains(a.getString(R.string.info_ueber_schwank_text)));

		click(a, R.id.header_back_button);
		click(a, R.id.berechnen_imprint);
		assertEquals(10, Screens.top(a));
		// The imprint text reaches the web view with its newlines turned into <br /> tags.
		assertTrue(webData(a).contains(a.getString(R.string.info_impressum_text).replace("\n", "<br />")));

		click(a, R.id.header_back_button);
		click(a, R.id.berechnen_downloads);
		ListView list = a.findViewById(R.id.listProductgroups);
		// The list has one row per product_groups entry, and row 1 opens product_info_pdf entry 1,
		// so the two arrays line up by index.
		String[] groups = a.getResources().getStringArray(R.array.product_groups);
		assertEquals(groups.length, list.getCount());
		assertEquals(groups[1], list.getItemAtPosition(1));
		list.performItemClick(null, 1, 1);
		Screens.idle(0);
		assertEquals(13, Screens.top(a));
		String url = shadowOf((WebView) a.findViewById(R.id.webviewContainer)).getLastLoadedUrl();
		assertTrue(url, url.endsWith("/" + a.getResources().getStringArray(R.array.product_info_pdf)[1]));

		click(a, R.id.header_back_button);
		click(a, R.id.header_back_button);
		// Two back clicks lead from screen 13 back to the info screen, where the contact button
		// shows in German.
		assertEquals(View.VISIBLE, shown(a, R.id.berechnen_contact));
		click(a, R.id.berechnen_contact);
		assertEquals(11, Screens.top(a));
	}

	@Test
	@Config(qualifiers = "en")
	public void englishMenuOffersContactAndInfoHidesIt() {
		SchwankActivity a = Screens.launch();
		// In English the third menu entry and the contact button on the info screen are hidden,
		// and the fourth entry opens contact screen 11.
		assertEquals(View.GONE, shown(a, R.id.menu_categoryText3));
		click(a, R.id.header_menu_button);
		click(a, R.id.menu_categoryText2);
		assertEquals(View.GONE, shown(a, R.id.berechnen_contact));
		click(a, R.id.header_menu_button);
		click(a, R.id.menu_categoryText4);
		assertEquals(11, Screens.top(a));
	}

	/**
	 * Returns the HTML last passed to loadDataWithBaseURL on the shared web view.
	 */
	private static String webData(SchwankActivity a) {
		return shadowOf((WebView) a.findViewById(R.id.webviewContainer)).getLastLoadDataWithBaseURL().data;
	}
}
