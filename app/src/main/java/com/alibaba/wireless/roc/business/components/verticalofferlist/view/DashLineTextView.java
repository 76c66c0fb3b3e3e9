/*
 * TextView that draws its text with a strike-through or an underline, chosen by the dashLineType
 * attribute and optionally recolored by dashLineColor. The line is reapplied in setText whenever
 * the text is non-empty, so the attributes must be read before the three-argument constructor sets
 * the text again.
 */
package com.alibaba.wireless.roc.business.components.verticalofferlist.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alibaba.wireless.roc.business.R;

/**
 * 带有有横线的TextView
 */

public class DashLineTextView extends TextView {

    private final int UNDER_LINE = 0;
    private final int MIDDLE_LINE = 1;
    /**
     * -1 means no type was given, and setText then adds no line; any value other than 0 or 1
     * behaves the same way.
     */
    private int mMode = -1;
    private int mColor = -1;

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        if (!TextUtils.isEmpty(text)) {
            if (mMode == MIDDLE_LINE) {
                // setFlags replaces every paint flag, so only the chosen line and anti-aliasing
                // stay set.
                getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);// 加中划线
                getPaint().setAntiAlias(true);
                if (mColor != -1) {
                    getPaint().setColor(mColor);
                }
            } else if (mMode == UNDER_LINE) {
                getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);// 加下划线
                getPaint().setAntiAlias(true);
                if (mColor != -1) {
                    getPaint().setColor(mColor);
                }
            }

        }
    }

    /**
     * Reads no attributes, so mMode stays -1 and no line is drawn.
     */
    public DashLineTextView(Context context) {
        super(context);
    }

    public DashLineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DashedLineText, defStyle, 0);
        mMode = a.getInt(R.styleable.DashedLineText_dashLineType, -1);
        mColor = a.getColor(R.styleable.DashedLineText_dashLineColor, -1);
        a.recycle();
        // super() set the XML text while mMode was still 0 (UNDER_LINE); undo that line and apply
        // the configured one.
        getPaint().setFlags(getPaint().getFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        // Re-runs the decoration now that mMode and mColor hold the XML values.
        setText(getText());
    }

    public DashLineTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

}
