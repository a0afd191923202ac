// Stand-in for the ad service's AdRequest, which no registry serves: it only keeps the test
// devices that it is given. No ad is ever requested.
package com.google.ads;

import java.util.LinkedHashSet;
import java.util.Set;

public class AdRequest {

	public static final String TEST_EMULATOR = "TEST_EMULATOR";

	private final Set<String> testDevices = new LinkedHashSet<String>();

	public void addTestDevice(String device) {
		testDevices.add(device);
	}
}
