/*
 * Receives the message that describes why a request failed.
 */
package com.example.eallnetwork.framework;

public interface FailCallback {
	void fail(String message);
}
