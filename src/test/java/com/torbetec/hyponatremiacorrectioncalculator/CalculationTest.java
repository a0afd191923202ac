/*
 * Robolectric tests of the calculator flow in MainActivity: input, then water fraction, then IV
 * sodium, then results. Each test clears Helper's static weight and person, and marks the first
 * run as done so that the input screen opens instead of settings. Steps are driven by clicks, and
 * after each one the main looper is flushed. Checks read Helper.person and the result TextViews.
 */
package com.torbetec.hyponatremiacorrectioncalculator;

import static com.torbetec.hyponatremiacorrectioncalculator.MainActivityTest.idle;
import static com.torbetec.hyponatremiacorrectioncalculator.MainActivityTest.prefs;
import static com.torbetec.hyponatremiacorrectioncalculator.MainActivityTest.shown;
import static com.torbetec.hyponatremiacorrectioncalculator.MainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalculationTest {

	private MainActivity activity;

	@Before
	public void openInput() {
		// Helper's statics outlive an activity, so values left by another test would change which
		// screen opens and what is computed.
		Helper.weight = -1;
		Helper.person = null;
		// With my_first_time false, start() shows InputFragment rather than SettingsFragment.
		prefs().edit().putBoolean("my_first_time", false).commit();
		activity = start();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		// Fragment changes run on the looper, so the new screen is in place only after idle.
		idle();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void inputPatientTypeAndFluidGiveTheResults() {
		String[] typed = { "0.5", "120", "70", "0" };
		int[] fields = { R.id.cph_input, R.id.serum_na_input, R.id.weight_input, R.id.ivk_input };
		for (int i = 0; i < fields.length; i++) {
			((EditText) activity.findViewById(fields[i])).setText(typed[i]);
		}
		click(R.id.next);
		assertTrue(shown(activity) instanceof MainActivity.WaterFractFragment);
		// button_2 goes forward a step; button_1 goes back to input, as the last test shows.
		click(R.id.button_2);
		assertTrue(shown(activity) instanceof MainActivity.IvnaFragment);
		click(R.id.button_2);
		assertTrue(shown(activity) instanceof MainActivity.ResultsFragment);

		// The expected values work out as follows. Adult male gives a fraction of 0.6, so 1 + 0.6
		// × 70 = 43. The rate is 0.5 × 1000 × 43 / (513 + 0 − 120) = 21500 / 393 = 54.71. The
		// change per litre is 393 / 43 = 9.14.
		assertEquals("54.71 mL/hr", text(R.id.result_irate));
		assertEquals("9.14 mEq/L", text(R.id.result_cpl));
		assertEquals("0.5 mEq/L/hr", text(R.id.result_cph));
		assertEquals("120 mEq/L", text(R.id.result_serum_na));
		assertEquals("70 kg", text(R.id.result_weight));
		assertEquals("0 mEq/L", text(R.id.result_ivk));
		assertEquals("Adult male", text(R.id.result_water_fract));
		assertEquals("3% sodium chloride, 513 mEq/L", text(R.id.result_ivna));

		// Reset returns to InputFragment with its fields cleared.
		click(R.id.reset);
		assertTrue(shown(activity) instanceof MainActivity.InputFragment);
		assertEquals("", text(R.id.cph_input));
	}

	@Test
	public void enterOnPotassiumActsAsNextAndEmptyFieldsCountAsZero() {
		// All four fields are left empty, and enter is sent to the last field, potassium, as a
		// down and an up event.
		activity.findViewById(R.id.ivk_input)
				.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		activity.findViewById(R.id.ivk_input)
				.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		idle();
		assertTrue(shown(activity) instanceof MainActivity.WaterFractFragment);
		// Empty fields are stored as 0, as the person's string getters show.
		assertEquals("0", Helper.person.getSerumNaCpH());
		assertEquals("0", Helper.person.getSerumNa());
		assertEquals("0", Helper.person.getWeight());
		assertEquals("0", Helper.person.getIvk());
		// Back from water fraction reaches input, so the steps sit on the fragment back stack.
		activity.onBackPressed();
		idle();
		assertTrue(shown(activity) instanceof MainActivity.InputFragment);
	}

	@Test
	public void withoutAPersonEachStepGoesBackToInput() {
		// Helper.person is still null here, because no input was entered.
		activity.openWaterFract();
		idle();
		click(R.id.button_1);
		assertTrue(shown(activity) instanceof MainActivity.InputFragment);

		activity.openIvna();
		idle();
		click(R.id.button_1);
		assertTrue(shown(activity) instanceof MainActivity.InputFragment);

		activity.openResults();
		idle();
		// Which fragment is shown is not checked: the view must hold the input field and not the
		// rate field.
		View results = shown(activity).getView();
		assertNotNull(results.findViewById(R.id.cph_input));
		assertNull(results.findViewById(R.id.result_irate));
	}
}
