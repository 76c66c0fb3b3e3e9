/*
 * Narrows the icon cells of the base scroll adapter. It keeps all data binding, click and popup
 * handling from the base class and replaces only the width computation, which the base class
 * applies to each newly created item view.
 */
package com.alibaba.wireless.home.mro.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.mro.view.MroPageSwipeView;
import com.alibaba.wireless.util.ApplicationHolder;
import com.alibaba.wireless.util.DensityUtil2;
import com.taobao.android.autosize.TBDeviceUtils;

public class FirstHomeIconScrollAdapter extends HomeIconScrollAdapter{
    private static transient ISurgeon $surgeonFlag;

    public FirstHomeIconScrollAdapter(Context context) {
        super(context);
    }

    @Override
    public void initLayoutParams(View v) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v});
            return;
        }
        // Reserves 12 dip plus the screen-dependent margin, against 7 dip in the base class, so
        // cells come out narrower. For example, a 1080 px screen with 100 px reserved gives (1080
        // - 100) / 5 = 196 px.
        ViewGroup.LayoutParams params = v.getLayoutParams();
        // Five icons share the screen width minus the side margin
        params.width = (DensityUtil2.getScreenWidth() - DensityUtil2.dipToPixel(12 + (TBDeviceUtils.e(ApplicationHolder.getApplication()) ? MroPageSwipeView.NORMAL_SCREEN : MroPageSwipeView.FOLD_SCREEN))) / 5;
        v.setPadding(0, 0, 0, DensityUtil2.dipToPixel(10));
        v.setLayoutParams(params);
    }

}
