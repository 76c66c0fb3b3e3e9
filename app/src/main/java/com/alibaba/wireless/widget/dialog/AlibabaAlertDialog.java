/*
 * Builder-style alert dialog that records the title, message, detail, icon, background and button
 * settings in its own fields. It hands them all to an AlibabaCommonBaseDialog only when show is
 * called. Calls that change behaviour rather than content, such as cancelable, key listener, view
 * and close button, go straight to that delegate. The owning activity is held through a
 * SoftReference. After onDestroy, or cancel, which calls it, the delegate is null, so its
 * forwarding calls do nothing and isShowing returns false.
 */
package com.alibaba.wireless.widget.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.lang.ref.SoftReference;

public class AlibabaAlertDialog implements DialogInterface {

    // Context of dialog
    private SoftReference<Activity> mActivity;
    /**
     * Created once in the constructor and set to null only by onDestroy; every forwarding method
     * checks it for null.
     */
    private AlibabaCommonBaseDialog mV5CommonBaseDialog;

    private Drawable mBackGround;
    /**
     * Zero until setIcon is called; it is passed to the delegate unchanged in show.
     */
    private int mIcon;
    private CharSequence mTitle;
    private CharSequence mMessage;
    private CharSequence mDetail;
    /**
     * Zero until setPositveButtonStyle is called; show always passes this value and
     * mPositiveTextColor on to the delegate.
     */
    private int mPositiveBackgroundRes;
    private int mPositiveTextColor;
    private CharSequence mPositiveButtonText, mNegativeButtonText;
    private DialogInterface.OnClickListener mPositiveButtonListener, mNegativeButtonListener;

    public AlibabaAlertDialog(Activity context) {
        // A theme of -1 is forwarded to the delegate, which decides what that value means.
        this(context, -1);
    }


    public AlibabaAlertDialog(Activity context, int theme) {
        this.mActivity = new SoftReference<Activity>(context);
        // The delegate gets the activity read back from the new SoftReference, plus this wrapper
        // as its DialogInterface.
        mV5CommonBaseDialog = new AlibabaCommonBaseDialog(mActivity.get(), this, theme);
    }

    public AlibabaAlertDialog setBackGroundForPop(int backGroundID) {
        // Only positive ids load a drawable; for example, 0 leaves the current mBackGround
        // unchanged, including null.
        if (backGroundID > 0)
            mBackGround = mActivity.get().getResources().getDrawable(backGroundID);
        return this;
    }

    public AlibabaAlertDialog setTitle(int titleId) {
        if (mActivity != null && mActivity.get() != null) {
            // With no live activity, the title is left as it was rather than cleared.
            mTitle = mActivity.get().getResources().getText(titleId);
        }
        return this;
    }

    public AlibabaAlertDialog setTitle(CharSequence title) {
        mTitle = title;
        return this;
    }


    public AlibabaAlertDialog setDetail(int detailId) {
        // Resolves the text at once through the activity's resources, so the activity must still
        // be reachable.
        mDetail = mActivity.get().getResources().getText(detailId);
        return this;
    }

    public AlibabaAlertDialog setDetail(CharSequence detail) {
        mDetail = detail;
        return this;
    }


    public AlibabaAlertDialog setMessage(int messageId) {
        mMessage = mActivity.get().getResources().getText(messageId);
        return this;
    }

    public AlibabaAlertDialog setMessage(CharSequence message) {
        mMessage = message;
        return this;
    }

    public AlibabaAlertDialog setIcon(int iconId) {
        mIcon = iconId;
        return this;
    }


    public AlibabaAlertDialog setPositiveButton(int textId, final OnClickListener listener) {
        // Text is resolved now; the listener is stored and reaches the delegate only in show.
        mPositiveButtonText = mActivity.get().getResources().getText(textId);
        mPositiveButtonListener = listener;
        return this;
    }

    public AlibabaAlertDialog setPositiveButton(CharSequence text, final OnClickListener listener) {
        mPositiveButtonText = text;
        mPositiveButtonListener = listener;
        return this;
    }


    public AlibabaAlertDialog setPositveButtonStyle(int id, int textColor) {
        mPositiveBackgroundRes = id;
        mPositiveTextColor = textColor;
        return this;
    }

    public AlibabaAlertDialog setNegativeButton(int textId, final OnClickListener listener) {
        mNegativeButtonText = mActivity.get().getResources().getText(textId);
        mNegativeButtonListener = listener;
        return this;
    }

    public AlibabaAlertDialog setNegativeButton(CharSequence text, final OnClickListener listener) {
        mNegativeButtonText = text;
        mNegativeButtonListener = listener;
        return this;
    }

    public AlibabaAlertDialog setOnDismissListener(OnDismissListener l) {
        if (mV5CommonBaseDialog != null) {
            mV5CommonBaseDialog.setOnDismissListener(l);
        }
        return this;
    }

    /**
     * 显示dialog
     */
    public AlibabaAlertDialog show() {
        if (mV5CommonBaseDialog != null) {
            // Settings are copied only when the dialog is hidden, so setter calls made while it is
            // visible take effect at the next show after a dismiss.
            if (!mV5CommonBaseDialog.isShowing()) {
                mV5CommonBaseDialog.setTitle(mTitle);
                mV5CommonBaseDialog.setMessage(mMessage);
                mV5CommonBaseDialog.setDetail(mDetail);
                mV5CommonBaseDialog.setIcon(mIcon);
                mV5CommonBaseDialog.setBackGround(mBackGround);
                mV5CommonBaseDialog.setPositiveButton(mPositiveButtonText, mPositiveButtonListener);
                mV5CommonBaseDialog.setPositiveButtonStyle(mPositiveBackgroundRes, mPositiveTextColor);
                mV5CommonBaseDialog.setNegativeButton(mNegativeButtonText, mNegativeButtonListener);
                mV5CommonBaseDialog.show();
            }
        }
        return this;
    }

    /**
     * 隐藏对话框
     */
    @Override
    public void dismiss() {
        // Dismiss hides the delegate but keeps every field, so a later show can reuse them.
        if (mV5CommonBaseDialog != null)
            mV5CommonBaseDialog.dismiss();
    }

    /**
     * Releases the delegate, the activity reference and both button listeners. After this the
     * object cannot be shown again.
     */
    public void onDestroy() {
        if (mV5CommonBaseDialog != null)
            mV5CommonBaseDialog.onDestroy();
        if (mActivity != null)
            mActivity.clear();
        mActivity = null;
        mV5CommonBaseDialog = null;
        mPositiveButtonListener = null;
        mNegativeButtonListener = null;
    }

    public void setOwnerActivity(Activity activity) {
        // Replaces only the stored reference; the delegate built in the constructor is not
        // recreated.
        this.mActivity = new SoftReference<Activity>(activity);
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        if (mV5CommonBaseDialog != null)
            mV5CommonBaseDialog.setOnKeyListener(onKeyListener);
    }

    public Activity getOwnerActivity() {
        if (mActivity == null)
            return null;
        return mActivity.get();
    }

    public boolean isShowing() {
        if (mV5CommonBaseDialog != null)
            return mV5CommonBaseDialog.isShowing();
        return false;
    }

    public AlibabaAlertDialog setOutsideTouchable(boolean outsideTouchable) {
        if (mV5CommonBaseDialog != null)
            mV5CommonBaseDialog.setOutsideTouchable(outsideTouchable);
        return this;
    }

    public AlibabaAlertDialog setCancelable(boolean flag) {
        if (mV5CommonBaseDialog != null)
            mV5CommonBaseDialog.setCancelable(flag);
        return this;
    }

    public AlibabaAlertDialog setView(View layout) {
        if (mV5CommonBaseDialog != null)
            mV5CommonBaseDialog.setView(layout);
        return this;
    }

    public AlibabaAlertDialog showContentIcon() {
        if (mV5CommonBaseDialog != null) {
            mV5CommonBaseDialog.showContentIcon();
        }
        return this;
    }

    public AlibabaAlertDialog hiddenButtons() {
        if (mV5CommonBaseDialog != null) {
            mV5CommonBaseDialog.hiddenButtons();
        }
        return this;
    }

    public AlibabaAlertDialog hiddenCloseButton() {
        if (mV5CommonBaseDialog != null) {
            mV5CommonBaseDialog.hideCloseButton();
        }
        return this;
    }

    public AlibabaAlertDialog setCloseButtonSrc(int resId) {
        if (mV5CommonBaseDialog != null) {
            mV5CommonBaseDialog.setCloseButtonSrc(resId);
        }
        return this;
    }

    public AlibabaAlertDialog setContentLayoutParams(int topMargin, int bottomMargin) {
        if (mV5CommonBaseDialog != null) {
            mV5CommonBaseDialog.setContentLayoutParams(topMargin, bottomMargin);
        }
        return this;
    }

    @Override
    public void cancel() {
        // Cancel does a full teardown through onDestroy, not just a dismiss.
        onDestroy();
    }
}
