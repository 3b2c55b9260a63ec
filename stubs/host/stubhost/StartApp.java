package stubhost;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.drarorio.android.schwank.R;
import com.drarorio.android.schwank.SchwankActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (host side): starts the stub server, launches SchwankActivity under Robolectric, lets
 * the loading screen finish and prints the first screen. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		StubServer.start();
		SchwankActivity activity = Robolectric.buildActivity(SchwankActivity.class).setup().get();
		for (int i = 0; i < 500 && activity.findViewById(R.id.content).getVisibility() != android.view.View.VISIBLE; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== " + text(activity, R.id.header_text) + " ==");
		System.out.println(text(activity, R.id.buildingtypeExplainHeader));
		System.out.println(text(activity, R.id.buildingtypeExplainText));
		System.out.println(text(activity, R.id.projectAmount));
	}

	private static String text(SchwankActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
