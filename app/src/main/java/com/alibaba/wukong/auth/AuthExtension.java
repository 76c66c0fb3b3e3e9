/*
 * Supplies the LWP Extension hooks for this SDK: session parameters, public keys, the virtual
 * host, cached and per-request headers, URIs exempt from auth, and token callbacks. Most values
 * are read at call time from WKManager, the AuthService singleton, SyncService and
 * CloudSettingPref. The trace token is read once from manifest meta-data in the constructor, and
 * the SDK version is cached on first use. The token callbacks forward to AuthService only when it
 * holds an access token.
 */
package com.alibaba.wukong.auth;

import android.content.Context;

import com.alibaba.wukong.WKConstants;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.settings.CloudSettingPref;
import com.alibaba.wukong.sync.SyncService;
import com.alibaba.wukong.utils.AndroidTools;
import com.alibaba.wukong.utils.Utils;
import com.selrovel.protocol.Config;
import com.selrovel.protocol.android.Extension;
import com.selrovel.protocol.android.TokenListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuthExtension extends Extension {
    protected Context          mContext;
    private String mVersion;
    private String traceToken;


    public AuthExtension(Context context) {
        mContext = context;
        // If the meta-data cannot be read, the exception is only printed and traceToken stays
        // null.
        initData();
    }

    private void initData() {
        try {
            traceToken = AndroidTools.getMetaData(mContext, "wk.traceToken");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected String getAppKey() {
        return WKManager.getAppKey(mContext);
    }
    
    protected String getTraceToken() { return traceToken;}

    /**
     * Synchronized, so concurrent callers see one cached value, which is fetched once through
     * InnerWKManager.
     */
    private synchronized String getVersion() {
        if (mVersion == null) {
            mVersion = InnerWKManager.getWKVer();
        }
        return mVersion;
    }

    @Override
    protected final Map<String, String> vipParams() {
        Map<String, String> mParams = new HashMap<String, String>();
        mParams.put("ver", getVersion());
        mParams.put("appkey", getAppKey());
        // The env parameter is added only outside ONLINE.
        WKConstants.Environment env = WKManager.getEnvironment();
        if(env != WKConstants.Environment.ONLINE)
            mParams.put("env", env.getValue());
        // cache openid while authinfo refreshed
        AuthInfo authInfo = AuthService.getInstance().latestAuthInfo();
        // As a side effect, Config._UID becomes openId@domain whenever the latest auth info has a
        // nonzero open id, for example 42@domain. Otherwise the previous _UID is left in place.
        long openId = authInfo == null ? 0 : authInfo.getOpenId();
        if (openId != 0) {
            Config._UID = openId + "@" + authInfo.getDomain();
        }
        return mParams;
    }

    @Override
    public final Map<String, byte[]> pubkeys() {
        return PubkeyProvider.getPubkeys();
    }

    @Override
    public final String vhost() {
        return "WK";
    }

    @Override
    public final Map<String, String> cacheHeaders() {
        Map<String, String> cacheHeaders = new HashMap<String, String>();
        cacheHeaders.put("token", AuthService.getInstance().getAccessToken());
        cacheHeaders.put("ua", WKManager.getUserAgent(mContext));
        cacheHeaders.put("did", AuthService.getInstance().getDeviceId());
        cacheHeaders.put("app-key", getAppKey());
        // The trace token is passed through Utils.utf8Encode before it becomes a header value.
        cacheHeaders.put("trace", Utils.utf8Encode(getTraceToken()));
        cacheHeaders.put("wv", getVersion());
        cacheHeaders.put("set-ver", CloudSettingPref.getInstance().getVersion() + "");

        return cacheHeaders;
    }

    @Override
    public final Map<String, String> authHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        SyncInfo syncInfo = SyncService.getInstance().getSyncInfo();
        if (syncInfo != null) {
            // Built as pts;seq;time, for example 5;12;1000. When SyncService has no sync info, the
            // map is returned empty.
            String syncStatus = syncInfo.pts +";"+ syncInfo.seq +";" + syncInfo.time;
            headers.put("sync", syncStatus);
        }
        return headers;
    }

    @Override
    public final List<String> noAuthUris() {
        // "/r/Adaptor/" matches LWHttpURLConnection.ADAPTER_URI, so requests from the URL adapter
        // pass without a token.
        return Arrays.asList("/r/OAuthI/refreshToken", "/r/OAuthI/login", "/r/OAuthI/sendLoginSms",
                "/r/OAuthI/alogin", "/r/Adaptor/");
    }

    @Override
    public final void tokenRequired() {
        // This re-subscribes with the current access token and does nothing when AuthService has
        // none, for example before init.
        String token = AuthService.getInstance().getAccessToken();
        if (token != null) {
            AuthService.getInstance().subscribe(token);
        }
    }

    @Override
    public final void tokenInvalid() {
        // The token is refreshed only if one exists; otherwise the call does nothing.
        String token = AuthService.getInstance().getAccessToken();
        if (token != null) {
            AuthService.getInstance().refreshToken();
        }
    }

    @Override
    public final void tokenAuthResult(TokenListener.AuthResult arg0) {

    }

    @Override
    public final String authUri() {
        return "/reg";
    }

    /**
     * Reaches WKManager.getWKVersion through a nested subclass so that getVersion can call it
     * statically.
     */
    static class InnerWKManager extends WKManager {

        protected static String getWKVer() {
            return WKManager.getWKVersion();
        }

    }

}
