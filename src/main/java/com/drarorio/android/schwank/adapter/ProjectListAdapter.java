/*
 * Backs a list of saved projects, keeping the items in one list and each kind's positions in two
 * sorted sets that getItemViewType reads to pick a row layout. Adding an item appends it and
 * records the new last index. rmItem and setData rebuild both sets through indexTypes from each
 * item's type field. getView inflates a fresh row for a Neubau or Sanierung item and fills in
 * date, name and description.
 */
package com.drarorio.android.schwank.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorio.android.schwank.Exchanger;
import com.drarorio.android.schwank.MenuFragment;
import com.drarorio.android.schwank.ProjectListAdapterItem;
import com.drarorio.android.schwank.R;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * Mixed list of Neubau and Sanierung projects. A row's view type comes from the index its item had
 * when it was added; a removal or a new list records every index again from the items' types.
 */
public class ProjectListAdapter extends BaseAdapter {

	private ArrayList<ProjectListAdapterItem> mixedProjects = new ArrayList<ProjectListAdapterItem>();

	private TreeSet<Integer> neubauSet = new TreeSet<Integer>();
	private TreeSet<Integer> sanierungSet = new TreeSet<Integer>();

	private final LayoutInflater inflater;
	private final Context mContext;

	public ProjectListAdapter(Context ctx) {
		inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = ctx;
	}

	public void addNeubau(final ProjectListAdapterItem item) {
		mixedProjects.add(item);
		// size() - 1 is the index the item just took; after two adds, the third item gets 2.
		neubauSet.add(mixedProjects.size() - 1);
		notifyDataSetChanged();
	}

	public void addSanierung(final ProjectListAdapterItem item) {
		mixedProjects.add(item);
		sanierungSet.add(mixedProjects.size() - 1);
		notifyDataSetChanged();
	}

	// 4 = Neubau project, 5 = Sanierung project, 0 = other
	@Override
	public int getItemViewType(int pos) {
		return neubauSet.contains(pos) ? MenuFragment.RECHNER_NEUBAU
				: sanierungSet.contains(pos) ? MenuFragment.RECHNER_SANIERUNG
						: 0;
	}

	@Override
	public int getCount() {
		return mixedProjects.size();
	}

	@Override
	public ProjectListAdapterItem getItem(final int position) {
		return mixedProjects.get(position);
	}

	@Override
	public long getItemId(final int position) {
		// The position doubles as the id, so ids shift when an earlier item is removed.
		return position;
	}

	/**
	 * ArrayList.remove(Object) drops the first element equal to item and shifts later ones down,
	 * so the sets are rebuilt. Example: [Neubau, Sanierung, Neubau] minus the first gives
	 * [Sanierung, Neubau], re-indexed as sanierung {0} and neubau {1} instead of the old neubau
	 * {0, 2}.
	 */
	public void rmItem(final ProjectListAdapterItem item) {
		mixedProjects.remove(item);
		indexTypes();
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		// A new row is inflated on every call instead of reusing convertView. A null root means
		// the layout's root params are not resolved against the parent.
		final int type = getItemViewType(position);
		final ViewHolder holder = new ViewHolder();
		switch (type) {
		case MenuFragment.RECHNER_NEUBAU:
			convertView = inflater.inflate(R.layout.list_project_item_neubau,
					null);

			break;
		case MenuFragment.RECHNER_SANIERUNG:
			convertView = inflater.inflate(R.layout.list_project_item_sanierung,
					null);
			break;
		}

		holder.date = (TextView) convertView.findViewById(R.id.date);
		holder.name = (TextView) convertView.findViewById(R.id.name);
		holder.description = (TextView) convertView
				.findViewById(R.id.description);

		Log.i("DATE", String.valueOf(mixedProjects.get(position).timestampCreated));

		holder.date.setText(Exchanger.getGermanDateString(
				mixedProjects.get(position).timestampCreated, true));

		// trim() requires both name and description to be non-null.
		holder.name.setText(mixedProjects.get(position).name.trim());
		holder.description.setText(mixedProjects.get(position).description
				.trim());
		return convertView;
	}

	public void setData(final ArrayList<ProjectListAdapterItem> newData) {
		if (this.mixedProjects == null)
			return;

		// Stores the caller's list itself, not a copy, so later changes to newData show up in the
		// adapter.
		this.mixedProjects = newData;
		indexTypes();
		notifyDataSetChanged();
	}

	/**
	 * Records each position again under its item's type, 4 Neubau or 5 Sanierung.
	 */
	private void indexTypes() {
		neubauSet.clear();
		sanierungSet.clear();
		for (int i = 0; i < mixedProjects.size(); i++) {
			if (mixedProjects.get(i).type == MenuFragment.RECHNER_NEUBAU) neubauSet.add(i);
			if (mixedProjects.get(i).type == MenuFragment.RECHNER_SANIERUNG) sanierungSet.add(i);
		}
	}

	static class ViewHolder {
		public TextView date;
		public TextView name;
		public TextView description;
	}
}
