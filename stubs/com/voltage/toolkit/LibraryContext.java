/*
 * STAND-IN for the Voltage SecureData toolkit (com.voltage.toolkit), which no package registry
 * serves. Only the members that VoltageHelper calls. The real context talks to a key server and
 * keeps a key cache; this one contacts nothing, so the key server URL, key cache folder and trust
 * store are accepted and not used. Base64 is real, through java.util.Base64. See README.
 */
package com.voltage.toolkit;

import java.util.Base64;

public class LibraryContext {

	public static final long MODE_PROTECT = 1L;
	public static final long MODE_ACCESS = 2L;
	/** java.util.Base64's basic encoder never breaks lines, so this is the only mode. */
	public static final int BASE64_NO_NEW_LINE = 1;

	private static final int FPE_FORMAT_CUSTOM = 100;

	public LibraryContext(long flags, long reserved, String keyServerURL, String keyCacheDir,
			String policyURL, String trustStorePath) throws ToolkitException {
	}

	public static int getFPE_FORMAT_CUSTOM() {
		return FPE_FORMAT_CUSTOM;
	}

	public byte[] Base64Encode(int flags, byte[] data) {
		return Base64.getEncoder().encode(data);
	}

	public byte[] Base64Decode(int flags, byte[] data) {
		return Base64.getDecoder().decode(data);
	}
}
