/*
 * Checked exception whose constructor takes the cause first, then the message.
 */
package com.elvania.common.exception;

public class ApplicationException extends Exception {
	
	public ApplicationException(Throwable cause, String message) {
		super(message, cause);
	}
}
