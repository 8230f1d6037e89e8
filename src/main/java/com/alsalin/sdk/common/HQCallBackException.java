/*
 * Checked exception that carries only a message string, with no cause.
 */
package com.alsalin.sdk.common;

public class HQCallBackException extends Exception {

	public HQCallBackException(String message) {
		super(message);
	}

}
