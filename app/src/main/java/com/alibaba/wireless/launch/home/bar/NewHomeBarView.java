/*
 * Implements a bottom tab bar whose tabs are built from data that NewHomeBarViewManager delivers
 * through onDataBack. Each delivery is posted to the UI thread, where updateView builds new tab
 * views, swaps them into the ordered list and the name map, and re-selects a tab. It then may add
 * a special overlay tab over the bar, and it logs exposure events for network data. Tab clicks go
 * to an OnTabClickListener, and scene decision events from EventBus are handed to a TipsScheduler.
 * curTab, the tab collections and the network flag are shared by selection, tracking and overlay
 * code.
 */
package com.alibaba.wireless.launch.home.bar;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.home.home2c.CHomeFlagManager;
import com.alibaba.wireless.home.newb.NewBConfigManager;
import com.alibaba.wireless.launch.home.bar.databean.HomeBarDataBean;
import com.alibaba.wireless.launch.home.bar.databean.HomeBarTabEntity;
import com.alibaba.wireless.launch.home.bar.tab.BaseAlibabaTabView;
import com.alibaba.wireless.launch.home.bar.tab.SpecialTabView;
import com.alibaba.wireless.launch.home.bar.tab.TabViewFactory;
import com.alibaba.wireless.launch.home.widget.HomeBarManager;
import com.alibaba.wireless.notify.NotifyPositionManager;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.widget.view.RedDot;
import com.taobao.tao.log.TLog;

import strategy.SceneDecisionEvent;

import tips.TipsScheduler;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import aitab.AiTabEvent;
import navbar.BarHeightProvider;

public class NewHomeBarView extends HomeBarView implements IHomeBarView , NewHomeBarViewManager.ViewModelCallback, View.OnClickListener {
    /**
     * Used as the initial list capacity and as the minimum tab count startShow needs, since it
     * reads the tab at index 2.
     */
    private static final int BAR_AMOUNT = 5;
    /**
     * Tab views in display order; replaced together with tabViewMap in updateView so both describe
     * the same set of views.
     */
    private ArrayList<BaseAlibabaTabView> tabViews = new ArrayList<>(BAR_AMOUNT);
    /**
     * Same views keyed by getName(); a later tab with a duplicate name overwrites the earlier key
     * but stays in the list.
     */
    private HashMap<String,BaseAlibabaTabView> tabViewMap = new HashMap<>();
    private BaseAlibabaTabView curTab;
    /**
     * Only assigned in setTab, which stores the outgoing curTab here.
     */
    private BaseAlibabaTabView lastTab;
    private OnTabClickListener listener;
    private NewHomeBarViewManager viewModel;
    private final NewHomeBarViewStyleHelper styleHelper = new NewHomeBarViewStyleHelper(this);
    /**
     * True when the last data came from the network; exposure tracking and startShow both do
     * nothing otherwise.
     */
    private boolean isFromNet;
    private HomeBarManager manager;
    private HomeBarDataBean dataBean;

    /**
     * When true, startShow returns early; set through resetSpecialView.
     */
    private boolean showSplash;
    /**
     * Created at most once; while non-null, startShow and resetSpecialView both return
     * immediately.
     */
    SpecialTabView specialTabView;
    private TipsScheduler tipsScheduler;

    // 待恢复的 Tab 的 localType，-1 表示无
    private int pendingRestoreTabLocalType = -1;

    public NewHomeBarView(Context context) {
        this(context, null);
    }

    public NewHomeBarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewHomeBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every constructor chains here, so init runs exactly once per instance.
     */
    public NewHomeBarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * The registration check matters because onAttachedToWindow also registers, and registering
     * the same subscriber twice with EventBus throws.
     */
    private void init() {
        setClipChildren(false);
        setClipToPadding(false);
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        viewModel = new NewHomeBarViewManager();
        viewModel.bindCallback(this);

        tipsScheduler = new TipsScheduler(getContext(),styleHelper);
    }

    @Override
    public void setActivity(Activity activity) {
        super.setActivity(activity);
        // The style helper needs the activity's views, so it can only be bound once an activity is
        // set.
        styleHelper.bindViews(activity);
    }
    /**
     *  接收场景决策事件，交给提示调度器处理
     * */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(SceneDecisionEvent event){
        TLog.loge("NewHomeBarView","onEvent");
        // The event is dropped unless it carries both a scene and a decision config.
        if(event != null && event.getDecisionConfig() != null && event.getScene() != null){
            TLog.loge("NewHomeBarView","onEvent, sceneName:" + event.getScene().getSceneName());
            tipsScheduler.getDispatcher().dispatch(event.getScene(),event.getDecisionConfig());
        }
    }

    @Override
    public void verifyListenerRegister() {
        viewModel.registerLoginListener();
    }

    @Override
    public boolean isBarVisable() {
        return false;
    }

    @Override
    public void resetStyle(int localType) {
    }

    @Override
    public void checkBarStyle(boolean isDoubleColumnMode) {
    }

    @Override
    public void restoreBarStyle() {
    }

    /**
     * Simulates a tap on the "homepage" tab through the click listener when the current tab is
     * "workplatform"; nothing happens without a listener or a "homepage" tab.
     */
    @Override
    public void clearMyali() {
        if("workplatform".equals(curTab.getName())){
            if(listener != null){
                if(tabViewMap.containsKey("homepage")){
                    listener.click(tabViewMap.get("homepage"));
                }
            }
        }
    }

    @Override
    public void traceViewExposeAndClick(boolean isDoubleColumnMode, int tabType) {
    }

    @Override
    public void updateRedDot(RedDot redDot) {
    }

    @Override
    public void setHomeBarManager(HomeBarManager manager){
        this.manager = manager;
    }

    /**
     * Sends one expose event for the whole bar, then one per tab. The same map is reused, so
     * spm-cnt is overwritten before each per-tab event.
     */
    private void exposureTabViewTrack(ArrayList<BaseAlibabaTabView> tabViews,boolean isFromNet){
        if(!isFromNet){
            return;
        }
        if(tabViews != null && tabViews.size() > 0){
            HashMap<String,String> map = new HashMap<>();
            String spmCnt = "a262eq.12498934.tabbar.0";
            map.put("spm-cnt", spmCnt);
            String viewName = getViewName();
            UTLog.viewExpose(viewName,map);
            for(BaseAlibabaTabView item:tabViews){
                String exposeSpmCnt = getTabItemSpmABC(spmCnt);
                if(item != null && item.entity != null){
                    // Example: for a spmCnt "a.b.tabbar.0" in non-C-home mode, getSpmABC gives
                    // "a.b.tabbar", and a tab with spmd "x" is logged as "a.b.tabbar.x".
                    map.put("spm-cnt", exposeSpmCnt +"." + item.entity.getSpmd());
                    String subViewName = getSubViewName(item.entity.getSpmd());
                    UTLog.viewExpose(subViewName,map);
                }
            }
        }
    }

    /**
     * In C-home mode the full value including its last segment is kept; otherwise the last dot
     * segment is stripped.
     */
    private String getTabItemSpmABC(String spmCnt) {
        if(CHomeFlagManager.getInstance().getIsCHome()){
            return spmCnt;
        }
        return getSpmABC(spmCnt);
    }

    /**
     * Checks the new B page first, then C-home, then falls back to the B page; Boolean.TRUE.equals
     * treats a null flag as false.
     */
    private String getSubViewName(String spmD){
        String subViewName;
        Boolean isCHome = CHomeFlagManager.getInstance().getIsCHome();
        if(NewBConfigManager.INSTANCE.useNewBPage()){
            subViewName = "home_newb_page_bottom_" + spmD;
        }else if(Boolean.TRUE.equals(isCHome)){
            subViewName = "home_bottom_bar_expo";
        }else{
            subViewName = "home_b_page_bottom_" + spmD;
        }
        return subViewName;
    }

    private String getViewName(){
        String viewName;
        Boolean isCHome = CHomeFlagManager.getInstance().getIsCHome();
        if(NewBConfigManager.INSTANCE.useNewBPage()){
            viewName = "home_newb_page_bottom_expo";
        }else if(Boolean.TRUE.equals(isCHome)){
            viewName = "home_bottom_bar_expo";
        }else{
            viewName = "home_b_page_bottom_expo";
        }
        return viewName;
    }

    /**
     * Re-binds this view as the view model's callback; nothing happens if no view model exists.
     */
    public void fetchConfig() {
        if (viewModel != null) {
            viewModel.bindCallback(this);
        }
    }

    public static Float getHomeBarHeight(){
        return BarHeightProvider.getHeight();
    }

    @Override
    public int getCurrentBar() {
        // Returns 0 when there is no current tab or it has no tab data.
        if(curTab != null && curTab.getTabData() != null){
            return curTab.getTabData().getTabLocalType();
        }
        return 0;
    }

    /**
     * Maps the local type to a tab name. If the name is unknown, nothing changes. If the name is
     * known but has no tab view, curTab stays as it is, yet the style helper is still told the
     * name. The tab's selected state is not touched here.
     */
    @Override
    public void setTab(final int localtype) {
        final String name = HomeBarTabs.getTabName(localtype);
        if(name != null) {
            BaseAlibabaTabView tempTab = tabViewMap.get(name);
            if(tempTab != null){
                lastTab = curTab;
                curTab = tempTab;
            }
            if(styleHelper != null){
                styleHelper.updateTabName(name);
            }
        }
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDataBack(final HomeBarDataBean data, final boolean isFromNet) {
        // View.post runs the update on the UI thread, since updateView adds and removes child
        // views.
        post(new Runnable() {
            @Override
            public void run() {
                updateView(data,isFromNet);
                if(isFromNet && data.isHasAITab()){
                    EventBus.getDefault().post(new AiTabEvent(data.isHasAITab()));
                }
            }
        });
    }

    /**
     * New tab views are fully built before the old ones are destroyed and the collections are
     * swapped. An exception while building therefore leaves the old tabs in place, because the
     * catch below only logs it.
     */
    private void updateView(HomeBarDataBean dataBean, boolean isFromNet) {
        this.isFromNet = isFromNet;
        // These are recorded before the null check, so a null bean also clears dataBean and stops
        // startShow.
        this.dataBean = dataBean;
        JSON.toJSONString(dataBean);

        if(dataBean == null){
            return;
        }
        try {
            styleHelper.showBar(mActivity, dataBean,isFromNet);

            ArrayList<BaseAlibabaTabView> tempTabViews = new ArrayList<>(BAR_AMOUNT);
            HashMap<String,BaseAlibabaTabView> tempTabViewMap = new HashMap<>();
            ArrayList<HomeBarTabEntity> tabEntities = dataBean.getBottomBarTabList();

            if(tabEntities == null || tabEntities.isEmpty()){
                return;
            }
            // The name is captured before the swap because curTab still points at an old view that
            // is destroyed below.
            String lastTabName = curTab != null? curTab.getName() : null;
            for (int i = 0; i < tabEntities.size(); i++) {
                final HomeBarTabEntity entity = tabEntities.get(i);
                entity.getDesc();

                final BaseAlibabaTabView temp = TabViewFactory.getTabView(mActivity, entity.getTabType());
                temp.setTag(R.id.POP_ANIM_TARGET, "bottombar-"+entity.getTabType());
                temp.init(entity,false,i,dataBean.isNeedExpose(),dataBean.isCache());
                temp.setOnClickListener(this);
                // Each view is registered under the name its init produced from the entity.
                tempTabViewMap.put(temp.getName(),temp);
                tempTabViews.add(i,temp);
            }
            for(BaseAlibabaTabView item:tabViews){
                if(item != null){
                    item.onDestroy();
                }
            }
            tabViewMap.clear();
            tabViewMap.putAll(tempTabViewMap);
            tabViews.clear();
            tabViews.addAll(tempTabViews);
            // One params object is shared by every ordinary tab: zero width with weight 1 makes
            // the tabs split the bar's width equally.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.gravity = Gravity.CENTER_HORIZONTAL;

            this.removeAllViews();

            for (BaseAlibabaTabView item : tabViews) {
                if(item != null){
                    LinearLayout.LayoutParams localLayoutParams;
                    if ("photoSearch".equals(item.entity.getTabType())) {
                        // 拍照搜索 Tab 单独使用带底部边距的布局参数
                        localLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
                        localLayoutParams.bottomMargin = DensityUtil2.dip2px(2.0f);
                        addView(item, localLayoutParams);
                    } else {
                        // Sets the shared params' bottom margin back to 0 for every ordinary tab.
                        params.bottomMargin = DensityUtil2.dip2px(0.0f);
                        this.addView(item, params);
                    }
                    item.getName();
                }
            }

            // 优先按上次选中的 Tab 恢复，其次使用一次性的待恢复 Tab，否则选中第一个
            BaseAlibabaTabView targetTab = null;
            // Example: if "homepage" was selected before and the new data still has it, it stays
            // selected. If it is gone and a pending local type maps to a present tab, that tab is
            // chosen and the pending value is cleared. Otherwise index 0 is chosen. A pending
            // value that cannot be resolved, or is bypassed by the first branch, stays set for the
            // next refresh.
            if (!TextUtils.isEmpty(lastTabName) && tabViewMap.get(lastTabName) != null) {
                //lastTabName有值（代表之前就选定了bar），则按lastTabName恢复
                targetTab = tabViewMap.get(lastTabName);
                curTab = targetTab;
            } else {
                //pendingRestoreTabLocalType有值（代表本次有意图恢复，优先级低于lastTabName恢复）
                if (pendingRestoreTabLocalType >= 0) {
                    String targetName = HomeBarTabs.getTabName(pendingRestoreTabLocalType);
                    if (targetName != null) {
                        targetTab = tabViewMap.get(targetName);
                    }
                }
                if (targetTab != null) {
                    curTab = targetTab;
                    pendingRestoreTabLocalType = -1;
                } else {
                    // With no previous selection and no pending restore, the first tab is chosen;
                    // an empty tab list returns earlier and never reaches this point.
                    curTab = tabViews.get(0);
                }
            }

            // Newly built views start unselected, so the chosen tab is marked here; lastTab is not
            // updated by a refresh.
            if (curTab != null) {
                curTab.setSelect(true);
                startShow();
            }
            exposureTabViewTrack(tabViews,this.isFromNet);
        } catch (Exception e) {
            // Errors are only logged; a failure after removeAllViews can leave the bar empty until
            // the next data arrives.
            TLog.loge("NewHomeBarView", "updateView error: " + e.getMessage() + " " + Arrays.toString(e.getStackTrace()));
        }
    }

    /**
     * 设置下次刷新数据时需要恢复选中的 Tab
     */
    public void setPendingRestoreTab(int tabLocalType) {
        // Used only when no tab matching the previous selection exists in the next data; a
        // negative value means none.
        this.pendingRestoreTabLocalType = tabLocalType;
    }

    @Override
    public void notifyTabOnClick(int tabType){
        final String name = HomeBarTabs.getTabName(tabType);
        if(name != null) {
            BaseAlibabaTabView tempTab = tabViewMap.get(name);
            if(tempTab != null){
                if(!tempTab.isSelect()) {
                    tempTab.setSelect(true);
                    curTab.setSelect(false);
                }
            }
        }
    }

    /**
     * Once the overlay exists this is a no-op. Before that, it records the splash flag and cancels
     * any pending start of the overlay.
     */
    public void resetSpecialView(boolean show) {
        if(specialTabView != null)return;
        showSplash = show;
        Handler_.getHandler().removeCallbacks(runnable);
    }


    @Override
    public void onClick(View v) {
        if(v instanceof BaseAlibabaTabView){
            performClick(((BaseAlibabaTabView)v),true);
        }
    }

    /**
     * With goTo false, or with no listener set, the click has no effect.
     */
    private void performClick(BaseAlibabaTabView tabView, boolean goTo){
        if(listener != null){
            if (goTo) {
                listener.click(tabView);
            }
        }
    }

    /**
     * Starts the overlay; posted with a one-second delay by startShow and removed by
     * resetSpecialView.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            specialTabView.start();
        }
    };

    /**
     * Adds the overlay only when every check passes: network data, no splash, a data bean, no
     * existing overlay, at least five tabs, and a middle tab whose ext info has a
     * "benefitUrgeInfo" key.
     */
    public void startShow() {
        if(!isFromNet) {
            return;
        }
        if(showSplash){
            return;
        }
        if(dataBean == null){
            return;
        }
        if(specialTabView != null){
            return;
        }
        if(tabViews == null || tabViews.size() < BAR_AMOUNT ) return;
        if(tabViews.get(2).entity == null || tabViews.get(2).entity.getExtInfoMap() == null || tabViews.get(2).entity.getExtInfoMap().containsKey("benefitUrgeInfo") == false) return;
        specialTabView = new SpecialTabView(mActivity);
        specialTabView.setTabViews(tabViews);
        // Casting to FrameLayout params means the bar must sit in a FrameLayout; the overlay
        // copies them with bottom gravity so it covers the bar in the parent.
        FrameLayout.LayoutParams desParam = (FrameLayout.LayoutParams) getLayoutParams();
        FrameLayout.LayoutParams childParam = new FrameLayout.LayoutParams(desParam);
        childParam.gravity = Gravity.BOTTOM;
        ((ViewGroup)getParent()).addView(specialTabView,childParam);
        // The overlay is set up as the middle tab, copying its entity and selected state at index
        // 2.
        specialTabView.init(tabViews.get(2).entity,tabViews.get(2).isSelect(),2,dataBean.isNeedExpose(),dataBean.isCache());
        Handler_.getHandler().postDelayed(runnable,1000);
    }



    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    public interface OnTabClickListener{
        void click(BaseAlibabaTabView tataType);
    }

    /**
     * Drops the last dot-separated segment: "a.b.c.d" becomes "a.b.c". Null, empty or dot-free
     * input is returned unchanged.
     */
    public static String getSpmABC(String spm){
        if(spm == null || spm.isEmpty()){
            return spm;
        }
        int index = spm.lastIndexOf('.');
        if(index == -1){
            return spm;
        }
        return spm.substring(0,index);
    }

    @Override
    public void onDestroy() {
        for(BaseAlibabaTabView item:tabViews){
            if(item != null){
                item.onDestroy();
            }
        }
        NotifyPositionManager.getInstance().getPosition(NotifyPositionManager.NotifyType.MYALI).unRegister("HOMEBAR_MENU_MYALI_NOTIFY_KEY");
        if(viewModel != null){
            viewModel.unregisterLoginListener();
        }
        if(styleHelper != null){
            styleHelper.release();
        }
    }

    @Override
    public void onShow() {
        for(BaseAlibabaTabView item:tabViews){
            if(item != null){
                item.onShow();
            }
        }
    }
}
