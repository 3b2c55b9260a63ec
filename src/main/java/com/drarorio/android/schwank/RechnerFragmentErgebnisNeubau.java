/*
 * Shows the result of the new-build calculation. It follows the same path as the renovation
 * screen: the project name is shown, rechner.html is loaded in an off-screen WebView, and once
 * loading finishes getCalculationResultNeubau is called with five stored inputs. The script
 * replies through JavaScriptInterfaceNeubau, which starts ResultNeubauLoaderTask to turn the JSON
 * into a three-level map of section, group and key to string value. A non-empty map goes to
 * MyRunnableNeubau. Missing inputs lead back to the new-build calculator; an empty result leads to
 * the calculator selection.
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
import android.widget.TextView;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class RechnerFragmentErgebnisNeubau extends Fragment {
	
	private WebView jsContent;
	private SchwankActivity mainactivity;
	
	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

	    View v = inflater.inflate(R.layout.fragment_rechner_ergebnis_neubau, container, false);
	    HeaderFragment header = (HeaderFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_header);
	    header.setText(getResources().getString(R.string.headline_neubau));
	    
	    mainactivity = (SchwankActivity) getActivity();
	    
	    // With no stored inputs this returns to the new-build input screen, not to the calculator
	    // selection.
	    if(Exchanger.outputDataNeubau.size() > 0){
	    
		    TextView calculatorResultProject = (TextView) v.findViewById(R.id.calculatorResultProject);
	    	if(!Exchanger.outputDataNeubau.get(RechnerFragmentNeubau.INPUT_NEUBAU_PROJECT_NAME).contentEquals("")){
	    		calculatorResultProject.setText(Exchanger.outputDataNeubau.get(RechnerFragmentNeubau.INPUT_NEUBAU_PROJECT_NAME)); // input values
	    	}
	    	
	    	jsContent = new WebView(getActivity());
			WebSettings webSettings = jsContent.getSettings();
			webSettings.setJavaScriptEnabled(true); // this is not a public reachable URL thats ok
			jsContent.addJavascriptInterface(new JavaScriptInterfaceNeubau(getActivity()), "Android");
		    jsContent.loadUrl("file:///android_asset/rechner.html");
		    
		    jsContent.setWebViewClient(new WebViewClient() {
				public void onPageFinished(WebView view, String url) {
					// The five values are inserted unquoted, in the script's parameter order;
					// unlike the renovation call, there are no defaults and no unit stripping.
					String calingUrl = "javascript:getCalculationResultNeubau("
							+ Exchanger.outputDataNeubau.get(RechnerFragmentNeubau.INPUT_NEUBAU_MIN_AUSSENTEMPERATUR) + ","
							+ Exchanger.outputDataNeubau.get(RechnerFragmentNeubau.INPUT_NEUBAU_NUTZUNGSPROFIL) + ","
							+ Exchanger.outputDataNeubau.get(RechnerFragmentNeubau.INPUT_NEUBAU_GEBAEUDEGEOMETRIE_L) + ","
							+ Exchanger.outputDataNeubau.get(RechnerFragmentNeubau.INPUT_NEUBAU_GEBAEUDEGEOMETRIE_B) + ","
							+ Exchanger.outputDataNeubau.get(RechnerFragmentNeubau.INPUT_NEUBAU_GEBAEUDEGEOMETRIE_H) + ")"; 
					Log.i("JS", calingUrl);
					view.loadUrl(calingUrl);
				}
			});
	    
	    }else{
	    	mainactivity.gotoCategory(MenuFragment.RECHNER_NEUBAU, true);
	    }
	    
	    return v;
   
	}
	
	/**
	 * Registered as "Android" on this fragment's own WebView, so the script's callback reaches
	 * this object.
	 */
	public class JavaScriptInterfaceNeubau {
	    Context mContext;
	    JavaScriptInterfaceNeubau(Context c) { mContext = c; }

	    @SuppressLint("SetJavaScriptEnabled")
		public void getCalculationResultNeubau(String result) {
			Log.d("RESULT", result);
			new ResultNeubauLoaderTask().execute(result);
		}
	}
	
	/**
	 * The result maps a top-level section ("Nutzenergie" or "Endenergie") to named groups, and
	 * each group maps keys to string values.
	 */
	private class ResultNeubauLoaderTask extends AsyncTask<String, Void, HashMap<String, HashMap<String,HashMap<String,String>>>> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected HashMap<String, HashMap<String,HashMap<String,String>>> doInBackground(String... params) {
			HashMap<String, HashMap<String,HashMap<String,String>>> map = new HashMap<String, HashMap<String,HashMap<String,String>>>();
			// A reply containing "NaN" leaves the map empty, and onPostExecute then navigates
			// back.
			if(!params[0].contains("NaN")){
				try {
					Log.i("PARAMS doInBackground", params[0]);
					JSONObject mainObject = new JSONObject(params[0]);
					Iterator<?> resultIterator = mainObject.keys();
						
					while(resultIterator.hasNext()){
						String resultKey = resultIterator.next().toString();
						
						// Only "Bedarf" is read and stored under the fixed group "Main", e.g.
						// {"Nutzenergie":{"Bedarf":85}} becomes Nutzenergie→Main→Bedarf→"85". The
						// continue skips the Endenergie check for this key.
						if(resultKey.contentEquals("Nutzenergie")){
							JSONObject nutzenergie = new JSONObject(mainObject.getJSONObject(resultKey).toString());
							String bedarf = nutzenergie.getString("Bedarf");
							HashMap<String, String> tempThird = new HashMap<String, String>();
							tempThird.put("Bedarf", bedarf);
							HashMap<String, HashMap<String, String>> tempSecond = new HashMap<String, HashMap<String, String>>(); tempSecond.put("Main", tempThird);
							map.put("Nutzenergie", tempSecond);
							continue;
						}
						
						// Each child object of Endenergie becomes a group, and each of its values
						// is read as a double, e.g. {"Gas":{"Kosten":1200}} becomes
						// Endenergie→Gas→Kosten→"1200.0". Top-level keys other than these two are
						// ignored.
						if(resultKey.contentEquals("Endenergie")){
							JSONObject endenergie = new JSONObject(mainObject.getJSONObject(resultKey).toString());
							Iterator<?> resultIteratorEndenergie = endenergie.keys();
							
							HashMap<String, HashMap<String, String>> tempSecond = new HashMap<String, HashMap<String, String>>();
							while(resultIteratorEndenergie.hasNext()){
								// A fresh inner map for each group keeps the groups' values
								// separate.
								HashMap<String, String> tempThird = new HashMap<String, String>();
								String resultKeyEndenergie = resultIteratorEndenergie.next().toString();
								JSONObject endenergieRun = new JSONObject(endenergie.getJSONObject(resultKeyEndenergie).toString());
								Iterator<?> resultIteratorEndenergieRun = endenergieRun.keys();
								
								while(resultIteratorEndenergieRun.hasNext()){
									String resultKeyEndenergieRun = resultIteratorEndenergieRun.next().toString();
									String resultValue = String.valueOf(endenergieRun.getDouble(resultKeyEndenergieRun));
									tempThird.put(resultKeyEndenergieRun, resultValue);
									Log.i("KEY", resultKeyEndenergieRun + " : " + (resultValue));
								}
								tempSecond.put(resultKeyEndenergie, tempThird);
							}
							// Endenergie is stored only after all its groups have parsed. If an
							// exception occurs partway, the whole section is dropped, while an
							// already stored Nutzenergie remains.
							map.put("Endenergie", tempSecond);
						}
						
					}
					} catch (JSONException e) {
						e.printStackTrace();
					}
			}
			return map;
		}

		protected void onProgressUpdate(Void... values) {
			
		}

		@Override
		protected void onPostExecute(HashMap<String, HashMap<String,HashMap<String,String>>> result) {

			// An empty result goes back to the calculator selection, not to the new-build input
			// screen.
			if(result.size() > 0){
				getActivity().runOnUiThread(new MyRunnableNeubau(result, getActivity()));
			}else{
				mainactivity.gotoCategory(MenuFragment.RECHNERAUSWAHL, true);
			}
			
		}
	}

}
