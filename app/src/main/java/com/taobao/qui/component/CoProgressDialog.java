/*
 * Progress dialog that shows a spinning image and an optional message, using its own layout. The
 * layout is only set inside show, so setMessage before show just stores the text, and show applies
 * it once the message view exists. Dismiss stops the spinning animation before closing.
 */
package com.taobao.qui.component;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * CoProgressDialog
 */
public class CoProgressDialog extends ProgressDialog {

    private static final int DURATION = 1000;

    private CharSequence message;

    private TextView messageView;

    private ImageView progressView;

    static {
        ReportUtil.addClassCallTime(-48847664);
    }

    public CoProgressDialog(Context context) {
        super(context, R.style.ProgressDialog);
    }

    /**
     * Stores the message for later shows and updates the view at once when it exists. An empty or
     * null message hides the text view.
     */
    @Override
    public void setMessage(CharSequence message) {
        this.message = message;
        if (messageView != null) {
            messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
            messageView.setText(message);
        }
    }

    /**
     * Resource ids of zero or below are ignored, and the previous message is kept.
     */
    public void setMessage(int resId) {
        if (resId > 0) {
            this.message = getContext().getString(resId);
            if (messageView != null) {
                messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
                messageView.setText(message);
            }
        }
    }

    @Override
    public void show() {
        super.show();

        // The content view is set after super.show(), so the view lookups below work only from
        // this point on.
        setContentView(R.layout.qui_progress_dialog);
        setCanceledOnTouchOutside(false);

        messageView = (TextView) findViewById(R.id.text_view);
        setMessage(message);

        progressView = (ImageView) findViewById(R.id.progress_bar);

        // One full turn about the image centre every DURATION ms (1000), repeating forever at
        // constant speed.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(DURATION);
        progressView.startAnimation(rotateAnimation);
    }

    @Override
    public void dismiss() {
        if (progressView != null) {
            progressView.clearAnimation();
        }

        super.dismiss();
    }
}
