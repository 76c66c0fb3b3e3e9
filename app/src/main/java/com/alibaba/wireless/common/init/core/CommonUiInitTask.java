/*
 * Supplies the title bar's default menu. execute installs a MenuCreator, and each
 * createDefaultMenu call builds a new list with a messages entry and a home entry. A help entry is
 * added when the context is an Activity. Every entry's listener starts its navigation from the
 * context passed to createDefaultMenu.
 */
package com.alibaba.wireless.common.init.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.init.BaseInitTask;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.app.IApp;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.NavUtil;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.alibaba.wireless.widget.layout.WWDataChangeController;
import com.pnf.dex2jar2;

import java.util.ArrayList;

/**
 * @desc 公共组件初始化
 */
public class CommonUiInitTask extends BaseInitTask {

    public void execute(String from) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        AlibabaTitleBarView.setDefaultMenuCreator(new MenuCreator());
    }

    private class MenuCreator implements AlibabaTitleBarView.IMenuCreator {
        @Override
        public ArrayList<MenuInfo> createDefaultMenu(final Context context) {
            dex2jar2.b(dex2jar2.a() ? 1 : 0);
            // Capacity 3 equals the most entries this method adds, which happens when the context
            // is an Activity.
            ArrayList<MenuInfo> list = new ArrayList<MenuInfo>(3);

            MenuInfo wwMenu = new MenuInfo(1002, R.drawable.wave_popup_icon_wangwang, "消息",
                    new MenuInfo.MenuClickListener() {

                        @Override
                        public void OnClickListener(int tag) {
                            dex2jar2.b(dex2jar2.a() ? 1 : 0);
                            UTLog.pageButtonClick("TitleMore_Wangwang");

                            // The intent is implicit but limited to this app's package, so only
                            // this app's own activity can receive it.
                            Intent intent = new Intent("android.alibaba.action.WXMainActivity");
                            intent.setPackage(AppUtil.getPackageName());
                            context.startActivity(intent);
                        }
                    });

            // Badge counts are read once when the menu is built, so they show the counts at that
            // moment and not at click time.
            wwMenu.setNoRedPointNum(WWDataChangeController.getNoRedPointNum());
            wwMenu.setRedPointNum(WWDataChangeController.getRedPointNum());

            list.add(wwMenu);

            MenuInfo mainMenu = new MenuInfo(1001, R.drawable.v6_titleview_icon_home, "首页",
                    new MenuInfo.MenuClickListener() {

                        @Override
                        public void OnClickListener(int tag) {
                            dex2jar2.b(dex2jar2.a() ? 1 : 0);
                            // The home intent is taken from the IApp service when the entry is
                            // clicked, not when the menu is built.
                            IApp app = (IApp) ApplicationBundleContext.getInstance().getService(IApp.class);
                            Intent intent = app.getHomeIntent();
                            context.startActivity(intent);
                        }
                    });

            list.add(mainMenu);

            // Only an Activity context gets the help entry, because the referrer below needs the
            // context cast to Activity.
            if (context instanceof Activity) {
                MenuInfo aniuMenu = new MenuInfo(6001, R.drawable.detail_more_aniu, "阿牛智服",
                        new MenuInfo.MenuClickListener() {

                            @Override
                            public void OnClickListener(int tag) {
                                dex2jar2.b(dex2jar2.a() ? 1 : 0);
                                UTLog.pageButtonClick("more_help");

                                // Opens the help portal URL with a referrer that NavUtil.getRefer
                                // derives from the Activity, starting Nav from null.
                                Nav
                                        .from(null)
                                        .to(Uri.parse(NavUtil.getRefer(
                                                "https://support.example/cbu/aniuwireless/portal.htm",
                                                (Activity) context)));
                            }
                        });
                list.add(aniuMenu);
            }
            return list;
        }
    }

    @Override
    public String getTaskName() {
        return "common_ui";
    }
}
