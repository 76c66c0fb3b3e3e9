package com.alibaba.wireless.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.wangwang.R;

public class RedDot extends FrameLayout{

    private ImageView redDotSmall;
    private ImageView redDotBig1;
    private ImageView redDotBig2;
    private TextView redDotNum;

    public RedDot(Context context) {
        super(context);
        initView(context);
    }

    public RedDot(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RedDot(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){

        LayoutInflater mInflater = LayoutInflater.from(context);
        View parent = mInflater.inflate(R.layout.view_red_dot, this);

        redDotSmall = (ImageView) parent.findViewById(R.id.red_dot_small);
        redDotBig1 = (ImageView) parent.findViewById(R.id.red_dot_big1);
        redDotBig2 = (ImageView) parent.findViewById(R.id.red_dot_big2);
        redDotNum = (TextView) parent.findViewById(R.id.red_dot_num);
    }

    /**
     * 设置数字
     * @param num 数字小于10，显示为单数字小红点，小于100显示为双数字小红点，否则显示N
     * @param showNum 是否显示数字
     */
    public void setNum( int num, boolean showNum ){

        redDotSmall.setVisibility(GONE);
        redDotBig1.setVisibility(GONE);
        redDotBig2.setVisibility(GONE);
        redDotNum.setVisibility(GONE);

        if( showNum && num > 0 ){
            if( num < 10 ){
                redDotBig1.setVisibility(VISIBLE);
                redDotNum.setVisibility(VISIBLE);
                redDotNum.setText(num+"");
            }else if( num < 100 ){
                redDotBig2.setVisibility(VISIBLE);
                redDotNum.setVisibility(VISIBLE);
                redDotNum.setText(num+"");
            }else{
                redDotBig2.setVisibility(VISIBLE);
                redDotNum.setVisibility(VISIBLE);
                redDotNum.setText("N");
            }

        }else if( num > 0 ){
            redDotSmall.setVisibility(VISIBLE);
        }
    }

    /** Shows num in the dot whatever its size, with no "N" for 100 and more; 0 or less hides it. */
    public void setNumUnlimited(int num) {
        redDotSmall.setVisibility(GONE);
        redDotBig1.setVisibility(GONE);
        redDotBig2.setVisibility(GONE);
        redDotNum.setVisibility(GONE);
        if (num > 0) {
            (num < 10 ? redDotBig1 : redDotBig2).setVisibility(VISIBLE);
            redDotNum.setVisibility(VISIBLE);
            redDotNum.setText(String.valueOf(num));
        }
    }

    /** Sets the image of the one-digit dot. */
    public void setBig1RedDot(int drawableRes) {
        redDotBig1.setImageResource(drawableRes);
    }

    /** Colour of the number. */
    public void setNumColor(int color) {
        redDotNum.setTextColor(color);
    }

    /** Size of the number, in sp. */
    public void setNumSize(int sp) {
        redDotNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    /** Draws the dots white (for a coloured background); the number colour is set apart. */
    public void setWhiteBackground() {
        redDotSmall.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        redDotBig1.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        redDotBig2.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
    }

    /** Draws the dots in their own red again. */
    public void setRedBackground() {
        redDotSmall.clearColorFilter();
        redDotBig1.clearColorFilter();
        redDotBig2.clearColorFilter();
    }
}
