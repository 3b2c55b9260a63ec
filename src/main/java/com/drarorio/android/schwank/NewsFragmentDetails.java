/*
 * Builds the detail view of one news item from the list_item_news layout. It sets the title of the
 * shared header, then fills title, date and text from the map that SchwankActivity holds for the
 * chosen item.
 */
package com.drarorio.android.schwank;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;

/**
 * Category 6: title, date and text of the news item chosen in NewsFragment.
 */
public class NewsFragmentDetails extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.list_item_news, container, false);

		HeaderFragment header = (HeaderFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_header);
		header.setText(getResources().getString(R.string.headline_news));

		// The host must be a SchwankActivity that returns a non-null map. The text is read under
		// the literal key "text".
		HashMap<String, String> item = ((SchwankActivity) getActivity()).getNewsItemDetails();
		((TextView) v.findViewById(R.id.newsList_txtNewsTitle)).setText(item.get(AdapterNews.KEY_TITLE));
		((TextView) v.findViewById(R.id.newsList_txtDate)).setText(item.get(AdapterNews.KEY_DATE));
		((TextView) v.findViewById(R.id.newsList_txtNewsText)).setText(item.get("text"));

		return v;
	}
}
