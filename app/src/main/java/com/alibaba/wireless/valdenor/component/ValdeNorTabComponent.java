/*
 * Builds the tab bar and view pager for a member page: it inflates a host layout with a fixed
 * "more" button on the right, then rebuilds the pager adapter and restyles every tab whenever data
 * changes. onDataChange overwrites each tab's colours and font sizes, presets the pager's current
 * page and height, wires the adapter and selection listener, then styles all tabs as unselected
 * before selecting the current page. Selection callbacks restyle single tabs, clear red dots and
 * post bus events. Tapping the "more" area opens a bottom dialog listing the tabs, and picking one
 * selects the first tab with the same title.
 */
package com.alibaba.wireless.valdenor.component;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.AliReflect;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.bundle.CybertronFragment;
import com.alibaba.wireless.cybertron.component.tab.CTTabComponent;
import com.alibaba.wireless.cybertron.event.PageVisibleEvent;
import com.alibaba.wireless.cybertron.model.CTTabDO;
import com.alibaba.wireless.cybertron.model.CTTabListDO;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;
import com.alibaba.wireless.dpl.component.tab.biz.TabView;
import com.alibaba.wireless.valdenor.event.ToggleTabEvent;
import com.alibaba.wireless.valdenor.home.PlusVipListFragment;
import com.alibaba.wireless.valdenor.util.ColorUtil;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.widget.view.RedDot;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import de.greenrobot.event.EventBus;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;

public class ValdeNorTabComponent extends CTTabComponent implements View.OnClickListener {
    /**
     * Fixed tab bar height of 33dp converted to pixels once per instance; setTabHeight and
     * setViewpagerHeight both use it instead of any height from the data.
     */
    private int tabBarHeight = DisplayUtil.dipToPixel(33);
    private RelativeLayout mMoreContainer;
    private RecyclerView mContainerRecyclerView;
    /**
     * Last tab passed to onTabStateChange, whether it was being selected or deselected.
     */
    private CTTabDO mCurrentCtTabDO;
    private RelativeLayout tabsHostLayoutRoot;
    private LinearLayout tab_layout_root;
    private ImageView moreIcon;
    private boolean needChangePagerHeight;

    public ValdeNorTabComponent(Context context) {
        super(context);
    }


    @Override
    protected int getTabResID() {
        return R.layout.plus_vip_tab_layout;
    }

    @Override
    protected View createView() {

        mHost = LayoutInflater.from(mContext).inflate(R.layout.plus_vip_tabs_host_layout, null);
        mTabLayout = (DPLTabLayout) mHost.findViewById(R.id.tab_layout);
        tabsHostLayoutRoot = (RelativeLayout) mHost.findViewById(R.id.tabs_host_layout);
        mViewPager = (ViewPager) mHost.findViewById(R.id.tabs_viewpager);
        mTopExtContainer = (FrameLayout) mHost.findViewById(R.id.ext_container_top);
        mRightFixedContainer = (FrameLayout) mHost.findViewById(R.id.right_fixed_item_container);
        // Clears the right fixed container so it holds only the "more" view; the whole container,
        // not just the icon, receives the click.
        mRightFixedContainer.removeAllViews();
        View more = LayoutInflater.from(mContext).inflate(R.layout.plus_vip_tab_more_layout, mTabLayout, false);
        mMoreContainer = (RelativeLayout) more.findViewById(R.id.more_container);
        mRightFixedContainer.addView(more);
        mRightFixedContainer.setOnClickListener(this);
        moreIcon = (ImageView) mRightFixedContainer.findViewById(R.id.live_tabs_more_icon);
        tabLayoutWrapper = (LinearLayout) mHost.findViewById(R.id.tab_layout_wrapper);
        tab_layout_root = (LinearLayout) mHost.findViewById(R.id.tab_layout_root);
        mViewPager.setNestedScrollingEnabled(false);
        mTabLayout.setTabPaddingStart(0);
        mTabLayout.setTabPaddingEnd(0);

        mHost.setTag(R.id.valdenor_tab_component, "valdenor_tab_component");
        mViewPager.setBackgroundColor(Color.WHITE);
        return mHost;
    }

    @Override
    protected void setTabListStyle(final CTTabListDO ctTabList) {
        // Any exception from the five style setters skips the rest of them, but the per-tab loop
        // below still runs.
        try {
            setTabBackground(ctTabList);
            setTabHeight(ctTabList);
            setTabBottomLineStyle(ctTabList);
            setTabMode(ctTabList);
            setTabGravity(ctTabList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Styles every tab as unselected; the selected look comes later, when onDataChange calls
        // selectTab.
        int tabSize = ctTabList.tabs.size();
        for (int index = 0; index < tabSize; index++) {
            setTabItemStyle(index, false);
        }
    }

    @Override
    public void onClick(View v) {
        if (mData != null && mData.tabs != null) {
            final MemberTabBottomDialog dialog = new MemberTabBottomDialog();
            initBottomDialog(dialog);
            try {
                // If showing the dialog throws, a short toast is posted to the main handler
                // instead; the click is tracked either way.
                dialog.show(getFragmentManager(), "LiveTabMoreBottomDialog");
            } catch (Exception e) {
                e.printStackTrace();
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "唤起分类失败", Toast.LENGTH_SHORT).show();
                    }
                });

            }
            UTLog.pageButtonClick("PlusVipMoreBtnClick");
        }
    }

    private void initBottomDialog(final MemberTabBottomDialog bottomDialog) {
        if (bottomDialog == null) {
            return;
        }
        // Hands the dialog a new list holding the current tabs, so later edits to mData.tabs do
        // not change what it shows.
        bottomDialog.setData(new ArrayList<CTTabDO>(mData.tabs));
        bottomDialog.setItemClickListener(new MemberTabBottomDialog.ItemClickListener() {
            @Override
            public void onItemClick(Object object) {
                if (object instanceof CTTabDO) {
                    String title = ((CTTabDO) object).title;
                    // Matches by title, so when two tabs share a title the first one is selected.
                    for (int i = 0; i < mData.tabs.size(); i++) {
                        CTTabDO tab = mData.tabs.get(i);
                        if (tab.title.equals(title)) {
                            mTabLayout.selectTab(i);
                            break;
                        }
                    }
                    bottomDialog.dismiss();
                }
            }
        });
        bottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Removes the dialog fragment on dismiss; allowing state loss lets this commit go
                // through even after the host has saved its state.
                getFragmentManager().beginTransaction().remove(bottomDialog).commitAllowingStateLoss();
            }
        });
    }

    @Override
    protected void onTabStateChange(final int position, final boolean selected) {
        super.onTabStateChange(position, selected);
        Tab targetTab = mTabLayout.getTabAt(position);
        if (targetTab == null) {
            return;
        }
        View customView = targetTab.getCustomView();
        // Reads mData.tabs at the same index as the tab layout, so both lists must stay in step.
        mCurrentCtTabDO = mData.tabs.get(position);
        if (customView != null) {
            RedDot dot = (RedDot) customView.findViewById(R.id.live_tab_red_dot);
            // Selecting a tab clears its red point in the model and the dot's count, then posts
            // ToggleTabEvent; deselecting leaves the dot unchanged.
            if (selected) {
                mCurrentCtTabDO.isRedPoint = false;
                if (dot != null) {
                    dot.setNum(0, false);
                }
                EventBus.getDefault().post(new ToggleTabEvent());
            }
            View liveTabTextView = customView.findViewById(R.id.live_tab_textview);
            liveTabTextView.setSelected(selected);
        }
    }

    @Override
    public void onDataLoaded() {
        super.onDataLoaded();
    }


    /**
     * Turns a number into a two-digit hex prefix followed by six zeros and parses it, e.g. 5 gives
     * "#05000000", which is black with alpha 5; if parsing throws, the result is 0.
     */
    private int getGradientColor(int color) {
        String _color = Integer.toHexString(color);
        if (_color.length() == 1) {
            _color = "0" + _color;
        }
        _color = "#" + _color + "000000";
        try {
            return Color.parseColor(_color);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String str2HexStr(String str) {
        // Uses the platform default charset and reads the bytes as one positive number, so a
        // leading zero nibble is dropped: "A" is byte 0x41 and gives "41".
        byte[] bs = str.getBytes();
        BigInteger bi = new BigInteger(1, bs);
        return bi.toString(16);
    }

    @Override
    public CybertronFragment getCybertronFragment() {
        // Returns a new fragment on every call, with arguments for a staggered, lazy-loading
        // layout that autoplays video and skips tracking.
        PlusVipSubFragment f = new PlusVipSubFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pageLayoutType", "staggered");
        bundle.putString("isLazy", "true");
        bundle.putString("autoPlayVideo", "true");
        bundle.putBoolean("__isSkipTrack__", true);
        f.setArguments(bundle);
        return f;
    }

    public void setFilterComponentData(Intent intent, CTTabDO ctTabDO) {
        // Looks up the tab's type in staticPromotionConfig; "filterStr" is always added, even when
        // empty, while "type" and "filter" are added only for a non-empty config string.
        if (mData != null && mData.staticPromotionConfig != null) {
            String filterStr = "";
            if (mData.staticPromotionConfig.containsKey(ctTabDO.type)) {
                filterStr = mData.staticPromotionConfig.getString(ctTabDO.type);
            }
            intent.putExtra("filterStr", filterStr);
            if (!TextUtils.isEmpty(filterStr)) {
                JSONObject filterJson = JSON.parseObject(filterStr);
                // A missing "selectedIndex" reads as 0. For
                // {"selectedIndex":1,"list":[{"filter":"a"},{"filter":"b"}],"defaultFilter":"d"}
                // the filter is "b"; with index 5, or with no list, it falls back to "d".
                int selectIndex = filterJson.getIntValue("selectedIndex");
                JSONArray list = filterJson.getJSONArray("list");
                String filter = "";
                if (list != null && selectIndex >= 0 && selectIndex < list.size()) {
                    filter = list.getJSONObject(selectIndex).getString("filter");
                } else {
                    filter = filterJson.getString("defaultFilter");
                }
                intent.putExtra("type", ctTabDO.type);
                intent.putExtra("filter", filter);
            }
        }
    }

    @Override
    public Fragment getWeexFragment(String url) {
        return null;
    }

    @Override
    public Fragment getH5Fragment(String url) {
        return null;
    }

    @Override
    protected void setTabBackground(CTTabListDO ctTabList) {
        // When the "ext" binding marks the beta strategy, fixed drawables are used; otherwise the
        // data's RGBA background colour goes on both the right container and the tab layout.
        if (mRightFixedContainer != null && mTabLayout != null) {
            if (isStrategyBeta()) {
                mMoreContainer.setBackgroundResource(R.drawable.ms_tab_right_bg);
                mTabLayout.setBackgroundResource(R.drawable.ms_tab_bg);
            } else {
                mMoreContainer.setBackground(null);
                mRightFixedContainer.setBackgroundColor(ColorUtil.parseRGBAColor(ctTabList.backgroundColor));
                mTabLayout.setBackgroundColor(ColorUtil.parseRGBAColor(ctTabList.backgroundColor));
            }

        }
    }

    private boolean isStrategyBeta() {
        try {
            // Any failure here, such as a missing component, missing binding or a non-string
            // "ext", counts as not beta; a value containing "true" anywhere counts as beta.
            String layoutBinding = (String) mRocComponent.getComponentDO().getLayoutBinding().get("ext");
            if (layoutBinding != null && layoutBinding.contains("true"))
                return true;
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    protected void setTabHeight(CTTabListDO ctTabList) {
        // Ignores the data's height and always applies tabBarHeight.
        mTabLayout.setTabLayoutHeight(tabBarHeight);
    }

    @Override
    protected void setTabBottomLineStyle(CTTabListDO ctTabList) {
        if (ctTabList != null) {
            // Writes the result back into the data object, so once the bottom line is hidden the
            // stored height stays 0 on later calls.
            ctTabList.bottomLineHeight = ctTabList.isShowBottomLine ? ctTabList.bottomLineHeight : 0;
            mTabLayout.setSelectedTabIndicatorHeight(DisplayUtil.dipToPixel(ctTabList.bottomLineHeight));
            mTabLayout.setSelectedTabIndicatorColor(ColorUtil.parseRGBAColor(ctTabList.bottomLineColor));
        }
    }

    @Override
    protected void setTabMode(CTTabListDO ctTabList) {
        // Passes mode 0 whatever the data says.
        mTabLayout.setTabMode(0);
    }

    @Override
    public void bindData(Object object) {
        super.bindData(object);
    }

    @Override
    protected void onDataChange() {
        // Without a fragment manager no adapter can be built, so the whole rebuild is skipped.
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        if (mData != null && mData.tabs != null) {
            try {

                // Forces the indicator colour and every tab's title colours and font sizes,
                // replacing whatever the data supplied, before any styling reads them.
                mData.bottomLineColor = "#6236FF";
                for (int i = 0; i < mData.tabs.size(); i++) {
                    CTTabDO tab = mData.tabs.get(i);
                    tab.titleColor = "#000000";
                    tab.selectedTitleColor = "#222222";
                    tab.titleFontSize = 15;
                    tab.selectedTitleFontSize = 16;
                }
                tabLayoutWrapper.setBackgroundColor(ColorUtil.parseRGBAColor(mData.backgroundColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs before setAdapter so the page preset inside it takes effect when the adapter is
            // attached.
            setViewpagerHeight();

            mAdapter = new PlusVipPagerAdapter(fragmentManager);
            mAdapter.setData(mData.tabs);
            mAdapter.setFragmentGenerator(this);
            mViewPager.setAdapter(mAdapter);
            // Keeps up to four pages on each side of the current one alive.
            mViewPager.setOffscreenPageLimit(4);
            mTabLayout.setupWithViewPager(mViewPager);
            mTabLayout.setOnTabSelectedListener(new PickTabSelectedListener());
            // Restyles all tabs only after setupWithViewPager has created them, since
            // setTabItemStyle looks tabs up by index.
            setTabListStyle(mData);
            try {
                if (mContext instanceof PageContext && ((PageContext) mContext).getOption().containsKey("resourceId") && !TextUtils.isEmpty(((PageContext) mContext).getOption().get("resourceId"))) {
                    for (int i = 0; i < mData.tabs.size(); i++) {
                        Uri uri = Uri.parse(mData.tabs.get(i).url);
                        try {
                            String resourceId = mData.tabs.get(i).resourceId;
                        } catch (NoSuchFieldError fe) {
                            fe.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Selects the page preset by setViewpagerHeight, or page 0 when no tab type matched
            // selectedType.
            mTabLayout.selectTab(mViewPager.getCurrentItem());
        }

    }

    private void setViewpagerHeight() {
        int position = 0;
        try {
            // Picks the first tab whose type equals selectedType; an empty selectedType or no
            // match leaves page 0.
            for (int i = 0; i < mData.tabs.size(); i++) {
                if (!TextUtils.isEmpty(mData.selectedType) && mData.selectedType.equals(mData.tabs.get(i).type)) {
                    position = i;
                    break;
                }
            }
            // preset the pager's current item to the tab matching selectedType before an adapter is set
            AliReflect.fieldSet(ViewPager.class, mViewPager, "mCurItem", position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();
        // Hides the tab layout's own selection indicator; the custom view's indicator is shown
        // instead.
        mTabLayout.setSelectedTabIndicatorHeight(0);
        mTabLayout.setTabLayoutHeight(tabBarHeight);
        int paddingTop = PlusVipListFragment.paddingTop;
        if (mParent != null && mParent.getView() != null) {
            // With a paddingTop of 0 the pager is 33dp taller than the parent view; otherwise it
            // is shortened. For a 1000px parent, a 99px bar (33dp at density 3) and a paddingTop
            // of 60, the height becomes 841px.
            if (paddingTop == 0) {
                layoutParams.height = mParent.getView().getHeight() + DisplayUtil.dipToPixel(33);
            } else {
                layoutParams.height = mParent.getView().getHeight() - tabBarHeight - paddingTop;
            }
        }
    }

    @Override
    protected void setTabItemStyle(final int index, final boolean selected) {
        // Out-of-range indexes and missing data are ignored; the tab at the index is expected to
        // exist in the layout.
        if (mData == null || mData.tabs == null || index >= mData.tabs.size()) {
            return;
        }
        final CTTabDO ctTabDO = mData.tabs.get(index);
        final Tab targetTab = mTabLayout.getTabAt(index);
        final TabView tabView = mTabLayout.getTabViewByIndex(index);
        // Records the selection state on the tab model as well as in the view.
        mData.tabs.get(index).selected = selected;
        // Clears the tab view background to fully transparent so only the custom view's own
        // background shows.
        tabView.setBackgroundColor(0x00);

        View customView = targetTab.getCustomView();
        // Inflates the custom layout only for a tab that does not have one yet; it is attached at
        // the end of this method.
        if (customView == null) {
            int tabResID = getTabResID();
            if (tabResID == 0) {
                return;
            }
            customView = LayoutInflater.from(mContext).inflate(tabResID, tabView, false);
        }

        final TextView textView = (TextView) customView.findViewById(R.id.live_tab_textview);
        // A custom view missing any of these four children stops styling early, so that tab never
        // gets its custom view attached.
        if (textView == null) {
            return;
        }
        final ImageView bgView = (ImageView) customView.findViewById(R.id.live_tab_bg);
        if (bgView == null) return;
        final TUrlImageView imageView = (TUrlImageView) customView.findViewById(R.id.live_tab_img);
        if (imageView == null) return;
        final RedDot dot = (RedDot) customView.findViewById(R.id.live_tab_red_dot);
        if (dot == null) return;

        View indicator = customView.findViewById(R.id.live_tab_indicator);

        String backgroundTypeFace = "normal";
        if (selected) {
            backgroundTypeFace = "bold";
        }
        int typeface = "bold".equals(backgroundTypeFace) ? Typeface.BOLD : Typeface.NORMAL;
        String backImageUrl = getBackImageUrl(selected, ctTabDO);
        String iconUrl = getIconUrl(selected, ctTabDO);

        // The background image is bound only when a URL exists; an empty URL leaves the previous
        // image in place.
        if (!TextUtils.isEmpty(backImageUrl)) {
            imageService.bindImage(bgView, backImageUrl);
        }
        if (selected) {
            EventBus.getDefault().post(new PageVisibleEvent(ctTabDO.url));
        }

        // Text tabs show the title and hide the image view; tabs with a tabImageUrl show only the
        // image.
        if (TextUtils.isEmpty(ctTabDO.tabImageUrl)) {
            textView.setSelected(selected);
            textView.setText(ctTabDO.title);
            textView.setTypeface(null, typeface);
            imageView.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            // This red colour is replaced in the try block below by the selected or unselected
            // title colour, unless that parsing throws.
            textView.setTextColor(Color.RED);
        } else {
            textView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            // URLs containing "gif" skip automatic sizing.
            if (ctTabDO.tabImageUrl.contains("gif")) {
                imageView.setSkipAutoSize(true);
            } else {
                imageView.setSkipAutoSize(false);
            }
            imageView.setImageUrl(ctTabDO.tabImageUrl);
        }

        // The dot is only shown here, never hidden; hiding happens through setNum(0) in
        // onTabStateChange.
        if (ctTabDO.isRedPoint) {
            dot.setVisibility(View.VISIBLE);
            dot.setNum(1, false);
        }

        try {
            // Every time a tab is styled as selected, its indicator becomes visible, its selected
            // size and colour are applied and a click event with its title and index is tracked.
            if (selected) {

                indicator.setVisibility(View.VISIBLE);
                textView.setTextSize(ctTabDO.selectedTitleFontSize);
                textView.setTextColor(ColorUtil.parseRGBAColor(ctTabDO.selectedTitleColor));
                HashMap<String, String> map = new HashMap<>();
                map.put("title", ctTabDO.title);
                map.put("index", String.valueOf(index));
                DataTrack.getInstance().viewClick("", "valdenor_tab_click", map);
            } else {
                indicator.setVisibility(View.INVISIBLE);
                textView.setTextSize(ctTabDO.titleFontSize);
                textView.setTextColor(ColorUtil.parseRGBAColor(ctTabDO.titleColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        targetTab.setCustomView(customView);
        // Tags the tab with its type so it can be found by type; tabs with an empty type keep any
        // earlier tag.
        if (!TextUtils.isEmpty(ctTabDO.type)) {

            targetTab.setTag(ctTabDO.type);
        }

    }

    @Override
    protected String getIconUrl(boolean selected, CTTabDO tabDO) {
        if (selected) {
            return tabDO.iconSelected;
        } else {
            return tabDO.icon;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setTabMoreIconStyle(boolean selected) {

    }
}
