/*
 * Starts SchwankActivity under Robolectric with Exchanger's static state cleared, and returns only
 * once the content view is visible. waitFor drives that wait and every later one by running the
 * main looper between short sleeps, so work posted from background threads gets handled. The other
 * helpers tap controls and check the alert, toast, share intent or field colours that follow.
 */
package com.drarorio.android.schwank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Test helpers: start the app as the launcher does and wait for its background work. */
final class Screens {

	static SchwankActivity launch() {
		// Static fields can keep an earlier launch's values, so they are cleared before each
		// launch.
		ReflectionHelpers.setStaticField(Exchanger.class, "instance", null);
		Exchanger.wasStarted = false;
		Exchanger.outputDataNeubau = new HashMap<Integer, String>();
		Exchanger.mailSend = 0;
		SchwankActivity activity = Robolectric.buildActivity(SchwankActivity.class).setup().get();
		waitFor(() -> activity.findViewById(R.id.content).getVisibility() == View.VISIBLE);
		return activity;
	}

	static void waitFor(BooleanSupplier condition) {
		// Up to 1000 rounds of running due main-looper tasks, checking and sleeping 10 ms gives
		// about 10 s before the test fails.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("condition not reached");
	}

	/**
	 * Advances the main looper's clock by millis and runs what falls due; idle(0) runs only what
	 * is already due.
	 */
	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Taps "berechnen" on an incomplete form: the alert shows and the screen stays. */
	static void berechnenAlerts(SchwankActivity activity, View berechnen) {
		// Noted before the tap, so the check after 10 ms shows the tap kept the same screen.
		int category = top(activity);
		berechnen.performClick();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		idle(10);
		assertEquals(category, top(activity));
		alert.dismiss();
	}

	/** Taps save (one more saved project, the saved toast), then send: returns the text of the share intent. */
	static String saveAndSend(SchwankActivity activity, int save, int send, Callable<Integer> projects) throws Exception {
		int rows = projects.call();
		activity.findViewById(save).performClick();
		assertEquals(rows + 1, (int) projects.call());
		assertEquals(activity.getString(R.string.result_sanierung_saved), ShadowToast.getTextOfLatestToast());
		activity.findViewById(send).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		return intent.getStringExtra(Intent.EXTRA_TEXT);
	}

	/** Types each value into the field and notes its background: W white (accepted), O orange. */
	static String marks(EditText field, String... values) {
		String s = "";
		for (String v : values) {
			field.setText(v);
			// For values "12" then "x" with a white then an orange background, the result is "WO";
			// a background that is not a ColorDrawable fails the cast.
			s += ((ColorDrawable) field.getBackground()).getColor()
					== field.getResources().getColor(R.color.white) ? "W" : "O";
		}
		return s;
	}

	static int top(SchwankActivity activity) {
		return activity.fragmentstack.peek();
	}
}
