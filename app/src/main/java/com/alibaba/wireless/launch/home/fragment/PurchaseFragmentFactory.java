/*
 * Builds a fresh OrderMainFragment on each call through Fragment.instantiate, unless
 * InstrumentAPI.support accepts $surgeonFlag for index "1", in which case surgeon$dispatch
 * supplies the Fragment instead.
 */
package com.alibaba.wireless.launch.home.fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.orderlist.page.fragment.OrderMainFragment;

public class PurchaseFragmentFactory {
    private static transient ISurgeon $surgeonFlag;

    public Fragment getPurchaseFragment(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Fragment) surgeon.surgeon$dispatch("1", new Object[]{this, context});
        }
        // Fragment.instantiate creates the instance reflectively from the class name, so
        // OrderMainFragment needs a public no-argument constructor.
        return Fragment.instantiate(context, OrderMainFragment.class.getName());
    }
}
