/*
 * TextView that applies the shared Exchanger.font in normal style from each of its three
 * constructors, so views made in XML and in code both get it; the typeface must be set on
 * Exchanger before such a view is created.
 */
package com.drarorio.android.schwank;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class HelveticaNeueLight extends TextView {

    public HelveticaNeueLight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(Exchanger.font, Typeface.NORMAL);
    }

    public HelveticaNeueLight(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Exchanger.font, Typeface.NORMAL);
    }

    public HelveticaNeueLight(Context context) {
        super(context);
        setTypeface(Exchanger.font, Typeface.NORMAL);
    }

}
