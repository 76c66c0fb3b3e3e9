/*
 * Prompts the user to keep the app running in the background when the device supports keep-alive
 * and the stored keep-live flag is off. Tapping the action only sets that flag to true, so the
 * next diagnose returns null.
 */
package com.alibaba.wireless.im.util.manager.diagnose;

import com.alibaba.wireless.im.util.manager.BranchUtil;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.wangwang.model.ItemModel;
import com.alibaba.wireless.wangwang.pref.WXDataPreferences;

public class KeepLiveOperation implements IDiagnoseOperation {
    @Override
    public ItemModel diagnose() {
        // On unsupported devices, the check is skipped entirely and nothing is logged.
        boolean isSupport = BranchUtil.isSupport();
        if (!isSupport) {
            return null;
        }

        boolean isOpen = WXDataPreferences.getInstance().getKeepLiveOpen("");

        ItemModel keepLiveOpen = new ItemModel();
        keepLiveOpen.id = DiagnoseConstants.KEY_KEEP_LIVE_OPEN;
        keepLiveOpen.title = "始终保持后台运行";
        keepLiveOpen.content = "未开启将导致后台运行时无法接受消息";
        keepLiveOpen.switchOn = false;
        keepLiveOpen.actionDes = "立即开启";
        keepLiveOpen.action = new KeepAliveAction();

        // The exposure event is logged only when the prompt is actually returned.
        if (!isOpen) {
            UTLog.viewExpose("keep_alive_operation_show");
        }
        return isOpen ? null : keepLiveOpen;
    }

    public static class KeepAliveAction implements IResultAction {
        @Override
        public void action(ItemModel item) {
            // Writes the preference only. Nothing else is started here.
            WXDataPreferences.getInstance().setKeepLiveOpen("", true);
            UTLog.pageButtonClick("keep_alive_operation_click");
        }
    }


}
