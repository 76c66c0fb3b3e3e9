/*
 * Inspects the phone's ringer mode, volume and vibration, and returns at most one prompt for the
 * most pressing issue. The id and targetUrl are always set to the same constant, and
 * SilentStatusAction forwards both to IMNavHelp.startMsgActivity. The result is null only in
 * normal ringer mode with volume of at least 50 and vibration on.
 */
package com.alibaba.wireless.im.util.manager.diagnose;

import com.alibaba.wireless.im.util.IMNavHelp;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.model.ItemModel;
import com.alibaba.wireless.wangwang.ui2.util.MessageMonitorUtil;

public class SilentStatusOperation implements IDiagnoseOperation {



    @Override
    public ItemModel diagnose() {
        // Silent mode is checked first, so it overrides any volume or vibration finding.
        if (MessageMonitorUtil.isSilentModeInSys()) {
            ItemModel itemModel = new ItemModel();
            itemModel.id = DiagnoseConstants.SOUND_IN_SYS;
            itemModel.targetUrl = DiagnoseConstants.SOUND_IN_SYS;
            itemModel.title = "关闭手机静音模式";
            itemModel.actionDes = "立即关闭";
            itemModel.content = "该模式下接受新消息时无提示音";
            itemModel.action = new SilentStatusAction();
            return itemModel;
        } else if (MessageMonitorUtil.isNormalModeInSys()) {
            // The threshold matches the 50% in the prompt text. For example, 50 goes to the
            // vibration-only check, while 49 leads to a volume prompt.
            if (MessageMonitorUtil.getSoundNumInSys() >= 50) {
                if (!MessageMonitorUtil.hasVirbateInSys()) {
                    ItemModel itemModel = new ItemModel();
                    itemModel.id = DiagnoseConstants.VIRBATE_IN_SYS;
                    itemModel.targetUrl = DiagnoseConstants.VIRBATE_IN_SYS;
                    itemModel.title = "开启手机振动";
                    itemModel.content = "您的手机振动已关闭，在嘈杂环境中容易错过消息提醒";
                    itemModel.action = new SilentStatusAction();
                    return itemModel;
                } else {
                    return null;
                }
            } else {
                // If vibration is on, only the volume is low, so the prompt asks just for a volume
                // change. Otherwise, the combined volume-and-vibration prompt is used.
                if (MessageMonitorUtil.hasVirbateInSys()) {
                    ItemModel itemModel = new ItemModel();
                    itemModel.id = DiagnoseConstants.SWITCH_SOUND_IN_SYS;
                    itemModel.targetUrl = DiagnoseConstants.SWITCH_SOUND_IN_SYS;
                    itemModel.title = "调整音量";
                    itemModel.content = "手机音量小于50%可能因音量过小而错过消息提醒";
                    itemModel.actionDes = "立即调整";
                    itemModel.action = new SilentStatusAction();
                    return itemModel;
                } else {
                    ItemModel itemModel = new ItemModel();
                    itemModel.id = DiagnoseConstants.SWITCH_SOUND_AND_VIRBATE;
                    itemModel.targetUrl = DiagnoseConstants.SWITCH_SOUND_AND_VIRBATE;
                    itemModel.title = "调整音量和振动";
                    itemModel.content = "您的手机音量小于50%，且手机振动已关闭，容易错过消息提醒";
                    itemModel.action = new SilentStatusAction();
                    return itemModel;
                }
            }
        } else {
            // Reached when the ringer is in neither silent nor normal mode. It reuses the
            // SOUND_IN_SYS id with different wording.
            ItemModel itemModel = new ItemModel();
            itemModel.id = DiagnoseConstants.SOUND_IN_SYS;
            itemModel.targetUrl = DiagnoseConstants.SOUND_IN_SYS;
            itemModel.title = "开启手机铃声";
            itemModel.content = "您的手机已开启静音模式，新消息来时将无提示音";
            itemModel.action = new SilentStatusAction();
            return itemModel;
        }
    }


    public static class SilentStatusAction implements IResultAction {
        @Override
        public void action(ItemModel item) {
            IMNavHelp.startMsgActivity(item.id, item.targetUrl, AppUtil.getApplication());
            UTLog.pageButtonClick("silent_status_click");
        }
    }
}
