// Stand-in for the IM SDK interface IXTribeChattingDetailPresenter (com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeChattingDetailPresenter): ixtribe chatting detail presenter: the members the app calls. It lies in src/main/java because its members name the tree's classes.
package com.alibaba.mobileim.xplugin.tribe.interfacex;

import android.app.Activity;
import android.os.Handler;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationManager;

public interface IXTribeChattingDetailPresenter {
    void init(Activity context, YWConversation conversation, YWConversationManager conversationManager, YWIMKit imKit, Handler handler);

    void handleMySelfInfo(int type, long id);

    void onDestroy();

    void showKickDialog(String statusCode);
}
