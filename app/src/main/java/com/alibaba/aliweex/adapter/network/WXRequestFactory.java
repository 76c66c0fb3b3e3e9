/*
 * Builds an ANet Request from a JSON string with method, url, header and body fields. The header
 * field is itself parsed as JSON, and each non-null value is added as a string. A non-empty body
 * is streamed through an IBodyHandler that copies it chunk by chunk into the caller's buffer. Any
 * exception during parsing or building is logged and yields null, so callers must check the
 * result.
 */
package com.alibaba.aliweex.adapter.network;

import android.text.TextUtils;

import anetwork.channel.IBodyHandler;
import anetwork.channel.Request;
import anetwork.channel.entity.RequestImpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.utils.WXLogUtils;

import java.util.Iterator;
import java.util.Map;

/**
 * create wx request
 */
public class WXRequestFactory {
    public static Request createRequest(String params){
        return generateANetRequest(params);
    }

    private static Request generateANetRequest(final String params) {
        Request request = null;
        try {
            // If params is not a JSON object, the parse or the field reads throw and the catch
            // returns null. A missing field reads as a null string.
            JSONObject paramsObj = JSON.parseObject(params);
            final String method = paramsObj.getString("method");
            final String url = paramsObj.getString("url");
            String tempStr = paramsObj.getString("header");
            // The header arrives as a JSON string and is parsed a second time. The null check
            // below lets an absent header add nothing.
            final JSONObject header = JSON.parseObject(tempStr);
            final String body = paramsObj.getString("body");

            request = new RequestImpl(url);
            request.setMethod(method);
            if (header != null && header.size() > 0) {
                Iterator<Map.Entry<String, Object>> it = header.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, Object> entry = it.next();
                    // A header with a null value is skipped.
                    if (entry.getValue() != null) {
                        request.addHeader(entry.getKey(), entry.getValue().toString());
                    }
                }
            }

            if (!TextUtils.isEmpty(body)) {
                request.setBodyHandler(new IBodyHandler() {
                    boolean isCompleted = false;
                    int postedLen = 0;
                    // The body is encoded once, with the platform default charset, and every read
                    // takes its bytes from this array.
                    final byte[] bodyBytes = body.getBytes();
                    @Override
                    public int read(byte[] cache) {
                        int readLength = 0;
                        if (cache == null) {
                            readLength = 0;
                        } else {
                            // Progress is counted in bytes of the encoded body, the same unit that
                            // is copied.
                            readLength = bodyBytes.length - postedLen;
                            // Each read copies at most cache.length bytes. With a 10-byte body and
                            // a 4-byte cache, reads return 4, 4 and 2, and isCompleted becomes
                            // true after the third. Any later read returns 0.
                            if (readLength >= cache.length) {
                                readLength = cache.length;
                            }
                            System.arraycopy(
                                    bodyBytes, postedLen, cache, 0, readLength);
                            postedLen += readLength;
                            // Completion is flagged once every byte has been copied; a null cache
                            // reads zero and leaves progress unchanged.
                            if (bodyBytes.length == postedLen)
                                isCompleted = true;
                        }
                        return readLength;
                    }

                    @Override
                    public boolean isCompleted() {
                        return isCompleted;
                    }
                });
            }
        } catch (Exception e) {
            WXLogUtils.e("sendHttp >>>> " + e.getMessage());
            // The request is reset even if it was partly built, so a failure never returns a
            // half-configured request.
            request = null;
        }
        return request;
    }
}
