/*
 * Shows the product groups as a tappable list. On a tap, it passes the matching PDF file name to
 * the details screen through the static Exchanger field, then asks SchwankActivity to switch to
 * INFO_PRODUCTS_DETAILS. The two string arrays are paired by index, so both resource arrays must
 * keep their entries in the same order, and the PDF array needs at least as many entries as the
 * group array.
 */
package com.drarorio.android.schwank;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class InfoFragmentProducts extends Fragment {

	private SchwankActivity mainactivity;
	/**
	 * Kept as a field so the click listener can still read it after onCreateView has returned.
	 */
	private String[] productGroupsInfoPdf;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_list, container, false);

		mainactivity = (SchwankActivity) getActivity();

		HeaderFragment header = (HeaderFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_header);
		header.setText(getResources().getString(R.string.headline_productinformations));

		String[] productGroups = getActivity().getResources().getStringArray(R.array.product_groups);
		productGroupsInfoPdf = getActivity().getResources().getStringArray(R.array.product_info_pdf);

		ListView listView = (ListView) v.findViewById(R.id.listProductgroups);
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.list_productgroups_item, R.id.settings_item_label, productGroups));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list position indexes the PDF array directly, so tapping the third row
				// (position 2) picks productGroupsInfoPdf[2]. The field is set before gotoCategory
				// so the details fragment finds it when it builds its view.
				Exchanger.productinfoPdfToShow=productGroupsInfoPdf[position];
				mainactivity.gotoCategory(MenuFragment.INFO_PRODUCTS_DETAILS, true);

			}

		});

		return v;

	}

}
