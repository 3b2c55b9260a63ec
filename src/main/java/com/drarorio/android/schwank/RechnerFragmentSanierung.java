/*
 * Collects the inputs for the Sanierung calculation and hands them to the result screen.
 * onCreateView inflates the screen, prebuilds the incomplete-input dialog and attaches the
 * calculate button as a list footer; onStart must follow because it uses those fields. onStart
 * sets the header, enables editing of project title and description, restores them from the static
 * Exchanger.outputDataSanierung map, fills a SanierungInputAdapter with one ListItem per input row
 * and wires the button. On click the adapter's data replaces that map and is validated; on success
 * empty project fields get default texts from resources, the values go into the map, and the
 * activity switches to MenuFragment.RECHNER_ERGEBNIS, otherwise the dialog appears.
 */
package com.drarorio.android.schwank;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.drarorio.android.schwank.adapter.SanierungInputAdapter;
import com.tjerkw.slideexpandable.library.SlideExpandableListAdapter;

import java.util.Map;

/**
 * Holds no calculation logic itself; input values live in the adapter until the button copies them
 * into the shared Exchanger map.
 */
public class RechnerFragmentSanierung extends Fragment {
	/**
	 * Cast once in onCreateView and used only to navigate to the result category after a
	 * successful check.
	 */
	private SchwankActivity mainactivity;
	private ListView list;
	/**
	 * Lives in the footer row, not in the fragment layout, so it is looked up in the footer view.
	 */
	private ImageView berechnen;
	private SanierungInputAdapter adapter;
	/**
	 * Built once per view creation and reused for every failed validation.
	 */
	private AlertDialog alertDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View view = inflater.inflate(R.layout.fragment_rechner_sanierung, container, false);
		
		// Get Dialog Builder
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
 
		// set title
		alertDialogBuilder.setTitle(getResources().getString(R.string.alert_form_message_title));
		// Not cancelable, so Back or an outside tap does not close it; the button's empty listener
		// relies on the dialog closing itself when its button is pressed.
		alertDialogBuilder
		.setMessage(getResources().getString(R.string.alert_form_message))
				.setCancelable(false)
				.setPositiveButton(getResources().getString(R.string.alert_form_positive_button),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {

							}
						});
		// Get Dialog
		alertDialog = alertDialogBuilder.create();

		// Throws ClassCastException if the fragment is hosted by any other activity.
		mainactivity = (SchwankActivity)getActivity();
		LayoutInflater inflaters = getActivity().getLayoutInflater();
		// Inflated with a null parent and attached in onCreateView, before onStart calls
		// setAdapter, because older ListView versions reject addFooterView once an adapter is set.
		View v = inflaters.inflate(R.layout.list_input_button_berechnen_row, null);
		berechnen = (ImageView)v.findViewById(R.id.berechnen);
		list = (ListView)view.findViewById(R.id.list);
		list.addFooterView(v);
		return view;
	}
 
	@Override
	public void onStart() {
		super.onStart();
		// holds the current header text
		HeaderFragment header = (HeaderFragment)getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_header);
		header.setText(getResources().getString(R.string.headline_sanierung));
		// get the project items
		ImageView edit_project_name = (ImageView)getView().findViewById(R.id.edit_project_name);
		final EditText edit_project_title = (EditText)getView().findViewById(R.id.edit_project_title);
		final EditText edit_project_subscription = (EditText)getView().findViewById(R.id.edit_project_subscription);
		// the little pencil to set the project name and description
		edit_project_name.setOnClickListener(new View.OnClickListener() {
				 
		  @Override
		  public void onClick(View v) {	
		    // The pencil makes both fields editable, but only the title gets focus and the soft
		    // keyboard; the description becomes editable when touched.
		    InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			edit_project_title.setFocusable(true);
			edit_project_title.setClickable(true);
			edit_project_title.setCursorVisible(true);
			edit_project_title.setFocusableInTouchMode(true);
			edit_project_title.requestFocus();
			mgr.showSoftInput(edit_project_title, InputMethodManager.SHOW_IMPLICIT);
			edit_project_subscription.setFocusable(true);
			edit_project_subscription.setClickable(true);
			edit_project_subscription.setCursorVisible(true);
			edit_project_subscription.setFocusableInTouchMode(true);
		  }
		});
		// get the data from the previous calculation
		if (Exchanger.outputDataSanierung.size() != 0) {
	   		edit_project_title.setText(Exchanger.outputDataSanierung.get(SanierungInputAdapter.INPUT_SANIERUNG_PROJECT_NAME));
	       	edit_project_subscription.setText(Exchanger.outputDataSanierung.get(SanierungInputAdapter.INPUT_SANIERUNG_PROJECT_DESCRIPTION));
		}	
		// init adapter
		adapter = new SanierungInputAdapter(getActivity());
		
		// outside Temperature
		ListItem minAussentemperatur = new ListItem();
		// An English locale gets the short label for the minimum outdoor temperature, any other
		// language the long one.
		if(getActivity().getResources().getConfiguration().locale.getLanguage().contentEquals("en")) minAussentemperatur.setBeschreibung(getActivity().getResources().getText(R.string.calc_neubau_min_autdoortemp_short).toString()); else minAussentemperatur.setBeschreibung(getActivity().getResources().getText(R.string.calc_neubau_min_autdoortemp).toString());
		minAussentemperatur.setBeschreibungSecond("");
		minAussentemperatur.setWert("");
		// The type constant is the key under which the adapter reports this row's value in
		// getInputData.
		minAussentemperatur.setType(SanierungInputAdapter.INPUT_SANIERUNG_MIN_AUSSENTEMPERATUR);
		adapter.addMinAussentemperatur(minAussentemperatur);
		
		// set the geometry
		ListItem gebaeudegeometrie = new ListItem();
		gebaeudegeometrie.setBeschreibung(getActivity().getResources().getText(R.string.calc_neubau_gebaeudegeometrie).toString());
		gebaeudegeometrie.setBeschreibungSecond(getActivity().getResources().getText(R.string.calc_neubau_gebaeudegeometrie_subline).toString());
		// The placeholder text is shown as the value until a choice is made; the check only
		// rejects empty strings, so what counts as unanswered depends on what the adapter stores.
		gebaeudegeometrie.setWert(getActivity().getResources().getText(R.string.pleaseChoose).toString());
		gebaeudegeometrie.setType(SanierungInputAdapter.INPUT_SANIERUNG_GEBAEUDEGEOMETRIE);		
		adapter.addGebaeudegeometrie(gebaeudegeometrie);

		// set the heat demand switch
		ListItem waermebedarfswitch = new ListItem();
		waermebedarfswitch.setBeschreibung(getActivity().getResources().getText(R.string.calc_sanierung_waermebedarf_bekannt).toString());
		waermebedarfswitch.setBeschreibungSecond("");
		waermebedarfswitch.setWert("");
		waermebedarfswitch.setType(SanierungInputAdapter.INPUT_SANIERUNG_WAERMEBEDARF_SWITCH);
		adapter.addWaermebedarf(waermebedarfswitch);

		// known heat demand in kWh
		ListItem kwhBedarf = new ListItem();
		kwhBedarf.setBeschreibung(getActivity().getResources().getText(R.string.calc_sanierung_kwhbedarf).toString());
		kwhBedarf.setBeschreibungSecond("");
		kwhBedarf.setWert("");
		kwhBedarf.setType(SanierungInputAdapter.INPUT_SANIERUNG_KWH_BEDARF);
		adapter.addKwhBedarf(kwhBedarf);
		
		// the age of the building
		ListItem alterDesGebaeudes = new ListItem();
		alterDesGebaeudes.setBeschreibung(getActivity().getResources().getText(R.string.calc_sanierung_alter_des_gebaeudes).toString());
		alterDesGebaeudes.setBeschreibungSecond("");
		// Both age rows default to the same resource text, so they are preset rather than empty.
		alterDesGebaeudes.setWert(getActivity().getResources().getText(R.string.calc_sanierung_2005_heute).toString());
		alterDesGebaeudes.setType(SanierungInputAdapter.INPUT_SANIERUNG_ALTER_DES_GEBAEUDES);
		adapter.addAlterDesGebaeudes(alterDesGebaeudes);
		
		// the usage of the building		
		ListItem gebaeudenutzung = new ListItem();
		gebaeudenutzung.setBeschreibung(getActivity().getResources().getText(R.string.calc_sanierung_gebaeudenutzung).toString());
		gebaeudenutzung.setBeschreibungSecond("");
		gebaeudenutzung.setWert(getActivity().getResources().getText(R.string.pleaseChoose).toString());
		gebaeudenutzung.setType(SanierungInputAdapter.INPUT_SANIERUNG_GEBAEUDENUTZUNG);
		adapter.addGebaeudenutzung(gebaeudenutzung);

		// needed room temperature
		ListItem gewuenschteRaumtemperatur = new ListItem();
		gewuenschteRaumtemperatur.setBeschreibung(getActivity().getResources().getText(R.string.calc_sanierung_gewuenschte_raumtemperatur).toString());
		gewuenschteRaumtemperatur.setBeschreibungSecond("");
		// Room temperature and working hours are preset as display strings with their units.
		gewuenschteRaumtemperatur.setWert("19°C");
		gewuenschteRaumtemperatur.setType(SanierungInputAdapter.INPUT_SANIERUNG_GEW_RAUMTEMPERATUR);
		adapter.addGewRaumtemperatur(gewuenschteRaumtemperatur);

		// hours working per day
		ListItem arbeitsstundenProTag = new ListItem();
		arbeitsstundenProTag.setBeschreibung(getActivity().getResources().getText(R.string.calc_sanierung_arbeitsstunden_pro_tag).toString());
		arbeitsstundenProTag.setBeschreibungSecond("");
		arbeitsstundenProTag.setWert("8 h");
		arbeitsstundenProTag.setType(SanierungInputAdapter.INPUT_SANIERUNG_ARBEITSSTUNDEN_PRO_TAG);
		adapter.addArbeitsstundenProTag(arbeitsstundenProTag);

		// the previous heating system
		ListItem bisherigeHeizung = new ListItem();
		bisherigeHeizung.setBeschreibung(getActivity().getResources().getText(R.string.calc_sanierung_bisherige_heizung).toString());
		bisherigeHeizung.setBeschreibungSecond("");
		bisherigeHeizung.setWert(getActivity().getResources().getText(R.string.pleaseChoose).toString());
		bisherigeHeizung.setType(SanierungInputAdapter.INPUT_SANIERUNG_BISHERIGE_HEIZUNG);
		adapter.addBisherigeHeizung(bisherigeHeizung);

		// the age of the heating system		
		ListItem alterDerHeizung = new ListItem();
		alterDerHeizung.setBeschreibung(getActivity().getResources().getText(R.string.calc_sanierung_alter_der_heizung).toString());
		alterDerHeizung.setBeschreibungSecond("");
		alterDerHeizung.setWert(getActivity().getResources().getText(R.string.calc_sanierung_2005_heute).toString());
		alterDerHeizung.setType(SanierungInputAdapter.INPUT_SANIERUNG_ALTER_DER_HEIZUNG);
		adapter.addAlterDerHeizung(alterDerHeizung);
		
		// gas price
		ListItem gesamtpreisInEuro = new ListItem();
		gesamtpreisInEuro.setBeschreibung(getActivity().getResources().getText(R.string.calc_sanierung_gaspreis_in_euro).toString());
		gesamtpreisInEuro.setBeschreibungSecond("");
		gesamtpreisInEuro.setWert("");
		gesamtpreisInEuro.setType(SanierungInputAdapter.INPUT_SANIERUNG_GESPREIS_IN_EURO);
		adapter.addGesamtpreisInEuro(gesamtpreisInEuro);
			
		// set the adapter
		SlideExpandableListAdapter expandableListAdapter = new SlideExpandableListAdapter(adapter, R.id.list_clickarea,R.id.list_expandable);
		list.setAdapter(expandableListAdapter);
		
		// hide keyboard if scrolling
		list.setOnScrollListener(new AbsListView.OnScrollListener() { 
	        @Override
	        public void onScrollStateChanged(AbsListView view, int scrollState) {
	            InputMethodManager in = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	            in.hideSoftInputFromWindow(view.getWindowToken(), 0);
	        }
	        @Override
	        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	            // do nothing
	        }
	    });
		
		// calculate
		berechnen.setOnClickListener(new View.OnClickListener()
		{
		    @Override
		    public void onClick(View arg0) {
		    	Log.i("BERECHNEN", "TRUE");
		    	// The static map is overwritten before validation, so even incomplete data stays
		    	// in Exchanger until the next press.
		    	Exchanger.outputDataSanierung = adapter.getInputData();
		    	// check if all answers are given
		    	boolean nextStep = true;
				// Only keys present in the returned map are checked; a required key missing from
				// it does not block the calculation.
				for (Map.Entry<Integer, String> entry : Exchanger.outputDataSanierung.entrySet()) {
					// A lone minus sign counts as not entered, as in the adapter's setInputStatus.
					if (entry.getKey() == SanierungInputAdapter.INPUT_SANIERUNG_MIN_AUSSENTEMPERATUR && (entry.getValue().contentEquals("") || entry.getValue().contentEquals("-"))) nextStep = false;
					// Geometry is checked through its three dimension keys L, B and H, so one
					// empty dimension is enough to block the calculation.
					if (entry.getKey() == SanierungInputAdapter.INPUT_SANIERUNG_GEBAEUDEGEOMETRIE_L && entry.getValue().contentEquals("")) nextStep = false;
					if (entry.getKey() == SanierungInputAdapter.INPUT_SANIERUNG_GEBAEUDEGEOMETRIE_B && entry.getValue().contentEquals("")) nextStep = false;
					if (entry.getKey() == SanierungInputAdapter.INPUT_SANIERUNG_GEBAEUDEGEOMETRIE_H && entry.getValue().contentEquals("")) nextStep = false;
					if (entry.getKey() == SanierungInputAdapter.INPUT_SANIERUNG_GEW_RAUMTEMPERATUR && entry.getValue().contentEquals("")) nextStep = false;
					if (entry.getKey() == SanierungInputAdapter.INPUT_SANIERUNG_ARBEITSSTUNDEN_PRO_TAG && entry.getValue().contentEquals("")) nextStep = false;
					if (entry.getKey() == SanierungInputAdapter.INPUT_SANIERUNG_BISHERIGE_HEIZUNG && entry.getValue().contentEquals("")) nextStep = false;
					if (entry.getKey() == SanierungInputAdapter.INPUT_SANIERUNG_ALTER_DER_HEIZUNG && entry.getValue().contentEquals("")) nextStep = false;
					if (entry.getKey() == SanierungInputAdapter.INPUT_SANIERUNG_GESPREIS_IN_EURO && entry.getValue().contentEquals("")) nextStep = false;
					// Usage is only logged here; it is required only in the switch branch below.
					if (entry.getKey() == SanierungInputAdapter.INPUT_SANIERUNG_GEBAEUDENUTZUNG) Log.i("INPUT_SANIERUNG_GEBAEUDENUTZUNG", "->"+entry.getValue());
					// An empty switch blocks the calculation; "true" requires the kWh value,
					// "false" requires building age and usage. For example, switch "true" with kWh
					// "" sets nextStep to false, while any other switch value adds no requirement.
					if (entry.getKey() == SanierungInputAdapter.INPUT_SANIERUNG_WAERMEBEDARF_SWITCH) { 
						Log.i("SWITCH STATUS", "->"+entry.getValue());
						if (entry.getValue().contentEquals("")) nextStep = false;
						else if (entry.getValue().contentEquals("true")) {
							// Looked up directly in the map, so the KWH_BEDARF key must exist
							// whenever the switch is "true".
							if (Exchanger.outputDataSanierung.get(SanierungInputAdapter.INPUT_SANIERUNG_KWH_BEDARF).contentEquals("")) nextStep = false;
						}
						else if (entry.getValue().contentEquals("false")) {
							// With an unknown demand, age and usage are needed as the substitute
							// inputs.
							if (Exchanger.outputDataSanierung.get(SanierungInputAdapter.INPUT_SANIERUNG_ALTER_DES_GEBAEUDES).contentEquals("")) nextStep = false;
							if (Exchanger.outputDataSanierung.get(SanierungInputAdapter.INPUT_SANIERUNG_GEBAEUDENUTZUNG).contentEquals("")) nextStep = false;
						}
					}
			    }
				// if not complete show a warning, otherwise proceed with the calculation
				if (nextStep) {
					// Project Title
		    		if (!edit_project_title.getText().toString().contentEquals("")) Exchanger.outputDataSanierung.put(SanierungInputAdapter.INPUT_SANIERUNG_PROJECT_NAME, edit_project_title.getText().toString());
		    		else Exchanger.outputDataSanierung.put(SanierungInputAdapter.INPUT_SANIERUNG_PROJECT_NAME, getActivity().getResources().getString(R.string.calc_input_project_name));
		    		// Project Description
		    		if (!edit_project_subscription.getText().toString().contentEquals("")) Exchanger.outputDataSanierung.put(SanierungInputAdapter.INPUT_SANIERUNG_PROJECT_DESCRIPTION, edit_project_subscription.getText().toString());
		    		else Exchanger.outputDataSanierung.put(SanierungInputAdapter.INPUT_SANIERUNG_PROJECT_DESCRIPTION, getActivity().getResources().getString(R.string.calc_input_project_description));
		    		// go to the calculation page
					mainactivity.gotoCategory(MenuFragment.RECHNER_ERGEBNIS, true);
				}
				else alertDialog.show();
		    }
		});
	}
}
