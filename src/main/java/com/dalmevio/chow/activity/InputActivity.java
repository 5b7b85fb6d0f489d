package com.dalmevio.chow.activity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Not an Activity: the form values of a detail page, created with new. Widgets put their values
 * (putUrl) and picked files (putFiles) by widget id; a post sends getAllUrlMap() and uploads
 * getAllFileMap().
 */
public class InputActivity {
	/** Output path of the last camera shot. */
	public String mImagePath;
	private Map<String, String> urlMap = new HashMap<String, String>();
	private Map<String, File[]> fileMap = new HashMap<String, File[]>();

	public void putUrl(String id, String value) {
		urlMap.put(id, value);
	}

	public void putFiles(String id, File[] files) {
		fileMap.put(id, files);
	}

	public Map<String, String> getAllUrlMap() {
		return urlMap;
	}

	public Map<String, File[]> getAllFileMap() {
		return fileMap;
	}
}
