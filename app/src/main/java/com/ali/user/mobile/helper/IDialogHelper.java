package com.ali.user.mobile.helper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public interface IDialogHelper {

    /**
     * 弹出alert
     * @param activity
     * @param title
     * @param message
     * @param positiveButton
     * @param positiveListener
     * @param negativeButton
     * @param cancelListener
     */
    public void alert(Activity activity,String title,String message,
                             String positiveButton,
                             DialogInterface.OnClickListener positiveListener,
                             String negativeButton,
                             DialogInterface.OnClickListener cancelListener);

    /**
     * 弹出alert，可设置点击背景是否消失
     * @param title
     * @param message
     * @param positiveButton
     * @param positiveListener
     * @param negativeButton
     * @param negativeListener
     * @param cancelBackable
     * @param cancelOnTouch
     */
    public void alert(Activity activity,String title,String message,
                             String positiveButton,
                             DialogInterface.OnClickListener positiveListener,
                             String negativeButton,
                             DialogInterface.OnClickListener negativeListener,
                             boolean cancelBackable,boolean cancelOnTouch);


    /**
     * An alert whose body is the given view; unless a helper shows it its own way, it is a plain
     * AlertDialog with those buttons (a null button text leaves that button out).
     */
    public default void alert(Activity activity, String title, View contentView,
                             String positiveButton,
                             DialogInterface.OnClickListener positiveListener,
                             String negativeButton,
                             DialogInterface.OnClickListener negativeListener,
                             boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity)
                .setTitle(title).setView(contentView).setCancelable(cancelable)
                .setOnCancelListener(cancelListener);
        if (positiveButton != null) {
            builder.setPositiveButton(positiveButton, positiveListener);
        }
        if (negativeButton != null) {
            builder.setNegativeButton(negativeButton, negativeListener);
        }
        builder.show();
    }

    /**
     * Shows a progress dialog; cancelable controls whether the back key dismisses it.
     */
    public void showProgressDialog(Activity activity,String message, boolean cancelable);


    /**
     * Also takes a cancel listener and whether touching outside the dialog cancels it.
     */
    public void showProgressDialog(Activity activity,String message, boolean cancelable,
                                          DialogInterface.OnCancelListener cancelListener, boolean cancelOnTouch);

    /**
     * Closes any progress dialog shown by the methods above.
     */
    public void dismissProgressDialog();

    public void toast(Context context,String message,int length);


    /**
     * The action text and listener set the snackbar's single action button.
     */
    public void snackBar(View view,String message,int duration,String actionText,View.OnClickListener listener);
    /**
     * Closes the alert dialog currently showing, if any.
     */
    public void dismissAlertDialog();
}
