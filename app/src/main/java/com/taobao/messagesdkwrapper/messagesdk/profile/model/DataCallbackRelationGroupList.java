/*
 * Declares a callback that is handed a list of RelationGroup objects.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import androidx.annotation.Keep;

@Keep
public interface DataCallbackRelationGroupList {
    void onData(java.util.ArrayList<RelationGroup> relationGroupList);
}
