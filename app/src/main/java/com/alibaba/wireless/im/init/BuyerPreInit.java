/*
 * Runs early buyer-side setup: it gives the ACCS client the application context and starts
 * foreground and background tracking. It then registers the conversation-list header, footers and
 * title view, the item views for conversation types 1, 3 and 8, and the listener that fetches
 * unread counts.
 */
package com.alibaba.wireless.im.init;

import android.app.Application;

import com.alibaba.wireless.im.feature.system.service.FetchMsgUnreadListener;
import com.alibaba.wireless.im.feature.system.ui.widget.SystemMessageItemView;
import com.alibaba.wireless.im.service.conversation.group.view.GroupConversationViewItem;
import com.alibaba.wireless.im.ui.home.custom.ConversationViewFactory;
import com.alibaba.wireless.im.util.UnreadCountHelper;
import com.alibaba.wireless.im.widget.BuyerConversationTitleView;
import com.alibaba.wireless.im.widget.BuyerFooterView;
import com.alibaba.wireless.im.widget.BuyerHeaderView;
import com.alibaba.wireless.im.widget.conversation.BuyerIMConversationViewItem;
import com.taobao.accs.client.GlobalClientInfo;
import com.taobao.accs.utl.ForeBackManager;

import java.util.HashMap;

public class BuyerPreInit {

    public void init(Application application, HashMap<String, Object> params){

        // The static context is set before ForeBackManager is initialized with the same
        // application.
        GlobalClientInfo.mContext = application;
        ForeBackManager.getManager().initialize(application);

        //会话列表
        ConversationViewFactory.registerHeader("buyer", BuyerHeaderView::new);
        // Buyer and seller each get their own BuyerFooterView instance, so both roles show the
        // same footer.
        ConversationViewFactory.registerFooterView("buyer",new BuyerFooterView());
        ConversationViewFactory.registerFooterView("seller",new BuyerFooterView());
        // The title view is registered by class, while the header and items use constructor
        // references.
        ConversationViewFactory.registerTitleView("buyer", BuyerConversationTitleView.class);
        //订阅方消息
        ConversationViewFactory.registerItem(1, BuyerIMConversationViewItem::new);
        //系统消息
        ConversationViewFactory.registerItem(3, SystemMessageItemView::new);
        //群聊消息
        ConversationViewFactory.registerItem(8, GroupConversationViewItem::new);
        // Unread counts are loaded through this listener.
        UnreadCountHelper.getInstance().setFetchUnreadListener(new FetchMsgUnreadListener());
    }

}
