/*
 * STAND-IN for the Voltage SecureData toolkit (com.voltage.toolkit), which no package registry
 * serves. Only the members that VoltageHelper calls. See README.
 *
 * Real, reversible, keyed work, but NOT format-preserving and NOT length-preserving: each UTF-8
 * byte is XORed with a key byte (SHA-256 of the identity, cycled) and written as two letters
 * 'a' to 'p'. So the output always ends in a lower-case letter, which VoltageHelper's rules read
 * as encrypted, and different identities give different results. Not secure.
 */
package com.voltage.toolkit;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FPE {

	private final byte[] key;

	public FPE(LibraryContext context, int flags, String identity, int format, String formatSpec,
			String authMethod, String authInfo, int mode) throws ToolkitException {
		if (identity == null) {
			throw new ToolkitException(8, "VT_ERROR_NULL_ARG: identity");
		}
		try {
			key = MessageDigest.getInstance("SHA-256").digest(identity.getBytes(StandardCharsets.UTF_8));
		} catch (NoSuchAlgorithmException e) {
			throw new ToolkitException(2, e.getMessage());
		}
	}

	public String Protect(String data) throws ToolkitException {
		byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
			int c = (bytes[i] ^ key[i % key.length]) & 0xFF;
			sb.append((char) ('a' + (c >>> 4))).append((char) ('a' + (c & 0x0F)));
		}
		return sb.toString();
	}

	public String Access(String data) throws ToolkitException {
		if (data.length() % 2 != 0) {
			throw new ToolkitException(17, "VT_ERROR_INVALID_INPUT");
		}
		byte[] bytes = new byte[data.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			int hi = data.charAt(2 * i) - 'a';
			int lo = data.charAt(2 * i + 1) - 'a';
			if (hi < 0 || hi > 15 || lo < 0 || lo > 15) {
				throw new ToolkitException(17, "VT_ERROR_INVALID_INPUT");
			}
			bytes[i] = (byte) (((hi << 4) | lo) ^ key[i % key.length]);
		}
		return new String(bytes, StandardCharsets.UTF_8);
	}

	/** The real object frees native memory here; this one holds none. */
	public void delete() {
	}
}
