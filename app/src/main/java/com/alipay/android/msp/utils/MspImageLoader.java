/*
 * Shows remote images in ImageViews using an in-memory cache and one background download per view.
 * displayImage records the URL each view currently wants and uses a cached bitmap if one exists.
 * Otherwise it shows the placeholder and starts a download through TaskHelper. The download rounds
 * the bitmap and caches it, then posts it to the UI thread only if the view still wants that URL,
 * so a reused view does not show a stale image. Pending futures are tracked per view, and a new
 * request cancels the older one.
 */
package com.alipay.android.msp.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.wireless.belrevia.Dog;
import com.alipay.android.msp.framework.taskscheduler.TaskHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class MspImageLoader {
	/**
	 * Keyed by URL. When it reaches 32 entries it is emptied entirely instead of evicting single
	 * items.
	 */
	private Map<String, Bitmap> imgCache;
	private Map<ImageView, Future<Boolean>> downloadTasks;
	/**
	 * Weak keys let views be garbage-collected; each value is the latest URL requested for that
	 * view.
	 */
	private Map<ImageView, String> imageUrls;
	private static final int MAX_TASK_SIZE = 64;  //最大任务数
	private static final int MAX_CACHE_SIZE = 32;  //最大缓存数

	static {
		Dog.watch(311, "com.alipay.android.app:minipaysdk");
	}

	public MspImageLoader(){
		this.imgCache = Collections.synchronizedMap(new HashMap<String, Bitmap>()); //内存缓存
		this.downloadTasks = Collections.synchronizedMap(new HashMap<ImageView, Future<Boolean>>());
		this.imageUrls = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	}

	public void displayImage(ImageView imageView, String url, int defaultResource) {
		try {
			// Recorded before the cache check, so an older pending download for this view will not
			// overwrite the new image.
			imageUrls.put(imageView, url);
			Bitmap bitmap = null;
			bitmap = imgCache.get(url);
			if (bitmap != null) {
				LogUtil.record(8, "Settings:Deduct:Cache", "imageLoader using cache");
				imageView.setImageBitmap(bitmap);
				return;
			} else {
				imageView.setImageResource(defaultResource);
			}
			// An empty URL keeps the placeholder and starts no download.
			if(!TextUtils.isEmpty(url)){
				asyncDownloadImage(url,imageView);
			}
		} catch (Throwable e) {
			LogUtil.printExceptionStackTrace(e);
		}
	}

	private void asyncDownloadImage(final String url,final ImageView imageView){
		clearIfTooManyTask();

		// Keeps one download per view: the previous task is cancelled with interruption and
		// removed from the map.
		Future<Boolean> prevTask = downloadTasks.get(imageView);
		if( prevTask != null){
			prevTask.cancel(true);
			downloadTasks.remove(imageView);
		}

		Future<Boolean> downloadTask = TaskHelper.submitTask(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				try {
					LogUtil.record(8, "Settings:Deduct:Download", "imageLoader download begin");
					Bitmap bitmap = BitmapUtil.getHttpBitmap(url);
					if (bitmap != null) {
						// Rounds the corners by passing 12 to getRoundedBitmap.
						bitmap = BitmapUtil.getRoundedBitmap(bitmap, 12);
					}

					//下载后存到内存缓存
					if (imgCache.size() >= MAX_CACHE_SIZE) {
						imgCache.clear();
					}
					imgCache.put(url, bitmap);

					final Bitmap bmp = bitmap;
					Activity activity = (Activity) imageView.getContext();
					// Nothing is posted to an activity that is already finishing.
					if( activity != null && !activity.isFinishing()) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Checks the view's URL when the Runnable runs on the UI thread,
								// not when the download started.
								if (bmp != null && TextUtils.equals(url, imageUrls.get(imageView))) {
									imageView.setImageBitmap(bmp);
								}
							}
						});
					}
				} catch (Throwable t) {
					LogUtil.printExceptionStackTrace(t);
				}
				// Also reached after a caught exception, so the view's entry is released either
				// way.
				downloadTasks.remove(imageView);
				return true;
			}
		});
		downloadTasks.put(imageView, downloadTask);
	}


	private void clearIfTooManyTask(){
		//清除无效的线程， 避免当前页面用不着的图片也加载
		if (downloadTasks.size() > MAX_TASK_SIZE) {
			LogUtil.record(15, "Settings:Deduct", "DeductList accumulate too many tasks");
			final Collection<Future<Boolean>> futures = new ArrayList<Future<Boolean>>(downloadTasks.values());
			downloadTasks.clear();

			for(Future<Boolean> future : futures){
				try{
					future.cancel(true);
				}catch(Throwable t){
					LogUtil.printExceptionStackTrace(t);
				}
			}
		}
	}
}
