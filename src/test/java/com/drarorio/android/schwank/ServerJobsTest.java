/*
 * Runs the app's network jobs against StubServer and checks both the screens and what the stub
 * recorded: the launch report, the version check and its update dialog, the news list and detail,
 * the contact form, and the parser on bodies it rejects. Each test launches through Screens and
 * waits on a screen or loader condition while background work finishes.
 */
package com.drarorio.android.schwank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubhost.StubServer;

/** Jobs that talk to the outside servers, run against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

	@Before
	public void server() {
		// start does nothing once the listeners run, and reset clears the records, the feed body
		// and the published version, so no test sees another's requests.
		StubServer.start();
		StubServer.reset();
	}

	@Test
	public void launchIsReportedWithTheAppsCounter() {
		SchwankActivity activity = Screens.launch();
		// The "" prefix turns a missing id into "null", so the lookup key is never null, which the
		// ConcurrentHashMap behind launchCounters would reject with an exception.
		String id = "" + Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		Screens.waitFor(() -> StubServer.launchCounters().containsKey(id));

		// The stub keeps the last counter per id, so the value sent must equal the stored
		// launch_counter preference.
		int counter = PreferenceManager.getDefaultSharedPreferences(activity).getInt("launch_counter", 0);
		assertEquals(Integer.valueOf(counter), StubServer.launchCounters().get(id));
	}

	@Test
	public void newerVersionAsksToUpdateAndOpensTheLink() {
		for (String same : new String[] {"1.0", "1.0-beta"}) {
			StubServer.publishVersion(same);
			Screens.launch();
			// The check counts as done once mCTrackerTask is null; idle(0) then runs anything it
			// posted, so a dialog would already exist when it is checked.
			Screens.waitFor(() -> CTrackerUtils.mCTrackerTask == null);
			Screens.idle(0);
			assertNull(same + ": no dialog", ShadowAlertDialog.getLatestAlertDialog());
		}
		// Both loop launches count, since reset ran only in @Before, giving ["https", "https"].
		assertEquals("the check goes over https", Collections.nCopies(2, "https"), StubServer.versionChecks());

		StubServer.publishVersion("1.1");
		SchwankActivity activity = Screens.launch();
		Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Hinweis!", shadowOf(dialog).getTitle().toString());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle(0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(StubServer.LINK, intent.getDataString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void newsListsTheFeedAndShowsAnItem() {
		SchwankActivity activity = openNews();
		// With no serveFeed body the stub answers with stubs/news.xml, so the row count and texts
		// below come from that file.
		Screens.waitFor(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);

		ListView list = (ListView) activity.findViewById(R.id.list);
		assertEquals(3, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("Neue Broschüre zur Hallenhe...", text(first, R.id.newsList_txtNewsTitle));
		assertEquals("12.03.2024", text(first, R.id.newsList_txtDate));

		// Position 1 is the second feed item; it opens the detail screen, number 6.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Screens.idle(0);
		assertEquals(6, Screens.top(activity));
		assertEquals("Messe im Herbst", Screens.text(activity, R.id.newsList_txtNewsTitle));
		assertEquals("05.02.2024", Screens.text(activity, R.id.newsList_txtDate));
		assertTrue(Screens.text(activity, R.id.newsList_txtNewsText).startsWith("Besuchen Sie uns im Herbst"));
	}

	@Test
	public void contactFormMarksBadFieldsAndSendsAValidOne() {
		SchwankActivity activity = Screens.launch();
		activity.findViewById(R.id.header_contact_button).performClick();
		Screens.idle(0);
		assertEquals(11, Screens.top(activity));

		set(activity, R.id.editTextNachname, "Muster");
		set(activity, R.id.editTextEmail, "keine-adresse");
		set(activity, R.id.editTextFeedback, "Bitte um Rückruf");
		// Vorname is empty and the address lacks an @; since the stub records no form, these
		// checks happen before any request.
		send(activity);
		Screens.waitFor(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
		assertTrue(required(activity, R.id.editTextVorname));
		assertTrue(required(activity, R.id.editTextEmail));
		assertTrue(!required(activity, R.id.editTextNachname) && !required(activity, R.id.editTextFeedback));
		assertEquals(11, Screens.top(activity));
		assertTrue(StubServer.contactForms().isEmpty());

		set(activity, R.id.editTextVorname, "Erika");
		set(activity, R.id.editTextEmail, "erika@example.org");
		// With the listeners stopped the send cannot reach the stub, so the form stays and no
		// toast shows; after start the same form goes through.
		StubServer.stop();
		send(activity);
		Screens.waitFor(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
		assertEquals("not sent: the form stays", 11, Screens.top(activity));
		assertNull(ShadowToast.getTextOfLatestToast());
		StubServer.start();
		send(activity);
		Screens.waitFor(() -> Screens.top(activity) == 2);
		Screens.idle(0);
		assertEquals(activity.getString(R.string.mail_send), ShadowToast.getTextOfLatestToast());
		assertEquals(1, StubServer.contactForms().size());
		// The stub URL-decodes the POST body, so a key sent as fld%5BVorname%5D is stored as
		// fld[Vorname].
		Map<String, String> form = StubServer.contactForms().get(0);
		assertEquals("Erika", form.get("fld[Vorname]"));
		assertEquals("Muster", form.get("fld[Nachname]"));
		assertEquals("erika@example.org", form.get("fld[E-Mail]"));
		assertEquals("Bitte um Rückruf", form.get("fld[Nachricht]"));
	}

	@Test
	public void bodiesThatAreNoSuchXmlThrowAndTheNewsScreenKeepsLoading() {
		DrarorioParser parser = new DrarorioParser(Screens.launch());
		StubServer.serveFeed("<news/>");
		// From the stub the first URL gets "OK" as plain text (recording counter 1 for the empty
		// id), the second a 404 with no body and the third "<news/>"; each must end in
		// TypeException.
		for (String url : new String[] {"https://tracker.example/index.php?command=CSCcount&counter=1",
				"http://www.vendor.example/fehlt", "http://www.vendor.example/external/news/?lang=de"}) {
			try {
				parser.getDataFromUrl(url);
				fail(url);
			} catch (DrarorioParser.TypeException expected) {
			}
		}

		StubServer.serveFeed("<news><item><title>abgebrochen");
		SchwankActivity activity = openNews();
		Fragment news = activity.getSupportFragmentManager().findFragmentById(R.id.framelayout_content);
		// The progress bar never hides for a broken feed, so the end of loading is taken from
		// loader 1 existing with none still running.
		Screens.waitFor(() -> news.getLoaderManager().getLoader(1) != null && !news.getLoaderManager().hasRunningLoaders());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
		assertNull(((ListView) activity.findViewById(R.id.list)).getAdapter());
	}

	private static SchwankActivity openNews() {
		SchwankActivity activity = Screens.launch();
		activity.findViewById(R.id.header_menu_button).performClick();
		activity.findViewById(R.id.menu_categoryText3).performClick();
		Screens.idle(0);
		assertEquals(3, Screens.top(activity));
		return activity;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void set(SchwankActivity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static void send(SchwankActivity activity) {
		activity.findViewById(R.id.send_contact).performClick();
	}

	/**
	 * True only when the background was inflated from rounded_contact_form_edittext_required; any
	 * other resource, or a drawable not made from one, gives false.
	 */
	private static boolean required(SchwankActivity activity, int id) {
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId()
				== R.drawable.rounded_contact_form_edittext_required;
	}
}
