/*
 * Customizes the tab strip of a tab component: a white indicator line and background, tab padding,
 * and a per-tab fragment set up for lazy, staggered pages. setTabItemStyle styles each tab from
 * its CTTabDO data, inflating the tab layout when the tab has no custom view yet. When a tab is
 * styled as selected, it posts a PageVisibleEvent carrying that tab's url on the default EventBus.
 */
package com.alibaba.wireless.video.buyercommunity.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.cybertron.bundle.CybertronFragment;
import com.alibaba.wireless.cybertron.component.tab.CTTabComponent;
import com.alibaba.wireless.cybertron.event.PageVisibleEvent;
import com.alibaba.wireless.cybertron.model.CTTabDO;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;
import com.alibaba.wireless.dpl.component.tab.biz.TabView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

public class BuyerCommunityTabComponent extends CTTabComponent {

    static {
        ReportUtil.addClassCallTime(-262031131);
    }

    public BuyerCommunityTabComponent(Context context) {
        super(context);
    }

    @Override
    protected int getTabResID() {
        return R.layout.buyer_community_tab_layout;
    }

    @Override
    protected View createView() {
        // The base view has to be built first, because mTabLayout and tabLayoutWrapper are used
        // right after.
        View view = super.createView();
        mTabLayout.setLineColor(Color.parseColor("#FFFFFF"));
        tabLayoutWrapper.setBackgroundColor(Color.parseColor("#FFFFFF"));
        mTabLayout.setTabPaddingStart(10);
        mTabLayout.setTabPaddingEnd(10);
        return view;

    }

    @Override
    public CybertronFragment getCybertronFragment() {
        // Each call returns a new fragment. Its arguments are strings, so isLazy carries the text
        // "true", not a boolean.
        CyberDataTrackFragment fragment = new CyberDataTrackFragment();
        Bundle args = new Bundle();
        args.putString("pageLayoutType", "staggered");
        args.putString("isLazy", "true");
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setTabItemStyle(int position, boolean selected) {
        // Missing data and out-of-range positions are ignored. For example, with three tabs,
        // position 3 returns without touching any view.
        if (mData == null || mData.tabs == null || position >= mData.tabs.size()) {
            return;
        }
        CTTabDO tabDO = mData.tabs.get(position);
        Tab tabAt = mTabLayout.getTabAt(position);
        TabView tabView = mTabLayout.getTabViewByIndex(position);

        // A fully transparent color, so only the custom view's own background shows.
        tabView.setBackgroundColor(Color.parseColor("#00000000"));
        View customView = tabAt.getCustomView();

        // A newly inflated view is attached only at the end, through setCustomView, and only after
        // the three checks below pass.
        if (customView == null) {
            if (getTabResID() == 0) {
                return;
            }
            customView = LayoutInflater.from(mContext).inflate(getTabResID(), tabView, false);
        }

        // All three views must exist in the tab layout. If any is missing, the method returns
        // before styling the text or posting the visibility event.
        TextView title = (TextView) customView.findViewById(R.id.live_tab_textview);
        if (title == null) {
            return;
        }

        ImageView bg = (ImageView) customView.findViewById(R.id.live_tab_bg);
        if (bg == null) {
            return;
        }

        ImageView icon = (ImageView) customView.findViewById(R.id.live_tab_icon);
        if (icon == null) {
            return;
        }

        setCustomTabView(customView, position, selected);

        // This fires on every styling pass where selected is true, so subscribers may receive the
        // same url more than once.
        if (selected) {
            PageVisibleEvent event = new PageVisibleEvent(tabDO.url);
            EventBus.getDefault().post(event);
        }

        title.setText(tabDO.title);
        title.setTextSize(tabDO.titleFontSize);
        if (selected) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // the tab data must carry valid colors such as "#RRGGBB".
            title.setTextColor(Color.parseColor(tabDO.selectedTitleColor));
            title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            title.setTextColor(Color.parseColor(tabDO.titleColor));
            title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        tabAt.setCustomView(customView);

        // An empty type leaves any earlier tag in place.
        if (!TextUtils.isEmpty(tabDO.type)) {
            tabAt.setTag(tabDO.type);
        }
    }
}
