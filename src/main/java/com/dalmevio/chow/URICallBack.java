package com.dalmevio.chow;

/**
 * Reloads the current page with a new uri and/or uri_param (the "reload" action).
 */
public interface URICallBack {
	void call(String uri, String uri_params);
}
