/*
 * Checks the in-app notification switches for chat messages in priority order and returns a prompt
 * for the first problem found. If the master new-message switch is off, that is reported first.
 * Otherwise, the sound and vibration switches select one of three prompts, and null is returned
 * only when both are on. WWNotifyAction then asks MessageMonitorManager to turn on whichever
 * switch the item's id names, and shows a toast with the outcome.
 */
package com.alibaba.wireless.im.util.manager.diagnose;

import android.widget.Toast;

import com.alibaba.wireless.im.util.manager.MessageMonitorManager;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.wangwang.model.ItemModel;
import com.alibaba.wireless.wangwang.ui2.util.MessageMonitorUtil;

public class WWNotifyOperation implements IDiagnoseOperation {

    @Override
    public ItemModel diagnose() {
        boolean notifySwitchInApp = MessageMonitorUtil.notifySwitchInApp();
        // With the master switch off, the sound and vibration switches are never read, so one
        // prompt covers all three.
        if (notifySwitchInApp) {
            boolean isSoundInAppWithWw = MessageMonitorUtil.hasSoundInAppWithWangWang();
            if (!isSoundInAppWithWw) {
                // Sound is off here, so the vibration state decides between the combined prompt
                // and the sound-only prompt.
                boolean isVirbateInAppWithWw = MessageMonitorUtil.hasVirbateInAppWithWangWang();
                if (!isVirbateInAppWithWw) {
                    ItemModel itemModel = new ItemModel();
                    itemModel.id = DiagnoseConstants.SOUND_AND_VIRBATE_IN_APP_WITH_WANGWANG;
                    itemModel.title = "开启聊天消息铃声+振动";
                    itemModel.content = "您的APP聊天消息铃声和振动提醒已关闭，聊天消息到达时将不会有提示音和振动提醒";
                    itemModel.switchOn = false;
                    itemModel.actionDes = "立即开启";
                    itemModel.action = new WWNotifyAction();
                    return itemModel;
                } else {
                    ItemModel itemModel = new ItemModel();
                    itemModel.id = DiagnoseConstants.SOUND_IN_APP_WITH_WANGWANG;
                    itemModel.title = "开启聊天消息铃声";
                    itemModel.content = "您的APP聊天消息的铃声提醒已关闭，聊天消息到达时将不会有提示音";
                    itemModel.switchOn = false;
                    itemModel.actionDes = "立即开启";
                    itemModel.action = new WWNotifyAction();
                    return itemModel;
                }
            } else {
                // Sound is on, so only vibration can be missing. If it is also on, there is
                // nothing to report.
                if (!MessageMonitorUtil.hasVirbateInAppWithWangWang()) {
                    ItemModel itemModel = new ItemModel();
                    itemModel.id = DiagnoseConstants.VIRBATE_IN_APP_WITH_WANGWANG;
                    itemModel.title = "开启聊天消息振动";
                    itemModel.content = "您的APP聊天消息的振动提醒开关已关闭，在嘈杂环境中容易错过聊天消息";
                    itemModel.switchOn = false;
                    itemModel.actionDes = "立即开启";
                    itemModel.action = new WWNotifyAction();
                    return itemModel;
                } else {
                    return null;
                }
            }
        } else {
            ItemModel itemModel = new ItemModel();
            itemModel.id = DiagnoseConstants.NOTIFY_NEW_MSG;
            itemModel.title = "开启新消息提醒";
            itemModel.content = "您APP的“新消息提醒”开关已关闭，消息到达后将不会有提醒";
            itemModel.switchOn = false;
            itemModel.actionDes = "立即开启";
            itemModel.action = new WWNotifyAction();
            return itemModel;
        }

    }

    public static class WWNotifyAction implements IResultAction {
        @Override
        public void action(final ItemModel item) {
            // item.id selects which switch setStatus turns on. That only works because each prompt
            // above sets its id to the matching DiagnoseConstants key.
            MessageMonitorManager.getInstance().setStatus(item.id, true, new MessageMonitorManager.Callback() {
                @Override
                public void onFailed(String msg) {
                    ToastUtils.showToastSafe(Toast.LENGTH_SHORT, msg, false);

                }

                @Override
                public void onSuccess() {
                    // The success toast is posted to the main handler, so it appears on the UI
                    // thread whichever thread runs the callback.
                    Handler_.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "已打开聊天消息通知", false);
                        }
                    });
                }
            });
            // The click is logged right after setStatus is called, before and regardless of its
            // success or failure.
            UTLog.pageButtonClick("ww_notify_click");
        }
    }
}
