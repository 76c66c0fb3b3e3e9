package com.taobao.qui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;

import com.alibaba.wireless.R;

/**
 * 按钮组件
 *
 */

public class CeButton extends Button {

    /**
     * Button fixed to a preset size and centred text, positive style by default.
     */
    private Context mContext;
    private boolean mIsPositive;

    public CeButton(Context context) {
        this(context, null);
    }

    public CeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initButtonStyle();
    }

    /**
     * 设置按钮样式
     *
     * @param isPositive 是否正向按钮，正向按钮文字是白色
     */
    public void setIsPositive(boolean isPositive) {
        this.mIsPositive = isPositive;
        if (mIsPositive) {
            // Positive buttons get the positive background and white text; otherwise the negative
            // background and title-colour text.
            setBackgroundDrawable(mContext.getResources()
                    .getDrawable(R.drawable.qui_button_positive_background));
            setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            setBackgroundDrawable(mContext.getResources()
                    .getDrawable(R.drawable.qui_button_negative_background));
            setTextColor(mContext.getResources().getColor(R.color.qui_title_text_color));
        }
    }

    private void initButtonStyle() {
        // The dimension is already in pixels from getDimensionPixelSize and is used as is.
        int height = mContext.getResources()
                .getDimensionPixelSize(R.dimen.qui_single_line_item_button_height);
        int width = mContext.getResources()
                .getDimensionPixelSize(R.dimen.qui_single_line_item_button_width);
        ViewGroup.LayoutParams lp = getLayoutParams();
        // During construction no layout params are attached yet, so new ones are created; a parent
        // may replace them when inflating from XML.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(width, height);
        } else {
            lp.height = height;
            lp.width = width;
        }
        setLayoutParams(lp);
        setGravity(Gravity.CENTER);
        setIsPositive(true);
    }

}
