/*
 * Implements the create-live contract partly itself and partly by forwarding. startLiveWithParams
 * is forwarded to the wrapped delegate, while checkInfo and getBaseInfo are handled here.
 * checkInfo posts a task that queries the SDK directly for a pending preview, and then for the
 * user's current live feed. UI work is posted back through Handler_.getInstance(). That work is
 * either a toast that closes the Activity, a resume prompt, or a prompt to stop the existing live.
 * Choosing to resume stores the feed in LiveDataManager before start is forwarded, so the wrapped
 * delegate can read it.
 */
package com.alibaba.wireless.anchor.createlive.support.delegate;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.anchor.core.LiveDataManager;
import com.alibaba.wireless.anchor.live.ArtcLiveActivity;
import com.alibaba.wireless.anchor.mtop.AnchorBusiness;
import com.alibaba.wireless.anchor.mtop.ILiveNetworkListener;
import com.alibaba.wireless.anchor.mtop.QueryPreFeedResponse;
import com.alibaba.wireless.anchor.mtop.detail.AliLiveAnchorDetailData;
import com.alibaba.wireless.anchor.mtop.detail.AliLiveEndData;
import com.alibaba.wireless.anchor.sdk.SDK;
import com.alibaba.wireless.anchor.util.DialogUtil;
import com.alibaba.wireless.anchor.util.LiveUtil;
import com.alibaba.wireless.anchor.util.TimeFormatUtil;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.livecore.util.HLog;
import com.alibaba.wireless.mvvm.support.extra.sdk.MVVMException;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;

public class RealCreateLiveDelegate implements ICreateLiveDelegate {
    public static final String TAG = "CreateLiveActivityV2";
    private static final String CREATE_BASE_INFO = "streamerBaseInfo";

    /**
     * Receives only startLiveWithParams calls and must be non-null before one is made, including
     * the call made from the resume dialog.
     */
    private ICreateLiveDelegate mRealSubject;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    /**
     * Static factory, equivalent to the constructor, wrapping the given delegate.
     */
    public static ICreateLiveDelegate create(ICreateLiveDelegate iCreateLiveDelegate) {
        return new RealCreateLiveDelegate(iCreateLiveDelegate);
    }

    public RealCreateLiveDelegate(ICreateLiveDelegate iCreateLiveDelegate) {
        mRealSubject = iCreateLiveDelegate;
    }

    @Override
    public void checkInfo(final Activity activity) {
        // The SDK queries in realCheckInfo return their results directly, so the whole check runs
        // inside the task posted to this handler, separate from the UI posts that follow.
        Handler_.getInstance(false).post(new Runnable() {
            @Override
            public void run() {
                realCheckInfo(activity);
            }
        });
    }

    @Override
    public void getBaseInfo(NetDataListener listener) {
        AnchorBusiness.getCreateLiveInfo(listener);
    }

    private void realCheckInfo(final Activity activity) {
        // Checked before any query, so nothing is done for an Activity that is null, finishing or
        // destroyed.
        if (isActInvalid(activity)) {
            return;
        }
        try {
            QueryPreFeedResponse.QueryPreFeedData data = SDK.newInstance().queryprefeed();
            // A preview blocks creation only when all three conditions hold; otherwise the flow
            // falls through to checking for an existing live feed.
            if (data.consumableFeed && data.hasPreFeed && data.preFeedModel != null) {
                // startTime is given with a full date-time input pattern and an HH:mm output
                // pattern, so the toast shows only hour and minute.
                String firstTime = TimeFormatUtil.format("yyyy-MM-dd HH:mm:ss", data.preFeedModel.startTime, "HH:mm");
                ToastUtil.showToast(String.format(activity.getString(R.string.open_preview_des), firstTime));
                activity.finish();
            } else {
                LoginStorage loginStorage = LoginStorage.getInstance();
                final AliLiveAnchorDetailData aliLiveAnchorDetailData = SDK.newInstance().getLiveFeed(loginStorage.getUserId(), "0");
                // The status branches below run only for a successful result with a liveVideoDO.
                // This also guarantees that end can read liveVideoDO.liveId without a null check.
                if (aliLiveAnchorDetailData != null && aliLiveAnchorDetailData.resultModel != null && aliLiveAnchorDetailData.resultModel.success && aliLiveAnchorDetailData.liveVideoDO != null) {
                    // With the switch on, statuses 0 and 3 both lead to the resume prompt. With it
                    // off, status 0 offers to stop the live and 3 offers to resume. Any other
                    // status shows nothing and leaves the Activity open.
                    if (LiveUtil.forceRecoverySwitch()) {
                        int status = aliLiveAnchorDetailData.liveVideoDO.status;
                        if (status == 0 || status == 3) {
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    checkRemind(activity, aliLiveAnchorDetailData);
                                }
                            });
                        }
                    } else {
                        int status = aliLiveAnchorDetailData.liveVideoDO.status;
                        if (status == 0) {
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    end(activity, aliLiveAnchorDetailData);
                                }
                            });
                        } else if (status == 3) {
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    checkRemind(activity, aliLiveAnchorDetailData);
                                }
                            });
                        }
                    }
                }
            }
        } catch (MVVMException e) {
            ToastUtil.showToast(activity.getString(com.alibaba.wireless.R.string.net_error));
        }
    }

    private void checkRemind(final Activity activity, final AliLiveAnchorDetailData aliLiveAnchorDetailData) {
        // Checked again because the Activity may have closed while the queries were running.
        if (isActInvalid(activity)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(com.alibaba.wireless.R.string.remind);
        builder.setPositiveButton(R.string.resume, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogUtil.dimiss(dialog);
                // Hands off to the wrapped delegate through startLiveWithParams(false), after the
                // feed data is stored.
                gotoArtcActivity(aliLiveAnchorDetailData);
                HLog.i(TAG, activity.getString(R.string.click_resume
                ));
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogUtil.dimiss(dialog);
                // Only an ArtcLiveActivity is closed here; for any other Activity, cancelling just
                // dismisses the dialog.
                if (activity instanceof ArtcLiveActivity) {
                    ((ArtcLiveActivity) activity).finishWithVideo();
                }
            }
        });
        // Falls back to an empty message when there is no feedModel to supply a loginId.
        builder.setMessage(aliLiveAnchorDetailData != null && aliLiveAnchorDetailData.feedModel != null ?
                activity.getString(R.string.resume_live, aliLiveAnchorDetailData.feedModel.loginId) : "");

        Dialog dialog = builder.create();
        // Not cancelable, so the user must pick resume or cancel.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        DialogUtil.show(dialog);
    }

    /**
     * Unlike checkRemind, this does not re-check the Activity state and leaves cancelable at its
     * default. Pressing back therefore dismisses the prompt without finishing the Activity.
     */
    private void end(final Activity activity, final AliLiveAnchorDetailData aliLiveAnchorDetailData) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.remind);
        builder.setPositiveButton(R.string.stop, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogUtil.dimiss(dialog);
                HLog.i(TAG, activity.getString(R.string.click_stop));
                AnchorBusiness.endLive(aliLiveAnchorDetailData.liveVideoDO.liveId, new ILiveNetworkListener<AliLiveEndData>() {

                    @Override
                    public void onError(AliLiveEndData aliLiveEndData) {
                        if (aliLiveEndData != null && aliLiveEndData.resultModel != null) {
                            ToastUtil.showToast(aliLiveEndData.resultModel.errorMsg);
                        } else {
                            ToastUtil.showToast(activity.getString(R.string.stop_live_error));
                        }
                        if (aliLiveEndData != null) {
                            HLog.e(TAG + "endLive", JSON.toJSONString(aliLiveEndData));
                        } else {
                            HLog.e(TAG + "endLive", "终止失败");
                        }
                    }

                    @Override
                    public void onSuccess(AliLiveEndData aliLiveEndData) {
                        ToastUtil.showToast(activity.getString(R.string.stop_live_success));
                        HLog.i(TAG + "endLive", "终止成功");
                    }
                });
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogUtil.dimiss(dialog);
                // Declining to stop the existing live closes the Activity, since a second live is
                // not started.
                activity.finish();
            }
        });
        builder.setMessage(aliLiveAnchorDetailData != null && aliLiveAnchorDetailData.feedModel != null ?
                String.format(activity.getString(R.string.donot_create_live_repeat, ""), aliLiveAnchorDetailData.feedModel.loginId) : "");
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DialogUtil.show(dialog);
    }

    @Override
    public void startLiveWithParams(Boolean params) {
        mRealSubject.startLiveWithParams(params);
    }

    private void gotoArtcActivity(AliLiveAnchorDetailData data) {
        //开启
        if (data != null) {
            // With null data, nothing is stored in LiveDataManager, but the start is still
            // forwarded.
            LiveDataManager.getInstance().setLiveData(data);
        }
        startLiveWithParams(false);
    }

    private boolean isActInvalid(Activity activity) {
        // Returns true if any of the three conditions holds; used as the guard before any work
        // touches the Activity.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
