/*
 * Handles the "ReportClientRisk" rule action. A live id, an event and a risk level from the
 * operands are combined with app, device and SDK details into a JSON body. That body is posted
 * through RiskUploadRequest. The rule id and execute id of the triggering rule go into the body,
 * so the server can link the report to its rule run. Failed uploads are only logged.
 */
package com.alibaba.security.lrc.manager.wukong.action;

import android.content.Context;

import com.alibaba.security.client.smart.core.sg.SecurityGuardManager;
import com.alibaba.security.client.smart.core.wukong.action.BaseActionPerform;
import com.alibaba.security.client.smart.core.wukong.model.Operand;
import com.alibaba.security.common.http.MTopHttpManager;
import com.alibaba.security.common.http.interfaces.IHttpRequest;
import com.alibaba.security.common.http.interfaces.OnHttpCallBack;
import com.alibaba.security.common.log.Logging;
import com.alibaba.security.common.util.SystemUtils;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 语义算法免疫 : 上报风险信息
 *
 */
public class ReportClientRiskActionPerform extends BaseActionPerform implements OnHttpCallBack {

    public static final String TAG = "ReportClientRiskActionPerform";

    public IHttpRequest mHttpRequest;

    public ReportClientRiskActionPerform(Context context) {
        super(context);
        mHttpRequest = new MTopHttpManager(context);
    }

    @Override
    public String actionPerformCode() {
        return "ReportClientRisk";
    }

    @Override
    public void accept(String ruleId, String executeId, ArrayList<Operand> inputOperands) {
        super.accept(ruleId, executeId, inputOperands);
        // Exactly three operands are required. Any other count, including extra ones, is ignored.
        if (inputOperands == null || inputOperands.isEmpty() || inputOperands.size() != 3) {
            return;
        }
        try {
            // The live id must be an integer string. A value such as "1.0" throws
            // NumberFormatException, which is swallowed below.
            long liveId = Long.valueOf(inputOperands.get(0).getValue());
            String event = inputOperands.get(1).getValue();
            String riskLevel = inputOperands.get(2).getValue();
            // ruleId and executeId come from this call, not from the operands.
            uploadData(ruleId, executeId, event, riskLevel, liveId);
        } catch (Throwable e) {
            //ignore
        }
    }

    @Override
    public void release() {

    }


    private void uploadData(String ruleId, String executeId, String event, String riskLevel, long liveId)
            throws Throwable {
        // A raw map holds mixed value types: liveNumId and ts are longs, and the rest are strings.
        Map requestBody = new HashMap();
        requestBody.put("liveNumId", liveId);
        requestBody.put("appName", SystemUtils.getApplicationName(mContext));
        requestBody.put("appVersion", SystemUtils.getAppVersion(mContext));
        // The app key is read from the security guard on every upload.
        requestBody.put("appKey",
                        SecurityGuardManager.getInstance().getAppKeyFromSecurityGuard(mContext));
        requestBody.put("sdkVersion", "2.12.0");
        requestBody.put("osName", "Android");
        requestBody.put("osVersion", Build.VERSION.getRELEASE());
        requestBody.put("ts", System.currentTimeMillis());
        requestBody.put("event", event);
        requestBody.put("riskLevel", riskLevel);
        requestBody.put("ruleId", ruleId);
        // The execute id is sent under the key "context".
        requestBody.put("context", executeId);
        RiskUploadRequest request = new RiskUploadRequest(requestBody);
        mHttpRequest.request(request, this);
    }

    @Override
    public void onSuccess(Object data) {
        //Nothing
    }

    /**
     * Upload errors are only logged under TAG. The report is not retried.
     */
    @Override
    public void onFail(int errorCode, String errorMsg) {
        // 上传数据出错
        Logging.e(TAG, "ReportClientRiskActionPerform upload data: " + errorCode + " msg: " + errorMsg);
    }


}
