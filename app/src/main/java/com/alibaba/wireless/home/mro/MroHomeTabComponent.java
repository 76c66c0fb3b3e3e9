/*
 * Customises a tab strip that loads its tabs from component data and builds one fragment per tab.
 * createView restyles the inherited tab layout, and setTabItemStyle fills each tab from mData.tabs
 * at the same index: dark bold text when selected, grey normal text otherwise. onTabStateChange
 * then shows the tab's icon only on the selected tab. convertComponentData turns a JSON string
 * into the CTTabListDO that mData holds. getCybertronFragment supplies a new page fragment
 * configured for a staggered, lazily loaded layout.
 */
package com.alibaba.wireless.home.mro;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.cybertron.bundle.CybertronFragment;
import com.alibaba.wireless.cybertron.component.tab.TabListLoader;
import com.alibaba.wireless.cybertron.model.CTTabDO;
import com.alibaba.wireless.cybertron.model.CTTabListDO;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;
import com.alibaba.wireless.dpl.component.tab.biz.TabView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import event.TabSelectedEvent;

public class MroHomeTabComponent extends TabListLoader {
    public MroHomeTabComponent(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        // The base view is built first, then the indicator line and the wrapper behind the tabs
        // are both set to opaque white.
        View view = super.createView();
        mTabLayout.setLineColor(Color.parseColor("#FFFFFF"));
        tabLayoutWrapper.setBackgroundColor(Color.parseColor("#FFFFFF"));

        mTabLayout.setTabPaddingStart(10);
        mTabLayout.setTabPaddingEnd(10);
        return view;
    }

    /**
     * setTabItemStyle inflates this layout when a tab has no custom view yet; a return value of 0
     * there leaves the tab unstyled.
     */
    @Override public int getTabResID() {
        return R.layout.home_mro_tab_layout;
    }

    /**
     * Shows the tab's icon only while the tab is selected.
     */
    @Override
    public void onTabStateChange(int index, boolean isSelected) {
        super.onTabStateChange(index, isSelected);
        // Tabs without a custom view are skipped; a custom view is expected to contain
        // live_tab_icon.
        View v = mTabLayout.getTabAt(index).getCustomView();
        if (v != null) {
            ImageView iv = (ImageView) v.findViewById(R.id.live_tab_icon);
            if (isSelected) {
                iv.setVisibility(View.VISIBLE);
            } else {
                iv.setVisibility(View.GONE);

            }
        }
    }

    @Override
    public void setTabItemStyle(int index, boolean isSelect) {
        // Nothing is styled until data is loaded; a missing tabs list or an index past its end
        // returns without touching the view.
        if (mData != null) {
            if (mData.tabs == null || index >= mData.tabs.size()) {
                return;
            }
            CTTabDO tabDO = mData.tabs.get(index);
            Tab tab = mTabLayout.getTabAt(index);
            TabView tabView = mTabLayout.getTabViewByIndex(index);

            // The eight-digit colour has alpha 00, so the tab view's own background is fully
            // transparent.
            tabView.setBackgroundColor(Color.parseColor("#00000000"));
            View customView = tab.getCustomView();
            // An attached custom view is restyled in place; otherwise one is inflated with tabView
            // only as the layout-params parent, and tab.setCustomView below attaches it.
            if (customView == null) {
                int tabResID = getTabResID();
                if (tabResID == 0) {
                    return;
                }
                customView = LayoutInflater.from(mContext).inflate(tabResID, tabView, false);
            }
            TextView tabTextView = (TextView)customView.findViewById(R.id.hoem_mro_tab_textview);
            // If the layout has no text view, a freshly inflated view is dropped and the tab stays
            // as it was.
            if (tabTextView == null) {
                return;
            }
            setCustomTabView(customView, index, isSelect);

            // The event is posted on every restyle of a selected tab, not only when the selection
            // changes.
            if (isSelect) {
                EventBus.getDefault().post(new TabSelectedEvent(0));
            }
            tabTextView.setText(tabDO.title);
            tabTextView.setTextSize(15.0f);
            // Both states use size 15 in the default scaled unit; only the colour and the typeface
            // weight differ.
            if (isSelect) {
                tabTextView.setTextColor(Color.parseColor("#222222"));
                tabTextView.setTypeface(Typeface.defaultFromStyle(android.graphics.Typeface.BOLD));
            } else {
                tabTextView.setTextColor(Color.parseColor("#666666"));
                tabTextView.setTypeface(Typeface.defaultFromStyle(android.graphics.Typeface.NORMAL));
            }
            tab.setCustomView(customView);

            // An empty type leaves the tab's existing type unchanged.
            if (!TextUtils.isEmpty(tabDO.type)) {
                tab.setType(tabDO.type);

            }
        }
    }

    @Override
    public CTTabListDO convertComponentData(Object object) throws Exception {
        CTTabListDO tabListDO = new CTTabListDO();
        if (object instanceof String) {
            JSONObject jsonObject = JSON.parseObject((String)object);
            JSONArray tabs = jsonObject.getJSONArray("tabs");
            List<CTTabDO> tabDOS = new ArrayList<>();
            for (int tabIdx = 0; tabIdx < tabs.size(); ++tabIdx) {

                JSONObject tab = tabs.getJSONObject(tabIdx);
                CTTabDO tabDO = new CTTabDO();
                tabDO.url = tab.getString("url");
                tabDO.title = tab.getString("title");
                tabDOS.add(tabDO);
            }
            tabListDO.tabs = tabDOS;
        } else if (object instanceof CTTabListDO) {
            return (CTTabListDO) object;
        }
        return tabListDO;
    }


    @Override
    public CybertronFragment getCybertronFragment() {
        // Each call creates a new fragment; both options are passed as strings in its arguments.
        CyberDataTrackFragment cybertronFragment = new CyberDataTrackFragment();
        Bundle b = new Bundle();
        b.putString("pageLayoutType", "staggered");
        b.putString("isLazy", "true");
        cybertronFragment.setArguments(b);

        return cybertronFragment;
    }
}
