/*
 * TabLayout that can rebuild its tabs on demand by calling the parent's non-public
 * populateFromPagerAdapter through reflection. The Method is looked up once, made accessible and
 * cached in refreshTab, then invoked on every refresh. The constructors only pass their arguments
 * through to TabLayout. refresh first offers its call to $surgeonFlag through InstrumentAPI.
 */
package com.alibaba.wireless.orderlist.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Method;

public class OrderTabLayout extends TabLayout {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Cached reflective handle. It stays null until a lookup succeeds, so a failed lookup is tried
     * again on the next refresh.
     */
    private Method refreshTab;

    public OrderTabLayout(Context context) {
        super(context);
    }

    public void refresh() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "1")) {
            try {
                // Rebuilds the tabs through TabLayout's non-public populateFromPagerAdapter
                Class<?> superclass = getClass().getSuperclass();
                // getClass().getSuperclass() is the direct parent of the runtime class; for an
                // OrderTabLayout instance that is TabLayout.
                if (this.refreshTab == null && superclass != null) {
                    this.refreshTab = superclass.getDeclaredMethod("populateFromPagerAdapter", new Class[0]);
                    this.refreshTab.setAccessible(true);
                }
                if (this.refreshTab != null) {
                    this.refreshTab.invoke(this, new Object[0]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            surgeon.surgeon$dispatch("1", new Object[]{this});
        }
    }

    public OrderTabLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public OrderTabLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }
}
