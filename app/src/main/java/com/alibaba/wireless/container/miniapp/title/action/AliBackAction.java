/*
 * Supplies the title bar's back button as a lazily created ImageView. getView must run before
 * setStyle or setOnBackClickListener, because both do nothing while the view is null. The icon
 * switches between dark and light drawables according to the style string.
 */
package com.alibaba.wireless.container.miniapp.title.action;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.action.IBackableAction;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

public class AliBackAction extends Action implements IBackableAction {
    static {
        Dog.watch(69, "com.alibaba.wireless:divine_miniapp");
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }
    /**
     * Built on the first getView call and reused, so later calls return the same view.
     */
    private ImageView mImageView;

    @Override
    public View getView(Context context) {
        if (mImageView == null) {
            mImageView = new ImageView(context);
            // The button is a square 27 dp on each side, converted to pixels for the device
            // density, with a 10 dp left margin only.
            int h = CommonUtils.dip2px(context, 27);
            LinearLayout.LayoutParams rootLP = new LinearLayout.LayoutParams(h, h);
            rootLP.setMargins(CommonUtils.dip2px(context, 10), 0, 0, 0);
            mImageView.setLayoutParams(rootLP);
            mImageView.setImageResource(R.drawable.triver_bar_return_dark);
            // CENTER does not scale the drawable; it sits unscaled in the middle of the square.
            mImageView.setScaleType(ImageView.ScaleType.CENTER);
        }
        return this.mImageView;
    }

    @Override
    public void setStyle(String style) {
        if (this.mImageView != null) {
            // A null or empty style, or one that isDark accepts, keeps the dark icon. Only a
            // non-empty style that isDark rejects gets the light icon.
            if (!TextUtils.isEmpty(style) && !this.isDark(style)) {
                this.mImageView.setImageResource(R.drawable.triver_bar_return_light);
            } else {
                this.mImageView.setImageResource(R.drawable.triver_bar_return_dark);
            }
        }
    }

    @Override
    public void setOnBackClickListener(View.OnClickListener listener) {
        // A listener passed before getView is dropped rather than stored.
        if (this.mImageView != null) {
            this.mImageView.setOnClickListener(listener);
        }
    }
}
