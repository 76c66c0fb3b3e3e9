/*
 * Shows one category as a pin button: construction inflates a fixed layout into this LinearLayout
 * and caches its title and selection marker, and setPinCategory then paints both from a
 * WNCategory, coloring the title by the selected flag and showing the marker only when the
 * category is selected.
 */
package com.alibaba.wireless.mellerel.uikit.widget.category;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.R;
import com.alibaba.wireless.mellerel.mtop.category.model.WNCategory;

/**
 * mellerel 类目 pin 按钮
 *
 */

public class WNCategoryPinView extends LinearLayout {
    private TextView mPinTitle;
    private View mSelected;

    public WNCategoryPinView(Context context) {
        super(context);
        init(context);
    }

    public WNCategoryPinView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WNCategoryPinView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // When $surgeonFlag reports support for key "1", the call and its context go to the
        // dispatcher instead, and the inflation and view lookups below do not run.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, context});
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.widget_wn_category_pin_layout, this, true);

        mSelected = findViewById(R.id.widget_wn_category_pin_select);
        mPinTitle = findViewById(R.id.widget_wn_category_pin_title);
    }

    public void setPinCategory(WNCategory category) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, category});
            return;
        }
        // A null category leaves the current title, color, visibility and marker exactly as they
        // were.
        if (category == null) {
            return;
        }
        // Selected and unselected states use two fixed opaque ARGB colors, and the marker's
        // visibility below follows the same flag, so title color and marker always change
        // together.
        int titleColor = category.isSelected() ? 0xffff7300 : 0xff4c4c4c;
        mPinTitle.setTextColor(titleColor);
        mPinTitle.setVisibility(VISIBLE);
        mPinTitle.setText(category.getName());

        mSelected.setVisibility(category.isSelected() ? VISIBLE : GONE);
    }


    private static transient ISurgeon $surgeonFlag;
}
