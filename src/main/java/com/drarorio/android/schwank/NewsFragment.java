/*
 * Shows a list of news items fetched by a loader. onCreateView titles the shared header, builds
 * the request URL from a resource string plus the fixed language "de", and starts loader
 * NEWS_LIST_LOADER. onLoadFinished drops the first item, binds the rest to AdapterNews, and routes
 * row taps through the hosting SchwankActivity to the details screen.
 */
package com.drarorio.android.schwank;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsFragment extends Fragment implements LoaderManager.LoaderCallbacks<ArrayList<HashMap<String, String>>> {
	private ProgressBar progressBar;
	private String newsUrl;
	private String langNews;
	ListView list;
	AdapterNews adapter;
	private SchwankActivity mainactivity;
	
	/**
	 * Bundle key under which the full URL reaches onCreateLoader.
	 */
	private static final String KEY_URL = "url";
	
	private static final int NEWS_LIST_LOADER = 1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_news, container, false);
		HeaderFragment header = (HeaderFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_header);
		header.setText(getResources().getString(R.string.headline_news));
		
		progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
		
		// The host must be a SchwankActivity, or this cast throws.
		mainactivity = (SchwankActivity) getActivity();
		
		newsUrl = getResources().getString(R.string.link_newsURL);
		langNews = "de";
		
		Bundle arguments = new Bundle();
		arguments.putString(KEY_URL, newsUrl + langNews);
		// initLoader reuses an existing loader with this ID; in that case these arguments are
		// ignored and its last result is delivered again.
		getLoaderManager().initLoader(NEWS_LIST_LOADER, arguments, this);
		
		return v;
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	
	@Override
	public Loader<ArrayList<HashMap<String, String>>> onCreateLoader(int id, Bundle arguments) {
		Log.d("URL TO GET", arguments.getString(KEY_URL));
		return new MyListLoader(getActivity(), arguments.getString(KEY_URL));
	}

	@Override
	public void onLoadFinished(Loader<ArrayList<HashMap<String, String>>> loader, ArrayList<HashMap<String, String>> items) {
		// A null result leaves the progress bar visible; an empty list hides it without binding an
		// adapter.
		if(items != null) {
			if (items.size() > 0) {
				/* remove top header from list */
				items.remove(0);
				
				// The click listener captures this list, so tap positions match the adapter rows
				// after the first entry was removed.
				final ArrayList<HashMap<String, String>> listToShow = items; 
				
				list=(ListView) getView().findViewById(R.id.list);
		        adapter = new AdapterNews(getActivity(), listToShow);
		        list.setAdapter(adapter);
		 
		        // Click event for single list row
		        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		        	@Override
		        	public void onItemClick(AdapterView<?> parent,
		                    View view, int position, long id) {
		        		mainactivity.setItemDetails(listToShow.get(position));
		        		mainactivity.gotoCategory(MenuFragment.NEWS_DETAILS, true);
		        	}
		        });
			}
			progressBar.setVisibility(View.GONE);
		}
	}
		
	@Override
	public void onLoaderReset(Loader<ArrayList<HashMap<String, String>>> arg0) {
	}
}
