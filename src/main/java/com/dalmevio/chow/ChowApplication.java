/*
 * Runs process-wide setup at app start: it initialises the shared image loader with its default
 * configuration and calls ShareConfig.initRegistInfo(false) before any activity is created.
 */
package com.dalmevio.chow;

import android.app.Application;

import com.dalmevio.chow.util.ShareConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ChowApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		ShareConfig.initRegistInfo(false);
	}
}
