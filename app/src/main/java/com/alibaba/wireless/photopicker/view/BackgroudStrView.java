/*
 * A plain View whose one added method sets its background from a color string, ignoring null or
 * empty strings.
 */
package com.alibaba.wireless.photopicker.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class BackgroudStrView extends View {
    private static transient ISurgeon $surgeonFlag;

    public BackgroudStrView(Context context) {
        super(context);
    }

    public BackgroudStrView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackgroudStrView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The four-argument View constructor exists only from API level 21.
     */
    @TargetApi(21)
    public BackgroudStrView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setBackgroundColorStr(String color) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, color});
        } else if (!TextUtils.isEmpty(color)) {
            // Because this calls super, a subclass override of setBackgroundColor is not invoked
            // on this path.
            super.setBackgroundColor(Color.parseColor(color));
        }
    }
}
