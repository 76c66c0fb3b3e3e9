/*
 * Keeps one upload token per namespace, in a static in-memory map mirrored to shared preferences
 * as JSON with "token" and "expiration". init loads every stored entry and deletes the ones that
 * fail to parse. check runs under the class lock: when a namespace has no token, or its token
 * expires within 30 minutes, it calls the token service. parseToken then saves the result through
 * put, and each attempt is reported as a telemetry event. mTokens and mPreferenceUtils are
 * assigned only by init, so the other methods rely on init having run first.
 */
package com.alibaba.sdk.android.media.upload;

import android.content.Context;

import com.alibaba.sdk.android.media.ut.UTAgent;
import com.alibaba.sdk.android.media.ut.UTData;
import com.alibaba.sdk.android.media.utils.MediaLog;
import com.alibaba.sdk.android.media.utils.NetworkResponse;
import com.alibaba.sdk.android.media.utils.PreferenceUtils;
import com.alibaba.sdk.android.media.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Token管理器，内含{@link TokenInfo}类用域保留Token必要信息。
 */
final class SidTokenManager implements Key {

    private static final String TAG = "TokenManager";
    /**
     * Keyed by namespace, the same key used in preferences.
     */
    private static Map<String, TokenInfo> mTokens;
    /**
     * 30 * 1000 * 60 = 1,800,000 ms. A token this close to expiry is treated as needing renewal.
     */
    private static final long TIME = 30 * 1000 * 60; //半个小时

    private static PreferenceUtils mPreferenceUtils;

    /**
     * 初始化Token管理器
     * @param context  appContext
     */
    public static void init(Context context) {
        mPreferenceUtils = PreferenceUtils.getInstance(context);
        if (mPreferenceUtils == null) {
            MediaLog.e(TAG, " mPreferenceUtils == null ");
            return;
        }
        // Every stored value is cast to String. Each preference key is a namespace.
        Map<String, ?> map = mPreferenceUtils.getPreferences().getAll();
        mTokens = new HashMap<>();
        if (map != null) {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                String key = entry.getKey();
                TokenInfo token = createToken(key, (String) entry.getValue());
                if (token != null) {
                    mTokens.put(key, token);
                } else {
                    // Entries that are blank or unparsable are deleted, so they are not retried on
                    // the next init.
                    mPreferenceUtils.remove(key);
                }
            }
        }
    }

    /**
     *  记录Token
     * @param token  记录Token
     */
    public static void put(TokenInfo token) {
        if (token == null) {
            MediaLog.e(TAG, "put   token== null");
            return;
        }
        mTokens.put(token.namespace, token);
        // Written through to preferences so the token survives a restart.
        mPreferenceUtils.commit(token.namespace, getJSONString(token));
    }

    /**
     *  根据namespace 移除对应的Token
     * @param namespace namespace
     */
    public static void remove(String namespace) {
        if (namespace == null) {
            MediaLog.e(TAG, "remove   namespace== null");
            return;
        }
        mTokens.remove(namespace);
        mPreferenceUtils.remove(namespace);
    }

    /**
     *  根据namespace 获取对应的Token
     * @param namespace namespace
     * @return  对应的Token
     */
    public static TokenInfo get(String namespace) {
        if (namespace == null) {
            MediaLog.e(TAG, "get   namespace== null");
            return null;
        }
        return mTokens.get(namespace);
    }

    /**
     * 判断是否需要发起token请求
     */
    private static boolean isNeedRequest(String namespace) {
        TokenInfo token = mTokens.get(namespace);
        if (token == null) {
            // Falls back to preferences when the memory map has no entry, and caches the parsed
            // token for later lookups.
            token = createToken(namespace, mPreferenceUtils.getValue(namespace));
            if (token != null) {
                mTokens.put(namespace, token);
            }
        }
        // expire is compared against epoch milliseconds. A token expiring 20 minutes from now
        // satisfies expire < now + 30 min, so a new one is requested.
        boolean needRequest = token == null || token.expire < (System.currentTimeMillis() + TIME);
        return needRequest;
    }

    /**
     * 检查Token是否可用
     */
    public static boolean check(UploadTaskImpl task) {
        String namespace = task.namespace;
        // The class lock makes concurrent tasks for a namespace wait. The first one refreshes the
        // token, and the others then see it stored and skip the request.
        synchronized (SidTokenManager.class) {
            // 是否否需要执行token请求
            if (isNeedRequest(namespace)){
                UploadFailReason reason = performRequest(namespace);
                if (reason != null) {
                    // The fail reason goes to the task, and the task is reported as failed with
                    // true.
                    task.onUploadFailed(reason, true);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     *  发起Token请求
     */
    private static UploadFailReason performRequest(final String namespace) {
        MediaLog.i(TAG, "Request Token start");

        boolean isOk = false;
        UploadFailReason reason = null;
        NetworkResponse networkResponse;
        String requestId = null;
        long startTime = System.currentTimeMillis();
        // The session id goes out as a request header and into the telemetry report, so both share
        // one id.
        String sessionId = UTAgent.sessionID();
        long endTime = 0;
        try {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(UTAgent.sessionHeader(), sessionId);
            networkResponse = UploadHttpUtils.token(namespace, hashMap);
            endTime = System.currentTimeMillis();
            if (networkResponse != null) {
                String networkBody = networkResponse.getStrBody();
                requestId = NetworkResponse.parseValueFromJson(networkBody, "requestId");
                // Success needs both an OK HTTP status and a body that parses into a stored token.
                isOk = networkResponse.isOk() && parseToken(namespace, networkBody);
                reason = isOk ? null : new UploadFailReason(networkResponse.statusCode, networkBody);
            }
        } catch (Exception e) {
            // A thrown exception becomes a fail reason built from its message.
            reason = new UploadFailReason(e.getMessage());
            MediaLog.printStack(e);
        } finally {
            // Reporting sits in finally so that success and failure are each reported once: code
            // 20100 on success, 20101 on failure.
            String event;
            int code;
            if (reason == null) {
                MediaLog.i(TAG, "RequestToken success");
                event = "RequestToken success";
                code = 20100;
            } else {
                MediaLog.e(TAG, "RequestToken fail:" + reason.toString());
                event = "RequestToken fail";
                code = 20101;
            }

            UTData data = new UTData("token");
            data.putCommonProperties(endTime - startTime, code, event, startTime, sessionId);
            data.putTokenProperties(namespace, requestId);
            UTAgent.report(data);
        }
        return reason;
    }

    /**
     * 解析Token
     * @param namespace namespace
     * @param body Token body体
     * @return 是否解析 成功
     */
    private static boolean parseToken(String namespace,String body) {
        try {
            JSONObject json = new JSONObject(body);
            // Requires both "token" and "expiration". A missing key throws JSONException and
            // yields false.
            put(new TokenInfo(namespace, json.getString("token"),json.getLong("expiration")));
        } catch (JSONException e) {
            MediaLog.printStack(e);
            return false;
        }
        return true;
    }


    /**
     *  获取Token的JSONObject String
     * @param token token
     * @return  JSONObject String
     */
    public static String getJSONString(TokenInfo token) {
        try {
            final JSONObject json = new JSONObject();
            json.put("token", token.token);
            json.put("expiration", token.expire);
            return json.toString();

        } catch (final Exception e) {
            MediaLog.printStack(e);
        }
        // Returns null if building the JSON fails.
        return null;
    }

    /**
     *  根据namespace 创建Token
     * @param namespace namespace
     * @param object JSONObject String
     * @return 创建的Token
     */
    private static TokenInfo createToken(String namespace, String object){
        // Blank input gives null, which init treats as a reason to delete the stored entry.
        if (StringUtils.isBlank(object)){
            return null;
        }
        try {
            JSONObject json = new JSONObject(object);
            return new TokenInfo(namespace, json.getString("token"), json.getLong("expiration"));
        } catch (Exception e) {
            MediaLog.printStack(e);
        }
        return null;
    }

    /**
     * Token信息类
     */
    final static class TokenInfo {
        public final String namespace;
        public final String token;
        public final long expire;

        public TokenInfo(String namespace, String token, long expire) {
            this.namespace = namespace;
            this.token = token;
            this.expire = expire;
        }
    }
}
