/*
 * Builds and drives a confirm-style popup: a Dialog inflated from one layout that holds a content
 * text, a confirm button, a cancel button and a close icon. The constructor inflates the views
 * first and then attaches default click listeners that only dismiss; the confirm and cancel
 * listener setters replace those defaults. The static factories fill in text, route button clicks
 * to an ODDialogCallback, and show the dialog only while the activity is not finishing. dismiss is
 * guarded by the same activity check.
 */
package com.alibaba.wireless.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;

public class ODCustomDialogV2 {

    protected Context context;
    /**
     * Created once in initViews; every other member dereferences it, so initViews must run before
     * any other call, which the constructor guarantees.
     */
    protected Dialog dialog;
    protected TextView sureBtn;
    protected TextView cancleBtn;
    protected ImageView closeBtn;
    protected TextView content;
    public ODCustomDialogV2(Context context){
        this.context = context;
        // Order matters: initDataAndListeners uses the buttons that initViews looks up, so
        // swapping these calls would throw a NullPointerException.
        initViews();
        initDataAndListeners();
    }

    public void setContent(CharSequence text){
        content.setText(text);
    }
    public void initViews() {
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.od_custom_dialog_layout_v2);
        // findViewById returns null when the layout has no view with that id, and the setters
        // below would then throw on first use.
        content = (TextView)dialog.findViewById(R.id.wave_resend_content);
        sureBtn = (TextView)dialog.findViewById(R.id.wave_resend_sure);

        cancleBtn = (TextView)dialog.findViewById(R.id.wave_resend_cancel);
        closeBtn = (ImageView)dialog.findViewById(R.id.wave_resend_close);


    }
    public void initDataAndListeners(){
        // Only outside touches are ignored here; the back key still cancels unless
        // setCanceledWhenBack(false) is called.
        dialog.setCanceledOnTouchOutside(false);
        // Each default listener only closes the dialog, so a dialog built without the factories
        // closes on any button but reports no choice.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setCanceledWhenBack(boolean canceledWhenBack){
        // Passing true removes any key listener set earlier, so back cancels the dialog again.
        if(canceledWhenBack){
            dialog.setOnKeyListener(null);
        } else {
            // Returning true for KEYCODE_BACK consumes both its down and up events, so the
            // dialog's own cancel-on-back never runs; other keys return false and keep normal
            // handling.
            dialog.setOnKeyListener(new Dialog.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
    }

    public void show(){
        dialog.show();
    }

    public void dismiss(){
        // When the context is not an Activity, for example an application context, this method
        // does nothing; it also skips dismissal while the activity is finishing.
        if (context instanceof Activity && !((Activity)context).isFinishing()) {
            dialog.dismiss();
        }
    }

    /**
     * 设置确定按钮响应
     */
    public void setOnConfirmClickListener(View.OnClickListener confirmClickListener){
        // Replaces the default dismiss listener, so the passed listener must call dismiss itself
        // if the dialog should close; the factories do this.
        sureBtn.setOnClickListener(confirmClickListener);
    }

    /**
     * 设置取消按钮响应
     */
    public void setOnCancelClickListener(View.OnClickListener cancelClikListener){
        // Same replacement rule as the confirm listener: the default dismiss on cancel is lost.
        cancleBtn.setOnClickListener(cancelClikListener);
    }

    /**
     * 设置取消按钮文字
     */
    public void setOnCancelText(final String cancelMessage){
        cancleBtn.setText(cancelMessage);
    }

    /**
     * 设置取消按钮文字大小
     */
    public void setCancelTextSize(int textSize){
        // TextView.setTextSize with one argument reads the value in scaled pixels (sp).
        cancleBtn.setTextSize(textSize);
    }

    /**
     * 设置确定按钮文字
     */
    public void setOnConfirmText(final String message){
        sureBtn.setText(message);
    }

    /**
     * 设置确定按钮文字大小
     */
    public void setConfirmTextSize(int textSize){
        sureBtn.setTextSize(textSize);
    }

    /**
     * 设置确定按钮文字颜色
     */
    public void setOnConfirmTextColor(final String color){

    }

    /**
     * 设置确定按钮背景颜色
     */
    public void setOnConfirmBg(final String color){

    }


    /**
     *  set icon
     */
    public void setIcon(int resuourceId){

    }



    /**
     * set custom view
     */
    public void setCustomView(View view){

    }

    /**
     * set title
     */
    public void setTitle(String title){

    }

    /**
     * show x
     */
    public void showCloseBtn(){
        closeBtn.setVisibility(View.VISIBLE);
    }

    /**
     * if dialog has only one button
     */
    public void dismissCancelbtn(){
        // GONE also removes the button's space from the layout, unlike INVISIBLE.
        cancleBtn.setVisibility(View.GONE);
    }

    /**
     * dismiss X
     */
    public ODCustomDialogV2 dismissClosebtn(){
        // Returns this so it can be chained, unlike the other setters.
        closeBtn.setVisibility(View.GONE);
        return this;
    }

    public static ODCustomDialogV2 showDialog(Activity activity, CharSequence content, String cancelMessage, String message, ODCustomDialogV2.ODDialogCallback dialogCallback){
        // Passes a null title.
        return showDialogWithTitle(activity, null, content, cancelMessage, message, dialogCallback);
    }

    public static ODCustomDialogV2 showDialogWithTitle(final Activity activity,
                                                       String title,
                                                       final CharSequence content,
                                                       final String cancelMessage,
                                                       final String message,
                                                       final ODCustomDialogV2.ODDialogCallback dialogCallback){
        final ODCustomDialogV2 dialog = new ODCustomDialogV2(activity);

        // TextUtils.isEmpty is true for null and for a zero-length text, so either hides the
        // content view.
        if (TextUtils.isEmpty(content))
            dialog.content.setVisibility(View.GONE);
        else {
            dialog.setContent(content);
            // The line count is only known after layout, so it is checked here; when the text fits
            // on one line it is centered, while longer text keeps the layout's gravity. The
            // listener stays attached and runs on every later layout, and the gravity is never set
            // back.
            dialog.content.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                                                         @Override
                                                         public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                                             if (dialog.content.getLineCount()==1)
                                                                 dialog.content.setGravity(Gravity.CENTER);
                                                         }
                                                     }
            );
        }


        dialog.setOnConfirmClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View arg0) {
                // The callback is optional; it runs before dismiss, so it sees the dialog still
                // showing.
                if(dialogCallback != null){
                    dialogCallback.onODPositive();
                }
                dialog.dismiss();
            }

        });

        dialog.setOnCancelClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View arg0) {
                if(dialogCallback != null){
                    dialogCallback.onODNegative();
                }
                // Goes through the guarded dismiss, so with a finishing activity the dialog stays
                // open.
                dialog.dismiss();
            }

        });

        // Passing null here leaves the button with empty text rather than the layout's default.
        dialog.setOnConfirmText(message);

        dialog.setOnCancelText(cancelMessage);



        // The dialog is built either way and returned even when not shown, so callers always get a
        // non-null instance.
        if(!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    public static ODCustomDialogV2 showSingleButtonDialog(Activity activity, CharSequence content, String message, ODCustomDialogV2.ODDialogCallback dialogCallback){
        return   showSingleButtonDialogWithTitle(activity,null,content,message,dialogCallback);
    }


    public static ODCustomDialogV2 showSingleButtonDialogWithTitle(final Activity activity,
                                                                   String title,
                                                                   final CharSequence content,
                                                                   final String confirmMessage,
                                                                   final ODCustomDialogV2.ODDialogCallback dialogCallback){
        // Cancel is hidden but keeps its default dismiss listener; only the confirm click reaches
        // the callback, so onODNegative is never called from this dialog.
        final ODCustomDialogV2 dialog = getDialog(activity);
        if (TextUtils.isEmpty(content))
            dialog.content.setVisibility(View.GONE);
        else {
            // Equivalent to setContent.
            dialog.content.setText(content);
            dialog.content.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                                                         @Override
                                                         public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                                             if (dialog.content.getLineCount()==1)
                                                                 dialog.content.setGravity(Gravity.CENTER);
                                                         }
                                                     }
            );
        }

        dialog.setOnConfirmText(confirmMessage);
        dialog.setOnConfirmClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View arg0) {
                if(dialogCallback != null){
                    dialogCallback.onODPositive();
                }
                dialog.dismiss();
            }

        });

        if(!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    private static ODCustomDialogV2 getDialog(Activity activity) {
        // Uses the Activity as context, so the guarded dismiss can close it.
        ODCustomDialogV2 dialog = new ODCustomDialogV2(activity);
        dialog.dismissCancelbtn();
        return dialog;
    }


    /**
     * Both hooks default to doing nothing, so a subclass overrides only the ones it needs.
     */
    public static class ODDialogCallback{
        public void onODPositive(){

        }
        public void onODNegative(){

        }
    }

}
