/*
 * Shows the about screen: a bundled asset image followed by a localized text resource, assembled
 * into one HTML string and rendered in a WebView. The shared HeaderFragment title is set each time
 * the view is created.
 */
package com.drarorio.android.schwank;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public class InfoFragmentUeberSchwank extends Fragment {


	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_webview, container, false);

		HeaderFragment header = (HeaderFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_header);
		header.setText(getResources().getString(R.string.headline_ueber_schwank));

		WebView webView = (WebView) v.findViewById(R.id.webviewContainer);
		
		String webview = "<html><head><img src=\"file:///android_asset/ueber_schwank/DSC_3696.JPG\" width=\"100%\"><p>"+getActivity().getResources().getString(R.string.info_ueber_schwank_text)+"</p><p style=\"color:#bebebe\"></p></head><body></body></html>";
		// The text resource is inserted into the HTML without escaping, so any markup it contains
		// is rendered as HTML rather than shown as text.
		webView.loadDataWithBaseURL(null, webview, "text/html", "utf-8", null);

		return v;
	}
}
