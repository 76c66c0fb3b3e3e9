/*
 * Declares a callback that receives a map from each ProfileTarget to its RelationGroup.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget;

@Keep
public interface DataCallbackProfileTargetGroupMap {
    void onData(java.util.HashMap<ProfileTarget, RelationGroup> profileTargetGroupMap);
}
