/*
 * Contract for loading images. The asynchronous calls put a URL's image into an ImageView,
 * optionally limited by width and height or given placeholder and error resources. One call
 * returns the raw bytes synchronously.
 */
package com.alibaba.wireless.v5.wingnative.common.image.protocol;

import android.widget.ImageView;

public interface IWNImageLoader {
	public void ayncLoadImageWithUrl(ImageView imageView,String url);
	
	public void ayncLoadImageWithUrlInRes(ImageView imageView,String url,int placeholder,int errorImg);
	
	public void ayncLoadImageWithUrlInRes(ImageView imageView,String url,int width,int height,int placeHolder,int errorImg);
	
	/**
	 * 加载限宽限高的图
	 */
	public void ayncLoadImageWithUrl(ImageView imageView,String url,int width,int height);
	
	public byte[] syncLoadImageWithUrl(final String imageUrl);

}
