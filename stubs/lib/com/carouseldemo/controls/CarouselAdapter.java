// Stand-in for the carousel library's adapter-view base class: a LinearLayout that holds the item listeners.
package com.carouseldemo.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class CarouselAdapter<T> extends LinearLayout {

	public interface OnItemClickListener {
		void onItemClick(CarouselAdapter<?> parent, View view, int position, long id);
	}

	public interface OnItemSelectedListener {
		void onItemSelected(CarouselAdapter<?> parent, View view, int position, long id);
		void onNothingSelected(CarouselAdapter<?> parent);
	}

	protected OnItemClickListener clickListener;
	protected OnItemSelectedListener selectedListener;

	public CarouselAdapter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		clickListener = listener;
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		selectedListener = listener;
	}
}
