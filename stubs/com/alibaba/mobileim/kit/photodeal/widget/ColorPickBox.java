// Stand-in for the IM SDK class ColorPickBox (com.alibaba.mobileim.kit.photodeal.widget.ColorPickBox): the photo editor's row of colour swatches, a LinearLayout with one swatch per colour the app gives; it keeps the listeners the app adds (only the members that the app calls).
package com.alibaba.mobileim.kit.photodeal.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ColorPickBox extends LinearLayout {
    private final List<Object> colorPickListeners = new ArrayList<Object>();
    private final List<Integer> colors = new ArrayList<Integer>();

    public ColorPickBox(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public ColorPickBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** One swatch per colour string ("#rrggbb"); a string that is no colour is left out. */
    public void initByString(ArrayList<String> colorStrings) {
        removeAllViews();
        colors.clear();
        if (colorStrings == null) {
            return;
        }
        for (String s : colorStrings) {
            try {
                int color = Color.parseColor(s);
                colors.add(color);
                View swatch = new View(getContext());
                swatch.setBackgroundColor(color);
                addView(swatch, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            } catch (IllegalArgumentException e) {
                // not a colour
            }
        }
    }

    public List<Integer> getColors() {
        return colors;
    }

    public void addColorPickListener(Object listener) {
        if (listener != null) {
            colorPickListeners.add(listener);
        }
    }
}
