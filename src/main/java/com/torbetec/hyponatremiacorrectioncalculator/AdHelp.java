/*
 * Lazily builds one ad request flagged for the emulator and two listed test devices, then returns
 * that same shared instance on every later call.
 */
package com.torbetec.hyponatremiacorrectioncalculator;

import com.google.ads.AdRequest;

public class AdHelp {

	private static AdRequest adRequest;
	
	private static void createAdRequest() {
		 adRequest = new AdRequest();
		 adRequest.addTestDevice(AdRequest.TEST_EMULATOR); 
		 adRequest.addTestDevice("E0AFF89177170F51D48B1AB1343EBFDE");
		 adRequest.addTestDevice("E94491A25F23E8E923546B55F9E52865");
	}
	
	
	public static AdRequest getAdRequest()
	{
		if (adRequest == null)
		{
			createAdRequest();
		}
		return adRequest;
	}
	
}
