/*
 * Native-facing callback that receives a single int result value.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.common;

import androidx.annotation.Keep;

@Keep
public interface DataCallbackInt {
    void onData(int data);
}
