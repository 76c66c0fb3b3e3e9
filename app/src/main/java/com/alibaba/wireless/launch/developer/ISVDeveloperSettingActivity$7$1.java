/*
 * Measures the dependency list in the developer-settings dialog so it grows with its rows but
 * never past 500dp; the click listener that builds the dialog creates it and passes its activity
 * as the context.
 */
package com.alibaba.wireless.launch.developer;

import android.content.Context;
import android.widget.ListView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.DensityUtil2;

public class ISVDeveloperSettingActivity$7$1 extends ListView {
    private static transient ISurgeon $surgeonFlag;
    final ISVDeveloperSettingActivity$7 this$1;

    public ISVDeveloperSettingActivity$7$1(ISVDeveloperSettingActivity$7 this$1, Context context) {
        super(context);
        this.this$1 = this$1;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When the static hook reports it handles key "1", measuring is handed to it with this
        // view and both specs, and the height cap below is skipped.
        if (InstrumentAPI.support(ISVDeveloperSettingActivity$7$1.$surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
            return;
        }
        // Caps the list height at 500dp; Integer.MIN_VALUE is the AT_MOST mode, so a shorter list
        // keeps its natural height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DensityUtil2.dp2px(500.0f), Integer.MIN_VALUE));
    }
}
