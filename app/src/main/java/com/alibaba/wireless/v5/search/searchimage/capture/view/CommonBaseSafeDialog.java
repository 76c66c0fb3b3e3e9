/*
 * A Dialog base class that checks its owning activity, held through a weak reference, before
 * showing, cancelling or dismissing. Show and cancel require the activity to still exist and not
 * be finishing; dismiss only requires that it still exists. Exceptions thrown inside any of the
 * three calls are caught and not passed to the caller.
 */
package com.alibaba.wireless.v5.search.searchimage.capture.view;

import android.app.Activity;
import android.app.Dialog;

import java.lang.ref.WeakReference;

/**
 * fix：通常一个dialog，在显示的时候一般会有一个Activity作为依赖，而很多时候Dialog被显示时，Activity可能因为某些原因已经被销毁了，
 * 这时就会引发一个android.view.WindowManager$BadTokenException，Unable to add window -- token
 * android.os.BinderProxy@4307ada8 is not valid; is your activity running?
 * 于是这里就自己继承一个Dialog，同时持有Activity的弱引用，在每次Dialog显示前去判断Activity是否存在，如果不存在，就不去显示，直接返回。
 * 这里将其抽出成为了一个基类CommonBaseSafeDialog， 需要继承该基类的直接继承即可。
 */

public class CommonBaseSafeDialog extends Dialog {

    /**
     * Held weakly so the dialog does not keep a destroyed activity in memory.
     */
    protected WeakReference<Activity> activity;

    public CommonBaseSafeDialog(Activity context, int theme) {
        super(context, theme);
        activity = new WeakReference<Activity>(context);
    }

    @Override
    public void cancel() {
        try {
            if (activity != null && activity.get() != null
                    && !activity.get().isFinishing()) {
                super.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            // Unlike show and cancel, dismiss still proceeds while the activity is finishing.
            if (activity != null && activity.get() != null) {
                super.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        try {
            if (activity != null && activity.get() != null
                    && !activity.get().isFinishing()) {
                // Skips the call when the dialog is already visible, so repeated show calls add no
                // second window.
                if (!isShowing()) {
                    super.show();
                }
            }
        } catch (Exception e) {
        }
    }
}
