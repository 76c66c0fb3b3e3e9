/*
 * Holds one title TextView inside a lazily inflated stub. setTitle stores a default text and shows
 * it, updateTitle changes only the shown text, and resetTitle shows the stored text again.
 * showTitleView and dimissTitleView run slide animations on the inflated view and do nothing
 * before inflation.
 */
package com.alibaba.wireless.v5.deliver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.widget.view.AlibabaViewStub;

public class V5DeliverTitleView extends AlibabaViewStub {

    private TextView mTitleTextView;

    private String mTitle;

    public V5DeliverTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int onCreateView() {
        return R.layout.v5_deliver_title_view;
    }

    @Override
    protected void onCreateInflateView() {
        super.onCreateInflateView();
        // mTitleTextView is set only here, so the title methods need the stub to be inflated
        // first.
        mTitleTextView = (TextView) findViewByID(R.id.tv_title_v5_deliver_title_view);
    }

    public void setTitle(String title){
        mTitle = title;
        // The stored value is what resetTitle restores later.
        updateTitle(title);
    }

    public void updateTitle(String title){
        mTitleTextView.setText(title);
    }

    public void resetTitle(){
        // Shows null if setTitle has never been called.
        updateTitle(mTitle);
    }

    public void dimissTitleView(){
        // Does nothing if the stub has not been inflated or its view has been cleared.
        if (mInflatedViewRef == null || mInflatedViewRef.get() == null) {
            return;
        }
        final View v = mInflatedViewRef.get();
        v.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.translate_down_out));
        // The slide-out starts first; hiding is posted, so it runs after the current call returns.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                v.setVisibility(View.GONE);
            }
        });
    }

    public void showTitleView(){
        if (mInflatedViewRef == null || mInflatedViewRef.get() == null) {
            return;
        }
        View v = mInflatedViewRef.get();
        // Made visible before the slide-in starts so the animation is drawn.
        v.setVisibility(View.VISIBLE);
        v.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.translate_up_in));
    }
}
