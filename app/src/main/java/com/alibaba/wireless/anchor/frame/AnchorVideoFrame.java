/*
 * Wraps a PushInstance as an anchor-side camera frame. The constructor builds the pusher for the
 * configured environment, applies the beauty and mirror settings, and can register a status
 * listener that reacts to push failures. Lifecycle callbacks from the base frame are passed on to
 * the pusher, and onCreateView puts its preview beneath the root's other children. The error
 * callbacks share the retry budget in count and the single mToastDialog slot, and show a
 * non-cancelable retry-or-quit dialog while a live session exists. onDestroy releases both the
 * dialog and the pusher and leaves the pusher field null.
 */
package com.alibaba.wireless.anchor.frame;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.wireless.anchor.IPushStatusListener;
import com.alibaba.wireless.anchor.PushInstance;
import com.alibaba.wireless.anchor.PushNetListener;
import com.alibaba.wireless.anchor.PushNetSignalEvent;
import com.alibaba.wireless.anchor.core.LiveDataManager;
import com.alibaba.wireless.anchor.mtop.detail.AliLiveAnchorDetailData;
import com.alibaba.wireless.anchor.util.LiveAnchorLogManager;
import com.alibaba.wireless.anchor.util.LiveUtil;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.living.api.TBConstants;

import de.greenrobot.event.EventBus;

public class AnchorVideoFrame extends AnchorBaseFrame {
    /**
     * Created in the constructor and cleared in onDestroy. onStart, onStop and onDestroy check it
     * for null, while onResume and onPause call it directly.
     */
    private PushInstance mPushInstance;
    /**
     * Holds the most recently shown error dialog. A retry click dismisses and clears it, and
     * onDestroy dismisses whatever is still held.
     */
    private AlertDialog mToastDialog;
    /**
     * One-shot flag read by onStop, which sets it back to true on every call.
     */
    private boolean mNeedStopPushInstance = true;
    /**
     * Retries left, shared by the onError, onConnectionLost and onConnectionInterrupted dialogs.
     * Each retry click lowers it by one, so after two retries any later dialog shows only the quit
     * button.
     */
    private int count = 2;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    /**
     * Delegates with whitening and smoothing both at 0.5 and with the status listener registered.
     */
    public AnchorVideoFrame(Context context, boolean isFrontCamera, boolean openMic) {
        this(context, isFrontCamera, openMic, 0.5f, 0.5f, true);
    }

    /**
     * The context must be an Activity, because it is cast both for the pusher and for the finish()
     * calls in the dialogs. The two float parameters go straight to the whitening and buffing
     * beauty settings.
     */
    public AnchorVideoFrame(final Context context, boolean isFrontCamera, boolean openMic, float whiteningParam, float smoothParem, boolean hasListener) {
        super(context, isFrontCamera);
        // Maps the app environment key to the pusher's env value: 1 stays 1, 2 stays 2, and any
        // other key, for example 3, becomes 0.
        int ENV_KET = AliConfig.getENV_KEY();
        int env = 0;
        if (1 == ENV_KET) {
            env = 1;
        } else if (2 == ENV_KET) {
            env = 2;
        }
        mPushInstance = new PushInstance((Activity) context, TBConstants.Role.ANCHOR, isFrontCamera, openMic, env);
        mPushInstance.setFaceBeautyParams(TBConstants.BeautyType.SKIN_WHITEN, true, whiteningParam);        //开启美白
        mPushInstance.setFaceBeautyParams(TBConstants.BeautyType.SKIN_BUFF, true, smoothParem);            //开启美颜
        mPushInstance.setFaceBeautyParams(TBConstants.BeautyType.SKIN_SHARPEN, true, 0.5f);    //开启美颜
        mPushInstance.enableCameraMirror(false, true);    //打开镜像

        /**
         * 用于标识是否需要监听直播的状态
         */
        if (hasListener) {
            // Registered only when hasListener is true. Without it, push failures produce no
            // toast, dialog, broadcast or tracking from this frame.
            mPushInstance.setPushStatusListener(new IPushStatusListener() {

                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {//当前网络状况较差
                    // Writes level 2 into the shared static field and broadcasts the same value as
                    // a PushNetSignalEvent to any subscribers on the default EventBus.
                    PushNetListener.sNETWORK_LEVEL = 2;
                    EventBus.getDefault().post(new PushNetSignalEvent(PushNetListener.sNETWORK_LEVEL));
                    ToastUtil.showToast("直播异常");
                    LiveAnchorLogManager.getInstance().passiveTrackAction("13100", "liveOnError");
                    // The dialog appears only when the dialog-then-quit switch is on and live data
                    // with a liveVideoDO exists. Otherwise the activity is finished, unless the
                    // pusher reports that it has already stopped.
                    if (LiveUtil.isShowDialogThenQuit() && isInLiving()) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

                        // The budget is checked when the dialog is built. With count at 0, the
                        // only button offered is quit.
                        if (count > 0) {
                            alertDialog.setPositiveButton("重试", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Checked again at click time, because count may have dropped
                                    // since this dialog was built.
                                    if (count > 0) {
                                        count--;
                                        // Restarts the push by stopping and then starting the
                                        // pusher. Each click uses one attempt, so for example
                                        // count 2 becomes 1.
                                        mPushInstance.onStop();
                                        mPushInstance.onStart();
                                        if (mToastDialog != null) {
                                            mToastDialog.dismiss();
                                            mToastDialog = null;
                                        }
                                        LiveAnchorLogManager.getInstance().passiveTrackAction("13100", "errorRetry");
                                    }
                                }
                            });
                            alertDialog.setNegativeButton("停止并退出", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    LiveAnchorLogManager.getInstance().passiveTrackAction("13200", "errorQuit");
                                    ((Activity) context).finish();
                                }
                            });
                        } else {
                            alertDialog.setPositiveButton("停止并退出", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    LiveAnchorLogManager.getInstance().passiveTrackAction("13200", "errorQuit");
                                    ((Activity) context).finish();
                                }
                            });
                        }
                        alertDialog.setMessage("当前网络状况不稳定，请确认网络是否断开或转移到网络稳定的环境下再尝试直播！");
                        // Kept in mToastDialog so that a retry click or onDestroy can dismiss it.
                        // Touches outside the dialog do not close it, so a button must be chosen.
                        mToastDialog = alertDialog.create();
                        mToastDialog.setCanceledOnTouchOutside(false);
                        mToastDialog.show();
                        return;
                    } else {
                        // isHasStop keeps the activity open when the pusher has already stopped on
                        // its own.
                        if (!mPushInstance.isHasStop()) {
                            ((Activity) context).finish();
                        }
                    }

                }

                @Override
                public void onPoorPerformanceOfCameraCapture() { //手机状况
                    // Sends the same level-2 broadcast as onError but only shows a toast, with no
                    // dialog and no tracking.
                    PushNetListener.sNETWORK_LEVEL = 2;
                    EventBus.getDefault().post(new PushNetSignalEvent(PushNetListener.sNETWORK_LEVEL));
                    ToastUtil.showToast("当前手机状况较差，请切换到普通清晰度再直播");
                }

                @Override
                public void onConnectionLost() {
                    // Builds the same retry-or-quit dialog with the shared budget as onError, but
                    // without a toast, level broadcast or tracking. When the condition is false,
                    // nothing happens.
                    if (LiveUtil.isShowDialogThenQuit() && isInLiving()) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                        if (count > 0) {
                            alertDialog.setPositiveButton("重试", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (count > 0) {
                                        count--;
                                        mPushInstance.onStop();
                                        mPushInstance.onStart();
                                        if (mToastDialog != null) {
                                            mToastDialog.dismiss();
                                            mToastDialog = null;
                                        }
                                    }
                                }
                            });
                            alertDialog.setNegativeButton("停止并退出", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ((Activity) context).finish();
                                }
                            });
                        } else {
                            alertDialog.setPositiveButton("停止并退出", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ((Activity) context).finish();
                                }
                            });
                        }
                        alertDialog.setMessage("当前网络状况不稳定，请确认网络是否断开或转移到网络稳定的环境下再尝试直播！");
                        mToastDialog = alertDialog.create();
                        mToastDialog.setCanceledOnTouchOutside(false);
                        mToastDialog.show();
                    }

                }

                @Override
                public void onConnectionInterrupted() {
                    // Follows the same level-2 broadcast, toast and tracking pattern as onError
                    // under its own codes. Unlike onError, nothing further happens when the dialog
                    // condition fails.
                    PushNetListener.sNETWORK_LEVEL = 2;
                    EventBus.getDefault().post(new PushNetSignalEvent(PushNetListener.sNETWORK_LEVEL));
                    ToastUtil.showToast("当前网络状态不稳定，请在网络稳定环境下直播");
                    LiveAnchorLogManager.getInstance().passiveTrackAction("14000", "liveOnInterrupt");
                    if (LiveUtil.isShowDialogThenQuit() && isInLiving()) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

                        if (count > 0) {
                            alertDialog.setPositiveButton("重试", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The retry click is tracked before the budget check, so it is
                                    // logged even when no attempt remains.
                                    LiveAnchorLogManager.getInstance().passiveTrackAction("14100", "interruptedRetry");
                                    if (count > 0) {
                                        count--;
                                        mPushInstance.onStop();
                                        mPushInstance.onStart();
                                        if (mToastDialog != null) {
                                            mToastDialog.dismiss();
                                            mToastDialog = null;
                                        }
                                    }
                                }
                            });
                            alertDialog.setNegativeButton("停止并退出", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    LiveAnchorLogManager.getInstance().passiveTrackAction("14200", "interruptedQuit");
                                    ((Activity) context).finish();
                                }
                            });
                        } else {
                            alertDialog.setPositiveButton("停止并退出", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    LiveAnchorLogManager.getInstance().passiveTrackAction("14200", "interruptedQuit");
                                    ((Activity) context).finish();
                                }
                            });
                        }
                        alertDialog.setMessage("当前网络状况不稳定，请确认网络是否断开或转移到网络稳定的环境下再尝试直播！");
                        mToastDialog = alertDialog.create();
                        mToastDialog.setCanceledOnTouchOutside(false);
                        mToastDialog.show();
                    }

                }

                @Override
                public void onBlueToothDeviceConnected() {
                }

                @Override
                public void onBlueToothDeviceDisconnected() {
                }
            });

        }

    }

    /**
     * Treats the session as live when the shared LiveDataManager holds detail data whose
     * liveVideoDO is set. Null data and a null liveVideoDO both give false.
     */
    private boolean isInLiving() {
        AliLiveAnchorDetailData liveData = LiveDataManager.getInstance().getLiveData();
        if (liveData == null) {
            return false;
        }
        if (liveData.liveVideoDO != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDataArrive(int status) {

    }

    @Override
    public void reset() {

    }

    @Override
    public void onCreateView(ViewGroup rootView) {
        super.onCreateView(rootView);
        // Index 0 puts the full-size preview first among the root's children, so the other
        // children draw over it.
        rootView.addView(mPushInstance.getView(), 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean acceptMessage(int what) {
        // Returns false for every message code.
        return false;
    }

    @Override
    public void handleMessage(int what, Object obj) {

    }

    @Override
    public void onResume() {
        mPushInstance.onResume();
    }

    @Override
    public void onStart() {
        if (mPushInstance != null) {
            mPushInstance.onStart();
        }
    }

    /**
     * Call with false just before an onStop that should leave the pusher running. The setting
     * covers that one onStop only.
     */
    public void setNeedStopPushInstance(boolean isNeedStopPushInstance) {
        mNeedStopPushInstance = isNeedStopPushInstance;
    }

    @Override
    public void onStop() {
        // Example: after setNeedStopPushInstance(false), the next onStop skips the pusher's onStop
        // and resets the flag, so the onStop after that stops the pusher again.
        if (mPushInstance != null && mNeedStopPushInstance) {
            mPushInstance.onStop();
        }
        mNeedStopPushInstance = true;// 恢复为默认值（true），不管是否调用过，设置过，均是一次有效
    }

    @Override
    public void onPause() {
        mPushInstance.onPause();
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before the pusher is destroyed and nulled. After this,
        // getmPushInstance returns null.
        super.onDestroy();
        if (mToastDialog != null) {
            mToastDialog.dismiss();
            mToastDialog = null;
        }
        if (mPushInstance != null) {
            mPushInstance.destroy();
            mPushInstance = null;
        }
    }

    /**
     * Returns the current pusher, or null once onDestroy has run.
     */
    public PushInstance getmPushInstance() {
        return mPushInstance;
    }
}
