/*
 * Declares a callback that is handed a single RelationVerifyResult.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import androidx.annotation.Keep;

@Keep
public interface DataCallbackRelationRelationVerifyResult {
    void onData(RelationVerifyResult relationVerifyResult);
}
