/*
 * Checks that LogString joins the text of its parts and leaves out nulls.
 */
package com.att.myworld.sl.shared.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LogStringTest {

	@Test
	public void nullPartsAreSkipped() {
		assertEquals("a:1", new LogString(null, "a", null, ":", 1, null).toString());
	}
}
