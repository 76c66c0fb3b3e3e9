/*
 * Rebuilds image URLs whose file name holds a size segment before the extension. parseUrl splits
 * the URL into a stem, an extension and a width and height. decideUrl then asks
 * ImageStrategyDecider for a sized URL, or falls back to the original URL with its host swapped.
 * configDetail must be set before parseUrl runs, because parseUrl reads the abbreviation map from
 * it.
 */
package com.alibaba.wireless.image.quality;

import android.net.Uri;

import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.tao.util.ImageStrategyDecider;

public class ImageBankUrlParser extends AbstractImageUrlParser {

	@Override
	public void parseUrl(Uri uri, int reqWidth, int reqHeight)
	{
		originUrl = getRealUrlExcludeWebp(uri);
		ext = originUrl.substring(originUrl.lastIndexOf(".") + 1);
		if (matchImgSuffix(ext))
		{
			// These are defaults for when no width was requested; a size parsed from the name
			// below replaces them.
			if (reqWidth == 0) {
				width = 480;
				height = 10000;
			}

			int endPos = originUrl.lastIndexOf(".");
			if (endPos <= 0) {
				// invalid url, do nothing
			}
			else {
				String withoutExt = originUrl.substring(0, endPos);
				int sizeBegin = withoutExt.lastIndexOf(".");
				if (sizeBegin <= 0) {
					// invalid url, do nothing
				}
				else {
					// For example, ".../pic.200x300.jpg" gives the stem ".../pic" and the size
					// "200x300". With no requested size that makes width 200 and height 300; a
					// positive requested width or height replaces the parsed value.
					baseurl = withoutExt.substring(0, sizeBegin);
					String sizeStr = withoutExt.substring(sizeBegin + 1);
					String parseArray[] = sizeStr.split("x");
					// A single token such as "m" is looked up in the detail's abbreviation map and
					// turned into a square pair, so with ImageDBMgr's map "m" becomes
					// ["120","120"].
					parseArray = getSpecialSize(parseArray);
					if (isDigit(parseArray))
					{
						width = reqWidth > 0 ? reqWidth : Integer.parseInt(parseArray[0]);
						height = reqHeight > 0 ? reqHeight : Integer.parseInt(parseArray[1]);
					}
					else {
						// 对于非标准的文件，不对其进行裁剪
						baseurl = withoutExt;
						width = reqWidth;
						height = reqHeight;
					}
				}
			}
		}

		// If no stem was parsed, the full URI is kept; otherwise the extension is put back on,
		// giving ".../pic.jpg".
		if (baseurl == null) {
			baseurl = uri.toString();
		}
		else {
			baseurl = new StringBuilder(baseurl).append(".").append(ext).toString();
		}
	}

	private String[] getSpecialSize(String[] size)
	{
		if (size != null && size.length == 1)
		{
			Integer s = configDetail.getAbbr().get(size[0]);
			if (s != null)
			{
				size = new String[2];
				size[0] = s.toString();
				size[1] = s.toString();
			}
		}
		return size;
	}

	@Override
	public String decideUrl(boolean bEnableWebp, int qualityStrategy) {
		return decideUrl(bEnableWebp, qualityStrategy, null);
	}

	@Override
	public String decideUrl(boolean bEnableWebp, int qualityStrategy, ImageStrategyConfig imgConfig) {

		if (isExcludePath())
		{
			return uri.toString();
		}

		String url = baseurl;
		if (width != 0 && height != 0)
		{
			// The host-swapped stem is also written back into baseurl, so a later call starts from
			// the swapped host.
			url = baseurl = replaceHost(url);
			if (matchImgSuffix(ext))
			{
				url = ImageStrategyDecider.decideUrl(url, width, height, imgConfig);
			}
		}
		else
		{
			// With no size, the original URL is used, and "_.webp" is appended only when webp is
			// enabled and the extension is a known image suffix.
			if (bEnableWebp == false || matchImgSuffix(ext) == false)
			{
				url = replaceHost(originUrl);
			}
			else
			{
				url = replaceHost(originUrl + "_.webp");
			}
		}

		return url;
	}

	private boolean isDigit(String[] parseArray)
	{
		if (parseArray == null || parseArray.length < 2)
		{
			return false;
		}

		return isDigit(parseArray[0]) && isDigit(parseArray[1]);
	}

	private boolean isDigit(String input)
	{
		int len = input.length();
		// An empty part, as split gives for "x300", is rejected, so Integer.parseInt never
		// receives "".
		if (len == 0)
		{
			return false;
		}
		while (--len >= 0)
		{
			if (!Character.isDigit(input.charAt(len)))
			{
				return false;
			}
		}
		return true;
	}

}
