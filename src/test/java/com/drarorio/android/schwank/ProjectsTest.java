/*
 * Covers the saved-project drawer, its list adapter and the database upgrade. The first test
 * writes projects straight through the data sources. It then checks that the drawer lists them
 * newest first, deletes one by long click and opens another in its calculator. The tall de-h2000dp
 * screen lets the Sanierung list build every row.
 */
package com.drarorio.android.schwank;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.drarorio.android.schwank.adapter.ProjectListAdapter;

import com.drarorio.android.sqlite.ProjectItemNewConstruction;
import com.drarorio.android.sqlite.ProjectItemRefurbishment;
import com.drarorio.android.sqlite.ProjectNewConstructionDataSource;
import com.drarorio.android.sqlite.ProjectRefurbishmentDataSource;
import com.drarorio.android.sqlite.SQLiteHelper;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "de-h2000dp")
public class ProjectsTest {

	@Test
	public void drawerListsOpensAndDeletesSavedProjects() throws Exception {
		ProjectNewConstructionDataSource neubau = new ProjectNewConstructionDataSource(RuntimeEnvironment.getApplication());
		ProjectRefurbishmentDataSource sanierung = new ProjectRefurbishmentDataSource(RuntimeEnvironment.getApplication());
		neubau.open();
		// The timestamps put the Sanierung project between the two Neubau ones, so the merged list
		// must read Halle Neu, Lager, Halle Alt, ordered by creation time across both tables.
		neubau.addProjectNewConstruction(neubau("Halle Alt", 1400000000));
		neubau.addProjectNewConstruction(neubau("Halle Neu", 1400007200));
		neubau.close();
		ProjectItemRefurbishment s = new ProjectItemRefurbishment();
		s.name = "Lager";
		s.description = "Bestand";
		s.minOutsideTemperature = -12;
		s.buildingLength = 40;
		s.buildingWidth = 20;
		s.buildingHeight = 6;
		s.heatLossKnown = "false";
		s.ageOfBuilding = 2;
		s.buildingUsage = 1;
		s.desiredRoomTemperature = 17;
		s.workingHoursPerDay = 10;
		s.ageOfHeatingSystem = 1;
		s.gasPriceInEuro = 0.07;
		s.timestampCreated = 1400003600;
		sanierung.open();
		sanierung.addProjectRefurbishment(s);
		sanierung.close();

		SchwankActivity a = Screens.launch();
		SlidingDrawer drawer = a.findViewById(R.id.drawer);
		ImageView lasche = a.findViewById(R.id.lasche);
		drawer.open();
		// Opening the drawer swaps the tab image for its active variant, and closing it swaps the
		// image back.
		assertEquals(R.drawable.slider_uebersicht_active, shadowOf(lasche.getDrawable()).getCreatedFromResId());
		ListView list = a.findViewById(R.id.listProjects);
		assertEquals("3 Projekte", Screens.text(a, R.id.projectAmount));
		assertEquals("Halle Neu", name(list, 0));
		assertEquals("Lager", name(list, 1));
		assertEquals("Halle Alt", name(list, 2));

		// A long click on row 0 asks for confirmation first. The positive button then removes
		// Halle Neu from the list, the count text and the Neubau table.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle(0);
		assertEquals("2 Projekte", Screens.text(a, R.id.projectAmount));
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Lager", name(list, 0));
		neubau.open();
		assertEquals("Halle Alt", neubau.getAllProjectItemsNewConstruction().get(0).name);
		assertEquals(1, neubau.getAllProjectItemsNewConstruction().size());
		neubau.close();
		drawer.close();
		assertEquals(R.drawable.slider_uebersicht, shadowOf(lasche.getDrawable()).getCreatedFromResId());

		// Lager is now row 0. A tap reopens it in the Sanierung form, screen 5, with its name
		// filled in.
		list.performItemClick(null, 0, 0);
		Screens.idle(0);
		assertEquals(5, Screens.top(a));
		assertEquals("Lager", Screens.text(a, R.id.edit_project_title));
		a.findViewById(R.id.berechnen).performClick();
		Screens.idle(0);
		assertEquals(8, Screens.top(a));
		// Keys 4, 5 and 100 of outputDataSanierung hold the stored room temperature, working hours
		// and length, formatted for display.
		assertEquals("17°C", Exchanger.outputDataSanierung.get(4));
		assertEquals("10 h", Exchanger.outputDataSanierung.get(5));
		assertEquals("40", Exchanger.outputDataSanierung.get(100));
		// The money figure arrives later, so the test waits for it to end in the currency sign.
		Screens.waitFor(() -> Screens.text(a, R.id.wert1a).endsWith(a.getString(R.string.currency)));
	}

	@Test
	public void rowsKeepTheirProjectsLayoutAfterARemovalOrANewList() {
		SchwankActivity a = Screens.launch();
		ListView list = a.findViewById(R.id.listProjects);
		ProjectListAdapter adapter = new ProjectListAdapter(a);
		adapter.addNeubau(item(4, "Halle"));
		adapter.addSanierung(item(5, "Lager"));
		// After the Neubau row is removed, row 0 must have the Sanierung view type 5. setData must
		// also keep each item's own type, so that recycled views match their items.
		adapter.rmItem(adapter.getItem(0));
		assertEquals(5, adapter.getItemViewType(0));

		ProjectListAdapter fresh = new ProjectListAdapter(a);
		fresh.setData(new ArrayList<ProjectListAdapterItem>(Arrays.asList(item(5, "Lager"), item(4, "Halle"))));
		assertEquals(4, fresh.getItemViewType(1));
		assertEquals("Halle", ((TextView) fresh.getView(1, null, list).findViewById(R.id.name)).getText().toString());
	}

	@Test
	public void upgradeDropsAndRecreatesBothTables() throws Exception {
		SQLiteHelper helper = new SQLiteHelper(RuntimeEnvironment.getApplication());
		SQLiteDatabase db = helper.getWritableDatabase();
		// Raw SQL gives the table one row without going through the data source.
		db.execSQL("INSERT INTO " + SQLiteHelper.TABLE_SANIERUNG_PROJECTS + " (NAME, MIN_OUTSIDE_TEMPERATURE, BUILDING_LENGHTH, BUILDING_WIDTH, BUILDING_HEIGHT, HEAT_LOSS_KNOWN, KWH_REQUIREMENT, AGE_OF_BUILDING, BUILDING_USAGE, DESIRED_ROOM_TEMPERATURE, WORKING_HOURS_PER_DAY, PREVIOUS_HEATING_SYSTEM, AGE_OF_HEATING_SYSTEM, GAS_PRICE_IN_EURO, TIMESTAMP_CREATED) VALUES ('x', 0, 1, 1, 1, 'true', 0, 0, 0, 0, 0, 0, 0, 0, 0)");
		// Upgrading drops both tables and creates them again, so the inserted row is gone.
		helper.onUpgrade(db, 1, 2);
		ProjectRefurbishmentDataSource sanierung = new ProjectRefurbishmentDataSource(RuntimeEnvironment.getApplication());
		sanierung.open();
		assertEquals(0, sanierung.getAllProjectItemsRefurbishment().size());
		sanierung.close();
		helper.close();
	}

	private static ProjectListAdapterItem item(int type, String name) {
		ProjectListAdapterItem item = new ProjectListAdapterItem();
		item.type = type;
		item.name = name;
		item.description = "";
		return item;
	}

	/**
	 * Builds a Neubau project with fixed sizes; only the name and creation time vary.
	 */
	private static ProjectItemNewConstruction neubau(String name, int time) {
		ProjectItemNewConstruction n = new ProjectItemNewConstruction();
		n.name = name;
		n.description = "Neubau";
		n.minOutsideTemperature = -14;
		n.buildingLength = 30;
		n.buildingWidth = 15;
		n.buildingHeight = 5;
		n.userProfile = 2;
		n.timestampCreated = time;
		return n;
	}

	private static String name(ListView list, int position) {
		return ((ProjectListAdapterItem) list.getAdapter().getItem(position)).name;
	}
}
