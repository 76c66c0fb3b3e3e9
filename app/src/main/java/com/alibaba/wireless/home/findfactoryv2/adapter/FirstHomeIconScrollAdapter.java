/*
 * Sets a narrower cell size than HomeIconScrollAdapter: the screen width minus 51 dp, split into
 * five columns, with a 10 dp bottom padding. All other behaviour, including the pop window built
 * in the constructor, comes from the parent adapter.
 */
package com.alibaba.wireless.home.findfactoryv2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.DensityUtil2;

public class FirstHomeIconScrollAdapter extends HomeIconScrollAdapter {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void initLayoutParams(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, view});
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // If dp2px(51) gives 153 on a 1080 px screen, each cell is (1080 - 153) / 5 = 185 px after
        // integer division.
        layoutParams.width = (DensityUtil2.getScreenWidth() - DensityUtil2.dp2px(51.0f)) / 5;
        view.setPadding(0, 0, 0, DensityUtil2.dp2px(10.0f));
        view.setLayoutParams(layoutParams);
    }

    public FirstHomeIconScrollAdapter(Context context) {
        super(context);
    }
}
