/*
 * Reports how an operation ended: onSuccess with no value, or onError with a ResultCode.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.common;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.messagesdk.model.ResultCode;

@Keep
public interface DataCallbackCommonResult {
    void onSuccess();
    void onError(ResultCode errorInfo);
}
