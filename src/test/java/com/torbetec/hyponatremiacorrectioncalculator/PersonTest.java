/*
 * Plain JUnit checks of Person's index setters and formulas. They need no Robolectric, since they
 * only compare resource ids and formatted strings. Each test fixes one selector, steps the other
 * through its indices, recalculates, and reads back both the label id and the two-decimal result.
 */
package com.torbetec.hyponatremiacorrectioncalculator;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PersonTest {

	@Test
	public void waterFractionIndexSetsFractionAndLabel() {
		// Change per litre = 393 / (1 + fraction * 70) for fractions .6, .6, .5, .5 and .45.
		String[] perLitre = { "9.14", "9.14", "10.92", "10.92", "12.09" };
		int[] labels = { R.string.child, R.string.adult_male, R.string.adult_female,
				R.string.elderly_male, R.string.elderly_female };
		// The arguments here are the change per hour, serum sodium, weight, potassium, and true
		// for kilograms, in that order.
		Person person = new Person(0.5, 120, 70, 0, true);
		person.setIvNa(1);
		for (int i = 0; i < perLitre.length; i++) {
			person.setWaterFract(i);
			person.calculateSerumNaCpL();
			assertEquals(labels[i], person.getWaterFract());
			assertEquals(perLitre[i], person.getSerumNaCpL());
		}
		// Index 5 is past the last entry and gives the same label as index 4.
		person.setWaterFract(5);
		assertEquals(R.string.elderly_female, person.getWaterFract());
	}

	@Test
	public void ivNaIndexSetsInfusateAndLabel() {
		// Rate = 43 * 500 / (sodium + 10 - 120) for 855, 513, 154 and 134 mEq/L of sodium.
		String[] rates = { "28.86", "53.35", "488.64", "895.83" };
		int[] labels = { R.string.ivna1, R.string.ivna2, R.string.ivna3, R.string.ivna4 };
		Person person = new Person(0.5, 120, 70, 10, true);
		person.setWaterFract(1);
		for (int i = 0; i < rates.length; i++) {
			person.setIvNa(i);
			person.calculateInfusateRate();
			assertEquals(labels[i], person.getIvNa());
			assertEquals(rates[i], person.getInfusateRate());
		}
		// -1 is out of range as well and gives the last infusate, ivna4.
		person.setIvNa(-1);
		assertEquals(R.string.ivna4, person.getIvNa());
	}

	@Test
	public void formulasConvertPoundsToKilograms() {
		// 154.3234 is 70 × 2.20462, so the results equal the 70 kg case, while getWeight returns
		// the pounds as entered, rounded to 154.
		Person person = new Person(0.5, 120, 154.3234, 0, false);
		person.setWaterFract(1);
		person.setIvNa(1);
		person.calculateInfusateRate();
		person.calculateSerumNaCpL();
		assertEquals("54.71", person.getInfusateRate());
		assertEquals("9.14", person.getSerumNaCpL());
		assertEquals(R.string.lbs, person.getWeightUnit());
		assertEquals("154", person.getWeight());
	}
}
