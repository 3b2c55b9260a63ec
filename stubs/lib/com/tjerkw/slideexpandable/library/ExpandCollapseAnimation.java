// Stand-in for the slide-expandable list library's ExpandCollapseAnimation:
// type 0 expands the view to its full height and shows it, type 1 collapses it to 0 and hides it (GONE).
package com.tjerkw.slideexpandable.library;

import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ExpandCollapseAnimation extends Animation {

	private final View view;
	private final int type;
	private final int layoutHeight;
	private final int fullHeight;

	public ExpandCollapseAnimation(View view, int duration, int type) {
		this.view = view;
		this.type = type;
		layoutHeight = view.getLayoutParams().height;
		setDuration(duration);
		if (type == 0) {
			int width = view.getParent() instanceof View ? ((View) view.getParent()).getWidth() : 0;
			view.measure(width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY) : MeasureSpec.UNSPECIFIED,
					MeasureSpec.UNSPECIFIED);
			fullHeight = view.getMeasuredHeight();
			view.setVisibility(View.VISIBLE);
		} else {
			fullHeight = view.getHeight();
		}
		setAnimationListener(new AnimationListener() {
			public void onAnimationStart(Animation animation) {}
			public void onAnimationRepeat(Animation animation) {}
			public void onAnimationEnd(Animation animation) {
				finish();
			}
		});
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		if (interpolatedTime < 1) {
			float part = type == 0 ? interpolatedTime : 1 - interpolatedTime;
			view.getLayoutParams().height = (int) (fullHeight * part);
			view.requestLayout();
		} else {
			finish();
		}
	}

	private void finish() {
		if (type == 1) {
			view.setVisibility(View.GONE);
		}
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params.height != layoutHeight) {
			params.height = layoutHeight;
			view.requestLayout();
		}
	}
}
