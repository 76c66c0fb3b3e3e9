/*
 * Shows a centered, undimmed dialog that cannot be cancelled and spins an icon while it is
 * visible. show and dismiss start and stop the rotation together with the dialog. Both do nothing
 * once the owning Activity is finishing, and any exception either throws is printed and swallowed.
 */
package com.alibaba.wireless.privatedomain.moments.component.loading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.alibaba.wireless.R;

public class LoadingDialog extends Dialog {
    private RotateAnimation animation;
    private ImageView loadingIcon;

    public LoadingDialog(Context context) {
        this(context, R.style.MomentsLoadingDialog);
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.moments_loading_dialog);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        // Dim amount 0 keeps the content behind fully visible; because the dialog is not
        // cancelable, back presses do not close it and callers must call dismiss.
        getWindow().setDimAmount(0);
        setCancelable(false);
        loadingIcon = findViewById(R.id.icon);
        animation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.moments_rotating);
    }

    @Override
    public void dismiss() {
        try {
            // Skipping while the Activity is finishing avoids working on a window that is being
            // torn down; the animation then also keeps running.
            if(getContext() instanceof Activity) {
                if(((Activity) getContext()).isFinishing()) {
                    return ;
                }
            }
            loadingIcon.clearAnimation();
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        try {
            if(getContext() instanceof Activity) {
                if(((Activity) getContext()).isFinishing()) {
                    return ;
                }
            }
            // The rotation starts before the dialog becomes visible, so the first frame is already
            // animating.
            loadingIcon.startAnimation(animation);
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
