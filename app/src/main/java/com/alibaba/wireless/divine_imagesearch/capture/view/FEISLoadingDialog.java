/*
 * Loading dialog that shows an animated image, a tip text and a cancel button. It relies on the
 * base class's activity reference. show runs only while that activity is alive and not finishing,
 * and starts the frame animation after the dialog appears. The cancel button dismisses the dialog
 * and finishes the activity. dismiss posts the animation stop and the real dismissal to a Handler.
 */
package com.alibaba.wireless.divine_imagesearch.capture.view;

import com.alibaba.wireless.v5.search.searchimage.capture.view.CommonBaseSafeDialog;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;

public class FEISLoadingDialog  extends CommonBaseSafeDialog {

    /**
     * Mirrors the flag last passed to setCancelable.
     */
    private boolean            mCancelable         = false;
    private TextView           mLoadingTip;
    private View               mLoadingCancleBtn;

    /**
     * Null until init runs.
     */
    private ImageView animatImageView;
    /**
     * Null until the first successful show, which dismiss allows for.
     */
    private AnimationDrawable animationDrawable;

    private void init() {
        setContentView(R.layout.search_capture_loading_dialog);
        animatImageView = findViewById(R.id.feis_loading_animId);
        mLoadingTip = (TextView) findViewById(R.id.feis_loading_tip);

        mLoadingCancleBtn = findViewById(R.id.feis_loading_cancle);
        // Dismisses first, then finishes the host activity only if the reference still holds one.
        mLoadingCancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(activity != null && activity.get()!=null){
                    activity.get().finish();
                }
            }
        });
    }

    public FEISLoadingDialog(Activity activity){
        this(activity,false);
    }

    public FEISLoadingDialog(Activity activity,boolean cancelable) {
        // Touches outside the dialog never cancel it.
        super(activity, R.style.FELoadingDialog);
        setCanceledOnTouchOutside(false);
        setCancelable(cancelable);
        if(!cancelable){
            setOnCancelListener(new CancelListener());
        }
        // Runs last, so the layout and views are ready as soon as the constructor returns.
        init();
    }

    // 标题不做处理
    public void setTitle(CharSequence title) {

    }

    public void setCancelable(boolean cancelable) {
        this.mCancelable = cancelable;
        super.setCancelable(cancelable);
    }

    public void setTitle(int resId) {
        // Resolves the string and passes it to the overridden setTitle(CharSequence), which
        // ignores it, so titles are never shown.
        setTitle(this.getContext().getString(resId));
    }

    public void show() {
        // Setting the image resource again on each show gives a fresh AnimationDrawable, so the
        // animation restarts from its first frame.
        if(activity != null && activity.get()!=null && !activity.get().isFinishing()){
            super.show();
            animatImageView.setImageResource(R.drawable.feis_loading_ani_image);
            animationDrawable = (AnimationDrawable) animatImageView.getDrawable();
            animationDrawable.start();
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called on a thread that
     * has one. The animation is stopped before super.dismiss runs, and both happen after the
     * current message finishes.
     */
    public void dismiss() {
            // 先停止动画，再关闭对话框
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if(animationDrawable!=null){
                        animationDrawable.stop();
                    }
                    FEISLoadingDialog.super.dismiss();
                }
            });
    }
}
