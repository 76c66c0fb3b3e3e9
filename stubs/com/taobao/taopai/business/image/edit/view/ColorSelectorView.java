// Stand-in for the Taopai short-video SDK view com.taobao.taopai.business.image.edit.view.ColorSelectorView: a row of colour swatches; tapping one checks it and tells the listener its colour.
package com.taobao.taopai.business.image.edit.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class ColorSelectorView extends LinearLayout {

    public interface OnColorCheckedListener {
        void onColorChecked(int color);
    }

    private static final int[] COLORS = {
            Color.WHITE, Color.BLACK, Color.RED, Color.rgb(0xFF, 0x99, 0x00),
            Color.YELLOW, Color.GREEN, Color.BLUE, Color.MAGENTA
    };

    private OnColorCheckedListener listener;
    private int checkedIndex = -1;

    public ColorSelectorView(Context context) {
        this(context, null);
    }

    public ColorSelectorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorSelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < COLORS.length; i++) {
            final int index = i;
            View swatch = new View(context);
            swatch.setBackgroundColor(COLORS[i]);
            swatch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    check(index);
                }
            });
            addView(swatch, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setOnColorCheckedListener(OnColorCheckedListener listener) {
        this.listener = listener;
    }

    private void check(int index) {
        if (checkedIndex >= 0) {
            getChildAt(checkedIndex).setSelected(false);
        }
        checkedIndex = index;
        getChildAt(index).setSelected(true);
        if (listener != null) {
            listener.onColorChecked(COLORS[index]);
        }
    }
}
