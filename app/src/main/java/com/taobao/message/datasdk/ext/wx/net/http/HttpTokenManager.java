/*
 * Caches access tokens per identifier in static maps and persists them through
 * WXSecurityStoreWrapper, so a lookup is served from memory or reloaded from the secure store.
 * parseAndSaveSignToken reads a server reply and hands it to setWxWebToken or to
 * setSignKeyAndToken. Both setters store the value with an absolute expiry and then replace the
 * whole in-memory map with the new entry. The getters try the map, then the store, then compare
 * the expiry with the ConfigManager time provider, and return a fixed placeholder when nothing
 * valid is found. All of this runs through one eagerly created singleton.
 */
package com.taobao.message.datasdk.ext.wx.net.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.datasdk.ext.wx.utils.WXSecurityStoreWrapper;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.MessageLog;

import java.util.HashMap;
import java.util.Map;

public class HttpTokenManager {

    /**
     * Returned by getWxWebToken in place of a token when the identifier is empty, no token is
     * stored, or the expiry time has been reached.
     */
    public static final String WRONG_WEB_TOKEN = "wrongWebToken";
    /**
     * setSignKeyAndToken clears this map before inserting, so it holds the last identifier written
     * plus any identifiers that getSignKeyAndToken has reloaded from the store since then.
     */
    private static final Map<String,SignKeyToken> signKeyValueMap = new HashMap<>();
    /**
     * Follows the same caching rule as signKeyValueMap, filled by setWxWebToken and getWxWebToken.
     */
    private static final Map<String, WxWebToken> wxWebTokenMap = new HashMap<>();
    private static final Map<String, WuanTuWebToken> wantuWebTokenMap = new HashMap<>();
    private static final Map<String, WanTuTranscodeToken> wantuTranscodeTokenMap = new HashMap<>();
    private static final Map<String,BucToken> sBucToken = new HashMap<>();
    private static HttpTokenManager instance = new HttpTokenManager();
    private String TAG = "HttpTokenManager";

    public static HttpTokenManager getInstance() {
        return instance;
    }

    public void setWxWebToken(String identifier, String wxWebToken, int expire) {
        if (!TextUtils.isEmpty(identifier)) {
            // The expiry is absolute: expire is multiplied by 1000 and added to the current
            // timestamp, so expire = 3600 at timestamp T gives T + 3,600,000.
            long expireTime = ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp() + expire * 1000;
            WXSecurityStoreWrapper.putString(identifier+"_wxwebtoken", wxWebToken);
            WXSecurityStoreWrapper.putLong(identifier+"_wxwebtoken_expire", expireTime);
            // Clearing drops every other identifier's cached token; those identifiers are reloaded
            // from the store on their next lookup.
            wxWebTokenMap.clear();
            WxWebToken webToken = new WxWebToken();
            webToken.setToken(wxWebToken);
            webToken.setExpire(expireTime);
            wxWebTokenMap.put(identifier, webToken);
        }
    }

    public String getWxWebToken(String identifier) {
        String commonToken = HttpTokenManager.WRONG_WEB_TOKEN;
        long l = 0;
        // With an empty identifier l stays 0, so the expiry check below yields WRONG_WEB_TOKEN for
        // any non-negative timestamp.
        if (!TextUtils.isEmpty(identifier)) {
            WxWebToken webToken = wxWebTokenMap.get(identifier);
            if (webToken != null) {
                commonToken = webToken.getToken();
                l = webToken.getExpire();
            } else {
                // On a cache miss both the token and its absolute expiry are read from the store;
                // only a non-empty token is cached.
                commonToken = WXSecurityStoreWrapper.getString(identifier + "_wxwebtoken");
                l = WXSecurityStoreWrapper.getLong(identifier + "_wxwebtoken_expire");
                if (!TextUtils.isEmpty(commonToken)) {
                    webToken = new WxWebToken();
                    webToken.setToken(commonToken);
                    webToken.setExpire(l);
                    wxWebTokenMap.put(identifier, webToken);
                } else {
                    commonToken = HttpTokenManager.WRONG_WEB_TOKEN;
                }
            }
        }
        // This check applies to cached and stored tokens alike; an expired entry stays in the map,
        // so every call repeats the check.
        if (ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp() >= l) {
            commonToken = HttpTokenManager.WRONG_WEB_TOKEN;
        }
        return commonToken;
    }

	/**
	 * Returns a two-element array {uniqKey, token}, or {"dumyKey", ""} when no valid pair exists.
	 */
	public String[] getSignKeyAndToken(String identifier) {
        SignKeyToken signKeyToken = null;
        String commonUniqKey = "dumyKey";
        String commonToken = "";
        long l = 0;
        if (!TextUtils.isEmpty(identifier)) {
            signKeyToken = signKeyValueMap.get(identifier);
            if (signKeyToken != null) {
                commonUniqKey = signKeyToken.getUniqKey();
                commonToken = signKeyToken.getToken();
                l = signKeyToken.getExpire();
            } else {
                commonUniqKey = WXSecurityStoreWrapper.getString(identifier + "_uniqKey");
                commonToken = WXSecurityStoreWrapper.getString(identifier + "_uniqToken");
                l = WXSecurityStoreWrapper.getLong(identifier + "_expire");
                // A stored pair is cached only when both parts are non-empty; otherwise the
                // placeholder pair is restored.
                if (!TextUtils.isEmpty(commonUniqKey) && !TextUtils.isEmpty(commonToken)) {
                    signKeyToken = new SignKeyToken();
                    signKeyToken.setUniqKey(commonUniqKey);
                    signKeyToken.setToken(commonToken);
                    signKeyToken.setExpire(l);
                    signKeyValueMap.put(identifier, signKeyToken);
                } else {
                    commonUniqKey = "dumyKey";
                    commonToken = "";
                }
            }
        }
        // At or after the stored expiry, the placeholder pair replaces even a cached pair.
        if (ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp() >= l) {
            commonUniqKey = "dumyKey";
            commonToken = "";
        }
		return new String[]{commonUniqKey, commonToken};
	}

    /**
     * Writes the three values under keys built from the identifier, then replaces the whole cache
     * with this one entry; the expiry is computed as in setWxWebToken.
     */
    public void setSignKeyAndToken(String identifier, String uniqkey, String token, int expire) {
        if (!TextUtils.isEmpty(identifier)) {
            long expireTime = ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp() + expire*1000;
            WXSecurityStoreWrapper.putString(identifier+"_uniqKey", uniqkey);
            WXSecurityStoreWrapper.putString(identifier+"_uniqToken", token);
            WXSecurityStoreWrapper.putLong(identifier+"_expire", expireTime);
            signKeyValueMap.clear();
            SignKeyToken signKeyToken = new SignKeyToken();
            signKeyToken.setUniqKey(uniqkey);
            signKeyToken.setToken(token);
            signKeyToken.setExpire(expireTime);
            signKeyValueMap.put(identifier,signKeyToken);
        }
    }
	/**
	 * A wx_web_token key wins over a uniqkey/token pair, and a reply with neither is ignored. A
	 * missing expire reads as 0, so the saved expiry equals the current timestamp and the getters
	 * treat the token as expired at once. Any throwable is logged and swallowed, and nothing is
	 * saved.
	 */
	public void parseAndSaveSignToken(String identifier,String data){
		if (TextUtils.isEmpty(data)) return;
		try {
			JSONObject replyData = JSON.parseObject(data);
			if(replyData.containsKey("wx_web_token")){
				String token = replyData.getString("wx_web_token");
				int expire = replyData.getIntValue("expire");
				getInstance().setWxWebToken(identifier,token,expire);
			}else if(replyData.containsKey("uniqkey") && replyData.containsKey("token")){
				String uniqkey = replyData.getString("uniqkey");
				String token = replyData.getString("token");
				int expire = replyData.getIntValue("expire");
				setSignKeyAndToken(identifier,uniqkey,token,expire);
			}
		} catch (Throwable throwable) {
			MessageLog.e(TAG,"parseAndSaveSignToken:",throwable);
		}
	}


    static public class WuanTuWebToken{
        private String token;
        private long expire;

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

    static public class WxWebToken{
        private String token;
        private long expire;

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

    static public class SignKeyToken{
        private String token;
        private String uniqKey;
        private long expire;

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
    static public class WanTuTranscodeToken{
            private String token;
            private long expire;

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
    static public class BucToken{
        private String token;
        private String uniqKey;
        private long expire;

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
     * Private, so the eagerly created instance field is the only instance.
     */
    private HttpTokenManager(){}
}
