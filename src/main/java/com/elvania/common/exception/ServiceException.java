/*
 * Checked exception that carries no message or cause.
 */
package com.elvania.common.exception;

public class ServiceException extends Exception {
}
