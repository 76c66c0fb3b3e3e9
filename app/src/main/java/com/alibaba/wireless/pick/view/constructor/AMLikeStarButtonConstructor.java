/*
 * Builds the view for a Dinamic template element. It inflates the am_like_star_button layout,
 * calls startFakeFavor on the layout's am_like_favor FavorLayout, and returns the inflated root.
 */
package com.alibaba.wireless.pick.view.constructor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.livecore.view.FavorLayout;
import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;

public class AMLikeStarButtonConstructor extends DinamicViewAdvancedConstructor {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public View initializeView(String name, Context context, AttributeSet attrs) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (View) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, name, context, attrs});
        }
        int layoutId = R.layout.am_like_star_button;
        // The layout is inflated with no parent, so its root's XML layout parameters are not
        // applied. The cast below requires am_like_favor to be a FavorLayout.
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        ((FavorLayout) view.findViewById(R.id.am_like_favor)).startFakeFavor();
        return view;
    }
}
