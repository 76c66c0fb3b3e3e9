/*
 * Helpers that carry navigation state inside an Intent and work on URL strings. The extras
 * "nav_count", "nav_redirect_count" and "nav_chain" hold a hop counter, a redirect counter and the
 * list of visited URLs. The increment, append and clear methods update them. cleanNavExtras strips
 * them before appendExtrasToUrl turns the remaining string extras into a query string. Other
 * methods move query parameters between URLs and intents, and compare URLs loosely through
 * UrlTemplate. Each method that checks $surgeonFlag lets the hook handle the call by its id first.
 */
package com.alibaba.wireless.nav.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.ArrayList;
import java.util.Map;

import urlparams.UrlParamParser;

public final class NavIntentUtil {
	private static transient ISurgeon $surgeonFlag;

	/**
	 * 页面参数
	 * key = value&key1=value1
	 * @param uri Uri
	 * @param intent Intent
	 */
	public static String appendExtrasToUrl(Uri uri, Intent intent) {
		ISurgeon $surgeonFlag = NavIntentUtil.$surgeonFlag;
		if (InstrumentAPI.support($surgeonFlag, "1")) {
			return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{uri, intent});
		}
		// This runs before the extras are read, so the bookkeeping extras never reach the URL; it
		// also removes them from the caller's intent for good.
		cleanNavExtras(intent);
		Bundle extras = intent.getExtras();
		if (extras == null || extras.isEmpty()) {
			return uri.toString();
		}
		String originalUrl;
		String urlParams;
		int len;
		StringBuilder sb = new StringBuilder();
		// Only String values are appended, unescaped, in the Bundle's key order. For example,
		// extras {a:"1", b:2, c:"x"} give "a=1&c=x&"; "URL" and "nav_url" are always left out.
		for (String key : extras.keySet()) {
			if ("URL".equals(key) || "nav_url".equals(key)) {
				continue;
			}
			Object value = extras.get(key);
			if (value instanceof String) {
				// key=value
				sb.append(key).append("=").append((String) value)
						.append("&");
			}
		}

		// 是否需要去除最后一个&
		urlParams = sb.toString();
		len = urlParams.length();
		// A non-empty builder always ends with "&", which is cut here, e.g. "a=1&c=x&" becomes
		// "a=1&c=x".
		if (len > 1) {
			urlParams = urlParams.substring(0, len - 1);
		}

		if (TextUtils.isEmpty(urlParams)) {
			return uri.toString();
		}
		originalUrl = uri.toString();

		return originalUrl.contains("?") ? originalUrl + "&" + urlParams
										 : originalUrl + "?" + urlParams;
	}

	private static void cleanNavExtras(Intent intent) {
		ISurgeon $surgeonFlag = NavIntentUtil.$surgeonFlag;
		if (InstrumentAPI.support($surgeonFlag, "12")) {
			$surgeonFlag.surgeon$dispatch("12", new Object[]{intent});
			return;
		}
	    if (intent == null) return;
	    intent.removeExtra("nav_count");
	    intent.removeExtra("nav_redirect_count");
	    intent.removeExtra("nav_chain");
	    intent.removeExtra("key_skip_next_mapping");
	}

	public static String formatNavChain(Intent intent) {
		ISurgeon $surgeonFlag = NavIntentUtil.$surgeonFlag;
		if (InstrumentAPI.support($surgeonFlag, "3")) {
			return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{intent});
		}
		// The list appendNavChain builds, oldest URL first.
		ArrayList<String> navChain = intent.getStringArrayListExtra("nav_chain");
		if (navChain == null || navChain.isEmpty()) {
			return "";
		}
		StringBuilder sb = new StringBuilder("Nav-Chain:\n");
		for (String url : navChain) {
			// For example, ["a","b"] gives "Nav-Chain:\n** a\n** b\n".
			sb.append("** ").append(url).append("\n");
		}
		return sb.toString();
	}

	public static int getNavCount(Intent intent) {
		ISurgeon $surgeonFlag = NavIntentUtil.$surgeonFlag;
		if (InstrumentAPI.support($surgeonFlag, "9")) {
			return ((Integer) $surgeonFlag.surgeon$dispatch("9", new Object[]{intent})).intValue();
		}
		// 0 when no hop has been counted yet.
		return intent.getIntExtra("nav_count", 0);
	}

	public static String getQueryString(String url) {
		ISurgeon $surgeonFlag = NavIntentUtil.$surgeonFlag;
		if (InstrumentAPI.support($surgeonFlag, "14")) {
			return (String) $surgeonFlag.surgeon$dispatch("14", new Object[]{url});
		}

		if (TextUtils.isEmpty(url)) {
			return "";
		}
		int length = url.length();
		if (!url.contains("?")) {
			return "";
		}
		int p1 = url.indexOf("?");
		int p2 = length;
		if (url.contains("#")) {
			p2 = url.indexOf("#");
		}
		if (p2 < p1+1) {   // p2 <= p1 非法
			return "";
		}

		return url.substring(p1 + 1, p2);
	}

	public static int getRedirectCount(Intent intent) {
		ISurgeon $surgeonFlag = NavIntentUtil.$surgeonFlag;
		if (InstrumentAPI.support($surgeonFlag, "8")) {
			return ((Integer) $surgeonFlag.surgeon$dispatch("8", new Object[]{intent})).intValue();
		}
		if (intent == null) {
			return -1;
		}
		// -1 means no redirect was ever recorded, which keeps it apart from a count of 0.
		return intent.getIntExtra("nav_redirect_count", -1);
	}

	public static void incrementNavCount(Intent intent) {
		ISurgeon $surgeonFlag = NavIntentUtil.$surgeonFlag;
		if (InstrumentAPI.support($surgeonFlag, "10")) {
			((Integer) $surgeonFlag.surgeon$dispatch("10", new Object[]{intent})).intValue();
			return;
		}
		// An absent count reads as 0, so the first call stores 1.
		intent.putExtra("nav_count", getNavCount(intent) + 1);
	}

	public static void incrementRedirectCount(Intent intent) {
		ISurgeon $surgeonFlag = NavIntentUtil.$surgeonFlag;
		if (InstrumentAPI.support($surgeonFlag, "11")) {
			((Integer) $surgeonFlag.surgeon$dispatch("11", new Object[]{intent})).intValue();
			return;
		}
		if (intent == null) {
			return;
		}
		// An absent count reads as -1, so the first redirect stores 0, the second 1.
		intent.putExtra("nav_redirect_count", getRedirectCount(intent) + 1);
	}

	public static boolean isSameUrl(String oldNavUrl, String mHistoryUrl) {
		ISurgeon $surgeonFlag = NavIntentUtil.$surgeonFlag;
		if (InstrumentAPI.support($surgeonFlag, "13")) {
			return ((Boolean) $surgeonFlag.surgeon$dispatch("13", new Object[]{oldNavUrl, mHistoryUrl})).booleanValue();
		}
		if (oldNavUrl == null || mHistoryUrl == null) {
			return false;
		}

		// An exact match returns at once, skipping the UrlTemplate normalization below.
		if (oldNavUrl.equals(mHistoryUrl)) {
			return true;
		}

		// Compared only after the query, one trailing slash and an http(s) scheme are stripped, so
		// two URLs written differently can still match.
		oldNavUrl = UrlTemplate.stripQueryAndTrailingSlash(oldNavUrl);
		oldNavUrl = UrlTemplate.stripScheme(oldNavUrl);
		mHistoryUrl = UrlTemplate.stripQueryAndTrailingSlash(mHistoryUrl);
		mHistoryUrl = UrlTemplate.stripScheme(mHistoryUrl);

		return oldNavUrl.equals(mHistoryUrl);
	}

	public static void setFragment(Intent mIntent, String string) {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{string, mIntent});
            return;
        }
        // A null or empty value leaves any existing "fragment" extra untouched.
        if (!TextUtils.isEmpty(string)) {
            mIntent.putExtra("fragment", string);
        }
	}

	public static Uri stripWingFragment(Uri orignUri) {
		ISurgeon $surgeonFlag = NavIntentUtil.$surgeonFlag;
		if (InstrumentAPI.support($surgeonFlag, "15")) {
			return (Uri) $surgeonFlag.surgeon$dispatch("15", new Object[]{orignUri});
		}
		String orig = orignUri.toString();
		if (orig.endsWith("#wing")) {
			return Uri.parse(orig.replace("#wing", ""));
		}
		return orignUri;
	}

	public static void putQueryParams(Intent mIntent, String queryStr) {
		ISurgeon $surgeonFlag = NavIntentUtil.$surgeonFlag;
		if (InstrumentAPI.support($surgeonFlag, "5")) {
			$surgeonFlag.surgeon$dispatch("5", new Object[]{queryStr, mIntent});
			return;
		}
		if (TextUtils.isEmpty(queryStr)) {
			return;
		}
		// Values are not decoded. Pairs without "=" are skipped, and a later pair with the same
		// key overwrites the earlier extra.
		for (String keyValue : queryStr.split("&")) {
			String[] split2 = splitKeyValue(keyValue, "=");
			if (split2 != null && split2.length == 2) {
				mIntent.putExtra(split2[0], split2[1]);
			}
		}
	}

	// splits at the first separator into {key, value}; null when there is no separator
	private static String[] splitKeyValue(String str, String separator) {
		ISurgeon $surgeonFlag = NavIntentUtil.$surgeonFlag;
		if (InstrumentAPI.support($surgeonFlag, "6")) {
			return (String[]) $surgeonFlag.surgeon$dispatch("6", new Object[]{str, separator});
		}
		// An empty input, an empty separator or a missing separator all yield null.
		if (TextUtils.isEmpty(str) || TextUtils.isEmpty(separator) || !str.contains(separator)) {
			return null;
		}
		int index = str.indexOf(separator);
		String[] result = new String[2];
		result[0] = str.substring(0, index);
		int valueStart = index + separator.length();
		// Splits at the first separator only: "a=b=c" gives {"a","b=c"}, "key=" gives {"key",""},
		// and "=v" gives {"","v"}.
		if (valueStart < str.length()) {
			result[1] = str.substring(valueStart);
		} else {
			result[1] = "";
		}
		return result;
	}

	public static void clearRedirectCount(Intent intent) {
		ISurgeon $surgeonFlag = NavIntentUtil.$surgeonFlag;
		if (InstrumentAPI.support($surgeonFlag, "7")) {
			$surgeonFlag.surgeon$dispatch("7", new Object[]{intent});
		} else {
			// After removal, getRedirectCount reads -1 again and the next increment restarts at 0.
			intent.removeExtra("nav_redirect_count");
		}
	}

	public static void appendNavChain(Intent intent, String url) {
		ISurgeon $surgeonFlag = NavIntentUtil.$surgeonFlag;
		if (InstrumentAPI.support($surgeonFlag, "2")) {
			$surgeonFlag.surgeon$dispatch("2", new Object[]{url, intent});
			return;
		}

		ArrayList<String> navChain = null;
		// A fresh list is created when the extra is absent; otherwise the stored list is extended
		// and written back, so URLs stay in call order.
		if (!intent.hasExtra("nav_chain")) {
			navChain = new ArrayList<>();
		} else {
		    navChain = intent.getStringArrayListExtra("nav_chain");
		}
		
		if (navChain != null) navChain.add(url);
		intent.putStringArrayListExtra("nav_chain", navChain);
	}

	/** Whether the url is the page of the rule: {@link #isSameUrl}, query, slash and scheme aside. */
	public static boolean matchUrl(String url, String rule) {
		return isSameUrl(url, rule);
	}

	public static boolean isUrlMatch(String url, String rule) {
		return isSameUrl(url, rule);
	}

	/** The url's query parameters, decoded. */
	public static Map<String, String> parseParams(String url) {
		return UrlParamParser.parse(url);
	}

	/** The url's query parameters as written (not decoded), in their order; a name without "=" has "". */
	public static Map<String, String> getRawParams(String url) {
		Map<String, String> params = new java.util.LinkedHashMap<>();
		String query = getQueryString(url);
		if (TextUtils.isEmpty(query)) {
			return params;
		}
		// Empty pairs are skipped and a pair with an empty name such as "=x" is dropped. For
		// example, "a=1&&b&=x&c=" gives {a:"1", b:"", c:""}. A repeated name keeps its first
		// position and takes the last value.
		for (String pair : query.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			if (eq < 0) {
				params.put(pair, "");
			} else if (eq > 0) {
				params.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		return params;
	}

	/** Puts each parameter into the intent as a string extra. */
	public static void putParams(Intent intent, Map<String, String> params) {
		// A null intent or map does nothing.
		if (intent == null || params == null) {
			return;
		}
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// Extras already holding one of these keys are replaced.
			intent.putExtra(entry.getKey(), entry.getValue());
		}
	}
}
