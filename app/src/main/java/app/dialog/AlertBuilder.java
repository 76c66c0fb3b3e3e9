package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ListView;

import java.lang.ref.SoftReference;

/**
 * AlertBuilder class
 * 将其内部的弹窗封装到Android方式的回调机制
 */
public final class AlertBuilder implements DialogInterface {

    /** 回调Activity */
    public SoftReference<Activity> activityRef;
    /** 弹窗实例 */
    public CommonDialog controller;

    public CharSequence title;
    public CharSequence message;
    public DialogInterface.OnClickListener positiveListener;
    public OnClickListener negativeListener;
    public CharSequence positiveText;
    public CharSequence negativeText;

    /**
     * Sets title specified by the string resource ID.
     *
     * @param resId string resource
     */
    public AlertBuilder setTitleRes(int resId) {
        // If the activity has already been collected or cancel has run, the title is left
        // unchanged.
        if (this.activityRef != null && this.activityRef.get() != null) {
            this.title = this.activityRef.get().getResources().getText(resId);
        }
        return this;
    }

    /**
     * Sets title
     * @param title
     */
    public AlertBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Sets message
     */
    public AlertBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    /**
     * The activity is held softly so this builder does not keep it alive; the controller still
     * receives a strong reference.
     */
    public AlertBuilder(Activity activity) {
        this.activityRef = new SoftReference<Activity>(activity);
        this.controller = new CommonDialog(activity, this);
    }

    /**
     * Sets the text and click listener for the positive button of dialog.
     *
     * @param textIds  the button text
     * @param listener
     */
    public AlertBuilder setPositiveButton(CharSequence textIds, DialogInterface.OnClickListener listener) {
        this.positiveText = textIds;
        this.positiveListener = listener;
        return this;
    }

    /**
     * Sets the text and click listener for the negative button of dialog.
     *
     * @param textIds  the button text
     * @param listener
     */
    public AlertBuilder setNegativeButton(String textIds, DialogInterface.OnClickListener listener) {
        this.negativeText = textIds;
        this.negativeListener = listener;
        return this;
    }

    /**
     * 设置外边距
     * @param left left value
     * @param right right value
     */
    public AlertBuilder setSize(int left, int right) {
        // Every setter that goes to the controller is a no-op after cancel, which nulls it.
        if (controller != null)
            controller.setContentMargins(left, right);
        return this;
    }

    public AlertBuilder setListView(ListView view) {
        if (controller != null)
            controller.setCustomView(view);
        return this;
    }


    /**
     * Despite its name this only hides the buttons; the dialog appears through create.
     */
    public AlertBuilder show() {
        if (this.controller != null)
            this.controller.hideButtons();
        return this;
    }

    public void create() {
        if (controller == null)
            return;
        // A second call while showing is ignored, so changed fields do not reach an open dialog.
        if (controller.isShowing())
            return;
        // Content is set before the clear calls, so the order of these calls decides what is
        // finally visible; keep it when editing.
        controller.setTitle(title);
        controller.setContent(message);
        controller.hideDetail();
        controller.clearIcon();
        controller.clearContent();
        controller.setPositiveButton(positiveText, positiveListener);
        controller.clearMargins();
        controller.setNegativeButton(negativeText, negativeListener);
        controller.show();
    }

    @Override
    public void dismiss() {
        if (controller != null)
            controller.dismiss();
    }

    public AlertBuilder setCancelable() {
        if (controller != null)
            controller.disableCancelOnOutsideTouch();
        return this;
    }

    /**
     * 设置Icon图标
     * @param resId resource id
     */
    public AlertBuilder setIcon(int resId) {
        if (controller != null)
            controller.setIconResource(resId);
        return this;
    }

    /**
     * After this, create, show and the setters do nothing, because the controller and activity
     * reference are null.
     */
    @Override
    public void cancel() {
        // 清除
        if (controller != null)
            controller.release();
        // 回收资源
        if (this.activityRef != null)
            this.activityRef.clear();
        this.activityRef = null;
        this.controller = null;
        this.positiveListener = null;
        this.negativeListener = null;
    }

}
