// Stand-in for the message SDK class com.taobao.message.zhouyi.mvvm.support.net.mtop.MtopUtil (outside code, not in the tree):
// turns a request data object into an mtop request, with the request's extra API params added to its data.
package com.taobao.message.zhouyi.mvvm.support.net.mtop;

import android.util.Log;

import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.util.MtopConvert;

import org.json.JSONObject;

public class MtopUtil {
    private static final String TAG = "MtopUtil";

    /**
     * The request object names the API and carries the data (see MtopConvert.inputDoToMtopRequest); each
     * extra param is added to the data unless the object already has a value under that name.
     */
    public static MtopRequest convertToMtopRequest(Object requestDO, Map<String, String> apiExtraParams) {
        MtopRequest request = MtopConvert.inputDoToMtopRequest(requestDO);
        if (request == null || apiExtraParams == null || apiExtraParams.isEmpty()) {
            return request;
        }
        try {
            JSONObject data = request.getData() == null ? new JSONObject() : new JSONObject(request.getData());
            for (Map.Entry<String, String> e : apiExtraParams.entrySet()) {
                if (e.getKey() != null && e.getValue() != null && !data.has(e.getKey())) {
                    data.put(e.getKey(), e.getValue());
                }
            }
            request.setData(data.toString());
        } catch (Exception e) {
            Log.w(TAG, "convertToMtopRequest: extra params skipped", e);
        }
        return request;
    }
}
