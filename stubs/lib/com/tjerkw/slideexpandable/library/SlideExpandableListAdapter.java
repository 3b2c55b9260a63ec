// Stand-in for the slide-expandable list library's SlideExpandableListAdapter: wraps a ListAdapter;
// in each row the toggle view opens and closes the expandable view, which starts closed.
package com.tjerkw.slideexpandable.library;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public class SlideExpandableListAdapter implements ListAdapter {

	private final ListAdapter wrapped;
	private final int toggleId;
	private final int expandableId;

	public SlideExpandableListAdapter(ListAdapter wrapped, int toggleId, int expandableId) {
		this.wrapped = wrapped;
		this.toggleId = toggleId;
		this.expandableId = expandableId;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View row = wrapped.getView(position, convertView, parent);
		View toggle = row.findViewById(toggleId);
		final View expandable = row.findViewById(expandableId);
		if (expandable != null) {
			// closed once per view, so a rebind of a reused row keeps its state
			if (expandable.getTag(expandableId) == null) {
				expandable.setTag(expandableId, Boolean.TRUE);
				expandable.setVisibility(View.GONE);
			}
			if (toggle != null) {
				// Each toggle opens or closes only its own row, so several rows can be open at
				// once, unlike the library adapter, which closes the previously opened row when
				// another opens.
				toggle.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						int type = expandable.getVisibility() == View.VISIBLE ? 1 : 0;
						expandable.startAnimation(new ExpandCollapseAnimation(expandable, 330, type));
					}
				});
			}
		}
		return row;
	}

	public int getCount() { return wrapped.getCount(); }
	public Object getItem(int position) { return wrapped.getItem(position); }
	public long getItemId(int position) { return wrapped.getItemId(position); }
	public boolean hasStableIds() { return wrapped.hasStableIds(); }
	public int getItemViewType(int position) { return wrapped.getItemViewType(position); }
	public int getViewTypeCount() { return wrapped.getViewTypeCount(); }
	public boolean isEmpty() { return wrapped.isEmpty(); }
	public boolean areAllItemsEnabled() { return wrapped.areAllItemsEnabled(); }
	public boolean isEnabled(int position) { return wrapped.isEnabled(position); }
	public void registerDataSetObserver(DataSetObserver observer) { wrapped.registerDataSetObserver(observer); }
	public void unregisterDataSetObserver(DataSetObserver observer) { wrapped.unregisterDataSetObserver(observer); }
}
