/*
 * Shows a full-width feedback dialog anchored to the bottom of the screen, with one text field,
 * and passes the field's text to an OnSubmitListener whenever the dialog closes. The constructor
 * builds the window in init and then stores the listener. showDialog can prefill the text before
 * showing. Every way of closing it (the Enter key, the back key, a touch outside or a direct
 * dismiss call) ends in onDismiss, so submitting is tied to closing rather than to a button.
 */
package com.alibaba.wireless.search.aksearch.feedback;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.alibaba.wireless.R;
import com.alibaba.wireless.search.util.UIUtil;

// 用户反馈弹框
public class FeedBackDialog extends Dialog implements DialogInterface.OnDismissListener {

    private EditText mEtContent;
    private OnSubmitListener mOnSubmitListener;

    public FeedBackDialog(@NonNull Context context, OnSubmitListener listener) {
        super(context);
        init();
        // Set after init, which only builds views, so the listener is in place before any
        // dismissal can happen.
        this.mOnSubmitListener = listener;
    }

    protected void init() {
        setContentView(R.layout.feedback_dialog);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setOnDismissListener(this);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setAttributes(layoutParams);

        mEtContent = (EditText) findViewById(R.id.feedback_ev);
        UIUtil.showInputKeyboard(getContext(), mEtContent);
    }

    public void showDialog(String text) {
        // Null or empty text keeps the previous content; otherwise the cursor moves to the end,
        // e.g. "abc" puts it at index 3.
        if (!TextUtils.isEmpty(text) && null != mEtContent) {
            mEtContent.setText(text);
            mEtContent.setSelection(text.length());
        }

        UIUtil.showInputKeyboard(getContext(), mEtContent);

        show();
    }


    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            dismiss();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // This also runs for cancel and outside touches, so the current text, possibly empty, is
        // submitted on every close.
        if (mOnSubmitListener != null && mEtContent != null) {
            mOnSubmitListener.onSubmit(mEtContent.getText().toString());
        }
    }

    public interface OnSubmitListener{
        void onSubmit(String content);
    }
}
