/*
 * Hands the upload library a new IMRetryPolicy on every generate call, so separate calls never
 * share retry counters or backoff state.
 */
package com.taobao.message.chat.component.expression.oldwangxin.upload.retry;

import com.alibaba.sharkupload.core.UploadRequest;
import com.alibaba.sharkupload.core.retry.AbRetryPolicy;
import com.alibaba.sharkupload.core.retry.IRetryPolicyFactory;

public class IMRetryPolicyFactory implements IRetryPolicyFactory {
    @Override
    public AbRetryPolicy generate(UploadRequest request) {
        return new IMRetryPolicy(request);
    }
}
