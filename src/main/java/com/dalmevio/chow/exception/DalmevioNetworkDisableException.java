package com.dalmevio.chow.exception;

/**
 * A request could not be started (no network).
 */
public class DalmevioNetworkDisableException extends RuntimeException {
}
