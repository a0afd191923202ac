/*
 * Static unit codes, a weight starting at -1, and a shared Person.
 */
package com.torbetec.hyponatremiacorrectioncalculator;

public class Helper {

	public static final int LBS = 0;
	public static final int KG = 1;
	
	public static int weight = -1;
	
	public static Person person;
	
}
