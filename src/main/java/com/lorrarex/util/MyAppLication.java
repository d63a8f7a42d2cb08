package com.lorrarex.util;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: keeps the open activities so that they can all be closed at once, and
 * initialises the image loader.
 */
public class MyAppLication extends Application {
	private static MyAppLication instance;
	private List<Activity> activities = new ArrayList<Activity>();

	public static MyAppLication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * Finishes every kept activity and forgets them.
	 */
	public void exitActivity() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}
}
