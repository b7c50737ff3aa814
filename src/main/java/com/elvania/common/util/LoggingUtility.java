/*
 * Logs the caller's text and the exception's message at SEVERE level, without the stack trace.
 */
package com.elvania.common.util;

import java.util.logging.Logger;

public class LoggingUtility {
	
	private static final Logger logger = Logger.getLogger(LoggingUtility.class.getName());
	
	public static void logErrorWithoutStack(Exception e, String message) {
		logger.severe(message + " : " + e.getMessage());
	}
}
