// Stand-in for the message SDK interface com.taobao.message.datasdk.facade.bc.NewMessageSaveGoodsOpenPoint (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
// Keeps the goods (product cards) that messages carry: saved when messages arrive, updated when a card is refreshed.
package com.taobao.message.datasdk.facade.bc;

import com.taobao.message.datasdk.ext.model.Goods;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import java.util.List;

public interface NewMessageSaveGoodsOpenPoint {
    void saveMessageGoodsInfo(List<Message> messageList);
    void updateMessageGoodsInfo(Message message, List<Goods> goodsList, List<String> urlList);
}
