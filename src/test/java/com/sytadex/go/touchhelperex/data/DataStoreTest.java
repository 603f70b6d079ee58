/*
 * Checks ConfigManager and the switch tables in the app's storage. The first test writes a unit, a
 * flag and a value through ConfigManager and reads them back. It then writes a string through
 * ConfigDao at key 12 and reads it through getWeatherCity. The second test loads the switch items
 * twice and waits for the save thread. It then checks the stored rows, the default order of the
 * switch states and two kinds of update.
 */
package com.sytadex.go.touchhelperex.data;

import com.sytadex.Singletons;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import com.sytadex.go.touchhelperex.switcher.SwitchInfo;
import com.sytadex.go.touchhelperex.touchPoint.data.SwitchDataHandler;
import com.sytadex.go.touchhelperex.touchPoint.data.SwitchItemDao;

import org.junit.Test;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataStoreTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void configManagerKeepsUnitFlagValueAndString() throws Exception {
		// Reset first, so getInstance cannot return a manager holding another test's values.
		Singletons.reset(ConfigManager.class);
		ConfigManager manager = ConfigManager.getInstance(context);
		manager.setTemperatureUnit(2);
		manager.setCleanInPlace(true);
		manager.setConfigValue(7);
		assertEquals(2, manager.getTemperatureUnit());
		assertTrue(manager.isCleanInPlace());
		assertEquals(7, manager.getConfigValue());

		manager.setCleanInPlace(false);
		manager.setTemperatureUnit(1);
		assertFalse(manager.isCleanInPlace());
		assertEquals(1, manager.getTemperatureUnit());

		new ConfigDao(context).setConfigString(12, "Paris");
		assertEquals("Paris", manager.getWeatherCity());
	}

	@Test
	public void switchStatesAreSavedLoadedAndUpdated() throws Exception {
		SwitchDataHandler handler = new SwitchDataHandler(context);
		assertEquals(8, handler.getItems().size());
		// a second load before the first save ends stores the defaults no second time
		assertEquals(8, new SwitchDataHandler(context).getItems().size());
		// The defaults are saved on a thread named switch_save_thread; joining it by name makes
		// the row count final before the query.
		joinThread("switch_save_thread");
		Cursor rows = new SwitchItemDao(context).query(null, null, null);
		assertEquals(28, rows.getCount());
		rows.close();

		int[] expected = new int[28];
		// The default order is expected to begin with these 20 ids, two of them 0, and the
		// remaining slots of the 28 are 0.
		int[] stored = { 21, 20, 15, 11, 5, 19, 0, 0, 14, 6, 2, 9, 16, 4, 3, 1, 10, 13, 18, 17 };
		System.arraycopy(stored, 0, expected, 0, stored.length);
		assertArrayEquals(expected, handler.loadSwitchStates());

		// updateSwitchIds rewrites the leading slots and SwitchInfo(6, 16) is expected to put 16
		// at index 6; index 2 keeps its default 15.
		handler.updateSwitchIds(new int[] { 13, 21 });
		SwitchInfo info = new SwitchInfo(6, 16);
		handler.updateSwitchItem(info);
		int[] states = handler.loadSwitchStates();
		assertEquals(13, states[0]);
		assertEquals(21, states[1]);
		assertEquals(16, states[6]);
		assertEquals(15, states[2]);
	}

	static void joinThread(String name) throws InterruptedException {
		// Waits at most 5 seconds on each live thread with that name; if no such thread runs, it
		// returns at once.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (name.equals(thread.getName())) {
				thread.join(5000);
			}
		}
	}
}
