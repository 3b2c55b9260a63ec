/*
 * Adapts a list of ResultItem rows for three kinds of savings results. Each add appends the item
 * and records its index in the set for its kind, which getItemViewType reads back as 1, 2 or 3.
 * getView inflates one shared row layout, reuses recycled rows through their holder tag, and
 * writes only the item's value text. Each returned view is also appended to the public
 * convertViewCollector.
 */
package com.drarorio.android.schwank.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorio.android.schwank.ListItem;
import com.drarorio.android.schwank.R;
import com.drarorio.android.schwank.ResultItem;

import java.util.ArrayList;
import java.util.TreeSet;

public class SanierungResultAdapter extends BaseAdapter {

    public static final int RESULT_SANIERUNG_EINSPARPOTENTIAL = 1;
    public static final int RESULT_SANIERUNG_ENERGIEEINSPARPOTENTIAL = 2;
    public static final int RESULT_SANIERUNG_CO2_EINSPARPOTENTIAL = 3;

    /**
     * Gets one entry per getView call, so a recycled row is added again each time it is reused.
     */
    public ArrayList<View> convertViewCollector = new ArrayList<View>();
    private ArrayList<ResultItem> mData = new ArrayList<ResultItem>();
    private TreeSet<Integer> einsparpotentialSet = new TreeSet<Integer>();
    private TreeSet<Integer> energieEinsparpotentialSet = new TreeSet<Integer>();
    private TreeSet<Integer> co2EinsparpotentialSet = new TreeSet<Integer>();
    private LayoutInflater mInflater;
    private Activity mContext;

    public SanierungResultAdapter(Activity context) {
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
    }

    public void addEinsparpotential(final ResultItem item) {
        mData.add(item);
        // This is the index the item just took, for example 0 for the first add of any kind.
        einsparpotentialSet.add(mData.size() - 1);
        notifyDataSetChanged();
    }

    public void addEnergieEinsparpotential(final ResultItem item) {
        mData.add(item);
        energieEinsparpotentialSet.add(mData.size() - 1);
        notifyDataSetChanged();
    }

    public void addCo2Einsparpotential(final ResultItem item) {
        mData.add(item);
        co2EinsparpotentialSet.add(mData.size() - 1);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int pos) {
        // The sets are checked in order 1, 2, 3; a position found in none gives 0.
        return einsparpotentialSet.contains(pos) ? RESULT_SANIERUNG_EINSPARPOTENTIAL
                : energieEinsparpotentialSet.contains(pos) ? RESULT_SANIERUNG_ENERGIEEINSPARPOTENTIAL
                : co2EinsparpotentialSet.contains(pos) ? RESULT_SANIERUNG_CO2_EINSPARPOTENTIAL : 0;
    }

    @Override
    public int getViewTypeCount() {
        // The list recycles views only between rows of the same type, so this one layout is kept
        // in up to four separate pools.
        return TYPE_MAX_COUNT;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ResultItem getItem(final int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    public void rmItem(final ListItem item) {
        mData.remove(item);
        notifyDataSetChanged();
    }

    // Types 0 to 3, so four.
    private static final int TYPE_MAX_COUNT = 4;

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        SanierungResultAdapterHolder holder = new SanierungResultAdapterHolder();
        // A null convertView means a new row: it is inflated against parent without attaching,
        // both text views are looked up once, and the holder is kept as the tag. A recycled row
        // brings its holder back from that tag.
        if (convertView == null) {

            holder = new SanierungResultAdapterHolder();

            convertView = mInflater.inflate(R.layout.list_result_sanierung_row,
                    parent, false);

            holder.textViewbeschreibung = (TextView) convertView.findViewById(R.id.beschreibung);
            holder.textViewWert = (TextView) convertView.findViewById(R.id.wert);

            convertView.setTag(holder);
        } else {
            holder = (SanierungResultAdapterHolder) convertView.getTag();
        }
        // Only the value text is set for each position.
        holder.textViewWert.setText(mData.get(position).getWert());

        convertViewCollector.add(convertView);

        return convertView;
    }
}
