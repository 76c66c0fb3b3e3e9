/*
 * Decides whether the message-exception bar is shown, based on how many issues the message monitor
 * reports and when the current user last closed the bar. No user id, or a close less than three
 * whole days ago, hides nothing new and defers to the next link. Otherwise the bar is shown with
 * the issue count whenever the monitor list is non-empty, and the chain stops there.
 */
package com.alibaba.wireless.im.ui.home.topbar;

import android.taobao.windvane.jsbridge.b_2;
import android.text.TextUtils;

import com.alibaba.wireless.im.util.manager.IMessageMonitor;
import com.alibaba.wireless.im.util.manager.MessageMonitorManager;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.ui2.talking.SharePreferenceHelper;

import java.util.List;

public class MsgSettingBarProcessor extends BaseBarProcessor {

    public static String KEY_MSG_SHOW = "key_message_show";



    public MsgSettingBarProcessor(WWYellowView yellowView) {
        super(yellowView);
    }

    @Override
    public boolean intercept() {
        IMessageMonitor monitor = MessageMonitorManager.getInstance();
        List dataList;
        boolean show = true;
        long startTime = 0;
        long endTime = System.currentTimeMillis();
        String userId = MemberServiceHolder.getInstance().getUserId();
        // Without a user id there is no per-user close time to read, so this link is skipped
        // entirely.
        if (TextUtils.isEmpty(userId)) {
            return subProcessor.intercept();
        }
        // The default of 0L means the bar was never closed. WWYellowView stores
        // System.currentTimeMillis() when the close button is pressed.
        Long result = (Long) SharePreferenceHelper.getValueWithKey(AppUtil.getApplication(), b_2.d(userId).append(KEY_MSG_SHOW).toString(), 0l);

        // Never closed: the bar's visibility depends only on whether the monitor reports any
        // issues.
        if (result <= 0) {
            dataList = monitor.getModelList();
            if (dataList != null && dataList.size() > 0) {
                yellowView.showMsgExceptionViewWithText("有" + dataList.size() + "个问题可能造成消息异常！点此查看");
                return show;
            } else {
                yellowView.hideMsgExceptionViewWithText();
                return subProcessor.intercept();
            }
        } else {
            startTime = result;
        }
        // Elapsed whole days, truncated by integer division. A close 50 hours ago gives 50/24 = 2,
        // so the bar stays hidden; after 72 hours the result is 3, so the issue check runs again.
        long sd = (endTime - startTime) / 1000 / 60 / 60 / 24;
        if ((int) sd < 3) {
            yellowView.hideMsgExceptionViewWithText();
            return subProcessor.intercept();
        } else {
            dataList = monitor.getModelList();
            if (dataList != null && dataList.size() > 0) {
                yellowView.showMsgExceptionViewWithText("有" + dataList.size() + "个问题可能造成消息异常！点此查看");
                return show;
            } else {
                yellowView.hideMsgExceptionViewWithText();
                return subProcessor.intercept();
            }
        }

    }
}
