/*
 * Checks how ServiceErr builds its error code and message, and which errors count as warnings,
 * either by their own system and code or through a cause.
 */
package com.att.myworld.sl.shared.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class ServiceErrTest {

	@Test
	public void composesErrorCodeAndMessage() {
		ServiceErr err = new ServiceErr("QP", SeverityType.E, "5033", "quota");
		// The code joins system, severity letter, "_" and code, so "QP", E and "5033" give
		// "QPE_5033"; the message then adds ":" and the description.
		assertEquals("QPE_5033", err.getErrorCode());
		assertEquals("QPE_5033:quota", err.getMessage());
	}

	@Test
	public void isWarnByDirectRuleOrFirstCauseOnly() {
		assertTrue(new ServiceErr("QP", SeverityType.E, "5033", "d").isWarn());
		assertTrue(new ServiceErr("csi", SeverityType.E, "3001", "d").isWarn());
		ServiceErr pamCause = new ServiceErr("PAM", SeverityType.E, "PAM-DataNotFound-1", "d");
		ServiceErr other = new ServiceErr("X", SeverityType.E, "1", "d");
		assertTrue(new ServiceErr("X", SeverityType.E, "1", "d", pamCause).isWarn());
		assertFalse(other.isWarn());
		// With causes [other, pamCause] the result is false, so only the first cause is checked; a
		// null cause is not a warning.
		assertFalse(new ServiceErr("X", SeverityType.E, "1", "d", Arrays.asList(other, pamCause)).isWarn());
		assertFalse(new ServiceErr("X", SeverityType.E, "1", "d", (ServiceErr) null).isWarn());
	}
}
