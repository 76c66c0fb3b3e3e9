/*
 * Declares a one-method callback that receives a list of RelationJVContent items.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import androidx.annotation.Keep;

@Keep
public interface DataCallbackRelationJVContentList {
    void onData(java.util.ArrayList<RelationJVContent> relationJVContentList);
}
