/*
 * Robolectric tests of first launch, the terms screen, unit settings and input limits, plus static
 * helpers that CalculationTest and DrawerTest import. prefs opens the preferences file the app
 * writes. start builds MainActivity through its full lifecycle and flushes the main looper. shown
 * returns the fragment in the content container. Each test clears Helper's statics first.
 */
package com.torbetec.hyponatremiacorrectioncalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void resetStatics() {
		// Helper's statics survive between tests in one process, so they are cleared before each
		// test.
		Helper.weight = -1;
		Helper.person = null;
	}

	static SharedPreferences prefs() {
		// This must name the same file as MainActivity.PREFS_NAME, since AcceptActivity writes
		// there and the accept test reads the flag back here.
		return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
	}

	static MainActivity start() {
		// setup runs create, start, postCreate, resume and visible; idle then runs the fragment
		// transactions posted during these steps.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return activity;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Fragment shown(MainActivity activity) {
		// R.id.content is the container MainActivity swaps screens into, so this is the screen on
		// display.
		return activity.getSupportFragmentManager().findFragmentById(R.id.content);
	}

	@Test
	public void freshInstallOpensSettingsOverInputWithDrawerAndAsksForTerms() {
		// Preferences are empty, as on a fresh install: neither my_first_time nor hasAccepted is
		// set.
		MainActivity activity = start();

		assertTrue(shown(activity) instanceof MainActivity.SettingsFragment);
		// Settings sits on top of input, so back reveals InputFragment.
		activity.onBackPressed();
		idle();
		assertTrue(shown(activity) instanceof MainActivity.InputFragment);
		ListView drawer = (ListView) activity.findViewById(R.id.drawer);
		ListAdapter adapter = drawer.getAdapter();
		// One header followed by five items; only the header row is disabled.
		String[] titles = { "Menu", "Calculator", "About", "Terms", "References", "Settings" };
		assertEquals(titles.length, adapter.getCount());
		for (int i = 0; i < titles.length; i++) {
			TextView row = (TextView) adapter.getView(i, null, drawer).findViewById(R.id.menurow_title);
			assertEquals(titles[i], row.getText().toString());
		}
		assertFalse(adapter.isEnabled(0));
		assertTrue(adapter.isEnabled(1));

		// The terms are not yet accepted, so MainActivity queues a start of AcceptActivity.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(AcceptActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void acceptingTheTermsStoresItAndIsNotAskedAgain() {
		// AcceptActivity is built on its own here, without a MainActivity behind it.
		AcceptActivity accept = Robolectric.buildActivity(AcceptActivity.class).setup().get();
		accept.findViewById(R.id.accept).performClick();

		assertTrue(prefs().getBoolean("hasAccepted", false));
		assertTrue(accept.isFinishing());
		// A new MainActivity now starts nothing, because hasAccepted is true.
		assertNull(shadowOf(start()).getNextStartedActivity());
	}

	@Test
	public void firstLaunchShowsSettingsAndSaveStoresTheUnit() {
		MainActivity activity = start();
		assertTrue(shown(activity) instanceof MainActivity.SettingsFragment);

		activity.findViewById(R.id.radio_lbs).performClick();
		activity.findViewById(R.id.save).performClick();
		idle();

		// Saving pounds writes isKg false, sets Helper.weight to Helper.LBS, and the input
		// screen's toggle follows: unchecked and labelled lbs.
		assertFalse(prefs().getBoolean("isKg", true));
		assertEquals(Helper.LBS, Helper.weight);
		ToggleButton toggle = (ToggleButton) activity.findViewById(R.id.weight_toggle);
		assertFalse(toggle.isChecked());
		assertEquals("lbs", toggle.getText().toString());
	}

	@Test
	public void inputFieldsRefuseValuesOutOfRangeAndNonNumbers() {
		prefs().edit().putBoolean("my_first_time", false).commit();
		EditText cph = (EditText) start().findViewById(R.id.cph_input);
		// append passes through the field's filters just as typing does, so "3" and "x" are
		// refused, leaving the field empty, while "1.5" is accepted.
		cph.getText().append("3");
		cph.getText().append("x");
		assertEquals("", cph.getText().toString());
		cph.getText().append("1.5");
		assertEquals("1.5", cph.getText().toString());
	}

	@Test
	public void defaultUnitScreenSavesPoundsAndOpensTheApp() {
		// DefaultUnitActivity saves the unit to the same preference, then starts MainActivity.
		DefaultUnitActivity unit = Robolectric.buildActivity(DefaultUnitActivity.class).setup().get();
		unit.findViewById(R.id.radio_lbs).performClick();
		unit.findViewById(R.id.save).performClick();
		assertFalse(prefs().getBoolean("isKg", true));
		assertEquals(MainActivity.class.getName(),
				shadowOf(unit).getNextStartedActivity().getComponent().getClassName());
	}
}
