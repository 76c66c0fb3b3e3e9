/*
 * Builds a vertical column with a square icon above a short bold white caption, both taken from
 * XML attributes. init reads the title and icon resource from the styled attributes, then adds the
 * icon view and the text view in that order, so the icon sits on top and both are centred
 * horizontally.
 */
package com.alibaba.wireless.anchor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

/**
 * 直播间底部美颜等控件
 */
public class CreateLiveBottomComponent extends LinearLayout {

    /**
     * ICON_WIDTH_HEIGHT is in dp and is converted by dip2px; TITLE_SIZE goes to setTextSize, whose
     * plain float form is in sp.
     */
    private static final int ICON_WIDTH_HEIGHT = 40;
    private static final int TITLE_SIZE = 11;
    /**
     * Assigned in the static block; used when the XML sets no icon attribute.
     */
    private static final int DEFAULT_ICON_RES;

    private String mTitle;
    private @DrawableRes
    int mIconRes;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        DEFAULT_ICON_RES = R.drawable.anchor_live_beauty;
    }

    public CreateLiveBottomComponent(Context context) {
        this(context, null);
    }

    public CreateLiveBottomComponent(Context context,
        @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CreateLiveBottomComponent(Context context,
        @Nullable AttributeSet attrs,
        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
            R.styleable.CreateLiveBottomComponent);
        // The title is null when the attribute is absent, and setText then leaves the caption
        // empty.
        mTitle = typedArray.getString(R.styleable.CreateLiveBottomComponent_title);
        mIconRes = typedArray.getResourceId(R.styleable.CreateLiveBottomComponent_icon,
            DEFAULT_ICON_RES);
        // The TypedArray is recycled right after both values are read; nothing may be read from it
        // after this call.
        typedArray.recycle();

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        addView(buildIconView(context));
        addView(buildTextView(context));
    }

    private ImageView buildIconView(Context context) {
        ImageView image = new ImageView(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);
        layoutParams.width = dip2px(context, ICON_WIDTH_HEIGHT);
        layoutParams.height = dip2px(context, ICON_WIDTH_HEIGHT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        image.setLayoutParams(layoutParams);
        // FIT_XY stretches the drawable to fill the square and ignores its aspect ratio.
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setImageResource(mIconRes);
        return image;
    }

    private TextView buildTextView(Context context) {
        TextView textView = new TextView(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(TITLE_SIZE);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextColor(ContextCompat.getColor(context, R.color.white));
        textView.setText(mTitle);
        return textView;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, at density 1.3125,
     * 40 dp gives 52.5 + 0.5 = 53.0, so the result is 53 px rather than 52.
     */
    int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
