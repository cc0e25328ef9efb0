/*
 * Sets up the whole process. On creation it stores itself in a static field, starts push messaging
 * with debug logging, initializes the image loader with default settings, and creates one Volley
 * request queue exposed through a static getter. getInstance and getHttpQueues return null until
 * onCreate has run.
 */
package com.fenrorel.jyggjj;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MyApplication extends Application {
	private static final String TAG = "JPush";
	private static MyApplication myapp;
	public static ImageLoader imageLoader;
	public static RequestQueue queues;

	@Override
	public void onCreate() {
		Log.d(TAG, "[ExampleApplication] onCreate");
		myapp = this;
		super.onCreate();
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		// Push notifications are capped at the five most recent.
		JPushInterface.setLatestNotificationNumber(this, 5);

		ImageLoaderConfiguration config = ImageLoaderConfiguration
				.createDefault(this);
		ImageLoader.getInstance().init(config);

		queues = Volley.newRequestQueue(this);
	}

	public static MyApplication getInstance() {
		return myapp;
	}

	/** 设置ImageLoader */
	public void setImageLoader(String imgUrl, ImageView imgView,
			int displayImagesID, int errorImgID) {
		// Loading and empty-URL cases show the same resource, while failures show the separate
		// error image. RGB_565 uses two bytes per pixel instead of four.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(displayImagesID)
				.showImageForEmptyUri(displayImagesID)
				.showImageOnFail(errorImgID).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(imgUrl, imgView, options);
	}

	public static RequestQueue getHttpQueues() {
		return queues;
	}
}
