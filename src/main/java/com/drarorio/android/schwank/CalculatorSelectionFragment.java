/*
 * Shows the calculator picker screen: a carousel whose two positions lead to the new-construction
 * (Neubau) or refurbishment (Sanierung) calculator, plus a sliding drawer that lists every saved
 * project of both kinds. onCreateView clears the shared input maps in Exchanger and resets the
 * activity's loaded project id, so a calculator opened from the carousel starts empty. onStart
 * then reads both project tables, merges and orders the rows, and fills the list. A tap copies the
 * chosen project's stored fields into the matching Exchanger map before navigating, and a long
 * press asks for confirmation, deletes the row and rebuilds the list from the database.
 */
package com.drarorio.android.schwank;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.carouseldemo.controls.Carousel;
import com.carouseldemo.controls.CarouselAdapter;
import com.drarorio.android.schwank.adapter.ProjectListAdapter;
import com.drarorio.android.schwank.adapter.SanierungInputAdapter;
import com.drarorio.android.sqlite.ProjectItemNewConstruction;
import com.drarorio.android.sqlite.ProjectItemRefurbishment;
import com.drarorio.android.sqlite.ProjectNewConstructionDataSource;
import com.drarorio.android.sqlite.ProjectRefurbishmentDataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Reads and writes the shared statics in Exchanger and the loadedProjectId field of
 * SchwankActivity, which carry state from this screen to the calculator screens.
 */
public class CalculatorSelectionFragment extends Fragment {
	private MainApplication app;
	private SchwankActivity mainactivity;
	private Carousel carousel;
	private ImageView lasche; 
	
	private ProjectListAdapter adapter;
	private TextView projectAmount;
	private ListView listProjects;
	
	/**
	 * Holds the MenuFragment calculator constant for the carousel position last selected, starting
	 * at -1 until the carousel reports a selection.
	 */
	private int selected = -1;
	
	@SuppressLint("UseSparseArrays") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Fresh empty maps mean a calculator reached through the carousel gets no prefilled
		// values; the list tap handler replaces one of these maps with a loaded project before
		// navigating.
		Exchanger.outputDataSanierung = new HashMap<Integer, String>();
		Exchanger.outputDataNeubau = new HashMap<Integer, String>();

		View v = inflater.inflate(R.layout.fragment_rechner, container, false);
		
		// Looks up the header fragment in the host activity's layout rather than in this
		// fragment's view, so that activity must contain R.id.fragment_header or the cast result
		// is null.
		HeaderFragment header = (HeaderFragment)this.getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_header);
		header.setText(getResources().getString(R.string.headline_rechnerauswahl));
		
		app = (MainApplication) getActivity().getApplication();
		mainactivity = (SchwankActivity) getActivity();
		// -1 marks that no saved project is loaded; a list tap overwrites it with the database id
		// of the project being opened.
		mainactivity.loadedProjectId = -1;
		
		carousel = (Carousel)v.findViewById(R.id.carousel);
		Log.i("INVALIDATE","TRUE");
		carousel.invalidate();
		
		lasche = (ImageView) v.findViewById(R.id.lasche);
		MultiDirectionSlidingDrawer drawer = (MultiDirectionSlidingDrawer)v.findViewById(R.id.drawer);
		
		// The two drawer listeners swap the tab image between its active and normal drawable so
		// the tab reflects whether the project drawer is open or closed.
		drawer.setOnDrawerOpenListener(new MultiDirectionSlidingDrawer.OnDrawerOpenListener() {
			
			@Override
			public void onDrawerOpened() {
				lasche.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.slider_uebersicht_active));
			}
		});
		
		drawer.setOnDrawerCloseListener(new MultiDirectionSlidingDrawer.OnDrawerCloseListener() {
			
			@Override
			public void onDrawerClosed() {
				lasche.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.slider_uebersicht));
			}
		});
		
		// Position 0 opens the Neubau calculator and position 1 the Sanierung calculator; any
		// other position does nothing because the switch has no default.
		carousel.setOnItemClickListener(new CarouselAdapter.OnItemClickListener() {

			public void onItemClick(CarouselAdapter<?> parent, View view, int position, long id) {
				switch(position) {
				case 0:
					mainactivity.gotoCategory(MenuFragment.RECHNER_NEUBAU, true);
					break;
				case 1:
					mainactivity.gotoCategory(MenuFragment.RECHNER_SANIERUNG, true);
					break;
				}
			}				
		});
		
		carousel.setOnItemSelectedListener(new CarouselAdapter.OnItemSelectedListener() {

			// Runs after the view exists, so getView() here returns the inflated layout holding
			// the two explanation text views.
			public void onItemSelected(CarouselAdapter<?> parent, View view, int position, long id) {
				TextView buildingtypeExplainHeader = (TextView)getView().findViewById(R.id.buildingtypeExplainHeader);
				TextView buildingtypeExplainText = (TextView)getView().findViewById(R.id.buildingtypeExplainText);
				switch(position) {
					// Each case records the calculator constant in selected and shows that
					// building type's heading and explanation text; positions other than 0 and 1
					// leave both unchanged.
					case 0:
						selected = MenuFragment.RECHNER_NEUBAU;
						buildingtypeExplainHeader.setText(getActivity().getResources().getString(R.string.building_selector_neubau_text_head));
						buildingtypeExplainText.setText(getActivity().getResources().getString(R.string.building_selector_neubau_text));
						break;
					case 1:
						selected = MenuFragment.RECHNER_SANIERUNG;
						buildingtypeExplainHeader.setText(getActivity().getResources().getString(R.string.building_selector_sanierung_text_head));
						buildingtypeExplainText.setText(getActivity().getResources().getString(R.string.building_selector_sanierung_text));
						break;
				}
			}

			public void onNothingSelected(CarouselAdapter<?> parent) {
				
			}
		});
		
		return v;
	}
	
	/**
	 * Orders list items by creation timestamp, oldest first, by returning the difference of the
	 * two int timestamps, so a negative result puts o1 before o2.
	 */
	public class CustomComparator implements Comparator<ProjectListAdapterItem> {
	    @Override
	    public int compare(ProjectListAdapterItem o1, ProjectListAdapterItem o2) {
	        return o1.timestampCreated-o2.timestampCreated;
	    }
	}
	
	@SuppressLint("UseSparseArrays") @Override
	public void onStart() {
		// The list is built here rather than in onCreateView, so it is reloaded from the database
		// every time the fragment becomes visible again; getView() is usable because onCreateView
		// has already returned the layout.
		super.onStart();

		ArrayList<ProjectListAdapterItem> arrayAdapterProjects; 				

		try {
			/** 
			 * 1. load Sanierung Projekte aus Datenbank und
			 * stecke sie in den Adapter
			 * 
			 * 2. load Neubau Projekte aus Datenbank und
			 * stecke sie in den Adapter
			 */

			/**
			 * 1. load Sanierung Projekte aus Datenbank und
			 * stecke sie in den Adapter
			 */
			ProjectRefurbishmentDataSource projectData = new ProjectRefurbishmentDataSource(getActivity());
			// Each data source is opened only for the single read and closed at once, so no
			// database handle stays open between callbacks.
			projectData.open();
			
			ArrayList<ProjectItemRefurbishment> refurbishmentProjects = projectData.getAllProjectItemsRefurbishment();
			
			projectData.close();
			
			/**
			 * 2. load Neubau Projekte aus Datenbank und
			 * stecke sie in den Adapter
			 */
			ProjectNewConstructionDataSource projectDataNewConstruction = new ProjectNewConstructionDataSource(getActivity());
			projectDataNewConstruction.open();
			
			ArrayList<ProjectItemNewConstruction> newConstructionProjects = projectDataNewConstruction.getAllProjectItemsNewConstruction();
			
			projectDataNewConstruction.close();
			
			
			// A new adapter is created on every onStart, so rows from an earlier pass are never
			// duplicated.
			adapter = new ProjectListAdapter(getActivity());
			arrayAdapterProjects = new ArrayList<ProjectListAdapterItem>();
			
			// Both project kinds are copied into one common item type, tagged with their
			// calculator constant so later handlers know which table an item came from.
			for (ProjectItemRefurbishment runProject : refurbishmentProjects) {
				ProjectListAdapterItem run = new ProjectListAdapterItem();
				run.id				= runProject.id;
				run.name 			= runProject.name;
				run.description 	= runProject.description;
				run.timestampCreated= runProject.timestampCreated;
				run.type    		= MenuFragment.RECHNER_SANIERUNG;
				
				arrayAdapterProjects.add(run);
			}

			for (ProjectItemNewConstruction runProject : newConstructionProjects) {
				ProjectListAdapterItem run = new ProjectListAdapterItem();
				run.id				= runProject.id;
				run.name 			= runProject.name;
				run.description 	= runProject.description;
				run.timestampCreated= runProject.timestampCreated;
				run.type    		= MenuFragment.RECHNER_NEUBAU;
				
				arrayAdapterProjects.add(run);
			}

			// After this sort the merged list runs from smallest to largest timestamp regardless
			// of which table each item came from.
			Collections.sort(arrayAdapterProjects, new CustomComparator());
			
			// Walking the sorted list backwards adds the largest timestamp first; for timestamps
			// 5, 9 and 7 the sort gives 5, 7, 9 and the adapter receives 9, then 7, then 5.
			for (int i = arrayAdapterProjects.size() - 1; i  >= 0; i--) {
				if (arrayAdapterProjects.get(i).type == MenuFragment.RECHNER_NEUBAU) {adapter.addNeubau(arrayAdapterProjects.get(i));}
				if (arrayAdapterProjects.get(i).type == MenuFragment.RECHNER_SANIERUNG) {adapter.addSanierung(arrayAdapterProjects.get(i));}
			}
			
			Log.i("PROJECT COUNT", String.valueOf(refurbishmentProjects.size()));
			
			projectAmount = (TextView) getView().findViewById(R.id.projectAmount);
			// The shown count is the sum of both table sizes, for example 3 refurbishment plus 2
			// new construction projects gives "5" followed by the localized suffix.
			projectAmount.setText(String.valueOf((refurbishmentProjects.size() + newConstructionProjects.size())) + " " + getActivity().getResources().getString(R.string.pan_myprojets_amount));
			
			listProjects = (ListView) getView().findViewById(R.id.listProjects);
			listProjects.setAdapter(adapter);
			// Tapping a project reloads its full record by id from the right table, because the
			// list items hold only id, name, description, timestamp and type.
			listProjects.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@SuppressLint("UseSparseArrays") @Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					Log.i("POSITION", String.valueOf(adapter.getItem(position).id));
					
					// Neubau vs. Sanierung
					switch(adapter.getItem(position).type) {
						case MenuFragment.RECHNER_NEUBAU:
							/**
							 * Load data from database
							 */
							try {
								ProjectNewConstructionDataSource projectDataNewConstruction = new ProjectNewConstructionDataSource(getActivity());
								projectDataNewConstruction.open();
								
								ProjectItemNewConstruction projectItem = projectDataNewConstruction.getProjectItemById(adapter.getItem(position).id);
								
								projectDataNewConstruction.close();
								
								Log.i("POSITION", String.valueOf(projectItem.buildingLength));
								
								// Values are stored as strings keyed by the calculator's input
								// field ids; the number fields go through String.valueOf, so a
								// stored 12.5 becomes "12.5".
								HashMap<Integer, String> loadProject = new HashMap<Integer, String>();
								
								// keys are the field ids of the Neubau calculator
								loadProject.put(RechnerFragmentNeubau.INPUT_NEUBAU_MIN_AUSSENTEMPERATUR, String.valueOf(projectItem.minOutsideTemperature));
								loadProject.put(RechnerFragmentNeubau.INPUT_NEUBAU_GEBAEUDEGEOMETRIE_L, String.valueOf(projectItem.buildingLength));
								loadProject.put(RechnerFragmentNeubau.INPUT_NEUBAU_GEBAEUDEGEOMETRIE_B, String.valueOf(projectItem.buildingWidth));
								loadProject.put(RechnerFragmentNeubau.INPUT_NEUBAU_GEBAEUDEGEOMETRIE_H, String.valueOf(projectItem.buildingHeight));
								loadProject.put(RechnerFragmentNeubau.INPUT_NEUBAU_NUTZUNGSPROFIL, String.valueOf(projectItem.userProfile));
								
								loadProject.put(RechnerFragmentNeubau.INPUT_NEUBAU_PROJECT_NAME, projectItem.name);
								loadProject.put(RechnerFragmentNeubau.INPUT_NEUBAU_PROJECT_DESCRIPTION, projectItem.description);
								
								// Replacing the whole Exchanger map drops any values left from an
								// earlier project before the Neubau calculator is shown.
								Exchanger.outputDataNeubau = loadProject;
								
								// The project id and the filled map are both set before
								// gotoCategory, so they are already in place when the navigation
								// call runs.
								mainactivity.loadedProjectId = projectItem.id;
								mainactivity.gotoCategory(MenuFragment.RECHNER_NEUBAU, true);
								
							} catch (IOException e) {
								e.printStackTrace();
							};
							
							break;
						case MenuFragment.RECHNER_SANIERUNG:
							/**
							 * Load data from database
							 */
							try {
								ProjectRefurbishmentDataSource projectDataRefurbishment = new ProjectRefurbishmentDataSource(getActivity());
								projectDataRefurbishment.open();
								
								ProjectItemRefurbishment projectItem = projectDataRefurbishment.getProjectItemById(adapter.getItem(position).id);
								
								projectDataRefurbishment.close();
								
								HashMap<Integer, String> loadProject = new HashMap<Integer, String>();
								
								// keys are the field ids of the Sanierung calculator
								loadProject.put(SanierungInputAdapter.INPUT_SANIERUNG_MIN_AUSSENTEMPERATUR, String.valueOf(projectItem.minOutsideTemperature));
								loadProject.put(SanierungInputAdapter.INPUT_SANIERUNG_GEBAEUDEGEOMETRIE_L, String.valueOf(projectItem.buildingLength));
								loadProject.put(SanierungInputAdapter.INPUT_SANIERUNG_GEBAEUDEGEOMETRIE_B, String.valueOf(projectItem.buildingWidth));
								loadProject.put(SanierungInputAdapter.INPUT_SANIERUNG_GEBAEUDEGEOMETRIE_H, String.valueOf(projectItem.buildingHeight));

								// Unlike the other fields, room temperature and working hours get
								// unit suffixes, so a stored 20 is handed over as "20°C" and 8 as
								// "8 h".
								loadProject.put(SanierungInputAdapter.INPUT_SANIERUNG_GEW_RAUMTEMPERATUR, String.valueOf(projectItem.desiredRoomTemperature)+"°C");
								loadProject.put(SanierungInputAdapter.INPUT_SANIERUNG_ARBEITSSTUNDEN_PRO_TAG, String.valueOf(projectItem.workingHoursPerDay)+" h");
								loadProject.put(SanierungInputAdapter.INPUT_SANIERUNG_BISHERIGE_HEIZUNG, String.valueOf(projectItem.previousHeatingSystem));
								loadProject.put(SanierungInputAdapter.INPUT_SANIERUNG_ALTER_DER_HEIZUNG, String.valueOf(projectItem.ageOfHeatingSystem));
								loadProject.put(SanierungInputAdapter.INPUT_SANIERUNG_GESPREIS_IN_EURO, String.valueOf(projectItem.gasPriceInEuro));
								loadProject.put(SanierungInputAdapter.INPUT_SANIERUNG_GEBAEUDENUTZUNG, String.valueOf(projectItem.buildingUsage));
								loadProject.put(SanierungInputAdapter.INPUT_SANIERUNG_ALTER_DES_GEBAEUDES, String.valueOf(projectItem.ageOfBuilding));
								loadProject.put(SanierungInputAdapter.INPUT_SANIERUNG_KWH_BEDARF, String.valueOf(projectItem.kwhRequirement));
								loadProject.put(SanierungInputAdapter.INPUT_SANIERUNG_WAERMEBEDARF_SWITCH, String.valueOf(projectItem.heatLossKnown));
								
								loadProject.put(SanierungInputAdapter.INPUT_SANIERUNG_PROJECT_NAME, projectItem.name);
								loadProject.put(SanierungInputAdapter.INPUT_SANIERUNG_PROJECT_DESCRIPTION, projectItem.description);

								// Only the Sanierung map is replaced here; the Neubau map keeps
								// whatever onCreateView or an earlier tap left in it.
								Exchanger.outputDataSanierung = loadProject;
								
								mainactivity.loadedProjectId = projectItem.id;
								mainactivity.gotoCategory(MenuFragment.RECHNER_SANIERUNG, true);
								
							} catch (IOException e) {
								e.printStackTrace();
							};
							break;
					}
				}
				
			});
			// A long press opens a confirmation dialog; the project is only deleted if the
			// positive button is pressed.
			listProjects.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> arg0, // The AdapterView where the click happened.
						View arg1, // The view within the AdapterView that was clicked (this will be a view provided by the adapter).
						int itemIndex, // The position of the view in the adapter.
						long arg3) {
					Log.e("itemIndex", String.valueOf(itemIndex));
					
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
					
					alertDialogBuilder.setTitle(getActivity().getResources().getString(R.string.delete_project_title));
					
					String message = getActivity().getResources().getString(R.string.delete_project_message);
					alertDialogBuilder
						.setMessage(message)
						.setCancelable(false)
						.setPositiveButton(getActivity().getResources().getString(R.string.yes),new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								/**
								 *  Delete project
								 */
								
								// Neubau vs, Sanierung
								switch(adapter.getItem(itemIndex).type) {
									case MenuFragment.RECHNER_NEUBAU:
										try {
											ProjectNewConstructionDataSource projectDataNewConstruction = new ProjectNewConstructionDataSource(getActivity());
											projectDataNewConstruction.open();
											
											projectDataNewConstruction.deleteProjectNewConstruction(adapter.getItem(itemIndex).id);
											
											projectDataNewConstruction.close();
										} catch (IOException e) {
											e.printStackTrace();
										}
										break;
									case MenuFragment.RECHNER_SANIERUNG:
										try {
											ProjectRefurbishmentDataSource projectData = new ProjectRefurbishmentDataSource(getActivity());
											projectData.open();
											
											projectData.deleteProjectRefurbishment(adapter.getItem(itemIndex).id);
											
											projectData.close();
										} catch (IOException e) {
											e.printStackTrace();
										}
										break;
								}
								// Removes the deleted item from the adapter held in the field,
								// which stays the object that the tap and long-press handlers call
								// getItem on.
								adapter.rmItem(adapter.getItem(itemIndex));
								
								/**
								 * Update List, load all project form DB and refill adapter
								 */
								ProjectListAdapter tempAdapter = new ProjectListAdapter(getActivity());
								
								// The list is then rebuilt from the database into a separate
								// adapter, following the same merge, sort and reverse steps as
								// onStart.
								ProjectRefurbishmentDataSource projectData = null;
								try {
									projectData = new ProjectRefurbishmentDataSource(getActivity());
								} catch (IOException e2) {
									e2.printStackTrace();
								}
								// open() is called outside the try, so it runs even when the
								// constructor above threw and projectData is still null.
								projectData.open();
								
								ArrayList<ProjectItemRefurbishment> refurbishmentProjects = projectData.getAllProjectItemsRefurbishment();
								
								projectData.close();
								
								/**
								 * 2. load Neubau Projekte aus Datenbank und
								 * stecke sie in den Adapter
								 */
								ProjectNewConstructionDataSource projectDataNewConstruction = null;
								try {
									projectDataNewConstruction = new ProjectNewConstructionDataSource(getActivity());
								} catch (IOException e1) {
									e1.printStackTrace();
								}
								projectDataNewConstruction.open();
								
								ArrayList<ProjectItemNewConstruction> newConstructionProjects = projectDataNewConstruction.getAllProjectItemsNewConstruction();
								
								projectDataNewConstruction.close();
								
								// Items are tagged with their calculator type again so the rebuilt
								// rows keep the same Neubau and Sanierung distinction as the first
								// load.
								ArrayList<ProjectListAdapterItem> arrayAdapterProjects = new ArrayList<ProjectListAdapterItem>();
								
								for (ProjectItemRefurbishment runProject : refurbishmentProjects) {
									ProjectListAdapterItem run = new ProjectListAdapterItem();
									run.id				= runProject.id;
									run.name 			= runProject.name;
									run.description 	= runProject.description;
									run.timestampCreated= runProject.timestampCreated;
									run.type    		= MenuFragment.RECHNER_SANIERUNG;
									
									arrayAdapterProjects.add(run);
								}

								for (ProjectItemNewConstruction runProject : newConstructionProjects) {
									ProjectListAdapterItem run = new ProjectListAdapterItem();
									run.id				= runProject.id;
									run.name 			= runProject.name;
									run.description 	= runProject.description;
									run.timestampCreated= runProject.timestampCreated;
									run.type    		= MenuFragment.RECHNER_NEUBAU;
									
									arrayAdapterProjects.add(run);
								}

								Collections.sort(arrayAdapterProjects, new CustomComparator());
								
								// Same backwards walk as in onStart, giving the rebuilt list the
								// same largest-timestamp-first order.
								for (int i = arrayAdapterProjects.size() - 1; i  >= 0; i--) {
									if (arrayAdapterProjects.get(i).type == MenuFragment.RECHNER_NEUBAU) {tempAdapter.addNeubau(arrayAdapterProjects.get(i));}
									if (arrayAdapterProjects.get(i).type == MenuFragment.RECHNER_SANIERUNG) {tempAdapter.addSanierung(arrayAdapterProjects.get(i));}
								}
								
								
								
								// The ListView is detached from the old adapter and then given the
								// freshly built one, so what it displays comes from the database
								// after the delete.
								listProjects.setAdapter(null);
								listProjects.setAdapter(tempAdapter);
								
								// The count is taken from the field adapter after rmItem, so with
								// 5 projects and one deleted it shows 4.
								projectAmount.setText(String.valueOf(adapter.getCount()) + " " + getActivity().getResources().getString(R.string.pan_myprojets_amount));
							}
						  })
						.setNegativeButton(getActivity().getResources().getString(R.string.no),new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								// Cancelling only closes the dialog; no row is deleted and the
								// list stays as it was.
								dialog.cancel();
							}
						});
			 
					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();
		 
					// show it
					alertDialog.show();
					// Returning true marks the long press as handled, so the list does not also
					// deliver a normal click that would open the project.
					return true;
				}
				
			});

				
			
		} catch (IOException e) {
			// An IOException while loading in onStart is only printed, so the list, its count and
			// its click handlers are not set up on that pass.
			e.printStackTrace();
		};
	}
}
