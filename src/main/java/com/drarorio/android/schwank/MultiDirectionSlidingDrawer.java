/*
 * Adds nothing of its own: the constructor passes the layout attributes to SlidingDrawer, which
 * does all the work.
 */
package com.drarorio.android.schwank;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SlidingDrawer;

/**
 * Drawer of the project list; SlidingDrawer supplies the handle, the content and the open and
 * close listeners.
 */
public class MultiDirectionSlidingDrawer extends SlidingDrawer {

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
