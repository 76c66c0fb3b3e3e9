/*
 * A loading dialog that shows a frame animation and a cancel button. Showing goes through the base
 * class's activity checks and then starts the animation. Dismissing is posted to a Handler, so the
 * animation stop and the base dismiss run on a later pass of the looper. The cancel button both
 * dismisses the dialog and finishes the owning activity.
 */
package com.alibaba.wireless.v5.search.searchimage.capture.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;

public class FEISLoadingDialog extends CommonBaseSafeDialog {

    private ImageView animatImageView;
    private AnimationDrawable animationDrawable;

    private TextView mLoadingTip;
    private boolean mCancelable = false;

    private View mLoadingCancleBtn;

    public FEISLoadingDialog(Activity context) {
        this(context, false);
    }

    public FEISLoadingDialog(Activity context,
                             boolean cancelable) {
        super(context, R.style.FELoadingDialog);
        // Outside touches never close the dialog; whether the back key cancels it depends on the
        // flag.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(cancelable);
        if (!cancelable) {
            // When the dialog is not cancelable, installs a cancel listener that does nothing.
            this.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    // 阻止因用户点击其它区域，而导致的消失
                }
            });
        }
        init();
    }


    private void init() {
        setContentView(R.layout.search_capture_loading_dialog);
        animatImageView = (ImageView) findViewById(R.id.feis_loading_animId);
        mLoadingTip = (TextView) findViewById(R.id.feis_loading_tip);
        mLoadingCancleBtn = findViewById(R.id.feis_loading_cancle);
        // Pressing cancel closes the whole screen, not just the dialog.
        mLoadingCancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FEISLoadingDialog.this.dismiss();
                if(activity!=null && activity.get()!=null){
                    activity.get().finish();
                }
            }
        });
    }

    @Override
    public void show() {
        if (activity != null && activity.get() != null
                && !activity.get().isFinishing()) {
            // super.show runs the base checks again and returns without showing if the dialog is
            // already visible. Even so, the animation below is still reloaded and restarted.
            super.show();
            animatImageView.setImageResource(R.drawable.feis_loading_ani_image);
            // The cast requires the drawable resource to be a frame animation list.
            animationDrawable = (AnimationDrawable) animatImageView
                    .getDrawable();
            animationDrawable.start();
        }
    }

    @Override
    public void dismiss() {
        // new Handler() binds to the calling thread's looper, so dismiss must be called from a
        // thread that has one. The stop and the dismiss run only after the current message
        // finishes.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (animationDrawable != null) {
                    animationDrawable.stop();
                }
                FEISLoadingDialog.super.dismiss();
            }
        });
    }

    /**
     * Titles are ignored; the int overload resolves its string and then ends here too.
     */
    @Override
    public void setTitle(CharSequence text) {

    }

    @Override
    public void setTitle(int resId) {
        setTitle(getContext().getString(resId));
    }

    @Override
    public void setCancelable(boolean flag) {
        // Keeps its own copy of the flag in addition to the base class's.
        this.mCancelable = flag;
        super.setCancelable(flag);
    }
}
