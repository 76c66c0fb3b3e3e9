/*
 * Keeps per-account credentials of five kinds in static in-memory maps backed by
 * WXSecurityStoreWrapper. Each getter looks in its map first, then falls back to the store under
 * keys made of the account ID plus a fixed suffix. It caches what it finds and compares the expiry
 * with account.getServerTime(). The string getters return fallback markers instead of a token when
 * it is missing or expired: WRONG_WEB_TOKEN, or the pair {dumyKey, empty}. HttpRequestGet and
 * HttpRequestPost check for these markers before sending. Each setter writes the store first, then
 * leaves its map holding only that account's entry.
 */
package com.alibaba.mobileim.channel.http;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.WXSecurityStoreWrapper;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class HttpTokenManager {
	private String TAG = "HttpTokenManager";

	static {
		ReportUtil.addClassCallTime(-1995162577);
	}

	/**
	 * Keyed by account ID. Every setter clears its map before adding, so a set leaves one entry,
	 * while getters can add entries for other accounts read from the store. An expired entry stays
	 * in the map until a setter clears it.
	 */
	private static final Map<String, SignKeyToken> signKeyValueMap = new HashMap<String, SignKeyToken>();
	private static final Map<String, WxWebToken> wxWebTokenMap = new HashMap<String, WxWebToken>();
	private static final Map<String, WuanTuWebToken> wantuWebTokenMap = new HashMap<String, WuanTuWebToken>();
	private static final Map<String, WanTuTranscodeToken> wantuTranscodeTokenMap = new HashMap<String, WanTuTranscodeToken>();
	private static final Map<String, BucToken> sBucToken = new HashMap<String, BucToken>();
	/**
	 * HttpRequestGet and HttpRequestPost compare against this same literal, so changing the value
	 * here alone breaks their short-circuit.
	 */
	public static final String WRONG_WEB_TOKEN = "wrongWebToken";
	private static HttpTokenManager instance = new HttpTokenManager();

	public static HttpTokenManager getInstance() {
		return instance;
	}

	private HttpTokenManager() {
	}

	/**
	 * Any other appType value gives false. For sign tokens a pair counts as valid unless its key
	 * is the dumyKey marker; an expired pair comes back as {dumyKey, ""} and so yields false.
	 */
	public boolean isTokenValid(EgoAccount account, byte appType) {
		if (appType == WXType.WXAppTokenType.webToken.getValue()) {
			String webToken = getWxWebToken(account);
			return (!TextUtils.isEmpty(webToken) && !webToken
					.equals(WRONG_WEB_TOKEN));
		} else if (appType == WXType.WXAppTokenType.signToken.getValue()) {
			String[] signKeyAndToken = getSignKeyAndToken(account);
			if (signKeyAndToken != null && signKeyAndToken.length == 2
					&& !signKeyAndToken[0].equals("dumyKey")) {
				return true;
			}
		} else if (appType == WXType.WXAppTokenType.wantuToken.getValue()) {
			String wtToken = getWanTuWebToken(account);
			if (!TextUtils.isEmpty(wtToken)
					&& !wtToken.equals(WRONG_WEB_TOKEN)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A cached entry wins over the store. When the store has no token, token becomes
	 * WRONG_WEB_TOKEN and nothing is cached, so the store is read again on the next call. Validity
	 * needs serverTime strictly below expire: with expire 5000, a serverTime of 4999 returns the
	 * token and 5000 returns WRONG_WEB_TOKEN. A null account also yields WRONG_WEB_TOKEN.
	 */
	public String getWxWebToken(EgoAccount account) {
		String token = null;
		long expire = 0;
		if (account != null) {
			WxWebToken tmp = wxWebTokenMap.get(account.getID());
			if (tmp != null) {
				token = tmp.getToken();
				expire = tmp.getExpire();
			} else {
				token = WXSecurityStoreWrapper.getString(account.getID()
						+ "_wxwebtoken");
				expire = WXSecurityStoreWrapper.getLong(account.getID()
						+ "_wxwebtoken_expire");
				if (!TextUtils.isEmpty(token)) {
					WxWebToken wxWebToken = new WxWebToken();
					wxWebToken.setToken(token);
					wxWebToken.setExpire(expire);
					wxWebTokenMap.put(account.getID(), wxWebToken);
				} else {
					token = WRONG_WEB_TOKEN;
				}
			}
			long serverTime = account.getServerTime();
			if (serverTime < expire) {
				return token;
			}
		}
		return WRONG_WEB_TOKEN;
	}

	public void setWxWebToken(EgoAccount account, String token, int iExpire) {
		if (account != null) {
			// iExpire is in seconds and becomes an absolute server-time deadline in milliseconds.
			// For example, server time 1,000,000 and iExpire 7200 give 1,000,000 + 7,200,000 =
			// 8,200,000. The 1000L keeps the product in long, so lifetimes above about 2,147,483
			// seconds do not wrap as int arithmetic would.
			long iExpireTime = account.getServerTime() + iExpire * 1000L;
			WXSecurityStoreWrapper.putString(account.getID() + "_wxwebtoken",
					token);
			WXSecurityStoreWrapper.putLong(account.getID()
					+ "_wxwebtoken_expire", iExpireTime);
			// Drops every other account's cached token; each one is reloaded from the store on its
			// next get.
			wxWebTokenMap.clear();
			WxWebToken wxWebToken = new WxWebToken();
			wxWebToken.setToken(token);
			wxWebToken.setExpire(iExpireTime);
			wxWebTokenMap.put(account.getID(), wxWebToken);
		}
	}

	/**
	 * Same lookup as getWxWebToken, using the _wantuwebtoken store keys and its own map.
	 */
	public String getWanTuWebToken(EgoAccount account) {
		String token = null;
		long expire = 0;
		if (account != null) {
			WuanTuWebToken wtToken = wantuWebTokenMap.get(account.getID());
			if (wtToken != null) {
				token = wtToken.getToken();
				expire = wtToken.getExpire();
			} else {
				token = WXSecurityStoreWrapper.getString(account.getID()
						+ "_wantuwebtoken");
				expire = WXSecurityStoreWrapper.getLong(account.getID()
						+ "_wantuwebtoken_expire");
				if (!TextUtils.isEmpty(token)) {
					WuanTuWebToken wtWebToken = new WuanTuWebToken();
					wtWebToken.setToken(token);
					wtWebToken.setExpire(expire);
					wantuWebTokenMap.put(account.getID(), wtWebToken);
				} else {
					token = WRONG_WEB_TOKEN;
				}
			}
			long serverTime = account.getServerTime();
			if (serverTime < expire) {
				return token;
			}
		}
		return WRONG_WEB_TOKEN;
	}

	public void setWuanTuWebToken(EgoAccount account, String token) {
		if (account != null) {
			// The lifetime is fixed here, not taken from a caller: 60 * 30 * 1000 = 1,800,000 ms,
			// which fits in int.
			long iExpireTime = account.getServerTime() + 60 * 30 * 1000; // 人为设置30分钟过期
			WXSecurityStoreWrapper.putString(account.getID()
					+ "_wantuwebtoken", token);
			WXSecurityStoreWrapper.putLong(account.getID()
					+ "_wantuwebtoken_expire", iExpireTime);
			wantuWebTokenMap.clear();
			WuanTuWebToken wtwebToken = new WuanTuWebToken();
			wtwebToken.setToken(token);
			wtwebToken.setExpire(iExpireTime);
			wantuWebTokenMap.put(account.getID(), wtwebToken);
		}
	}

	/**
	 * Same lookup as getWxWebToken over the transcode keys, logging whether the local token is
	 * still within its expiry.
	 */
	public String getWanTuTranscodeToken(EgoAccount account) {
		WxLog.d(TAG + "@pub", "getWanTuTranscodeToken ");
		String token = null;
		long expire = 0;
		if (account != null) {
			WanTuTranscodeToken wtToken = wantuTranscodeTokenMap.get(account
					.getID());
			if (wtToken != null) {
				token = wtToken.getToken();
				expire = wtToken.getExpire();
			} else {
				token = WXSecurityStoreWrapper.getString(account.getID()
						+ "_wantutranscodetoken");
				expire = WXSecurityStoreWrapper.getLong(account.getID()
						+ "_wantutranscodetoken_expire");
				if (!TextUtils.isEmpty(token)) {
					WanTuTranscodeToken transcodeToken = new WanTuTranscodeToken();
					transcodeToken.setToken(token);
					transcodeToken.setExpire(expire);
					wantuTranscodeTokenMap.put(account.getID(), transcodeToken);
				} else {
					token = WRONG_WEB_TOKEN;
				}
			}
			long serverTime = account.getServerTime();
			if (serverTime < expire) {
				WxLog.d(TAG + "@pub", "local wanTuTranscodeToken effective ");
				return token;
			} else {
				WxLog.d(TAG + "@pub",
						"local WanTuTranscodeToken expire, use wrongWebToken");
			}
		}
		return WRONG_WEB_TOKEN;
	}

	public void setWanTuTranscodeToken(EgoAccount account, String token) {
		if (account != null) {
			// Same fixed 1,800,000 ms lifetime as the WanTu web token.
			long iExpireTime = account.getServerTime() + 60 * 30 * 1000;
			WXSecurityStoreWrapper.putString(account.getID()
					+ "_wantutranscodetoken", token);
			WXSecurityStoreWrapper.putLong(account.getID()
					+ "_wantutranscodetoken_expire", iExpireTime);
			wantuTranscodeTokenMap.clear();
			WanTuTranscodeToken transcode = new WanTuTranscodeToken();
			transcode.setToken(token);
			transcode.setExpire(iExpireTime);
			wantuTranscodeTokenMap.put(account.getID(), transcode);
		}
	}

	/**
	 * Returns a new two-element array {key, token}. Unlike the single-token getters, a store entry
	 * is cached only when both key and token are non-empty. An expired or missing pair, or a null
	 * account, gives {dumyKey, ""}.
	 */
	public String[] getSignKeyAndToken(EgoAccount account) {

		String uniqKey = null;
		String token = null;
		long unqiExpire = 0;
		if (account != null) {
			SignKeyToken tmp = signKeyValueMap.get(account.getID());
			if (tmp != null) {
				uniqKey = tmp.getUniqKey();
				token = tmp.getToken();
				unqiExpire = tmp.getExpire();
			} else {

				uniqKey = WXSecurityStoreWrapper.getString(account.getID()
						+ "_uniqKey");
				token = WXSecurityStoreWrapper.getString(account.getID()
						+ "_uniqToken");
				unqiExpire = WXSecurityStoreWrapper.getLong(account.getID()
						+ "_expire");
				if (!TextUtils.isEmpty(uniqKey) && !TextUtils.isEmpty(token)) {
					SignKeyToken skToken = new SignKeyToken();
					skToken.setUniqKey(uniqKey);
					skToken.setToken(token);
					skToken.setExpire(unqiExpire);
					signKeyValueMap.put(account.getID(), skToken);
				} else {
					// dumyKey is the marker that isTokenValid rejects and that HttpRequestPost
					// detects under the sign_key parameter.
					uniqKey = "dumyKey";
					token = "";
				}
			}
			long serverTime = account.getServerTime();
			if (serverTime < unqiExpire) {
				return new String[] { uniqKey, token };
			}
		}
		return new String[] { "dumyKey", "" };
	}

	public void setSignKeyAndToken(EgoAccount account, String uniqKey,
			String token, int expire) {
		if (account != null) {
			// expire is in seconds; the 1000L keeps the millisecond deadline in long, as in
			// setWxWebToken.
			long iUnqiExpireTime = account.getServerTime() + expire * 1000L;
			WXSecurityStoreWrapper.putString(account.getID() + "_uniqKey",
					uniqKey);
			WXSecurityStoreWrapper.putString(account.getID() + "_uniqToken",
					token);
			WXSecurityStoreWrapper.putLong(account.getID() + "_expire",
					iUnqiExpireTime);
			String[] strings = new String[] { uniqKey, token };
			// As with the other setters, only this account's pair stays cached.
			signKeyValueMap.clear();
			SignKeyToken sToken = new SignKeyToken();
			sToken.setUniqKey(uniqKey);
			sToken.setToken(token);
			sToken.setExpire(iUnqiExpireTime);
			signKeyValueMap.put(account.getID(), sToken);

		}
	}

	/**
	 * Unlike the string getters, this returns the BucToken object itself with no expiry filtering.
	 * A cached one comes back at once, and one built from the store is returned even when expired,
	 * with the expiry only logged. It is null when the account is null or the store holds no
	 * token, so callers must check for null and check getExpire themselves.
	 */
	public BucToken getBucToken(EgoAccount account) {
        WxLog.d(TAG + "@pub", "getBucToken ");
        BucToken bucToken = null;
        if (account != null) {
            bucToken = sBucToken.get(account.getID());
            if (bucToken != null) {
                return bucToken;
            }
            String uniqKey = WXSecurityStoreWrapper.getString(account.getID() + "_bucToken_uniqKey");
            String token = WXSecurityStoreWrapper.getString(account.getID() + "_bucToken_token");
            long expire = WXSecurityStoreWrapper.getLong(account.getID() + "_bucToken_expire");
            // uniqKey may still be empty here; only the token decides whether an object is built.
            if (!TextUtils.isEmpty(token)) {
                bucToken = new BucToken();
                bucToken.setUniqKey(uniqKey);
                bucToken.setToken(token);
                bucToken.setExpire(expire);
                sBucToken.put(account.getID(), bucToken);
            }
            long serverTime = account.getServerTime();
            if (serverTime < expire) {
                WxLog.d(TAG + "@pub", "local bucToken effective ");
            } else {
                WxLog.d(TAG + "@pub", "local bucToken expire, use wrongWebToken");
            }
        }
        return bucToken;
    }

    public void setBucToken(EgoAccount account, BucToken bucToken) {
        if (account != null && bucToken != null) {
            WXSecurityStoreWrapper.putString(account.getID() + "_bucToken_uniqKey", bucToken.getUniqKey());
            WXSecurityStoreWrapper.putString(account.getID() + "_bucToken_token", bucToken.getToken());
            // The store holds getExpire() * 1000, for example 1,700,000 becomes 1,700,000,000. The
            // map keeps the object as passed, with its expire unchanged.
            WXSecurityStoreWrapper.putLong(account.getID() + "_bucToken_expire", bucToken.getExpire() * 1000);
            sBucToken.clear();
            // The caller's object is kept by reference, so later changes to it show up in
            // getBucToken.
            sBucToken.put(account.getID(), bucToken);
        }
    }

	/**
	 * Token string plus its absolute expiry in server-time milliseconds, as set by
	 * setWuanTuWebToken.
	 */
	public static class WuanTuWebToken {
		private long expire;
		private String token;

		static {
			ReportUtil.addClassCallTime(1437538246);
		}

		public long getExpire() {
			return expire;
		}

		public void setExpire(long expire) {
			this.expire = expire;
		}

		public String getToken() {
			return token;
		}

		public void setToken(String token) {
			this.token = token;
		}
	}

	/**
	 * Same shape as WuanTuWebToken, used for the transcode token.
	 */
	public static class WanTuTranscodeToken {
		private long expire;
		private String token;

		static {
			ReportUtil.addClassCallTime(-1028900300);
		}

		public long getExpire() {
			return expire;
		}

		public void setExpire(long expire) {
			this.expire = expire;
		}

		public String getToken() {
			return token;
		}

		public void setToken(String token) {
			this.token = token;
		}
	}

	/**
	 * Token with its absolute expiry in server-time milliseconds, as computed by setWxWebToken.
	 */
	public static class WxWebToken {
		private long expire;
		private String token;

		static {
			ReportUtil.addClassCallTime(476615867);
		}

		public long getExpire() {
			return expire;
		}

		public void setExpire(long expire) {
			this.expire = expire;
		}

		public String getToken() {
			return token;
		}

		public void setToken(String token) {
			this.token = token;
		}

	}

	/**
	 * Sign key and token sharing one expiry; getSignKeyAndToken returns them as a pair.
	 */
	public static class SignKeyToken {
		private long expire;
		private String token;
		private String uniqKey;

		static {
			ReportUtil.addClassCallTime(-2058876372);
		}

		public String getUniqKey() {
			return uniqKey;
		}

		public void setUniqKey(String uniqKey) {
			this.uniqKey = uniqKey;
		}

		public String getToken() {
			return token;
		}

		public void setToken(String token) {
			this.token = token;
		}

		public long getExpire() {
			return expire;
		}

		public void setExpire(long expire) {
			this.expire = expire;
		}

	}

	/**
	 * Key, token and expiry as supplied to setBucToken; the manager converts expire only when
	 * writing it to the store.
	 */
	public static class BucToken {
		private long expire;
		private String token;
		private String uniqKey;

		static {
			ReportUtil.addClassCallTime(-99296674);
		}

		public String getUniqKey() {
			return uniqKey;
		}

		public void setUniqKey(String uniqKey) {
			this.uniqKey = uniqKey;
		}

		public String getToken() {
			return token;
		}

		public void setToken(String token) {
			this.token = token;
		}

		public long getExpire() {
			return expire;
		}

		public void setExpire(long expire) {
			this.expire = expire;
		}

	}
}
