/*
 * Displays the product PDF chosen on the list screen inside a WebView. It appends
 * Exchanger.productinfoPdfToShow to a fixed base address and hands the result to the Google Docs
 * viewer in embedded mode. It relies on the list screen having set that static field before this
 * fragment creates its view, and it also retitles the shared header.
 */
package com.drarorio.android.schwank;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

@SuppressLint("SetJavaScriptEnabled") 
public class InfoFragmentProductsDetails extends Fragment{

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_webview, container, false);

		HeaderFragment header = (HeaderFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_header);
		header.setText(getResources().getString(R.string.headline_productinformations));

		WebView mWebView = (WebView) v.findViewById(R.id.webviewContainer);
		mWebView.getSettings().setJavaScriptEnabled(true);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.getPluginState();
		webSettings.setPluginState(WebSettings.PluginState.ON);
		String LinkTo = "http://www.vendor.example/external/produktinformationen/"+Exchanger.productinfoPdfToShow;
		// The document address goes in as the viewer's url parameter, so the WebView loads the
		// viewer page that renders the PDF rather than the PDF file itself.
		mWebView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + LinkTo);

		return v;
	}

}
