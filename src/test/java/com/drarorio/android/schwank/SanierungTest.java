/*
 * Drives the Sanierung calculator through its input list and result screen. Rows are found by
 * child index, so the tall screen is needed for every row to exist at its adapter position. Row 0
 * is the outside temperature, 1 the hall size, 2 the known-demand switch, 3 the kWh demand, 4 and
 * 9 seek bars, 5 the usage, 8 the boiler, 10 the gas price and 11 the compute button.
 */
package com.drarorio.android.schwank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drarorio.android.schwank.adapter.SanierungResultAdapter;

import com.drarorio.android.sqlite.ProjectRefurbishmentDataSource;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** German screen; the input list builds only the rows that fit it: a tall one makes all eleven rows and the footer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "de-h2000dp")
public class SanierungTest {

	private SchwankActivity a;
	/**
	 * Set inside the waitFor lambdas once the list view exists.
	 */
	private ListView list;

	@Test
	public void knownDemandSwitchDecidesWhichRowsAreRequired() {
		open("-10");
		Screens.berechnenAlerts(a, row(11, R.id.berechnen)); // switch on: the kWh demand is missing
		row(2, R.id.checkBox_w).performClick();
		Screens.berechnenAlerts(a, row(11, R.id.berechnen)); // switch off: the usage is missing
		row(2, R.id.checkBox_w).performClick();
		// With the switch back on, only the kWh demand was missing; typing it leaves the
		// temperature as the sole gap.
		type(3, R.id.inputValue, "500");
		type(0, R.id.inputValue, "-");
		Screens.berechnenAlerts(a, row(11, R.id.berechnen)); // a lone minus is no temperature
		type(0, R.id.inputValue, "-10");
		row(11, R.id.berechnen).performClick();
		Screens.waitFor(() -> Screens.top(a) == 8 && !Screens.text(a, R.id.wert1a).isEmpty());
	}

	@Test
	public void resultShowsModelFiguresAndSavesAndSends() throws Exception {
		open("-10");
		row(2, R.id.checkBox_w).performClick();
		seek(4, R.id.seekBarAlterDesGebaeudes, 0); // "vor 1978", code 3
		row(5, R.id.nutzungProduktion).performClick(); // code 1
		seek(9, R.id.seekBarAlterDerHeizung, 30); // "1978 - 1994", code 2
		row(11, R.id.berechnen).performClick();
		Screens.waitFor(() -> Screens.top(a) == 8 && !Screens.text(a, R.id.wert1a).isEmpty());

		// U 1.4, n 0.7, 19 °C, 8 h, Kessel 1.20 + 0.10, 0.06 €/kWh
		double[] m = model(-10, 50, 30, 10, 1.4, 0.7, 19, 8, 1.20 + 0.10, 0.06);
		int[] ids = {R.id.einsparpotential_value_old, R.id.einsparpotential_value_new, R.id.wert1a, R.id.einsparpotential_value_diff,
				R.id.energieeinsparungspotential_value_old, R.id.energieeinsparungspotential_value_new, R.id.wert2, R.id.energieeinsparungspotential_value_diff,
				R.id.co2einsparpotential_value_old, R.id.co2einsparpotential_value_new, R.id.wert3, R.id.co2einsparpotential_value_diff};
		String[] units = {" €", " kWh", " t CO2/a"};
		// Entries 3 and 7 are the percentage. Entries 0 to 7 are otherwise floored to whole
		// numbers, and the CO2 entries are floored to one decimal. units[i / 4] picks the unit for
		// each group of four.
		for (int i = 0; i < 12; i++) {
			String shown = i % 4 == 3 ? Exchanger.formatNumber(Math.floor(m[3])) + " %"
					: (i < 8 ? Exchanger.formatNumber(Math.floor(m[i])) : new DecimalFormat("0.0").format(Math.floor(m[i] * 10) / 10)) + units[i / 4];
			assertEquals(shown, Screens.text(a, ids[i]));
		}
		int p = (int) Math.round(m[3]);
		// Bar heights use integer division: at 20 % they are 58·20/100 + 11 = 22, 68·20/100 + 1 =
		// 14 and 26·20/100 + 43 = 48 dp.
		assertEquals(Exchanger.getDpValue(58 * p / 100 + 11), a.findViewById(R.id.backgroundOrange1).getLayoutParams().height);
		assertEquals(Exchanger.getDpValue(68 * p / 100 + 1), a.findViewById(R.id.backgroundOrange3).getLayoutParams().height);
		assertEquals(Exchanger.getDpValue(26 * p / 100 + 43), a.findViewById(R.id.backgroundOrange2).getLayoutParams().height);

		String text = Screens.saveAndSend(a, R.id.saveProject, R.id.sendProjectSanierung, this::projects);
		// The sent text names the age choices by label. It rounds money and kWh to whole numbers
		// and CO2 to one decimal.
		assertTrue(text, text.contains("Alter des Gebäudes: vor 1978") && text.contains("Alter der Heizung: 1978 - 1994")
				&& text.contains(": € " + Exchanger.formatNumber(Math.round(m[2])) + "\n")
				&& text.contains(": " + Exchanger.formatNumber(Math.round(m[6])) + " kWh\n")
				&& text.contains(": " + Exchanger.formatNumber(Math.round(m[10] * 10) / 10.0) + " t CO2/a\n"));
	}

	@Test
	public void kwhAndGeometryRangeMarksAndNaNResultGoesBackToStart() {
		// outside temperature 19 equals the room temperature: the load is 0, the savings share 0/0
		open("19");
		// The kWh field accepts 5 through 5000: the two bounds share one mark, and 4 and 5001
		// share the other.
		assertEquals("OWWO", Screens.marks((EditText) row(3, R.id.inputValue), "4", "5", "5000", "5001"));
		assertEquals("OOWWO", Screens.marks((EditText) row(1, R.id.geometricsB), ".", "4", "5", "1000", "1001"));
		assertEquals("OOWWO", Screens.marks((EditText) row(1, R.id.geometricsH), ".", "3", "4", "50", "51"));
		type(1, R.id.geometricsB, "30");
		type(1, R.id.geometricsH, "10");
		// With the switch off, the demand is worked out from the usage. Because the gap is zero,
		// screen 8 opens and then returns to screen 1.
		row(2, R.id.checkBox_w).performClick();
		row(5, R.id.nutzungSonstige).performClick();
		row(11, R.id.berechnen).performClick();
		assertEquals(8, Screens.top(a));
		Screens.waitFor(() -> Screens.top(a) == 1);
	}

	/** On a short screen the age and usage rows come into view only after the switch is turned off; a row bound again adds no layout listener. */
	@Test
	@Config(qualifiers = "de-h400dp")
	public void switchTurnedOffBeforeTheAgeAndUsageRowsExistOpensThemLater() {
		Exchanger.outputDataSanierung = new HashMap<Integer, String>();
		a = Screens.launch();
		((ViewGroup) a.findViewById(R.id.carousel)).getChildAt(1).performClick();
		Screens.waitFor(() -> Screens.top(a) == 5 && (list = a.findViewById(R.id.list)) != null && list.getChildCount() > 2);
		// Fewer than five rows exist at first, so the age and usage rows are not built yet when
		// the switch goes off.
		assertTrue(list.getChildCount() < 5);
		row(2, R.id.checkBox_w).performClick();
		list.setSelection(4);
		Screens.waitFor(() -> list.getFirstVisiblePosition() == 4);
		// After scrolling, child 0 is position 4, the building age row. Its inactive expander must
		// be hidden although the row was built after the switch changed.
		assertEquals(View.GONE, row(0, R.id.expanderInactive).getVisibility());

		// binding a row again adds no layout listener
		Object listeners = ReflectionHelpers.getField(list.getViewTreeObserver(), "mOnGlobalLayoutListeners");
		int count = ReflectionHelpers.callInstanceMethod(listeners, "size");
		list.getAdapter().getView(4, list.getChildAt(0), list);
		assertEquals(count, (int) ReflectionHelpers.callInstanceMethod(listeners, "size"));
	}

	/** Result rows: each shows its value, and a type 3 row survives the list's recycling. */
	@Test
	public void resultRowsShowTheirValuesThroughARelayout() {
		a = Screens.launch();
		ListView rows = new ListView(a);
		SanierungResultAdapter adapter = new SanierungResultAdapter(a);
		rows.setAdapter(adapter);
		String[] values = {"€ 1.200", "20.000 kWh", "4,0 t CO2/a"};
		for (int i = 0; i < 3; i++) {
			ResultItem item = new ResultItem();
			item.setWert(values[i]);
			if (i == 0) adapter.addEinsparpotential(item);
			if (i == 1) adapter.addEnergieEinsparpotential(item);
			if (i == 2) adapter.addCo2Einsparpotential(item);
		}
		// Two layout passes, with a data change between them, make the list recycle its rows
		// before the values are read.
		for (int pass = 0; pass < 2; pass++) {
			rows.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
			rows.layout(0, 0, 320, 480);
			adapter.notifyDataSetChanged();
		}
		for (int i = 0; i < 3; i++) {
			assertEquals(values[i], ((TextView) rows.getChildAt(i).findViewById(R.id.wert)).getText().toString());
		}
	}

	/** Starts the app, taps the Sanierung item of the carousel and fills all rows but the switch-dependent ones. */
	private void open(String ta) {
		// outputDataSanierung is static, so it is emptied before each launch to keep out values
		// from an earlier test.
		Exchanger.outputDataSanierung = new HashMap<Integer, String>();
		a = Screens.launch();
		((ViewGroup) a.findViewById(R.id.carousel)).getChildAt(1).performClick();
		Screens.waitFor(() -> Screens.top(a) == 5 && (list = a.findViewById(R.id.list)) != null && list.getChildCount() == 12);
		type(0, R.id.inputValue, ta);
		type(1, R.id.geometricsL, "50");
		type(1, R.id.geometricsB, "30");
		type(1, R.id.geometricsH, "10");
		row(8, R.id.kessel).performClick();
		type(10, R.id.inputValue, "0.06");
	}

	/**
	 * Indexes the visible children, so a position matches the adapter position only while the list
	 * is scrolled to the top.
	 */
	private View row(int position, int id) {
		return list.getChildAt(position).findViewById(id);
	}

	private void type(int position, int id, String text) {
		((EditText) row(position, id)).setText(text);
	}

	/** Moves a seek bar as the user does. */
	private void seek(int position, int id, int progress) {
		SeekBar bar = (SeekBar) row(position, id);
		// Calls the listener with fromUser set to true, as a drag would; setProgress would report
		// false.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
	}



	private int projects() throws Exception {
		ProjectRefurbishmentDataSource data = new ProjectRefurbishmentDataSource(a);
		data.open();
		return data.getAllProjectItemsRefurbishment().size();
	}

	/** NOTES §6 Sanierung model, demand unknown: {Euro alt, neu, save, proz, kWh alt, neu, save, proz, CO2 alt, neu, save}. */
	private static double[] model(double ta, double l, double b, double h, double u, double n, double ti, double hours, double old, double price) {
		// Heat load when the demand is unknown: U times walls plus roof and floor, plus 0.34 · n ·
		// volume, times the temperature gap, / 1000, then times hours, 220 and 0.5.
		double q = (u * (2 * l * b + 2 * (l + b) * h) + 0.34 * n * l * b * h) * (ti - ta) / 1000 * hours * 220 * 0.5;
		double alt = q * old, neu = q * 1.04, save = alt - neu;
		// Old use is the load times the old boiler factor, and new use the load times 1.04. CO2
		// weights use by 0.202 and divides by 1000, matching the t CO2/a unit.
		return new double[] {alt * price, neu * price, save * price, save / alt * 100, alt, neu, save, save / alt * 100,
				alt * 0.202 / 1000, neu * 0.202 / 1000, save * 0.202 / 1000};
	}
}
