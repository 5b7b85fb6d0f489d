package com.example.eallnetwork.framework;

import java.util.Map;

/**
 * method: 4097 = GET (params as query), 4098 = POST (form body). params may be null.
 */
public interface NetworkFactory {
	int GET = 4097;

	void start(int method, String url, Map<String, String> params, SuccessfulCallback successfulCallback, FailCallback failCallback);
}
