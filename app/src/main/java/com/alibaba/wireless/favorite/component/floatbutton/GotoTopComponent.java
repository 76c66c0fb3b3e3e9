/*
 * A FloatButtonComponent that shows the fav_search_top drawable and, on click, runs the base
 * onClick and then shows a toast through FavoriteToastUtil. Keys "1" and "2" on its own static
 * hook can take over getIcon and onClick.
 */
package com.alibaba.wireless.favorite.component.floatbutton;

import android.content.Context;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.favorite.util.FavoriteToastUtil;

public class GotoTopComponent extends FloatButtonComponent {
    private static transient ISurgeon $surgeonFlag;

    public GotoTopComponent(Context context) {
        super(context);
    }

    @Override
    protected int getIcon() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return R.drawable.fav_search_top;
    }

    @Override
    public void onClick(View v) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, v});
            return;
        }
        // The base handler runs first, including its own hook check, before the toast appears.
        super.onClick(v);

        FavoriteToastUtil.showToast("点击返回顶部");
    }
}
