/*
 * Declares a callback that receives one BlackMemberResult, which holds the list plus its hasMore
 * flag.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import androidx.annotation.Keep;

@Keep
public interface DataCallbackBlackMemberResult {
    void onData(BlackMemberResult blackMemberResult);
}
