// Stand-in for the app-update SDK class UpdateAdapter: asks the update server for update
// information. There is no update server here: no answer (null), so no update is found.
package com.taobao.update.adapter;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class UpdateAdapter {

    public JSONObject invokePullApi(Serializable request, Context context, String host, boolean isLogin) {
        Log.i("UpdateAdapter", "invokePullApi: no update server here");
        return null;
    }
}
