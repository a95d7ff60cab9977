/*
 * Checks that Encryptor turns text, including non-ASCII, into lower-case hex and back, and that
 * its command line prints either usage or a ciphertext.
 */
package com.att.myworld.sl.shared.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class EncryptorTest {

	@Test
	public void encryptThenDecryptReturnsInputAndLeavesOtherValuesAlone() throws Exception {
		Encryptor encryptor = Encryptor.getInstance();
		String encrypted = encryptor.encrypt("pässword");
		assertNotEquals("pässword", encrypted);
		assertTrue(encrypted.matches("[0-9a-f]+"));
		assertEquals("pässword", encryptor.decrypt(encrypted));
		// Values that are not ciphertext, such as odd-length "abc" or non-hex text, come back
		// unchanged.
		assertEquals("abc", encryptor.decrypt("abc"));
		assertEquals("plain-text", encryptor.decrypt("plain-text"));
	}

	@Test
	public void programPrintsUsageOrEncryptedValue() throws Exception {
		assertTrue(runMain().startsWith("Usage: java com.att.myworld.sl.shared.util.Encryptor <txt-to-be-encrypted>"));
		// Without arguments main prints usage; with one it prints the ciphertext, and the same
		// input gives the same output every run.
		assertEquals("7f4d4f59272c3b2f", runMain("changeit").trim());
	}

	private static String runMain(String... args) {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// System.out is swapped for a buffer and restored in finally, so a failing main does not
		// leave later output captured.
		System.setOut(new PrintStream(buffer));
		try {
			Encryptor.main(args);
		} finally {
			System.setOut(out);
		}
		return buffer.toString();
	}
}
