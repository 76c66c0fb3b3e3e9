/*
 * Image-loading operations used by the module: showing remote or local images in an ImageView with
 * optional options, getting thumbnail Uris for images or videos by their id and a size, and
 * loading a bitmap as an RxJava Single the caller subscribes to.
 */
package com.taobao.taopai.common;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.taobao.taopai.business.image.adaptive.image.ImageOptions;

import io.reactivex.Single;

public interface ITPImageAdapter {

	/**
	 * 加载网络图
	 */
	void setImage(ImageView targetView, String path, ImageOptions imageOptions);

	void setImage(String path, ImageView imageView, Options options);

	/**
	 * 加载本地图
	 */
	void setImagePath(ImageView imageView, String path);

	void setImage(String path, ImageView imageView);

	void setImageOptions(ImageView imageView, ImageOptions displayImageOptions);

	void setImageResource(ImageView imageView, int resId);

	Uri getImageThumbnailUri(Context context, long origId, int size);

	Uri getVideoThumbnailUri(Context context, long origId, int size);

	Single<BitmapDrawable> getImageBitmap(String url, ImageOptions options);
}
