package com.att.myworld.sl.shared.exception;

/**
 * Unchecked exception for configuration that cannot be used, e.g. properties not loaded.
 */
public class ServiceRuntimeException extends RuntimeException {

	/**
	 * Serial UID 
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor of Service Runtime Exception
	 * @param message
	 */
	public ServiceRuntimeException(String message) {
		super(message);
	}
}
