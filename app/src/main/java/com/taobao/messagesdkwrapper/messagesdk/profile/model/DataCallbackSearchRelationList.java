/*
 * Declares a callback that receives a list of SearchRelationItem results.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import androidx.annotation.Keep;

@Keep
public interface DataCallbackSearchRelationList {
    void onData(java.util.ArrayList<SearchRelationItem> searchRelationItemList);
}
