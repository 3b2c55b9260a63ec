/*
 * Supplies the rows of a news list from a list of string maps, one map per entry. getView reads
 * each map's title and date under KEY_TITLE and KEY_DATE, shortens long titles to a resource-set
 * length ending in "...", and reuses recycled row views through a ViewHolder stored as the view's
 * tag. The constructor keeps the caller's list reference itself, so clear() empties that same
 * list.
 */
package com.drarorio.android.schwank;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter for listing the news.
 */
public class AdapterNews extends BaseAdapter {

    public static final String KEY_TITLE    = "title";
    public static final String KEY_DATE     = "newsdate";
    
    private Activity                            activity;
    private ArrayList<HashMap<String, String>>  data;
    private LayoutInflater                      inflater;
    /**
     * Maximum number of title characters kept before "..." is appended; it equals the
     * allowed_literals resource minus 3, so a shortened title including the suffix is exactly the
     * resource length.
     */
    private int                                 allowedLiterals;
    
    // constructor
    public AdapterNews(Activity context, ArrayList<HashMap<String, String>> result) {
        activity = context;
        data = result;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        allowedLiterals = activity.getResources().getInteger(R.integer.allowed_literals);
        // leave room for the "..." suffix
        allowedLiterals -= 3;
    }
    
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public HashMap<String, String> getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The ID is simply the position, so it does not follow an entry when the list contents
        // change.
        return position;
    }

    public Context getContext() {
        return activity.getApplicationContext();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        
        // no view to reuse: create a new one
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_news, null);
            
            holder = new ViewHolder();
            holder.titleView    = (TextView)convertView.findViewById(R.id.newsList_txtNewsTitle);
            holder.textView     = (TextView)convertView.findViewById(R.id.newsList_txtNewsText);
            holder.dateView     = (TextView)convertView.findViewById(R.id.newsList_txtDate);

            // Keeping the holder as the tag lets later calls with a recycled view skip the
            // findViewById lookups.
            convertView.setTag(holder);
        }
        // view to reuse available: localise the views
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        String sTitle = data.get(position).get(KEY_TITLE);
        // Example: with a resource value of 20, allowedLiterals is 17, so a 25-character title
        // becomes its first 17 characters plus "..." (20 in all), while a 17-character title is
        // left as is.
        if (sTitle.length() > allowedLiterals) {
            sTitle = sTitle.substring(0, allowedLiterals);
            sTitle += "...";
        }

        holder.titleView.setText( sTitle );
        holder.dateView.setText( data.get(position).get(KEY_DATE) );        
        
        return convertView;
    }

    public void clear() {
        data.clear();
    }

    static class ViewHolder {
        public TextView titleView, textView, dateView;
    }
}
