/*
 * A conversation-list row for system-message categories: a tap opens the category's jump URL and
 * marks it read, a long press offers pin, mute and settings actions in a popup, and binding fills
 * in the detail text. The long-press labels are added in a fixed order so that the popup's click
 * position maps directly onto the switch cases. The mute and settings actions need the
 * conversation code to parse as a long, and show an error toast when it does not.
 */
package com.alibaba.wireless.im.feature.system.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.wireless.im.feature.system.service.SystemMessageService;
import com.alibaba.wireless.im.init.login.LoginInit;
import com.alibaba.wireless.im.service.conversation.ConversationService;
import com.alibaba.wireless.im.service.conversation.model.ConversationItem;
import com.alibaba.wireless.im.service.conversation.model.SystemConversationItemModel;
import com.alibaba.wireless.im.util.NavUtil;
import com.alibaba.wireless.im.widget.conversation.BuyerIMConversationViewItem;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.wangwang.util.WWAliUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class SystemMessageItemView extends BuyerIMConversationViewItem {
    /**
     * The pattern checks form only: an optional leading minus and one or more digits. For example,
     * "-42" and "30002" match, while "4a" and "" do not. The digit count is not bounded.
     */
    private boolean isValidLong(String str) {
        return str.matches("-?\\d+");
    }

    @Override
    public void onItemClick(Context context, final ConversationItem conversationItem) {
        // While login initialisation is running, the tap only shows a retry toast and logs a
        // tracking event, so no navigation or read marking happens.
        if (LoginInit.getInstance().isInitialling) {
            ToastUtils.showToastSafe(0, "正在初始化，请稍后重试", false);
            UTLog.pageButtonClick("EnterSystemPageWhenMsgInitNotComplete");
            return;
        }
        // Only system conversation models react to a tap. Navigation happens first, and the
        // category is then marked read by its conversation code.
        if (conversationItem instanceof SystemConversationItemModel) {
            SystemConversationItemModel conversation = (SystemConversationItemModel) conversationItem;
            Navn.from()
                    .to(Uri.parse(conversation.getJumpUrl()));
            SystemMessageService.getInstance().setCategoryMsgReaded(conversationItem.getConversationCode());
        }
    }

    @Override
    public void onItemLongClick(Context mContext, final ConversationItem conversationModel) {
        // Label order fixes the click positions: 0 is pin or unpin, 1 is mute or unmute, and 2 is
        // settings when that label is present.
        ArrayList<String> ctrlArrayList = new ArrayList<>();
        // Any non-zero position counts as pinned, and the same flag is sent unchanged to the
        // top-type call in case 0.
        final boolean isTop = conversationModel.getPositon() != 0;
        if(isTop){
            ctrlArrayList.add("取消置顶");
        }else{
            ctrlArrayList.add("置顶聊天");
        }
        final boolean isNotify;
        // Remind type 0 offers the mute label and sets isNotify true; any other value offers
        // unmute.
        if (conversationModel.getRemindType() == 0) {
            ctrlArrayList.add("免打扰");
            isNotify = true;
        } else {
            ctrlArrayList.add("取消免打扰");
            isNotify = false;
        }
        // For conversation code "30002" no settings label is added, so position 2 never occurs for
        // it.
        if (!"30002".equals(conversationModel.getConversationCode())) {
            ctrlArrayList.add("设置");
        }
        WWAliUtil.showPopUpDialog((Activity) mContext, ctrlArrayList, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        HashMap<String, String> topBusData = new HashMap<String, String>();
                        topBusData.put("channelId", conversationModel.getConversationCode());
                        topBusData.put("isTop", String.valueOf(isTop));
                        UTLog.pageButtonClickExt("topChannel", topBusData);
                        ConversationService.getInstance().setConversationTopType(conversationModel.getConversationCode(), isTop);
                        break;
                    case 1:
                        HashMap<String, String> notityData = new HashMap<String, String>();
                        notityData.put("channelId", conversationModel.getConversationCode());
                        notityData.put("isNotify", String.valueOf(isNotify));
                        UTLog.pageButtonClickExt("notifyChannel", notityData);
                        if (isValidLong(conversationModel.getConversationCode())) {
                            // The category notify flag is sent as the negation of isNotify, and
                            // the result callback ignores the outcome.
                            SystemMessageService.getInstance().setCategoryNotify(
                                    Long.parseLong(conversationModel.getConversationCode()),
                                    !isNotify, new SystemMessageService.DataCallback() {
                                        @Override
                                        public void onResult(boolean isSuccess) {

                                        }
                                    });
                        } else {
                            Log.e("SystemMessageItemView", "isInvalidLong: " + conversationModel.getConversationCode());
                            ToastUtils.showToastSafe(0, "发生未知错误，请稍后再试", false);
                        }

                        break;
                    case 2:
                        HashMap<String, String> settingData = new HashMap<String, String>();
                        settingData.put("channelId", conversationModel.getConversationCode());
                        UTLog.pageButtonClickExt("setChannel", settingData);
                        if (isValidLong(conversationModel.getConversationCode())) {
                            // Opens the channel settings page with the parsed numeric code and the
                            // conversation name.
                            NavUtil.goChannelSetting(mContext, Long.parseLong(conversationModel.getConversationCode()), conversationModel.getConversationName());
                        } else {
                            Log.e("SystemMessageItemView", "isInvalidLong: " + conversationModel.getConversationCode());
                            ToastUtils.showToastSafe(0, "发生未知错误，请稍后再试", false);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onBindView(Context context, MessageVH holder, ConversationItem item) {
        // The base class binds the row first, and the detail text is then overwritten here. Null
        // or empty content shows the placeholder text.
        super.onBindView(context, holder, item);
        if (!TextUtils.isEmpty(item.getContent())) {
            holder.detail.setText(item.getContent());
        } else {
            holder.detail.setText("暂无消息");
        }
    }
}
