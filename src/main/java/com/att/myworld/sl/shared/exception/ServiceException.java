package com.att.myworld.sl.shared.exception;

/**
 * Checked exception that a properties helper may throw while creating its holder.
 */
public class ServiceException extends Exception {

	/**
	 * Serial UID 
	 */
	private static final long serialVersionUID = 1L;
}
