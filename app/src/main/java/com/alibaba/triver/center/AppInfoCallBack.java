/*
 * Callback contract for app info requests, covering success with results and parsed models, and
 * errors, both marked for worker threads.
 */
package com.alibaba.triver.center;

import androidx.annotation.WorkerThread;

import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public interface AppInfoCallBack {

     @WorkerThread
     void onSuccess(String results, List<AppModel> appModels);

     @WorkerThread
     void onError(String appId, String errorCode, String errorMsg, JSONObject extraInfo);

}
