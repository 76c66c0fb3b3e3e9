/*
 * Shows a menu of consultation tips above the chat input and sends the tapped tip to the chat
 * partner as a text message. The constructor reads an optional tip from the bundle and builds the
 * menu right away, so the view passed in must already contain the associating_input_container
 * layout. reorderTipStrList merges that tip into a copy of the fixed tips.
 * buildOrderConsultTipLocal wraps the result as items for the partner's main account.
 * requestOrderConsultTips puts the resulting AssociatingMenu into the container and wires its
 * close and item-click listeners.
 */
package com.alibaba.mobileim.kit.smarttip;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.lib.model.associatinginput.ISmartNotify;
import com.alibaba.mobileim.lib.model.associatinginput.ISmartNotifyItem;
import com.alibaba.mobileim.lib.model.smarttip.orderconsult.OrderConsultTipBean;
import com.alibaba.mobileim.ui.selfhelpmenu.AssociatingMenu;
import com.alibaba.mobileim.utility.DensityUtil;
import com.alibaba.mobileim.utility.ServiceMenuBuilder;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 从前链接直接进单，展示智能提示，点击后相应内容会作为消息发送
 */
public class OrderConsultTipsView {

    private final UserContext userContext;
    private final String mainAccountToChat; // 会话对方
    private final LinearLayout tipsViewContainer;// 该view必须依托于一个linearLayout
    private final String orderConsultTipFromTB;// 从淘宝进单前链接自带的当前商品的咨询提示语
    private final ChattingFragment chattingFragment;
    /**
     * Three fixed tip texts, read from app string resources when each instance is created.
     * Arrays.asList gives a fixed-size list, so reorderTipStrList works on a copy.
     */
    private final List<String> tipStrList = Arrays.asList(
            SysUtil.getApplication().getString(R.string.aliwx_orderconsulttips_1),
                SysUtil.getApplication().getString(R.string.aliwx_orderconsulttips_2),
                SysUtil.getApplication().getString(R.string.aliwx_orderconsulttips_3));

    static {
        ReportUtil.addClassCallTime(-537690985);
    }

    public OrderConsultTipsView(ChattingFragment fragment, View v, UserContext userContext, String toChatUserId, Bundle bundle){
        this.chattingFragment = fragment;
        tipsViewContainer = v.findViewById(R.id.associating_input_container);
        this.userContext = userContext;
        // Tips are bound to the partner's main account id, not to the raw toChatUserId passed in.
        mainAccountToChat = AccountUtils.getMainAccouintId(toChatUserId);
        // The bundle must be non-null because getString is called on it directly. A missing key
        // gives null, which reorderTipStrList treats as keeping the fixed tips unchanged.
        orderConsultTipFromTB = bundle.getString("orderConsultTip");
        // This runs last because it reads the fields set above; constructing the object is enough
        // to show the menu.
        requestOrderConsultTips();
    }

    private void requestOrderConsultTips() {
        OrderConsultTipBean orderConsultTipBean = buildOrderConsultTipLocal();// 本地构造提示数据
        // With no items nothing is shown and the container is left as it was.
        if(orderConsultTipBean == null || orderConsultTipBean.getSmartNotifyList() == null || orderConsultTipBean.getSmartNotifyList().size() == 0){
            return;
        }
        // 10 dp converted to pixels, used below as the divider's left inset.
        int maigin = DensityUtil.dip2px(chattingFragment.getContext(), 10);
        AssociatingMenu menu = ServiceMenuBuilder.buildAssociatingMenu(chattingFragment.getContext(), orderConsultTipBean, true);
        menu.setOnMenuCloseListener(new AssociatingMenu.OnMenuCloseListener() {
            @Override
            public void onMenuClose() {
                // Closing clears and hides the container, so the menu stays gone until a new
                // instance builds it again.
                tipsViewContainer.removeAllViews();
                tipsViewContainer.setVisibility(View.GONE);
            }
        });
        menu.setOnMenuItemClickListener(new AssociatingMenu.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(View v, ISmartNotify smartNotify, int index) {
                // A tap only hides the container and keeps the menu inside it. index selects the
                // item in the notify list the menu passes back, and that item's content becomes
                // the message text.
                tipsViewContainer.setVisibility(View.GONE);
                YWMessage textMsg = YWMessageChannel.createTextMessage(((ISmartNotifyItem) smartNotify.getSmartNotifyList().get(index)).getContent());
                chattingFragment.getPresenter().sendMessage(textMsg);
            }
        });
        menu.setDividerLineMarginLeft(maigin);
        menu.setMenuTitleText(chattingFragment.getString(R.string.aliwx_i_need_consulation));
        menu.setMenuTitleTextColor(chattingFragment.getResources().getColor(R.color.associating_menu_title_color));
        // Old children are removed first so that only this menu sits in the container.
        tipsViewContainer.removeAllViews();
        tipsViewContainer.setBackgroundColor(Color.TRANSPARENT);
        tipsViewContainer.addView(menu);
        tipsViewContainer.setVisibility(View.VISIBLE);


    }

    private OrderConsultTipBean buildOrderConsultTipLocal() {
        List<String> tipsContentList = reorderTipStrList();
        List<OrderConsultTipBean.OrderConsultTipItem> orderConsultItemList = new ArrayList<>(tipsContentList.size());
        for(String tipContent :tipsContentList){
            OrderConsultTipBean.OrderConsultTipItem orderConsultTipItem = new OrderConsultTipBean.OrderConsultTipItem(tipContent, 0);
            orderConsultItemList.add(orderConsultTipItem);
        }
        // The bean pairs the chat partner's main account id with the items, in the order
        // reorderTipStrList returned them.
        return new OrderConsultTipBean(mainAccountToChat, orderConsultItemList);
    }

    /**
     * Builds the three tip strings shown in the menu, without changing the shared tipStrList. If
     * the tip from the entry link matches one of the fixed tips, it is moved to the front. If it
     * is set and does not match, the last fixed tip is dropped and the link tip is appended. Either way the
     * list keeps three entries.
     */
    private List<String> reorderTipStrList() {
        // Copying into an ArrayList is needed because add or remove on the fixed-size
        // Arrays.asList list would throw UnsupportedOperationException; it also leaves the shared
        // list untouched.
        List<String> newTipsList = new ArrayList<>(tipStrList);
        if(newTipsList.contains(orderConsultTipFromTB)){
            // Example: fixed [A, B, C] and link tip B. Inserting at 0 gives [B, A, B, C], and
            // removing the last B (index 2) leaves [B, A, C].
            newTipsList.add(0, orderConsultTipFromTB);
            newTipsList.remove(newTipsList.lastIndexOf(orderConsultTipFromTB));
        }else if(orderConsultTipFromTB != null){
            // A link tip that matches none of the fixed tips replaces the last one. When the
            // bundle has no "orderConsultTip", the fixed tips are kept as they are.
            newTipsList.remove(newTipsList.size()-1);
            // Example: fixed [A, B, C] and link tip X become [A, B, X].
            newTipsList.add(orderConsultTipFromTB);
        }
        return newTipsList;

    }

}
