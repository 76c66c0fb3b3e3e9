// Stand-in for the IM SDK interface IYWPushListener (com.alibaba.mobileim.IYWPushListener): told by the IM SDK of each message that is pushed in, from a contact or in a tribe; the app implements it (only the members that the app calls). It lies in src/main/java because its members name the tree's YWTribe.
package com.alibaba.mobileim;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;

public interface IYWPushListener {
    void onPushMessage(IYWContact contact, YWMessage message);

    void onPushMessage(YWTribe tribe, YWMessage message);
}
