/*
 * Helpers for the spm tracking value: reading it from a URL's query, setting it in a URL, and
 * replacing the last segments of a dotted spm string. BannerComponent uses getSpmInUrl to find the
 * spm of a card's link. Each method first lets $surgeonFlag handle its id through surgeon$dispatch
 * when InstrumentAPI.support says so.
 */
package com.alibaba.wireless.category.component.banner;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.Set;

public class SpmUtil {
	private static transient ISurgeon $surgeonFlag;

	public static String appendUriQuery(final String url, final String spm) {
		if (InstrumentAPI.support($surgeonFlag, "1")) {
			return (String) $surgeonFlag.surgeon$dispatch("1",new Object[]{url, spm});
		}
		// An empty url or spm returns url unchanged.
		if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(spm)) {
			Uri uri = Uri.parse(url);
			// contains is true when the URL has no spm parameter; in that case spm is simply
			// appended.
			boolean contains = uri.getQueryParameter("spm") == null;
			if (contains) {
				return uri.buildUpon().appendQueryParameter("spm", spm).build().toString();
			}
			// When spm is already present, the query is rebuilt name by name with the new spm in
			// place; a name that appears more than once keeps only its first value, since
			// getQueryParameter returns the first.
			Set<String> queryNames = uri.getQueryParameterNames();
			Uri.Builder builder = uri.buildUpon().clearQuery();
			for (String queryName : queryNames) {
				if ("spm".equals(queryName)) {
					builder.appendQueryParameter(queryName, spm);
				} else {
					builder.appendQueryParameter(queryName, uri.getQueryParameter(queryName));
				}
			}
			return builder.build().toString();
		}
		return url;
	}

	public static String appendSpmD(String spm, String spmD) {
		if (InstrumentAPI.support($surgeonFlag, "2")) {
			return (String) $surgeonFlag.surgeon$dispatch("2",new Object[]{spm, spmD});
		}
		if (TextUtils.isEmpty(spm) || TextUtils.isEmpty(spmD)) {
			return spm;
		}
		// Example: spm "a.b.c.d" with spmD "x" gives "a.b.c.x"; a spm made only of dots splits to
		// an empty array and gives "".
		return appendSpmD(spm.split("\\."), "", spmD);
	}

	public static String appendSpmD(String[] spms, String c, String spmD) {
		if (InstrumentAPI.support($surgeonFlag, "3")) {
			return (String) $surgeonFlag.surgeon$dispatch("3",new Object[]{spms, c, spmD});
		}
		if (spms == null) {
			return "";
		}
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < spms.length; i++) {
			// The last segment becomes spmD and the one before it becomes c when each is
			// non-empty; for example, ["a","b","c","d"] with c "y" and spmD "x" gives "a.b.y.x".
			// With a single segment only spmD applies, since the last-segment check runs first.
			if (i == spms.length - 1 && !TextUtils.isEmpty(spmD)) {
				stringBuilder.append(spmD);
			} else if (i == spms.length - 2 && !TextUtils.isEmpty(c)) {
				stringBuilder.append(c);
			} else {
				stringBuilder.append(spms[i]);
			}
			if (i != spms.length - 1) {
				stringBuilder.append(".");
			}
		}
		return stringBuilder.toString();
	}

	public static String getSpmInUrl(String linkUrl) {
		if (InstrumentAPI.support($surgeonFlag, "4")) {
			return (String) $surgeonFlag.surgeon$dispatch("4",new Object[]{linkUrl});
		}
		// Returns null for an empty link or for one without an spm query parameter.
		if (TextUtils.isEmpty(linkUrl)) {
			return null;
		}
		Uri uri = Uri.parse(linkUrl);
		if (!TextUtils.isEmpty(linkUrl)) {
			return uri.getQueryParameter("spm");
		}
		return null;
	}

}
