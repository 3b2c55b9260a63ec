// Stand-in for the carousel library's Carousel widget: its items are its child views in a plain row,
// a tap selects and clicks an item, item 0 is selected once after the first layout. No animation.
package com.carouseldemo.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class Carousel extends CarouselAdapter<View> {

	private int selected = -1;
	private boolean laidOut;

	public Carousel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			final int index = i;
			getChildAt(i).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					select(index);
					if (clickListener != null) {
						clickListener.onItemClick(Carousel.this, v, index, index);
					}
				}
			});
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (!laidOut && getChildCount() > 0) {
			laidOut = true;
			post(new Runnable() {
				public void run() {
					if (selected < 0 && getWindowToken() != null) {
						select(0);
					}
				}
			});
		}
	}

	private void select(int index) {
		if (index != selected) {
			selected = index;
			if (selectedListener != null) {
				selectedListener.onItemSelected(this, getChildAt(index), index, index);
			}
		}
	}
}
