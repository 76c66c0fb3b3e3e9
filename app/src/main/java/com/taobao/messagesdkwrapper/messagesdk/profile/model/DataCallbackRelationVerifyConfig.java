/*
 * Declares a callback that is handed one RelationVerifyConfig.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import androidx.annotation.Keep;

@Keep
public interface DataCallbackRelationVerifyConfig {
    void onData(RelationVerifyConfig relationVerifyConfig);
}
