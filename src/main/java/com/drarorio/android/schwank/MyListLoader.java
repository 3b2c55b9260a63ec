/*
 * Loads a list of string maps from a URL off the main thread using DrarorioParser, and caches the
 * last result in mData so a restarted loader can hand it back without loading again. The loader
 * framework calls onStartLoading, then loadInBackground on a worker thread, then deliverResult on
 * the main thread. onStopLoading and onReset cancel running work, and onReset also drops the
 * cache. A TypeException from the parser yields a null result, which is delivered like any other
 * and makes the next start load again.
 */
package com.drarorio.android.schwank;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import java.util.ArrayList;
import java.util.HashMap;

public   class MyListLoader extends AsyncTaskLoader<ArrayList<HashMap<String, String>>> {

	/**
	 * Held so the parser can be created with it inside loadInBackground.
	 */
	private Context mContext;

	private ArrayList<HashMap<String, String>> mData;
	
	private String url;

	public MyListLoader(Context ctx, String _url) {
		super(ctx);

		url = _url;
		
		mContext = ctx;
		
	}

	/**
	 * Diese Methode wird im Hintergrund ausgefuehrt. Dementsprechend duerfen hier keine UI-Operationen stehen.
	 */
	@Override
	public ArrayList<HashMap<String, String>> loadInBackground() {

		ArrayList<HashMap<String, String>> data;

		DrarorioParser parser = new DrarorioParser(mContext);
		
		try {
			data = parser.getDataFromUrl(url);
		} catch (DrarorioParser.TypeException e) {
			data = null;
			e.printStackTrace();
		}

		return data;
	}

	/**
	 * Sendet die Ergebnisse an das Activity.
	 */

	@Override
	public void deliverResult(ArrayList<HashMap<String, String>> data) {
		// A non-null result that arrives after a reset is discarded. A null result falls through
		// instead: it sets mData to null and is passed on only if the loader is started.
		if (isReset()) {
			if (data != null) {
				onReleaseResources(data);
				return;
			}
		}

		// The previous list is remembered so it is released only after the new one has been handed
		// over. It is not released when the same list is delivered again, as onStartLoading does
		// with mData.
		ArrayList<HashMap<String, String>> oldNews = mData;
		mData = data;

		if (isStarted()) {
			/*
			 * 	 If the Loader has been started, deliver
			 *   	    the results to the client. The superclass method does
			 *       this for us.
			 */
			super.deliverResult(data);
		}

		if (oldNews != null && oldNews != data) {
			onReleaseResources(oldNews);
		}

	}

	/**
	 * Startet den Prozess
	 */

	@Override
	protected void onStartLoading() {
		// The method call forceLoad() causes the Loader to call
		// its loadInBackground() method (in the AsyncTaskLoader class).
		if (mData != null) {
			// If the Loader already
			// has results available, it can deliver it without
			// needing to perform the query operation.
			deliverResult(mData);
		}

		// takeContentChanged also clears the changed flag, so one content change triggers only one
		// reload. Cached data is still delivered first, above.
		if (takeContentChanged()) {
			// The content has changed since the last load, so reload.
			forceLoad();
		} else if (mData == null) {
			// If the current data is null... then we should make it
			// non-null! :)
			forceLoad();
		}

	}

	@Override
	protected void onStopLoading() {
		// The Loader has been put in a stopped state, so we should
		// attempt to cancel the current load (if there is one).
		cancelLoad();
	}

	@Override
	protected void onReset() {

		// Ensure the loader has been stopped.
		onStopLoading();

		// At this point we can release the resources associated with
		// 'data' if needed.
		if (mData != null) {
			onReleaseResources(mData);
			mData = null;
		}



	}

	@Override
	public void onCanceled(ArrayList<HashMap<String, String>> data) {
		// A load cancelled through onStopLoading ends here with its result, which is released
		// instead of being delivered.
		super.onCanceled(data);

		// The load has been canceled, so we should release the
		// resources associated with 'data'.
		onReleaseResources(data);
	}
	
	@Override
	public void forceLoad() {
		// Causes the Loader to call its loadInBackground() method
		// (in the AsyncTaskLoader class).
		super.forceLoad();

	}

	/**
	 * Helper function to take care of releasing resources associated
	 * with an actively loaded data set.
	 */
	protected void onReleaseResources(ArrayList<HashMap<String, String>> data) {
		// For a simple List<> there is nothing to do.
	}


}
