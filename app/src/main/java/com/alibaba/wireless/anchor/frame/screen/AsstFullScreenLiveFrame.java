/*
 * Adds live-end handling to the full-screen frame. It accepts only message type 1004, marks the
 * frame ended and hides the keyboard. For a non-null message it shows an end view as the pager's
 * back page, and tapping that view's button finishes the hosting Activity.
 */
package com.alibaba.wireless.anchor.frame.screen;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewStub;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taolive.sdk.model.message.LiveEndMessage;

public class AsstFullScreenLiveFrame extends AsstFullScreenFrame implements View.OnClickListener{

    private static final String TAG = AsstFullScreenLiveFrame.class.getSimpleName();
    private View mEndView;
    private View mHomeBtn;
    private LiveEndMessage mLiveEndMessage;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public AsstFullScreenLiveFrame(Context context, boolean landscape) {
        super(context, landscape);
    }


    @Override
    public boolean acceptMessage(int type) {
        return type == 1004;
    }

    @Override
    public void handleMessage(int type, Object message) {
        if (type == 1004) {
            this.mIsEnd = true;
            this.mLiveEndMessage = (LiveEndMessage) message;
            this.notifyEnd(this.mLiveEndMessage);
        }

    }


    public void notifyEnd(LiveEndMessage message) {
        this.hideKeyboard();
        if (message != null) {
            this.showEnd();
        }
    }

    public void showEnd() {
        if (this.mEndView == null) {
            // A ViewStub can inflate only once, so the end view is inflated on the first end and
            // reused afterwards.
            this.mEndView = ((ViewStub) this.mContainer.findViewById(R.id.taolive_end_stub)).inflate();
            this.mHomeBtn = this.mEndView.findViewById(R.id.taolive_error_subTitle);
            this.mHomeBtn.setOnClickListener(this);
        }

        this.mEndView.setVisibility(View.VISIBLE);
        // Makes the end view the pager's back page in place of the blank view.
        this.mViewPager.setBackView(this.mEndView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.taolive_error_subTitle) {
            // Finishes only when the context is an Activity; otherwise the click does nothing.
            if (mContext instanceof Activity) {
                ((Activity) mContext).finish();
            }
        }
    }
}
