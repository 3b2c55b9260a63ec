/*
 * Collects the inputs for a new-building calculation and hands them to a result screen: a minimum
 * outdoor temperature, one of four usage profiles, and the building's length, width and height.
 * onCreateView inflates the form, adds the profile and building sections and prepares a warning
 * dialog. onStart wires the listeners and restores earlier inputs from the static
 * Exchanger.outputDataNeubau map. Each text watcher and profile click writes raw strings into
 * formcollectorNeubau and calls setInputStatus, which turns the three section check icons on or
 * off. The calculate button copies the collector into the shared map through getInputData and
 * shows the dialog if a required value is empty; otherwise it adds the project name and
 * description and moves on to the result category.
 */
package com.drarorio.android.schwank;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * The fragment keeps no saved instance state of its own. Between visits, the only memory is
 * Exchanger.outputDataNeubau, which onStart reads back.
 */
public class RechnerFragmentNeubau extends Fragment {

	/**
	 * Built once per view in onCreateView. The calculate button shows it whenever a required input
	 * is missing.
	 */
	private AlertDialog alertDialog;
	/**
	 * Cast in onCreateView, which throws ClassCastException if the fragment is hosted by any other
	 * activity type.
	 */
	private SchwankActivity mainactivity;
	/**
	 * Labels for the four usage profiles, indexed by profile code minus one, so code "1" shows
	 * entry 0. The array needs at least four entries.
	 */
	private String[] arrayNutzungsprofil;

	/**
	 * Keys under which the inputs are stored in Exchanger.outputDataNeubau. getInputData fills 0,
	 * 2, 11, 12 and 13, and a passing submit adds 3 and 4.
	 */
	public static final int INPUT_NEUBAU_MIN_AUSSENTEMPERATUR = 0;
	public static final int INPUT_NEUBAU_NUTZUNGSPROFIL = 2;
	public static final int INPUT_NEUBAU_PROJECT_NAME = 3;
	public static final int INPUT_NEUBAU_PROJECT_DESCRIPTION = 4;
	public static final int INPUT_NEUBAU_GEBAEUDEGEOMETRIE_L = 11;
	public static final int INPUT_NEUBAU_GEBAEUDEGEOMETRIE_B = 12;
	public static final int INPUT_NEUBAU_GEBAEUDEGEOMETRIE_H = 13;
	
	/**
	 * One collector per fragment instance, created with the instance rather than the view. Values
	 * from an earlier view stay until a watcher, click or restore overwrites them.
	 */
	private final FormCollectorNeubau formcollectorNeubau = new FormCollectorNeubau();
	
	/**
	 * Holds the raw strings as entered. "" means not entered or rejected by a range check, and
	 * nutzungsprofil holds "1" to "4". As an inner class, each instance belongs to its fragment.
	 */
	public class FormCollectorNeubau {
		public String aussentemperatur = "";
		public String geometricsL = "";
		public String geometricsB = "";
		public String geometricsH = "";
		public String nutzungsprofil = "";
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		final View v = inflater.inflate(R.layout.fragment_rechner_neubau, container,false);
		
		mainactivity = (SchwankActivity) getActivity();
		
		arrayNutzungsprofil = getActivity().getResources().getStringArray(R.array.nutzungsprofil);
	
		// Because of setCancelable(false), back and outside touches do not close the dialog; only
		// its single button does.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		    alertDialogBuilder.setTitle(getResources().getString(R.string.alert_form_message_title));
		    alertDialogBuilder
		            .setMessage(getResources().getString(R.string.alert_form_message))
		            .setCancelable(false)
		            .setPositiveButton(getResources().getString(R.string.alert_form_positive_button),new DialogInterface.OnClickListener() {
		                // Left empty because pressing a dialog button dismisses the dialog on its
		                // own.
		                public void onClick(DialogInterface dialog,int id) {
		                }
		              });
		    alertDialog = alertDialogBuilder.create();

		    
		    // Each section is inflated with a null parent, and addView throws if the view found by
		    // id already has a parent. So the id must name the inflated root, which findViewById
		    // returns for itself.
		    LinearLayout list_expandable2 = (LinearLayout) v.findViewById(R.id.list_expandable2);
			LinearLayout expandedContent2 = (LinearLayout) inflater.inflate(R.layout.fragment_expander_calc_neubau_nutzungsprofil, null);
			expandedContent2 = (LinearLayout) expandedContent2.findViewById(R.id.expanderNutzungsprofilNeubau);
			list_expandable2.addView(expandedContent2);

		    LinearLayout list_expandable3 = (LinearLayout) v.findViewById(R.id.list_expandable3);
			LinearLayout expandedContent3 = (LinearLayout) inflater.inflate(R.layout.fragment_expander_calc_neubau_gebaeude, null);
			expandedContent3 = (LinearLayout) expandedContent3.findViewById(R.id.expanderGebaeudeNeubau);
			list_expandable3.addView(expandedContent3);

			return v;
	}

	@Override
	public void onStart() {
		super.onStart();


			// The header fragment must already be in the activity under fragment_header, or the
			// setText call runs on null.
			HeaderFragment header = (HeaderFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_header);
			header.setText(getResources().getString(R.string.headline_neubau));
 
			final ImageView edit_project_name = (ImageView) getView().findViewById(R.id.edit_project_name);
			final EditText edit_project_title = (EditText) getView().findViewById(R.id.edit_project_title);
			final EditText edit_project_subscription = (EditText) getView().findViewById(R.id.edit_project_subscription);
			
			// show edit project title
			
			edit_project_name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Makes both project fields editable, focuses the title and asks for the soft
					// keyboard. With SHOW_IMPLICIT, the system may decline to show it.
					InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					
					edit_project_title.setFocusable(true);
					edit_project_title.setClickable(true);
					edit_project_title.setCursorVisible(true);
					edit_project_title.setFocusableInTouchMode(true);
					
					edit_project_title.requestFocus();
					mgr.showSoftInput(edit_project_title, InputMethodManager.SHOW_IMPLICIT);

					// The description only becomes editable; focus stays on the title.
					edit_project_subscription.setFocusable(true);
					edit_project_subscription.setClickable(true);
					edit_project_subscription.setCursorVisible(true);
					edit_project_subscription.setFocusableInTouchMode(true);
				}
			});
			
			// The map is non-empty only after a calculate press in this or an earlier visit. Keys
			// 3 and 4 exist only after a passing submit; otherwise get returns null, which setText
			// shows as empty text.
			if (Exchanger.outputDataNeubau.size() > 0) {
				edit_project_title.setText(Exchanger.outputDataNeubau.get(INPUT_NEUBAU_PROJECT_NAME));
				edit_project_subscription.setText(Exchanger.outputDataNeubau.get(INPUT_NEUBAU_PROJECT_DESCRIPTION));
			}

			// Aussentemperatur
			
			final EditText inputValue1 = (EditText) getActivity().findViewById(R.id.inputValue1);
			// The watcher is added before the restore below, so the change event from setText
			// copies the stored temperature into the collector and refreshes the icons.
			inputValue1.addTextChangedListener(new TextWatcher() {
				public void afterTextChanged(Editable s) {
				}
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Stored as typed, so a cleared field makes the submit check fail. A lone minus
					// sign is stored as typed too.
					formcollectorNeubau.aussentemperatur = s.toString();
					setInputStatus();
				}
			});
			if (Exchanger.outputDataNeubau.size() > 0) {
				inputValue1.setText(Exchanger.outputDataNeubau.get(INPUT_NEUBAU_MIN_AUSSENTEMPERATUR));
			}

			// Nutzungsprofil
			
	        final ImageView nutzungHardWork = (ImageView) getActivity().findViewById(R.id.nutzungHardWork);
	        final ImageView nutzungNormalWork = (ImageView) getActivity().findViewById(R.id.nutzungNormalWork);
	        final ImageView nutzungEasyWork = (ImageView) getActivity().findViewById(R.id.nutzungEasyWork);
	        final ImageView nutzungLogistik = (ImageView) getActivity().findViewById(R.id.nutzungLogistik);
		    final TextView wertNutzunhgsprofil = (TextView) getActivity().findViewById(R.id.wertNutzunhgsprofil);
	        
			// Each of the four profile buttons follows the same steps. It stores its code and
			// shows the matching label, makes its own icon active and resets the other three, then
			// refreshes the status icons.
			nutzungHardWork.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					formcollectorNeubau.nutzungsprofil = "1";
		        	wertNutzunhgsprofil.setText(arrayNutzungsprofil[0]);
		        	nutzungHardWork.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_work_hard_active));
		        	nutzungNormalWork.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_work_normal));
		        	nutzungEasyWork.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_work_easy));
		        	nutzungLogistik.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_logistics));
		        	setInputStatus();
				}
			});
			
			nutzungNormalWork.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
			        formcollectorNeubau.nutzungsprofil = "2";
		        	wertNutzunhgsprofil.setText(arrayNutzungsprofil[1]);
		        	nutzungNormalWork.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_work_normal_active));
		        	nutzungHardWork.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_work_hard));
		        	nutzungEasyWork.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_work_easy));
		        	nutzungLogistik.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_logistics));
		        	setInputStatus();
				}
			});
			
			nutzungEasyWork.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
		        	formcollectorNeubau.nutzungsprofil = "3";
		        	wertNutzunhgsprofil.setText(arrayNutzungsprofil[2]);
		        	nutzungEasyWork.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_work_easy_active));
		        	nutzungHardWork.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_work_hard));
		        	nutzungNormalWork.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_work_normal));
		        	nutzungLogistik.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_logistics));		        	
		        	setInputStatus();
				}
			});
			
			nutzungLogistik.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
		        	formcollectorNeubau.nutzungsprofil = "4";
		        	wertNutzunhgsprofil.setText(arrayNutzungsprofil[3]);
		        	nutzungLogistik.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_logistics_active));
		        	nutzungHardWork.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_work_hard));
		        	nutzungNormalWork.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_work_normal));
		        	nutzungEasyWork.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_work_easy));
		        	setInputStatus();
				}
			});
			
			// Every branch is tested, but at most one can match. Restore sets only the chosen icon
			// active and leaves the others as the layout draws them. A stored "" matches no
			// branch, so nothing is selected and the collector keeps its value.
			if (Exchanger.outputDataNeubau.size() > 0) {
				if (Exchanger.outputDataNeubau.get(INPUT_NEUBAU_NUTZUNGSPROFIL).contentEquals("1")) {
					wertNutzunhgsprofil.setText(arrayNutzungsprofil[0]);
		        	nutzungHardWork.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_work_hard_active));
		        	formcollectorNeubau.nutzungsprofil = "1";
				}
				if (Exchanger.outputDataNeubau.get(INPUT_NEUBAU_NUTZUNGSPROFIL).contentEquals("2")) {
					wertNutzunhgsprofil.setText(arrayNutzungsprofil[1]);
		        	nutzungNormalWork.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_work_normal_active));
		        	formcollectorNeubau.nutzungsprofil = "2";
				}
				if (Exchanger.outputDataNeubau.get(INPUT_NEUBAU_NUTZUNGSPROFIL).contentEquals("3")) {
					wertNutzunhgsprofil.setText(arrayNutzungsprofil[2]);
		        	nutzungEasyWork.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_work_easy_active));
		        	formcollectorNeubau.nutzungsprofil = "3";
				}
				if (Exchanger.outputDataNeubau.get(INPUT_NEUBAU_NUTZUNGSPROFIL).contentEquals("4")) {
					wertNutzunhgsprofil.setText(arrayNutzungsprofil[3]);
		        	nutzungLogistik.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_logistics_active));
		        	formcollectorNeubau.nutzungsprofil = "4";
				}
			}
		
			// Geometrics
			
			final EditText geometricsL = (EditText) getActivity().findViewById(R.id.geometricsL);
			final EditText geometricsB = (EditText) getActivity().findViewById(R.id.geometricsB);
			final EditText geometricsH = (EditText) getActivity().findViewById(R.id.geometricsH);

			// wert1 to wert3 echo the raw length, width and height text, including values the
			// range check rejects. They show "0" until typing or a restore changes them.
			final TextView wert1 = (TextView) getActivity().findViewById(R.id.wert1);
			wert1.setText("0");

			final TextView wert2 = (TextView) getActivity().findViewById(R.id.wert2);
			wert2.setText("0");

			final TextView wert3 = (TextView) getActivity().findViewById(R.id.wert3);
			wert3.setText("0");

			geometricsL.addTextChangedListener(new TextWatcher() {
				public void afterTextChanged(Editable s) {}
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					wert1.setText(s.toString());
					
					// An empty field is marked orange, like a rejected value, and white marks an
					// accepted one.
					if (!s.toString().contentEquals("")) {
						// Length is accepted from 5 to 1000 inclusive. Outside that range, or for
						// no number such as a lone ".", the collector gets "", so the submit check
						// rejects it.
						if (Exchanger.isOutOfRange(s.toString(), 5, 1000)) {
					        formcollectorNeubau.geometricsL = "";
							geometricsL.setBackgroundColor(getActivity().getResources().getColor(R.color.orange_headline));
						}
						else {
					        formcollectorNeubau.geometricsL = s.toString();
							geometricsL.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
						}
					}
					else {
				        // s is empty here, so this stores "" just as the rejected branch does.
				        formcollectorNeubau.geometricsL = s.toString();
						geometricsL.setBackgroundColor(getActivity().getResources().getColor(R.color.orange_headline));
					}
					setInputStatus();
				}
			});
			
			// Width follows the same rule as length, with the same bounds 5 and 1000.
			geometricsB.addTextChangedListener(new TextWatcher() {
					public void afterTextChanged(Editable s) {
					}
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						wert2.setText(s.toString());
						
						if (!s.toString().contentEquals("")) {
							if (Exchanger.isOutOfRange(s.toString(), 5, 1000)) {
								formcollectorNeubau.geometricsB = "";
								geometricsB.setBackgroundColor(getActivity().getResources().getColor(R.color.orange_headline));
							}
							else {
								formcollectorNeubau.geometricsB = s.toString();
								geometricsB.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
							}
						}
						else {
					        formcollectorNeubau.geometricsB = s.toString();
							geometricsB.setBackgroundColor(getActivity().getResources().getColor(R.color.orange_headline));
						}
						setInputStatus();
					}
				});

			geometricsH.addTextChangedListener(new TextWatcher() {
					public void afterTextChanged(Editable s) {
					}
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						wert3.setText(s.toString());

						if (!s.toString().contentEquals("")) {
							// Height is checked with bounds 4 and 50 instead of 5 and 1000.
							if (Exchanger.isOutOfRange(s.toString(), 4, 50)) {
								formcollectorNeubau.geometricsH = "";
								geometricsH.setBackgroundColor(getActivity().getResources().getColor(R.color.orange_headline));
							}
							else {
								formcollectorNeubau.geometricsH = s.toString();
								geometricsH.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
							}
						}
						else {
					        formcollectorNeubau.geometricsH = s.toString();
							geometricsH.setBackgroundColor(getActivity().getResources().getColor(R.color.orange_headline));
						}
						setInputStatus();
					}
				});
			
			// Each EditText setText below also fires its watcher, which rewrites the matching
			// echo, background and collector entry.
			if (Exchanger.outputDataNeubau.size() > 0) {
				wert1.setText(Exchanger.outputDataNeubau.get(INPUT_NEUBAU_GEBAEUDEGEOMETRIE_L));
				wert2.setText(Exchanger.outputDataNeubau.get(INPUT_NEUBAU_GEBAEUDEGEOMETRIE_B));
				wert3.setText(Exchanger.outputDataNeubau.get(INPUT_NEUBAU_GEBAEUDEGEOMETRIE_H));

				geometricsL.setText(Exchanger.outputDataNeubau.get(INPUT_NEUBAU_GEBAEUDEGEOMETRIE_L));
				geometricsB.setText(Exchanger.outputDataNeubau.get(INPUT_NEUBAU_GEBAEUDEGEOMETRIE_B));
				geometricsH.setText(Exchanger.outputDataNeubau.get(INPUT_NEUBAU_GEBAEUDEGEOMETRIE_H));
				
				// These run after the watchers, so the collector ends up holding exactly the
				// stored strings, whatever the range check returned.
				formcollectorNeubau.geometricsL = Exchanger.outputDataNeubau.get(INPUT_NEUBAU_GEBAEUDEGEOMETRIE_L);
				formcollectorNeubau.geometricsB = Exchanger.outputDataNeubau.get(INPUT_NEUBAU_GEBAEUDEGEOMETRIE_B);
				formcollectorNeubau.geometricsH = Exchanger.outputDataNeubau.get(INPUT_NEUBAU_GEBAEUDEGEOMETRIE_H);
			}

			final ImageView berechnen = (ImageView) getView().findViewById(R.id.berechnen);
			berechnen.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// The map is replaced before validation. Even a rejected press therefore
					// stores the current inputs, without keys 3 and 4, for the next onStart to
					// restore.
					Exchanger.outputDataNeubau = getInputData();
					boolean nextStep = true;
					
					// Any empty required value clears nextStep, and the loop never sets it back.
					// Example: temperature "-5", profile "2", L "20" and B "" give nextStep false,
					// so the dialog opens.
					for (Map.Entry<Integer, String> entry : Exchanger.outputDataNeubau.entrySet()) {
				        // A lone minus sign counts as not entered, as in setInputStatus.
				        if ((entry.getKey() == INPUT_NEUBAU_MIN_AUSSENTEMPERATUR) && (entry.getValue().contentEquals("") || entry.getValue().contentEquals("-"))) {
			        		nextStep = false;
				        }
				        if ((entry.getKey() == INPUT_NEUBAU_GEBAEUDEGEOMETRIE_L) && (entry.getValue().contentEquals(""))) {
				        	nextStep = false;
				        }
				        if ((entry.getKey() == INPUT_NEUBAU_GEBAEUDEGEOMETRIE_B) && (entry.getValue().contentEquals(""))) {
				        	nextStep = false;
				        }
				        if ((entry.getKey() == INPUT_NEUBAU_GEBAEUDEGEOMETRIE_H) && (entry.getValue().contentEquals(""))) {
				        	nextStep = false;
				        }
				        if ((entry.getKey() == INPUT_NEUBAU_NUTZUNGSPROFIL) && (entry.getValue().contentEquals(""))) {
				        	nextStep = false;
				        }
				    }
					
					if (nextStep) {

						// Projektname und/oder Projektbeschreibung für Projektdaten
						if (!edit_project_title.getText().toString().contentEquals("")) {
							Exchanger.outputDataNeubau.put(INPUT_NEUBAU_PROJECT_NAME, edit_project_title.getText().toString());
						}
						else {
							Exchanger.outputDataNeubau.put(INPUT_NEUBAU_PROJECT_NAME, getActivity().getResources().getString(R.string.calc_input_project_name));
						}

						if (!edit_project_subscription.getText().toString().contentEquals("")) {
							Exchanger.outputDataNeubau.put(INPUT_NEUBAU_PROJECT_DESCRIPTION, edit_project_subscription.getText().toString());
						}
						else {
							Exchanger.outputDataNeubau.put(INPUT_NEUBAU_PROJECT_DESCRIPTION, getActivity().getResources().getString(R.string.calc_input_project_description));
						}
						
						// Hands off through the activity with the new-building result constant.
						// The inputs travel only through the static map.
						mainactivity.gotoCategory(MenuFragment.RECHNER_ERGEBNIS_NEUBAU, true);						
					}
					else {
						// The same dialog instance is shown again on each rejected press.
						alertDialog.show();
					}
				}
			  });
			
			// Sets the icons once more for the case where nothing was restored, since then no
			// watcher or click has run yet.
			setInputStatus();
	}

	
	/**
	 * Silences lint's SparseArray suggestion for this Integer-keyed HashMap.
	 */
	@SuppressLint("UseSparseArrays")
	public HashMap<Integer, String> getInputData () {
		
		// Builds a new map on each call from the collector's raw strings. Project name and
		// description are not included; the calculate button adds them.
		HashMap<Integer, String> inputData = new HashMap<Integer, String>();
		inputData.put(INPUT_NEUBAU_MIN_AUSSENTEMPERATUR, formcollectorNeubau.aussentemperatur);
		inputData.put(INPUT_NEUBAU_GEBAEUDEGEOMETRIE_L, formcollectorNeubau.geometricsL);
		inputData.put(INPUT_NEUBAU_GEBAEUDEGEOMETRIE_B, formcollectorNeubau.geometricsB);
		inputData.put(INPUT_NEUBAU_GEBAEUDEGEOMETRIE_H, formcollectorNeubau.geometricsH);
		inputData.put(INPUT_NEUBAU_NUTZUNGSPROFIL, formcollectorNeubau.nutzungsprofil);
		
		return inputData;
	}
	
	
	public void setInputStatus () {

		// Looked up on every call through getView(), so this method only works while the fragment
		// has a view.
		final ImageView active1 = (ImageView) getView().findViewById(R.id.active1);
		final ImageView active2 = (ImageView) getView().findViewById(R.id.active2);
		final ImageView active3 = (ImageView) getView().findViewById(R.id.active3);

		// Temperature counts as entered for any text other than "" and "-"; the text is not parsed
		// here.
		if (formcollectorNeubau.aussentemperatur.contentEquals("") || formcollectorNeubau.aussentemperatur.contentEquals("-")) {
			active1.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_done_inactive));
		}
		else {
			active1.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_done_active));
		}
		
		if (formcollectorNeubau.nutzungsprofil.contentEquals("")) {
			active2.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_done_inactive));
		}
		else {
			active2.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_done_active));
		}

		// Because && short-circuits, Double.valueOf only runs on non-empty strings. Example: L
		// "12", B "8" and H "6" give 12 > 4, 8 > 4 and 6 > 3, so the icon turns active. Clearing B
		// stops at its empty test and leaves the icon inactive.
		if (!formcollectorNeubau.geometricsL.contentEquals("") && (Double.valueOf(formcollectorNeubau.geometricsL) > 4)
				&& !formcollectorNeubau.geometricsB.contentEquals("") && (Double.valueOf(formcollectorNeubau.geometricsB) > 4)
				&& !formcollectorNeubau.geometricsH.contentEquals("") && (Double.valueOf(formcollectorNeubau.geometricsH) > 3)) {
			active3.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_done_active));
		}
		else {
			active3.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_done_inactive));
		}
	}
	
}
