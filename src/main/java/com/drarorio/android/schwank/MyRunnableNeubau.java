/*
 * Fills a result screen from a three-level map of numeric strings and wires its controls, all
 * inside run(). The map is keyed by section ("Nutzenergie" or "Endenergie"), then by heating
 * variant, then by field ("Bedarf", "Prozent", "EnergieBio", "CO2"). run() writes the values into
 * TextViews and attaches three click listeners. The checkbox expands or collapses six layouts
 * through expandAll(). The save image persists the inputs held in Exchanger.outputDataNeubau as a
 * ProjectItemNewConstruction, and the send image builds a plain-text email from the same map and
 * inputs. run() touches views, so it has to execute on the activity's UI thread.
 */
package com.drarorio.android.schwank;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarorio.android.sqlite.ProjectItemNewConstruction;
import com.drarorio.android.sqlite.ProjectNewConstructionDataSource;
import com.tjerkw.slideexpandable.library.ExpandCollapseAnimation;

import java.io.IOException;
import java.util.HashMap;

public class MyRunnableNeubau implements Runnable
{
	/**
	 * Result map read by run(). Every section, variant and field key that run() and the send
	 * listener look up must be present, because each get() result is dereferenced without a check
	 * and a missing key ends in a NullPointerException.
	 */
	HashMap<String, HashMap<String, HashMap<String, String>>> result;
	/**
	 * Set in run() to the same map object as result, not a copy. The send listener reads it only
	 * when clicked, so the email reflects the map's contents at click time.
	 */
	private HashMap<String, HashMap<String, HashMap<String, String>>> resultToSend;
	/**
	 * Supplies the view lookups, string resources, database context and intent launch. Its current
	 * layout must contain every view id used below, or findViewById returns null and the following
	 * call throws.
	 */
	public Activity activity;
	
	/**
	 * Only stores the two references. No view or resource work happens until run() is invoked,
	 * typically by posting this object to the UI thread.
	 */
	public MyRunnableNeubau(HashMap<String, HashMap<String, HashMap<String, String>>> _result, Activity _activity) 
	{
		this.result = _result;
		this.activity = _activity;
	}

	/**
	 * Renders all values first and then registers the listeners. The listeners capture the
	 * activity and resultToSend rather than copies of the text shown, so clicking later works from
	 * the live state.
	 */
	@Override
	public void run() {
		
		// set result vars
		resultToSend = this.result;
		
		// main headline
		TextView valueNutzenergiebedarf = (TextView) activity.findViewById(R.id.valueNutzenergiebedarf);
		// Each value is parsed with Double.valueOf, unboxed, then cast to int, which truncates
		// toward zero: "1234.9" shows as 1234 and "-2.5" as -2. A non-numeric string throws
		// NumberFormatException. The email below uses Math.floor instead, so negative fractions
		// can differ between screen and email (-2.5 gives -3 there).
		valueNutzenergiebedarf.setText(Exchanger.formatNumber((int) ((double) Double.valueOf(this.result.get("Nutzenergie").get("Main").get("Bedarf")))) + " " + activity.getResources().getString(R.string.performanceUnit));
		
		
		// HOLE DUNKELSTRAHLER VALUES
		TextView dunkelstrahlerBedarf = (TextView) activity.findViewById(R.id.dunkelstrahlerBedarf);
		// Each variant block reads the same four fields in the same order: demand and bio-energy
		// get the performance unit, the percentage gets " %", and CO2 gets the emission unit.
		TextView dunkelstrahlerProzent = (TextView) activity.findViewById(R.id.dunkelstrahlerProzent);
		TextView dunkelstrahlerBiogas = (TextView) activity.findViewById(R.id.dunkelstrahlerBiogas);
		TextView dunkelstrahlerCo2 = (TextView) activity.findViewById(R.id.dunkelstrahlerCo2);
		
		// Variant key "Dunkelstrahler" feeds the four dunkelstrahler views. Bedarf, EnergieBio and
		// CO2 are truncated to int just like the headline value.
		dunkelstrahlerBedarf.setText(Exchanger.formatNumber((int) ((double) Double.valueOf(this.result.get("Endenergie").get("Dunkelstrahler").get("Bedarf")))) + " " + activity.getResources().getString(R.string.performanceUnit));
		dunkelstrahlerProzent.setText(Exchanger.formatNumber((int) ((double) Double.valueOf(this.result.get("Endenergie").get("Dunkelstrahler").get("Prozent")))) + " %");
		dunkelstrahlerBiogas.setText(Exchanger.formatNumber((int) ((double) Double.valueOf(this.result.get("Endenergie").get("Dunkelstrahler").get("EnergieBio")))) + " " + activity.getResources().getString(R.string.performanceUnit));
		dunkelstrahlerCo2.setText(Exchanger.formatNumber((int) ((double) Double.valueOf(this.result.get("Endenergie").get("Dunkelstrahler").get("CO2")))) + " " + activity.getResources().getString(R.string.emissionUnit));
		
		// HOLE HELLSTRAHLER VALUES
		TextView hellstrahlerBedarf = (TextView) activity.findViewById(R.id.hellstrahlerBedarf);
		TextView hellstrahlerProzent = (TextView) activity.findViewById(R.id.hellstrahlerProzent);
		TextView hellstrahlerBiogas = (TextView) activity.findViewById(R.id.hellstrahlerBiogas);
		TextView hellstrahlerCo2 = (TextView) activity.findViewById(R.id.hellstrahlerCo2);
		
		// Same four-field pattern for variant key "Hellstrahler".
		hellstrahlerBedarf.setText(Exchanger.formatNumber((int) ((double) Double.valueOf(this.result.get("Endenergie").get("Hellstrahler").get("Bedarf")))) + " " + activity.getResources().getString(R.string.performanceUnit));
		hellstrahlerProzent.setText(Exchanger.formatNumber((int) ((double) Double.valueOf(this.result.get("Endenergie").get("Hellstrahler").get("Prozent")))) + " %");
		hellstrahlerBiogas.setText(Exchanger.formatNumber((int) ((double) Double.valueOf(this.result.get("Endenergie").get("Hellstrahler").get("EnergieBio")))) + " " + activity.getResources().getString(R.string.performanceUnit));
		hellstrahlerCo2.setText(Exchanger.formatNumber((int) ((double) Double.valueOf(this.result.get("Endenergie").get("Hellstrahler").get("CO2")))) + " " + activity.getResources().getString(R.string.emissionUnit));
		
		// HOLE KLIMA-/WARMLUFT VALUES
		TextView warmluftBedarf = (TextView) activity.findViewById(R.id.warmluftBedarf);
		TextView warmluftProzent = (TextView) activity.findViewById(R.id.warmluftProzent);
		TextView warmluftBiogas = (TextView) activity.findViewById(R.id.warmluftBiogas);
		TextView warmluftCo2 = (TextView) activity.findViewById(R.id.warmluftCo2);
		
		// Same pattern for variant key "Warmluft", shown in the warmluft views.
		warmluftBedarf.setText(Exchanger.formatNumber((int) ((double) Double.valueOf(this.result.get("Endenergie").get("Warmluft").get("Bedarf")))) + " " + activity.getResources().getString(R.string.performanceUnit));
		warmluftProzent.setText(Exchanger.formatNumber((int) ((double) Double.valueOf(this.result.get("Endenergie").get("Warmluft").get("Prozent")))) + " %");
		warmluftBiogas.setText(Exchanger.formatNumber((int) ((double) Double.valueOf(this.result.get("Endenergie").get("Warmluft").get("EnergieBio")))) + " " + activity.getResources().getString(R.string.performanceUnit));
		warmluftCo2.setText(Exchanger.formatNumber((int) ((double) Double.valueOf(this.result.get("Endenergie").get("Warmluft").get("CO2")))) + " " + activity.getResources().getString(R.string.emissionUnit));
		
		// HOLE FUSSBODENHEIZUNG VALUES
		TextView fussbodenheizungBedarf = (TextView) activity.findViewById(R.id.fussbodenheizungBedarf);
		TextView fussbodenheizungProzent = (TextView) activity.findViewById(R.id.fussbodenheizungProzent);
		TextView fussbodenheizungBiogas = (TextView) activity.findViewById(R.id.fussbodenheizungBiogas);
		TextView fussbodenheizungCo2 = (TextView) activity.findViewById(R.id.fussbodenheizungCo2);
		
		// The floor-heating views are filled from variant key "Brennwert_1", not from a key named
		// after floor heating; keep this mapping in step with the email section that also reads
		// "Brennwert_1".
		fussbodenheizungBedarf.setText(Exchanger.formatNumber((int) ((double) Double.valueOf(this.result.get("Endenergie").get("Brennwert_1").get("Bedarf")))) + " " + activity.getResources().getString(R.string.performanceUnit));
		fussbodenheizungProzent.setText(Exchanger.formatNumber((int) ((double) Double.valueOf(this.result.get("Endenergie").get("Brennwert_1").get("Prozent")))) + " %");
		fussbodenheizungBiogas.setText(Exchanger.formatNumber((int) ((double) Double.valueOf(this.result.get("Endenergie").get("Brennwert_1").get("EnergieBio")))) + " " + activity.getResources().getString(R.string.performanceUnit));
		fussbodenheizungCo2.setText(Exchanger.formatNumber((int) ((double) Double.valueOf(this.result.get("Endenergie").get("Brennwert_1").get("CO2")))) + " " + activity.getResources().getString(R.string.emissionUnit));
		
		// HOLE PALLETKESSEL VALUES
		TextView palletkesselBedarf = (TextView) activity.findViewById(R.id.palletkesselBedarf);
		TextView palletkesselProzent = (TextView) activity.findViewById(R.id.palletkesselProzent);
		TextView palletkesselBiogas = (TextView) activity.findViewById(R.id.palletkesselBiogas);
		TextView palletkesselCo2 = (TextView) activity.findViewById(R.id.palletkesselCo2);
		
		// The palletkessel views are filled from variant key "Pellet".
		palletkesselBedarf.setText(Exchanger.formatNumber((int) ((double) Double.valueOf(this.result.get("Endenergie").get("Pellet").get("Bedarf")))) + " " + activity.getResources().getString(R.string.performanceUnit));
		palletkesselProzent.setText(Exchanger.formatNumber((int) ((double) Double.valueOf(this.result.get("Endenergie").get("Pellet").get("Prozent")))) + " %");
		palletkesselBiogas.setText(Exchanger.formatNumber((int) ((double) Double.valueOf(this.result.get("Endenergie").get("Pellet").get("EnergieBio")))) + " " + activity.getResources().getString(R.string.performanceUnit));
		palletkesselCo2.setText(Exchanger.formatNumber((int) ((double) Double.valueOf(this.result.get("Endenergie").get("Pellet").get("CO2")))) + " " + activity.getResources().getString(R.string.emissionUnit));
		
		// HOLE BRENNWERTKESSEL MIT WARMLUFT VALUES
		TextView brennwertkesselWarmluftBedarf = (TextView) activity.findViewById(R.id.brennwertkesselWarmluftBedarf);
		TextView brennwertkesselWarmluftProzent = (TextView) activity.findViewById(R.id.brennwertkesselWarmluftProzent);
		TextView brennwertkesselWarmluftBiogas = (TextView) activity.findViewById(R.id.brennwertkesselWarmluftBiogas);
		TextView brennwertkesselWarmluftCo2 = (TextView) activity.findViewById(R.id.brennwertkesselWarmluftCo2);
		
		// The brennwertkesselWarmluft views are filled from variant key "Brennwert_2".
		brennwertkesselWarmluftBedarf.setText(Exchanger.formatNumber((int) ((double) Double.valueOf(this.result.get("Endenergie").get("Brennwert_2").get("Bedarf")))) + " " + activity.getResources().getString(R.string.performanceUnit));
		brennwertkesselWarmluftProzent.setText(Exchanger.formatNumber((int) ((double) Double.valueOf(this.result.get("Endenergie").get("Brennwert_2").get("Prozent")))) + " %");
		brennwertkesselWarmluftBiogas.setText(Exchanger.formatNumber((int) ((double) Double.valueOf(this.result.get("Endenergie").get("Brennwert_2").get("EnergieBio")))) + " " + activity.getResources().getString(R.string.performanceUnit));
		brennwertkesselWarmluftCo2.setText(Exchanger.formatNumber((int) ((double) Double.valueOf(this.result.get("Endenergie").get("Brennwert_2").get("CO2")))) + " " + activity.getResources().getString(R.string.emissionUnit));
		
		
		/**
		 * ANIMATE STUFF
		 */
		
		// animate the odd expandable list
		CheckBox checkBox_expand = (CheckBox) activity.findViewById(R.id.checkBox_expand);
		// A CheckBox toggles its checked state before its click listener fires, so isChecked()
		// inside onClick is already the new state. Checked means expandAll(true) and unchecked
		// means expandAll(false).
		checkBox_expand.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            	// check if is checked
                boolean expandStatus = ((CheckBox) v).isChecked();
               
                // rock the boat
                expandAll(expandStatus);
            }
        });
		
		
		/**
		 * SAVE PROJECT
		 */
		ImageView saveProjectNeubau = (ImageView) activity.findViewById(R.id.saveProjectNeubau);
		// Reads the project inputs from Exchanger.outputDataNeubau at click time, not when run()
		// executed. Each save inserts a new project record built from the current values.
		saveProjectNeubau.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// create object
				ProjectItemNewConstruction project = new ProjectItemNewConstruction();
				// Name and description are copied as strings without parsing, so a missing entry
				// simply stores null in those fields.
				project.name = Exchanger.outputDataNeubau.get(RechnerFragmentNeubau.INPUT_NEUBAU_PROJECT_NAME);
				project.description = Exchanger.outputDataNeubau.get(RechnerFragmentNeubau.INPUT_NEUBAU_PROJECT_DESCRIPTION);
				// Double.valueOf accepts decimal temperatures such as "-12.5". A missing entry or
				// non-numeric text throws here, outside the try block below.
				project.minOutsideTemperature = Double.valueOf(Exchanger.outputDataNeubau.get(RechnerFragmentNeubau.INPUT_NEUBAU_MIN_AUSSENTEMPERATUR));
				// Integer.valueOf rejects decimals, so a length of "12.5" throws
				// NumberFormatException. The three geometry inputs and the profile must be
				// whole-number strings.
				project.buildingLength = Integer.valueOf(Exchanger.outputDataNeubau.get(RechnerFragmentNeubau.INPUT_NEUBAU_GEBAEUDEGEOMETRIE_L));
				project.buildingWidth = Integer.valueOf(Exchanger.outputDataNeubau.get(RechnerFragmentNeubau.INPUT_NEUBAU_GEBAEUDEGEOMETRIE_B));
				project.buildingHeight = Integer.valueOf(Exchanger.outputDataNeubau.get(RechnerFragmentNeubau.INPUT_NEUBAU_GEBAEUDEGEOMETRIE_H));
				// The usage profile is stored as the raw 1-based number. The email maps it to a
				// label by subtracting 1.
				project.userProfile = Integer.valueOf(Exchanger.outputDataNeubau.get(RechnerFragmentNeubau.INPUT_NEUBAU_NUTZUNGSPROFIL));
				// Creation time as whole seconds since the epoch, narrowed to int. For example,
				// 1,500,000,000,123 ms becomes 1,500,000,000.
				project.timestampCreated = (int) (System.currentTimeMillis()/1000);
				
				// Only IOException is handled here. Runtime exceptions from the data source
				// propagate to the click dispatch.
				try {
					// connect db
					ProjectNewConstructionDataSource projectData = new ProjectNewConstructionDataSource(activity);
					// The data source has to be opened before addProjectNewConstruction and is
					// closed right after. A new instance is created on every click, so no
					// connection outlives this handler.
					projectData.open();
					
					// persist  project
					projectData.addProjectNewConstruction(project);
					// Reached only when the insert returned normally, and the success toast
					// follows it. An IOException skips both.
					projectData.close();
					
					// success
					Toast.makeText(activity, activity.getResources().getString(R.string.result_sanierung_saved), Toast.LENGTH_SHORT).show();
				} catch (IOException e) {
					// On an IOException the user gets no toast or other message; only the stack
					// trace is printed.
					e.printStackTrace();
				}
			}
				
		});
		
		/**
		 * SEND RESULT EMAIL
		 */
		ImageView sendProjectNeubau = (ImageView) activity.findViewById(R.id.sendProjectNeubau);
		// Builds the whole body when clicked. The project block comes first, then six variant
		// blocks in the same order as on screen, then the footer text. The usage-profile value
		// selects element value−1 of the nutzungsprofil string array: "1" picks the first entry,
		// while "0" or a value beyond the array length throws ArrayIndexOutOfBoundsException.
		// Variant values pass through Math.floor, so "1234.9" appears as 1234 and "-2.5" as -3.
		sendProjectNeubau.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				
				// get var for nutzungsprofile
				String[] nutzungsprofil = activity.getResources().getStringArray(R.array.nutzungsprofil);
				
				/**
		    	 * erstelle email text
		    	 */
		    	String projekt = activity.getResources().getText(R.string.calc_input_project_name) + ": " + Exchanger.outputDataNeubau.get(RechnerFragmentNeubau.INPUT_NEUBAU_PROJECT_NAME) + "\n" +
		    					 Exchanger.outputDataNeubau.get(RechnerFragmentNeubau.INPUT_NEUBAU_PROJECT_DESCRIPTION) + "\n\n" +
			    				 activity.getResources().getText(R.string.calc_neubau_min_autdoortemp) + ": " + Exchanger.outputDataNeubau.get(RechnerFragmentNeubau.INPUT_NEUBAU_MIN_AUSSENTEMPERATUR) + "\n" +
			    				 activity.getResources().getText(R.string.calc_neubau_nutzungsprofil) + ": " + nutzungsprofil[Integer.valueOf(Exchanger.outputDataNeubau.get(RechnerFragmentNeubau.INPUT_NEUBAU_NUTZUNGSPROFIL))-1] + "\n" +
	    						 activity.getResources().getText(R.string.calc_neubau_gebaeudegeometrie) + ": " + Exchanger.outputDataNeubau.get(RechnerFragmentNeubau.INPUT_NEUBAU_GEBAEUDEGEOMETRIE_L) + " " + activity.getResources().getText(R.string.metricsUnit) + " x " +
	    						 Exchanger.outputDataNeubau.get(RechnerFragmentNeubau.INPUT_NEUBAU_GEBAEUDEGEOMETRIE_B) + " " + activity.getResources().getText(R.string.metricsUnit) + " x " +
	    						 Exchanger.outputDataNeubau.get(RechnerFragmentNeubau.INPUT_NEUBAU_GEBAEUDEGEOMETRIE_H) + " " + activity.getResources().getText(R.string.metricsUnit);
		    	
		    	// dunkle strahlung
		    	String dunkleStrahlung = 
		    					activity.getResources().getText(R.string.calc_neubau_dunkelstrahler) + "\n\n" +
		    					activity.getResources().getText(R.string.calc_neubau_label_endenergiebedarf) + ": " + Exchanger.formatNumber(Math.floor(Double.valueOf(resultToSend.get("Endenergie").get("Dunkelstrahler").get("Bedarf")))) + " " + activity.getResources().getString(R.string.performanceUnit) + "\n" +
		    					activity.getResources().getText(R.string.calc_neubau_label_referenzwert_bezug) + ": " + Exchanger.formatNumber(Math.floor(Double.valueOf(resultToSend.get("Endenergie").get("Dunkelstrahler").get("Prozent")))) + " %\n" +
		    					activity.getResources().getText(R.string.calc_neubau_label_biogas) + ": " + Exchanger.formatNumber(Math.floor(Double.valueOf(resultToSend.get("Endenergie").get("Dunkelstrahler").get("EnergieBio")))) + " " + activity.getResources().getString(R.string.performanceUnit) + "\n" +
		    					activity.getResources().getText(R.string.calc_neubau_label_co2emission) + ": " + Exchanger.formatNumber(Math.floor(Double.valueOf(resultToSend.get("Endenergie").get("Dunkelstrahler").get("CO2")))) + " " + activity.getResources().getString(R.string.emissionUnit) + "\n\n";
		    	
		    	// helle strahlung
		    	String HelleStrahlung = 
		    					activity.getResources().getText(R.string.calc_neubau_hellstrahler) + "\n\n" +
									    activity.getResources().getText(R.string.calc_neubau_label_endenergiebedarf) + ": " + Exchanger.formatNumber(Math.floor(Double.valueOf(resultToSend.get("Endenergie").get("Hellstrahler").get("Bedarf")))) + " " + activity.getResources().getString(R.string.performanceUnit) + "\n" +
									    activity.getResources().getText(R.string.calc_neubau_label_referenzwert_bezug) + ": " + Exchanger.formatNumber(Math.floor(Double.valueOf(resultToSend.get("Endenergie").get("Hellstrahler").get("Prozent")))) + " %\n" +
									    activity.getResources().getText(R.string.calc_neubau_label_biogas) + ": " + Exchanger.formatNumber(Math.floor(Double.valueOf(resultToSend.get("Endenergie").get("Hellstrahler").get("EnergieBio")))) + " " + activity.getResources().getString(R.string.performanceUnit) + "\n" +
									    activity.getResources().getText(R.string.calc_neubau_label_co2emission) + ": " + Exchanger.formatNumber(Math.floor(Double.valueOf(resultToSend.get("Endenergie").get("Hellstrahler").get("CO2")))) + " " + activity.getResources().getString(R.string.emissionUnit) + "\n\n";
		    	
		    	// warmluft
		    	String warmluft = 
		    					activity.getResources().getText(R.string.calc_neubau_warmluft_long) + "\n\n" + 
		    					activity.getResources().getText(R.string.calc_neubau_label_endenergiebedarf) + ": " + Exchanger.formatNumber(Math.floor(Double.valueOf(resultToSend.get("Endenergie").get("Warmluft").get("Bedarf")))) + " " + activity.getResources().getString(R.string.performanceUnit) + "\n" +
				    					activity.getResources().getText(R.string.calc_neubau_label_referenzwert) + ": " + Exchanger.formatNumber(Math.floor(Double.valueOf(resultToSend.get("Endenergie").get("Warmluft").get("Prozent")))) + " %\n" +
				    					activity.getResources().getText(R.string.calc_neubau_label_biogas) + ": " + Exchanger.formatNumber(Math.floor(Double.valueOf(resultToSend.get("Endenergie").get("Warmluft").get("EnergieBio")))) + " " + activity.getResources().getString(R.string.performanceUnit) + "\n" +
				    					activity.getResources().getText(R.string.calc_neubau_label_co2emission) + ": " + Exchanger.formatNumber(Math.floor(Double.valueOf(resultToSend.get("Endenergie").get("Warmluft").get("CO2")))) + " " + activity.getResources().getString(R.string.emissionUnit) + "\n\n";		    	
		    	
		    	// brennwertkessel
		    	String brennwertkessel = 
		    					activity.getResources().getText(R.string.calc_neubau_brennwertkessel) + "\n\n" +
								 		 activity.getResources().getText(R.string.calc_neubau_label_endenergiebedarf) + ": " + Exchanger.formatNumber(Math.floor(Double.valueOf(resultToSend.get("Endenergie").get("Brennwert_1").get("Bedarf")))) + " " + activity.getResources().getString(R.string.performanceUnit) + "\n" +
								 		 activity.getResources().getText(R.string.calc_neubau_label_referenzwert_bezug) + ": " + Exchanger.formatNumber(Math.floor(Double.valueOf(resultToSend.get("Endenergie").get("Brennwert_1").get("Prozent")))) + " %\n" +
								 		 activity.getResources().getText(R.string.calc_neubau_label_biogas) + ": " + Exchanger.formatNumber(Math.floor(Double.valueOf(resultToSend.get("Endenergie").get("Brennwert_1").get("EnergieBio")))) + " " + activity.getResources().getString(R.string.performanceUnit) + "\n" +
								 		 activity.getResources().getText(R.string.calc_neubau_label_co2emission) + ": " + Exchanger.formatNumber(Math.floor(Double.valueOf(resultToSend.get("Endenergie").get("Brennwert_1").get("CO2")))) + " " + activity.getResources().getString(R.string.emissionUnit) + "\n\n"; 
		    	
		    	// palletkessel
		    	String palletkessel =
		    					activity.getResources().getText(R.string.calc_neubau_palletkessel) + "\n\n" +
								 		 activity.getResources().getText(R.string.calc_neubau_label_endenergiebedarf) + ": " + Exchanger.formatNumber(Math.floor(Double.valueOf(resultToSend.get("Endenergie").get("Pellet").get("Bedarf")))) + " " + activity.getResources().getString(R.string.performanceUnit) + "\n" +
								 		 activity.getResources().getText(R.string.calc_neubau_label_referenzwert_bezug) + ": " + Exchanger.formatNumber(Math.floor(Double.valueOf(resultToSend.get("Endenergie").get("Pellet").get("Prozent")))) + " %\n" +
								 		 activity.getResources().getText(R.string.calc_neubau_label_biogas) + ": " + Exchanger.formatNumber(Math.floor(Double.valueOf(resultToSend.get("Endenergie").get("Pellet").get("EnergieBio")))) + " " + activity.getResources().getString(R.string.performanceUnit) + "\n" +
								 		 activity.getResources().getText(R.string.calc_neubau_label_co2emission) + ": " + Exchanger.formatNumber(Math.floor(Double.valueOf(resultToSend.get("Endenergie").get("Pellet").get("CO2")))) + " " + activity.getResources().getString(R.string.emissionUnit) + "\n\n";
		    	
		    	// brennwerkessel und warmluft
		    	String brennwertkesselWarmluft =
		    					activity.getResources().getText(R.string.calc_neubau_brennwertkessel_warmluft) + "\n\n" +
								 		 activity.getResources().getText(R.string.calc_neubau_label_endenergiebedarf) + ": " + Exchanger.formatNumber(Math.floor(Double.valueOf(resultToSend.get("Endenergie").get("Brennwert_2").get("Bedarf")))) + " " + activity.getResources().getString(R.string.performanceUnit) + "\n" +
								 		 activity.getResources().getText(R.string.calc_neubau_label_referenzwert_bezug) + ": " + Exchanger.formatNumber(Math.floor(Double.valueOf(resultToSend.get("Endenergie").get("Brennwert_2").get("Prozent")))) + " %\n" +
								 		 activity.getResources().getText(R.string.calc_neubau_label_biogas) + ": " + Exchanger.formatNumber(Math.floor(Double.valueOf(resultToSend.get("Endenergie").get("Brennwert_2").get("EnergieBio")))) + " " + activity.getResources().getString(R.string.performanceUnit) + "\n" +
								 		 activity.getResources().getText(R.string.calc_neubau_label_co2emission) + ": " + Exchanger.formatNumber(Math.floor(Double.valueOf(resultToSend.get("Endenergie").get("Brennwert_2").get("CO2")))) + " " + activity.getResources().getString(R.string.emissionUnit) + "\n\n";
		    	
		    	// vanity footprint
		    	String footer = activity.getResources().getText(R.string.calc_neubau_email_footer).toString();
		    	
		    	// holle ganzen text
		    	String body = projekt + "\n\n" + dunkleStrahlung + HelleStrahlung + warmluft + brennwertkessel + palletkessel + brennwertkesselWarmluft + footer; 
		    	
				/**
				 * Send an email
				 */
				Intent i = new Intent(Intent.ACTION_SEND);
				// A text/plain ACTION_SEND with subject and body extras lets any installed app
				// that handles plain text receive the message, not only email clients.
				i.setType("text/plain");
				
				// add email subject
				i.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getText(R.string.calc_neubau_email_subject));
				
				// add email text
				i.putExtra(Intent.EXTRA_TEXT, body);

				// Launched directly without a chooser. If no installed app handles ACTION_SEND for
				// text/plain, startActivity throws ActivityNotFoundException, which is not caught
				// here.
				activity.startActivity(i);
			}
		});
		
	}
	
	/**
	 * This method animates all of the LinearLayouts
	 * generically, by reusing ExpandCollapseAnimation class
	 */
	public void expandAll(boolean option) {
	    // get the container linear layout
		View[] expandable = {
				activity.findViewById(R.id.list_expandable1),
				activity.findViewById(R.id.list_expandable2),
				activity.findViewById(R.id.list_expandable3),
				activity.findViewById(R.id.list_expandable4),
				activity.findViewById(R.id.list_expandable5),
				activity.findViewById(R.id.list_expandable6)
		};
	    
	    // Starts a new ExpandCollapseAnimation on each of the six layouts, all with 330 as the
	    // second argument. option true passes 0 as the third argument and false passes 1, so the
	    // checkbox state alone decides which mode runs. The views are looked up again on every
	    // call, and all six ids must exist in the current layout or startAnimation throws on a
	    // null view.
	    if(option)
	    {
		    // Logs tag "EXPAND" before the checked-state branch animates the layouts.
		    Log.i("EXPAND","ALL");
		    // A fresh animation object is created per view, because each ExpandCollapseAnimation
		    // is bound to the view passed to its constructor.
		    for(View runExpand : expandable) {
		        runExpand.startAnimation(new ExpandCollapseAnimation(
		        		runExpand, 330, 0));
		    }	
	    }
	    else
	    {
	    	// Logs tag "COLLAPSE" before the unchecked-state branch animates the layouts.
	    	Log.i("COLLAPSE","ALL");
	    	// Mirrors the loop above, passing 1 instead of 0 as the third argument for every
	    	// layout.
	    	for(View runExpand : expandable) {
		        runExpand.startAnimation(new ExpandCollapseAnimation(
		        		runExpand, 330, 1));
		    }	
	    }
	}
	
}
