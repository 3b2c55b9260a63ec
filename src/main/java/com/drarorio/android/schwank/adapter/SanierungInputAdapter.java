/*
 * Adapts a list of typed input rows: each row type has its own layout and input, such as number
 * fields, four-step sliders, icon choices and a checkbox. Rows are built once by getView, filled
 * from Exchanger.outputDataSanierung when it holds data, and their holders are kept in
 * holderSeekBar by type so that listeners on one row can update another. Every edit writes its
 * text into the shared FormCollector. setInputStatus then turns each row's status icon on or off
 * from the collector. The checkbox, through setKwhBadarfFields, chooses whether the kWh field or
 * the building age and usage rows apply, and getInputData exports the collector as a map keyed by
 * the same constants.
 */
package com.drarorio.android.schwank.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drarorio.android.schwank.Exchanger;
import com.drarorio.android.schwank.ListItem;
import com.drarorio.android.schwank.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeSet;

/**
 * 
 * Custom List Adapter for input list
 * 
 *
 */
public class SanierungInputAdapter extends BaseAdapter implements SeekBar.OnSeekBarChangeListener {

    /**
     * Reported by getViewTypeCount. getItemViewType only returns 0 to 10, so every type stays
     * below this count, as the ListView requires.
     */
    private static final int TYPE_MAX_COUNT = 16;
    /**
     * The row type constants 0 to 10 serve three roles: they are the results of getItemViewType,
     * the indexes into holderSeekBar, and the keys in the map from getInputData. They are also the
     * keys read from Exchanger.outputDataSanierung during restore.
     */
    public static final int INPUT_SANIERUNG_MIN_AUSSENTEMPERATUR = 0;
    public static final int INPUT_SANIERUNG_GEBAEUDEGEOMETRIE = 1;
    public static final int INPUT_SANIERUNG_WAERMEBEDARF_SWITCH = 2;
    public static final int INPUT_SANIERUNG_KWH_BEDARF = 3;
    public static final int INPUT_SANIERUNG_GEW_RAUMTEMPERATUR = 4;
    public static final int INPUT_SANIERUNG_ARBEITSSTUNDEN_PRO_TAG = 5;
    public static final int INPUT_SANIERUNG_BISHERIGE_HEIZUNG = 6;
    public static final int INPUT_SANIERUNG_ALTER_DER_HEIZUNG = 7;
    public static final int INPUT_SANIERUNG_GESPREIS_IN_EURO = 8;
    public static final int INPUT_SANIERUNG_ALTER_DES_GEBAEUDES = 9;
    public static final int INPUT_SANIERUNG_GEBAEUDENUTZUNG = 10;
    public static final int INPUT_SANIERUNG_PROJECT_NAME = 11;
    public static final int INPUT_SANIERUNG_PROJECT_DESCRIPTION = 12;
	/**
	 * Keys 100, 200 and 300 split the one geometry row into separate entries for length, width and
	 * height in the exported and stored maps. In the shown code they are only map keys and never
	 * row types or array indexes.
	 */
	public static final int INPUT_SANIERUNG_GEBAEUDEGEOMETRIE_L = 100;
	public static final int INPUT_SANIERUNG_GEBAEUDEGEOMETRIE_B = 200;
	public static final int INPUT_SANIERUNG_GEBAEUDEGEOMETRIE_H = 300;

    /**
     * Holds the row data by position. Each addX method appends here and records the new index in
     * its own type set, so the type of a position depends on which method added it.
     */
    private ArrayList<ListItem> mData = new ArrayList<ListItem>();
    private LayoutInflater mInflater;
    private Activity mContext;

    /**
     * Each set holds the positions added through the matching addX method. getItemViewType tests
     * the sets in constant order, and a position found in none of them falls back to type 0.
     */
    private TreeSet<Integer> mMinAussentemperaturSet = new TreeSet<Integer>();
    private TreeSet<Integer> mGebaeudegeometrieSet = new TreeSet<Integer>();
    private TreeSet<Integer> mWaermebedarfSet = new TreeSet<Integer>();
    private TreeSet<Integer> mKwhBedarfSet = new TreeSet<Integer>();
    private TreeSet<Integer> mGewRaumtemperaturSet = new TreeSet<Integer>();
    private TreeSet<Integer> mArbeitsstundenProTagSet = new TreeSet<Integer>();
    private TreeSet<Integer> mBisherigeHeizungSet = new TreeSet<Integer>();
    private TreeSet<Integer> mAlterDerHeizungSet = new TreeSet<Integer>();
    private TreeSet<Integer> mGesamtpreisInEuroSet = new TreeSet<Integer>();
    private TreeSet<Integer> mAlterDesGebaeudesSet = new TreeSet<Integer>();
    private TreeSet<Integer> mGebaeudenutzungSet = new TreeSet<Integer>();
    
    /**
     * Kept in step with formcollector.waermebedarfBekannt: both are set together on restore and in
     * setKwhBadarfFields. When getView binds a row, this flag decides whether the kWh field is
     * open or the building age and usage expanders are.
     */
    boolean isCheckedKnown = true;
    
	/**
	 * Loaded once in the constructor. The code reads indexes 0 to 3 of arrayAlter,
	 * arrayGewuenschteRaumtemperatur and arrayGebaeudenutzung, and indexes 0 to 2 of
	 * arrayBisherigeHeizung, so those resources need at least that many entries.
	 */
	private String arrayAlter[];
	private String arrayGewuenschteRaumtemperatur[];
	private String arrayBisherigeHeizung[];
	private String arrayGebaeudenutzung[];
	
	/**
	 * temperatureUnit is appended to a temperature label with no space. timeUnit follows an hour
	 * count after one space, as in 8, space, timeUnit. The restore code in getView parses the
	 * stored text back in these same two formats.
	 */
	private String temperatureUnit;
	private String timeUnit;

	private ArrayList<SanierungInputAdapterHolder> holderList = new ArrayList<SanierungInputAdapterHolder>();
	/**
	 * Holds the most recent holder for each row type, indexed by the type constant, so that
	 * listeners and setInputStatus can reach another row's views. Eleven slots cover types 0 to
	 * 10. A slot stays null until getView first builds that row, and a later build of the same
	 * type overwrites it.
	 */
	private SanierungInputAdapterHolder holderSeekBar[] = new SanierungInputAdapterHolder[11];
	
    /**
     * Class container for all user inputs 
     */
	public class FormCollector {
		/**
		 * Each field holds the current value of one input as text and is written by the restore
		 * code, text watchers, click listeners and slider listener. For the fields that
		 * setInputStatus checks, an empty string means no valid entry, and that row's icon stays
		 * inactive.
		 */
		public String aussentemperatur = "";
		public String geometricsL = "";
		public String geometricsB = "";
		public String geometricsH = "";
		/**
		 * Starts true to match the initial isCheckedKnown. getInputData exports it through
		 * String.valueOf as "true" or "false", which is the form the restore code compares
		 * against.
		 */
		public boolean waermebedarfBekannt = true;
		public String kwhBedarf = "";
		/**
		 * The age codes run opposite to the slider. Code "3" is slider position 0 with
		 * arrayAlter[0], and code "0" is position 90 with arrayAlter[3]. The same mapping applies
		 * to alterDerHeizung.
		 */
		public String alterDesGebaeudes = "";
		/**
		 * Usage code "0" to "3", one for each icon in the usage row. It stays empty until a stored
		 * value is restored or an icon is clicked.
		 */
		public String gebaeudenutzung = "";
		public String gewuenschteRaumtemperatur = "";
		public String arbeitsstundenProTag = "";
		/**
		 * Previous system code "0" to "2", one for each icon. The code is set by the restore step
		 * or by a click, never by a default.
		 */
		public String bisherigeHeizung = "";
		public String alterDerHeizung = "";
		public String gesamtpreisInEuro = "";
	};

	/**
	 * One collector is shared by every row and listener of this adapter instance. getInputData
	 * reads this same object, so values typed into any row are exported without further copying.
	 */
	final FormCollector formcollector = new FormCollector();
	
    /**
     * Caches the inflater, the activity, the label arrays and the unit strings. All resource
     * lookups for labels happen here once, so a change to those resources takes effect only with a
     * new adapter.
     */
    public SanierungInputAdapter(Activity context) {
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
        arrayAlter = mContext.getResources().getStringArray(R.array.alter);
        arrayGewuenschteRaumtemperatur = mContext.getResources().getStringArray(R.array.gewuenschte_raumtemperatur);
        arrayBisherigeHeizung = mContext.getResources().getStringArray(R.array.bisherige_heizung);
        arrayGebaeudenutzung = mContext.getResources().getStringArray(R.array.gebaeudenutzung);
        temperatureUnit = mContext.getResources().getString(R.string.temperature_unit);
        timeUnit = mContext.getResources().getString(R.string.time_unit);
    }

    /**
     * Adds an item to the list 
     * 
     * @param item list item to add
     */
    public void addItem(final ListItem item) {
        // The row is recorded in no type set, so getItemViewType gives it type 0 and getView
        // renders it with the outside temperature layout and binding.
        mData.add(item);
        notifyDataSetChanged();
    }

    /**
     * Adds an item to the list 
     * 
     * @param item list item to add
     */
    public void addMinAussentemperatur(final ListItem item) {
        mData.add(item);
        // The index is taken after the add, so size()-1 is the new row's position. For example, if
        // two items are already present, the new one gets index 2, and getItemViewType then
        // returns type 0 for position 2.
        mMinAussentemperaturSet.add(mData.size()-1);
        notifyDataSetChanged();
    }

    /**
     * Adds an item to the list 
     * 
     * @param item list item to add
     */
    public void addGebaeudegeometrie(final ListItem item) {
        mData.add(item);
        mGebaeudegeometrieSet.add(mData.size()-1);
        notifyDataSetChanged();
    }
    
    /**
     * Adds an item to the list 
     * 
     * @param item list item to add
     */
    public void addWaermebedarf(final ListItem item) {
        mData.add(item);
        // This row holds the checkbox. Once its listener is bound, toggling it calls
        // setKwhBadarfFields, which reads the kWh row's holder, so the kWh row is expected to be
        // built as well.
        mWaermebedarfSet.add(mData.size()-1);
        notifyDataSetChanged();
    }

    /**
     * Adds an item to the list 
     * 
     * @param item list item to add
     */
    public void addKwhBedarf(final ListItem item) {
        mData.add(item);
        mKwhBedarfSet.add(mData.size()-1);
        notifyDataSetChanged();
    }

    /**
     * Adds an item to the list 
     * 
     * @param item list item to add
     */
    public void addGewRaumtemperatur(final ListItem item) {
        mData.add(item);
        mGewRaumtemperaturSet.add(mData.size()-1);
        notifyDataSetChanged();
    }

    /**
     * Adds an item to the list 
     * 
     * @param item list item to add
     */
    public void addArbeitsstundenProTag(final ListItem item) {
        mData.add(item);
        mArbeitsstundenProTagSet.add(mData.size()-1);
        notifyDataSetChanged();
    }
    
    /**
     * Adds an item to the list 
     * 
     * @param item list item to add
     */
    public void addAlterDerHeizung(final ListItem item) {
        mData.add(item);
        mAlterDerHeizungSet.add(mData.size()-1);
        notifyDataSetChanged();
    }

    /**
     * Adds an item to the list 
     * 
     * @param item list item to add
     */
    public void addBisherigeHeizung(final ListItem item) {
        mData.add(item);
        mBisherigeHeizungSet.add(mData.size()-1);
        notifyDataSetChanged();
    }
    
    /**
     * Adds an item to the list 
     * 
     * @param item list item to add
     */
    public void addGesamtpreisInEuro(final ListItem item) {
        mData.add(item);
        mGesamtpreisInEuroSet.add(mData.size()-1);
        notifyDataSetChanged();
    }

    /**
     * Adds an item to the list 
     * 
     * @param item list item to add
     */
    public void addAlterDesGebaeudes(final ListItem item) {
        mData.add(item);
        mAlterDesGebaeudesSet.add(mData.size()-1);
        notifyDataSetChanged();
    }
    
    /**
     * Adds an item to the list 
     * 
     * @param item list item to add
     */
    public void addGebaeudenutzung(final ListItem item) {
        mData.add(item);
        mGebaeudenutzungSet.add(mData.size()-1);
        notifyDataSetChanged();
    }
    
    /**
     * Remove an item from the list 
     * 
     * @param item list item to remove
     */
    public void rmItem(final ListItem item) {
        // Removes the first item equal to the argument from mData and refreshes the list. The type
        // sets are not touched here.
        mData.remove(item);
        notifyDataSetChanged();
    }

    /**
     * The chained conditions test the sets in the order of the constants 0 to 10 and return the
     * first match; a position in no set yields type 0. Example: if addGebaeudegeometrie appended
     * the second item, position 1 is in mGebaeudegeometrieSet and the result is 1.
     */
    @Override
    public int getItemViewType(int position) {
        return mMinAussentemperaturSet.contains(position) ? INPUT_SANIERUNG_MIN_AUSSENTEMPERATUR :  mGebaeudegeometrieSet.contains(position) ? INPUT_SANIERUNG_GEBAEUDEGEOMETRIE : mWaermebedarfSet.contains(position) ? INPUT_SANIERUNG_WAERMEBEDARF_SWITCH : mKwhBedarfSet.contains(position) ? INPUT_SANIERUNG_KWH_BEDARF : mGewRaumtemperaturSet.contains(position) ? INPUT_SANIERUNG_GEW_RAUMTEMPERATUR : mArbeitsstundenProTagSet.contains(position) ? INPUT_SANIERUNG_ARBEITSSTUNDEN_PRO_TAG : mBisherigeHeizungSet.contains(position) ? INPUT_SANIERUNG_BISHERIGE_HEIZUNG : mAlterDerHeizungSet.contains(position) ? INPUT_SANIERUNG_ALTER_DER_HEIZUNG : mGesamtpreisInEuroSet.contains(position) ? INPUT_SANIERUNG_GESPREIS_IN_EURO : mAlterDesGebaeudesSet.contains(position) ? INPUT_SANIERUNG_ALTER_DES_GEBAEUDES : mGebaeudenutzungSet.contains(position) ? INPUT_SANIERUNG_GEBAEUDENUTZUNG : INPUT_SANIERUNG_MIN_AUSSENTEMPERATUR;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ListItem getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row's place in mData rather than
        // the item itself.
        return position;
    }

    /**
     * The view generator for the list
     * 
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        SanierungInputAdapterHolder holder = null;
        // The type is computed from the position here, but the binding switch further down uses
        // the type stored in the holder when the row was built.
        int mType = getItemViewType(position);
        
        System.out.println("getView " + position + " " + convertView + " type = " + mType);

		// A second inflater is fetched on every call and used for the expander layouts of several
		// row types, while mInflater inflates the row layouts themselves.
		final LayoutInflater runInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
        // Only a newly created row is built and filled from Exchanger.outputDataSanierung. A
        // recycled convertView keeps its views and values, takes its holder from the tag, and goes
        // straight to the binding switch.
        if (convertView == null) {
        	
            holder = new SanierungInputAdapterHolder();
            // Used only as the target of the global layout listener, registered once per created
            // row.
            holder.activityRootView = mContext.findViewById(R.id.inputContainer);
            // Each created row adds another listener to the same container. Each listener has its
            // own keyboardVisible flag, so it runs setInputStatus on its first, third, fifth
            // layout pass and so on, skipping every pass in between.
            holder.activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {  
            	
               private boolean keyboardVisible;			//Verhindern der doppelten Aufrufe

               @Override 
               public void onGlobalLayout() { 
                   if( !this.keyboardVisible){
                       this.keyboardVisible = true;
                       setInputStatus();
                       
                   }else{
                    this.keyboardVisible = false;
                   }
               } 
            });
            
            // Each case inflates the layout for its type, collects that layout's views into the
            // holder, restores stored values if Exchanger.outputDataSanierung is not empty, and
            // stores the holder in holderSeekBar. Most cases then call setInputStatus.
            switch (mType) {
                    case INPUT_SANIERUNG_GEBAEUDEGEOMETRIE:
                            convertView = mInflater.inflate(R.layout.list_input_sanierung_row_gebeudedaten_result, parent, false);
                            holder.list_expandable = (LinearLayout) convertView.findViewById(R.id.list_expandable);

                            holder.textViewBeschreibungFirstRow = (TextView) convertView
                            								.findViewById(R.id.beschreibung);
                            holder.textViewBeschreibungSecondRow = (TextView) convertView
            								.findViewById(R.id.beschreibung_second);
							holder.statusActive = (ImageView) convertView.findViewById(R.id.active);
		
                            holder.textViewWert1 = (TextView) convertView.findViewById(R.id.wert1);
                            holder.textViewWert2 = (TextView) convertView.findViewById(R.id.wert2);
                            holder.textViewWert3 = (TextView) convertView.findViewById(R.id.wert3);
                            
							// The expander layout is inflated without a parent, and the view with
							// the given id taken from it is added to list_expandable. The three
							// EditTexts are looked up inside list_expandable only after this add.
							LinearLayout temp = (LinearLayout) ((LayoutInflater)  mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_input_expander_gebaeudegeometrie, null);
							temp = (LinearLayout) temp.findViewById(R.id.linearLayoutGebaeudegeometrie);
							holder.list_expandable.addView(temp);
        			
							holder.geometricsL = (EditText) holder.list_expandable.findViewById(R.id.geometricsL);
							holder.geometricsB = (EditText) holder.list_expandable.findViewById(R.id.geometricsB);
							holder.geometricsH = (EditText) holder.list_expandable.findViewById(R.id.geometricsH);
							
		                    // Stored values are restored only when stored data exists. The same
		                    // strings, under keys 100, 200 and 300, go to the summary texts, the
		                    // edit fields and the collector. The edit fields are filled before the
		                    // binding switch adds their watchers, so this restore does not run the
		                    // range checks or recolour the fields.
		                    if(Exchanger.outputDataSanierung.size() > 0) {
		                    	holder.textViewWert1.setText(Exchanger.outputDataSanierung.get(INPUT_SANIERUNG_GEBAEUDEGEOMETRIE_L));
		                    	holder.textViewWert2.setText(Exchanger.outputDataSanierung.get(INPUT_SANIERUNG_GEBAEUDEGEOMETRIE_B));
		                    	holder.textViewWert3.setText(Exchanger.outputDataSanierung.get(INPUT_SANIERUNG_GEBAEUDEGEOMETRIE_H));
		                    	
		                    	holder.geometricsL.setText(Exchanger.outputDataSanierung.get(INPUT_SANIERUNG_GEBAEUDEGEOMETRIE_L));
		                    	holder.geometricsB.setText(Exchanger.outputDataSanierung.get(INPUT_SANIERUNG_GEBAEUDEGEOMETRIE_B));
		                    	holder.geometricsH.setText(Exchanger.outputDataSanierung.get(INPUT_SANIERUNG_GEBAEUDEGEOMETRIE_H));

		                    	formcollector.geometricsL = Exchanger.outputDataSanierung.get(INPUT_SANIERUNG_GEBAEUDEGEOMETRIE_L);
		                    	formcollector.geometricsB = Exchanger.outputDataSanierung.get(INPUT_SANIERUNG_GEBAEUDEGEOMETRIE_B);
		                    	formcollector.geometricsH = Exchanger.outputDataSanierung.get(INPUT_SANIERUNG_GEBAEUDEGEOMETRIE_H);
		                    }
		                    // The slot is filled before setInputStatus runs, so the status call
		                    // can set this row's icon.
		                    holderSeekBar[INPUT_SANIERUNG_GEBAEUDEGEOMETRIE] = holder;
		                    setInputStatus();
                            break;
                    // Both types share the single-field layout. The price row switches the field
                    // to decimal input and defaults it to "0.05". The outside temperature row
                    // keeps whatever input type the layout sets.
                    case INPUT_SANIERUNG_MIN_AUSSENTEMPERATUR:
                    case INPUT_SANIERUNG_GESPREIS_IN_EURO:
                            convertView = mInflater.inflate(R.layout.list_input_sanierung_row_kwhbedarf, parent, false);
                            holder.textViewbeschreibung = (TextView) convertView
                                            .findViewById(R.id.beschreibung);
                            holder.inputKwhBedarf = (EditText) convertView
                                            .findViewById(R.id.inputValue);
    						holder.statusActive = (ImageView) convertView.findViewById(R.id.active);
    						if (mType == INPUT_SANIERUNG_GESPREIS_IN_EURO) {
    							holder.inputKwhBedarf.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    	                        if(Exchanger.outputDataSanierung.size() > 0) {
                                    holder.inputKwhBedarf.setText(Exchanger.outputDataSanierung.get(INPUT_SANIERUNG_GESPREIS_IN_EURO));
    	                        }else{
    	                        	holder.inputKwhBedarf.setText("0.05");
    	                        }
    	                        // The collector reads the text back from the field, so it holds
    	                        // either the restored price or the default.
    	                        formcollector.gesamtpreisInEuro = holder.inputKwhBedarf.getText().toString();
    	                        holderSeekBar[INPUT_SANIERUNG_GESPREIS_IN_EURO] = holder;
    	                        setInputStatus();
    						} else {
    	                        if(Exchanger.outputDataSanierung.size() > 0) {
                                    // Without stored data the temperature field and
                                    // aussentemperatur stay empty, so this row's status icon
                                    // starts inactive.
                                    holder.inputKwhBedarf.setText(Exchanger.outputDataSanierung.get(INPUT_SANIERUNG_MIN_AUSSENTEMPERATUR));
                                    formcollector.aussentemperatur = Exchanger.outputDataSanierung.get(INPUT_SANIERUNG_MIN_AUSSENTEMPERATUR);
    	                        }
    	                        // This slot is read by setInputStatus without a null check, so it
    	                        // is filled before the status call that follows.
    	                        holderSeekBar[INPUT_SANIERUNG_MIN_AUSSENTEMPERATUR] = holder;
    	                        setInputStatus();
    						}
                            break;
                    // The checkbox row. setChecked runs here, before the binding switch adds the
                    // change listener, so a restore does not call setKwhBadarfFields; both flags
                    // are set directly instead. Without stored data the box keeps its layout state
                    // and both flags stay true.
                    case INPUT_SANIERUNG_WAERMEBEDARF_SWITCH:
                            convertView = mInflater.inflate(R.layout.list_input_sanierung_row_wswitcher, parent, false);
                            holder.textViewBeschreibungWaermebedarfSwitch = (TextView) convertView
            				.findViewById(R.id.beschreibung);
                            holder.checkBox_w 	= (CheckBox) convertView.findViewById(R.id.checkBox_w);
    						holder.statusActive = (ImageView) convertView.findViewById(R.id.active);

                            if(Exchanger.outputDataSanierung.size() > 0) {
		                            if(Exchanger.outputDataSanierung.get(INPUT_SANIERUNG_WAERMEBEDARF_SWITCH).contentEquals("true")) {
		                            	holder.checkBox_w.setChecked(true);
		                            	formcollector.waermebedarfBekannt = true;
		                            	isCheckedKnown = true;
		                            }else{
		                                holder.checkBox_w.setChecked(false);
		                                formcollector.waermebedarfBekannt = false;
		                            	isCheckedKnown = false;
		                            }
                            }
                            // No status call is made here. The icon of this row is set inside
                            // setInputStatus together with the usage or kWh status.
                            holderSeekBar[INPUT_SANIERUNG_WAERMEBEDARF_SWITCH] = holder;
                            break;
                    case INPUT_SANIERUNG_KWH_BEDARF:
                            // Reuses the single-field layout, limits input to whole numbers, and
                            // takes the expanderInactive overlay that the checkbox shows or hides.
                            convertView = mInflater.inflate(R.layout.list_input_sanierung_row_kwhbedarf, parent, false);
                            holder.textViewbeschreibung = (TextView) convertView
                                            .findViewById(R.id.beschreibung);
                            holder.inputKwhBedarf = (EditText) convertView
                                            .findViewById(R.id.inputValue);
							holder.inputKwhBedarf.setInputType(InputType.TYPE_CLASS_NUMBER);
    						holder.statusActive = (ImageView) convertView.findViewById(R.id.active);
    						holder.expanderInactive = (LinearLayout) convertView.findViewById(R.id.expanderInactive);
		                    // A stored kWh value is restored only if the stored switch is "true".
		                    // Otherwise the field and kwhBedarf stay empty, and the kWh icon stays
		                    // inactive.
		                    if(Exchanger.outputDataSanierung.size() > 0) {
		                            if(Exchanger.outputDataSanierung.get(INPUT_SANIERUNG_WAERMEBEDARF_SWITCH).contentEquals("true")) {
	                                    holder.inputKwhBedarf.setText(Exchanger.outputDataSanierung.get(INPUT_SANIERUNG_KWH_BEDARF));
	                                    formcollector.kwhBedarf = Exchanger.outputDataSanierung.get(INPUT_SANIERUNG_KWH_BEDARF);
		                            }
		                    }
		                    holderSeekBar[INPUT_SANIERUNG_KWH_BEDARF] = holder;
		                    setInputStatus();
                            break;
                    case INPUT_SANIERUNG_GEW_RAUMTEMPERATUR:

                            // A summary row with an expander that holds a read-only text and a
                            // four-step slider. This adapter is the slider's listener.
                            convertView = mInflater.inflate(R.layout.list_input_sanierung_row_gebeudedaten, parent, false);
                            holder.list_expandable = (LinearLayout) convertView.findViewById(R.id.list_expandable);

                            holder.textViewBeschreibungFirstRow = (TextView) convertView
            				.findViewById(R.id.beschreibung);
                            holder.textViewBeschreibungSecondRow = (TextView) convertView
            				.findViewById(R.id.beschreibung_second);
							holder.textViewWert = (TextView) convertView.findViewById(R.id.wert);

							holder.statusActive = (ImageView) convertView.findViewById(R.id.active);

							LinearLayout temp2 = (LinearLayout) runInflater.inflate(R.layout.list_input_expander_raumtemperatur, null);
							temp2 = (LinearLayout) temp2.findViewById(R.id.linearLayoutRaumtemperatur);
							holder.list_expandable.addView(temp2);
        					
        					holder.inputText = (EditText) convertView.findViewById(R.id.inputText);
        					holder.seekBarGewuenschteRaumtemperatur = (SeekBar) convertView.findViewById(R.id.seekBarGewuenschteRaumtemperatur);
        					holder.seekBarGewuenschteRaumtemperatur.setOnSeekBarChangeListener(this);
        					
		                    // The stored string is compared with each label plus temperatureUnit,
		                    // and a match sets the slider to 0, 30, 60 or 90 along with both
		                    // texts. A stored value that matches no label leaves the slider and
		                    // texts as the layout has them.
		                    if(Exchanger.outputDataSanierung.size() > 0) {
		                            if(Exchanger.outputDataSanierung.get(INPUT_SANIERUNG_GEW_RAUMTEMPERATUR).contentEquals(arrayGewuenschteRaumtemperatur[0] + temperatureUnit)) {
		                            	holder.seekBarGewuenschteRaumtemperatur.setProgress(0);
		                                holder.inputText.setText(arrayGewuenschteRaumtemperatur[0] + temperatureUnit);
		                                holder.textViewWert.setText(arrayGewuenschteRaumtemperatur[0] + temperatureUnit);
		                            }
		                            if(Exchanger.outputDataSanierung.get(INPUT_SANIERUNG_GEW_RAUMTEMPERATUR).contentEquals(arrayGewuenschteRaumtemperatur[1] + temperatureUnit)) {
		                            	holder.seekBarGewuenschteRaumtemperatur.setProgress(30);
		                                holder.inputText.setText(arrayGewuenschteRaumtemperatur[1] + temperatureUnit);
		                                holder.textViewWert.setText(arrayGewuenschteRaumtemperatur[1] + temperatureUnit);
		                            }
		                            if(Exchanger.outputDataSanierung.get(INPUT_SANIERUNG_GEW_RAUMTEMPERATUR).contentEquals(arrayGewuenschteRaumtemperatur[2] + temperatureUnit)) {
		                            	holder.seekBarGewuenschteRaumtemperatur.setProgress(60);
		                                holder.inputText.setText(arrayGewuenschteRaumtemperatur[2] + temperatureUnit);
		                                holder.textViewWert.setText(arrayGewuenschteRaumtemperatur[2] + temperatureUnit);
		                            }
		                            if(Exchanger.outputDataSanierung.get(INPUT_SANIERUNG_GEW_RAUMTEMPERATUR).contentEquals(arrayGewuenschteRaumtemperatur[3] + temperatureUnit)) {
		                            	holder.seekBarGewuenschteRaumtemperatur.setProgress(90);
		                                holder.inputText.setText(arrayGewuenschteRaumtemperatur[3] + temperatureUnit);
		                                holder.textViewWert.setText(arrayGewuenschteRaumtemperatur[3] + temperatureUnit);
		                            }
		                    } else {
		                            	// Without stored data the default is the fourth label at
		                            	// slider position 90.
		                            	holder.seekBarGewuenschteRaumtemperatur.setProgress(90);
		                                holder.inputText.setText(arrayGewuenschteRaumtemperatur[3] + temperatureUnit);
		                                holder.textViewWert.setText(arrayGewuenschteRaumtemperatur[3] + temperatureUnit);
		                    }
		                    // The collector copies whatever the field shows after restore. The
		                    // field is then disabled, so from here on only the slider changes it.
		                    formcollector.gewuenschteRaumtemperatur = holder.inputText.getText().toString();
		                    holder.inputText.setEnabled(false);
		                    holderSeekBar[INPUT_SANIERUNG_GEW_RAUMTEMPERATUR] = holder;
		                    setInputStatus();
                            break;
                    case INPUT_SANIERUNG_ARBEITSSTUNDEN_PRO_TAG:
                            convertView = mInflater.inflate(R.layout.list_input_sanierung_row_gebeudedaten, parent, false);
                            holder.list_expandable = (LinearLayout) convertView.findViewById(R.id.list_expandable);

                            holder.textViewBeschreibungFirstRow = (TextView) convertView
                    				.findViewById(R.id.beschreibung);
                            holder.textViewBeschreibungSecondRow = (TextView) convertView
                    				.findViewById(R.id.beschreibung_second);
							holder.textViewWert = (TextView) convertView.findViewById(R.id.wert);
							holder.statusActive = (ImageView) convertView.findViewById(R.id.active);

							// The hours row uses the same expander pattern. Its slider value maps
							// to an hour count by adding 8 in onProgressChanged.
							LinearLayout temp3 = (LinearLayout) runInflater.inflate(R.layout.list_input_expander_arbeitsstunden_pro_tag, null);
							temp3 = (LinearLayout) temp3.findViewById(R.id.linearLayoutArbeitsstunden);
							holder.list_expandable.addView(temp3);
        					
        					holder.inputText = (EditText) convertView.findViewById(R.id.inputText);
        					holder.seekBarArbeitsstundenProTag = (SeekBar) convertView.findViewById(R.id.seekBarArbeitsstundenProTag);
        					holder.seekBarArbeitsstundenProTag.setOnSeekBarChangeListener(this);

                    	if(Exchanger.outputDataSanierung.size() > 0) {
	                    	
	                    	// The stored text has the form number, space, timeUnit. Removing that
	                    	// suffix and subtracting 8 gives the slider position; for example, 10
	                    	// followed by a space and timeUnit gives 10 and progress 2. Text that
	                    	// is still not a whole number after the suffix is removed makes
	                    	// Integer.valueOf throw NumberFormatException.
	                    	int backTempValue = Integer.valueOf(Exchanger.outputDataSanierung.get(INPUT_SANIERUNG_ARBEITSSTUNDEN_PRO_TAG).replace(" " + timeUnit, ""));
	                    	holder.seekBarArbeitsstundenProTag.setProgress(backTempValue - 8);
	                        holder.inputText.setText(Exchanger.outputDataSanierung.get(INPUT_SANIERUNG_ARBEITSSTUNDEN_PRO_TAG));
	                        holder.textViewWert.setText(Exchanger.outputDataSanierung.get(INPUT_SANIERUNG_ARBEITSSTUNDEN_PRO_TAG));
	                    }else{
	                    	// 8 is the hour count that slider position 0 stands for under the
	                    	// plus-8 mapping in onProgressChanged.
	                    	holder.inputText.setText("8"+" "+timeUnit);
	                    	holder.textViewWert.setText("8"+" "+timeUnit);
	                    }
	                    holder.inputText.setEnabled(false);
	                    // The collector copies the shown text after restore or default, so it
	                    // always ends in the unit suffix.
	                    formcollector.arbeitsstundenProTag = holder.inputText.getText().toString();
	                    holderSeekBar[INPUT_SANIERUNG_ARBEITSSTUNDEN_PRO_TAG] = holder;
	                    setInputStatus();
                            break;
                    case INPUT_SANIERUNG_BISHERIGE_HEIZUNG:
                            // Three icon choices. The chosen icon gets its active drawable, the
                            // other two get their plain ones, and the summary shows the matching
                            // label. Codes "0", "1" and "2" map to arrayBisherigeHeizung indexes 0
                            // to 2.
                            convertView = mInflater.inflate(R.layout.list_input_sanierung_row_gebeudedaten, parent, false);
                            holder.list_expandable = (LinearLayout) convertView.findViewById(R.id.list_expandable);
                            holder.textViewBeschreibungFirstRow = (TextView) convertView
                    				.findViewById(R.id.beschreibung);
                            holder.textViewBeschreibungSecondRow = (TextView) convertView
                    				.findViewById(R.id.beschreibung_second);
							holder.textViewWert = (TextView) convertView.findViewById(R.id.wert);
							holder.statusActive = (ImageView) convertView.findViewById(R.id.active);

							LinearLayout temp4 = (LinearLayout) runInflater.inflate(R.layout.list_input_expander_bisherige_heizung, null);
							temp4 = (LinearLayout) temp4.findViewById(R.id.linearLayoutBisherigeHeizung);
							holder.list_expandable.addView(temp4);

        					
        					holder.kessel = (ImageView) convertView.findViewById(R.id.kessel);
        					holder.infrarot = (ImageView) convertView.findViewById(R.id.infrarot);
        					holder.warmluft = (ImageView) convertView.findViewById(R.id.warmluft);	
        					
		                    // A stored code outside "0" to "2" matches no branch, so
		                    // bisherigeHeizung stays empty and the icons keep their layout
		                    // drawables.
		                    if(Exchanger.outputDataSanierung.size() > 0) {
		                            if(Exchanger.outputDataSanierung.get(INPUT_SANIERUNG_BISHERIGE_HEIZUNG).contentEquals("0")) {
		                                    formcollector.bisherigeHeizung = "0";
		                                    holder.kessel.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_heating_kessel_active));
		                                    holder.infrarot.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_heating_infrarot));
		                                    holder.warmluft.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_heating_warmluft));
		                                    holder.textViewWert.setText(arrayBisherigeHeizung[0]);
		                            }
		                            if(Exchanger.outputDataSanierung.get(INPUT_SANIERUNG_BISHERIGE_HEIZUNG).contentEquals("1")) {
		                                    formcollector.bisherigeHeizung = "1";
		                                    holder.kessel.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_heating_kessel));
		                                    holder.infrarot.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_heating_infrarot_active));
		                                    holder.warmluft.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_heating_warmluft));
		                                    holder.textViewWert.setText(arrayBisherigeHeizung[1]);
		                            }
		                            if(Exchanger.outputDataSanierung.get(INPUT_SANIERUNG_BISHERIGE_HEIZUNG).contentEquals("2")) {
		                                    formcollector.bisherigeHeizung = "2";
		                                    holder.kessel.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_heating_kessel));
		                                    holder.infrarot.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_heating_infrarot));
		                                    holder.warmluft.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_heating_warmluft_active));
		                                    holder.textViewWert.setText(arrayBisherigeHeizung[2]);
		                            }
		                    }
		                    // The status call marks this row done only if a restored choice has
		                    // set bisherigeHeizung.
		                    holderSeekBar[INPUT_SANIERUNG_BISHERIGE_HEIZUNG] = holder;
		                    setInputStatus();
                            break;
                    case INPUT_SANIERUNG_ALTER_DER_HEIZUNG:
                            // The heating age row: a four-step slider whose positions 0, 30, 60
                            // and 90 stand for codes "3", "2", "1" and "0".
                            convertView = mInflater.inflate(R.layout.list_input_sanierung_row_gebeudedaten, parent, false);
                            holder.list_expandable = (LinearLayout) convertView.findViewById(R.id.list_expandable);
                            holder.textViewBeschreibungFirstRow = (TextView) convertView
                    				.findViewById(R.id.beschreibung);
                            holder.textViewBeschreibungSecondRow = (TextView) convertView
                    				.findViewById(R.id.beschreibung_second);
							holder.textViewWert = (TextView) convertView.findViewById(R.id.wert);
							holder.statusActive = (ImageView) convertView.findViewById(R.id.active);

							LinearLayout temp5 = (LinearLayout) runInflater.inflate(R.layout.list_input_expander_alter_der_heizung, null);
							temp5 = (LinearLayout) temp5.findViewById(R.id.linearLayoutAlterDerHeizung);
							holder.list_expandable.addView(temp5);
        					
        					holder.textEingabe = (TextView) convertView.findViewById(R.id.textEingabe);
        					holder.seekBarAlterDerHeizung = (SeekBar) convertView.findViewById(R.id.seekBarAlterDerHeizung);
        					holder.seekBarAlterDerHeizung.setOnSeekBarChangeListener(this);

		                    // Example: a stored "1" sets the slider to 60 and both texts to
		                    // arrayAlter[2], and the collector gets "1" again. A stored value
		                    // outside "0" to "3" leaves the collector empty.
		                    if(Exchanger.outputDataSanierung.size() > 0) {
		                            if(Exchanger.outputDataSanierung.get(INPUT_SANIERUNG_ALTER_DER_HEIZUNG).contentEquals("3")) {
		                            	holder.seekBarAlterDerHeizung.setProgress(0);
		                                holder.textEingabe.setText(arrayAlter[0]);
		                                holder.textViewWert.setText(arrayAlter[0]);
		                                formcollector.alterDerHeizung = "3";
		                            }
		                            if(Exchanger.outputDataSanierung.get(INPUT_SANIERUNG_ALTER_DER_HEIZUNG).contentEquals("2")) {
		                            	holder.seekBarAlterDerHeizung.setProgress(30);
		                                holder.textEingabe.setText(arrayAlter[1]);
		                                holder.textViewWert.setText(arrayAlter[1]);
		                                formcollector.alterDerHeizung = "2";
		                            }
		                            if(Exchanger.outputDataSanierung.get(INPUT_SANIERUNG_ALTER_DER_HEIZUNG).contentEquals("1")) {
		                            	holder.seekBarAlterDerHeizung.setProgress(60);
		                                holder.textEingabe.setText(arrayAlter[2]);
		                                holder.textViewWert.setText(arrayAlter[2]);
		                                formcollector.alterDerHeizung = "1";
		                            }
		                            if(Exchanger.outputDataSanierung.get(INPUT_SANIERUNG_ALTER_DER_HEIZUNG).contentEquals("0")) {
		                            	holder.seekBarAlterDerHeizung.setProgress(90);
		                                holder.textEingabe.setText(arrayAlter[3]);
		                                holder.textViewWert.setText(arrayAlter[3]);
		                                formcollector.alterDerHeizung = "0";
		                            }
		                    } else {
		                    		// Without stored data the default is code "0" at position 90
		                    		// with arrayAlter[3], the same as a stored "0".
		                    		holder.seekBarAlterDerHeizung.setProgress(90);
		                            holder.textEingabe.setText(arrayAlter[3]);
		                            holder.textViewWert.setText(arrayAlter[3]);
		                            formcollector.alterDerHeizung = "0";
		                    }
		                    holderSeekBar[INPUT_SANIERUNG_ALTER_DER_HEIZUNG] = holder;
		                    setInputStatus();
                            break;
                    case INPUT_SANIERUNG_ALTER_DES_GEBAEUDES:
                            convertView = mInflater.inflate(R.layout.list_input_sanierung_row_gebeudedaten, parent, false);
                            holder.list_expandable = (LinearLayout) convertView.findViewById(R.id.list_expandable);
                            // The layout's own params are saved so that setKwhBadarfFields and the
                            // binding switch can reopen the expander after collapsing it to zero
                            // height.
                            holder.list_expandable_params = (LinearLayout.LayoutParams) (holder.list_expandable.getLayoutParams());
                            holder.textViewBeschreibungFirstRow = (TextView) convertView
                    				.findViewById(R.id.beschreibung);
                            holder.textViewBeschreibungSecondRow = (TextView) convertView
                    				.findViewById(R.id.beschreibung_second);
							holder.textViewWert = (TextView) convertView.findViewById(R.id.wert);
							holder.expanderInactive = (LinearLayout) convertView.findViewById(R.id.expanderInactive);
							holder.statusActive = (ImageView) convertView.findViewById(R.id.active);

							LinearLayout temp6 = (LinearLayout) runInflater.inflate(R.layout.list_input_expander_alter_des_gebaeudes, null);
							temp6 = (LinearLayout) temp6.findViewById(R.id.linearLayoutAlterDesGebaeudes);
							holder.list_expandable.addView(temp6);
        					
        					holder.textEingabe = (TextView) convertView.findViewById(R.id.textEingabe);
        					holder.seekBarAlterDesGebaeudes = (SeekBar) convertView.findViewById(R.id.seekBarAlterDesGebaeudes);
        					holder.seekBarAlterDesGebaeudes.setOnSeekBarChangeListener(this);
        					
		                    if(Exchanger.outputDataSanierung.size() > 0) {
		                            // A stored age is used only when the stored switch is "false",
		                            // the case in which this row applies. In every other case the
		                            // row falls back to code "0" at position 90.
		                            if(Exchanger.outputDataSanierung.get(INPUT_SANIERUNG_WAERMEBEDARF_SWITCH).contentEquals("false")) {
		                                    if(Exchanger.outputDataSanierung.get(INPUT_SANIERUNG_ALTER_DES_GEBAEUDES).contentEquals("0")) {
		                                    	holder.seekBarAlterDesGebaeudes.setProgress(90);
		                                        holder.textEingabe.setText(arrayAlter[3]);
		                                        holder.textViewWert.setText(arrayAlter[3]);
		                                        formcollector.alterDesGebaeudes = "0";
		                                    }
		                                    if(Exchanger.outputDataSanierung.get(INPUT_SANIERUNG_ALTER_DES_GEBAEUDES).contentEquals("1")) {
		                                    	holder.seekBarAlterDesGebaeudes.setProgress(60);
		                                        holder.textEingabe.setText(arrayAlter[2]);
		                                        holder.textViewWert.setText(arrayAlter[2]);
		                                        formcollector.alterDesGebaeudes = "1";
		                                    }
		                                    if(Exchanger.outputDataSanierung.get(INPUT_SANIERUNG_ALTER_DES_GEBAEUDES).contentEquals("2")) {
		                                    	holder.seekBarAlterDesGebaeudes.setProgress(30);
		                                        holder.textEingabe.setText(arrayAlter[1]);                                                
		                                        holder.textViewWert.setText(arrayAlter[1]);
		                                        formcollector.alterDesGebaeudes = "2";
		                                    }
		                                    if(Exchanger.outputDataSanierung.get(INPUT_SANIERUNG_ALTER_DES_GEBAEUDES).contentEquals("3")) {
		                                    	holder.seekBarAlterDesGebaeudes.setProgress(0);
		                                        holder.textEingabe.setText(arrayAlter[0]);
		                                        holder.textViewWert.setText(arrayAlter[0]);
		                                        formcollector.alterDesGebaeudes = "3";
		                                    }
		                            }else{
                                    	holder.seekBarAlterDesGebaeudes.setProgress(90);
                                        holder.textEingabe.setText(arrayAlter[3]);
                                        holder.textViewWert.setText(arrayAlter[3]);
                                        formcollector.alterDesGebaeudes = "0";
		                            }
		                    } else {
                            	holder.seekBarAlterDesGebaeudes.setProgress(90);
                                holder.textEingabe.setText(arrayAlter[3]);
                                holder.textViewWert.setText(arrayAlter[3]);
                                formcollector.alterDesGebaeudes = "0";
                        	}
		                    // No status call is made here. This row's icon is set by the binding
		                    // switch and by setKwhBadarfFields, and setInputStatus does not read
		                    // this slot.
		                    holderSeekBar[INPUT_SANIERUNG_ALTER_DES_GEBAEUDES] = holder;
                            break;
                            
                    case INPUT_SANIERUNG_GEBAEUDENUTZUNG:
                        // The usage row: four icon choices, restored only when the stored switch
                        // is "false". With no restore the code stays empty and no icon is
                        // highlighted.
                        convertView = mInflater.inflate(R.layout.list_input_sanierung_row_gebeudedaten, parent, false);
                        holder.list_expandable = (LinearLayout) convertView.findViewById(R.id.list_expandable);
                        holder.list_expandable_params = (LinearLayout.LayoutParams) (holder.list_expandable.getLayoutParams());
                        holder.textViewBeschreibungFirstRow = (TextView) convertView
                				.findViewById(R.id.beschreibung);
                        holder.textViewBeschreibungSecondRow = (TextView) convertView
                				.findViewById(R.id.beschreibung_second);
						holder.textViewWert = (TextView) convertView.findViewById(R.id.wert);
						holder.expanderInactive = (LinearLayout) convertView.findViewById(R.id.expanderInactive);
						holder.statusActive = (ImageView) convertView.findViewById(R.id.active);

						LinearLayout temp9 = (LinearLayout) runInflater.inflate(R.layout.list_input_expander_gebaeudenutzung, null);
						temp9 = (LinearLayout) temp9.findViewById(R.id.linearLayoutGebaeudenutzung);
						holder.list_expandable.addView(temp9);
    					
    					holder.nutzungLagerLogistik = (ImageView) convertView.findViewById(R.id.nutzungLagerLogistik);
    					holder.nutzungProduktion = (ImageView) convertView.findViewById(R.id.nutzungProduktion);
    					holder.nutzungSportVeranstaltungen = (ImageView) convertView.findViewById(R.id.nutzungSportVeranstaltungen);
    					holder.nutzungSonstige = (ImageView) convertView.findViewById(R.id.nutzungSonstige);
    					
	                    if(Exchanger.outputDataSanierung.size() > 0) {
	                            if(Exchanger.outputDataSanierung.get(INPUT_SANIERUNG_WAERMEBEDARF_SWITCH).contentEquals("false")) {
	                                // Each branch highlights one icon, resets the other three to
	                                // their plain drawables, and shows arrayGebaeudenutzung at the
	                                // same index as the code.
	                                if(Exchanger.outputDataSanierung.get(INPUT_SANIERUNG_GEBAEUDENUTZUNG).contentEquals("0")) {
	                                	formcollector.gebaeudenutzung = "0";
	                                	holder.nutzungLagerLogistik.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_logistics_active));
	                                	holder.nutzungProduktion.setImageDrawable(mContext.getResources().getDrawable(R.drawable.production));
	                                	holder.nutzungSportVeranstaltungen.setImageDrawable(mContext.getResources().getDrawable(R.drawable.sports));
	                                	holder.nutzungSonstige.setImageDrawable(mContext.getResources().getDrawable(R.drawable.miscellaneous));
	                                	holder.textViewWert.setText(arrayGebaeudenutzung[0]);
	                                }
	                                if(Exchanger.outputDataSanierung.get(INPUT_SANIERUNG_GEBAEUDENUTZUNG).contentEquals("1")) {
	                                	formcollector.gebaeudenutzung = "1";
	                                	holder.nutzungProduktion.setImageDrawable(mContext.getResources().getDrawable(R.drawable.production_active));
	                                	holder.nutzungLagerLogistik.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_logistics));
	                                	holder.nutzungSportVeranstaltungen.setImageDrawable(mContext.getResources().getDrawable(R.drawable.sports));
	                                	holder.nutzungSonstige.setImageDrawable(mContext.getResources().getDrawable(R.drawable.miscellaneous));
	                                	holder.textViewWert.setText(arrayGebaeudenutzung[1]);
	                                }
	                                if(Exchanger.outputDataSanierung.get(INPUT_SANIERUNG_GEBAEUDENUTZUNG).contentEquals("2")) {
	                                	formcollector.gebaeudenutzung = "2";
	                                	holder.nutzungSportVeranstaltungen.setImageDrawable(mContext.getResources().getDrawable(R.drawable.sports_active));
	                                	holder.nutzungLagerLogistik.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_logistics));
	                                	holder.nutzungProduktion.setImageDrawable(mContext.getResources().getDrawable(R.drawable.production));
	                                	holder.nutzungSonstige.setImageDrawable(mContext.getResources().getDrawable(R.drawable.miscellaneous));
	                                	holder.textViewWert.setText(arrayGebaeudenutzung[2]);
	                                }
	                                if(Exchanger.outputDataSanierung.get(INPUT_SANIERUNG_GEBAEUDENUTZUNG).contentEquals("3")) {
	                                	formcollector.gebaeudenutzung = "3";
	                                	holder.nutzungSonstige.setImageDrawable(mContext.getResources().getDrawable(R.drawable.miscellaneous_active));
	                                	holder.nutzungLagerLogistik.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_logistics));
	                                	holder.nutzungProduktion.setImageDrawable(mContext.getResources().getDrawable(R.drawable.production));
	                                	holder.nutzungSportVeranstaltungen.setImageDrawable(mContext.getResources().getDrawable(R.drawable.sports));
	                                	holder.textViewWert.setText(arrayGebaeudenutzung[3]);
	                                }
	                            }
	                    }
	                    holderSeekBar[INPUT_SANIERUNG_GEBAEUDENUTZUNG] = holder;
	                    // The status call can mark the usage and switch icons done only while the
	                    // switch flags are false.
	                    setInputStatus();
	                    break;
	                    
                    default:
                    	
                }
            holderList.add(holder);
            // The type is saved in the holder that is stored as the tag, so a recycled row is
            // bound by the type it was built for.
            holder.mType = mType;
            convertView.setTag(holder);
        } else {
                holder = (SanierungInputAdapterHolder) convertView.getTag();
        }
        
        // A final copy of the holder, captured by the anonymous listeners below.
        final SanierungInputAdapterHolder mHolder = holder;
        
        // This switch runs for both new and recycled rows. It sets the description texts from
        // mData at this position, attaches the listeners, and applies the current switch state to
        // the rows it affects.
        switch (holder.mType) {
                case INPUT_SANIERUNG_MIN_AUSSENTEMPERATUR:
                        holder.textViewbeschreibung.setText(mData.get(position).getBeschreibung());
						// Every change copies the raw text into the collector with no range check.
						// This watcher does not call setInputStatus, so the icon updates at the
						// next status call from a layout pass or another row. setInputStatus
						// treats "" and a lone "-" as missing.
						holder.inputKwhBedarf.addTextChangedListener(new TextWatcher(){
							@Override
							public void afterTextChanged(Editable arg0) {}

							@Override
							public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

							@Override
							public void onTextChanged(CharSequence s, int start, int before,int count) {
	                        	formcollector.aussentemperatur = s.toString();
							}
                       	});
                        break;
                        
                case INPUT_SANIERUNG_GEBAEUDEGEOMETRIE:
                	holder.textViewBeschreibungFirstRow.setText(mData.get(position).getBeschreibung());
                	holder.textViewBeschreibungSecondRow.setText(mData.get(position).getBeschreibungSecond());

            		// An empty summary shows "0" until the user types in the matching field.
            		if(mHolder.textViewWert1.getText().toString().contentEquals("")) mHolder.textViewWert1.setText("0");
            		if(mHolder.textViewWert2.getText().toString().contentEquals("")) mHolder.textViewWert2.setText("0");
            		if(mHolder.textViewWert3.getText().toString().contentEquals("")) mHolder.textViewWert3.setText("0");
                	
                	holder.geometricsL.addTextChangedListener(new TextWatcher(){
					@Override
					public void afterTextChanged(Editable arg0) {}
            				
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            				
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
                    	// The summary shows the raw text even when the text fails the range check.
                    	mHolder.textViewWert1.setText(s.toString());
                    	
                    	if(!s.toString().contentEquals("")){
                            // Length is accepted from 5 to 1000 inclusive. Outside that range, for
                            // no number such as a lone ".", or when the field is empty, the
                            // collector gets "" and the field turns orange, so setInputStatus
                            // treats the length as missing.
                            if(Exchanger.isOutOfRange(s.toString(), 5, 1000)) {            								
                            	formcollector.geometricsL = "";
	                            mHolder.geometricsL.setBackgroundColor(mContext.getResources().getColor(R.color.orange_headline));
		                    }else {
		                    	formcollector.geometricsL = s.toString();
		                        mHolder.geometricsL.setBackgroundColor(mContext.getResources().getColor(R.color.white));
							}

                    	}else{
                        	formcollector.geometricsL = s.toString();
                    		mHolder.geometricsL.setBackgroundColor(mContext.getResources().getColor(R.color.orange_headline));
                    	}

                        // Status is recomputed after every keystroke, so the geometry icon changes
                        // at once. The icon becomes active only when all three collector values
                        // are set and above the thresholds in setInputStatus.
                        setInputStatus();
            				}
                	});
                	
                	holder.geometricsB.addTextChangedListener(new TextWatcher(){
    					@Override
    					public void afterTextChanged(Editable arg0) {}
                				
    					@Override
    					public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                				
    					@Override
    					public void onTextChanged(CharSequence s, int start, int before, int count) {
                    		mHolder.textViewWert2.setText(s.toString());

		                    if(!s.toString().contentEquals("")){
		                            // Width uses the same bounds, 5 and 1000, as length.
		                            if(Exchanger.isOutOfRange(s.toString(), 5, 1000)) {            								
		                            	formcollector.geometricsB = "";
		                                mHolder.geometricsB.setBackgroundColor(mContext.getResources().getColor(R.color.orange_headline));
				                    }else {
				                    	formcollector.geometricsB = s.toString();
				                        mHolder.geometricsB.setBackgroundColor(mContext.getResources().getColor(R.color.white));
									}

		                    	}else{
		                        	formcollector.geometricsB = s.toString();
		                    		mHolder.geometricsB.setBackgroundColor(mContext.getResources().getColor(R.color.orange_headline));
		                    	}
                            setInputStatus();
    						}
                	});
                	
                	holder.geometricsH.addTextChangedListener(new TextWatcher(){
    					@Override
    					public void afterTextChanged(Editable arg0) {}
                				
    					@Override
    					public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                				
    					@Override
    					public void onTextChanged(CharSequence s, int start, int before, int count) {

		                    mHolder.textViewWert3.setText(s.toString());

		                    if(!s.toString().contentEquals("")){
		                            // Height uses bounds 4 and 50 in place of the 5 and 1000 used
		                            // for length and width.
		                            if(Exchanger.isOutOfRange(s.toString(), 4, 50)) {            								
		                            	formcollector.geometricsH = "";
		                                mHolder.geometricsH.setBackgroundColor(mContext.getResources().getColor(R.color.orange_headline));
				                    }else {
				                    	formcollector.geometricsH = s.toString();
				                        mHolder.geometricsH.setBackgroundColor(mContext.getResources().getColor(R.color.white));
									}

		                    	}else{
		                        	formcollector.geometricsH = s.toString();
		                    		mHolder.geometricsH.setBackgroundColor(mContext.getResources().getColor(R.color.orange_headline));
		                    	}
                            setInputStatus();
    						}
                	});
                	
                    break;
                    
                case INPUT_SANIERUNG_WAERMEBEDARF_SWITCH:
                        holder.textViewBeschreibungWaermebedarfSwitch.setText(mData.get(position).getBeschreibung());
        				// Only changes made after binding reach setKwhBadarfFields. The restore in
        				// the build step ran before this listener existed.
        				holder.checkBox_w.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

        					@Override
        					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        						setKwhBadarfFields(isChecked);
        					}

                		});
                        break;
                        
                case INPUT_SANIERUNG_KWH_BEDARF:
                    holder.textViewbeschreibung.setText(mData.get(position).getBeschreibung());
                    // Whether new or recycled, the kWh row opens or greys out according to the
                    // current switch flag. When greyed out, the field is disabled and the overlay
                    // shown.
                    if (isCheckedKnown){
                    	holder.expanderInactive.setVisibility(View.GONE);
                       	holder.inputKwhBedarf.setEnabled(true);
                    }else{
                    	holder.expanderInactive.setVisibility(View.VISIBLE);
                    	holder.inputKwhBedarf.setEnabled(false);
                    }
					holder.inputKwhBedarf.addTextChangedListener(new TextWatcher(){
						@Override
						public void afterTextChanged(Editable arg0) {}

						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

						@Override
						public void onTextChanged(CharSequence s, int start, int before,int count) {
	                       	if(!s.toString().contentEquals("")) {
	                           	// The accepted range is 5 to 5000 inclusive. For example, "4"
	                           	// clears kwhBedarf and turns the field orange, while "5000" is
	                           	// kept and the field turns white. The field accepts digits only,
	                           	// so the text is parsed as a whole number. This watcher does not
	                           	// call setInputStatus.
	                           	if( ( Integer.valueOf(s.toString()) >= 5 && Integer.valueOf(s.toString()) <= 5000) ) {
	                                        formcollector.kwhBedarf = s.toString();
	                                        mHolder.inputKwhBedarf.setBackgroundColor(mContext.getResources().getColor(R.color.white));
	                                }else {
	                                    formcollector.kwhBedarf = "";
	                                    mHolder.inputKwhBedarf.setBackgroundColor(mContext.getResources().getColor(R.color.orange_headline));
	                                }
	                        }else{
	                        	formcollector.kwhBedarf = "";
	                        	mHolder.inputKwhBedarf.setBackgroundColor(mContext.getResources().getColor(R.color.orange_headline));
	                        }
						}
                	});
                    break;
                    
                case INPUT_SANIERUNG_GEW_RAUMTEMPERATUR:
                	// The room temperature row always has a value from restore or default, so its
                	// icon is set active without checking the collector.
                	holder.textViewBeschreibungFirstRow.setText(mData.get(position).getBeschreibung());
                	holder.textViewBeschreibungSecondRow.setText(mData.get(position).getBeschreibungSecond());
                	holder.textViewBeschreibungSecondRow.setVisibility(View.GONE);

                	holder.statusActive.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_done_active));
                    break;
            	
                case INPUT_SANIERUNG_ARBEITSSTUNDEN_PRO_TAG:
                case INPUT_SANIERUNG_ALTER_DER_HEIZUNG:
                	// The hours and heating age rows also always carry a restored or default
                	// value, so both are marked done unconditionally.
                	holder.textViewBeschreibungFirstRow.setText(mData.get(position).getBeschreibung());
                	holder.textViewBeschreibungSecondRow.setText(mData.get(position).getBeschreibungSecond());
                	holder.textViewBeschreibungSecondRow.setVisibility(View.GONE);

                	holder.statusActive.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_done_active));
                	break;
        			
        		case INPUT_SANIERUNG_BISHERIGE_HEIZUNG:
	        		holder.textViewBeschreibungFirstRow.setText(mData.get(position).getBeschreibung());
	            	holder.textViewBeschreibungSecondRow.setText(mData.get(position).getBeschreibungSecond());
	                // If no choice was restored, the summary falls back to the item's own value
	                // from mData.
	                if(mHolder.textViewWert.getText().toString().contentEquals("")) {
	                	mHolder.textViewWert.setText(mData.get(position).getWert());
	                }
	            	holder.textViewBeschreibungSecondRow.setVisibility(View.GONE);
	
				    // Each icon listener sets its code, gives the clicked icon its active drawable
				    // and the others their plain ones, updates the summary label, and recomputes
				    // every status icon.
				    holder.kessel.setOnClickListener(new View.OnClickListener(){
	
				         public void onClick(View view) {
				        	 formcollector.bisherigeHeizung = "0";
	                         mHolder.kessel.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_heating_kessel_active));
	                        	                                    
	                         mHolder.infrarot.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_heating_infrarot));
	                         mHolder.warmluft.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_heating_warmluft));

				        	 mHolder.textViewWert.setText(arrayBisherigeHeizung[0]);
	                            setInputStatus();
				        }
	
				     });
	
				     holder.infrarot.setOnClickListener(new View.OnClickListener(){
	
				         public void onClick(View view) {
				        	 formcollector.bisherigeHeizung = "1";
				        	 mHolder.kessel.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_heating_kessel));
	                                       
	                         mHolder.infrarot.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_heating_infrarot_active));
	                         mHolder.warmluft.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_heating_warmluft));

				        	 mHolder.textViewWert.setText(arrayBisherigeHeizung[1]);
				            setInputStatus();
				       }
				    });
				    holder.warmluft.setOnClickListener(new View.OnClickListener(){
	
					     public void onClick(View view) {
				        	 formcollector.bisherigeHeizung = "2";
				        	 mHolder.kessel.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_heating_kessel));
	                                    
	                         mHolder.infrarot.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_heating_infrarot));
	                         mHolder.warmluft.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_heating_warmluft_active));

				        	 mHolder.textViewWert.setText(arrayBisherigeHeizung[2]);
	                            setInputStatus();
					     }
				    });
				    break;
 
	
                case INPUT_SANIERUNG_ALTER_DES_GEBAEUDES:
                	holder.textViewBeschreibungFirstRow.setText(mData.get(position).getBeschreibung());
                	holder.textViewBeschreibungSecondRow.setText(mData.get(position).getBeschreibungSecond());
                	holder.textViewBeschreibungSecondRow.setVisibility(View.GONE);
					// Switch on: the overlay is shown, the expander collapses to zero height, and
					// the icon turns inactive. Switch off: the overlay is hidden, the saved params
					// reopen the expander, and the icon turns active. setKwhBadarfFields applies
					// the same states when the box is toggled.
					if (isCheckedKnown){
                    	holder.expanderInactive.setVisibility(View.VISIBLE);
						holder.list_expandable.setLayoutParams(new LinearLayout.LayoutParams(ListView.LayoutParams.MATCH_PARENT, 0));
						holder.statusActive.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_done_inactive));
                    }else{
                    	holder.expanderInactive.setVisibility(View.GONE);
                    	holder.list_expandable.setLayoutParams(holder.list_expandable_params);
                    	holder.statusActive.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_done_active));
                    }
                    break;
                    
                case INPUT_SANIERUNG_GESPREIS_IN_EURO:
                    holder.textViewbeschreibung.setText(mData.get(position).getBeschreibung());
                    holder.statusActive.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_done_active));
					// The price text is copied raw with no check. An empty field leaves
					// gesamtpreisInEuro as "", which setInputStatus shows as inactive at its next
					// call.
					holder.inputKwhBedarf.addTextChangedListener(new TextWatcher(){
						@Override
						public void afterTextChanged(Editable arg0) {}

						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

						@Override
						public void onTextChanged(CharSequence s, int start, int before,int count) {
	                        	formcollector.gesamtpreisInEuro = s.toString();
						}
                	});
 
                    break;
                    
                case INPUT_SANIERUNG_GEBAEUDENUTZUNG:
                	holder.textViewBeschreibungFirstRow.setText(mData.get(position).getBeschreibung());
                	holder.textViewBeschreibungSecondRow.setText(mData.get(position).getBeschreibungSecond());
                    // As in the heating row, an empty summary takes the item's own value from
                    // mData.
                    if(mHolder.textViewWert.getText().toString().contentEquals("")) {
                    	mHolder.textViewWert.setText(mData.get(position).getWert());
                    }
                	holder.textViewBeschreibungSecondRow.setVisibility(View.GONE);
                	// Same open and collapse rule as the building age row. The icon is left to
                	// setInputStatus, which marks it done only when the switch is off and a usage
                	// code is set.
                	if (isCheckedKnown){
                    	holder.expanderInactive.setVisibility(View.VISIBLE);
						holder.list_expandable.setLayoutParams(new LinearLayout.LayoutParams(ListView.LayoutParams.MATCH_PARENT, 0));
                    }else{
                    	holder.expanderInactive.setVisibility(View.GONE);
                    	holder.list_expandable.setLayoutParams(holder.list_expandable_params);
                    }
					// Clicking an icon sets codes "0" to "3" in the order logistics, production,
					// sports, miscellaneous. The clicked icon is highlighted and the summary shows
					// the label at that index.
					holder.nutzungLagerLogistik.setOnClickListener(new View.OnClickListener(){
	
	                	public void onClick(View view) {
	                		formcollector.gebaeudenutzung = "0";
	                		mHolder.nutzungLagerLogistik.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_logistics_active));
	                		mHolder.nutzungProduktion.setImageDrawable(mContext.getResources().getDrawable(R.drawable.production));
	                		mHolder.nutzungSportVeranstaltungen.setImageDrawable(mContext.getResources().getDrawable(R.drawable.sports));
	                		mHolder.nutzungSonstige.setImageDrawable(mContext.getResources().getDrawable(R.drawable.miscellaneous));
	                		mHolder.textViewWert.setText(arrayGebaeudenutzung[0]);
	                		setInputStatus();
				        }
	
				     });
					
					holder.nutzungProduktion.setOnClickListener(new View.OnClickListener(){
	
	                	public void onClick(View view) {
	                		formcollector.gebaeudenutzung = "1";
	                		mHolder.nutzungProduktion.setImageDrawable(mContext.getResources().getDrawable(R.drawable.production_active));
	                		mHolder.nutzungLagerLogistik.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_logistics));
	                		mHolder.nutzungSportVeranstaltungen.setImageDrawable(mContext.getResources().getDrawable(R.drawable.sports));
	                		mHolder.nutzungSonstige.setImageDrawable(mContext.getResources().getDrawable(R.drawable.miscellaneous));
	                		mHolder.textViewWert.setText(arrayGebaeudenutzung[1]);
	                		setInputStatus();
				        }
	
				     });
					
					holder.nutzungSportVeranstaltungen.setOnClickListener(new View.OnClickListener(){
	
	                	public void onClick(View view) {
	                		formcollector.gebaeudenutzung = "2";
                    		mHolder.nutzungSportVeranstaltungen.setImageDrawable(mContext.getResources().getDrawable(R.drawable.sports_active));
                    		mHolder.nutzungLagerLogistik.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_logistics));
                    		mHolder.nutzungProduktion.setImageDrawable(mContext.getResources().getDrawable(R.drawable.production));
                    		mHolder.nutzungSonstige.setImageDrawable(mContext.getResources().getDrawable(R.drawable.miscellaneous));
                    		mHolder.textViewWert.setText(arrayGebaeudenutzung[2]);
	                		setInputStatus();
				        }
	
				     });
					
					holder.nutzungSonstige.setOnClickListener(new View.OnClickListener(){
	
	                	public void onClick(View view) {
	                		formcollector.gebaeudenutzung = "3";
                    		mHolder.nutzungSonstige.setImageDrawable(mContext.getResources().getDrawable(R.drawable.miscellaneous_active));
                    		mHolder.nutzungSportVeranstaltungen.setImageDrawable(mContext.getResources().getDrawable(R.drawable.sports));
                    		mHolder.nutzungLagerLogistik.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_logistics));
                    		mHolder.nutzungProduktion.setImageDrawable(mContext.getResources().getDrawable(R.drawable.production));
                    		mHolder.textViewWert.setText(arrayGebaeudenutzung[3]);
	                		setInputStatus();
				        }
	
				     });
				}

				return convertView;
	}

    /**
     * Converts density-independent pixels using the display's densityDpi, with 160 as the baseline
     * density. Example: 10 dp at 480 dpi gives 10 * 480 / 160 = 30 px.
     */
    public static int convertToPx(Activity context, int dp) {
            // Get the screen's density scale
            DisplayMetrics displaymetrics = new DisplayMetrics();
    		context.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
    		int dpi = displaymetrics.densityDpi;
    		
    		// Integer division truncates the result. For example, 1 dp at 240 dpi gives 240 / 160
    		// = 1, not 1.5.
    		int px = dp * dpi / 160;
    		return px;
    }
    
    

    /**
     * Recomputes the done or not-done icon of each checked row from the collector, reading the
     * other rows through holderSeekBar. It can run before every row exists, so most slots are
     * null-checked. The outside temperature slot is read without a check, so that row must be
     * built before any call reaches this method.
     */
    public void setInputStatus(){
    	// Runs when either switch flag is false, meaning the building data applies. A chosen usage
    	// marks both the usage row and the switch row done, and no choice marks both inactive.
    	if (!isCheckedKnown || !formcollector.waermebedarfBekannt){
            if(!formcollector.gebaeudenutzung.contentEquals("")){
            	if(holderSeekBar[INPUT_SANIERUNG_GEBAEUDENUTZUNG] != null) holderSeekBar[INPUT_SANIERUNG_GEBAEUDENUTZUNG].statusActive.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_done_active));
            	if(holderSeekBar[INPUT_SANIERUNG_WAERMEBEDARF_SWITCH] != null) holderSeekBar[INPUT_SANIERUNG_WAERMEBEDARF_SWITCH].statusActive.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_done_active));
	        }else{
            	if(holderSeekBar[INPUT_SANIERUNG_GEBAEUDENUTZUNG] != null) holderSeekBar[INPUT_SANIERUNG_GEBAEUDENUTZUNG].statusActive.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_done_inactive));
            	if(holderSeekBar[INPUT_SANIERUNG_WAERMEBEDARF_SWITCH] != null) holderSeekBar[INPUT_SANIERUNG_WAERMEBEDARF_SWITCH].statusActive.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_done_inactive));
	        }
        }
            
    	// The active branch reads the slot without a null check. It relies on bisherigeHeizung
    	// being set only by this row's restore or its click listeners.
    	if(!formcollector.bisherigeHeizung.contentEquals("")){
            holderSeekBar[INPUT_SANIERUNG_BISHERIGE_HEIZUNG].statusActive.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_done_active));
        }else{
        	if(holderSeekBar[INPUT_SANIERUNG_BISHERIGE_HEIZUNG] != null) holderSeekBar[INPUT_SANIERUNG_BISHERIGE_HEIZUNG].statusActive.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_done_inactive));
        }
    	
    	// A lone "-" counts as missing, just like "". This keeps the row inactive while a negative
    	// number is only half typed.
    	if(!formcollector.aussentemperatur.contentEquals("") && !formcollector.aussentemperatur.contentEquals("-")){
            holderSeekBar[INPUT_SANIERUNG_MIN_AUSSENTEMPERATUR].statusActive.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_done_active));
        }else{
        	holderSeekBar[INPUT_SANIERUNG_MIN_AUSSENTEMPERATUR].statusActive.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_done_inactive));
        }
    	
    	// Each geometry value must be non-empty and, parsed as a double, above its threshold:
    	// length above 4, width above 4, height above 3. Example: L 10, B 8, H 5 marks the row
    	// done; with H at 3 it stays inactive. The watchers only store in-range text or "", so the
    	// parse sees valid numbers.
    	if(!formcollector.geometricsL.contentEquals("") && Double.valueOf(formcollector.geometricsL) > 4 &&
    		!formcollector.geometricsB.contentEquals("") && Double.valueOf(formcollector.geometricsB) > 4 &&
    		!formcollector.geometricsH.contentEquals("") && Double.valueOf(formcollector.geometricsH) > 3) {
            if(holderSeekBar[INPUT_SANIERUNG_GEBAEUDEGEOMETRIE] != null) holderSeekBar[INPUT_SANIERUNG_GEBAEUDEGEOMETRIE].statusActive.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_done_active));
        }else if(holderSeekBar[INPUT_SANIERUNG_GEBAEUDEGEOMETRIE] != null) holderSeekBar[INPUT_SANIERUNG_GEBAEUDEGEOMETRIE].statusActive.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_done_inactive));
    	
    		// Runs when either switch flag is true, meaning the kWh figure applies. When both
    		// flags are false only the usage block above sets the switch row's icon.
    		if (isCheckedKnown || formcollector.waermebedarfBekannt){
		    	if(!formcollector.kwhBedarf.contentEquals("")){
		            if(holderSeekBar[INPUT_SANIERUNG_KWH_BEDARF] != null) holderSeekBar[INPUT_SANIERUNG_KWH_BEDARF].statusActive.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_done_active));
		            if(holderSeekBar[INPUT_SANIERUNG_WAERMEBEDARF_SWITCH] != null) holderSeekBar[INPUT_SANIERUNG_WAERMEBEDARF_SWITCH].statusActive.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_done_active));
		        }else{
		        	// The not-done icons are set only when both the kWh and the switch rows exist.
		        	// If either is missing, neither icon changes.
		        	if(holderSeekBar[INPUT_SANIERUNG_KWH_BEDARF] != null && holderSeekBar[INPUT_SANIERUNG_WAERMEBEDARF_SWITCH] != null) {
		        		holderSeekBar[INPUT_SANIERUNG_KWH_BEDARF].statusActive.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_done_inactive));
		        		holderSeekBar[INPUT_SANIERUNG_WAERMEBEDARF_SWITCH].statusActive.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_done_inactive));
		        	}
		        }
            }

        // The price is checked only for being non-empty. Because the build step fills in "0.05"
        // when no stored value exists, this row usually starts as done.
        if(!formcollector.gesamtpreisInEuro.contentEquals("")){
            holderSeekBar[INPUT_SANIERUNG_GESPREIS_IN_EURO].statusActive.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_done_active));
        }else{
        	if(holderSeekBar[INPUT_SANIERUNG_GESPREIS_IN_EURO] != null) holderSeekBar[INPUT_SANIERUNG_GESPREIS_IN_EURO].statusActive.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_done_inactive));
        }       
    }

    
    /**
     * Builds a new map on every call from the current collector, so later edits do not change a
     * map already returned. Geometry goes under keys 100, 200 and 300 rather than 1, and the
     * switch flag becomes "true" or "false". Fields never touched are exported as "".
     */
    @SuppressLint("UseSparseArrays")
	public HashMap<Integer, String> getInputData(){

    	HashMap <Integer, String> inputData = new HashMap <Integer, String>();
        inputData.put(INPUT_SANIERUNG_MIN_AUSSENTEMPERATUR, this.formcollector.aussentemperatur);
        inputData.put(INPUT_SANIERUNG_GEBAEUDEGEOMETRIE_L, this.formcollector.geometricsL);
        inputData.put(INPUT_SANIERUNG_GEBAEUDEGEOMETRIE_B, this.formcollector.geometricsB);
        inputData.put(INPUT_SANIERUNG_GEBAEUDEGEOMETRIE_H, this.formcollector.geometricsH);
        inputData.put(INPUT_SANIERUNG_WAERMEBEDARF_SWITCH, String.valueOf(this.formcollector.waermebedarfBekannt));
        inputData.put(INPUT_SANIERUNG_KWH_BEDARF, this.formcollector.kwhBedarf);
        inputData.put(INPUT_SANIERUNG_ALTER_DES_GEBAEUDES, this.formcollector.alterDesGebaeudes);
        inputData.put(INPUT_SANIERUNG_GEBAEUDENUTZUNG, this.formcollector.gebaeudenutzung);
        inputData.put(INPUT_SANIERUNG_GEW_RAUMTEMPERATUR, this.formcollector.gewuenschteRaumtemperatur);
        inputData.put(INPUT_SANIERUNG_ARBEITSSTUNDEN_PRO_TAG, this.formcollector.arbeitsstundenProTag);
        inputData.put(INPUT_SANIERUNG_BISHERIGE_HEIZUNG, this.formcollector.bisherigeHeizung);
        inputData.put(INPUT_SANIERUNG_ALTER_DER_HEIZUNG, this.formcollector.alterDerHeizung);
        inputData.put(INPUT_SANIERUNG_GESPREIS_IN_EURO, this.formcollector.gesamtpreisInEuro);

        return inputData;
    }
    
    /**
     * Reacts only to drags by the user. The setProgress calls inside report fromUser as false, so
     * snapping the slider does not run this method again.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
     
    	if(fromUser){
      		switch (seekBar.getId()) {
	      		case R.id.seekBarAlterDerHeizung:
	      			// Progress snaps to 0, 30, 60 or 90, splitting at 15, 45 and 75. Example:
	      			// progress 50 lies between 45 and 75, so the slider jumps to 60, the texts
	      			// show arrayAlter[2], and the code becomes "1".
	      			if(progress >= 0 && progress <= 15) {
	      				holderSeekBar[INPUT_SANIERUNG_ALTER_DER_HEIZUNG].seekBarAlterDerHeizung.setProgress(0);
	      				holderSeekBar[INPUT_SANIERUNG_ALTER_DER_HEIZUNG].textEingabe.setText(arrayAlter[0]);
	      				holderSeekBar[INPUT_SANIERUNG_ALTER_DER_HEIZUNG].textViewWert.setText(arrayAlter[0]);
	      				formcollector.alterDerHeizung = "3";
	      			}
	      			if(progress > 15 && progress <= 45) {
	      				holderSeekBar[INPUT_SANIERUNG_ALTER_DER_HEIZUNG].seekBarAlterDerHeizung.setProgress(30);
	      				holderSeekBar[INPUT_SANIERUNG_ALTER_DER_HEIZUNG].textEingabe.setText(arrayAlter[1]);
	      				holderSeekBar[INPUT_SANIERUNG_ALTER_DER_HEIZUNG].textViewWert.setText(arrayAlter[1]);
	      				formcollector.alterDerHeizung = "2";
	     			}
	      			if(progress > 45 && progress <= 75) {
	      				holderSeekBar[INPUT_SANIERUNG_ALTER_DER_HEIZUNG].seekBarAlterDerHeizung.setProgress(60);
	      				holderSeekBar[INPUT_SANIERUNG_ALTER_DER_HEIZUNG].textEingabe.setText(arrayAlter[2]);
	      				holderSeekBar[INPUT_SANIERUNG_ALTER_DER_HEIZUNG].textViewWert.setText(arrayAlter[2]);
	      				formcollector.alterDerHeizung = "1";
	      			}
	      			if(progress > 75) {
	      				holderSeekBar[INPUT_SANIERUNG_ALTER_DER_HEIZUNG].seekBarAlterDerHeizung.setProgress(90);
	      				holderSeekBar[INPUT_SANIERUNG_ALTER_DER_HEIZUNG].textEingabe.setText(arrayAlter[3]);
	      				holderSeekBar[INPUT_SANIERUNG_ALTER_DER_HEIZUNG].textViewWert.setText(arrayAlter[3]);
	      				formcollector.alterDerHeizung = "0";
	     			}
	      			break;
	      			
	      		case R.id.seekBarAlterDesGebaeudes:
	      			if(progress >= 0 && progress <= 15) {
	      				holderSeekBar[INPUT_SANIERUNG_ALTER_DES_GEBAEUDES].seekBarAlterDesGebaeudes.setProgress(0);
	      				holderSeekBar[INPUT_SANIERUNG_ALTER_DES_GEBAEUDES].textEingabe.setText(arrayAlter[0]);
	      				holderSeekBar[INPUT_SANIERUNG_ALTER_DES_GEBAEUDES].textViewWert.setText(arrayAlter[0]);
	      				formcollector.alterDesGebaeudes = "3";
	      			}
	      			if(progress > 15 && progress <= 45 ) {
	      				holderSeekBar[INPUT_SANIERUNG_ALTER_DES_GEBAEUDES].seekBarAlterDesGebaeudes.setProgress(30);
	      				holderSeekBar[INPUT_SANIERUNG_ALTER_DES_GEBAEUDES].textEingabe.setText(arrayAlter[1]);         								
	      				holderSeekBar[INPUT_SANIERUNG_ALTER_DES_GEBAEUDES].textViewWert.setText(arrayAlter[1]);
	      				formcollector.alterDesGebaeudes = "2";
	      			}
	      			if(progress > 45 && progress <= 75) {
	      				holderSeekBar[INPUT_SANIERUNG_ALTER_DES_GEBAEUDES].seekBarAlterDesGebaeudes.setProgress(60);
	      				holderSeekBar[INPUT_SANIERUNG_ALTER_DES_GEBAEUDES].textEingabe.setText(arrayAlter[2]);
	      				holderSeekBar[INPUT_SANIERUNG_ALTER_DES_GEBAEUDES].textViewWert.setText(arrayAlter[2]);
	      				formcollector.alterDesGebaeudes = "1";
	     			}
	      			if(progress > 75) {
	      				holderSeekBar[INPUT_SANIERUNG_ALTER_DES_GEBAEUDES].seekBarAlterDesGebaeudes.setProgress(90);
	      				holderSeekBar[INPUT_SANIERUNG_ALTER_DES_GEBAEUDES].textEingabe.setText(arrayAlter[3]);
	      				holderSeekBar[INPUT_SANIERUNG_ALTER_DES_GEBAEUDES].textViewWert.setText(arrayAlter[3]);
	      				formcollector.alterDesGebaeudes = "0";
	     			}
	      			break;
	      			
	      		case R.id.seekBarArbeitsstundenProTag:
	  				// The hours slider is not snapped: the hour count is the progress plus 8,
	  				// followed by a space and timeUnit. For example, progress 4 gives 12. The
	  				// collector copies the field text, unit included.
	  				holderSeekBar[INPUT_SANIERUNG_ARBEITSSTUNDEN_PRO_TAG].inputText.setText((progress + 8) + " " + timeUnit);
	  				holderSeekBar[INPUT_SANIERUNG_ARBEITSSTUNDEN_PRO_TAG].textViewWert.setText((progress + 8) + " " + timeUnit);
	  				formcollector.arbeitsstundenProTag = holderSeekBar[INPUT_SANIERUNG_ARBEITSSTUNDEN_PRO_TAG].inputText.getText().toString();
	  				break;
	  				
          		case R.id.seekBarGewuenschteRaumtemperatur:
          			// The same four buckets snap the slider as for the age sliders, and the label
          			// at the matching index plus temperatureUnit goes into the disabled field.
          			if(progress >= 0 && progress <= 15) {
          				holderSeekBar[INPUT_SANIERUNG_GEW_RAUMTEMPERATUR].seekBarGewuenschteRaumtemperatur.setProgress(0);
          				holderSeekBar[INPUT_SANIERUNG_GEW_RAUMTEMPERATUR].inputText.setText(arrayGewuenschteRaumtemperatur[0] + temperatureUnit);
          			}
          			if(progress > 15 && progress <= 45) {
          				holderSeekBar[INPUT_SANIERUNG_GEW_RAUMTEMPERATUR].seekBarGewuenschteRaumtemperatur.setProgress(30);
          				holderSeekBar[INPUT_SANIERUNG_GEW_RAUMTEMPERATUR].inputText.setText(arrayGewuenschteRaumtemperatur[1] + temperatureUnit);
          			}
          			if(progress > 45 && progress <= 75) {
          				holderSeekBar[INPUT_SANIERUNG_GEW_RAUMTEMPERATUR].seekBarGewuenschteRaumtemperatur.setProgress(60);
          				holderSeekBar[INPUT_SANIERUNG_GEW_RAUMTEMPERATUR].inputText.setText(arrayGewuenschteRaumtemperatur[2] + temperatureUnit);
          			}
          			if(progress > 75) {
          				holderSeekBar[INPUT_SANIERUNG_GEW_RAUMTEMPERATUR].seekBarGewuenschteRaumtemperatur.setProgress(90);
          				holderSeekBar[INPUT_SANIERUNG_GEW_RAUMTEMPERATUR].inputText.setText(arrayGewuenschteRaumtemperatur[3] + temperatureUnit);
         			}
          			// The summary and the collector both take the field's text after snapping, so
          			// all three always show the same label.
          			holderSeekBar[INPUT_SANIERUNG_GEW_RAUMTEMPERATUR].textViewWert.setText(holderSeekBar[INPUT_SANIERUNG_GEW_RAUMTEMPERATUR].inputText.getText().toString());
          			formcollector.gewuenschteRaumtemperatur = holderSeekBar[INPUT_SANIERUNG_GEW_RAUMTEMPERATUR].inputText.getText().toString();
          			break;

          		default:
          				break;
	   		} 
    	}
    }


	/**
	 * Required by the listener interface; all slider handling happens in onProgressChanged.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}


	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
	
    /**
     * Switches which inputs apply. The building age and usage rows may not have been created
     * yet; they take the switch state from isCheckedKnown when they are.
     */
    public void setKwhBadarfFields(boolean isChecked){
        // Switch off: the kWh field is greyed out and disabled and its icon turns inactive. The
        // building age and usage expanders are reopened with their saved params if those rows
        // exist, and only the age row's icon is set active here. The kWh slot is read without a
        // null check, so that row must already be built.
        if(!isChecked){
        	holderSeekBar[INPUT_SANIERUNG_KWH_BEDARF].expanderInactive.setVisibility(View.VISIBLE);
        	holderSeekBar[INPUT_SANIERUNG_KWH_BEDARF].inputKwhBedarf.setEnabled(false);
        	holderSeekBar[INPUT_SANIERUNG_KWH_BEDARF].statusActive.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_done_inactive));
        	
        	if (holderSeekBar[INPUT_SANIERUNG_ALTER_DES_GEBAEUDES] != null) {
        		holderSeekBar[INPUT_SANIERUNG_ALTER_DES_GEBAEUDES].expanderInactive.setVisibility(View.GONE);
        		holderSeekBar[INPUT_SANIERUNG_ALTER_DES_GEBAEUDES].list_expandable.setLayoutParams(holderSeekBar[INPUT_SANIERUNG_ALTER_DES_GEBAEUDES].list_expandable_params);
        		holderSeekBar[INPUT_SANIERUNG_ALTER_DES_GEBAEUDES].statusActive.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_done_active));
        	}
        	
        	if (holderSeekBar[INPUT_SANIERUNG_GEBAEUDENUTZUNG] != null) {
        		holderSeekBar[INPUT_SANIERUNG_GEBAEUDENUTZUNG].expanderInactive.setVisibility(View.GONE);
        		holderSeekBar[INPUT_SANIERUNG_GEBAEUDENUTZUNG].list_expandable.setLayoutParams(holderSeekBar[INPUT_SANIERUNG_GEBAEUDENUTZUNG].list_expandable_params);
        	}
        	// Both flags change together, so setInputStatus and later bindings see the same state.
        	isCheckedKnown = false;
            formcollector.waermebedarfBekannt = false;
        
        }else{
        	// Switch on: the kWh field is enabled again, and the age and usage rows, if they
        	// exist, collapse to zero height with inactive icons. The kWh row's icon is not
        	// changed here; it follows kwhBedarf at the next setInputStatus call.
        	holderSeekBar[INPUT_SANIERUNG_KWH_BEDARF].expanderInactive.setVisibility(View.GONE);
        	holderSeekBar[INPUT_SANIERUNG_KWH_BEDARF].inputKwhBedarf.setEnabled(true);
        	
        	if (holderSeekBar[INPUT_SANIERUNG_ALTER_DES_GEBAEUDES] != null) {
        		holderSeekBar[INPUT_SANIERUNG_ALTER_DES_GEBAEUDES].expanderInactive.setVisibility(View.VISIBLE);
        		holderSeekBar[INPUT_SANIERUNG_ALTER_DES_GEBAEUDES].list_expandable.setLayoutParams(new LinearLayout.LayoutParams(ListView.LayoutParams.MATCH_PARENT, 0));
        		holderSeekBar[INPUT_SANIERUNG_ALTER_DES_GEBAEUDES].statusActive.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_done_inactive));
        	}
        	
        	if (holderSeekBar[INPUT_SANIERUNG_GEBAEUDENUTZUNG] != null) {
        		holderSeekBar[INPUT_SANIERUNG_GEBAEUDENUTZUNG].expanderInactive.setVisibility(View.VISIBLE);
        		holderSeekBar[INPUT_SANIERUNG_GEBAEUDENUTZUNG].list_expandable.setLayoutParams(new LinearLayout.LayoutParams(ListView.LayoutParams.MATCH_PARENT, 0));
        		holderSeekBar[INPUT_SANIERUNG_GEBAEUDENUTZUNG].statusActive.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_done_inactive));
        	}

        	isCheckedKnown = true;
            formcollector.waermebedarfBekannt = true;
        }
    }
	
}
