/*
 * Builds a lazily created title-bar image button whose picture and click handler are supplied
 * later. getView must run first: both setButton overloads do nothing while the ImageView has not
 * been created. Once it exists, each call makes the view visible, replaces its image and replaces
 * its click listener.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.wireless.belrevia.Dog;

public class ButtonAction extends Action {
    private ImageView mImageView;

    static {
        Dog.watch(459, "com.taobao.android:triver_kit");
    }

    @Override
    public View getView(Context context) {
        // The view is created once and reused, so later calls ignore the passed Context and return
        // the same ImageView.
        if (mImageView == null) {
            mImageView = new ImageView(context);
            // A 45x48 dp box with 11 dp horizontal and 12.5 dp vertical padding leaves a 23x23 dp
            // area for the icon.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonUtils.dip2px(context, 45.0f), CommonUtils.dip2px(context, 48.0f));
            mImageView.setLayoutParams(layoutParams);
            mImageView.setPadding(
                CommonUtils.dip2px(context, 11.0f),
                CommonUtils.dip2px(context, 12.5f),
                CommonUtils.dip2px(context, 11.0f),
                CommonUtils.dip2px(context, 12.5f)
            );
        }
        return mImageView;
    }

    public void setButton(final String picUrl, final View.OnClickListener onClickListener) {
        // A null or empty URL leaves the view untouched, including its visibility and its previous
        // listener.
        if (mImageView != null && !TextUtils.isEmpty(picUrl)) {
            mImageView.setVisibility(View.VISIBLE);
            // Image loading goes through the IImageProxy implementation obtained from RVProxy,
            // with the third argument passed as null.
            RVProxy.get(IImageProxy.class).setImageUrl(mImageView, picUrl, null);
            mImageView.setOnClickListener(onClickListener);
        }
    }

    public void setButton(final Drawable drawable, final View.OnClickListener onClickListener) {
        if (mImageView != null) {
            mImageView.setVisibility(View.VISIBLE);
            mImageView.setImageDrawable(drawable);
            mImageView.setOnClickListener(onClickListener);
        }
    }
}
