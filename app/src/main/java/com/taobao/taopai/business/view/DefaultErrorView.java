/*
 * Builds a centered vertical column of an error image, a hint line and a retry control in code,
 * used to show a network-error state. Unlike DefaultEmptyView, the retry control is visible from
 * construction, and setRetryButtonClickListener only attaches the handler. All children are
 * created once from the constructor, and only the retry view is kept in a field.
 */
package com.taobao.taopai.business.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.util.ScreenUtils;
import com.taobao.taopai.container.edit.util.DrawableBgUtils;

/**
 * 网络错误
 */

public class DefaultErrorView extends FrameLayout {

    /**
     * A TextView styled as an outlined button, so it has no platform button background, only the
     * stroke drawable set in initRetryButton.
     */
    private TextView mRetryButton;

    public DefaultErrorView(@NonNull Context context) {
        super(context);
        initView();
    }

    public void setRetryButtonClickListener(OnClickListener listener){
        // Replaces any earlier listener and does not change visibility.
        mRetryButton.setOnClickListener(listener);
    }

    private void initView(){
        LinearLayout container = initContainer();
        initImage(container);
        initHint(container);
        initRetryButton(container);
    }

    private LinearLayout initContainer(){
        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        LayoutParams containerLP = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        containerLP.gravity = Gravity.CENTER;
        addView(container,containerLP);
        return container;
    }

    private void initImage(LinearLayout container){
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.tp_search_error);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A fixed 68dp square; CENTER_CROP fills the square and crops any part of the drawable
        // that extends beyond it.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(getContext(),68),ScreenUtils.dpToPx(getContext(),68));
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        container.addView(imageView,lp);
    }

    private void initHint(LinearLayout container){
        TextView textView = new TextView(getContext());
        textView.setText(getResources().getString(R.string.taopai_music_net_error));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        textView.setTextColor(Color.parseColor("#74798D"));
        textView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = ScreenUtils.dpToPx(getContext(),16);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        container.addView(textView,lp);
    }

    private void initRetryButton(LinearLayout container){
        mRetryButton = new TextView(getContext());
        mRetryButton.setText(getResources().getString(R.string.taopai_refresh));
        mRetryButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        mRetryButton.setTextColor(Color.WHITE);
        mRetryButton.setGravity(Gravity.CENTER);
        // The outline background comes from DrawableBgUtils.getStrokeRectBg with 16dp, 1dp and
        // white, matching the white text.
        Drawable drawable = DrawableBgUtils.getStrokeRectBg(ScreenUtils.dpToPx(getContext(),16)
                ,ScreenUtils.dpToPx(getContext(),1), Color.WHITE);
        mRetryButton.setBackground(drawable);
        // A fixed 100x32dp box with the text centered by setGravity above; the 32dp top margin is
        // twice the hint's 16dp gap.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(getContext(),100),ScreenUtils.dpToPx(getContext(),32));
        lp.topMargin = ScreenUtils.dpToPx(getContext(),32);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        container.addView(mRetryButton,lp);
    }

}
