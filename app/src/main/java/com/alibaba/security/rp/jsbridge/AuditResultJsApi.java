/*
 * Bridge call that maps an auditStatus string from the page to an RPSDK.AUDIT value and reports it
 * once to the registered completion listener. It then closes the hosting activity, deletes the
 * verification cache directory and signals success to the page.
 */
package com.alibaba.security.rp.jsbridge;

import android.app.Activity;
import android.util.Log;

import com.alibaba.security.rp.RPSDK;
import com.alibaba.security.rp.utils.FileUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class AuditResultJsApi extends BaseJsApi {

    @Override
    protected boolean execute(String params) {
        // AUDIT_IN_AUDIT is the default, so malformed JSON, a missing key, or an unmatched string
        // such as "PASS" all report in-audit.
        RPSDK.AUDIT auditStatus = RPSDK.AUDIT.AUDIT_IN_AUDIT;
        String result = null;
        try {
            JSONObject obj = new JSONObject(params);
            result = obj.getString("auditStatus");
        } catch (JSONException e) {
            Log.e("RPSDKLOG", e.getLocalizedMessage());
        }

        if ("AUDIT_IN_AUDIT".equals(result)) {
            auditStatus = RPSDK.AUDIT.AUDIT_IN_AUDIT;
        } else if ("AUDIT_FAIL".equals(result)) {
            auditStatus = RPSDK.AUDIT.AUDIT_FAIL;
        } else if ("AUDIT_PASS".equals(result)) {
            auditStatus = RPSDK.AUDIT.AUDIT_PASS;
        } else if ("AUDIT_NOT".equals(result)) {
            auditStatus = RPSDK.AUDIT.AUDIT_NOT;
        }
        //核身完成监听
        RPSDK.RPCompletedListener completedListener = RPSDK.getRPCompletedListener();
        if (completedListener != null) {
            completedListener.onAuditResult(auditStatus);
            // The listener is cleared after use, so a later call reports to no one unless a new
            // listener is registered.
            RPSDK.setRPCompletedListener(null);
        }
        // The instanceof test also rejects a null context, so finish runs only for an Activity.
        if (context != null && context instanceof Activity) {
            ((Activity) context).finish();
        }
        deleteVerifyCacheDir();

        callback.success();
        return true;
    }


    private void deleteVerifyCacheDir() {
        if (FileUtils.getVerifyCacheDir() != null)
            FileUtils.deleteFile(new File(FileUtils.getVerifyCacheDir()));
    }

}
