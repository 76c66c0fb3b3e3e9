package com.alibaba.wireless.anchor.publish.component.dxhandler;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.anchor.util.DialogUtil;
import com.alibaba.wireless.anchor.util.LiveUtil;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.List;

/**
 * The publish page's start-advance event: the tapped advance is started as a live, HD or normal
 * as the anchor chooses, in the live screen (as the publish list's play button starts it).
 */
public class StartLiveHandler extends AbsDinamicEventHandler {
    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    /**
     * One live of the publish page's list, as its DX event hands it (read from JSON).
     */
    public static class LiveItem {
        public String streamerUserId;
        public String id;
        public String userId;
        public String feedId;
        public String title;
        public String coverImg;
        public String tags;
        public String location;
        public int feedAttribute;
        public String houseNo;
        public String advertUrl;
        public String status;
        public String shopName;
    }

    @Override
    public void handleEvent(View view, String args, Object list, Object event, Object dxRuntimeContext) {
        super.handleEvent(view, args, list, event, dxRuntimeContext);
        LiveItem item = liveItemOf(list, event);
        Activity activity = activityOf(view);
        if (item != null && activity != null) {
            startAdvance(activity, item);
        }
    }

    /** Asks HD or normal, then opens the live screen on the advance (its id as the pre-live id). */
    public static void startAdvance(final Activity activity, final LiveItem item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setPositiveButton("是，我要开高清", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogUtil.dimiss(dialog);
                start(activity, true, item);
            }
        });
        builder.setNegativeButton("否，普通直播", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogUtil.dimiss(dialog);
                start(activity, false, item);
            }
        });
        builder.setMessage("是否开启高清直播？\n1）户外直播网络不稳定，请勿开启高清直播\n2）直播过程中可以通过重启app切换为普通直播，但切换行为将导致本场直播回放无法播放，请慎重选择。");
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DialogUtil.show(dialog);
    }

    private static void start(Activity activity, boolean use720, LiveItem item) {
        activity.startActivity(LiveUtil.getIntent4ArtcActivity(use720, item.title, item.coverImg, item.tags,
                item.location, item.feedAttribute, true, item.id, item.houseNo));
    }

    /** The event's live item: the first argument, else the event object, read from JSON. */
    static LiveItem liveItemOf(Object list, Object event) {
        if (!(list instanceof List) || ((List) list).isEmpty()) {
            return null;
        }
        Object value = ((List) list).get(0);
        if (value == null) {
            value = event;
        }
        return JSON.parseObject(JSON.toJSONString(value), LiveItem.class);
    }

    static Activity activityOf(View view) {
        Context context = view == null ? null : view.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }
}
