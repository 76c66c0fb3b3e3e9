/*
 * Callback that receives the finished network diagnosis result as a JSON object.
 */
package com.alibaba.wireless.net.detect;

import com.alibaba.fastjson.JSONObject;

interface INetworkDiagnosisCallback {
    void onNetworkDiagnosisFinished(JSONObject result);
}
