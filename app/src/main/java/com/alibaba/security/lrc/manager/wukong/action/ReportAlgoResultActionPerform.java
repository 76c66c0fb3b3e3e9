/*
 * Handles the "ReportAlgoResult" rule action. Each call appends one algorithm result to an
 * in-memory buffer. Once the buffer holds at least the requested merge count, the whole batch is
 * uploaded as one content-risk record. The buffer is shared across calls on the same instance, so
 * results from consecutive rule runs are merged in arrival order. Upload outcomes reach onSuccess
 * and onFail, which ignore them.
 */
package com.alibaba.security.lrc.manager.wukong.action;

import android.content.Context;

import com.alibaba.security.client.smart.core.wukong.action.BaseActionPerform;
import com.alibaba.security.client.smart.core.wukong.model.Operand;
import com.alibaba.security.common.http.MTopHttpManager;
import com.alibaba.security.common.http.interfaces.IHttpRequest;
import com.alibaba.security.common.http.interfaces.OnHttpCallBack;
import com.alibaba.security.common.util.JsonUtils;
import com.alibaba.security.common.util.SystemUtils;
import com.alibaba.security.lrc.manager.upload.ContentRiskUploadData;
import com.alibaba.security.lrc.manager.upload.ContentRiskUploadRequest;
import com.alibaba.security.lrc.service.build.AlgoEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 语义算法免疫 : 上报算法处理结果
 *
 */
public class ReportAlgoResultActionPerform extends BaseActionPerform implements OnHttpCallBack {

    /**
     * Pending results waiting to be batched. Entries are added in accept and removed only after a
     * batch is handed to uploadData.
     */
    public List<String> mAlgoResult;

    /**
     * One HTTP client is created per action instance and reused for every batch upload.
     */
    public IHttpRequest mHttpRequest;

    public ReportAlgoResultActionPerform(Context context) {
        super(context);
        mHttpRequest = new MTopHttpManager(context);
        mAlgoResult = new ArrayList<>(4);
    }

    @Override
    public String actionPerformCode() {
        return "ReportAlgoResult";
    }

    @Override
    public void accept(String ruleId, String executeId, ArrayList<Operand> inputOperands) {
        super.accept(ruleId, executeId, inputOperands);
        // A null list, a missing operand, or an unparsable number throws here. The exception is
        // caught below, so the call does nothing and nothing is buffered.
        try {
            // The operand layout is: 0 = plan id (a long), 1 = algorithm code, 2 = result text, 3
            // = merge count.
            String algoCode = inputOperands.get(1).getValue();
            String detailResult = inputOperands.get(2).getValue();
            long paId = Long.valueOf(inputOperands.get(0).getValue());
            // The merge count is parsed as a double and then truncated, so "3.0" or "3.7" both
            // give 3.
            int mergeCount = Double.valueOf(inputOperands.get(3).getValue()).intValue();

            mAlgoResult.add(detailResult);
            // With a merge count of 3, the first two calls only buffer. The third call uploads all
            // three results and empties the buffer. A count of 0 or less uploads on every call.
            if (mAlgoResult.size() >= mergeCount) {
                uploadData(algoCode, mAlgoResult, paId);
                // Clearing after the upload is safe because uploadData has already serialized the
                // list to JSON. If uploadData throws, this line is skipped and the entries are
                // carried into the next batch.
                mAlgoResult.clear();
            }
        } catch (Exception e) {
            //Nothing
        }
    }

    @Override
    public void release() {

    }

    /**
     * 上传检测结果
     *
     * @param algoCode 算法code
     * @param data     检测结果
     * @param paId     直播计划ID
     */
    private void uploadData(String algoCode, List<String> data, long paId) {
        ContentRiskUploadData uploadData = new ContentRiskUploadData(mContext);
        uploadData.setAlgoCode(algoCode);
        // The batch is sent as one JSON array string, in the order the results arrived.
        uploadData.setAlgoResultList(JsonUtils.toJSONString(data));
        uploadData.setEncry(false);
        uploadData.setTs(System.currentTimeMillis());
        uploadData.setpId(String.valueOf(paId));
        // The data id comes from the clock, like ts, so two uploads in the same millisecond share
        // an id.
        uploadData.setDataId(String.valueOf(System.currentTimeMillis()));

        // The engine's extras are the base. When it has none, a new map is used. The four keys set
        // below overwrite any entries with the same names.
        Map<String, String> extrasMap = AlgoEngine.getInstance().getExtras();
        if (extrasMap == null) {
            extrasMap = new HashMap<>();
        }
        extrasMap.put("uploadChannel", "wukong");
        extrasMap.put("sdkVersion", "2.12.0");
        extrasMap.put("appVersion", SystemUtils.getAppVersion(mContext));
        extrasMap.put("appName", SystemUtils.getApplicationName(mContext));
        uploadData.setExtras(JsonUtils.toJSONString(extrasMap));

        ContentRiskUploadRequest request = new ContentRiskUploadRequest(uploadData);
        mHttpRequest.request(request, this);
    }

    @Override
    public void onSuccess(Object data) {
        //Nothing
    }

    @Override
    public void onFail(int errorCode, String errorMsg) {
        //Nothing
    }
}
