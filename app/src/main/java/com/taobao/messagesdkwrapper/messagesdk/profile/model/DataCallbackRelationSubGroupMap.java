/*
 * Declares a callback that receives a map from each RelationGroupParam to a list of RelationGroup
 * objects.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import androidx.annotation.Keep;

@Keep
public interface DataCallbackRelationSubGroupMap {
    void onData(java.util.HashMap<RelationGroupParam, java.util.ArrayList<RelationGroup>> relationSubGroupMap);
}
