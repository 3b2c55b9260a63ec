/*
 * Sets the header title, then shows the imprint text from string resources in a WebView. Newlines
 * become <br /> tags so line breaks survive HTML rendering, and the text is inserted unescaped, so
 * any markup in the resource is rendered.
 */
package com.drarorio.android.schwank;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public class InfoFragmentImprint extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_webview, container, false);

		HeaderFragment header = (HeaderFragment) getActivity()
				.getSupportFragmentManager().findFragmentById(
						R.id.fragment_header);
		header.setText(this.getResources().getString(R.string.headline_imprint));
		
		WebView webView = (WebView) v.findViewById(R.id.webviewContainer);

		String webview = "<html><head><p>"
				+ this.getActivity().getResources()
						.getString(R.string.info_impressum_text)
						.replace("\n", "<br />") + "</p>" + "<p style=\"color:#bebebe\"></p>" + "</head><body></body></html>";
		webView.loadDataWithBaseURL(null, webview, "text/html", "utf-8", null);

		return v;
	}
}
