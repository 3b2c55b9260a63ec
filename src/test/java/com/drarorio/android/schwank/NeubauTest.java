/*
 * Walks the Neubau calculator: launch, carousel item 0, then temperature, usage profile and hall
 * size, then the compute button. Missing or bad input must raise the alert that
 * Screens.berechnenAlerts checks for. Good input opens result screen 14, whose figures are
 * compared with the model below and then saved and sent through Screens.saveAndSend. SYSTEMS and
 * FIELDS join into view id names such as dunkelstrahlerBedarf.
 */
package com.drarorio.android.schwank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.drarorio.android.sqlite.ProjectNewConstructionDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class NeubauTest {

	private static final String[] SYSTEMS = {"dunkelstrahler", "hellstrahler", "warmluft", "fussbodenheizung", "palletkessel", "brennwertkesselWarmluft"};
	private static final String[] FIELDS = {"Bedarf", "Prozent", "Biogas", "Co2"};
	private SchwankActivity a;

	/** On a 360 dp phone the result header shows all four buttons and still keeps its title on one line. */
	@Test
	@Config(qualifiers = "de-w360dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void incompleteInputAlertsAndCompleteInputOpensResult() {
		// Profile 0 leaves the usage profile unpicked, and that alone must block the computation.
		open("-12", 0, "40", "20", "8");
		Screens.berechnenAlerts(a, a.findViewById(R.id.berechnen));
		a.findViewById(R.id.nutzungNormalWork).performClick();
		// An empty temperature and a lone minus are both refused.
		for (String removed : new String[] {"", "-"}) {
			((EditText) a.findViewById(R.id.inputValue1)).setText(removed);
			Screens.berechnenAlerts(a, a.findViewById(R.id.berechnen));
		}
		((EditText) a.findViewById(R.id.inputValue1)).setText("-12");
		a.findViewById(R.id.berechnen).performClick();
		Screens.waitFor(() -> Screens.top(a) == 14 && !Screens.text(a, R.id.valueNutzenergiebedarf).isEmpty());
		assertEquals(1, ((TextView) a.findViewById(R.id.header_text)).getLineCount());
	}

	@Test
	public void resultShowsModelFiguresAndSavesAndSends() throws Exception {
		open("-12", R.id.nutzungNormalWork, "40", "20", "8");
		((EditText) a.findViewById(R.id.edit_project_title)).setText("Halle Nord");
		a.findViewById(R.id.berechnen).performClick();
		Screens.waitFor(() -> !Screens.text(a, R.id.valueNutzenergiebedarf).isEmpty());
		double[][] m = model(-12, 17, 40, 20, 8);
		// Screen figures are cut to int before formatting. The send text below uses Math.floor,
		// which gives the same result for these positive values.
		assertEquals(Exchanger.formatNumber((int) m[6][0]) + " kWh/a", Screens.text(a, R.id.valueNutzenergiebedarf));
		for (int s = 0; s < 6; s++) {
			for (int f = 0; f < 4; f++) {
				int id = a.getResources().getIdentifier(SYSTEMS[s] + FIELDS[f], "id", a.getPackageName());
				assertEquals(SYSTEMS[s] + FIELDS[f], Exchanger.formatNumber((int) m[s][f]) + unit(f), Screens.text(a, id));
			}
		}

		String text = Screens.saveAndSend(a, R.id.saveProjectNeubau, R.id.sendProjectNeubau, this::projects);
		assertTrue(text, text.contains("Halle Nord") && text.contains("40 m x 20 m x 8 m"));
		for (int s = 0; s < 6; s++) {
			for (int f = 0; f < 4; f++) {
				assertTrue(text, text.contains(": " + Exchanger.formatNumber(Math.floor(m[s][f])) + unit(f)));
			}
		}
	}

	@Test
	public void geometryRangeMarksAndNaNResultGoesBackToStart() {
		// outside temperature 17 equals the inside temperature of "Normale Arbeit": the load is 0, the shares 0/0
		open("17", R.id.nutzungNormalWork, "40", "20", "8");
		// One mark per typed value, in turn. For length and width, "." and the values just outside
		// the range, 4 and 1001, share one mark, and the bounds 5 and 1000 share the other. For
		// height the values are 3 and 51 against 4 and 50.
		assertEquals("OOWWO", Screens.marks((EditText) a.findViewById(R.id.geometricsL), ".", "4", "5", "1000", "1001"));
		assertEquals("OOWWO", Screens.marks((EditText) a.findViewById(R.id.geometricsB), ".", "4", "5", "1000", "1001"));
		assertEquals("OOWWO", Screens.marks((EditText) a.findViewById(R.id.geometricsH), ".", "3", "4", "50", "51"));
		Screens.berechnenAlerts(a, a.findViewById(R.id.berechnen));
		for (int id : new int[] {R.id.geometricsL, R.id.geometricsB, R.id.geometricsH}) {
			((EditText) a.findViewById(id)).setText("8");
		}
		// An 8 m cube is accepted. The result screen opens first, and because the shares come out
		// NaN the app then returns to screen 1.
		a.findViewById(R.id.berechnen).performClick();
		assertEquals(14, Screens.top(a));
		Screens.waitFor(() -> Screens.top(a) == 1);
	}

	/** Starts the app, taps the Neubau item of the carousel and types the input (profile: icon id or 0). */
	private void open(String ta, int profile, String l, String b, String h) {
		a = Screens.launch();
		((ViewGroup) a.findViewById(R.id.carousel)).getChildAt(0).performClick();
		Screens.waitFor(() -> Screens.top(a) == 4 && a.findViewById(R.id.geometricsL) != null);
		((EditText) a.findViewById(R.id.inputValue1)).setText(ta);
		if (profile != 0) a.findViewById(profile).performClick();
		((EditText) a.findViewById(R.id.geometricsL)).setText(l);
		((EditText) a.findViewById(R.id.geometricsB)).setText(b);
		((EditText) a.findViewById(R.id.geometricsH)).setText(h);
	}



	/**
	 * Counts the Neubau projects in the database; saveAndSend receives it as a callback.
	 */
	private int projects() throws Exception {
		ProjectNewConstructionDataSource data = new ProjectNewConstructionDataSource(a);
		data.open();
		return data.getAllProjectItemsNewConstruction().size();
	}

	private static String unit(int field) {
		return field == 1 ? " %" : field == 3 ? " kg CO2/a" : " kWh/a";
	}

	/** NOTES §6 Neubau model: per system in screen order {Bedarf, Prozent, EnergieBio, CO2}, then {Q}. */
	private static double[][] model(double ta, double ti, double l, double b, double h) {
		// For 40 × 20 × 8 at -12 against 17: the surfaces give 2·800 + 2·60·8 = 2560, and × 0.35 =
		// 896. The volume term is 0.34 · 0.5 · 6400 = 1088. Then (896 + 1088) · 29 / 1000 · 1600 ≈
		// 92058.
		double q = (0.35 * (2 * l * b + 2 * (l + b) * h) + 0.34 * 0.5 * l * b * h) * (ti - ta) / 1000 * 1600;
		// The third and sixth factors grow by 0.02 per metre above 4, so h = 8 gives 1.18 and
		// 1.16.
		double[] e = {1.04, 1.08, 1.10 + 0.02 * (h - 4), 1.12, 1.25, 1.08 + 0.02 * (h - 4)};
		double[][] r = new double[7][];
		for (int i = 0; i < 6; i++) {
			double bedarf = q * e[i], bio = i == 4 ? bedarf : 0.3 * bedarf;
			// Prozent is measured against warmluft (index 2), which therefore reads 100.
			// palletkessel counts its whole demand as bio and the others 30 %. CO2 weights the
			// rest by 0.202 and the bio part by 0.023.
			r[i] = new double[] {bedarf, bedarf / (q * e[2]) * 100, bio, (bedarf - bio) * 0.202 + bio * 0.023};
		}
		r[6] = new double[] {q};
		return r;
	}
}
