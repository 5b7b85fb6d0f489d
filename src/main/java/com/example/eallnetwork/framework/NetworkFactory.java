package com.example.eallnetwork.framework;

import java.util.Map;

/**
 * method: GET (params as query) or POST (form body). params may be null.
 */
public interface NetworkFactory {
	int GET = 4097;
	int POST = 4098;

	void start(int method, String url, Map<String, String> params, SuccessfulCallback successfulCallback, FailCallback failCallback);
}
