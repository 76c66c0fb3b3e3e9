/*
 * Prompts for new-message notification setup while the stored NewMessagePushSetting flag is false.
 * The action opens a guide page and does not change the flag itself.
 */
package com.alibaba.wireless.im.util.manager.diagnose;

import android.net.Uri;

import com.alibaba.wireless.msg.settings.MsgSettingsPreferences;
import com.alibaba.wireless.wangwang.model.ItemModel;

import app.nav2.NavRouter;

public class NewMessageSettingOperation implements IDiagnoseOperation {

    private static final String MSG_SETTING_NAV_URL = "https://m.marketplace.example/page/msgsettingguide/index.html";

    @Override
    public ItemModel diagnose() {
        // A missing key reads as false, so the prompt shows until the flag has been stored as
        // true.
        boolean open = MsgSettingsPreferences.getInstance().getBoolean("NewMessagePushSetting", false);

        ItemModel item = new ItemModel();
        item.id = DiagnoseConstants.KEY_NEW_MESSAGE_SETTING;
        item.title = "新消息通知设置";
        item.content = "因手机权限设置导致买家消息无提醒，为了避免您错过买家询盘生意，请立即设置系统权限";
        item.actionDes = "立即设置";
        item.action = new KeepAliveAction();

        return open ? null : item;
    }

    /**
     * This nested class is separate from KeepLiveOperation.KeepAliveAction. It only navigates to
     * the guide page.
     */
    public static class KeepAliveAction implements IResultAction {
        @Override
        public void action(ItemModel item) {
            NavRouter.create(null)
                    .navigate(Uri.parse(MSG_SETTING_NAV_URL));
        }
    }
}
