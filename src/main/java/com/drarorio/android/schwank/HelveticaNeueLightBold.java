/*
 * TextView that applies the shared Exchanger.font in bold style from each of its three
 * constructors, so views made in XML and in code both get it; the typeface must be assigned on
 * Exchanger before such a view is built.
 */
package com.drarorio.android.schwank;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class HelveticaNeueLightBold extends TextView {

    public HelveticaNeueLightBold(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(Exchanger.font, Typeface.BOLD);
    }

    public HelveticaNeueLightBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Exchanger.font, Typeface.BOLD);
    }

    public HelveticaNeueLightBold(Context context) {
        super(context);
        setTypeface(Exchanger.font, Typeface.BOLD);
    }

}
