/*
 * Plain container of public view references and ints for one row of an input list. It has no
 * behavior of its own, so the code that fills it decides which fields are set. Fields a row does
 * not use stay null, or 0 for mType and mRowType, until something assigns them.
 */
package com.drarorio.android.schwank.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drarorio.android.schwank.ListItem;

public class SanierungInputAdapterHolder {
    public ListItem mListItem;
    public TextView textEingabe, textViewBeschreibungFirstRow, textViewBeschreibungSecondRow, textViewBeschreibungWaermebedarfSwitch, textViewWert1, textViewWert2, textViewWert3, textViewbeschreibung, textViewWert;
    public int mType, mRowType;
    public LinearLayout list_expandable, expanderInactive;
    public LinearLayout.LayoutParams list_expandable_params;

    public ImageView statusActive, infrarot, warmluft, kessel, nutzungProduktion, nutzungLagerLogistik, nutzungSonstige, nutzungSportVeranstaltungen;

    public EditText inputText, inputKwhBedarf, geometricsL, geometricsB, geometricsH;
    public SeekBar seekBarGewuenschteRaumtemperatur, seekBarAlterDesGebaeudes, seekBarAlterDerHeizung, seekBarArbeitsstundenProTag;

    public CheckBox checkBox_w;

    public View activityRootView;
}
