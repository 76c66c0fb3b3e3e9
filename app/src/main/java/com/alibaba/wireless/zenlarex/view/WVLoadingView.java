/*
 * Shows a loading panel with a message and a spinning image. It inflates its layout into itself
 * and styles it through initView, which the constructor calls with the light style and no message.
 * Callers can call initView again to change the style or the text, and each call restarts the
 * rotation.
 */
package com.alibaba.wireless.zenlarex.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.wireless.R;

public class WVLoadingView extends RelativeLayout {
    private RelativeLayout relativeLayout;
    private TextView textView;
    private ImageView ivLoading;

    public WVLoadingView(Context context) {
        this(context, null);
    }

    public WVLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // 初始化布局
        View.inflate(context, R.layout.wv_loading_layout, this);
        relativeLayout = (RelativeLayout) findViewById(R.id.rl_loading);
        textView = (TextView) findViewById(R.id.text);
        ivLoading = (ImageView) findViewById(R.id.iv_loading);
        initView("light", null);
    }

    public void initView(String style, String msg) {
        // An empty or null message falls back to the default loading text.
        if (!TextUtils.isEmpty(msg)) {
            textView.setText(msg);
        } else {
            textView.setText("正在加载...");
        }
        // Only the exact string "dark" picks the dark set. Any other style, null included, gets
        // the light background, white text and grey spinner.
        if ("dark".equals(style)) {
            relativeLayout.setBackgroundResource(R.drawable.loading_dialog_bg_dark);
            textView.setTextColor(Color.parseColor("#666666"));
            ivLoading.setImageResource(R.drawable.cycle_loading_new);
        } else {
            relativeLayout.setBackgroundResource(R.drawable.loading_dialog_bg);
            textView.setTextColor(Color.parseColor("#FFFFFF"));
            ivLoading.setImageResource(R.drawable.cycle_loading_new_grey);
        }
        // 加载动画
        Animation rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotating);
        ivLoading.startAnimation(rotateAnimation);
    }
}
