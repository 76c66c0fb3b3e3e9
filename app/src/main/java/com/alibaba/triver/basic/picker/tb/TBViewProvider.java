/*
 * Supplies the row layout and binding for the bottom-sheet picker. onBindView writes the text and
 * stores the data object as the view tag, which OptionSelectDialog's scroll listener reads back.
 * updateView sets the text to a dark color for the selected row and grey otherwise.
 */
package com.alibaba.triver.basic.picker.tb;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.triver.basic.picker.library.IViewProvider;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

public class TBViewProvider implements IViewProvider<TBPickerData> {
    static {
        Dog.watch(464, "com.taobao.android:triver_api_basic");
    }

    @Override
    public int resLayout() {
        return R.layout.view_tb_option_select_item;
    }

    @Override
    public void onBindView(@NonNull View itemView, @Nullable TBPickerData data) {
        TextView textView = itemView.findViewById(R.id.tv_content);
        if (data != null) {
            textView.setText(data.text);
            itemView.setTag(data);
        } else {
            textView.setText("");
            // Clearing the tag keeps a recycled row from reporting the item it showed before.
            itemView.setTag(null);
        }
    }

    @Override
    public void updateView(@NonNull View itemView, boolean isSelect) {
        TextView textView = itemView.findViewById(R.id.tv_content);
        if (isSelect) {
            textView.setTextColor(Color.parseColor("#FF111111"));
        } else {
            textView.setTextColor(Color.parseColor("#FF999999"));
        }
    }
}
