/*
 * Defines the contract for a feature attached to an ImageView that loads an image from a URL or an
 * IMImageViewConfig, shows placeholder and error images, and reports success, failure and progress
 * through three listener interfaces. Implementations receive listeners and placeholders through
 * setters and are then started by a setImageUrl call. pause, resume, restore and release control a
 * load that is running or finished.
 */
package com.alibaba.mobileim.fundamental.widget.image.feature.load;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.alibaba.mobileim.fundamental.widget.image.feature.AbsFeature;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class BaseImageLoadFeature extends AbsFeature<ImageView> {

	static {
		// Runs once when the class is first loaded, calling ReportUtil with a constant.
		ReportUtil.addClassCallTime(35185865);
	}

	/**
	 * 图片下载成功监听
	 */
	public interface LoadSuccListener {
        /**
         * @param view
         *            Bitmap图片显示的ImageView
         * @param url
         *            Bitmap图片下载地址
         * @param bitmap
         *            bitmap图片
         * @param isLoadedFromDisk
         *            是否是从本地缓存中得到的
		 * @param extras
		 *            扩展参数
         */
		void onSuccess(ImageView view, String url, Drawable bitmap, boolean isLoadedFromDisk, Object... extras);
	}

	/**
	 * 图片下载失败监听
	 */
	public interface LoadFailListener {
		/**
		 * @param view
		 *            Bitmap图片显示的ImageView
		 * @param url
		 *            Bitmap图片下载地址
		 * @param code
		 *            错误码
		 */
		void onFail(ImageView view, String url, int code);
	}

	/**
	 * 图片下载进度监听
	 */
	public interface LoadProgressListener {
		/**
		 * progress is passed as an int, and the implementation decides its range.
		 */
		void onProgress(ImageView image, String sourceUri, int progress);
	}
	
	public abstract void pause();
	/**
	 * 停止加载图片
	 */
	public abstract void pause(long pauseTime);
	public abstract void resume();
	public abstract void restore();
	
	public abstract void setFailListener(LoadFailListener listener);

	public abstract void setSuccessListener(LoadSuccListener listener);

	public abstract void setProgressListener(LoadProgressListener listener);

	/**
	 * 设置加载占位图
	 */
	public abstract void setPlaceHoldImageResId(int resId);

	/**
	 * 设置加载占位图
	 */
	public abstract void setPlaceHoldDrawable(Drawable placeHoldImage);

	/**
	 * 设置加载失败占位图
	 */
	public abstract void setErrorImageResId(int resId);

	/**
	 * 加载指定图片，不能为空
	 *
	 * @param uri
	 *            图片URi
	 */
	public abstract void setImageUrl(String uri);

	/**
	 * This variant carries the source URL together with the type, animation and size limits in one
	 * object, unlike the plain String variant.
	 */
	public abstract void setImageUrl(IMImageViewConfig config);

	public abstract void release();

	public abstract String getImageUrl();
}
