/*
 * Adapter for the dependency-list dialog that restyles each row built by the base ArrayAdapter. It
 * sets fixed background and text color ints, 15sp text and a row height of
 * DensityUtil2.dp2px(30.0f). this$1 keeps the click listener that created it.
 */
package com.alibaba.wireless.launch.developer;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.DensityUtil2;

public class ISVDeveloperSettingActivity$7$2 extends ArrayAdapter<String> {
    private static transient ISurgeon $surgeonFlag;
    final ISVDeveloperSettingActivity$7 this$1;

    public ISVDeveloperSettingActivity$7$2(ISVDeveloperSettingActivity$7 this$1, Context context, int resource, String[] items) {
        super(context, resource, items);
        this.this$1 = this$1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (InstrumentAPI.support(ISVDeveloperSettingActivity$7$2.$surgeonFlag, "1")) {
            return (View) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(position), convertView, parent});
        }
        // The base view is cast to TextView, so the row resource given to the constructor must
        // have a TextView as its root.
        View view = super.getView(position, convertView, parent);
        view.setBackgroundColor(-1);
        TextView text = (TextView) view;
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
        text.setTextColor(-16777216);
        // The height is written into the row's existing layout params rather than replacing them.
        view.getLayoutParams().height = DensityUtil2.dp2px(30.0f);
        return view;
    }
}
