package com.att.myworld.sl.shared.exception;

/**
 * Severity type
 */
public enum SeverityType {
	
	/**
	 * Error
	 */
	E,
	
	/**
	 * Constant names are written into composed error codes, so renaming one changes those codes.
	 */
	F,
	
	/**
	 * Warning
	 */
	W
}
