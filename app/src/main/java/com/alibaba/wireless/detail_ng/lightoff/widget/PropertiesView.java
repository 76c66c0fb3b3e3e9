/*
 * Builds a horizontal row by inflating a key label and a value label into itself. Both text
 * setters turn null into empty text.
 */
package com.alibaba.wireless.detail_ng.lightoff.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DensityUtil2;

/**
 * 单个属性的键值展示
 */

public class PropertiesView extends LinearLayout {
    private TextView tvKey;
    private TextView tvVal;

    public PropertiesView(Context context) {
        super(context);
        initView(context);
    }

    public PropertiesView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PropertiesView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public PropertiesView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        // The divider is drawn only at the beginning, so each row shows a line before its key,
        // with 1dp of divider padding.
        setDividerDrawable(context.getDrawable(R.drawable.divider_line));
        setDividerPadding(DensityUtil2.dipToPixel(1.0F));
        setShowDividers(LinearLayout.SHOW_DIVIDER_BEGINNING);

        // Inflating with this view as root adds the key and value labels as its children, so
        // findViewById can find them right after.
        View.inflate(context, R.layout.layout_single_properties, this);
        tvKey = (TextView) findViewById(R.id.tv_key);
        tvVal = (TextView) findViewById(R.id.tv_val);
    }


    public void setKeyText(String key) {
        tvKey.setText((key == null) ? "" : key);
    }

    public void setValText(String val) {
        tvVal.setText((val == null) ? "" : val);
    }
}
