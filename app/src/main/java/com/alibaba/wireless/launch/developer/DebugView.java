/*
 * A LinearLayout whose children come from inflating R.layout.debug_layout into itself at
 * construction. initView only runs the dispatch guard for key "1" and has no body of its own.
 */
package com.alibaba.wireless.launch.developer;

import android.content.Context;
import android.widget.LinearLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

public class DebugView extends LinearLayout {
    private static transient ISurgeon $surgeonFlag;

    public DebugView(Context context) {
        super(context);

        inflate(context, R.layout.debug_layout, this);
    }

    private void initView() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
    }
}
