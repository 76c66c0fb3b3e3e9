/*
 * Receives update-center results and, when an update is flagged with a non-empty JSON payload,
 * builds a PatchInfo from it and passes it with its source to HotPatchManager.
 */
package com.taobao.updatecenter.hotpatch;

import com.alibaba.fastjson.JSONObject;
import com.taobao.update.datasource.UpdateListener;
import com.taobao.updatecenter.query.PatchInfo;

public class PatchInfoUpdateListener implements UpdateListener {
    @Override
    public void onUpdate(boolean hasUpdate, JSONObject result, String source) {
        if(hasUpdate && result != null && !result.isEmpty()){
            PatchInfo updatePatchInfo = PatchInfo.create(result);
            HotPatchManager.getInstance().dealPatchInfo(updatePatchInfo, source);
        }
    }
}
