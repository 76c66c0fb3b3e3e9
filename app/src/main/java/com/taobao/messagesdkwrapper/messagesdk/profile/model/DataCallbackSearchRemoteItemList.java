/*
 * Declares a callback that receives a list of SearchRelationRemoteItem results.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import androidx.annotation.Keep;

@Keep
public interface DataCallbackSearchRemoteItemList {
    void onData(java.util.ArrayList<SearchRelationRemoteItem> searchRelationRemoteItemList);
}
