/*
 * Declares a callback that receives a list of Relation objects.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import androidx.annotation.Keep;

@Keep
public interface DataCallbackRelationList {
    void onData(java.util.ArrayList<Relation> relationList);
}
