package com.yaming.httpclient.exception;

/**
 * Thrown by a callback's parse when an answer cannot be turned into its result.
 */
public class AppPaserException extends Exception {
}
