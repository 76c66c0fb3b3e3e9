// Stand-in for the IM SDK interface IMQianniuDICoreAdvice (com.alibaba.mobileim.di.custom.IMQianniuDICoreAdvice): what a bound QIANNIU_DI dependency offers the IM core (the text shown for a short video message); its member is the one that IMQianniuDiCoreHolder calls.
package com.alibaba.mobileim.di.custom;

import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;

public interface IMQianniuDICoreAdvice {

    String getShortVideoNotificationAndConversationContentString(YWMessage ywMessage, String title, YWConversationType conversationType);
}
