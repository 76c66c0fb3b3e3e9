/*
 * Turns an Android Activity into the window that shows payment forms. oncreate restores or reads a
 * biz id, and init hands this adapter to that trade's window manager through onWindowLoaded; the
 * manager then drives it through the BraletroIFormShower calls. Form views arrive through
 * showContentView, are wrapped into braletro_layout by addViewToMainLayout, are animated in, and
 * become mCurrentContentView only after an animation ends. Loading, mask, dialog and toast calls
 * post their work to the UI thread and share the global submit-state flag, which decides whether
 * removeMaskView may dismiss the mask. Button and back-key actions go back as FlybirdActionType
 * events to a weakly held listener.
 */
package com.alipay.android.app.flybird.ui.window;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.alibaba.wireless.R;
import com.alipay.android.app.assist.MspAssistUtil;
import com.alipay.android.app.base.pay.IActivityAdapter;
import com.alipay.android.app.base.trade.TradeManager;
import com.alipay.android.app.exception.AppErrorException;
import com.alipay.android.app.flybird.ui.BraleTroTradeUiManager;
import com.alipay.android.app.flybird.ui.data.FlybirdDialogButton;
import com.alipay.android.app.flybird.ui.data.FlybirdFrameStack;
import com.alipay.android.app.flybird.ui.data.FlybirdWindowFrame;
import com.alipay.android.app.flybird.ui.event.FlybirdActionType;
import com.alipay.android.app.flybird.ui.event.FlybirdOnFormEventListener;
import com.alipay.android.app.flybird.ui.util.FlybirdUiUtils;
import com.alipay.android.app.helper.MspConfig;
import com.alipay.android.app.logic.util.ExternalinfoUtil;
import com.alipay.android.app.pay.GlobalConstant;
import com.alipay.android.app.statistic.StatisticManager;
import com.alipay.android.app.sys.GlobalContext;
import com.alipay.android.app.template.SystemDefaultDialog;
import com.alipay.android.app.ui.quickpay.util.EditTextPostProcessor;
import com.alipay.android.app.ui.quickpay.widget.CustomToast;
import com.alipay.android.app.ui.quickpay.widget.MiniProgressDialog;
import com.alipay.android.app.util.LogAgent;
import com.alipay.android.app.util.LogUtils;
import com.alipay.android.app.util.ResUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class BraleTroWindowActivityAdapter implements IActivityAdapter,
        BraletroIFormShower {
    private Activity mActivity = null;

    /**
     * Identifies the trade this window serves. It is read from the intent extra "CallingPid" and,
     * on restore, from the saved bundle under the same key. Zero means no trade, and init rejects
     * it.
     */
    public int mBizId = 0;

    public static final int ANIMATION_TYPE_PRE = 0;

    public static final int ANIMATION_TYPE_NEXT = 1;

    /**
     * Last dialog whose negative button went through; the negative listener compares against it so
     * a second negative click from the same dialog instance is ignored.
     */
    private DialogInterface mCurrentDialog;

    private MiniProgressDialog mProgress;

    private View mCurrentContentView;

    /**
     * One-shot override set through setAnimMode. When it is NEXT, the next showContentView uses
     * the PRE animation pair and resets this field to PRE.
     */
    private int mCurrentAnimMode = ANIMATION_TYPE_PRE;

    /**
     * False only in settings mode, where the first view appears without the slide-up animation;
     * showContentView sets it back to true after using it once.
     */
    private boolean showStartAnim = true;

    private Animation inAnimation = null;
    /**
     * Full-screen view kept attached underneath when a smaller, back-capable view is pushed over
     * it, so it stays visible behind the dimmed overlay.
     */
    private View mPreView;

    /**
     * Time the last showContentView call scheduled its work; it is used to space transitions at
     * least 500 ms apart.
     */
    private long mStartAnimTime = 0;

    /**
     * Held weakly so this adapter does not keep the form listener alive; once the listener is
     * collected, events are dropped without notice.
     */
    private WeakReference<FlybirdOnFormEventListener> mListener;

    private Dialog mMaskDialog;
    private ImageView maskImageView = null;

    @Override
    public void oncreate(Bundle savedInstanceState, Activity ctx) {
        mActivity = ctx;
        mActivity.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // If the restored trade is missing or init could not dispatch, the method returns before
        // any layout or trade lookup.
        if (!handleRestore(savedInstanceState)) {
            finish();
            return;
        }

        Map<String, String> extInfo = ExternalinfoUtil.parseExternalInfoToMap(TradeManager
                .getInstance().getTradeByBizId(mBizId).getExternalInfo());

        // A biz_type containing "setting" selects a white, full-window layout with the title bar
        // shown and no start animation. showContentView hides that title bar again when the first
        // form arrives.
        if (extInfo != null && extInfo.get("biz_type") != null
                && extInfo.get("biz_type").contains("setting")) {
            mActivity.setContentView(ResUtils.getLayoutId("braletro_layout"));
            mActivity.getWindow().getAttributes().height = LayoutParams.MATCH_PARENT;
            mActivity.getWindow().getAttributes().width = LayoutParams.MATCH_PARENT;
            mActivity.getWindow().getAttributes().horizontalMargin = 0;
            mActivity.findViewById(ResUtils.getId("braletro_layout")).setBackgroundColor(Color.WHITE);
            showStartAnim = false;
            mActivity.findViewById(ResUtils.getId("braletro_title_layout")).setVisibility(
                    View.VISIBLE);
        }

        mActivity.getWindow().getAttributes().gravity = Gravity.CENTER_HORIZONTAL;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this exact request and result code pair closes the window; any other result is
        // ignored.
        if (requestCode == 3000 && resultCode == 100) {
            dispose();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always reported as handled, so the system default back action never runs; every
        // other key returns false.
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            result = true;

            // The assist helper gets the first chance to handle back for the current view. Only if
            // it declines is an Exit event sent to the form listener.
            if (MspAssistUtil.onBackPressed(mCurrentContentView)) {
                return result;
            } else {
                if (mListener != null && mListener.get() != null) {
                    mListener.get().onEvent(new FlybirdActionType(FlybirdActionType.Type.Exit));
                }
            }
        }
        return result;
    }

    @Override
    public void onResume() {
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(
                new Intent("Action_BraleTroWindowActivity_OnResume"));
    }

    /**
     * A saved bundle is checked only for a live trade; after that, init reads the biz id from the
     * intent again, so the intent value replaces the restored one.
     */
    private boolean handleRestore(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (mBizId == 0) {
                mBizId = savedInstanceState.getInt("CallingPid");
            }

            TradeManager tm = TradeManager.getInstance();
            // A missing TradeManager or trade makes restore fail, and oncreate stops early.
            if (tm == null) {
                return false;
            }

            if (tm.getTradeByBizId(mBizId) == null) {
                return false;
            }
        }

        return init(mActivity.getIntent());
    }

    /**
     * Returns true only when the trade is currently paying and this adapter has been registered
     * with its window manager. A zero biz id throws, is logged as a field error and yields false.
     */
    private boolean init(Intent intent) {
        boolean dispatched = false;
        mBizId = intent.getIntExtra("CallingPid", 0);

        try {
            if (mBizId == 0) {
                throw new AppErrorException("no biz id(18)");
            }

            // The RSA key is set for the edit-text post-processor before any form can be shown, so
            // input fields built afterwards can use it.
            EditTextPostProcessor.setRsaPublicKey(MspConfig.create().getRsaPublicKey());

            TradeManager mng = TradeManager.getInstance();
            if (mng.isPaying(mBizId)) {
                BraleTroTradeUiManager.getInstance().getWindowManager(mBizId).onWindowLoaded(this);
                dispatched = true;
            }
        } catch (AppErrorException ex) {
            StatisticManager.putFieldError("ex", ex.getClass().getName(), ex);

            LogUtils.printExceptionStackTrace(ex);
        }

        return dispatched;

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onNewIntent(Intent intent) {
        // Re-running init with a new intent can switch mBizId and register this adapter again with
        // that trade's window manager; the returned flag is not used here.
        init(intent);
    }

    @Override
    public void finish() {
    }

    @Override
    public void onDestroy() {
        // Tells listeners of this system-wide action that the UI status is now 0; the broadcast is
        // skipped if oncreate never ran.
        Intent i = new Intent(
                "com.alipay.security.mobile.alipayauthenticatorservice.broadcast.UI_STATUS_ACTION");
        i.putExtra("com.alipay.security.mobile.alipayauthenticatorservice.broadcast.UI_STATUS_VALUE",
                0);
        if (mActivity != null) {
            mActivity.sendBroadcast(i);
        }
    }

    @Override
    public void dispose() {
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    @Override
    public void showLoading(final String... message) {

        // Nothing is shown once the activity is finishing, because showing a dialog on a finishing
        // activity can fail.
        if (mActivity.isFinishing()) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String str = mActivity.getString(ResUtils.getStringId("mini_loading"));
                // Only the first vararg is used as the message; with none, the localized
                // mini_loading text is shown.
                if (message != null && message.length > 0) {
                    str = message[0];
                }

                // A dialog that is already visible is reused, and its text is changed only when it
                // differs, so repeated calls do not flicker.
                if (mProgress != null && mProgress.isShowing()) {
                    if (!TextUtils.equals(mProgress.getProgressMessage(), str)) {
                        mProgress.setMessage(str);
                    }
                } else {
                    // Before a new show, any stale dialog is dismissed. The instance is created
                    // lazily once and then reused, and it cannot be cancelled by the user.
                    dismissLoading();

                    if (mProgress == null) {
                        mProgress = new MiniProgressDialog(mActivity);
                    }
                    mProgress.setCancelable(false);

                    mProgress.setMessage(str);
                    try {
                        // A visible custom toast is cancelled so it does not overlap the progress
                        // dialog; any show failure is recorded rather than thrown.
                        CustomToast.cancalToast();
                        mProgress.show();
                    } catch (Exception e) {
                        StatisticManager.putFieldError("ex", e.getClass().getName(), e);

                        LogUtils.printExceptionStackTrace(e);
                    }
                }
            }
        });
    }

    @Override
    public void dismissLoading() {
        if (mProgress != null) {
            mProgress.dismiss();
        }
    }

    @Override
    public void showDialog(final String title, final String message, final String positiveButton,
                           final FlybirdActionType positiveEvent, final String negativeButton,
                           final FlybirdActionType negativeEvent) {
        if (mActivity.isFinishing()) {
            return;
        }

        // Clearing the submit state lets removeMaskView actually dismiss the mask, so the dialog
        // is not covered by it.
        GlobalContext.getInstance().setIsSubmitState(false);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                removeMaskView();

                if (TextUtils.isEmpty(title)) {
                }
                DialogInterface.OnClickListener positiveListener = null;
                if (positiveEvent != null) {
                    positiveListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Messages beginning with one of two fixed prefixes log one statistic
                            // event, and those beginning with a third prefix log another, before
                            // the event is forwarded; other messages only forward the event.
                            if (message != null
                                    && (message.startsWith("确定退出支付") || message
                                    .startsWith("是否放弃付款"))) {
                                LogAgent.UC_JJ_13(GlobalConstant.APPID, GlobalContext.getInstance()
                                        .getTradeNo());
                            } else if (message != null && message.startsWith("不能连接到网络")) {
                                LogAgent.UC_JJ_14(GlobalConstant.APPID, GlobalContext.getInstance()
                                        .getTradeNo());
                            }
                            onDialogButtonClick(positiveEvent);
                            dialog.dismiss();
                        }
                    };
                }

                DialogInterface.OnClickListener negativeListener = null;
                // When an event is null, its listener stays null and SystemDefaultDialog receives
                // it as is.
                if (negativeEvent != null) {
                    negativeListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Guards against the same dialog delivering the negative action twice.
                            // Each new dialog instance passes the check once, since the field then
                            // holds that instance.
                            if (mCurrentDialog == dialog) {
                                return;
                            }

                            mCurrentDialog = dialog;
                            onDialogButtonClick(negativeEvent);
                            dialog.dismiss();

                        }
                    };
                }

                SystemDefaultDialog.showDialog(mActivity, "", message, positiveButton,
                        positiveListener, negativeButton, negativeListener);
            }
        });

    }

    private void onDialogButtonClick(FlybirdActionType action) {
        if (mListener != null && mListener.get() != null) {
            mListener.get().onEvent(action);
        }
    }

    @Override
    public void showDialog(final String title, final String message,
                           final List<FlybirdDialogButton> items) {
        GlobalContext.getInstance().setIsSubmitState(false);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                removeMaskView();
                showMultipleButtonDialog(mActivity, title, message, items);
            }
        });

    }

    /**
     * Maps buttons by position: index 0 goes to the positive slot, 1 to negative and 2 to neutral.
     * Any buttons after the third are ignored, and an empty list gives a dialog with only the
     * message. Each click forwards that button's action.
     */
    private Dialog showMultipleButtonDialog(Activity activity, String title, String message,
                                            List<FlybirdDialogButton> buttons) {
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setMessage(message);

        int size = buttons.size();
        for (int i = 0; i < size; i++) {
            final FlybirdDialogButton db = buttons.get(i);
            if (i == 0) {
                dialog.setButton(AlertDialog.BUTTON_POSITIVE, db.text,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onDialogButtonClick(db.action);
                            }
                        });
            } else if (i == 1) {
                dialog.setButton(AlertDialog.BUTTON_NEGATIVE, db.text,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onDialogButtonClick(db.action);
                            }
                        });
            } else if (i == 2) {
                dialog.setButton(AlertDialog.BUTTON_NEUTRAL, db.text,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onDialogButtonClick(db.action);
                            }
                        });
            }

        }

        dialog.show();
        return dialog;
    }

    @Override
    public void showToast(final String message, final String iconString) {
        // Clearing the submit state lets the delayed removeMaskView below take effect.
        GlobalContext.getInstance().setIsSubmitState(false);
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                dismissLoading();

                View container = mActivity.findViewById(ResUtils.getId("braletro_layout"));
                if (container != null) {
                    // The mask is removed 2000 ms later, after the toast has had time to appear;
                    // if braletro_layout is not in the view tree, no removal is scheduled.
                    container.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                removeMaskView();
                            } catch (Exception e) {
                                LogUtils.printExceptionStackTrace(e);
                            }

                        }
                    }, 2 * 1000);
                }

                // Icon selection checks "succ" before "fail". A string containing both, or
                // "pay_succ", gets the OK icon; a null or empty icon string gets a centered text
                // toast.
                if (!TextUtils.isEmpty(iconString) && iconString.contains("succ")) {
                    CustomToast.showToast(mActivity, ResUtils.getDrawableId("mini_icon_ok"),
                            message);
                } else if (!TextUtils.isEmpty(iconString) && iconString.contains("fail")) {
                    CustomToast.showToast(mActivity, ResUtils.getDrawableId("mini_icon_fail"),
                            message);
                } else {
                    CustomToast.showTextToastCenter(mActivity, message);
                }
            }
        });
    }

    @Override
    public void openActivity(Intent intent) {
        try {
            // Any failure to start the activity, including a missing target, is recorded and
            // logged instead of propagating.
            mActivity.startActivity(intent);
        } catch (Throwable t) {
            StatisticManager.putFieldError("ex", t.getClass().getName(), t);

            LogUtils.printExceptionStackTrace(t);
        }
    }

    @Override
    public void startScroll() {

    }

    @Override
    public void updateProgressMessage(String message) {
    }

    private boolean isFullScreen(View view) {
        // A view counts as full-screen only if its tag under that resource key is Boolean true; a
        // missing or non-Boolean tag means not full-screen.
        return (view.getTag(R.string.abc_action_bar_up_description) instanceof Boolean && (Boolean) view
                .getTag(R.string.abc_action_bar_up_description));
    }

    @Override
    public void showContentView(final View braletroView, final int animType,
                                final FlybirdWindowFrame frame) {
        // The form layout is installed on demand, because oncreate sets it only in settings mode.
        if (mActivity.findViewById(ResUtils.getId("braletro_layout")) == null) {
            mActivity.setContentView(ResUtils.getLayoutId("braletro_layout"));
        }
        if (isFullScreen(braletroView)) {
            int bgColor = mActivity.getResources().getColor(
                    ResUtils.getColorId("braletro_fullscreen_bg"));
            braletroView.setBackgroundColor(bgColor);
        } else {
            braletroView.setBackgroundColor(Color.WHITE);
        }

        final RelativeLayout layout = (RelativeLayout) mActivity.findViewById(ResUtils
                .getId("braletro_layout"));
        // On devices whose manufacturer string contains a fixed substring, the root layout gets
        // the dark transparent background.
        if (Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains("oppo")) {
            layout.setBackgroundResource(ResUtils.getColorId("braletro_dark_transparent"));
        }

        int animIn;
        int animOut;
        // PRE slides the new view in from the left and the old one out to the right. Any other
        // type uses the mirror pair.
        if (animType == ANIMATION_TYPE_PRE) {
            animIn = ResUtils.getAnimId("alipay_left_in");
            animOut = ResUtils.getAnimId("alipay_right_out");
        } else {
            animIn = ResUtils.getAnimId("alipay_right_in");
            animOut = ResUtils.getAnimId("alipay_left_out");
        }

        // Example: after setAnimMode(NEXT), a call with animType NEXT still uses
        // left_in/right_out, and the mode returns to PRE, so the next NEXT call uses
        // right_in/left_out.
        if (mCurrentAnimMode == ANIMATION_TYPE_NEXT) {
            mCurrentAnimMode = ANIMATION_TYPE_PRE;
            animIn = ResUtils.getAnimId("alipay_left_in");
            animOut = ResUtils.getAnimId("alipay_right_out");
        }

        inAnimation = AnimationUtils.loadAnimation(getShowerActivity(), animIn);

        // The very first view ignores the chosen pair and slides up from one screen height below
        // to 0 over 300 ms.
        if (mCurrentContentView == null) {
            int currentH = FlybirdUiUtils.getScreenHeight(mActivity);
            inAnimation = new TranslateAnimation(0, 0, currentH, 0);
            inAnimation.setDuration(300);
        }

        // Replacing the current view is completed only here, after the in animation ends; until
        // then getCurrentView still returns the old view.
        inAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                mActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (mCurrentContentView != null && layout != null) {
                            // A full-screen view with a smaller, back-capable view pushed over it
                            // (not a PRE move) is kept as mPreView. In every other case the old
                            // view and any kept mPreView are detached.
                            if (isFullScreen(mCurrentContentView) && !isFullScreen(braletroView)
                                    && !frame.isNoBack() && animType != ANIMATION_TYPE_PRE) {
                                mPreView = mCurrentContentView;
                            } else {
                                removeViewFromMainLayout(mCurrentContentView);
                                if (mPreView != null) {
                                    removeViewFromMainLayout(mPreView);
                                    mPreView = null;
                                }
                            }
                        }

                        mCurrentContentView = braletroView;

                        if (isFullScreen(braletroView)) {
                            int bgColor = mActivity.getResources().getColor(
                                    ResUtils.getColorId("braletro_fullscreen_bg"));
                            braletroView.setBackgroundColor(bgColor);
                        } else {
                            braletroView.setBackgroundColor(Color.WHITE);
                        }

                        removeMaskView();
                        // Once the transition has settled, the mask is removed and the frame
                        // stack's window entry is cleared.
                        FlybirdFrameStack.clearWin();
                    }
                });

            }
        });

        mActivity.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        final int finalAnimOut = animOut;
        long now = System.currentTimeMillis();
        long delayTime = 20;
        // Transitions are spaced at least 500 ms apart, otherwise 20 ms. Example: the last call at
        // t=1000 and now=1200 gives delay 300; on the first call mStartAnimTime is 0, so the delay
        // is 20.
        if (now - mStartAnimTime < 500) {
            delayTime = 500 - (now - mStartAnimTime);
        }

        LogUtils.d("msp", "delayTime:" + delayTime);
        layout.postDelayed(new Runnable() {

            @Override
            public void run() {

                // A view that is already attached is not wrapped a second time; only the mask is
                // cleared.
                if (braletroView.getParent() == null) {
                    addViewToMainLayout(braletroView, frame, animType);
                } else {
                    removeMaskView();
                }

                dismissLoading();
                braletroView.setVisibility(View.VISIBLE);

                if (mCurrentContentView != null) {
                    // Overlay case: only the new view animates in, and the full-screen view
                    // beneath stays still.
                    if (isFullScreen(mCurrentContentView) && !isFullScreen(braletroView)
                            && !frame.isNoBack() && animType != ANIMATION_TYPE_PRE) {
                        braletroView.startAnimation(inAnimation);
                    } else {
                        Animation outAnimation = AnimationUtils.loadAnimation(
                                getShowerActivity(), finalAnimOut);

                        // When returning to a full-screen view from a smaller one, the new view
                        // gets no in animation. The old view's out animation therefore does the
                        // swap when it ends, because inAnimation's listener never fires in this
                        // branch.
                        if (isFullScreen(braletroView) && !isFullScreen(mCurrentContentView)
                                && animType == ANIMATION_TYPE_PRE) {
                            outAnimation.setAnimationListener(new Animation.AnimationListener() {

                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    removeViewFromMainLayout(mCurrentContentView);
                                    mCurrentContentView = braletroView;

                                }
                            });
                        } else {
                            braletroView.startAnimation(inAnimation);
                        }
                        mCurrentContentView.startAnimation(outAnimation);
                    }
                } else {
                    // With no current view, the whole layout animates in, and its end listener
                    // sets mCurrentContentView. In settings mode the view becomes current at once
                    // instead.
                    if (showStartAnim) {
                        layout.startAnimation(inAnimation);
                    } else {
                        removeMaskView();
                        mCurrentContentView = braletroView;
                        showStartAnim = true;
                    }
                }

                mActivity.findViewById(ResUtils.getId("braletro_title_layout")).setVisibility(
                        View.GONE);
            }

        }, delayTime);

        // The stamp is taken when the work is scheduled, not when it runs, so bursts of calls are
        // measured from each call.
        mStartAnimTime = System.currentTimeMillis();

    }

    private void addViewToMainLayout(final View braletroView, FlybirdWindowFrame frame, int animType) {
        final RelativeLayout layout = (RelativeLayout) mActivity.findViewById(ResUtils
                .getId("braletro_layout"));
        // Each form view gets its own full-size wrapper, so a single removal in
        // removeViewFromMainLayout takes out both the view and its backdrop.
        RelativeLayout rLayout = new RelativeLayout(mActivity);

        if (isFullScreen(braletroView)) {
            LayoutParams rParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);

            // Views are anchored to the bottom edge; non-full-screen views keep their own size
            // there.
            rParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            rLayout.addView(braletroView, rParams);
        } else {
            LayoutParams rParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);

            rParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            rLayout.addView(braletroView, rParams);

            // Uses the same condition under which showContentView keeps the previous view as
            // mPreView, and dims the full-screen view visible underneath.
            if (mCurrentContentView != null && isFullScreen(mCurrentContentView)
                    && !isFullScreen(braletroView) && !frame.isNoBack()
                    && animType != ANIMATION_TYPE_PRE) {
                rLayout.setBackgroundResource(ResUtils.getColorId("braletro_dark_transparent"));
            }
        }

        rLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // consume all touches so views underneath do not receive them
                return true;
            }
        });

        layout.addView(rLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Expects the parent to be a wrapper created by addViewToMainLayout. The view's own parent is
     * removed from braletro_layout, not the view.
     */
    private void removeViewFromMainLayout(View braletroView) {
        if (braletroView.getParent() != null) {
            ViewGroup parent = (ViewGroup) braletroView.getParent();
            parent.removeView(braletroView);

            final RelativeLayout layout = (RelativeLayout) mActivity.findViewById(ResUtils
                    .getId("braletro_layout"));

            // The wrapper is removed as well, because an empty wrapper would still fill the layout
            // and consume every touch.
            layout.removeView(parent);
        }
    }

    @Override
    public Activity getShowerActivity() {
        return mActivity;
    }

    @Override
    public void setOnFormEventLinstener(FlybirdOnFormEventListener listener) {
        // Each call replaces the previous listener. Only a weak reference is kept, so the caller
        // must hold the listener itself.
        mListener = new WeakReference<FlybirdOnFormEventListener>(listener);
    }

    @Override
    public void addMaskView() {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The mask dialog is built once and reused. Special devices get a transparent
                // window and image background, and others get the mask color.
                if (mMaskDialog == null) {
                    mMaskDialog = new Dialog(mActivity, ResUtils.getStyleId("ProgressDialog"));
                    maskImageView = new ImageView(mActivity);
                    if (MiniProgressDialog.isSpecialDevice()) {
                        maskImageView.setBackgroundColor(Color.TRANSPARENT);
                        mMaskDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x0));
                    } else {
                        maskImageView.setBackgroundColor(mActivity.getResources().getColor(
                                ResUtils.getColorId("braletro_mask_dialog_bg")));
                    }
                }

                // The mask cannot be cancelled by back or by touching outside it; only
                // removeMaskView dismisses it.
                mMaskDialog.show();
                mMaskDialog.setCanceledOnTouchOutside(false);
                mMaskDialog.setCancelable(false);
            }
        });
    }

    @Override
    public void removeMaskView() {
        // While the global submit state is set, removal is skipped and the mask stays up.
        // showDialog and showToast clear that flag first so that their removals work.
        if (!GlobalContext.getInstance().isSubmitState()) {
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (mMaskDialog != null) {
                        mMaskDialog.dismiss();
                    }
                }
            });
        }
    }

    @Override
    public void hideContentView() {
    }

    @Override
    public void resumeContentView() {
    }

    @Override
    public View getCurrentView() {
        // Returns the view committed at the end of the last transition, or null before the first
        // form has finished animating in.
        return mCurrentContentView;
    }

    @Override
    public void setAnimMode(int animationType) {
        // Only NEXT has an effect, and only for the next showContentView call, which resets the
        // mode to PRE after using it.
        mCurrentAnimMode = animationType;
    }
}
