/*
 * Static helpers that share no instance state: a coroutine channel factory, expression-driven
 * binding of view data, a session cookie consistency check that only logs, evaluation of JSON
 * app-version conditions, log forwarding gated by a shared config, and packing of ints and longs
 * into byte arrays. The agreement helpers work as a set. getAgreementText and getAgreementLinks
 * lazily fill static caches, and buildAgreementSpan turns that text and its map into clickable,
 * coloured spans. Because the caches are public static fields, any caller that changes them
 * changes what later calls return.
 */
package anetwork.channel.stat;

import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;

import com.alibaba.android.fancy.log.IFLog;
import com.alibaba.android.split.core.internal.o;
import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.util.MapUtils;
import com.alibaba.wireless.widget.view.AliUrlSpan;
import com.ifaa.seccam.listener.SecCamAuthListener;
import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;
import com.taobao.android.dinamic.expression.DinamicExpression;
import com.taobao.android.dinamic.j;
import com.taobao.avplayer.core.model.DWResponse;
import com.taobao.avplayer.interactivelifecycle.hiv.request.ContentDetailData;

import debug.AppInitializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;

import expression.ExpressionContext;

import property.ViewBindingInfo;

import logging.AppLog;

import app.login.core.ColoredLinkSpan;

import app.selrotor.HaloLogConfig;

import org.json.JSONObject;

public final class CommonUtils {

	public static String appKey;
	/**
	 * Cached map from each bracketed title to its page address. It is rebuilt whenever it is null
	 * or empty.
	 */
	public static Map agreementLinks;
	/**
	 * Cached consent sentence. Its bracketed titles must match the keys of agreementLinks exactly,
	 * so that buildAgreementSpan can find them.
	 */
	public static String agreementText;
	public static boolean debugEnabled ;
	public static int logLevel ;
	public static SecCamAuthListener authListener;
	public static String cookieName;
	public static String cookieValue;
	public static String channelBuffer;
	/**
	 * Lowercase hex characters, where the index is the nibble value; for example, index 11 gives
	 * 'b'.
	 */
	public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

	// mask bit 1 falls back to capacity 0, bit 2 falls back to SUSPEND
	public static Channel createChannel(final int capacity, final BufferOverflow onBufferOverflow, int mask) {
		// For example, mask 3 ignores both arguments and yields capacity 0 with SUSPEND.
		int capacity2 = (mask & 1) != 0 ? 0 : capacity;
		BufferOverflow onBufferOverflow2 = (mask & 2) != 0 ? BufferOverflow.SUSPEND : onBufferOverflow;
		// The library's factory picks the channel kind from the capacity and overflow policy:
		// buffered, conflated (SUSPEND only), rendezvous, unlimited or a fixed-size buffer.
		return ChannelKt.Channel(capacity2, onBufferOverflow2, null);
	}

	/**
	 * Evaluates each expression property against the context and hands the results to the view
	 * type's constructor. It then wires events, but only when the view declares any.
	 */
	public static void bindDinamicData(View view, ExpressionContext expressionContext) {
		final ViewBindingInfo bindResult = j.b(view);
		final Map<String, String> expMap = bindResult.expressionProperties;
		final Map<String, String> eventMap = bindResult.eventProperties;
		final DinamicViewAdvancedConstructor advancedConstructor = com.taobao.android.dinamic.Dinamic.getViewConstructor(bindResult.viewType);
		if (!expMap.isEmpty()) {
			Map<String, Object> resultMap = new HashMap<>();
			// keyList is filled before the fixed properties are merged, so it names only the keys
			// that came from expressions.
			ArrayList<String> keyList = new ArrayList<>(10);
			for (String exKey : expMap.keySet()) {
				Object exResult = DinamicExpression.getValue(expMap.get(exKey), bindResult.viewType, expressionContext);
				// Null results are still stored under their key, so the constructor sees the key
				// with a null value.
				resultMap.put(exKey, exResult);
				if (exResult == null && com.taobao.android.dinamic.Dinamic.isDebugable()) {
					AppInitializer.log(String.format("表达式 %s=%s 解析出来的结果为null", exKey, expMap.get(exKey)));
				}
			}
			keyList.addAll(resultMap.keySet());
			// Fixed properties are merged last, so a fixed value replaces an expression result
			// that has the same key.
			resultMap.putAll(bindResult.fixedProperties);
			// When expMap is empty, bindDataImpl is skipped entirely, even if fixed properties
			// exist.
			advancedConstructor.bindDataImpl(view, resultMap, keyList, expressionContext);
		}
		if (!eventMap.isEmpty()) {
			// The current data is tagged on the view before setEvents runs, so event handlers can
			// read it from the view.
			view.setTag(com.taobao.android.dinamic.h.e, expressionContext.currentData);
			advancedConstructor.setEvents(view, expressionContext);
		}
	}

	/**
	 * Reads the site's cookies and logs their state; it changes nothing and returns nothing. If
	 * getting the CookieManager throws, the error is logged and the method does nothing more.
	 */
	public static void checkSidCookie() {
		CookieManager cookieManager;
		String cookies;
		try {
			cookieManager = CookieManager.getInstance();
		} catch (Exception e) {
			AppLog.errorThrowable("CommonUtils", "checkCookie: ", e);
			cookieManager = null;
		}
		if (cookieManager != null && !TextUtils.isEmpty(cookies = cookieManager.getCookie("http://www.market.example"))) {
			String[] cookiesArray = cookies.split(";");
			if (cookiesArray == null || cookiesArray.length == 0) {
				return;
			}
			Map<String, String> cookieMap = new HashMap<>();
			Set<String> keySet = new HashSet<>();
			keySet.add("sid");
			keySet.add("_wap_session_id_");
			keySet.add("cookie2");
			keySet.add("cookie17");
			for (int i = 0; i < cookiesArray.length; i++) {
				String cookie = cookiesArray[i];
				if (!TextUtils.isEmpty(cookie)) {
					// A value that contains '=' splits into more than two parts, so it is skipped.
					// When a name repeats, the later pair overwrites the earlier one.
					String[] cookieStrings = cookie.trim().split("=");
					if (cookieStrings != null && cookieStrings.length == 2 && keySet.contains(cookieStrings[0]) && !TextUtils.isEmpty(cookieStrings[1])) {
						cookieMap.put(cookieStrings[0], cookieStrings[1]);
					}
				}
			}
			// The checks stop at the first failure in this order: sid present, session id present,
			// the two values equal, then cookie2 and cookie17. For example, "sid=a;
			// _wap_session_id_=b" logs both as present, then logs the mismatch and returns.
			if (!cookieMap.containsKey("sid")) {
				AppLog.errorText("AliMemberServiceSupport", "sid is null");
				return;
			}
			AppLog.errorText("AliMemberServiceSupport", "sid is not null");
			if (!cookieMap.containsKey("_wap_session_id_")) {
				AppLog.errorText("AliMemberServiceSupport", "_wap_session_id_ is null");
				return;
			}
			AppLog.errorText("AliMemberServiceSupport", "_wap_session_id_ is not null");
			if (!cookieMap.get("sid").equals(cookieMap.get("_wap_session_id_"))) {
				AppLog.errorText("AliMemberServiceSupport", "_wap_session_id_ is not same sid");
				return;
			}
			if (!cookieMap.containsKey("cookie2") || !cookieMap.containsKey("cookie17")) {
				AppLog.errorText("AliMemberServiceSupport", "cookie2 is " + (cookieMap.containsKey("cookie2") ? "not null" : "null") + "cookie17 is " + (cookieMap.containsKey("cookie17") ? "not null" : "null"));
			}
		}
	}

	/**
	 * Returns false if any of "l", "o" or "r" is missing, if "l" is not the string "app_ver", or
	 * if the operator is unknown. For example, l="app_ver", o="~=", r="10.2" with appVersion
	 * "10.2.5" gives true.
	 */
	public static boolean matchesCondition(String appVersion, JSONObject condition) {
		boolean matches = false;
		Object left = condition.opt("l");
		Object operator = condition.opt("o");
		Object right = condition.opt("r");
		if (!(left == null || operator == null || right == null)) {
			// "&" and "|" combine two nested conditions
			if (operator.equals("&") || operator.equals("|")) {
				boolean leftMatches;
				// A nested operand that is not a JSONObject counts as false, so "&" then fails and
				// "|" rests on the other side.
				if (left.getClass() == JSONObject.class) {
					leftMatches = matchesCondition(appVersion, (JSONObject) left);
				} else {
					leftMatches = false;
				}
				boolean rightMatches;
				if (right.getClass() == JSONObject.class) {
					rightMatches = matchesCondition(appVersion, (JSONObject) right);
				} else {
					rightMatches = false;
				}
				if (operator.equals("&")) {
					if (leftMatches && rightMatches) {
						matches = true;
					}
				} else if (leftMatches || rightMatches) {
					matches = true;
				}
				return matches;
			}
			if (left.getClass().equals(String.class) && left.equals("app_ver") && right.getClass().equals(String.class)) {
				// The numeric operators compare the long values that o.e returns for both strings.
				// "~=" and "!~" bypass these values and test the raw string prefix.
				long version = o.e(appVersion);
				long targetVersion = o.e((String) right);
				if ("=".equals(operator)) {
					if (version == targetVersion) {
						matches = true;
					}
					return matches;
				} else if (">".equals(operator)) {
					if (version > targetVersion) {
						matches = true;
					}
					return matches;
				} else if ("<".equals(operator)) {
					if (version < targetVersion) {
						matches = true;
					}
					return matches;
				} else if (">=".equals(operator)) {
					if (version >= targetVersion) {
						matches = true;
					}
					return matches;
				} else if ("<=".equals(operator)) {
					if (version <= targetVersion) {
						matches = true;
					}
					return matches;
				} else if ("~=".equals(operator)) {
					return appVersion.startsWith((String) right);
				} else {
					if ("!=".equals(operator)) {
						if (version != targetVersion) {
							matches = true;
						}
						return matches;
					} else if ("!~".equals(operator)) {
						return true ^ appVersion.startsWith((String) right);
					} else {
						return false;
					}
				}
			}
		}
		return matches;
	}

	/**
	 * Sends output only to the configured logger, and only while logging is enabled. logError and
	 * logErrorWithException also write to the Android log under a "Fancy-" prefixed tag.
	 */
	public static void logDebug(String tag, String msg) {
		HaloLogConfig haloLogConfig = HaloLogConfig.instance;
		if (haloLogConfig.enabled) {
			IFLog logger = haloLogConfig.logger;
			if (logger != null) {
				logger.d(tag, msg);
			}
		}
	}

	public static void logError(String tag, String msg) {
		HaloLogConfig haloLogConfig = HaloLogConfig.instance;
		if (haloLogConfig.enabled) {
			Log.e("Fancy-".concat(tag), msg);
			IFLog logger = haloLogConfig.logger;
			if (logger != null) {
				logger.e(tag, msg);
			}
		}
	}

	public static void logErrorWithException(String tag, String msg, Exception exception) {
		HaloLogConfig haloLogConfig = HaloLogConfig.instance;
		if (haloLogConfig.enabled) {
			Log.e("Fancy-".concat(tag), msg, exception);
			IFLog logger = haloLogConfig.logger;
			if (logger != null) {
				logger.e(tag, msg, exception);
			}
		}
	}

	public static Map getAgreementLinks() {
		if (MapUtils.isMapEmpty(agreementLinks)) {
			agreementLinks = new HashMap<>();
			agreementLinks.put("《示例服务条款》", "https://terms.market.example/legal/terms-of-service.html");
			agreementLinks.put("《隐私政策》", "https://terms.market.example/legal/privacy-policy.html");
			agreementLinks.put("《示例商城平台服务协议》", "https://terms.market.example/legal/platform-agreement.html");
			agreementLinks.put("《支付宝服务协议》", "https://render.alipay.com/p/f/fd-jm7jym6r/alipay/multi-agreement.html");
		}
		return agreementLinks;
	}

	/**
	 * Only the first occurrence of each link text receives spans. If the text does not contain a
	 * key, indexOf gives -1, and the exception from setSpan is caught so the remaining links still
	 * apply.
	 */
	public static SpannableString buildAgreementSpan(String text, String linkColor, Map map) {
		SpannableString spannableString = new SpannableString(text);

		if (map != null) {
			for (String linkText : (Set<String>) map.keySet()) {
				try {
					int indexOf = text.indexOf(linkText);
					// Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so the span does not grow over
					// text inserted at its edges.
					spannableString.setSpan(new AliUrlSpan((String) map.get(linkText)), indexOf, linkText.length() + indexOf, 33);
					// A second span over the same range sets the link colour, while the first span
					// handles the click.
					spannableString.setSpan(new ColoredLinkSpan(linkColor), indexOf, linkText.length() + indexOf, 33);
				} catch (Throwable throwable) {
					throwable.printStackTrace();
				}
			}
		}
		return spannableString;
	}

	public static String getAgreementText() {
		if (TextUtils.isEmpty(agreementText)) {
			agreementText = "我同意《示例服务条款》  《隐私政策》 《示例商城平台服务协议》 《支付宝服务协议》";
		}
		return agreementText;
	}

	/**
	 * Returns null for a null response, absent or empty data, or any parse failure. Otherwise it
	 * parses the string form of data with fastjson.
	 */
	public static ContentDetailData parseContentDetail(DWResponse response) {
		if (response == null || response.data == null || response.data.length() <= 0) {
			return null;
		}

		try {
			return JSON.parseObject(response.data.toString(), ContentDetailData.class);
		} catch (Throwable throwable) {
			Log.e("HIV", throwable.toString());
			return null;
		}
	}

	/**
	 * Writes the most significant byte first. For example, n=0x01020304 at idx 0 gives {1,2,3,4}.
	 * idx is a local copy, so the caller must advance its own index by 4, and b needs idx+4 slots.
	 */
	public static void writeIntBigEndian(int n, int idx, byte[] b) {
		b[idx++] = (byte)((n >>> 24) & 0xFF);
		b[idx++] = (byte)((n >>> 16) & 0xFF);
		b[idx++] = (byte)((n >>> 8) & 0xFF);
		b[idx++] = (byte)((n >>> 0) & 0xFF);
	}

	/**
	 * Writes the least significant byte first. For example, n=0x01020304 at idx 0 gives {4,3,2,1}.
	 */
	public static void writeIntLittleEndian(int n, int idx, byte[] b) {
		b[idx++] = (byte)((n >>> 0) & 0xFF);
		b[idx++] = (byte)((n >>> 8) & 0xFF);
		b[idx++] = (byte)((n >>> 16) & 0xFF);
		b[idx++] = (byte)((n >>> 24) & 0xFF);
	}

	/**
	 * Unlike the int writers, this takes the index before the value. It fills 8 bytes, most
	 * significant first, and the cast keeps only the low 8 bits of each shift.
	 */
	public static void writeLongBigEndian(int idx, long n, byte[] b) {
		b[idx++] = (byte)(n >>> 56);
		b[idx++] = (byte)(n >>> 48);
		b[idx++] = (byte)(n >>> 40);
		b[idx++] = (byte)(n >>> 32);
		b[idx++] = (byte)(n >>> 24);
		b[idx++] = (byte)(n >>> 16);
		b[idx++] = (byte)(n >>> 8);
		b[idx++] = (byte)(n >>> 0);
	}

	/**
	 * Mirror of writeLongBigEndian: bits 0 to 7 go to b[idx] and bits 56 to 63 go to b[idx+7].
	 */
	public static void writeLongLittleEndian(int idx, long n, byte[] b) {
		b[idx++] = (byte)(n >>> 0);
		b[idx++] = (byte)(n >>> 8);
		b[idx++] = (byte)(n >>> 16);
		b[idx++] = (byte)(n >>> 24);
		b[idx++] = (byte)(n >>> 32);
		b[idx++] = (byte)(n >>> 40);
		b[idx++] = (byte)(n >>> 48);
		b[idx++] = (byte)(n >>> 56);
	}
}
