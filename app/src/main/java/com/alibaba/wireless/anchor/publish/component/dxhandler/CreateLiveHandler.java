/*
 * Handles a tap from a Dinamic template by checking whether the streamer already has a live in
 * progress. The first list element, or the event when that element is null, is posted through
 * Handler_.getInstance(false). There it is converted into StartLiveHandler.LiveItem by a JSON
 * round trip, and the live feed is fetched with a blocking SDK call. The dialog steps are then
 * posted again through Handler_.getInstance(). Only statuses 0 and 3 lead anywhere. Status 0
 * offers to end the live, unless forceRecoverySwitch is on, in which case it takes the same resume
 * path as status 3. The resume path either opens ArtcLiveActivity directly or asks whether to
 * resume and whether to use HD before opening ArtcLiveActivityPast.
 */
package com.alibaba.wireless.anchor.publish.component.dxhandler;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.anchor.core.LiveDataManager;
import com.alibaba.wireless.anchor.createlive.past.ArtcLiveActivityPast;
import com.alibaba.wireless.anchor.createlive.support.utils.LiveExtraUtil;
import com.alibaba.wireless.anchor.live.ArtcLiveActivity;
import com.alibaba.wireless.anchor.mtop.AnchorBusiness;
import com.alibaba.wireless.anchor.mtop.ILiveNetworkListener;
import com.alibaba.wireless.anchor.mtop.detail.AliLiveAnchorDetailData;
import com.alibaba.wireless.anchor.mtop.detail.AliLiveEndData;
import com.alibaba.wireless.anchor.sdk.SDK;
import com.alibaba.wireless.anchor.util.DialogUtil;
import com.alibaba.wireless.anchor.util.LiveUtil;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.mvvm.support.extra.sdk.MVVMException;
import com.alibaba.wireless.roc.component.ComponentContext;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.List;

/**
 * PelriTo event handler that, on tap, looks up the streamer's live feed and offers to resume or
 * end an ongoing live.
 */
public class CreateLiveHandler extends AbsDinamicEventHandler {
    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    @Override
    public void prepareBindEvent(View view, Object arg, Object event) {
        super.prepareBindEvent(view, arg, event);
    }

    @Override
    public void handleEvent(View view, Object dxRuntimeContext) {
        super.handleEvent(view, dxRuntimeContext);
    }

    @Override
    public void handleEvent(View view, String args, Object list, Object event, Object dxRuntimeContext) {
        super.handleEvent(view, args, list, event, dxRuntimeContext);
        if (list instanceof List) {
            // get(0) throws on an empty list; a null first element falls back to the event object.
            Object value = ((List) list).get(0);
            if (value == null) {
                value = event;
            }
            Activity activity = getActivityContext(dxRuntimeContext);
            // When no Activity can be resolved, the tap does nothing.
            if(activity!=null){
                final Object finalValue = value;
                Handler_.getInstance(false).post(new Runnable() {
                    @Override
                    public void run() {
                        // The JSON round trip maps whatever object the template supplied onto
                        // LiveItem by field name.
                        StartLiveHandler.LiveItem liveItem = JSON.parseObject(JSON.toJSONString(finalValue), StartLiveHandler.LiveItem.class);
                        restartLive(activity,liveItem);
                    }
                });
            }
        }
    }

    /**
     * Resolves the hosting Activity from the UI component's context, trying three shapes in order:
     * the context is an Activity, a PageContext wrapping an Activity, or a ComponentContext whose
     * page context wraps one. Any other runtime context type, or a missing UI component, gives
     * null.
     */
    private Activity getActivityContext(Object dxRuntimeContext) {
        if (dxRuntimeContext != null && dxRuntimeContext instanceof DinamicContext) {
            Activity activity = null;
            DinamicContext dinamicContext = (DinamicContext) dxRuntimeContext;
            RocUIComponent uiComponent = dinamicContext.getUiComponent();
            if (uiComponent == null) {
                return null;
            } else if (uiComponent.mContext instanceof Activity) {
                activity = (Activity) uiComponent.mContext;
            } else if (uiComponent.mContext instanceof PageContext && ((PageContext)uiComponent.mContext).getBaseContext() instanceof  Activity) {
                return (Activity)  ((PageContext)uiComponent.mContext).getBaseContext();
            } else if (uiComponent.mContext instanceof ComponentContext) {
                return ((Activity) ((ComponentContext) uiComponent.mContext).getPageContext().getBaseContext());
            }
            return activity;
        }
        return null;
    }
    private void restartLive(final Activity activity, StartLiveHandler.LiveItem liveItem) {
        try {
            // This call blocks and throws MVVMException, which ends in a network-error toast and
            // no dialog.
            final AliLiveAnchorDetailData aliLiveAnchorDetailData = SDK.newInstance().getLiveFeed(liveItem.streamerUserId, "0");
            onCheckInfo(activity, aliLiveAnchorDetailData);
        } catch (MVVMException e) {
            ToastUtil.showToast("网络异常");
        }
    }

    private void onCheckInfo(final Activity activity, final AliLiveAnchorDetailData aliLiveAnchorDetailData) {
        // Nothing happens when the data, its result model or liveVideoDO is missing, when the
        // request failed, or when the status is anything other than 0 or 3.
        if (aliLiveAnchorDetailData != null && aliLiveAnchorDetailData.resultModel != null) {
            if (aliLiveAnchorDetailData.resultModel.success && aliLiveAnchorDetailData.liveVideoDO != null) {
                if (LiveUtil.forceRecoverySwitch()) {
                    switch (aliLiveAnchorDetailData.liveVideoDO.status) {
                        case 0:
                        case 3:
                            // Both statuses go to the resume path when the switch is on; the
                            // dialog steps run as a separate post.
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    checkRemind(activity, aliLiveAnchorDetailData);
                                }
                            });
                            break;
                    }
                } else {
                    switch (aliLiveAnchorDetailData.liveVideoDO.status) {
                        case 0:
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    end(activity,aliLiveAnchorDetailData);
                                }
                            });
                            break;
                        case 3:
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    checkRemind(activity, aliLiveAnchorDetailData);
                                }
                            });
                            break;
                    }
                }
            }
        }
    }

    private void checkRemind(Activity activity, AliLiveAnchorDetailData aliLiveAnchorDetailData) {
        //是否强制入新流程
        if(LiveExtraUtil.INSTANCE.getForceNew()){
            gotoArtcActivity(activity);
        } else {
            startByPast(activity, aliLiveAnchorDetailData);
        }
    }

    /**
     * Asks whether to resume the live; "恢复" leads to the HD question, and "取消" only dismisses. The
     * message is empty when feedModel is missing, and touching outside does not close the dialog.
     */
    private void startByPast(Activity activity, AliLiveAnchorDetailData aliLiveAnchorDetailData) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提醒");
        builder.setPositiveButton("恢复", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogUtil.dimiss(dialog);
                checkUse720(activity, aliLiveAnchorDetailData);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogUtil.dimiss(dialog);
            }
        });
        builder.setMessage(aliLiveAnchorDetailData != null && aliLiveAnchorDetailData.feedModel != null ? String.format("您的账号[%s]有正在进行中的直播，现在恢复吗?", aliLiveAnchorDetailData.feedModel.loginId) : "");
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        // This must stay before show, because window features can only be requested before the
        // dialog installs its content.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DialogUtil.show(dialog);
    }

    /**
     * Both buttons open ArtcLiveActivityPast; they differ only in the use_720 flag (true for
     * "是，我要开高清", false for "否，普通直播").
     */
    private void checkUse720(Activity activity, AliLiveAnchorDetailData aliLiveAnchorDetailData) {
        AlertDialog.Builder precheck = new AlertDialog.Builder(activity);
        precheck.setPositiveButton("是，我要开高清", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogUtil.dimiss(dialog);
                gotoArtcActivityPast(activity, true, aliLiveAnchorDetailData);
            }
        });
        precheck.setNegativeButton("否，普通直播", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogUtil.dimiss(dialog);
                gotoArtcActivityPast(activity, false, aliLiveAnchorDetailData);
            }
        });
        precheck.setMessage("是否开启高清直播？\n" +
                "1）户外直播网络不稳定，请勿开启高清直播\n" +
                "2）直播过程中可以通过重启app切换为普通直播，但切换行为将导致本场直播回放无法播放，请慎重选择。");
        Dialog precheckdialog = precheck.create();
        precheckdialog.setCanceledOnTouchOutside(false);
        precheckdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DialogUtil.show(precheckdialog);
    }

    private void gotoArtcActivity(Activity activity) {
        Intent intent = new Intent(activity, ArtcLiveActivity.class);
        activity.startActivity(intent);
    }
    private void gotoArtcActivityPast(Activity activity, boolean use720, AliLiveAnchorDetailData aliLiveAnchorDetailData) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("use_720", use720);
        // The detail data is stored in LiveDataManager before the activity starts; only the
        // use_720 flag travels in the Intent extras.
        LiveDataManager.getInstance().setLiveData(aliLiveAnchorDetailData);
        Intent intent = new Intent(activity, ArtcLiveActivityPast.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
    /**
     * Offers to end the ongoing live; "终止" calls AnchorBusiness.endLive with its liveId and shows
     * a toast for the result, and "取消" only dismisses.
     */
    private void end(final Activity activity, final AliLiveAnchorDetailData aliLiveAnchorDetailData) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提醒");
        builder.setPositiveButton("终止", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogUtil.dimiss(dialog);
                AnchorBusiness.endLive(aliLiveAnchorDetailData.liveVideoDO.liveId, new ILiveNetworkListener<AliLiveEndData>() {
                    @Override
                    public void onError(AliLiveEndData aliLiveEndData) {
                        // The server's errorMsg is shown when a result model came back; otherwise
                        // a generic failure message is used.
                        if (aliLiveEndData.resultModel != null) {
                            ToastUtil.showToast(aliLiveEndData.resultModel.errorMsg);
                        } else {
                            ToastUtil.showToast("结束直播失败");
                        }
                    }

                    @Override
                    public void onSuccess(AliLiveEndData aliLiveEndData) {
                        ToastUtil.showToast("结束直播成功");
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
        // The message names the account's loginId; it is empty when feedModel is missing.
        builder.setMessage(aliLiveAnchorDetailData != null && aliLiveAnchorDetailData.feedModel != null ? String.format("您的账号[%s]有正在进行中的直播，请勿重复创建直播间。如果您必须要终止当前的直播请点击[终止]，否则点击[取消]", aliLiveAnchorDetailData.feedModel.loginId) : "");
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DialogUtil.show(dialog);
    }
}
