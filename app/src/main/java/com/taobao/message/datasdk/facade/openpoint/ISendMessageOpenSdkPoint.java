// Stand-in for the message SDK interface com.taobao.message.datasdk.facade.openpoint.ISendMessageOpenSdkPoint (outside
// code, not in the tree): an open point that sees the messages before they are sent and their progress after; it
// answers true when it will call the callback later. Methods as the tree's implementations (openpoint.impl.*) override them.
// It is under src/main/java, not stubs/, because it names the tree's SendMessageModel.
package com.taobao.message.datasdk.facade.openpoint;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;
import java.util.List;

public interface ISendMessageOpenSdkPoint {

    void onInitContext(UserContext userContext);

    boolean onMsgSendBefore(List<SendMessageModel> messageModelList, OpenPointCallBack<List<SendMessageModel>> callback);

    boolean onMsgSendAfter(List<SendMessageProgress> progressList, OpenPointCallBack<List<SendMessageProgress>> callback);
}
