/*
 * Uploads the app's current TLog using the biz type and code held in UploadHelper, and sends the
 * card's reason as "content". Each upload success that is not the "ALL_DONE" marker is reported
 * through ReportUtil.update. Errors are only logged.
 */
package com.alibaba.wireless.twist.internal;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.twist.cards.TFAbsCard;
import com.alibaba.wireless.twist.core.UploadHelper;
import com.alibaba.wireless.twist.internal.conan.ReportUtil;
import com.taobao.tao.log.upload.FileUploadListener;
import com.taobao.tao.log.upload.FileUploadManager;

import java.util.HashMap;
import java.util.Map;

public class TFTLogCard extends TFAbsCard {
    private static final String TAG = "TFTLogCard";

    @Override
    public void dumpAndUpload(Map<String, String> params) {
        Map<String, String> extend = new HashMap<>(1);
        String reason = getReason();
        // The reason also goes into the card's own params. ReportUtil.update serializes
        // getParams() as bizParams, so the report carries the same content.
        extend.put("content", reason);
        if (getParams() != null){
            getParams().put("content", reason);
        }
        FileUploadManager.uploadCurrentLog(UploadHelper.sTLogBizType, UploadHelper.sTLogBizCode, extend, new FileUploadListener() {
            @Override
            public void onError(String originalFilePath, String errCode, String errMsg) {
                Log.e(TAG, "onError originalFilePath: " + originalFilePath 
                                    + " errCode: " + errCode + " errMsg: " + errMsg);
            }

            @Override
            public void onSucessed(String originalFilePath, String urlLocation) {
                Log.i(TAG, "onSucessed originalFilePath: " + originalFilePath 
                                        + " urlLocation: " + urlLocation);
                // A success whose path equals "ALL_DONE" triggers no report. Every other success
                // path sends one update.
                if (!"ALL_DONE".equals(originalFilePath)) {
                    ReportUtil.update(TFTLogCard.this, null);
                }
            }
        });
    }

    @Override
    public String name() {
        return "tlog_upload";
    }

    @Override
    public String dump(Map<String, String> params) {
        return null;
    }
}
