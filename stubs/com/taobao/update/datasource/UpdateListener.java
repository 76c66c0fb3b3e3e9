// Stand-in for the app-update SDK interface UpdateListener: told the result of an update check, and handed the
// listener of a patch's progress (PatchListener, which the app names but never calls).
package com.taobao.update.datasource;

import com.alibaba.fastjson.JSONObject;

public interface UpdateListener {

    void onUpdate(boolean hasUpdate, JSONObject result, String source);

    default void patchProcessListener(PatchListener listener) {
    }

    interface PatchListener {
    }
}
