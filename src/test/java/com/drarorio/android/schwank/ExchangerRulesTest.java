/*
 * Checks Exchanger's static helpers under Robolectric: number format, pixel-to-density conversion,
 * German dates and postcodes.
 */
package com.drarorio.android.schwank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ExchangerRulesTest {

	@Test
	public void formatNumberGroupsThousandsTruncatesAndKeepsSmallValues() {
		// Clearing the static instance makes getInstance set Exchanger up again on this test's
		// application, not on one left behind by an earlier test.
		ReflectionHelpers.setStaticField(Exchanger.class, "instance", null);
		Exchanger.getInstance(RuntimeEnvironment.getApplication());
		// German grouping puts a dot every three digits, so 12500 reads "12.500"; 999.9 is cut
		// down to 999, not rounded.
		assertEquals("12.500", Exchanger.formatNumber(12500));
		assertEquals("1.000", Exchanger.formatNumber(1000));
		assertEquals("1.2345", Exchanger.formatNumber(1234.5));
		assertEquals("999", Exchanger.formatNumber(999.9));
		assertEquals("1.0", Exchanger.formatNumber(1.0));
		assertEquals("0.5", Exchanger.formatNumber(0.5));
		RuntimeEnvironment.setQualifiers("en");
		assertEquals("12,500", Exchanger.formatNumber(12500));
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void pxValueDividesByDensity() {
		ReflectionHelpers.setStaticField(Exchanger.class, "instance", null);
		Exchanger.getInstance(RuntimeEnvironment.getApplication());
		// hdpi has a density of 1.5, so 30 / 1.5 = 20.
		assertEquals(20, Exchanger.getPxValue(30));
	}

	@Test
	public void germanDateTakesSecondsAndPadsAllButTheHour() {
		TimeZone zone = TimeZone.getDefault();
		// The result depends on the default zone, so it is pinned to UTC and restored in finally.
		// The argument is in seconds.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		try {
			assertEquals("05.03.2014", Exchanger.getGermanDateString(1394010420L, false));
			assertEquals("05.03.2014, 9:07", Exchanger.getGermanDateString(1394010420L, true));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void postcodeNeedsFiveDigitsOutsideTheUnusedRanges() {
		for (String ok : new String[] {"01067", "99084", "44135", "60311"}) {
			assertTrue(ok, Exchanger.isPostcodeValid(ok));
		}
		// Rejected: the prefixes 00, 05, 43 and 62, four or six digits, and a letter.
		for (String bad : new String[] {"00123", "05123", "43123", "62123", "1234", "123456", "8033a"}) {
			assertFalse(bad, Exchanger.isPostcodeValid(bad));
		}
	}
}
