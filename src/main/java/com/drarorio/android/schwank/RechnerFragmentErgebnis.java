/*
 * Shows the result of the renovation calculation. When `Exchanger.outputDataSanierung` holds
 * inputs, an off-screen WebView loads rechner.html from the assets. Once the page has finished
 * loading, the WebView calls the script function getCalculationResultSanierung with the stored
 * inputs as arguments. The script answers through the object registered as "Android", which starts
 * ResultLoaderTask to turn the JSON reply into a flat string map. A non-empty map goes to
 * MyRunnableSanierung; an empty input map or an empty result sends the user back to the calculator
 * selection.
 */
package com.drarorio.android.schwank;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarorio.android.schwank.adapter.SanierungInputAdapter;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *  This fragment shows the result of the renovation calculation, triggered through the javascript bridge
 *  of an invisible WebView which runs the calculation script.
 */
public class RechnerFragmentErgebnis extends Fragment {

	/**
	 * Off-screen WebView that runs the calculation script; it is not added to any layout here,
	 * only kept in this field.
	 */
	private WebView jsContent;
	private SchwankActivity mainactivity;


	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_rechner_ergebnis, container, false);
	    // The cast requires the host activity to be a SchwankActivity; any other host throws
	    // ClassCastException.
	    mainactivity = (SchwankActivity) getActivity();
	    HeaderFragment header = (HeaderFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_header);
	    header.setText(getResources().getString(R.string.headline_sanierung));

	    // An empty input map means there is nothing to calculate, so the else branch navigates
	    // away.
	    if(Exchanger.outputDataSanierung.size() > 0){

		    jsContent = new WebView(getActivity());

		    WebSettings webSettings = jsContent.getSettings();
		    webSettings.setJavaScriptEnabled(true); // this is not a public reachable URL thats ok
		    // The bridge is registered before the page loads, so the page's script can call back
		    // under the name "Android".
		    jsContent.addJavascriptInterface(new JavaScriptInterface(getActivity()), "Android");
		    jsContent.loadUrl("file:///android_asset/rechner.html");

		    // The client is set right after loadUrl on the same thread; the page loads
		    // asynchronously, so onPageFinished still reaches this client.
		    jsContent.setWebViewClient(new WebViewClient() {
		    	public void onPageFinished(WebView view, String url) {
		    		Log.i("INPUT_SANIERUNG_GEBAEUDENUTZUNG", " -> " + Exchanger.outputDataSanierung.get(SanierungInputAdapter.INPUT_SANIERUNG_GEBAEUDENUTZUNG));
		    		// An empty kWh demand or building use falls back to "0" so that argument
		    		// position still holds a number; the other fields are inserted exactly as
		    		// stored.
		    		String gebaeudenutzung = "0", kwhbedarf = "0";
		    		if(!Exchanger.outputDataSanierung.get(SanierungInputAdapter.INPUT_SANIERUNG_KWH_BEDARF).contentEquals("")) kwhbedarf = Exchanger.outputDataSanierung.get(SanierungInputAdapter.INPUT_SANIERUNG_KWH_BEDARF);
		    		if(!Exchanger.outputDataSanierung.get(SanierungInputAdapter.INPUT_SANIERUNG_GEBAEUDENUTZUNG).contentEquals("")) gebaeudenutzung = Exchanger.outputDataSanierung.get(SanierungInputAdapter.INPUT_SANIERUNG_GEBAEUDENUTZUNG);

		    		// Strips the unit suffixes so the arguments become plain numbers, e.g. "20°C"
		    		// becomes 20 and "8 h" becomes 8.
		    		String raumtemperatur = Exchanger.outputDataSanierung.get(SanierungInputAdapter.INPUT_SANIERUNG_GEW_RAUMTEMPERATUR).replace("\u00b0C", "");
		    		String arbeitsstundenProTag = Exchanger.outputDataSanierung.get(SanierungInputAdapter.INPUT_SANIERUNG_ARBEITSSTUNDEN_PRO_TAG).replace(" h", "");

		    		// Values are joined without quotes, so each must already be a valid script
		    		// literal (normally a number), and the order must match the script function's
		    		// parameter order.
		    		String calingUrl = "javascript:getCalculationResultSanierung("
		    				+ Exchanger.outputDataSanierung.get(SanierungInputAdapter.INPUT_SANIERUNG_MIN_AUSSENTEMPERATUR) + ","
		    				+ Exchanger.outputDataSanierung.get(SanierungInputAdapter.INPUT_SANIERUNG_GEBAEUDEGEOMETRIE_L) + ","
		    				+ Exchanger.outputDataSanierung.get(SanierungInputAdapter.INPUT_SANIERUNG_GEBAEUDEGEOMETRIE_B) + "," 
		    				+ Exchanger.outputDataSanierung.get(SanierungInputAdapter.INPUT_SANIERUNG_GEBAEUDEGEOMETRIE_H) + ","
		    				+ kwhbedarf +  "," 
		    				+ Exchanger.outputDataSanierung.get(SanierungInputAdapter.INPUT_SANIERUNG_ALTER_DES_GEBAEUDES) + "," 
		    				+ gebaeudenutzung + ","
		    				+ raumtemperatur + "," 
		    				+ arbeitsstundenProTag + "," 
		    				+ Exchanger.outputDataSanierung.get(SanierungInputAdapter.INPUT_SANIERUNG_BISHERIGE_HEIZUNG) + "," 
		    				+ Exchanger.outputDataSanierung.get(SanierungInputAdapter.INPUT_SANIERUNG_ALTER_DER_HEIZUNG) + "," 
		    				+ Exchanger.outputDataSanierung.get(SanierungInputAdapter.INPUT_SANIERUNG_GESPREIS_IN_EURO) + ")"; 
		    		Log.i("JS", calingUrl);
		    		view.loadUrl(calingUrl);
		    	}
		    });

		    TextView calculatorResultProject = (TextView) v.findViewById(R.id.calculatorResultProject);
		    // The project name is shown only when it is non-empty; otherwise the layout's own text
		    // stays.
		    if(!Exchanger.outputDataSanierung.get(SanierungInputAdapter.INPUT_SANIERUNG_PROJECT_NAME).contentEquals("")){
		    	calculatorResultProject.setText(Exchanger.outputDataSanierung.get(SanierungInputAdapter.INPUT_SANIERUNG_PROJECT_NAME)); // input values
		    }
		    // setting up expander views and contents
		    LinearLayout list_expandable1 = (LinearLayout)v.findViewById(R.id.list_expandable1);
		    // Each result section is inflated without a parent; its inner LinearLayout is then
		    // added to the matching placeholder list.
		    View view1 = inflater.inflate(R.layout.fragment_expander_ergebnis_einsparpotential, null);
		    LinearLayout expandedContent1 = (LinearLayout)view1.findViewById(R.id.expanderEinsparpotential);
		    list_expandable1.addView(expandedContent1);

		    LinearLayout list_expandable2 = (LinearLayout)v.findViewById(R.id.list_expandable2);
		    View view2 = inflater.inflate(R.layout.fragment_expander_ergebnis_energieeinsparungspotential, null);
		    LinearLayout expandedContent2 = (LinearLayout)view2.findViewById(R.id.expanderEnergieeinsparungspotential);
		    list_expandable2.addView(expandedContent2);

		    LinearLayout list_expandable3 = (LinearLayout)v.findViewById(R.id.list_expandable3);
		    View view3 = inflater.inflate(R.layout.fragment_expander_ergebnis_co2einsparpotential, null);
		    LinearLayout expandedContent3 = (LinearLayout)view3.findViewById(R.id.expanderCo2einsparpotential);
		    list_expandable3.addView(expandedContent3);

	    }else{
	    	// Navigation happens here, but the inflated view is still returned below.
	    	mainactivity.gotoCategory(MenuFragment.RECHNERAUSWAHL, true);
	    }

		return v;
	}

	/**
	 * The script calls this object's method with the JSON result string. WebView runs such bridge
	 * calls on its own thread, not on the UI thread.
	 */
	public class JavaScriptInterface {
	    Context mContext;
	    JavaScriptInterface(Context c) { mContext = c; }

	    @SuppressLint("SetJavaScriptEnabled")
		public void getCalculationResultSanierung(String result) {
			Log.d("RESULT", result);
			// Hands parsing to an AsyncTask so that onPostExecute and the navigation run on the
			// main thread.
			new RechnerFragmentErgebnis.ResultLoaderTask().execute(result);
		}
	}


	private class ResultLoaderTask extends AsyncTask<String, Void, HashMap<String, String>> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected HashMap<String, String> doInBackground(String... params) {
			HashMap<String, String> map = new HashMap<String, String>();
			// A reply containing "NaN" anywhere counts as a failed calculation: the map stays
			// empty and onPostExecute navigates back.
			if(!params[0].contains("NaN")){
				 try {
					JSONObject mainObject = new JSONObject(params[0]);

					Iterator<?> resultIterator = mainObject.keys();

					while(resultIterator.hasNext()){
						String resultKey = resultIterator.next().toString();
						String resultValue;

						// "calc" holds a nested object and is kept as JSON text. Every other key
						// is read as a number, so a value of 12 is stored as "12.0". A non-numeric
						// value throws JSONException, which ends the loop but keeps the entries
						// read so far.
						if(resultKey.contentEquals("calc")){
							resultValue = mainObject.getJSONObject(resultKey).toString();
						}else{
							resultValue = String.valueOf(mainObject.getDouble(resultKey));
						}

						map.put(resultKey, resultValue);
						Log.i("KEY", resultKey + " : " + (resultValue));
					}
					} catch (JSONException e) {
						e.printStackTrace();
					}
			}
			Log.i("RESULT COUNT", String.valueOf(map.size())); // output count for debugging data error
			return map;
		}

		protected void onProgressUpdate(Void... values) {

		}

		@Override
		protected void onPostExecute(HashMap<String, String> result) {
			// This method already runs on the UI thread, so runOnUiThread executes the runnable
			// immediately.
			if(result.size() > 0){
				getActivity().runOnUiThread(new MyRunnableSanierung(result, getActivity()));
			}else{
				mainactivity.gotoCategory(MenuFragment.RECHNERAUSWAHL, true);
			}

		}
	}


}
