// Stand-in for the IM SDK interface IYWTribePushListener (com.alibaba.mobileim.IYWTribePushListener): told of a message pushed in a group (tribe). It lies in src/main/java because YWTribe does.
package com.alibaba.mobileim;

import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;

public interface IYWTribePushListener {
    void onPushMessage(YWTribe tribe, YWMessage ywMessage);
}
