/*
 * Sends a signed POST request to the open-platform gateway for a three-segment API path on behalf
 * of an app key, and reports the reply text or an error through NetCallBack. It looks up the
 * access token and secret for the app key in the per-login store via TokenStorage, adds timestamp,
 * token and signature parameters, and builds the URL with OpenApiUtils. Local validation failures
 * go to onError with code -1 instead of being thrown.
 */
package com.alibaba.wireless.plugin.bridge.netchannel.http;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.https.Https;
import com.alibaba.wireless.net.https.HttpsNetResult;
import com.alibaba.wireless.plugin.bridge.netchannel.NetCallBack;
import com.alibaba.wireless.plugin.bridge.netchannel.secret.Sd;
import com.alibaba.wireless.plugin.bridge.netchannel.secret.TokenStorage;
import com.alibaba.wireless.plugin.bridge.netchannel.util.OpenApiUtils;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class HttpsSend {
    private static transient ISurgeon $surgeonFlag;
    public static String URL = "https://gw.open.1688.com/openapi/param2";

    public static void sendData2Ocean(String path, Map params, String appKey, final NetCallBack callBack) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{path, params, appKey, callBack});
        } else if (path.startsWith("/")) {
            // the path must consist of exactly three segments
            String[] split = path.replaceFirst("/", "").split("/");
            // Only the first slash is removed, and Java's split drops trailing empty strings, so
            // "/a/b/c" and "/a/b/c/" both give three segments while "/a/b" fails.
            if (split == null || split.length != 3) {
                callBack.onError(-1, "params error");
            } else if (TextUtils.isEmpty(appKey)) {
                callBack.onError(-1, "params error");
            } else {
                // Tokens are kept as one JSON map per login id, keyed by app key. A missing entry
                // for the app key ends with "no install".
                String data = TokenStorage.securityGetData(AliMemberHelper.getService().getLoginId());
                Map<String, Sd> tokens = TokenStorage.json2Map(data);
                Sd sd = tokens == null ? null : tokens.get(appKey);
                if (sd == null) {
                    callBack.onError(-1, "no install");
                    return;
                }
                // For path "/a/b/c" and app key "k", the signed path is "param2/a/b/c/k", which
                // matches the tail of the request URL built below.
                String signaturePath = "param2" + path + "/" + appKey;
                if (params == null) {
                    params = new HashMap();
                }
                // Timestamp and token are added before signing, so the signature covers them, and
                // the signature is added after it is computed. When the caller passes a map, these
                // puts write into that map.
                params.put("_aop_timestamp", TimeStampManager.getServerTime());
                params.put("access_token", sd.getAccessToken());
                params.put("_aop_signature", OpenApiUtils.signatureWithParamsAndUrlPath(signaturePath, params, sd.getSecretKey()));
                new Https().sendRequest(OpenApiUtils.getWholeUrl(URL + path + "/" + appKey, params), null, Https.Method.POST, new HttpsNetResult() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onSuccess(byte[] bytes, String charset) {
                        ISurgeon iSurgeon = $surgeonFlag;
                        if (InstrumentAPI.support(iSurgeon, "1")) {
                            iSurgeon.surgeon$dispatch("1", new Object[]{this, bytes, charset});
                            return;
                        }
                        try {
                            // The body is decoded with the charset the reply reports, and an
                            // unknown charset name becomes an error callback.
                            callBack.onSuccess(new String(bytes, charset));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            callBack.onError(-1, "UnsupportedEncodingException");
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        ISurgeon iSurgeon = $surgeonFlag;
                        if (InstrumentAPI.support(iSurgeon, "2")) {
                            iSurgeon.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(code), msg});
                            return;
                        }
                        callBack.onError(code, msg);
                    }
                });
            }
        } else {
            callBack.onError(-1, "params error");
        }
    }
}
