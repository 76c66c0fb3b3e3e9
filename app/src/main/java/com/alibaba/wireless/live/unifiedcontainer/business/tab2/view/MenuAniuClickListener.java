/*
 * Handles a tap on a help menu item: it reports the click with its position, logs a page button
 * event, then routes to a help portal URL with referer information appended from the held context.
 */
package com.alibaba.wireless.live.unifiedcontainer.business.tab2.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.RefererUtils;
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.alibaba.wireless.widget.pop.PopManager;

import app.nav2.NavRouter;

public final class MenuAniuClickListener implements MenuInfo.MenuClickListener {

    /**
     * Kept for the lifetime of the listener and read only at click time, where it is cast to
     * Activity.
     */
    public final Context context;

    public MenuAniuClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void OnClickListener(int pos) {
        PopManager.trackButtonClick(pos, "阿牛智服", "");
        // ut点
        UTLog.pageButtonClick("more_help");

        // The cast to Activity requires an Activity context. createDefaultMenu only adds this menu
        // in that case.
        NavRouter.create(null).navigate(Uri.parse(RefererUtils.appendReferer((Activity) context,
                "https://help.example/portal.htm")));
    }

}
