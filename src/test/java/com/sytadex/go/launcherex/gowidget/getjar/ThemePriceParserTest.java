/*
 * Builds a ThemePriceParser on the application and checks its two language-keyed tables: six
 * entries in getThemePrices with en at 199 and zh at 600, and getDeadPriceTable values for en and
 * ko.
 */
package com.sytadex.go.launcherex.gowidget.getjar;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ThemePriceParserTest {

	@Test
	public void readsThePriceAndTheDiscountOfEachLanguage() {
		ThemePriceParser parser = new ThemePriceParser(RuntimeEnvironment.getApplication());
		// The tables are raw, so each assert compares objects: 199 boxes to Integer, and a stored
		// value of another type would not be equal.
		HashMap prices = parser.getThemePrices();
		HashMap deadPrices = parser.getDeadPriceTable();
		assertEquals(6, prices.size());
		assertEquals(199, prices.get("en"));
		assertEquals(600, prices.get("zh"));
		assertEquals(99, deadPrices.get("en"));
		assertEquals(1000, deadPrices.get("ko"));
	}
}
