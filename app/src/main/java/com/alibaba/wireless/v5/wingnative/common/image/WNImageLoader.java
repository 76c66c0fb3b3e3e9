/*
 * Adapts the app's ImageService to the IWNImageLoader interface and offers a lazily created shared
 * instance through getInstance. The constructor fetches the service from ServiceManager once. The
 * bind and download methods then pass their arguments straight to that stored service.
 */
package com.alibaba.wireless.v5.wingnative.common.image;

import android.widget.ImageView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.v5.wingnative.common.image.protocol.IWNImageLoader;

public class WNImageLoader implements IWNImageLoader{
	
	/**
	 * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
	 * constructed instance.
	 */
	private static volatile WNImageLoader sInstance = null;
	private ImageService mImageService;
	public WNImageLoader(){
		mImageService = (ImageService) ServiceManager.get(ImageService.class);
	}
	
	public static WNImageLoader getInstance(){
		if(sInstance == null){
			synchronized (WNImageLoader.class) {
	            // This second check, made under the lock, stops two threads that both saw null
	            // from each creating an instance.
	            if(sInstance == null){
	            	sInstance = new WNImageLoader();
	            }
            }
		}
		return sInstance;
	}

	@Override
	public void ayncLoadImageWithUrl(ImageView imageView, String url){
	    mImageService.bindImage(imageView, url);
	}
	
	@Override
	public void ayncLoadImageWithUrlInRes(ImageView imageView, String url,
	    int placeholder, int errorImg) {
	}

	@Override
	public byte[] syncLoadImageWithUrl(final String imageUrl) {
		return mImageService.syncDownloadImageData(imageUrl);
	}

	@Override
	public void ayncLoadImageWithUrl(ImageView imageView, String url,
	    int width, int height) {
		mImageService.bindImage(imageView, url, width, height);		
	}

	@Override
	public void ayncLoadImageWithUrlInRes(ImageView imageView,
	    String url, int width, int height, int placeHolder, int errorImg) {
	}
}
