/*
 * Rewrites shop URLs on m.shop.app.example to the render.shop.app.example/store base, then
 * singularises page and module path segments and makes the scheme https; other URLs come back
 * untouched.
 */
package urls;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import util.strings.FileNameUtil;

public final class UrlRewriter {
	private static transient ISurgeon $surgeonFlag;

	// Maps shop URLs onto the render host, normalises path segments and forces https.
	public static String rewrite(String url) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1"))
			return (String) surgeon.surgeon$dispatch("1", new Object[]{url});
		final String rewritten;
		final boolean matched;
		// Both null and empty input throw NullPointerException.
		if (TextUtils.isEmpty(url))
			throw new NullPointerException("url is null");
		if (url.startsWith("http://m.shop.app.example")) {
			rewritten = FileNameUtil.appendFrom(url, 25, new StringBuilder("https://render.shop.app.example/store"));
			matched = true;
		} else if (url.startsWith("//m.shop.app.example")) {
			rewritten = FileNameUtil.appendFrom(url, 20, new StringBuilder("https://render.shop.app.example/store"));
			matched = true;
		} else if (url.startsWith("https://m.shop.app.example")) {
			rewritten = FileNameUtil.appendFrom(url, 26, new StringBuilder("https://render.shop.app.example/store"));
			matched = true;
		} else {
			rewritten = url;
			matched = false;
		}
		if (!matched)
			return url;
		String convertedUrl = rewritten;
		if (convertedUrl.contains("/pages/"))
			convertedUrl = convertedUrl.replace("/pages/", "/page/");
		if (convertedUrl.contains("/modules/")) {
			convertedUrl = convertedUrl.replace("/modules/", "/module/");
		}
		if (convertedUrl.startsWith("http:")) {
			convertedUrl = convertedUrl.replace("http:", "https:");
		}
		if (convertedUrl.startsWith("//")) {
			convertedUrl = "https:" + convertedUrl;
		}
		return convertedUrl;
	}
}
