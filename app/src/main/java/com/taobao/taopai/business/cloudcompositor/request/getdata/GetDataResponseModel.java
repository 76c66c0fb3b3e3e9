/*
 * Models the reply to a result fetch: a request id, an error code and a nested CheckData holding
 * the algorithm's own error code, message and a JSON payload string. GetDataResponse binds this
 * model to the generic Response wrapper, and parseVideoPath pulls the video location out of the
 * payload.
 */
package com.taobao.taopai.business.cloudcompositor.request.getdata;

import com.taobao.taopai2.material.request.Response;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDataResponseModel implements Serializable {

    public String requestId;

    public String errCode;

    public CheckData data;
    @Override
    public String toString() {
        return "GetDataResponseModel{" +
                "requestId='" + requestId + '\'' +
                ", errCode='" + errCode + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * An inner, non-static class, so each CheckData instance belongs to an enclosing
     * GetDataResponseModel.
     */
    public class CheckData{
        public String algoErrCode;
        public String algoErrMsg;
        public String algoData;

        @Override
        public String toString() {
            return "CheckData{" +
                    "algoErrCode='" + algoErrCode + '\'' +
                    ", algoErrMsg='" + algoErrMsg + '\'' +
                    ", algoData='" + algoData + '\'' +
                    '}';
        }
    }

    public static class GetDataResponse extends Response<GetDataResponseModel> {
    }

    /**
     * Returns the "AlgoVideo" value from the algoData JSON; gives an empty string when data or
     * algoData is null, when algoData is not valid JSON, or when the key is absent, since
     * optString falls back to an empty string.
     */
    public String parseVideoPath() {
        if (data == null || data.algoData == null) {
            return "";
        }

        try {
            JSONObject object = new JSONObject(data.algoData);
            return object.optString("AlgoVideo");
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }
}
