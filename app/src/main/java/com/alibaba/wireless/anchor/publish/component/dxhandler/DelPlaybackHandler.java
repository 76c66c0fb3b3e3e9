package com.alibaba.wireless.anchor.publish.component.dxhandler;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.wireless.anchor.event.RefreshWorkbenchEvent;
import com.alibaba.wireless.anchor.util.DialogUtil;
import com.alibaba.wireless.anchor.util.LiveUtil;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import de.greenrobot.event.EventBus;

/**
 * The publish page's delete event for an replay: after the anchor confirms, the feed is deleted
 * and the workbench is asked to refresh (as the list's delete button does).
 */
public class DelPlaybackHandler extends AbsDinamicEventHandler {
    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    @Override
    public void handleEvent(View view, String args, Object list, Object event, Object dxRuntimeContext) {
        super.handleEvent(view, args, list, event, dxRuntimeContext);
        final StartLiveHandler.LiveItem item = StartLiveHandler.liveItemOf(list, event);
        Activity activity = StartLiveHandler.activityOf(view);
        if (item == null || activity == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("直播回放");
        builder.setMessage("是否删除当前回放视频?删除后不可恢复");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogUtil.dimiss(dialog);
                LiveUtil.del(item.id, new LiveUtil.OnDelCallback() {
                    @Override
                    public void onSuccess() {
                        ToastUtil.showToast("删除成功");
                        EventBus.getDefault().post(new RefreshWorkbenchEvent());
                    }

                    @Override
                    public void onFaild(String errMsg) {
                        ToastUtil.showToast(errMsg);
                    }
                });
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogUtil.dimiss(dialog);
            }
        });
        Dialog dialog = builder.create();
        DialogUtil.show(dialog);
    }
}
