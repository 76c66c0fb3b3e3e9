/*
 * Handles a tap on one title-bar menu item: it logs the button click, reports the tapped position
 * to PopManager, then starts whatever activity answers a fixed intent action, using the Context
 * given at construction.
 */
package com.alibaba.wireless.live.unifiedcontainer.business.tab2.view;

import android.content.Context;
import android.content.Intent;

import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.alibaba.wireless.widget.pop.PopManager;

public final class MenuWangwangClickListener implements MenuInfo.MenuClickListener {

    public final Context context;

    public MenuWangwangClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void OnClickListener(int pos) {
        // ut点
        UTLog.pageButtonClick("TitleMore_Wangwang");

        PopManager.trackButtonClick(pos, "消息", "");
        Intent intentmsg = new Intent("android.alibaba.action.WXMainActivity");
        // Setting the package limits resolution of this implicit action to the package AppUtil
        // returns, rather than any installed app.
        intentmsg.setPackage(AppUtil.getPackageName());
        IntentPackageAdapter.startActivity(context, intentmsg);
    }
}
