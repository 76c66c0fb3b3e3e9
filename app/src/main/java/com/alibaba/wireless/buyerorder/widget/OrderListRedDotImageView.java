/*
 * Pairs an icon with a RedDot badge inflated from a layout, forwarding each setter to one of the
 * two so callers never touch the children directly.
 */
package com.alibaba.wireless.buyerorder.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.widget.view.RedDot;

public class OrderListRedDotImageView extends LinearLayout {
    private ImageView imageView;
    private RedDot redDot;

    public OrderListRedDotImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.order_list_red_dot_imageview, this);
        initViews();
    }

    private void initViews() {
        imageView = (ImageView) findViewById(R.id.ww_red_dot_imageview);
        redDot = (RedDot) findViewById(R.id.ww_red_dot_textview_red_dot);
    }

    /**
     * Sets the background and number colour together so the count stays readable: a white
     * background takes red digits.
     */
    public void setBlackNumWhiteBackgroud() {
        redDot.setWhiteBackground();
        setNumColor(Color.RED);
    }

    public void setDotVisibility(int visibility) {
        redDot.setVisibility(visibility);
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    public void setNumColor(int color) {
        redDot.setNumColor(color);
    }

    public void setUnReadNum(int unReadNum, boolean showDot) {
        redDot.setNum(unReadNum, showDot);
    }

    /**
     * Mirror of the white style: a red background with white digits.
     */
    public void setWhiteNumRedBackgroud() {
        redDot.setRedBackground();
        setNumColor(Color.WHITE);
    }
}
