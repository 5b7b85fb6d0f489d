/*
 * Receives a reply either as text or as a stream with its length.
 */
package com.example.eallnetwork.framework;

import java.io.InputStream;

public interface SuccessfulCallback {
	void success(String str);

	void success(InputStream ism, long contentLength);
}
