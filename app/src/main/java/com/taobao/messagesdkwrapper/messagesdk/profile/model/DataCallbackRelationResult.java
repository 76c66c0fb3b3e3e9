/*
 * Declares a callback that is handed a single RelationResult.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import androidx.annotation.Keep;

@Keep
public interface DataCallbackRelationResult {
    void onData(RelationResult relationResult);
}
