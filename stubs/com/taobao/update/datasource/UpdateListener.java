// Stand-in for the app-update SDK interface UpdateListener: told the result of an update check.
package com.taobao.update.datasource;

import com.alibaba.fastjson.JSONObject;

public interface UpdateListener {

    void onUpdate(boolean hasUpdate, JSONObject result, String source);
}
