/*
 * Lazily inflated title bar whose text comes from the android:tag XML attribute or from
 * invalidate. After inflation it can be hidden, or shown with a slide-down animation.
 * getVisibility reports the inflated view's state once that view exists.
 */
package com.alibaba.wireless.v5.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.widget.view.AlibabaViewStub;

public class V5TextTitleView extends AlibabaViewStub {
    private TextView mTitleText;
    private String txt = null;

    public V5TextTitleView(Activity context) {
        super(context);
    }

    public V5TextTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The value is null when the attribute is absent. The Activity constructor leaves it null
        // too.
        txt = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "tag");
    }

    @Override
    protected int onCreateView() {
        return R.layout.v5_view_title;
    }

    @Override
    protected void onCreateInflateView() {
        super.onCreateInflateView();
        mTitleText = (TextView) findViewByID(R.id.v5_view_title_text);
        // Applies the XML text as soon as the title view is found.
        if (mTitleText != null) {
            mTitleText.setText(txt);
        }
    }

    public void invalidate(Object obj) {
        // Concatenation turns null into the text "null". This needs inflation first, since
        // mTitleText is set only then.
        mTitleText.setText(obj + "");
    }

    public void dismissTitle() {
        // Before inflation, or if the reference is empty, this is a no-op.
        if (mInflatedViewRef != null && mInflatedViewRef.get() != null) {
            mInflatedViewRef.get().setVisibility(View.GONE);
        }
    }

    public void showTitle() {
        if (mInflatedViewRef != null && mInflatedViewRef.get() != null) {
            View view = mInflatedViewRef.get();
            view.setVisibility(View.VISIBLE);
            // The animation restarts on each call, even if the title was already visible.
            Animation animation = AnimationUtils.loadAnimation(mContext,
                    R.anim.translate_down_in);
            view.startAnimation(animation);
        }
    }

    @Override
    public int getVisibility() {
        // Callers see the inflated title's visibility rather than the stub's once the title
        // exists.
        if (mInflatedViewRef != null && mInflatedViewRef.get() != null) {
            View view = mInflatedViewRef.get();
            return view.getVisibility();
        } else {
            return super.getVisibility();
        }
    }
}
