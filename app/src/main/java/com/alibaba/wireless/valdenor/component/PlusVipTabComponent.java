package com.alibaba.wireless.valdenor.component;

import android.content.Context;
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
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.AliReflect;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.bundle.CybertronFragment;
import com.alibaba.wireless.cybertron.component.tab.TabListComponent;
import com.alibaba.wireless.cybertron.component.tab.TabListLoader;
import com.alibaba.wireless.cybertron.model.CTTabDO;
import com.alibaba.wireless.cybertron.model.CTTabListDO;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.dpl.component.tab.biz.TabView;
import com.alibaba.wireless.valdenor.home.PlusVipListFragment;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.widget.view.RedDot;
import com.taobao.orange.OrangeConfig;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import app.valdenor.ValdeNorConfigListener;
import app.valdenor.MemberTabDismissListener;
import app.valdenor.MemberTabPagerAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import event.TabSelectedEvent;
import reddot.RedDotClearedEvent;
import color.ColorParser;

public final class PlusVipTabComponent extends TabListLoader implements View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;
    public CTTabDO currentTab;
    public RelativeLayout moreContainer;

    public final int tabHeight = DensityUtil2.dp2px(33.0f);
    public boolean refreshOnLoad = true;
    public boolean firstDataLoad = true;

    @Override
    public final void bindData(Object data) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "20")) {
            iSurgeon.surgeon$dispatch("20", new Object[]{this, data});
            return;
        }
        super.bindData(data);
    }

    @Override
    public final View createView() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (View) iSurgeon.surgeon$dispatch("2", new Object[]{this});
        }
        this.mHost = LayoutInflater.from(this.mContext).inflate(R.layout.plus_vip_tabs_host_layout, null);
        this.mTabLayout = (DPLTabLayout) this.mHost.findViewById(R.id.tab_layout);
        RelativeLayout container = (RelativeLayout) this.mHost.findViewById(R.id.tabs_host_layout);
        this.mViewPager = (ViewPager) this.mHost.findViewById(R.id.tabs_viewpager);
        this.mTopExtContainer = (FrameLayout) this.mHost.findViewById(R.id.ext_container_top);
        this.mRightFixedContainer = (FrameLayout) this.mHost.findViewById(R.id.right_fixed_item_container);
        this.mRightFixedContainer.removeAllViews();
        View inflate = LayoutInflater.from(this.mContext).inflate(R.layout.plus_vip_tab_more_layout, this.mTabLayout, false);
        this.moreContainer = (RelativeLayout) inflate.findViewById(R.id.more_container);
        this.mRightFixedContainer.addView(inflate);
        this.mRightFixedContainer.setOnClickListener(this);
        ImageView moreImageView = (ImageView) this.mRightFixedContainer.findViewById(R.id.live_tabs_more_icon);
        this.tabLayoutWrapper = (LinearLayout) this.mHost.findViewById(R.id.tab_layout_wrapper);
        LinearLayout tabLayoutRoot = (LinearLayout) this.mHost.findViewById(R.id.tab_layout_root);
        this.mViewPager.setNestedScrollingEnabled(false);
        this.mTabLayout.setTabPaddingStart(0);
        this.mTabLayout.setTabPaddingEnd(0);
        this.mHost.setTag(R.id.valdenor_tab_component, "valdenor_tab_component");
        this.mViewPager.setBackgroundColor(-1);
        ISurgeon innerSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(innerSurgeon, "3")) {
            innerSurgeon.surgeon$dispatch("3", new Object[]{this});
        } else {
            OrangeConfig.getInstance().registerListener(new String[]{"member_shop_config"}, new ValdeNorConfigListener(this), true);
        }
        return this.mHost;
    }

    public final void putFilterExtras(Intent intent, CTTabDO tabDO) {
        String filterStr;
        String filter;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "13")) {
            iSurgeon.surgeon$dispatch("13", new Object[]{this, intent, tabDO});
        } else if (this.mData != null && this.mData.staticPromotionConfig != null) {
            if (this.mData.staticPromotionConfig.containsKey(tabDO.type)) {
                filterStr = this.mData.staticPromotionConfig.getString(tabDO.type);
            } else {
                filterStr = "";
            }
            intent.putExtra("filterStr", filterStr);
            if (!TextUtils.isEmpty(filterStr)) {
                JSONObject cfgFilterDO = JSON.parseObject(filterStr);
                int selectedIndex = cfgFilterDO.getIntValue("selectedIndex");
                JSONArray list = cfgFilterDO.getJSONArray("list");
                if (list == null || selectedIndex < 0 || selectedIndex >= list.size()) {
                    filter = cfgFilterDO.getString("defaultFilter");
                } else {
                    filter = list.getJSONObject(selectedIndex).getString("filter");
                }
                intent.putExtra("type", tabDO.type);
                intent.putExtra("filter", filter);
            }
        }
    }

    @Override
    public final String getIconUrl(boolean selected, CTTabDO tabDO) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "25")) {
            return (String) iSurgeon.surgeon$dispatch("25", new Object[]{this, Boolean.valueOf(selected), tabDO});
        } else if (selected) {
            return tabDO.iconSelected;
        } else {
            return tabDO.icon;
        }
    }

    @Override
    public final int getTabResID() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return ((Integer) iSurgeon.surgeon$dispatch("1", new Object[]{this})).intValue();
        }
        return R.layout.plus_vip_tab_layout;
    }

    public static ComponentData getTabListData(PlusVipTabComponent component) {
        return component.mData;
    }

    public static ComponentData getTabListDataForClick(PlusVipTabComponent component) {
        return component.mData;
    }

    public static DPLTabLayout getTabLayout(PlusVipTabComponent component) {
        return component.mTabLayout;
    }

    @Override
    public final void onClick(View v) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this, v});
        } else if (this.mData != null && this.mData.tabs != null) {
            MemberTabBottomDialog popupView = new MemberTabBottomDialog();
            ISurgeon innerSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(innerSurgeon, "6")) {
                innerSurgeon.surgeon$dispatch("6", new Object[]{this, popupView});
            } else {
                popupView.setData(new ArrayList(this.mData.tabs));
                popupView.setItemClickListener(new MemberTabItemClickListener(this, popupView));
                popupView.setOnDismissListener(new MemberTabDismissListener(this, popupView));
            }
            try {
                popupView.show(getFragmentManager(), "LiveTabMoreBottomDialog");
            } catch (Exception e) {
                e.printStackTrace();
                Handler_.getUiHandler().post(new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public final void run() {
                        ISurgeon iSurgeon = $surgeonFlag;
                        if (InstrumentAPI.support(iSurgeon, "1")) {
                            iSurgeon.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        Toast.makeText(PlusVipTabComponent.this.mContext, "唤起分类失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            UTLog.pageButtonClick("PlusVipMoreBtnClick");
        }
    }

    public PlusVipTabComponent(Context context) {
        super(context);
    }

    @Override
    public final void onDataChange() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "21")) {
            iSurgeon.surgeon$dispatch("21", new Object[]{this});
            return;
        }
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null && this.mData != null && this.mData.tabs != null) {
            try {
                this.mData.bottomLineColor = "#6236FF";
                for (int i = 0; i < this.mData.tabs.size(); i++) {
                    CTTabDO tabDO = this.mData.tabs.get(i);
                    tabDO.titleColor = "#000000";
                    tabDO.selectedTitleColor = "#222222";
                    tabDO.titleFontSize = '\u000f';
                    tabDO.selectedTitleFontSize = '\u0010';
                }
                this.tabLayoutWrapper.setBackgroundColor(ColorParser.parseColor(this.mData.backgroundColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
            int selectedIndex = 0;
            ISurgeon innerSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(innerSurgeon, "23")) {
                innerSurgeon.surgeon$dispatch("23", new Object[]{this});
            } else {
                try {
                    int index = 0;
                    while (true) {
                        if (index >= this.mData.tabs.size()) {
                            break;
                        } else if (!TextUtils.isEmpty(this.mData.selectedType) && this.mData.selectedType.equals(this.mData.tabs.get(index).type)) {
                            selectedIndex = index;
                            break;
                        } else {
                            index++;
                        }
                    }
                    // Preset the pager's current item before the adapter is attached
                    AliReflect.fieldSet(ViewPager.class, this.mViewPager, "mCurItem", Integer.valueOf(selectedIndex));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ViewGroup.LayoutParams layoutParams = this.mViewPager.getLayoutParams();
                this.mTabLayout.setSelectedTabIndicatorHeight(0);
                this.mTabLayout.setTabLayoutHeight(this.tabHeight);
                int paddingTop = PlusVipListFragment.paddingTop;
                if (!(this.mParent == null || this.mParent.getView() == null)) {
                    if (paddingTop == 0) {
                        layoutParams.height = this.mParent.getView().getHeight() + DensityUtil2.dp2px(33.0f);
                    } else {
                        layoutParams.height = (this.mParent.getView().getHeight() - this.tabHeight) - paddingTop;
                    }
                }
            }
            this.mAdapter = new MemberTabPagerAdapter(fragmentManager);
            this.mAdapter.setData(this.mData.tabs);
            this.mAdapter.setFragmentGenerator(this);
            this.mViewPager.setAdapter(this.mAdapter);
            this.mViewPager.setOffscreenPageLimit(4);
            this.mTabLayout.setupWithViewPager(this.mViewPager);
            this.mTabLayout.setOnTabSelectedListener(new TabListComponent.TabSelectionHandler());
            setTabListStyle(this.mData);
            try {
                if ((this.mContext instanceof PageContext) && ((PageContext) this.mContext).getOption().containsKey("resourceId") && !TextUtils.isEmpty(((PageContext) this.mContext).getOption().get("resourceId"))) {
                    for (int i = 0; i < this.mData.tabs.size(); i++) {
                        Uri.parse(this.mData.tabs.get(i).url);
                        try {
                            String id = this.mData.tabs.get(i).resourceId;
                        } catch (NoSuchFieldError e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.mTabLayout.selectTab(selectedIndex);
        }
    }

    @Override
    public final void onDataLoaded() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        super.onDataLoaded();
        if (!this.firstDataLoad && this.refreshOnLoad) {
            Fragment currentFragment = getCurrentFragment();
            if (currentFragment != null && (currentFragment instanceof CybertronFragment)) {
                ((CybertronFragment) currentFragment).refresh();
            }
        }
        this.firstDataLoad = false;
    }

    @Override
    public final void onDestroy() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "26")) {
            iSurgeon.surgeon$dispatch("26", new Object[]{this});
            return;
        }
        super.onDestroy();
        OrangeConfig.getInstance().unregisterListener(new String[]{"member_shop_config"});
    }

    @Override
    public final void onTabStateChange(int tabPosition, boolean isSelected) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this, Integer.valueOf(tabPosition), Boolean.valueOf(isSelected)});
            return;
        }
        super.onTabStateChange(tabPosition, isSelected);
        Tab tab = this.mTabLayout.getTabAt(tabPosition);
        if (tab != null) {
            View iconView = tab.getCustomView();
            this.currentTab = this.mData.tabs.get(tabPosition);
            if (iconView != null) {
                RedDot redDot = (RedDot) iconView.findViewById(R.id.live_tab_red_dot);
                if (isSelected) {
                    this.currentTab.isRedPoint = false;
                    if (redDot != null) {
                        redDot.setNum(0, false);
                    }
                    EventBus.getDefault().post(new RedDotClearedEvent());
                }
                iconView.findViewById(R.id.live_tab_textview).setSelected(isSelected);
            }
        }
    }

    @Override
    public final void setTabBackground(CTTabListDO tabListDO) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "15")) {
            iSurgeon.surgeon$dispatch("15", new Object[]{this, tabListDO});
        } else if (this.mRightFixedContainer != null && this.mTabLayout != null) {
            ISurgeon innerSurgeon = $surgeonFlag;
            boolean useBackgroundResource;
            if (InstrumentAPI.support(innerSurgeon, "16")) {
                useBackgroundResource = ((Boolean) innerSurgeon.surgeon$dispatch("16", new Object[]{this})).booleanValue();
            } else {
                // The layout binding's "ext" value switches to the drawable backgrounds
                try {
                    String ext = (String) this.mRocComponent.getComponentDO().getLayoutBinding().get("ext");
                    useBackgroundResource = ext != null && ext.contains("true");
                } catch (Exception e) {
                    useBackgroundResource = false;
                }
            }
            if (useBackgroundResource) {
                this.moreContainer.setBackgroundResource(R.drawable.ms_tab_right_bg);
                this.mTabLayout.setBackgroundResource(R.drawable.ms_tab_bg);
                return;
            }
            this.moreContainer.setBackground(null);
            this.mRightFixedContainer.setBackgroundColor(ColorParser.parseColor(tabListDO.backgroundColor));
            this.mTabLayout.setBackgroundColor(ColorParser.parseColor(tabListDO.backgroundColor));
        }
    }

    @Override
    public final void setTabBottomLineStyle(CTTabListDO tabListDO) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "18")) {
            iSurgeon.surgeon$dispatch("18", new Object[]{this, tabListDO});
        } else if (tabListDO != null) {
            int bottomLineHeight = tabListDO.isShowBottomLine ? tabListDO.bottomLineHeight : 0;
            tabListDO.bottomLineHeight = bottomLineHeight;
            this.mTabLayout.setSelectedTabIndicatorHeight(DensityUtil2.dp2px(bottomLineHeight));
            this.mTabLayout.setSelectedTabIndicatorColor(ColorParser.parseColor(tabListDO.bottomLineColor));
        }
    }

    @Override
    public final void setTabHeight(CTTabListDO tabListDO) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "17")) {
            iSurgeon.surgeon$dispatch("17", new Object[]{this, tabListDO});
        } else {
            this.mTabLayout.setTabLayoutHeight(this.tabHeight);
        }
    }

    @Override
    public final void setTabItemStyle(int index, boolean currentSelected) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "24")) {
            iSurgeon.surgeon$dispatch("24", new Object[]{this, Integer.valueOf(index), Boolean.valueOf(currentSelected)});
        } else if (this.mData != null && this.mData.tabs != null && index < this.mData.tabs.size()) {
            CTTabDO tabDO = this.mData.tabs.get(index);
            TabView tabViewChild = this.mTabLayout.getTabViewByIndex(index);
            Tab tab = this.mTabLayout.getTabAt(index);
            this.mData.tabs.get(index).selected = currentSelected;
            tabViewChild.setBackgroundColor(Color.TRANSPARENT);
            View tabCustomView = tab.getCustomView();
            if (tabCustomView == null) {
                int tabResId = getTabResID();
                if (tabResId == 0) {
                    return;
                }
                tabCustomView = LayoutInflater.from(this.mContext).inflate(tabResId, tabViewChild, false);
            }
            TextView titleText = (TextView) tabCustomView.findViewById(R.id.live_tab_textview);
            if (titleText != null) {
                ImageView bgView = (ImageView) tabCustomView.findViewById(R.id.live_tab_bg);
                if (bgView != null) {
                    TUrlImageView iconView = (TUrlImageView) tabCustomView.findViewById(R.id.live_tab_img);
                    if (iconView != null) {
                        RedDot redDot = (RedDot) tabCustomView.findViewById(R.id.live_tab_red_dot);
                        if (redDot != null) {
                            View bottomLine = tabCustomView.findViewById(R.id.live_tab_indicator);
                            int textFontStyle = Typeface.NORMAL;
                            String textStyle = "normal";
                            if (currentSelected) {
                                textStyle = "bold";
                            }
                            if ("bold".equals(textStyle)) {
                                textFontStyle = Typeface.BOLD;
                            }
                            String backImageUrl = getBackImageUrl(currentSelected, tabDO);
                            String iconUrl = getIconUrl(currentSelected, tabDO);
                            if (!TextUtils.isEmpty(backImageUrl)) {
                                this.imageService.bindImage(bgView, backImageUrl);
                            }
                            if (currentSelected) {
                                EventBus.getDefault().post(new TabSelectedEvent(0));
                            }
                            if (TextUtils.isEmpty(tabDO.tabImageUrl)) {
                                titleText.setSelected(currentSelected);
                                titleText.setText(tabDO.title);
                                titleText.setTypeface(null, textFontStyle);
                                iconView.setVisibility(View.GONE);
                                titleText.setVisibility(View.VISIBLE);
                                titleText.setTextColor(-65536);
                            } else {
                                titleText.setVisibility(View.GONE);
                                iconView.setVisibility(View.VISIBLE);
                                if (tabDO.tabImageUrl.contains("gif")) {
                                    iconView.setSkipAutoSize(true);
                                } else {
                                    iconView.setSkipAutoSize(false);
                                }
                                iconView.setImageUrl(tabDO.tabImageUrl);
                            }
                            if (tabDO.isRedPoint) {
                                redDot.setVisibility(View.VISIBLE);
                                redDot.setNum(1, false);
                            }
                            try {
                                if (currentSelected) {
                                    bottomLine.setVisibility(View.VISIBLE);
                                    titleText.setTextSize(tabDO.selectedTitleFontSize);
                                    titleText.setTextColor(ColorParser.parseColor(tabDO.selectedTitleColor));
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("title", tabDO.title);
                                    map.put("index", String.valueOf(index));
                                    DataTrack.getInstance().viewClick("", "valdenor_tab_click", map);
                                } else {
                                    bottomLine.setVisibility(View.INVISIBLE);
                                    titleText.setTextSize(tabDO.titleFontSize);
                                    titleText.setTextColor(ColorParser.parseColor(tabDO.titleColor));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            tab.setCustomView(tabCustomView);
                            if (!TextUtils.isEmpty(tabDO.type)) {
                                tab.setTabType(tabDO.type);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void setTabListStyle(CTTabListDO tabListDO) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, tabListDO});
            return;
        }
        try {
            setTabBackground(tabListDO);
            setTabHeight(tabListDO);
            setTabBottomLineStyle(tabListDO);
            setTabMode(tabListDO);
            setTabGravity(tabListDO);
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < tabListDO.tabs.size(); i++) {
            setTabItemStyle(i, false);
        }
    }

    @Override
    public final void setTabMode(CTTabListDO tabListDO) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "19")) {
            iSurgeon.surgeon$dispatch("19", new Object[]{this, tabListDO});
        } else {
            this.mTabLayout.setTabMode(0);
        }
    }

    @Override
    public final CybertronFragment getCybertronFragment() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            return (CybertronFragment) iSurgeon.surgeon$dispatch("12", new Object[]{this});
        }
        PlusVipSubFragment fragment = new PlusVipSubFragment();
        Bundle arguments = android.taobao.zenlarex.jsbridge.b_2.a("pageLayoutType", "staggered", "isLazy", "true");
        arguments.putString("autoPlayVideo", "true");
        arguments.putBoolean("__isSkipTrack__", true);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public final Fragment getWeexFragment(String url) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            return (Fragment) iSurgeon.surgeon$dispatch("11", new Object[]{this, url});
        }
        return null;
    }

    @Override
    public final Fragment getH5Fragment(String url) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "14")) {
            return (Fragment) iSurgeon.surgeon$dispatch("14", new Object[]{this, url});
        }
        return null;
    }
}
