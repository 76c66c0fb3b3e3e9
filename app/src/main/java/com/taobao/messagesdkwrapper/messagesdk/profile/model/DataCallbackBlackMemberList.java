/*
 * Declares a one-method callback that receives a list of BlackMember entries.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import androidx.annotation.Keep;

@Keep
public interface DataCallbackBlackMemberList {
    void onData(java.util.ArrayList<BlackMember> blackMemberList);
}
