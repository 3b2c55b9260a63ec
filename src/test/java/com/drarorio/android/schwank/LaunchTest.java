/*
 * Launches the app once and checks that it opens on screen 1, with the calculator selection
 * headline in the header, and that the launch counter in the default preferences reads 2.
 */
package com.drarorio.android.schwank;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launchShowsCalculatorSelectionAndCountsTheLaunch() {
		SchwankActivity activity = Screens.launch();

		assertEquals(1, Screens.top(activity));
		assertEquals(activity.getString(R.string.headline_rechnerauswahl), Screens.text(activity, R.id.header_text));
		// the version check on resume and the start task's report each count one launch
		assertEquals(2, PreferenceManager.getDefaultSharedPreferences(activity).getInt("launch_counter", 0));
	}
}
