package com.alibaba.wireless.detail_dx.bottombar.bar;

import android.content.Context;

import com.alibaba.wireless.detail_dx.bottombar.BottomBar;

/**
 * Bottom bar whose operate layout gets rounded corners after the base setup has run.
 */
public class ChtOrderBottomBar extends BottomBar{
    public ChtOrderBottomBar(Context ctx) {
        super(ctx);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);

        // initView() runs super.initView() first so mOperateLayout exists; it stays null-checked because
        // the base may not create it.
        if(mOperateLayout != null) {
            mOperateLayout.setRadius(22);
        }
    }
}
