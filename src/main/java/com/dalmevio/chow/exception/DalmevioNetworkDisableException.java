package com.dalmevio.chow.exception;

/**
 * A request could not be started (no network).
 */
public class DalmevioNetworkDisableException extends RuntimeException {
	public DalmevioNetworkDisableException() {
		super();
	}

	public DalmevioNetworkDisableException(String message) {
		super(message);
	}
}
