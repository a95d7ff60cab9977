/*
 * STAND-IN for the Voltage SecureData toolkit (com.voltage.toolkit), which no package registry
 * serves. Only the members that VoltageHelper calls. See README.
 */
package com.voltage.toolkit;

public class ToolkitException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int errorCode;

	public ToolkitException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
