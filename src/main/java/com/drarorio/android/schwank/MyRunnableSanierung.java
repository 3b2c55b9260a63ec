/*
 * Fills a results screen from a map of numeric strings and wires two buttons on it. run() writes
 * money, energy and CO2 figures into text views, then sizes three bar views from the percentage
 * entries. The save button builds a ProjectItemRefurbishment from the shared
 * Exchanger.outputDataSanierung input map and stores it through ProjectRefurbishmentDataSource.
 * The send button turns the same inputs plus the result map into a plain-text share intent. Both
 * listeners read the input map when clicked, not when run() executes, and run() touches views, so
 * it must execute on the activity's UI thread.
 */
package com.drarorio.android.schwank;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarorio.android.schwank.adapter.SanierungInputAdapter;
import com.drarorio.android.sqlite.ProjectItemRefurbishment;
import com.drarorio.android.sqlite.ProjectRefurbishmentDataSource;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;

public class MyRunnableSanierung implements Runnable {
  /**
   * Activity whose view hierarchy holds every view ID looked up in run(); also serves as the
   * Context for resources, the database and the share intent.
   */
  public Activity activity;
  /**
   * Result entries keyed like Euro_save, kWh_alt or CO2_proz; every value read here must parse as
   * a double, or run() throws partway through with the earlier views already updated.
   */
  public HashMap<String, String> result;
  /**
   * Set by run() to the same map object as result, so the send listener sees that map's contents
   * at click time; it is null until run() executes.
   */
  private HashMap<String, String> resultToSend;
  
  /**
   * Stores the references only; nothing is read until run().
   */
  public MyRunnableSanierung(HashMap<String, String> _result, Activity _activity) {
  	this.result = _result;
  	this.activity = _activity;
  }
  
  @Override
  public void run() {
  	this.resultToSend = this.result;
  	// One fractional digit; DecimalFormat uses the default locale's symbols, so 3.4 may print as
  	// 3,4.
  	DecimalFormat df = new DecimalFormat("0.0");

  	TextView wert1 = (TextView) activity.findViewById(R.id.wert1a);
  	// Only an English UI language puts the currency string in front of the number; every other
  	// language appends it. The value is floored first, so Euro_save "1234.9" is shown as 1234, cut
  	// rather than rounded.
  	if (activity.getResources().getConfiguration().locale.getLanguage().contentEquals("en")) {
  		wert1.setText(activity.getResources().getString(R.string.currency) + " " + Exchanger.formatNumber(Math.floor(Double.valueOf(this.result.get("Euro_save")))));
  	}
  	else {
  		wert1.setText(Exchanger.formatNumber(Math.floor(Double.valueOf(this.result.get("Euro_save")))) + " " + activity.getResources().getString(R.string.currency));
  	}
  	
  	TextView einsparpotential_value_old = (TextView) activity.findViewById(R.id.einsparpotential_value_old);
  	if (activity.getResources().getConfiguration().locale.getLanguage().contentEquals("en")) {
  		einsparpotential_value_old.setText(activity.getResources().getString(R.string.currency) + " " + Exchanger.formatNumber(Math.floor(Double.valueOf(this.result.get("Euro_alt")))));
  	}
  	else {
  		einsparpotential_value_old.setText(Exchanger.formatNumber(Math.floor(Double.valueOf(this.result.get("Euro_alt")))) + " " + activity.getResources().getString(R.string.currency));
  	}
  	
  	TextView einsparpotential_value_new = (TextView) activity.findViewById(R.id.einsparpotential_value_new);
  	if (activity.getResources().getConfiguration().locale.getLanguage().contentEquals("en")) {
  		einsparpotential_value_new.setText(activity.getResources().getString(R.string.currency) + " " + Exchanger.formatNumber(Math.floor(Double.valueOf(this.result.get("Euro_neu")))));
  	}
  	else {
  		einsparpotential_value_new.setText(Exchanger.formatNumber(Math.floor(Double.valueOf(this.result.get("Euro_neu")))) + " " + activity.getResources().getString(R.string.currency));
  	}
  	
  	TextView einsparpotential_value_diff = (TextView) activity.findViewById(R.id.einsparpotential_value_diff);
  	// Percentages are floored the same way but carry no currency, so no language split is needed.
  	einsparpotential_value_diff.setText(Exchanger.formatNumber(Math.floor(Double.valueOf(this.result.get("Euro_proz")))) + " %");
  	
  	TextView wert2 = (TextView) activity.findViewById(R.id.wert2);
  	// Energy values use the performanceUnitNormal suffix in every language.
  	wert2.setText(Exchanger.formatNumber(Math.floor(Double.valueOf(this.result.get("kWh_save")))) + " " + activity.getResources().getString(R.string.performanceUnitNormal));
  	
  	TextView energieeinsparungspotential_value_old = (TextView) activity.findViewById(R.id.energieeinsparungspotential_value_old);
  	energieeinsparungspotential_value_old.setText(Exchanger.formatNumber(Math.floor(Double.valueOf(this.result.get("kWh_alt")))) + " " + activity.getResources().getString(R.string.performanceUnitNormal));
  	
  	TextView energieeinsparungspotential_value_new = (TextView) activity.findViewById(R.id.energieeinsparungspotential_value_new);
  	energieeinsparungspotential_value_new.setText(Exchanger.formatNumber(Math.floor(Double.valueOf(this.result.get("kWh_neu")))) + " " + activity.getResources().getString(R.string.performanceUnitNormal));
  	
  	TextView energieeinsparungspotential_value_diff = (TextView) activity.findViewById(R.id.energieeinsparungspotential_value_diff);
  	energieeinsparungspotential_value_diff.setText(Exchanger.formatNumber(Math.floor(Double.valueOf(this.result.get("kWh_proz")))) + " %");
  	
  	TextView wert3 = (TextView) activity.findViewById(R.id.wert3);
  	// CO2 is cut to one decimal instead of a whole number: 3.47 becomes floor(34.7) / 10 = 3.4,
  	// which df prints with one digit.
  	double temp = Math.floor(Double.valueOf(this.result.get("CO2_save")) * 10) / 10;
  	wert3.setText(df.format(temp) + " " + activity.getResources().getString(R.string.weightUnit));
  	
  	TextView co2einsparpotential_value_old = (TextView) activity.findViewById(R.id.co2einsparpotential_value_old);
  	temp = Math.floor(Double.valueOf(this.result.get("CO2_alt")) * 10) / 10;
  	co2einsparpotential_value_old.setText(df.format(temp) + " " + activity.getResources().getString(R.string.weightUnit));
  	
  	TextView co2einsparpotential_value_new = (TextView) activity.findViewById(R.id.co2einsparpotential_value_new);
  	temp = Math.floor(Double.valueOf(this.result.get("CO2_neu")) * 10) / 10;
  	co2einsparpotential_value_new.setText(df.format(temp) + " " + activity.getResources().getString(R.string.weightUnit));
  	
  	TextView co2einsparpotential_value_diff = (TextView) activity.findViewById(R.id.co2einsparpotential_value_diff);
  	// The CO2 percentage is floored to a whole number, unlike the CO2 amounts above.
  	co2einsparpotential_value_diff.setText(Exchanger.formatNumber(Math.floor(Double.valueOf(this.result.get("CO2_proz")))) + " %");
  	
  	View backgroundOrange1 = activity.findViewById(R.id.backgroundOrange1);
  	ViewGroup.LayoutParams params = backgroundOrange1.getLayoutParams();
  	// Each bar's height maps a percentage onto the range from minOffset to maxOffset before
  	// getDpValue converts it; maxOffset stays 69 for all three bars while minOffset changes per
  	// bar.
  	int minOffset = 11;
  	int maxOffset = 69;
  	int maxHeight = maxOffset - minOffset;
  	// Math.round yields a long, the product is cast to int, and integer division by 100 drops the
  	// remainder: Euro_proz 37.6 rounds to 38, 58 * 38 = 2204, / 100 = 22, + 11 = 33. A percentage
  	// above 100 gives a height above maxOffset.
  	params.height = Exchanger.getDpValue((int) (maxHeight * Math.round(Double.valueOf(this.result.get("Euro_proz")))) / 100 + minOffset);
  	backgroundOrange1.setLayoutParams(params);
  	
  	View backgroundOrange3 = activity.findViewById(R.id.backgroundOrange3);
  	ViewGroup.LayoutParams params3 = backgroundOrange3.getLayoutParams();
  	// With minOffset 1 this bar spans 68 units: kWh_proz 50 gives 68 * 50 / 100 + 1 = 35.
  	minOffset = 1;
  	maxHeight = maxOffset - minOffset;
  	params3.height = Exchanger.getDpValue((int) (maxHeight * Math.round(Double.valueOf(this.result.get("kWh_proz")))) / 100 + minOffset);
  	backgroundOrange3.setLayoutParams(params3);
  	
  	View backgroundOrange2 = activity.findViewById(R.id.backgroundOrange2);
  	ViewGroup.LayoutParams params2 = backgroundOrange2.getLayoutParams();
  	// With minOffset 43 the range is only 26 units: CO2_proz 50 gives 26 * 50 / 100 + 43 = 56.
  	minOffset = 43;
  	maxHeight = maxOffset - minOffset;
  	params2.height = Exchanger.getDpValue((int) (maxHeight * Math.round(Double.valueOf(this.result.get("CO2_proz")))) / 100 + minOffset);
  	backgroundOrange2.setLayoutParams(params2);
  	
  	ImageView saveProject = (ImageView) activity.findViewById(R.id.saveProject);
  	saveProject.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every numeric input is parsed at click time; an entry that is missing or not a
				// number throws, and nothing is stored.
				ProjectItemRefurbishment project = new ProjectItemRefurbishment();
				project.name = Exchanger.outputDataSanierung.get(SanierungInputAdapter.INPUT_SANIERUNG_PROJECT_NAME);
				project.description = Exchanger.outputDataSanierung.get(SanierungInputAdapter.INPUT_SANIERUNG_PROJECT_DESCRIPTION);
				
				project.minOutsideTemperature = Double.valueOf(Exchanger.outputDataSanierung.get(SanierungInputAdapter.INPUT_SANIERUNG_MIN_AUSSENTEMPERATUR));
				project.buildingLength = Integer.valueOf(Exchanger.outputDataSanierung.get(SanierungInputAdapter.INPUT_SANIERUNG_GEBAEUDEGEOMETRIE_L));
				project.buildingWidth = Integer.valueOf(Exchanger.outputDataSanierung.get(SanierungInputAdapter.INPUT_SANIERUNG_GEBAEUDEGEOMETRIE_B));
				project.buildingHeight = Integer.valueOf(Exchanger.outputDataSanierung.get(SanierungInputAdapter.INPUT_SANIERUNG_GEBAEUDEGEOMETRIE_H));
				project.heatLossKnown = Exchanger.outputDataSanierung.get(SanierungInputAdapter.INPUT_SANIERUNG_WAERMEBEDARF_SWITCH);
				// An empty kWh entry is stored as 0 instead of reaching Integer.valueOf.
				if (!Exchanger.outputDataSanierung.get(SanierungInputAdapter.INPUT_SANIERUNG_KWH_BEDARF).contentEquals("")) {
  				project.kwhRequirement = Integer.valueOf(Exchanger.outputDataSanierung.get(SanierungInputAdapter.INPUT_SANIERUNG_KWH_BEDARF));
  			} else {
  				project.kwhRequirement = 0;
  			}
				project.ageOfBuilding = Integer.valueOf(Exchanger.outputDataSanierung.get(SanierungInputAdapter.INPUT_SANIERUNG_ALTER_DES_GEBAEUDES));
				// When the switch entry is "true", building usage is stored as -1 and the usage
				// entry is never parsed; the raw switch string is also kept in heatLossKnown.
				if (Exchanger.outputDataSanierung.get(SanierungInputAdapter.INPUT_SANIERUNG_WAERMEBEDARF_SWITCH).contentEquals("true")) {
  				project.buildingUsage = -1;
  			}
				else {
					project.buildingUsage = Integer.valueOf(Exchanger.outputDataSanierung.get(SanierungInputAdapter.INPUT_SANIERUNG_GEBAEUDENUTZUNG));
				}
				// Display suffixes are stripped before parsing: "21°C" becomes 21 and "8 h"
				// becomes 8. Any other suffix or a decimal value makes Integer.valueOf throw.
				project.desiredRoomTemperature = Integer.valueOf(Exchanger.outputDataSanierung.get(SanierungInputAdapter.INPUT_SANIERUNG_GEW_RAUMTEMPERATUR).replace("°C", ""));
				project.workingHoursPerDay = Integer.valueOf(Exchanger.outputDataSanierung.get(SanierungInputAdapter.INPUT_SANIERUNG_ARBEITSSTUNDEN_PRO_TAG).replace(" h", ""));
				project.previousHeatingSystem = Integer.valueOf(Exchanger.outputDataSanierung.get(SanierungInputAdapter.INPUT_SANIERUNG_BISHERIGE_HEIZUNG));
				project.ageOfHeatingSystem = Integer.valueOf(Exchanger.outputDataSanierung.get(SanierungInputAdapter.INPUT_SANIERUNG_ALTER_DER_HEIZUNG));
				project.gasPriceInEuro = Double.valueOf(Exchanger.outputDataSanierung.get(SanierungInputAdapter.INPUT_SANIERUNG_GESPREIS_IN_EURO));
				// Seconds since the epoch, narrowed to int.
				project.timestampCreated = (int) (System.currentTimeMillis() / 1000);
				
				// The data source is opened, written and closed on each click. The toast appears
				// only if all three calls return; an IOException just prints its stack trace.
				try {
					ProjectRefurbishmentDataSource projectData = new ProjectRefurbishmentDataSource(activity);
					projectData.open();
					projectData.addProjectRefurbishment(project);
					projectData.close();
					
					Toast.makeText(activity, activity.getResources().getString(R.string.result_sanierung_saved), Toast.LENGTH_SHORT).show();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
  	});
  	
  	ImageView sendProjectSanierung = (ImageView) activity.findViewById(R.id.sendProjectSanierung);
  	sendProjectSanierung.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// get all strings from string-array
				String[] alterRew = activity.getResources().getStringArray(R.array.alterRew);
				String[] arrayBisherigeHeizung = activity.getResources().getStringArray(R.array.bisherige_heizung);
				String[] arrayGebaeudenutzung = activity.getResources().getStringArray(R.array.gebaeudenutzung);
				DecimalFormat df = new DecimalFormat("0.0");
				// Unlike the on-screen floor, the message rounds CO2 to one decimal: 3.47 becomes
				// round(34.7) / 10.0 = 3.5. Euro and kWh below are likewise rounded, not floored.
				double temp = Math.round(Double.valueOf(resultToSend.get("CO2_save")) * 10) / 10.0;
				// Stays empty when no usage index was entered, so that line prints a blank value
				// instead of indexing the array.
				String gebaeudenutzung = "";
				if (!Exchanger.outputDataSanierung.get(SanierungInputAdapter.INPUT_SANIERUNG_GEBAEUDENUTZUNG).contentEquals("")) {
					gebaeudenutzung = arrayGebaeudenutzung[Integer.valueOf(Exchanger.outputDataSanierung.get(SanierungInputAdapter.INPUT_SANIERUNG_GEBAEUDENUTZUNG))];
				}
	      // Most inputs are printed as stored. The building age, heating age and previous heating
	      // entries are indices mapped through their string arrays, so each must be a valid index;
	      // alterRew serves both ages.
	      String contentText = activity.getResources().getText(R.string.calc_input_project_name) + ": " + Exchanger.outputDataSanierung.get(SanierungInputAdapter.INPUT_SANIERUNG_PROJECT_NAME) + "\n" + Exchanger.outputDataSanierung.get(SanierungInputAdapter.INPUT_SANIERUNG_PROJECT_DESCRIPTION) + "\n\n"
	      		+ activity.getResources().getText(R.string.calc_neubau_min_autdoortemp) + ": " + Exchanger.outputDataSanierung.get(SanierungInputAdapter.INPUT_SANIERUNG_MIN_AUSSENTEMPERATUR) + "\n"
	       		+ activity.getResources().getText(R.string.calc_neubau_gebaeudegeometrie) + ": " + Exchanger.outputDataSanierung.get(SanierungInputAdapter.INPUT_SANIERUNG_GEBAEUDEGEOMETRIE_L) + activity.getResources().getText(R.string.metricsUnit) + " x " 
	       		+ Exchanger.outputDataSanierung.get(SanierungInputAdapter.INPUT_SANIERUNG_GEBAEUDEGEOMETRIE_B) + activity.getResources().getText(R.string.metricsUnit) + " x " + Exchanger.outputDataSanierung.get(SanierungInputAdapter.INPUT_SANIERUNG_GEBAEUDEGEOMETRIE_H) + activity.getResources().getText(R.string.metricsUnit) + "\n" 
	       		+ activity.getResources().getText(R.string.calc_sanierung_kwhbedarf) + ": " + Exchanger.outputDataSanierung.get(SanierungInputAdapter.INPUT_SANIERUNG_KWH_BEDARF) + "\n"
	      	+ activity.getResources().getText(R.string.calc_sanierung_alter_des_gebaeudes) + ": " + alterRew[Integer.valueOf(Exchanger.outputDataSanierung.get(SanierungInputAdapter.INPUT_SANIERUNG_ALTER_DES_GEBAEUDES))] + "\n"
	       	+ activity.getResources().getText(R.string.calc_sanierung_gebaeudenutzung) + ": " + gebaeudenutzung + "\n"
	      + activity.getResources().getText(R.string.calc_sanierung_gewuenschte_raumtemperatur) + ": " + Exchanger.outputDataSanierung.get(SanierungInputAdapter.INPUT_SANIERUNG_GEW_RAUMTEMPERATUR) + "\n"
	       + activity.getResources().getText(R.string.calc_sanierung_arbeitsstunden_pro_tag) + ": " + Exchanger.outputDataSanierung.get(SanierungInputAdapter.INPUT_SANIERUNG_ARBEITSSTUNDEN_PRO_TAG) + "\n"
	       + activity.getResources().getText(R.string.calc_sanierung_bisherige_heizung) + ": " + arrayBisherigeHeizung[Integer.valueOf(Exchanger.outputDataSanierung.get(SanierungInputAdapter.INPUT_SANIERUNG_BISHERIGE_HEIZUNG))] + "\n"
	       + activity.getResources().getText(R.string.calc_sanierung_alter_der_heizung) + ": " + alterRew[Integer.valueOf(Exchanger.outputDataSanierung.get(SanierungInputAdapter.INPUT_SANIERUNG_ALTER_DER_HEIZUNG))] + "\n"
	       + activity.getResources().getText(R.string.calc_sanierung_gaspreis_in_euro) + ": "+ Exchanger.outputDataSanierung.get(SanierungInputAdapter.INPUT_SANIERUNG_GESPREIS_IN_EURO) + "\n\n"
	       + activity.getResources().getText(R.string.calc_sanierung_einsparpotential) + ": " + activity.getResources().getString(R.string.currency) + " " + Exchanger.formatNumber(Math.round(Double.valueOf(resultToSend.get("Euro_save")))) + "\n"
	       + activity.getResources().getText(R.string.calc_sanierung_energieeinsparungspotential) + ": " + Exchanger.formatNumber(Math.round(Double.valueOf(resultToSend.get("kWh_save")))) + " " + activity.getResources().getString(R.string.performanceUnitNormal) + "\n"
	       + activity.getResources().getText(R.string.calc_sanierung_co2einsparpotential) + ": " + Exchanger.formatNumber(temp) + " " + activity.getResources().getString(R.string.weightUnit) + "\n\n"
	       + activity.getResources().getText(R.string.calc_neubau_email_footer);

	      // ACTION_SEND with text/plain lets the system offer any app that accepts shared text;
	      // the subject and body travel in the standard extras.
	      Intent i = new Intent(Intent.ACTION_SEND);
	      i.setType("text/plain");
	      i.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getText(R.string.calc_sanierung_email_subject));
	      i.putExtra(Intent.EXTRA_TEXT, contentText);
	      activity.startActivity(i);
			}
  	});
  	
  }
}
