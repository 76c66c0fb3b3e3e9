/*
 * Provides a tab component whose tabs use a fixed layout resource and whose content comes from one
 * of two fragment builders: one built from the tab data string, and a LiveListContent fragment
 * preset through its arguments bundle.
 */
package com.alibaba.wireless.live.business.list.cybert.component;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.bundle.CybertronFragment;
import com.alibaba.wireless.cybertron.component.tab.CTTabComponent;
import com.alibaba.wireless.live.business.list.LiveListWeexFragment;
import com.alibaba.wireless.live.business.list.cybert.LiveListContent;

public class LiveListTabComponent extends CTTabComponent {


    public LiveListTabComponent(Context context) {
        super(context);
    }

    @Override
    protected int getTabResID() {
        return R.layout.live_list_tab_layout;
    }

    @Override
    public Fragment getWeexFragment(String tabData) {
        return LiveListWeexFragment.createWeexFragment(tabData);
    }

    @Override
    public CybertronFragment getCybertronFragment() {
        LiveListContent cybertronFragment = new LiveListContent();
        // A new fragment and bundle are built on every call, so no instance is shared between
        // tabs.
        Bundle bundle = new Bundle();
        //固定一个布局值
        bundle.putString("pageLayoutType", "grid");
        // Passes the lazy flag as the string "true", not as a boolean.
        bundle.putString("isLazy", "true");
        cybertronFragment.setArguments(bundle);
        return cybertronFragment;
    }
}
