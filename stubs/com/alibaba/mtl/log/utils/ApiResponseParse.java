// Stand-in for the AppMonitor statistics SDK class ApiResponseParse: reads the answer of the statistics REST API, a
// JSON object whose "success" field says "success" when the call went through.
package com.alibaba.mtl.log.utils;

import org.json.JSONObject;

public class ApiResponseParse {

    /** The parsed answer. */
    public static class ApiResponse {
        public boolean isSuccess;
    }

    public static ApiResponse parseResult(String value) {
        ApiResponse response = new ApiResponse();
        if (value == null) {
            return response;
        }
        try {
            JSONObject json = new JSONObject(value);
            response.isSuccess = "success".equals(json.optString("success"));
        } catch (Exception e) {
            response.isSuccess = false;
        }
        return response;
    }
}
