/*
 * Keeps the incoming URI as text and hands it back unchanged from both decideUrl overloads,
 * ignoring the webp flag, quality strategy and config arguments.
 */
package com.alibaba.wireless.image.quality;

import android.net.Uri;

import com.taobao.tao.image.ImageStrategyConfig;

public class DefaultUrlParser extends AbstractImageUrlParser{

	public DefaultUrlParser(){
		
	}
	
	@Override
	public void parseUrl(Uri uri, int reqWidth, int reqHeight)
	{
		baseurl = uri.toString();
	}
	
	@Override
	public String decideUrl(boolean bEnableWebp, int qualityStrategy) {
		return baseurl;
	}

	@Override
	public String decideUrl(boolean bEnableWebp, int qualityStrategy, ImageStrategyConfig imgConfig) {
		return baseurl;
	}

}
