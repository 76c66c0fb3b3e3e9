/*
 * Drives the second-level category tab bar: it inflates a host layout with a search box,
 * collapsing toolbar, DPLTabLayout and ViewPager, turns component data into tabs, styles each tab
 * and remembers the last chosen tab per user in shared preferences. createView must run first,
 * because it finds the views, picks lastPositionKey from the page's fragmentName option and starts
 * the hot-word request. onDataChange then wires the pager adapter, applies styles through
 * setTabListStyle and may restore a stored tab, while page selections flow through onTabSelected2
 * back into preferences. The right-hand more button either opens CategoryMoreActivity or toggles a
 * five-column popup of tabs. EventBus events trigger hot-word reloads and tab caching until
 * onDestroy unregisters. Each method first asks InstrumentAPI whether a surgeon handler exists for
 * its id and, if one does, dispatches the call there and skips its own body.
 */
package com.alibaba.wireless.categoryplus.component;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.categoryplus.CategoryMainFragment;
import com.alibaba.wireless.categoryplus.ListFragment;
import com.alibaba.wireless.categoryplus.more.CategoryMoreActivity;
import com.alibaba.wireless.categoryplus.navigator.AliCollapsingToolbarLayout;
import com.alibaba.wireless.categoryplus.navigator.CategorySearchHotword;
import com.alibaba.wireless.cybertron.bundle.CybertronFragment;
import com.alibaba.wireless.cybertron.component.tab.TabListComponent;
import com.alibaba.wireless.cybertron.component.tab.TabListLoader;
import com.alibaba.wireless.cybertron.model.CTTabDO;
import com.alibaba.wireless.cybertron.model.CTTabListBaseDO;
import com.alibaba.wireless.cybertron.model.CTTabListDO;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.dpl.component.tab.biz.TabView;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.roc.track.ClickHelper;
import com.alibaba.wireless.roc.track.ExposeHelper;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DensityUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;
import com.alibaba.wireless.widget.view.RedDot;
import com.google.android.material.appbar.AppBarLayout;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import app.cache3.CacheHelper;
import common.CategoryRefreshEvent;
import common.DebugFlags;
import common.TokenHolder;
import app.prefs.SpHelper;
import service.ServiceLocator;
import event.TabSelectedEvent;

public final
class CategoryTabComponent extends TabListLoader implements View.OnClickListener
{
    /**
     * Checked at the top of every method; when InstrumentAPI.support reports a handler for that
     * method's id, the call goes to surgeon$dispatch with the receiver and arguments, and the
     * local body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    public LinearLayout contentLayout;

    public EventBus eventBus;
    /**
     * Preference key for the remembered tab, set in createView: the product key when fragmentName
     * is "product", the factory key for any other value. It must be set before onDataChange or
     * onTabSelected2 touch preferences.
     */
    public String lastPositionKey;
    public AliMemberService memberService;
    /**
     * Index of the tab to show. It is reset to 0 on each data change, may be moved by a
     * selectedType match in setTabListStyle or by a stored position, and is overwritten on every
     * page selection.
     */
    public int selectedIndex = 0;
    /**
     * Target tab title from convertComponentData. Empty means no position is stored or restored,
     * and "all" means every selection is stored.
     */
    public String selectedTabTitle = "";
    /**
     * Set only when a tab's type equals the data's selectedType; while it is non-empty,
     * onDataChange does not restore the stored position.
     */
    public String selectedType = "";
    /**
     * Filled by convertComponentData and used in onClick for the exposure event.
     */
    public TrackInfoDo trackInfo;
    /**
     * Never null after createView: a missing id becomes "", so concatenation in onTabSelected2 and
     * the equals check in onDataChange both work.
     */
    public String userId;
    public ImageView arrowIcon;
    /**
     * Built lazily on the first toggle and then reused, so its tab list reflects the tabs present
     * at that first open.
     */
    public PopupWindow popupWindow;
    public CategorySearchHotword searchView;
    /**
     * Value of the page's "fragmentName" option. It selects the preference key and the hot-word
     * subScene, and it filters TokenHolder events.
     */
    public String tabFragmentName;

    public CategoryTabComponent(Context context) {
        super(context);
    }

    /**
     * Rebinds the pager and tab bar to new data, then decides which tab to show: a type match from
     * setTabListStyle wins, otherwise a stored title for the same user, otherwise tab 0.
     */
    @Override
    public final void onDataChange() {
        ISurgeon iSurgeon = $surgeonFlag;
        boolean bl = InstrumentAPI.support(iSurgeon, "21");
        int n = 0;
        if (bl) {
            iSurgeon.surgeon$dispatch("21", new Object[]{this});
            return;
        }
        FragmentManager fragmentManager = this.getFragmentManager();
        // Cleared before styling so that setTabListStyle can set them again from the fresh data;
        // stale values from earlier data would block the restore below.
        this.selectedIndex = 0;
        String savedUserId = "";
        this.selectedType = "";
        // With no fragment manager or no tab list there is nothing to bind, and the view keeps its
        // previous state.
        if (fragmentManager == null || this.mData == null || this.mData.tabs == null) {
            return;
        }
        try {
            // Fixed colours replace whatever the data carried, for the bar background and for each
            // tab's normal and selected title. Any exception here is printed and binding
            // continues.
            this.mData.backgroundColor = "#F9F9F9";
            for (int i = 0; i < this.mData.tabs.size(); ++i) {
                CTTabDO cTTabDO = this.mData.tabs.get(i);
                cTTabDO.titleColor = "#222222";
                cTTabDO.selectedTitleColor = "#FF4000";
            }
            this.searchView.setBackgroundColor(Color.parseColor(this.mData.backgroundColor));
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        // The adapter is created once and fed new tabs on later calls. setAdapter runs only the
        // first time, so the pager is not reset.
        if (this.mAdapter == null) {
            this.mAdapter = new TabPagerAdapter(fragmentManager);
        }
        this.mAdapter.setData(this.mData.tabs);
        this.mAdapter.setFragmentGenerator(this);
        if (this.mViewPager.getAdapter() == null) {
            this.mViewPager.setAdapter(this.mAdapter);
        }
        // Keeps two pages on each side of the current one alive, so nearby list fragments are not
        // rebuilt on every swipe.
        this.mViewPager.setOffscreenPageLimit(2);
        this.mTabLayout.setupWithViewPager(this.mViewPager);
        this.mTabLayout.setOnTabSelectedListener(new TabListComponent.TabSelectionHandler());
        this.setTabListStyle(this.mData);
        iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this});
        } else if (TextUtils.isEmpty(this.selectedType)) {
            // With no target title, nothing should be remembered, so the stored position is wiped.
            if (TextUtils.isEmpty(this.selectedTabTitle)) {
                SpHelper.putValue(AppUtil.getApplication(), this.lastPositionKey, "");
            } else {
                // Stored values look like "userId_title". For example, "123_Shoes" with userId
                // "123" selects the tab titled Shoes. A value without "_" keeps savedUserId as "",
                // so it applies only when userId is also "".
                String lastPosition = (String)SpHelper.getValue(AppUtil.getApplication(), this.lastPositionKey, "");
                if (!TextUtils.isEmpty(lastPosition)) {
                    if (lastPosition.contains("_")) {
                        String[] parts = lastPosition.split("_");
                        savedUserId = parts[0];
                        lastPosition = parts[1];
                    }
                    // A position saved under another user is ignored, and selectedIndex stays 0.
                    if (savedUserId.equals(this.userId)) {
                        for (int i = n; i < this.mData.tabs.size(); ++i) {
                            if (!this.mData.tabs.get(i).title.equals(lastPosition)) {
                                continue;
                            }
                            this.selectedIndex = i;
                            break;
                        }
                    }
                }
                // Runs even when nothing was found, which re-selects index 0.
                this.mTabLayout.selectTab(this.selectedIndex);
            }
        }
    }

    /**
     * Inflates the host layout, registers for EventBus events and wires listeners. It must precede
     * onDataChange, which relies on the views and lastPositionKey set here.
     */
    @Override
    public final View createView() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (View)iSurgeon.surgeon$dispatch("3", new Object[]{this});
        }
        this.mHost = LayoutInflater.from(this.mContext).inflate(R.layout.category_tabs_host_layout, null);
        this.memberService = ServiceLocator.get(AliMemberService.class);
        this.userId = this.memberService.getUserId();
        if (TextUtils.isEmpty((CharSequence)this.userId)) {
            this.userId = "";
        }
        this.eventBus = EventBus.getDefault();
        // Registration lets onEvent and tabLayoutDataCache receive posts. onDestroy is the
        // matching unregister.
        this.eventBus.register(this);
        this.mTabLayout = (DPLTabLayout) this.mHost.findViewById(R.id.tab_layout);
        this.mViewPager = (ViewPager) this.mHost.findViewById(R.id.tabs_viewpager);
        this.searchView = (CategorySearchHotword) this.mHost.findViewById(R.id.category_search);
        this.contentLayout = (LinearLayout) this.mHost.findViewById(R.id.ll_category_content);
        this.searchView.setmSearchClick(new SearchClickListener());
        AppBarLayout appBarLayout = (AppBarLayout) this.mHost.findViewById(R.id.my_appBarLayout);
        this.mRightFixedContainer = (FrameLayout) this.mHost.findViewById(R.id.right_fixed_item_container);
        this.tabLayoutWrapper = (LinearLayout) this.mHost.findViewById(R.id.tab_layout_wrapper);
        AliCollapsingToolbarLayout aliCollapsingToolbarLayout = (AliCollapsingToolbarLayout) this.mHost.findViewById(R.id.collapsingToolbarLayout);

        // When the scrim state flips, the flag is broadcast as DebugFlags and the tab background
        // drawable moves between the content layout (scrim off) and the tab wrapper (scrim on).
        aliCollapsingToolbarLayout.setOnScrimsListener(new AliCollapsingToolbarLayout.OnScrimsListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onScrimsStateChange(Boolean bl) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this, bl});
                    return;
                }

                EventBus.getDefault().post(new DebugFlags(bl));
                if (bl) {
                    contentLayout.setBackgroundColor(Color.parseColor("#FFF8F8F8"));
                    tabLayoutWrapper.setBackgroundResource(R.drawable.category_second_tab_bg);
                } else {
                    contentLayout.setBackgroundResource(R.drawable.category_second_tab_bg);
                    tabLayoutWrapper.setBackground(null);
                }
            }
        });
        this.mViewPager.setNestedScrollingEnabled(false);
        // Only onPageSelected does work: it persists the new position through onTabSelected2. The
        // scroll callbacks do nothing unless a surgeon handler takes them.
        this.mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onPageScrollStateChanged(int n) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "3")) {
                    iSurgeon.surgeon$dispatch("3", new Object[]{this, n});
                    return;
                }
            }

            @Override
            public void onPageScrolled(int n, float f, int n2) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this, n, f, n2});
                    return;
                }
            }

            @Override
            public void onPageSelected(int n) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "2")) {
                    iSurgeon.surgeon$dispatch("2", new Object[]{this, n});
                    return;
                }
                CategoryTabComponent.this.onTabSelected2(n);
            }
        });
        this.mTabLayout.setTabPaddingStart(0);
        this.mTabLayout.setTabPaddingEnd(0);
        // Must come before loadHotWords below, which reads tabFragmentName to choose the subScene.
        this.tabFragmentName = this.mRocComponent.getComponentContext().getPageContext().getOption().get("fragmentName");
        if ("product".equals(this.tabFragmentName)) {
            this.lastPositionKey = "category_tab_second_last_position_product";
        } else {
            this.lastPositionKey = "category_tab_second_last_position_factory";
        }
        this.loadHotWords();
        return this.mHost;
    }

    /**
     * Records tab n as the remembered position. It is saved only when the target title is "all",
     * or when it is non-empty and equals the chosen tab's title; any other selection clears the
     * stored value.
     */
    public final void onTabSelected2(int n) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this, n});
            return;
        }
        this.selectedIndex = n;
        String string = this.mData.tabs.get(n).title;
        // For example, with selectedTabTitle "Shoes", selecting the Shoes tab stores "123_Shoes"
        // for user "123", or plain "Shoes" with no user, and selecting any other tab stores "".
        if ("all".equals(this.selectedTabTitle) || !TextUtils.isEmpty((CharSequence)this.selectedTabTitle) && string.equals(this.selectedTabTitle)) {
            // stored as "userId_title" so the position is only restored for the same user
            if (!TextUtils.isEmpty((CharSequence)this.userId)) {
                string = this.userId + "_" + string;
            }
            SpHelper.putValue(AppUtil.getApplication(), this.lastPositionKey, string);
        } else {
            SpHelper.putValue(AppUtil.getApplication(), this.lastPositionKey, "");
        }
    }

    /**
     * Picks the selected or the normal icon URL of the tab, depending on the flag.
     */
    @Override
    public final String getIconUrl(boolean bl, CTTabDO cTTabDO) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "24")) {
            return (String)iSurgeon.surgeon$dispatch("24", new Object[]{this, bl, cTTabDO});
        }
        return bl ? cTTabDO.iconSelected : cTTabDO.icon;
    }

    /**
     * Layout inflated by setTabItemStyle when a tab has no custom view yet.
     */
    @Override
    public final int getTabResID() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (Integer)iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return R.layout.category_tab_item_layout;
    }

    /**
     * Requests hot words for the search box through an mtop call whose "params" is a JSON string
     * with subScene (goods or factory, by tabFragmentName) and source "MAIN". The reply is applied
     * on the main thread.
     */
    public final void loadHotWords() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        AbstractMap object = MtopApiManager.getInstance().getApi("mtop.taobao.widgetService.getJsonComponent");
        object.put("cid", "homeHotKeys:homeHotKeys");
        object.put("methodName", "execute");
        object.put("1.0", "v");

        JSONObject jSONObject = new JSONObject();
        if ("product".equals(this.tabFragmentName)) {
            jSONObject.put("subScene", "pinlei_goods");
        } else {
            jSONObject.put("subScene", "pinlei_factory");
        }
        jSONObject.put("source", "MAIN");
        object.put("params", jSONObject.toJSONString());

        ServiceLocator.get(NetService.class).asynConnect(new NetRequest(object, MtopResponseData.class), new NetDataListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onDataArrive(final NetResult netResult) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "2")) {
                    iSurgeon.surgeon$dispatch("2", new Object[]{this, netResult});
                    return;
                }
                try {
                    // Proceeds only when the transport and the API both report success and the
                    // payload is an MtopResponseData. Any exception, such as a failed cast of the
                    // model or of wapTrackInfo, is swallowed, and the search box keeps its current
                    // words.
                    if (netResult != null && netResult.isSuccess() && netResult.isApiSuccess() && netResult.data instanceof MtopResponseData) {
                        MtopResponseData data = (MtopResponseData) netResult.data;
                        final JSONArray hotWords = (JSONArray)data.getModel();
                        final JSONObject trackInfoObj = (JSONObject)data.getData().get("wapTrackInfo");
                        // The search view is updated on the main handler, since this callback may
                        // arrive off the UI thread.
                        Handler_.getMainHandler().post(new Runnable() {
                            private static transient ISurgeon $surgeonFlag;

                            @Override
                            public void run() {
                                ISurgeon iSurgeon = $surgeonFlag;
                                if (InstrumentAPI.support(iSurgeon, "1")) {
                                    iSurgeon.surgeon$dispatch("1", new Object[]{this});
                                    return;
                                }
                                CategoryTabComponent.updateHotWords(CategoryTabComponent.this, hotWords, trackInfoObj);
                            }
                        });
                    }
                }
                catch (Exception ignored) {}
            }

            // Progress reports are ignored.
            @Override
            public void onProgress(String string, int n, int n2) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this, string, n, n2});
                    return;

                }
            }
        });
    }

    /**
     * Hot words are reloaded only when the token's value names this component's fragment, so
     * components of other pages ignore the event.
     */
    @Subscribe
    public void onEvent(final TokenHolder tokenHolder) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this, tokenHolder});
            return;
        }
        if (tokenHolder.getValue().equals(this.tabFragmentName)) {
            this.loadHotWords();
        }
    }

    /**
     * Handles taps on the right fixed "more" container. On the first page of CategoryMainFragment
     * it opens the selected tab's cateUrl in CategoryMoreActivity, and it falls back to the popup
     * when there is no URL or no valid tab. Other pages always toggle the popup.
     */
    @Override
    public void onClick(View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            iSurgeon.surgeon$dispatch("11", new Object[]{this, view});
            return;
        }
        CTTabListDO cTTabListDO = this.mData;
        // The grandparent fragment must be a CategoryMainFragment; otherwise only the tracking
        // lines at the end run.
        if (cTTabListDO != null && cTTabListDO.tabs != null && this.getParentFragment() != null) {
            Fragment fragment = this.getParentFragment().getParentFragment();
            if (fragment instanceof CategoryMainFragment) {
                int n = ((CategoryMainFragment)fragment).getCurrentPosition();
                // Before reading the selected tab, the tab arrays are written to the cache if they
                // are missing.
                if (n == 0) {
                    this.cacheTabData();
                    n = this.mTabLayout.getSelectedTabPosition();
                    cTTabListDO = (CTTabListDO)this.mRocComponent.getData();
                    // The selected tab is looked up in the component's data rather than in mData.
                    // An index of -1 or one past the end falls to the popup branch.
                    if (cTTabListDO != null && cTTabListDO.tabs != null && n >= 0 && cTTabListDO.tabs.size() > n) {
                        CTTabDO cTTabDO = cTTabListDO.tabs.get(n);
                        if (cTTabDO instanceof CategoryTabItem) {
                            CategoryTabItem categoryTabItem = (CategoryTabItem)cTTabDO;
                            Intent intent = new Intent(view.getContext(), CategoryMoreActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("URL", categoryTabItem.cateUrl);
                            // An empty cateUrl toggles the popup and returns, which skips the
                            // click and exposure tracking below. Tabs that are not CategoryTabItem
                            // do nothing here.
                            if (TextUtils.isEmpty((CharSequence)categoryTabItem.cateUrl)) {
                                this.toggleCategoryPopup();
                                return;
                            }
                            intent.putExtras(bundle);
                            IntentPackageAdapter.startActivity(view.getContext(), intent);
                        }
                    } else {
                        this.toggleCategoryPopup();
                    }
                } else {
                    this.toggleCategoryPopup();
                }
            }
        }
        // Runs after navigation, after the popup branches that do not return, and when no
        // CategoryMainFragment is found.
        UTLog.pageButtonClick("industry_tab_show_btn");
        ExposeHelper.exposeComponentImmediately("industry_tab_show_expose", this.trackInfo);
    }

    /**
     * Shows or hides the tab popup anchored under the right fixed container, building it on first
     * use. The arrow icon points up while the popup is shown and down after it is dismissed.
     */
    public final void toggleCategoryPopup() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            iSurgeon.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        if (this.popupWindow == null) {
            iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "13")) {
                iSurgeon.surgeon$dispatch("13", new Object[]{this});
            } else {
                //<editor-fold desc="CreatePopupWIndow">
                List<CTTabDO> list = this.mData.tabs;
                // The tab titled "推荐" is left out of the popup grid, and all other tabs keep their
                // order.
                ArrayList<CTTabDO> arrayList = new ArrayList<>();
                for (int i = 0; i < list.size(); ++i) {
                    CTTabDO cTTabDO = list.get(i);
                    if ("推荐".equals(cTTabDO.title)) continue;
                    arrayList.add(cTTabDO);
                }
                View view = LayoutInflater.from(this.mContext).inflate(R.layout.category_tab_pop_layout, null);
                AliRecyclerView aliRecyclerView = (AliRecyclerView) view.findViewById(R.id.live_list_pop_recycler);
                view.findViewById(R.id.view_bg).setOnClickListener(new PopDismissClickListener(this));
                aliRecyclerView.setNestedScrollingEnabled(false);
                // Each of the 5 grid columns gets one fifth of the screen width in pixels.
                float n2 = (float) DensityUtil.getScreenWidth() / 5.0f;
                aliRecyclerView.setAdapter(new PopTabAdapter(this, arrayList, n2));
                aliRecyclerView.setLayoutManager(new GridLayoutManager(this.mContext, 5));
                // Rows are size / 5 rounded up, with at least one row: 10 tabs give 2 rows. The
                // height is 34 + 88 per row in dp, capped at the screen height minus the status
                // bar and 182 dp.
                int n3 = Math.max(1, (arrayList.size() + 4) / 5);
                int n4 = DensityUtil.getScreenHeight();
                int n5 = DensityUtil.getStatusBarHeight();
                int n6 = DensityUtil.dip2px(182.0f);
                int n7 = DensityUtil.dip2px(34 + n3 * 88);
                aliRecyclerView.getLayoutParams().height = Math.min(n4 - n5 - n6, n7);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // The popup spans the full width (-1), wraps its content height (-2) and takes
                // focus. Outside touches dismiss it, which fires the listener that resets the
                // arrow.
                this.popupWindow = new PopupWindow(view, -1, -2, true);
                this.popupWindow.setOutsideTouchable(true);
                this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onDismiss() {
                        ISurgeon iSurgeon = $surgeonFlag;
                        if (InstrumentAPI.support(iSurgeon, "1")) {
                            iSurgeon.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        CategoryTabComponent.this.arrowIcon.setImageResource(R.drawable.category_icon_arrow_down);
                    }
                });
                //</editor-fold>
            }
        }
        // A second tap while the popup is showing closes it.
        if (this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        } else {
            try {
                // If showing fails, the arrow stays unchanged and a short toast is posted on the
                // main thread instead.
                this.popupWindow.showAsDropDown(this.mRightFixedContainer);
                this.arrowIcon.setImageResource(R.drawable.category_icon_arrow_up);
            }
            catch (Exception exception) {
                Handler_.getMainHandler().post(new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void run() {
                        ISurgeon iSurgeon = $surgeonFlag;
                        if (InstrumentAPI.support(iSurgeon, "1")) {
                            iSurgeon.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        Toast.makeText(CategoryTabComponent.this.mContext, (CharSequence)"唤起分类失败", 0).show();
                    }
                });
            }
        }
    }

    /**
     * Caches tab titles, cate URLs and track infos under fixed keys. Each array is written only
     * when its key is absent, so the first cached values are kept. The returns inside stop the
     * whole method, which also skips any later arrays.
     */
    public final void cacheTabData() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "27")) {
            iSurgeon.surgeon$dispatch("27", new Object[]{this});
            return;
        }
        if (this.mData == null) {
            return;
        }
        List<CTTabDO> list = this.mData.tabs;
        if (list == null) {
            return;
        }
        // Titles come from mData, one entry per tab in order.
        if (CacheHelper.getCache2("categoryTabTitle") == null) {
            String[] stringArray = new String[list.size()];
            int n = 0;
            while (n < list.size()) {
                stringArray[n] = list.get(n).title;
                ++n;
            }
            CacheHelper.putCache2(stringArray, "categoryTabTitle");
        }
        // Entries for tabs that are not CategoryTabItem stay null. A CategoryTabItem with a null
        // cateUrl aborts before the put, so neither the URL array nor the track array is cached on
        // this call. With tabs [A, B(null url), C], nothing past the titles is stored.
        if (CacheHelper.getCache2("categoryTabCateUrl") == null) {
            String[] stringArray = new String[list.size()];
            for (int i = 0; i < list.size(); ++i) {
                if (!(list.get(i) instanceof CategoryTabItem)) continue;
                if (((CategoryTabItem)list.get(i)).cateUrl == null) {
                    return;
                }
                stringArray[i] = ((CategoryTabItem)list.get(i)).cateUrl;
            }
            CacheHelper.putCache2(stringArray, "categoryTabCateUrl");
        }
        // Track infos are read from the component's data, not from mData, and one null trackInfo
        // on a CategoryTabItem aborts the caching in the same way.
        if (CacheHelper.getCache2("categoryTabTrackInfoData ") == null) {
            TrackInfoDo[] trackInfoDoArray;
            if (this.mRocComponent.getData() == null || (list = (ArrayList<CTTabDO>) ((CTTabListDO)this.mRocComponent.getData()).tabs) == null) {
                return;
            }
            TrackInfoDo[] trackInfoDoArray2 = new TrackInfoDo[list.size()];
            int i = 0;
            // Loops over the list like a for loop; the array is assigned before each bounds check,
            // so it is ready when the loop breaks.
            do {
                trackInfoDoArray = trackInfoDoArray2;
                if (i >= list.size()) break;
                if (list.get(i) instanceof CategoryTabItem) {
                    if (((CategoryTabItem)list.get(i)).trackInfo == null) {
                        return;
                    }
                    trackInfoDoArray2[i] = ((CategoryTabItem)list.get(i)).trackInfo;
                }
                ++i;
            } while (true);
            CacheHelper.putCache2(trackInfoDoArray, "categoryTabTrackInfoData ");
        }
    }

    /**
     * A CategoryRefreshEvent triggers the same caching as a tap on the more button.
     */
    @Subscribe
    public void tabLayoutDataCache(CategoryRefreshEvent categoryRefreshEvent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "26")) {
            iSurgeon.surgeon$dispatch("26", new Object[]{this, categoryRefreshEvent});
            return;
        }

        this.cacheTabData();
    }

    @Override
    public final void onDestroy() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "25")) {
            iSurgeon.surgeon$dispatch("25", new Object[]{this});
            return;
        }
        super.onDestroy();
        // Matches the register call in createView. Without it, the bus would keep delivering
        // events to a destroyed component.
        this.eventBus.unregister(this);
    }

    /**
     * Besides the base behaviour, selecting a tab clears its red dot in both the data and the view
     * and reports a "serviceClick" with that tab's trackInfo. The text view's selected state
     * follows the flag for both selection and deselection.
     */
    @Override
    public final void onTabStateChange(int n, boolean bl) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "14")) {
            iSurgeon.surgeon$dispatch("14", new Object[]{this, n, bl});
            return;
        }
        super.onTabStateChange(n, bl);
        View tabView = this.mTabLayout.getTabAt(n).getCustomView();
        if (tabView != null) {
            RedDot redDot = (RedDot)tabView.findViewById(R.id.live_tab_red_dot);
            if (bl) {
                this.mData.tabs.get(n).isRedPoint = false;
                if (redDot != null) {
                    redDot.setNum(0, false);
                }
                iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "15")) {
                    iSurgeon.surgeon$dispatch("15", new Object[]{this, n});
                } else if (this.mRocComponent.getData() instanceof CTTabListDO) {
                    // Track info is read only when the component data holds its tabs in an
                    // ArrayList, n is in range and the entry is a CategoryTabItem with non-null
                    // trackInfo.
                    CTTabListBaseDO cTTabListBaseDO = (CTTabListDO)this.mRocComponent.getData();
                    if (cTTabListBaseDO != null && cTTabListBaseDO.tabs instanceof ArrayList) {
                        ArrayList arrayList = (ArrayList)cTTabListBaseDO.tabs;
                        if (n < arrayList.size() && arrayList.get(n) instanceof CategoryTabItem) {
                            TrackInfoDo tabTrackInfo = ((CategoryTabItem)arrayList.get(n)).trackInfo;
                            if (tabTrackInfo != null) {
                                ClickHelper.clickComponent("serviceClick", tabTrackInfo);
                            }
                        }
                    }
                }
            }
            tabView.findViewById(R.id.live_tab_textview).setSelected(bl);
        }
    }

    /**
     * Indicator height 0 px; the colour still comes from bottomLineColor. A null or malformed
     * colour throws, and the try in setTabListStyle catches it, which also skips setTabMode and
     * setTabGravity.
     */
    @Override
    public final void setTabBottomLineStyle(CTTabListDO cTTabListDO) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "19")) {
            iSurgeon.surgeon$dispatch("19", new Object[]{this, cTTabListDO});
            return;
        }
        this.mTabLayout.setSelectedTabIndicatorHeight(DensityUtil.dip2px(0.0f));
        this.mTabLayout.setSelectedTabIndicatorColor(Color.parseColor(cTTabListDO.bottomLineColor));
    }

    /**
     * A fixed 36 dp height is used whatever the data says.
     */
    @Override
    public final void setTabHeight(CTTabListDO cTTabListDO) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "18")) {
            iSurgeon.surgeon$dispatch("18", new Object[]{this, cTTabListDO});
            return;
        }
        this.mTabLayout.setTabLayoutHeight(DensityUtil.dip2px(36.0f));
    }

    /**
     * Builds or refreshes the custom view of tab n: a bold text label or a remote image, an
     * optional background image, a red dot and title colours. It returns early when n is out of
     * range or any of the four child views is missing from the layout.
     */
    @Override
    public final void setTabItemStyle(int n, boolean bl) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "23")) {
            iSurgeon.surgeon$dispatch("23", new Object[]{this, n, bl});
            return;
        }
        ComponentData componentData = this.mData;
        if (componentData != null && ((CTTabListDO) componentData).tabs != null) {
            if (n < this.mData.tabs.size()) {
                boolean bl2 = false;
                CTTabDO cTTabDO = this.mData.tabs.get(n);
                Tab dPLTab = this.mTabLayout.getTabAt(n);
                TabView tabView = this.mTabLayout.getTabViewByIndex(n);
                // The tab container is made transparent, so only the custom view's content is
                // visible.
                tabView.setBackgroundColor(Color.parseColor("#00000000"));
                View view = dPLTab.getCustomView();
                // If the tab has no custom view yet, one is inflated from getTabResID into the tab
                // view without being attached; it is attached later through setCustomView.
                if (view == null) {
                    if (this.getTabResID() == 0) {
                        return;
                    }
                    view = LayoutInflater.from(this.mContext).inflate(this.getTabResID(), (ViewGroup)tabView, false);
                }
                TextView textView = (TextView)view.findViewById(R.id.live_tab_textview);
                if (textView == null) {
                    return;
                }
                ImageView imageView = (ImageView)view.findViewById(R.id.live_tab_bg);
                if (imageView == null) {
                    return;
                }
                TUrlImageView tUrlImageView = (TUrlImageView)view.findViewById(R.id.live_tab_img);
                if (tUrlImageView == null) {
                    return;
                }
                RedDot redDot = (RedDot)view.findViewById(R.id.live_tab_red_dot);
                if (redDot == null) {
                    return;
                }
                // Bold is used exactly when the tab is styled as selected.
                Object object = bl ? "bold" : "normal";
                if ("bold".equals(object)) {
                    bl2 = true;
                }
                object = this.getBackImageUrl(bl, cTTabDO);
                if (!TextUtils.isEmpty((CharSequence)object)) {
                    this.imageService.bindImage(imageView, (String)object);
                }
                // A TabSelectedEvent(0) is posted every time a tab is styled as selected,
                // including during initial styling in setTabListStyle.
                if (bl) {
                    EventBus.getDefault().post(new TabSelectedEvent(0));
                }
                // Tabs without tabImageUrl show their title at 16 sp. Tabs with it show only the
                // image.
                if (TextUtils.isEmpty((CharSequence)cTTabDO.tabImageUrl)) {
                    textView.setSelected(bl);
                    textView.setText((CharSequence)cTTabDO.title);
                    textView.setTextSize(16);
                    textView.setTypeface(null, bl2 ? 1 : 0);
                    tUrlImageView.setVisibility(View.GONE);
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                    tUrlImageView.setVisibility(View.VISIBLE);
                    // URLs containing "gif" turn off auto-sizing on the image view.
                    tUrlImageView.setSkipAutoSize(cTTabDO.tabImageUrl.contains((CharSequence)"gif"));
                    tUrlImageView.setImageUrl(cTTabDO.tabImageUrl);
                }
                // The red dot is only shown here, never hidden; onTabStateChange resets its count
                // once the tab is selected.
                if (cTTabDO.isRedPoint) {
                    redDot.setVisibility(View.VISIBLE);
                    redDot.setNum(1, false);
                }
                // A bad colour string is printed and leaves the text with its previous colour.
                try {
                    if (bl) {
                        textView.setTextColor(Color.parseColor(cTTabDO.selectedTitleColor));
                    } else {
                        textView.setTextColor(Color.parseColor(cTTabDO.titleColor));
                    }
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                }
                dPLTab.setCustomView(view);
                if (!TextUtils.isEmpty((CharSequence)cTTabDO.type)) {
                    dPLTab.setType(cTTabDO.type);
                }
            }
        }
    }

    /**
     * Applies bar-level styles, then styles each tab, rebuilds the "more" button and selects
     * selectedIndex. Failures in the bar-level steps are printed, and tab styling still runs.
     */
    @Override
    public final void setTabListStyle(CTTabListDO cTTabListDO) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this, cTTabListDO});
            return;
        }
        try {
            this.setTabBackground(cTTabListDO);
            this.setTabHeight(cTTabListDO);
            this.setTabBottomLineStyle(cTTabListDO);
            this.setTabMode(cTTabListDO);
            this.setTabGravity(cTTabListDO);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        // A tab is styled as selected only when the data's selectedType is non-empty and equals
        // that tab's type. If several match, the last one sets selectedIndex, although each is
        // styled as selected.
        for (int i = 0; i < cTTabListDO.tabs.size(); ++i) {
            if (TextUtils.isEmpty((CharSequence)cTTabListDO.selectedType) || !cTTabListDO.selectedType.equals((Object)cTTabListDO.tabs.get(i).type)) {
                this.setTabItemStyle(i, false);
                continue;
            }
            this.selectedType = cTTabListDO.selectedType;
            this.selectedIndex = i;
            this.setTabItemStyle(i, true);
        }
        // The container is cleared first, so repeated calls leave exactly one "more" view.
        // arrowIcon then points to the new view's arrow.
        this.mRightFixedContainer.removeAllViews();
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.category_tab_more_layout, (ViewGroup)this.mTabLayout, false);
        this.mRightFixedContainer.addView(view);
        // Taps on the container go to onClick of this component.
        this.mRightFixedContainer.setOnClickListener((View.OnClickListener)this);
        this.arrowIcon = (ImageView) view.findViewById(R.id.img_fenlei);
        // Without a type match, this selects the index reset to 0 in onDataChange.
        this.mTabLayout.selectTab(this.selectedIndex);
    }

    @Override
    public final void setTabMode(CTTabListDO cTTabListDO) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "20")) {
            iSurgeon.surgeon$dispatch("20", new Object[]{this, cTTabListDO});
            return;
        }
        this.mTabLayout.setTabMode(0);
    }

    /**
     * No background is applied by this step.
     */
    @Override
    public final void setTabBackground(CTTabListDO cTTabListDO) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "17")) {
            iSurgeon.surgeon$dispatch("17", new Object[]{this, cTTabListDO});
            return;
        }

    }

    /**
     * Each tab page is a new ListFragment. Its arguments include autoPlayVideo "true" and the
     * page's fragment name as "parentFragmentName".
     */
    @Override
    public final CybertronFragment getCybertronFragment() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "16")) {
            return (CybertronFragment)iSurgeon.surgeon$dispatch("16", new Object[]{this});
        }
        ListFragment listFragment = new ListFragment();
        Bundle bundle = android.taobao.zenlarex.jsbridge.b_2.a("pageLayoutType", "staggered", "isLazy", "true");
        bundle.putString("autoPlayVideo", "true");
        bundle.putString("parentFragmentName", this.tabFragmentName);
        listFragment.setArguments(bundle);
        return listFragment;
    }

    /**
     * Converts the raw data with TabListConverter and keeps its track info. The target tab title
     * replaces selectedTabTitle only when the converter reports that it did not convert; otherwise
     * the previous title stays.
     */
    @Override
    public final CTTabListDO convertComponentData(Object object) throws Exception {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (CTTabListDO)iSurgeon.surgeon$dispatch("2", new Object[]{this, object});
        }
        TabListConverter converter = new TabListConverter();
        CTTabListDO cTTabListDO = converter.convert(object);
        this.trackInfo = converter.getTrackInfo();
        String value = converter.getTargetTabTitle();
        if (!converter.isConverted()) {
            this.selectedTabTitle = value;
        }
        return cTTabListDO;
    }

    /**
     * Passes the hot words and track info to the search view, together with this component's
     * fragment name.
     */
    public static void updateHotWords(CategoryTabComponent categoryTabComponent, JSONArray jSONArray, JSONObject jSONObject) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            iSurgeon.surgeon$dispatch("9", new Object[]{categoryTabComponent, jSONArray, jSONObject});
            return;
        }
        categoryTabComponent.searchView.setHotWords(jSONArray, jSONObject, categoryTabComponent.tabFragmentName);
    }

    /**
     * Selects tab n in the bar and then records it as the remembered position directly through
     * onTabSelected2.
     */
    public static void selectTabAndLoad(CategoryTabComponent categoryTabComponent, int n) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{categoryTabComponent, n});
            return;
        }
        categoryTabComponent.mTabLayout.selectTab(n);
        categoryTabComponent.onTabSelected2(n);
    }

    /**
     * Holds the wrapper, image and text views of one popup grid cell, looked up once in initViews.
     */
    public static class PopWindowViewHolder
            extends AliRecyclerAdapter.AliViewHolder {
        private static transient ISurgeon $surgeonFlag;
        public LinearLayout itemWrapper;
        public AlibabaImageView itemImage;
        public TextView itemText;

        public PopWindowViewHolder(View view2) {
            super(view2);
        }

        @Override
        public final void initViews(View view2) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                iSurgeon.surgeon$dispatch("1", new Object[]{this, view2});
                return;
            }

            this.itemWrapper = (LinearLayout)view2.findViewById(R.id.pop_list_item_wrapper);
            this.itemImage = (AlibabaImageView)view2.findViewById(R.id.pop_list_item_img);
            this.itemText = (TextView)view2.findViewById(R.id.pop_list_item_text);
        }

    }

}
