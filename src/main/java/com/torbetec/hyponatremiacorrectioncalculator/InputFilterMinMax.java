/*
 * Keeps an EditText within a numeric range: filter builds the text the field would hold after an
 * edit, and accepts the edit only if that whole text parses to a number from min to max.
 */
package com.torbetec.hyponatremiacorrectioncalculator;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Refuses an edit when the text the field would then hold is not a number from min to max.
 */
public class InputFilterMinMax implements InputFilter {

	private double min;
	private double max;

	/**
	 * Both bounds are inclusive, and a bound that is not a number makes this constructor throw
	 * NumberFormatException.
	 */
	public InputFilterMinMax(String min, String max) {
		this.min = Double.parseDouble(min);
		this.max = Double.parseDouble(max);
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
			int dend) {
		// Example, with min 0 and max 2: typing "3" into an empty field gives "3", which is out of
		// range, so it is dropped, while "1." then "5" gives "1.5", which is kept.
		String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
				+ dest.subSequence(dend, dest.length());
		try {
			double input = Double.parseDouble(result);
			if (input >= min && input <= max) {
				return null;
			}
		} catch (NumberFormatException e) {

		}
		// An empty replacement drops the inserted text; a deletion still goes through.
		return "";
	}
}
