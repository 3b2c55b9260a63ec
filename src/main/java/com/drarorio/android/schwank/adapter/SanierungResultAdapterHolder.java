/*
 * Caches a result row's description and value text views for reuse.
 */
package com.drarorio.android.schwank.adapter;

import android.widget.TextView;

public class SanierungResultAdapterHolder {
    public TextView textViewbeschreibung, textViewWert;
}
