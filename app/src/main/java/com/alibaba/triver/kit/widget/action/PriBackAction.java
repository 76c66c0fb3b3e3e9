/*
 * Draws the title-bar back button as an icon centred inside a round-bordered frame, and switches
 * both drawables between light and dark variants. getView builds both views once, and
 * setOnBackClickListener and setStyle have no effect until it has run. Clicks are taken by the
 * frame, not by the icon.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.action.IBackableAction;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

// back button shown in triver title
public class PriBackAction extends Action implements IBackableAction {

    /**
     * Created in the same block as frameLayout, so a non-null icon here means the frame exists
     * too, which setStyle relies on.
     */
    private ImageView mImageView;
    private FrameLayout frameLayout;

    static {
        Dog.watch(459, "com.taobao.android:triver_kit");
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }

    @Override
    public View getView(Context context) {
        if (frameLayout == null) {
            frameLayout = new FrameLayout(context);
            // The frame is a 27 dp square with a 9 dp left margin and no other margins.
            int imgHeight = CommonUtils.dip2px(context, 27);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imgHeight, imgHeight);
            int margin = CommonUtils.dip2px(context, 9);
            lp.setMargins(margin, 0, 0, 0);
            frameLayout.setLayoutParams(lp);
            frameLayout.setBackgroundResource(R.drawable.triver_round_border_back);

            // The 20x17 dp icon is centred in the 27 dp frame, leaving a band of the frame's
            // background visible around it.
            int imgW = CommonUtils.dip2px(context, 20);
            int imgH = CommonUtils.dip2px(context, 17);
            mImageView = new ImageView(context);
            mImageView.setContentDescription("返回");
            FrameLayout.LayoutParams mImgLP = new FrameLayout.LayoutParams(imgW, imgH);
            mImgLP.gravity = Gravity.CENTER;
            frameLayout.addView(mImageView, mImgLP);
            mImageView.setImageResource(R.drawable.triver_miniapp_bar_return_light);
        }
        return frameLayout;
    }

    @Override
    public void setOnBackClickListener(View.OnClickListener onBackClickListener) {
        if (frameLayout != null) {
            frameLayout.setOnClickListener(onBackClickListener);
        }
    }

    @Override
    public void setStyle(String style) {
        if (mImageView != null) {
            // A dark style picks the dark border and dark return icon; any other value restores
            // the light pair that getView starts with.
            frameLayout.setBackgroundResource(isDark(style) ? R.drawable.triver_round_border_back_dark : R.drawable.triver_round_border_back
            );
            mImageView.setImageResource(isDark(style) ? R.drawable.triver_miniapp_bar_return_dark : R.drawable.triver_miniapp_bar_return_light
            );
        }
    }
}
