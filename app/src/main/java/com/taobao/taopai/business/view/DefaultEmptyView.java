/*
 * Builds a centered vertical column of image, hint text and retry button in code, used to show an
 * empty-result state. The retry button stays hidden until a click listener is supplied, and
 * setText replaces the default hint with the given search text in quotes. All children are created
 * once from the constructor, and only the hint and button are kept in fields for later updates.
 */
package com.taobao.taopai.business.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.util.ScreenUtils;

/**
 * 没有搜索结果
 */

public class DefaultEmptyView extends FrameLayout {

    private TextView mHintTv;
    private Button mRetryButton;

    public DefaultEmptyView(@NonNull Context context) {
        super(context);
        initView();
    }

    public void setRetryButtonClickListener(OnClickListener listener){
        // Also makes the button visible, because initRetryButton creates it GONE.
        mRetryButton.setOnClickListener(listener);
        mRetryButton.setVisibility(VISIBLE);
    }

    /**
     * The call order sets the vertical order: image on top, hint text below it, retry button last.
     */
    private void initView(){
        LinearLayout container = initContainer();
        initImage(container);
        initHintText(container);
        initRetryButton(container);
    }

    private void initRetryButton(LinearLayout container){
        mRetryButton = new Button(getContext());
        mRetryButton.setText("重试");
        // While GONE the button takes no space, and its 16dp top margin does not apply either, so
        // the column shows only the image and the hint.
        mRetryButton.setVisibility(GONE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = ScreenUtils.dpToPx(getContext(),16);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        container.addView(mRetryButton,lp);
    }

    private LinearLayout initContainer(){
        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        // Full width and wrap height, centered in the frame, so the column sits in the vertical
        // middle and each child centers itself horizontally through its own gravity.
        LayoutParams containerLP = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        containerLP.gravity = Gravity.CENTER;
        addView(container,containerLP);
        return container;
    }

    private void initImage(LinearLayout container){
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.tp_search_empty);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // WRAP_CONTENT draws the image at its intrinsic size.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        container.addView(imageView,lp);
    }

    private void initHintText(LinearLayout container){
        mHintTv = new TextView(getContext());
        // This is the default hint until setText replaces it.
        mHintTv.setText(getResources().getString(R.string.taopai_music_empty));
        mHintTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        mHintTv.setTextColor(Color.parseColor("#d1d1d0"));
        mHintTv.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = ScreenUtils.dpToPx(getContext(),16);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        container.addView(mHintTv,lp);
    }

    public void setText(String search){
        // The search string is wrapped in double quotes, so cat becomes "cat"; a null search shows
        // "null" through string concatenation.
        mHintTv.setText("\"" + search + "\"");
    }
}
