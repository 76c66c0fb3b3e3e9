/*
 * Chooses and prepares the URL parser for one image URL. The lowercased host is mapped to a
 * canonical host through the config's host map, and that canonical host selects a detail whose
 * parse mode picks the parser class. Without a host or a matching detail, a DefaultUrlParser is
 * used. The parser's config, detail, URI parts and host are filled in before parseUrl runs,
 * because the parsers read them while parsing.
 */
package com.alibaba.wireless.image.quality;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.image.quality.ImageConfig.ImageConfigDetail;

public class ImageUrlParserFactory {

	private static String[] IMG_BANK_DAILY_HOST = new String[]{
			"test.img.china.alibaba.com",
			"test.i00.c.aliimg.com",
			"test.i01.c.aliimg.com",
			"test.i02.c.aliimg.com",
			"test.i03.c.aliimg.com",
			"test.i04.c.aliimg.com",
			"test.i05.c.aliimg.com",
			"test.i06.c.aliimg.com",
			};

	private static String IMG_BANK_DAILY_IP ="10.125.11.220";

	private static boolean bDaily;

	public static void setDaily(boolean daily)
	{
		bDaily = daily;
	}

	public static AbstractImageUrlParser getUrlPaser(ImageConfig strategyConfig, String imgUrl, int reqWidth, int reqHeight)
	{
		AbstractImageUrlParser paser = null;
		paser = new DefaultUrlParser();
		Uri uri = Uri.parse(imgUrl);
		if (uri != null && uri.getHost() != null) {
			String host = uri.getHost().toLowerCase();
			String virtualHost = strategyConfig.getHost2Host().get(host);
			// A host missing from the map, or mapped to an empty value, stands for itself.
			if (TextUtils.isEmpty(virtualHost))
			{
				virtualHost = host;
			}
			ImageConfigDetail detail = strategyConfig.getHost2Detail().get(virtualHost);

			// When bDaily is set and the host is listed, the host in the URL is replaced with
			// IMG_BANK_DAILY_IP and the URL is parsed again; the parser stays a DefaultUrlParser.
			if (bDaily && containHost(host, IMG_BANK_DAILY_HOST)) {
				imgUrl = imgUrl.replace(uri.getHost(), IMG_BANK_DAILY_IP);
				uri = Uri.parse(imgUrl);
			}
			else if (detail != null)
			{
				//gif 使用无模式解析
				if (imgUrl.endsWith(".gif")) {
					paser = new NoModeUrlParser();
				} else if (detail.getParseMode() == 1) {
					paser = new CDNUrlParser();
				} else if (detail.getParseMode() == 2) {
					paser = new ImageBankUrlParser();
				}

				// Mode 3 is checked after the other branches, so it forces a NoModeUrlParser even
				// for a GIF URL.
				if (detail.getParseMode() == 3)
				{
					paser = new NoModeUrlParser();
				}
			}
			paser.stragegyConfig = strategyConfig;
			paser.configDetail = detail;
			paser.encodedFragment = uri.getEncodedFragment();
			paser.encodedPath = uri.getEncodedPath();
			paser.encodedQuery = uri.getEncodedQuery();
			paser.virtualHost = virtualHost;
			paser.uri = uri;
			paser.setHost(host);
		}
		// For a URI without a host, parseUrl still runs, but on a DefaultUrlParser with none of
		// the fields above set.
		paser.parseUrl(uri, reqWidth, reqHeight);
		return paser;
	}

	private static boolean containHost(String host, String[] target)
	{
		for (String t : target)
		{
			if (TextUtils.equals(host, t))
			{
				return true;
			}
		}
		return false;
	}
}
