// Stand-in for the device's WebView engine: runs a page's <script> blocks with Rhino and binds the
// objects given to addJavascriptInterface, so the page's calls reach them.
package stubhost;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

@Implements(WebView.class)
public class RhinoWebView extends ShadowWebView {
	private static final String ASSET = "file:///android_asset/";
	/**
	 * Only inline script bodies run here; a src attribute is ignored and pages get no DOM, unlike
	 * the device WebView.
	 */
	private static final Pattern SCRIPT = Pattern.compile("(?is)<script[^>]*>(.*?)</script>");
	private final Map<String, Object> bound = new LinkedHashMap<>();
	private Scriptable scope;

	@Implementation
	protected void addJavascriptInterface(Object object, String name) {
		super.addJavascriptInterface(object, name);
		bound.put(name, object);
	}

	@Implementation
	protected void loadUrl(String url) {
		super.loadUrl(url);
		if (url.startsWith("javascript:")) {
			run(url.substring("javascript:".length()));
		} else if (url.startsWith(ASSET)) {
			String page;
			try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(url.substring(ASSET.length()))) {
				page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			try (Context cx = enter()) {
				scope = cx.initStandardObjects();
				for (Map.Entry<String, Object> e : bound.entrySet()) {
					// All public methods become callable from the page, unlike WebView, which
					// exposes only @JavascriptInterface methods.
					ScriptableObject.putProperty(scope, e.getKey(), Context.javaToJS(e.getValue(), scope));
				}
			}
			Matcher m = SCRIPT.matcher(page);
			while (m.find()) {
				run(m.group(1));
			}
			WebView view = (WebView) realView;
			new Handler(Looper.getMainLooper()).post(() -> {
				WebViewClient client = getWebViewClient();
				if (client != null) client.onPageFinished(view, url);
			});
		}
	}

	private void run(String js) {
		try (Context cx = enter()) {
			cx.evaluateString(scope, js, "page", 1, null);
		}
	}

	private static Context enter() {
		Context cx = Context.enter();
		cx.setOptimizationLevel(-1);
		cx.setLanguageVersion(Context.VERSION_ES6);
		return cx;
	}
}
