/*
 * Reads the R.java that aapt wrote under target/aapt. Each class header sets the current resource
 * type, and each int constant after it is compared with the field of the same name in the app's R
 * class, found by reflection. Constants that R.java lacks are skipped, and at least one match is
 * required.
 */
package com.torbetec.hyponatremiacorrectioncalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * The app reads its resources through the hand-held R.java, so each resource that aapt compiled
 * must have the number that R.java gives it (res/values/public.xml keeps them).
 */
public class ResourceNumbersTest {

	@Test
	public void compiledResourcesKeepTheNumbersOfRJava() throws Exception {
		String compiled = new String(Files.readAllBytes(Paths.get("target/aapt/R.java")), "UTF-8");
		// Group 1 matches a header such as "class string {"; groups 2 and 3 match an int field and
		// its hex value. Arrays written as int[] do not match.
		Matcher m = Pattern.compile("class (\\w+) \\{|int (\\w+)=(0x\\w+);").matcher(compiled);
		String type = null;
		int checked = 0;
		for (; m.find(); ) {
			if (m.group(1) != null) {
				type = m.group(1);
				continue;
			}
			int expected;
			try {
				// getInt(null) reads a static field; a type or name that R.java lacks throws an
				// exception and is skipped.
				expected = Class.forName(R.class.getName() + "$" + type).getField(m.group(2)).getInt(null);
			} catch (ReflectiveOperationException e) {
				continue; // only resources that R.java names are read through it
			}
			assertEquals(type + "." + m.group(2), expected, Integer.decode(m.group(3)).intValue());
			checked++;
		}
		// Without this check, a file in which nothing matched would still pass with no comparisons
		// made.
		assertTrue(checked > 0);
	}
}
