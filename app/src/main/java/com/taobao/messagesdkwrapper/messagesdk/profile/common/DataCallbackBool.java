/*
 * Native-facing callback that receives a single boolean result value.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.common;

import androidx.annotation.Keep;

@Keep
public interface DataCallbackBool {
    void onData(boolean data);
}
