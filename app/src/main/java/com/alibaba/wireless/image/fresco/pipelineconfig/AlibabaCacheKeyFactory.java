/*
 * Provides one lazily created, shared DefaultCacheKeyFactory subclass that adds no behaviour. The
 * protected constructor still allows subclasses.
 */
package com.alibaba.wireless.image.fresco.pipelineconfig;

import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;

public class AlibabaCacheKeyFactory extends DefaultCacheKeyFactory{

	private static AlibabaCacheKeyFactory sInstance = null;
	
	protected AlibabaCacheKeyFactory() {
	}

	public synchronized static AlibabaCacheKeyFactory getInstance(){
		if(sInstance == null){
			sInstance = new AlibabaCacheKeyFactory();
		}
		return sInstance;
	}
}
