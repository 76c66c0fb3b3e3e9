package com.taobao.weapp.adapter;

import android.view.View;
import android.widget.ImageView;

/**
 * Host-side image loader; the two set methods report through their boolean result whether the load
 * was taken on.
 */
public interface WeAppImageDownloadAdapter {
	
    /**
     * 设置组件背景图
     * @param url
     */
    boolean setBackgroundDrawable(String url, final View view, final View parentView, final WeAppImageQuality quality);
	
	/**
	 * 设置ImageView
	 * @param url 地址
	 * @param view 要设置的图片
	 * @param parent 父View
	 * @param quality 图片质量
	 * @param width 期望宽度
	 * @param height 期望高度
	 */
	boolean setImageDrawable(String url, final ImageView view, final View parent,
			final WeAppImageQuality quality, int width, int height);
	
	/**
	 * 图片加载模块销毁
	 */
	void destroy();
	
	/**
	 * 回收
	 */
	void recycle();

	/**
	 * 通知图片加载模块暂停加载
	 */
	void pauseImageDownload();

	/**
	 * 通知图片加载模块恢复加载
	 */
	void resumeImageDownload();
}
