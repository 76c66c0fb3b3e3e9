/*
 * Supplies the default settings a client reads to reach its server: a server URI built from the
 * SDK version, a vhost from the app's manifest meta-data and the current user id, plus an auth
 * path, public keys and URI mappings for traffic that is not acknowledged. Subclasses override the
 * hooks that return null or empty values, and vipParams feeds extra query pairs into vipServerUri.
 * The Context is used only to read meta-data, so without one vhost is null and the URI gets an
 * empty vhost.
 */
package com.selrovel.protocol.android;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.selrovel.protocol.Config;
import com.selrovel.protocol.http.DNS;
import com.selrovel.protocol.util.PublicKeyStore;
import com.selrovel.protocol.util.StringUtils;
import com.selrovel.protocol.util.UserIdProvider;

import java.net.URI;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class Extension implements DeviceListener, TokenListener {

    private Context context;

    public Extension() {
    }

    public Extension(Context context) {
        this.context = context;
    }

    public URI vipServerUri() {
        StringBuilder sb = new StringBuilder();
        // vipParams() is called once for each check and once for the loop, so an override should
        // return the same map each time; keys equal to uid in any letter case are skipped because
        // the user id is appended separately.
        if (vipParams() != null && !vipParams().isEmpty()) {
            for (Map.Entry<String, String> entry : vipParams().entrySet()) {
                if (!"uid".equalsIgnoreCase(entry.getKey())) {
                    sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
                }
            }
        }
        String uid = UserIdProvider.getUserId();
        if (StringUtils.isNotEmpty(uid)) {
            try {
                // If encoding fails, the raw id is kept; an id of "a b" becomes "a+b".
                uid = URLEncoder.encode(uid, "UTF-8");
            } catch (Exception ignore) {
            }
        }
        // Map values go in unencoded and each pair ends with &, so vipParams {a=1} gives
        // ...&uid=x&a=1&.
        return URI.create(String.format("http://vip.example/lws?sdkver=%s&vhost=%s&os=android&uid=%s&%s", Config.sdkVersion, vhost() == null ? "" : vhost(), uid == null ? "" : uid, sb.toString()));
    }

    protected Map<String, String> vipParams() {
        return Collections.emptyMap();
    }

    @SuppressWarnings("unused")
    public URI fixedServerURI() {
        return null;
    }

    @SuppressWarnings("unused")
    public URI defaultServerURI() {
        return null;
    }

    @Override
    public String authUri() {
        return "/reg";
    }

    @SuppressWarnings("unused")
    public Map<String, String> authHeaders() {
        return Collections.emptyMap();
    }

    public String vhost() {
        return getMetaData("lwp.vhost");
    }

    @Override
    public String token() {
        return null;
    }

    @Override
    public String appSecret() {
        return null;
    }

    @Override
    @SuppressWarnings("unused")
    public void deviceAuthResult(DeviceAuthResult result) {

    }

    /**
     * Returns the store's static map itself, not a copy.
     */
    public Map<String, byte[]> pubkeys() {
        return PublicKeyStore.keys;
    }

    public Map<String, String> cacheHeaders() {
        return null;
    }

    public DNS getDNSForHttp() {
        return null;
    }

    /**
     * Null results from a missing context, an unknown package, an app with no meta-data or an
     * absent tag.
     */
    private String getMetaData(String tag) {
        String value = null;
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            value = bundle == null ? null : bundle.getString(tag);
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        return value;
    }


    /**
     * Builds a new map on each call, so callers may change it without affecting later calls.
     */
    public Map<String, Integer> noAckRpcUri() {
        Map<String, Integer> noAckUriMapping = new HashMap<String, Integer>();
        noAckUriMapping.put("/r/Typing/send", 1);
        return noAckUriMapping;
    }

    public Map<Integer, String> noAckPushUri() {
        Map<Integer, String> noAckPushMapping = new HashMap<Integer, String>();
        noAckPushMapping.put(2, "/s/typing");
        return noAckPushMapping;
    }


}
