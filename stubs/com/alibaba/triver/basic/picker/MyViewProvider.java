// Stand-in for the mini-app basic API SDK (triver_api_basic) class com.alibaba.triver.basic.picker.MyViewProvider: the
// rows of PickerFragment's wheels, one MyData text each (the padding rows empty), the selected row dark and the others
// grey. It uses the option row layout of the Taobao picker (TBViewProvider's).
package com.alibaba.triver.basic.picker;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.triver.basic.picker.library.IViewProvider;
import com.alibaba.wireless.R;

public class MyViewProvider implements IViewProvider<MyData> {

    @Override
    public int resLayout() {
        return R.layout.view_tb_option_select_item;
    }

    @Override
    public void onBindView(View itemView, MyData data) {
        TextView textView = itemView.findViewById(R.id.tv_content);
        textView.setGravity(Gravity.CENTER);
        textView.setText(data == null ? "" : data.data);
        itemView.setTag(data);
    }

    @Override
    public void updateView(View itemView, boolean isSelected) {
        TextView textView = itemView.findViewById(R.id.tv_content);
        textView.setTextColor(isSelected ? Color.parseColor("#FF111111") : Color.parseColor("#FF999999"));
    }
}
