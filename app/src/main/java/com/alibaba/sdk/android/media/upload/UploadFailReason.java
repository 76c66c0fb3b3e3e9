/*
 * Decides whether a failed upload may be retried. A 400 response whose JSON body has the message
 * "InvalidToken" qualifies only when the task has neither a token generator nor its own token. In
 * that case the cached sid token for the task's namespace is dropped and SidTokenManager.check
 * gives the answer. Every other failure returns false.
 */
package com.alibaba.sdk.android.media.upload;

import android.text.TextUtils;

import com.alibaba.sdk.android.media.utils.FailReason;
import com.alibaba.sdk.android.media.utils.MediaLog;

import org.json.JSONObject;

/**
 * Upload模块的错误分析，主要根据下列算法进行判断是否需要进行重试操作
 */
final class UploadFailReason extends FailReason {

    public static final UploadFailReason UNKNOWN = new UploadFailReason(" unknown error");

    public UploadFailReason() {
    }

    public UploadFailReason(String message) {
        super(message);
    }

    public UploadFailReason(int code, String message) {
        super(code, message);
    }

    public boolean checkFail(UploadTaskImpl task) {
        if (400 == this.code && "InvalidToken".equals(getNetFailMessage())) {
            if (task.mEngine.mTokenGenerator == null && task.token == null) {
                SidTokenManager.remove(task.namespace);
                return SidTokenManager.check(task);
            }
        }
        return false;
    }

    /**
     * Reads the "message" field of the stored response body as JSON; a blank body or a parse
     * error, which is logged, yields null, so the InvalidToken test fails.
     */
    private String getNetFailMessage() {
        if (!TextUtils.isEmpty(this.message)) {
            try {
                JSONObject jsonObject = new JSONObject(this.message);
                return jsonObject.getString("message");
            } catch (Exception e) {
                MediaLog.printStack(e);
            }
        }
        return null;
    }
}
