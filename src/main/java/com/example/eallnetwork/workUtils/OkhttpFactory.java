/*
 * Sends requests through one shared OkHttpClient. start turns params into query parameters for
 * GET, or into a form body sent as POST for any other method value. upload sends params and files
 * as a multipart form, and both hand the request to enqueue. Every outcome reaches the caller
 * through a runnable posted to the main looper, so callbacks run on the main thread and either
 * callback may be null. Only the text form of success is delivered.
 */
package com.example.eallnetwork.workUtils;

import android.os.Handler;
import android.os.Looper;

import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * NetworkFactory over OkHttp. Requests run asynchronously; both callbacks are posted to the main
 * thread. A transport failure or a non-2xx status calls fail(message).
 */
public class OkhttpFactory implements NetworkFactory {
	/**
	 * Created on first use. getInstance is synchronized, so concurrent first calls share one
	 * instance and therefore one client.
	 */
	private static OkhttpFactory instance;
	private final OkHttpClient client = new OkHttpClient();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static synchronized OkhttpFactory getInstance() {
		if (instance == null) {
			instance = new OkhttpFactory();
		}
		return instance;
	}

	@Override
	public void start(int method, String url, Map<String, String> params, SuccessfulCallback successfulCallback, FailCallback failCallback) {
		// HttpUrl.parse returns null for text it cannot read as an http or https url, such as one
		// without a scheme. That case and a null url both fail through the callback without
		// sending a request.
		HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
		if (httpUrl == null) {
			postFail(failCallback, "bad url: " + url);
			return;
		}
		Request request;
		if (method == GET) {
			HttpUrl.Builder builder = httpUrl.newBuilder();
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					builder.addQueryParameter(entry.getKey(), valueOf(entry.getValue()));
				}
			}
			request = new Request.Builder().url(builder.build()).get().build();
		} else {
			FormBody.Builder body = new FormBody.Builder();
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					body.add(entry.getKey(), valueOf(entry.getValue()));
				}
			}
			request = new Request.Builder().url(httpUrl).post(body.build()).build();
		}
		enqueue(request, successfulCallback, failCallback);
	}

	/**
	 * Multipart POST: each param as a text part, each file as a part named by its map key.
	 */
	public void upload(String url, Map<String, String> params, Map<String, File[]> files, SuccessfulCallback successfulCallback, FailCallback failCallback) {
		HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
		if (httpUrl == null) {
			postFail(failCallback, "bad url: " + url);
			return;
		}
		MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				body.addFormDataPart(entry.getKey(), valueOf(entry.getValue()));
			}
		}
		if (files != null) {
			MediaType type = MediaType.parse("application/octet-stream");
			for (Map.Entry<String, File[]> entry : files.entrySet()) {
				// A key mapped to null adds no parts. A key with several files adds one part per
				// file under the same field name.
				if (entry.getValue() == null) {
					continue;
				}
				for (File file : entry.getValue()) {
					body.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(type, file));
				}
			}
		}
		Request request = new Request.Builder().url(httpUrl).post(body.build()).build();
		enqueue(request, successfulCallback, failCallback);
	}

	private void enqueue(Request request, final SuccessfulCallback successfulCallback, final FailCallback failCallback) {
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				postFail(failCallback, e.getMessage());
			}

			@Override
			public void onResponse(Call call, Response response) {
				try {
					// A 404 reply, for instance, fails with "404" followed by the status message,
					// and its body is not read.
					if (!response.isSuccessful()) {
						postFail(failCallback, response.code() + " " + response.message());
						return;
					}
					// The body is read here on the call's thread because finally closes the
					// response before the posted runnable runs.
					final String body = response.body().string();
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (successfulCallback != null) {
								successfulCallback.success(body);
							}
						}
					});
				} catch (IOException e) {
					postFail(failCallback, e.getMessage());
				} finally {
					// Runs on every path, including the early return for a failed status.
					response.close();
				}
			}
		});
	}

	private void postFail(final FailCallback failCallback, final String message) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (failCallback != null) {
					failCallback.fail(message);
				}
			}
		});
	}

	private static String valueOf(String value) {
		return value == null ? "" : value;
	}
}
