/*
 * Exercises the static parsers of BasePropertiesHolder, which return a fallback value and add the
 * property name to a caller's error list instead of throwing, and the source lookup, which does
 * throw.
 */
package com.att.myworld.sl.shared.property;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.att.myworld.sl.shared.exception.ServiceRuntimeException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.junit.Test;

public class BasePropertiesHolderTest {

	@Test
	public void badAndMissingValuesLandInTheErrorList() {
		Properties props = new Properties();
		props.setProperty("int", " 5");
		props.setProperty("positive", "-3");
		props.setProperty("long", "x");
		props.setProperty("array", "1, 2,x,y");
		props.setProperty("booleans", "true, true");
		props.setProperty("bool", "TRUE");
		List<String> errors = new ArrayList<String>();

		// " 5" keeps its leading space and fails to parse, so 0 comes back and "int" is recorded;
		// a missing key with default "7" parses the default and records nothing.
		assertEquals(0, BasePropertiesHolder.getIntProperty(props, "int", null, errors));
		assertEquals(7, BasePropertiesHolder.getIntProperty(props, "absent", "7", errors));
		// A negative value is still returned, but it counts as an error.
		assertEquals(-3, BasePropertiesHolder.getPositiveIntProperty(props, "positive", null, errors));
		assertEquals(Long.valueOf(0), BasePropertiesHolder.getLongProperty(props, "long", null, errors));
		// Items are trimmed (" 2" gives 2); each bad item becomes 0, and the name is recorded
		// once, not once per item.
		assertArrayEquals(new int[] {1, 2, 0, 0}, BasePropertiesHolder.getIntArrayProperty(props, "array", null, errors));
		assertArrayEquals(new boolean[] {true, true}, BasePropertiesHolder.getBooleanArrayProperty(props, "booleans", null, errors));
		// Boolean parsing ignores case; below, a missing boolean without a default gives false and
		// a missing string gives null, and both are recorded.
		assertEquals(true, BasePropertiesHolder.getBooleanProperty(props, "bool", null, errors));
		assertFalse(BasePropertiesHolder.getBooleanProperty(props, "noBool", null, errors));
		assertNull(BasePropertiesHolder.getStringProperty(props, "noString", errors));

		// The list keeps call order and holds only failures: the defaulted "absent", "booleans"
		// and "bool" are not in it.
		assertEquals("[int, positive, long, array, noBool, noString]", errors.toString());
		assertEquals("Missing or invalid required properties:[int, positive, long, array, noBool, noString]",
				BasePropertiesHolder.getErrorMessageIfAny(errors));
		assertNull(BasePropertiesHolder.getErrorMessageIfAny(new ArrayList<String>()));
	}

	@Test
	public void unknownSourceThrows() {
		// A known source returns its value; an unknown one raises ServiceRuntimeException instead
		// of returning null.
		assertEquals("v", BasePropertiesHolder.getValueBySource(Collections.singletonMap("s", "v"), "s"));
		try {
			BasePropertiesHolder.getValueBySource(Collections.singletonMap("s", "v"), "other");
			fail();
		} catch (ServiceRuntimeException e) {
			assertEquals("Invalid sourceSystem in service-config.properties", e.getMessage());
		}
	}
}
