/*
 * Keeps the full URI and only swaps its host through replaceHost on each decideUrl call, ignoring
 * the webp flag, quality strategy and config arguments.
 */
package com.alibaba.wireless.image.quality;

import android.net.Uri;

import com.taobao.tao.image.ImageStrategyConfig;

public class NoModeUrlParser extends AbstractImageUrlParser {

	@Override
	public void parseUrl(Uri uri, int reqWidth, int reqHeight) {
		baseurl = uri.toString();
	}

	@Override
	public String decideUrl(boolean bEnableWebp, int qualityStrategy) {
		return replaceHost(baseurl);
	}

	@Override
	public String decideUrl(boolean bEnableWebp, int qualityStrategy, ImageStrategyConfig imgConfig) {
		return replaceHost(baseurl);
	}

}
