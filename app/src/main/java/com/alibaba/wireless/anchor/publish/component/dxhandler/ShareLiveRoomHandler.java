package com.alibaba.wireless.anchor.publish.component.dxhandler;

import android.app.Activity;
import android.view.View;

import com.alibaba.wireless.anchor.util.ShareUtil;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

/**
 * The publish page's share-room event: shares the tapped live (or its replay, status "3") as the
 * my page's share button does.
 */
public class ShareLiveRoomHandler extends AbsDinamicEventHandler {
    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    @Override
    public void handleEvent(View view, String args, Object list, Object event, Object dxRuntimeContext) {
        super.handleEvent(view, args, list, event, dxRuntimeContext);
        StartLiveHandler.LiveItem item = StartLiveHandler.liveItemOf(list, event);
        Activity activity = StartLiveHandler.activityOf(view);
        if (item != null && activity != null) {
            ShareUtil.share(activity, item.userId, item.feedId, item.shopName, item.title, item.coverImg, item.status);
        }
    }
}
