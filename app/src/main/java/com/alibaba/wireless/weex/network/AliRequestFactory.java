/*
 * Builds a network request from a JSON string of parameters holding method, url, header and body,
 * where header is itself a JSON string. createRequest delegates to generateANetRequest, which sets
 * the URL and method, copies the headers, and attaches a body handler that hands the body bytes
 * out in buffer-sized chunks. Any exception during parsing or setup is logged and turns into a
 * null result.
 */
package com.alibaba.wireless.weex.network;

import anetwork.channel.IBodyHandler;
import anetwork.channel.Request;
import anetwork.channel.entity.RequestImpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.utils.WXLogUtils;

import java.util.Iterator;
import java.util.Map;

public class AliRequestFactory {


    public static Request createRequest(String params) {
        return generateANetRequest(params);
    }


    private static Request generateANetRequest(String params) {
        Request request = null;
        try {
            JSONObject paramsObj = JSON.parseObject(params);

            String method = paramsObj.getString("method");
            String url = paramsObj.getString("url");
            String tempStr = paramsObj.getString("header");
            // The header arrives as a JSON string nested inside params, so it needs a second
            // parse; when no headers result, the null check below adds none.
            JSONObject header = JSON.parseObject(tempStr);
            final String body = paramsObj.getString("body");

            request = new RequestImpl(url);
            ((RequestImpl) request).setMethod(method);
            if (header != null && header.size() > 0) {
                Iterator<Map.Entry<String, Object>> iterator = header.entrySet().iterator();
                while(iterator.hasNext()) {
                    Map.Entry entry = iterator.next();
                    // Values go through toString, so non-string JSON values are sent as their text
                    // form; a header with a null value is skipped.
                    if (entry.getValue() != null) {
                        request.addHeader((String) entry.getKey(), entry.getValue().toString());
                    }
                }
            }

            ((RequestImpl) request).setBodyHandler(new IBodyHandler() {

                // State kept across read calls: postedLen counts the body bytes already copied
                // out, and isCompleted records whether all have been copied.
                boolean isCompleted = false;
                int postedLen = 0;

                @Override
                public int read(byte[] buffer) {
                    int len=0;
                    if(buffer == null) return 0;
                    // Remaining bytes, capped at the buffer size; for a 10-byte body and a 4-byte
                    // buffer, successive reads return 4, 4 and 2, and only the third read sets
                    // completion.
                    len = body.getBytes().length-postedLen;
                    if(len<buffer.length)len=len;
                    else len=buffer.length;
                    System.arraycopy(body.getBytes(),postedLen,buffer,0,len);
                    postedLen+=len;
                    // Completion is set only once postedLen has reached the body's byte length.
                    if(body.getBytes().length == postedLen)isCompleted=true;
                    return len;
                }
                @Override
                public boolean isCompleted() {
                    return isCompleted;
                }
            });

        } catch (Exception e) {
            // On failure callers receive null, so they must check before sending.
            WXLogUtils.e("sendHttp >>>> " + e.getMessage());
            request = null;
        }
        return request;
    }
}
