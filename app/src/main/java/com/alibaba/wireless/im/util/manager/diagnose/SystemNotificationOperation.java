/*
 * Returns a prompt when the system-level notification switch for the app is off, and null
 * otherwise. The action sends the item's id and targetUrl to IMNavHelp.startMsgActivity, and logs
 * the click.
 */
package com.alibaba.wireless.im.util.manager.diagnose;

import com.alibaba.wireless.im.util.IMNavHelp;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.model.ItemModel;
import com.alibaba.wireless.wangwang.ui2.util.MessageMonitorUtil;

public class SystemNotificationOperation implements IDiagnoseOperation {
    @Override
    public ItemModel diagnose() {
        boolean enable = MessageMonitorUtil.isNotificationEnabledInSys();
        if (!enable) {
            ItemModel itemModel = new ItemModel();
            itemModel.id = DiagnoseConstants.SWITCH_NOTIFY_IN_SYS;
            itemModel.targetUrl = DiagnoseConstants.SWITCH_NOTIFY_IN_SYS;
            itemModel.title = "开启新消息通知";
            itemModel.content = "未开启将导致旺旺消息无提示音";
            // id and targetUrl hold the same constant. The action relies on both being set.
            itemModel.action = new SystemNotificationAction();
            return itemModel;
        }
        return null;
    }

    public static class SystemNotificationAction implements IResultAction {
        @Override
        public void action(ItemModel item) {
            IMNavHelp.startMsgActivity(item.id, item.targetUrl, AppUtil.getApplication());
            UTLog.pageButtonClick("system_notify_click");
        }
    }
}
