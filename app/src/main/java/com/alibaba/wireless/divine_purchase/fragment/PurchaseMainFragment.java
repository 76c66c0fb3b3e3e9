/*
 * Hosts the cart screen, a pager of two or three cart tabs (main, tao, and ding when CartConfig
 * enables it) under a shared header and footer. Header buttons and the check-all box post events
 * on the default EventBus, and this fragment receives its own fold, edit, check-all and validate
 * events back on the main thread. It stores fold and edit state in static per-tab arrays and
 * redraws the header and footer. Footer totals are recomputed from the tab's PurchaseDataManager
 * in validatePurchaseInfo, while page changes, later resumes and unhiding go through
 * handleDataRequest. onCreate must run before onCreateView, because isShowDingTab sizes the
 * adapter and eventBus must exist before initViews posts on it.
 */
package com.alibaba.wireless.divine_purchase.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.CommonPreferences;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.atmosphere.AliAtmosphereManager;
import com.alibaba.wireless.atmosphere.HeaderConfig;
import com.alibaba.wireless.common.StatusBarUtil;
import com.alibaba.wireless.container.ut.BaseNativeFragment;
import com.alibaba.wireless.divine_purchase.activity.PurchaseMainActivity;
import com.alibaba.wireless.divine_purchase.common.PhygeaPath;
import com.alibaba.wireless.divine_purchase.common.manager.PurchaseDataManager;
import com.alibaba.wireless.divine_purchase.common.util.CheckBoxUtil;
import com.alibaba.wireless.divine_purchase.event.BackPressedListener;
import com.alibaba.wireless.divine_purchase.event.PCheckAllEvent;
import com.alibaba.wireless.divine_purchase.event.PCollectEvent;
import com.alibaba.wireless.divine_purchase.event.PEditStateEvent;
import com.alibaba.wireless.divine_purchase.event.PFoldStateEvent;
import com.alibaba.wireless.divine_purchase.event.PRemoveEvent;
import com.alibaba.wireless.divine_purchase.event.PScrollToTopEvent;
import com.alibaba.wireless.divine_purchase.event.PValidatePurchaseInfoEvent;
import com.alibaba.wireless.divine_purchase.mtop.model.PCompanyModel;
import com.alibaba.wireless.divine_purchase.tab.PurchaseTabLayout;
import com.alibaba.wireless.divine_purchase.tab.TabTextView;
import com.alibaba.wireless.dpl.component.tab.biz.TabView;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.SoftInputUtils;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.widget.pager.LazyViewPager;
import com.alibaba.wireless.widget.view.RedDot;
import com.taobao.tao.log.TLog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import app.backpress.BackPressedEvent;

import cartconfig.CartConfig;

import logging.GlobalFlags;

import purchase.cart.PurchasePagerAdapter;

import elbera.ElbeRaUtil;

import service.ServiceLocator;

import reddot.RedDotEvent;
import wwicon.WWIconResetEvent;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PurchaseMainFragment extends BaseNativeFragment implements View.OnClickListener, PhygeaPath, AliAtmosphereManager.OnAtmosphereChangeListener {

    /**
     * Used only when topBackground is not a color string, to load the header background as an
     * image.
     */
    private ImageService imageService = ServiceLocator.get(ImageService.class);
    private EventBus eventBus;
    /**
     * Copy of editStateArray for the position last passed to handleEditState. validatePurchaseInfo
     * reads this field rather than the array for the tab it validates.
     */
    private boolean editState;
    private boolean mWWAtTop; // ww入口是否显示在顶部

    //页面风格，默认主色调为灰色，导航栏颜色为白色
    private boolean isDark = false;
    private int textColor;//tab正常的文字颜色
    private int selectedTextColor;//选中的tab的文字颜色
    /**
     * Holds either a color string starting with "#" or an image reference, and initTheme chooses
     * between the two by that leading character.
     */
    private String topBackground; //导航栏背景颜色
    private int btnColorNotSelected;//导航栏文字颜色，是浅色时为黑色
    private int btnColorSelected;//导航栏文字选中时颜色
    private int lineColor;//选中的tab线条颜色
    private int wwIcon;
    /**
     * Makes the first onResume after creation a no-op. Every later resume reloads the current page
     * unless the fragment is hidden.
     */
    private boolean ignoreFirstOnResume = true;
    /**
     * Read from CartConfig in onCreate. It sets the adapter to 3 or 2 pages and decides whether
     * dingPurchaseDataManager is created; when false, that manager stays null.
     */
    private boolean isShowDingTab = false;
    /**
     * These values are pager positions and also indexes into foldStateArray and editStateArray.
     */
    public static final int TAB_MAIN = 0;
    public static final int TAB_TAO = 1;
    public static final int TAB_DING = 2;

    //TILE，toolbar等
    private ImageView btnReturn;
    private AlibabaImageView headerBackground;
    private LazyViewPager mViewPager;
    private PurchasePagerAdapter mPurchasePagerAdapter;
    private TextView btnFold;
    private View purchaseBtnDivider;
    private TextView selectedNum;//购物车编辑删除模式下的已选择数量
    private TextView btnEdit;
    private TextView checkboxTotal;
    private Button btnSubmit;
    private Button btnFavorite;
    private Button btnRemove;
    private AliAtmosphereManager atmosphereManager;

    private PurchaseTabLayout mTabLayout;
    private TabView tab0;
    private TabView tab1;
    private TabView tab2;

    private ViewGroup mWWLayout;
    private ImageView mWWIcon;
    private RedDot mRedDot;

    //结算信息
    private LinearLayout calculateInfoArea; //结算待选状态
    private TextView footerNotifyInfo; //有%d种货品因不符合下单要求，未被勾选

    private TextView checkedTotalPrice; //选中所有商品的总价格
    private TextView checkedTotalQuantity; //选中商品的总数量
    private LinearLayout purchaseLlFooter;

    /**
     * One manager per tab: getInstance() for main, getInstance(1) for tao and getInstance(2) for
     * ding, all obtained in initViews.
     */
    private PurchaseDataManager purchaseDataManager;
    private PurchaseDataManager taoPurchaseDataManager;
    private PurchaseDataManager dingPurchaseDataManager;

    public final static String TAG = PurchaseMainFragment.class.getSimpleName();

    public static final String COUPON_CLICK_SP_KEY = "purchase_click_coupon_ts";
    /**
     * Written only by checkClickCoupon when a timestamp is stored. Being static, it otherwise
     * keeps whatever value an earlier instance left.
     */
    public static boolean hasClickCouponToday = false; //今天是否点击过推荐优惠券浮层
    public static boolean NEED_RECOMMEND = true; //在后续操作中，是否需要推荐优惠券

    /**
     * Static, so every instance shares these arrays and they survive fragment recreation. They are
     * cleared only in onDestroy when the host is the home activity, and are indexed by TAB_MAIN,
     * TAB_TAO and TAB_DING.
     */
    public static boolean[] foldStateArray = new boolean[3]; // 每个购物车tab的折叠/展开状态
    public static boolean[] editStateArray = new boolean[3]; // 每个购物车tab的编辑/完成状态

    /**
     * Set through setScene before the view is created and read once by initScene to choose the
     * first page.
     */
    private String scene;

    public static PurchaseMainFragment newInstance() {
        return new PurchaseMainFragment();
    }

    /**
     * 检查当天是否点击过优惠券。
     */
    private void checkClickCoupon() {
        // A missing key reads as 0, which leaves hasClickCouponToday unchanged.
        long timestamp = CommonPreferences.getInstance(getContext()).getLong(COUPON_CLICK_SP_KEY, 0);
        if (timestamp > 0) {
            Date newDate = new Date(System.currentTimeMillis());
            // Comparing the MEDIUM date strings in the default locale and time zone tests for the
            // same calendar day. A click at 09:00 checked at 23:59 the same day gives true;
            // checked at 00:01 the next day it gives false.
            hasClickCouponToday = DateFormat.getDateInstance(DateFormat.MEDIUM).format(newDate).equals(DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(timestamp)));
        }
    }

    final void doDataRefresh() {
        // The ding page is never refreshed here. Other pages delegate to their page fragment,
        // which the adapter may not have created yet, hence the null check.
        if (mViewPager.getCurrentItem() == TAB_DING) {//定制单不在此刷新
            return;
        }
        BasePurchaseItemFragment currentPurchaseItemFragment = (BasePurchaseItemFragment) mPurchasePagerAdapter.getFragment(mViewPager.getCurrentItem());
        if (currentPurchaseItemFragment != null) {
            currentPurchaseItemFragment.doDataRefresh();
        }
    }

    private String getMakeUrl() {
        String url = null;
        // The new page is the default. Only an ab_data value of exactly "old_version" selects the
        // old one; any other value, a missing switch object or a non-JSONObject config keeps the
        // new page.
        boolean isNewCart = true;
        JSON data = SpacexServiceSupport.instance().getData("alibaba_ab_group", "ab_biz");
        if (data != null && data instanceof JSONObject) {
            JSONObject jb = ((JSONObject) data).getJSONObject("alibaba_make2_switch");
            if(GlobalFlags.isDebuggable()) {
                Log.e(TAG,"AB Config:" + jb);
            }
            String abData = null;
            if (jb != null) {
                abData = jb.getString("ab_data");
            }
            if(GlobalFlags.isDebuggable()) {
                android.taobao.zenlarex.jsbridge.b_2.h("AB data:", abData, TAG);
            }
            //ab测，switch_open或空或不限时也使用2.0版
            if (TextUtils.isEmpty(abData)) {
                isNewCart = true;
            } else if ("switch_open".equals(abData)) {
                isNewCart = true;
            } else if ("old_version".equals(abData)) {
                isNewCart = false;
            }
        }
        // The chosen page is returned as the URL extra in handActionSubmit, and the config is read
        // again on every submit.
        if (isNewCart) {
            url = "https://make2.m.marketplace.example/page/placeOrder.html";
        } else {
            url = "http://make.m.marketplace.example/page/placeOrder.html";
        }

        return url;
    }

    /**
     * 根据大气设置主题
     */
    private void getTheme() {
        // Every call first restores the light defaults, so colors from an earlier config do not
        // linger when the new config lacks content.
        Resources res = getResources();

        textColor = res.getColor(R.color.NeutralColor_N1_8);
        selectedTextColor = Color.BLACK;
        topBackground = "#FAFAFA";
        btnColorNotSelected = getResources().getColor(R.color.color_333333);
        btnColorSelected = getResources().getColor(R.color.color_ff7300);
        lineColor = getResources().getColor(R.color.color_tabline_ff4000);
        wwIcon = R.drawable.ww_grey;
        atmosphereManager = AliAtmosphereManager.getInstance();
        HeaderConfig headerConfig = atmosphereManager.getHeaderConfig();
        // With no header config the defaults stay and isDark keeps the value from the previous
        // call.
        if (headerConfig == null) {
            return;
        }

        // isForground selects dark mode. If the content is null, the default colors and background
        // are kept even when isDark is now true.
        isDark = headerConfig.isForground();
        if (headerConfig.getContent() == null) {
            return;
        }
        // In dark mode the tabs, tab line, both button states and the chat icon all turn white,
        // and the background comes from the config.
        if (isDark) {  //深色模式
            wwIcon = R.drawable.purchase_ww_white;
            textColor = Color.WHITE;
            selectedTextColor = Color.WHITE;
            lineColor = getResources().getColor(R.color.color_ffffff);
            btnColorNotSelected = getResources().getColor(R.color.color_ffffff);
            btnColorSelected = getResources().getColor(R.color.color_ffffff);
            topBackground = headerConfig.getContent();
        } else {                      //浅色模式
            textColor = res.getColor(R.color.NeutralColor_N1_8);
            selectedTextColor = Color.BLACK;
            topBackground = headerConfig.getContent();
        }
    }

    /**
     * Writes a static flag, so the change applies to every instance.
     */
    public static void setNeedRecommend(boolean need) {
        NEED_RECOMMEND = need;
    }
    
    public  void setScene(String scene){
        this.scene = scene;
    }

    /**
     * 进货单/分销单Tab各自的全选处理
     */
    private void handleCheckAll(PurchaseDataManager purchaseDataManager) {
        // The single check-all view keeps a separate tag per tab, MAX_VALUE for main and MIN_VALUE
        // for tao. The stored value is the last isAllChecked result written by
        // validateAllCompanyChecked.
        int tag = purchaseDataManager.isMainTab() ? Integer.MAX_VALUE : Integer.MIN_VALUE;
        // A non-zero stored state takes the reset branch, which clears every check, hides the
        // notice, stores 0 and refreshes at once. A zero or absent state starts the asynchronous
        // doCheckAll, which later comes back through CheckAllCalculateListener and
        // CheckAllRefreshRunnable to validateAllCompanyChecked, and that writes the tag again.
        if(checkboxTotal.getTag(tag) != null && Integer.valueOf(checkboxTotal.getTag(tag).toString()) != 0) {
            purchaseDataManager.doResetCheckAll();
            footerNotifyInfo.setVisibility(View.GONE);
            checkboxTotal.setTag(tag, 0);
            CheckBoxUtil.handleCheckState(checkboxTotal, 0);
            doDataRefresh();
        } else {
            purchaseDataManager.doCheckAll(new CheckAllCalculateListener(this, purchaseDataManager));
        }
    }

    /**
     * Header fold and edit state are applied before the adapter check, so the header updates even
     * when the pager has no pages.
     */
    private void handleDataRequest(int position) {
        handleFoldState(position);
        handleEditState(position);

        if (mPurchasePagerAdapter == null || mPurchasePagerAdapter.getCount() <= 0) {
            return;
        }
        // The ding page is handled by a different fragment type, so it needs its own cast and
        // call.
        if (position != TAB_DING) {
            BasePurchaseItemFragment currentPurchaseItemFragment = (BasePurchaseItemFragment) mPurchasePagerAdapter.getFragment(position);
            if (currentPurchaseItemFragment != null) {
                currentPurchaseItemFragment.handleDataRequest();
            }
        } else {//针对定制tab有单独的dataRequest方法
            DingPurchaseItemFragment currentPurchaseItemFragment = (DingPurchaseItemFragment) mPurchasePagerAdapter.getFragment(position);
            if (currentPurchaseItemFragment != null) {
                currentPurchaseItemFragment.handleDataRequest();
            }
        }
    }

    private void handleEditState(int position) {
        // A selected button means edit mode; it shows the finish label in the selected color and
        // registers the back listener.
        btnEdit.setSelected(editStateArray[position]);
        FragmentActivity activity = getActivity();

        if (btnEdit.isSelected()) {
            btnEdit.setText("完成");
            btnEdit.setTextColor(btnColorSelected);
            // While editing, Back leaves edit mode through backPressedListener. Hosts other than
            // PurchaseMainActivity are told through a BackPressedEvent, with true to add the
            // listener and false to remove it.
            if (activity instanceof PurchaseMainActivity) {//通过context判断是否支持back事件
                ((PurchaseMainActivity) activity).pushBackPressedListener(backPressedListener);
            } else {
                EventBus.getDefault().post(new BackPressedEvent(backPressedListener, true));
            }
        } else {
            btnEdit.setText("编辑");
            btnEdit.setTextColor(btnColorNotSelected);
            if (activity instanceof PurchaseMainActivity) {
                ((PurchaseMainActivity) activity).popBackPressedListener(backPressedListener);
            } else {
                EventBus.getDefault().post(new BackPressedEvent(backPressedListener, false));
            }
        }

        // The check-all box is unselected on every edit-state change, so a selection made in edit
        // mode always starts empty.
        if (checkboxTotal.isSelected()) {
            checkboxTotal.setSelected(false);
        }
        CheckBoxUtil.handleCheckStateEdit(checkboxTotal, checkboxTotal.isSelected());

        // Edit mode shows remove and favorite and hides submit. The totals area becomes INVISIBLE
        // rather than GONE, so it keeps its space.
        editState = editStateArray[position];
        btnRemove.setVisibility(editState ? View.VISIBLE : View.GONE);
        btnFavorite.setVisibility(editState ? View.VISIBLE : View.GONE);
        btnSubmit.setVisibility(editState ? View.GONE : View.VISIBLE);
        calculateInfoArea.setVisibility(editState ? View.INVISIBLE : View.VISIBLE);

        // Every position other than TAB_MAIN maps to the tao manager here, TAB_DING included.
        // validatePurchaseInfo then returns early unless that manager's tab is the current page.
        PurchaseDataManager purchaseDataManager = position == TAB_MAIN ? this.purchaseDataManager : taoPurchaseDataManager;
        if(editState) {//显示“已选择%d项”的条件
            footerNotifyInfo.setVisibility(View.GONE);
            selectedNum.setVisibility(View.VISIBLE);
        } else {
            selectedNum.setVisibility(View.GONE);
        }
        validatePurchaseInfo(purchaseDataManager);
    }

    private void handleFoldState(int position) {
        // A selected button means the tab is folded; it then shows the expand label in the
        // selected color.
        btnFold.setSelected(foldStateArray[position]);

        if (btnFold.isSelected()) {
            btnFold.setText("展开");
            btnFold.setTextColor(btnColorSelected);
        } else {
            btnFold.setText("折叠");
            btnFold.setTextColor(btnColorNotSelected);
        }
    }

    //底部提示未被勾选的货品数
    private void handleFooterNotifyInfo(int count) {
        // A count of 0 or less hides the notice.
        if (count > 0) {
            footerNotifyInfo.setVisibility(View.VISIBLE);
            String text = String.format("有%d种货品因不符合下单要求，未被勾选", count);
            SpannableStringBuilder builer = new SpannableStringBuilder(text);
            try {
                // The span runs from index 1 to the first "种", which covers the digits of count.
                // For count 3 the text starts "有3种" and [1,2) colors "3"; for count 12 it colors
                // [1,3). If the bounds fail, the catch keeps the plain text.
                builer.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7300")), 1, text.indexOf("种"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (IndexOutOfBoundsException ex) {
                ex.printStackTrace();
            }
            footerNotifyInfo.setText(builer);
        } else {
            footerNotifyInfo.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化场景
     */
    private int initScene(){
        // "tao" opens page 1, and "order" opens TAB_DING with fold, divider and footer hidden. A
        // null or any other scene opens page 0 with them visible. The views must already be found,
        // because initViews calls this after findViewById.
        int scenefCurrentItem = 0;
        if (!TextUtils.isEmpty(scene) && scene.equals("tao")) {
            //从淘货源进来
            btnFold.setVisibility(View.VISIBLE);
            purchaseBtnDivider.setVisibility(View.VISIBLE);
            purchaseLlFooter.setVisibility(View.VISIBLE);
            scenefCurrentItem = 1;
        }else if(!TextUtils.isEmpty(scene) && scene.equals("order")){
            //从订单进来
            btnFold.setVisibility(View.GONE);
            purchaseBtnDivider.setVisibility(View.GONE);
            purchaseLlFooter.setVisibility(View.GONE);
            scenefCurrentItem = TAB_DING;
        }else{
            //默认
            btnFold.setVisibility(View.VISIBLE);
            purchaseBtnDivider.setVisibility(View.VISIBLE);
            purchaseLlFooter.setVisibility(View.VISIBLE);
            scenefCurrentItem = 0;
        }
        return scenefCurrentItem;
    }

    private void initTheme() {
        // Applies the fields set by getTheme, so getTheme has to run first, as both initViews and
        // onAtmosphereChanged do.
        btnFold.setTextColor(btnColorNotSelected);
        btnEdit.setTextColor(btnColorNotSelected);
        mTabLayout.setSelectedTabIndicatorColor(lineColor);
        mTabLayout.updateTabTextColor(textColor, selectedTextColor);
        mWWIcon.setImageDrawable(getResources().getDrawable(wwIcon));
        // The red dot styling is fixed and does not follow dark or light mode.
        mRedDot.setWhiteBackground();
        mRedDot.setNumSize(11);
        mRedDot.setNumColor(getResources().getColor(R.color.color_f93292));

        // A value starting with "#" is parsed as a color; anything else is loaded as an image. A
        // malformed color such as "#12" falls back to the default #FAFAFA.
        if (topBackground.startsWith("#")) {
            try {
                headerBackground.setBackgroundColor(Color.parseColor(topBackground));
            } catch (IllegalArgumentException e) {
                headerBackground.setBackgroundColor(Color.parseColor("#FAFAFA"));
            }
        } else {
            imageService.bindImage(headerBackground, topBackground);
        }
    }

    private void initViews(View view) {
        // Theme fields are computed before any view exists and applied later in this method by
        // initTheme.
        getTheme();
        TLog.logd("module_jhd", "phase_main_initview", "");

        purchaseDataManager = PurchaseDataManager.getInstance();
        taoPurchaseDataManager = PurchaseDataManager.getInstance(1);
        if(isShowDingTab) {
            dingPurchaseDataManager = PurchaseDataManager.getInstance(2);
        }

        btnReturn = view.findViewById(R.id.purchase_return);
        headerBackground = view.findViewById(R.id.purchase_header_background);
        // PurchaseMainFragment可能在PurchaseMainActivity内，可能直接集成至外部activity
        if (getActivity() instanceof PurchaseMainActivity) {
            btnReturn.setVisibility(View.VISIBLE);
            btnReturn.setOnClickListener(this);
        } else {
            btnReturn.setVisibility(View.GONE);
        }
        
        // The page count must match isShowDingTab, which onCreate sets before this runs.
        mPurchasePagerAdapter = new PurchasePagerAdapter(getChildFragmentManager(), isShowDingTab ? 3 : 2);
        mViewPager = view.findViewById(R.id.purchase_viewpager);
        mTabLayout = (PurchaseTabLayout) view.findViewById(R.id.purchase_tab);
        selectedNum = (TextView) view.findViewById(R.id.purchase_select_num);

        btnFold = (TextView) view.findViewById(R.id.purchase_btn_fold);
        purchaseBtnDivider = (View) view.findViewById(R.id.purchase_btn_divider);
        btnEdit = (TextView) view.findViewById(R.id.purchase_btn_edit);
        btnFold.setOnClickListener(this);
        btnEdit.setOnClickListener(this);

        checkboxTotal = (TextView) view.findViewById(R.id.purchase_total_checkbox);
        checkboxTotal.setOnClickListener(this);

        calculateInfoArea = (LinearLayout) view.findViewById(R.id.purchase_calculate_info);
        footerNotifyInfo = (TextView) view.findViewById(R.id.purchase_notify_info);
        checkedTotalPrice = (TextView) view.findViewById(R.id.purchase_total_checked_price);
        checkedTotalQuantity = (TextView) view.findViewById(R.id.purchase_total_checked_quantity);
        purchaseLlFooter = (LinearLayout) view.findViewById(R.id.purchase_ll_footer);

        btnSubmit = (Button) view.findViewById(R.id.purchase_btn_submit);
        btnFavorite = (Button) view.findViewById(R.id.purchase_btn_favorite);
        btnRemove = (Button) view.findViewById(R.id.purchase_btn_remove);
        btnSubmit.setOnClickListener(this);
        btnFavorite.setOnClickListener(this);
        btnRemove.setOnClickListener(this);

        mWWLayout = (ViewGroup) view.findViewById(R.id.purchase_ww);
        mWWIcon = (ImageView) view.findViewById(R.id.purchase_ww_img);
        mRedDot = (RedDot) view.findViewById(R.id.purchase_ww_red_dot);

        mViewPager.setAdapter(mPurchasePagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);

        //初始化场景
        int scenefCurrentItem = initScene();
        mViewPager.setCurrentItem(scenefCurrentItem);

        // 切换tab时刷新tab状态与数据
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int position) {
                scaleAnimator(position);
                View focusView = getActivity().getCurrentFocus();
                if (focusView != null) {
                    SoftInputUtils.hideSoftInput(focusView);
                }
                handleDataRequest(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // initWWIcon posts on eventBus, so eventBus must already be assigned; onCreateView sets it
        // just before calling initViews.
        initWWIcon(false);
        mWWLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToWW();
            }
        });


        // Applies header state for the first page. handleEditState also runs validatePurchaseInfo,
        // so the footer is filled for the main or tao page.
        handleFoldState(mViewPager.getCurrentItem());
        handleEditState(mViewPager.getCurrentItem());

        /*-----begin--以下代码为解决沉浸式状态栏问题----------*/
        RelativeLayout headerWrapper = (RelativeLayout) view.findViewById(R.id.purchase_header_wrapper);
        View header = (LinearLayout) headerWrapper.findViewById(R.id.purchase_header);
        // With an immersive status bar, both the wrapper height and the header's top margin grow
        // by the bar height. For example, a 100 px wrapper with a 60 px bar becomes 160 px, and
        // the header moves 60 px down below the bar.
        if (StatusBarUtil.isStatusBarEnabled(this.getContext())) {
            int statusBarHeight = DensityUtil2.getStatusBarHeight();
            headerWrapper.getLayoutParams().height += statusBarHeight;
            if (header.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) header.getLayoutParams()).topMargin += statusBarHeight;
            }
            headerWrapper.requestLayout();
        }
        /*------end-----以上代码为解决沉浸式状态栏问题---------*/
        initTheme();

        mTabLayout.getTabView(scenefCurrentItem).setSelected(false);
        mTabLayout.setSelectedTabView(scenefCurrentItem);
        mTabLayout.setBottomLineMargin(40);

        // Later theme changes arrive through onAtmosphereChanged.
        AliAtmosphereManager.getInstance().addListener(this);
    }

    private boolean isHomeActivity() {
        // The host is recognised by its simple class name, so getActivity must be non-null;
        // onDestroy checks this first.
        return "V5HomeActivity".equals(getActivity().getClass().getSimpleName());
    }

    private void resetTabStatus(final PurchaseDataManager purchaseDataManager) {
        // tab2 is only reassigned when the ding tab exists, otherwise it keeps its earlier value.
        tab0 = mTabLayout.getTabView(0);
        tab1 = mTabLayout.getTabView(1);
        if(isShowDingTab) {
            tab2 = mTabLayout.getTabView(2);
        }
        String totalQuantity;
        
        // Only the target tab receives a real count. For the ding target the count is also "-1",
        // and the other tabs always get "-1".
        if(purchaseDataManager.getTargetTab() != TAB_DING ){
            totalQuantity = purchaseDataManager.getSkuTotalQuantity(purchaseDataManager.isMainTab() ? 0 : 1);
        }else{
            totalQuantity = "-1";
        }
        // If either of the first two tab views lacks content nothing changes; the ding tab view is
        // optional.
        if (tab0 == null || tab0.getContentView() == null || tab1 == null || tab1.getContentView() == null) {
            return;
        }
        TabTextView tabText0 = (TabTextView) tab0.getContentView();
        TabTextView tabText1 = (TabTextView) tab1.getContentView();
        TabTextView tabText2 = null;
        if(tab2 != null && tab2.getContentView() != null){
             tabText2 = (TabTextView) tab2.getContentView();
        }
        
        // A main or tao target shows fold, divider and footer, while the ding target hides all
        // three.
        if (purchaseDataManager.getTargetTab() == TAB_MAIN) {
            tabText0.setTextContent("进货单", totalQuantity);
            tabText1.setTextContent("分销单", "-1");
            if(tabText2 != null){
                tabText2.setTextContent("定制单", "-1");
            }
            btnFold.setVisibility(View.VISIBLE);
            purchaseBtnDivider.setVisibility(View.VISIBLE);
            purchaseLlFooter.setVisibility(View.VISIBLE);
        } else if (purchaseDataManager.getTargetTab() == TAB_DING){
            tabText0.setTextContent("进货单", "-1");
            tabText1.setTextContent("分销单", "-1");
            if(tabText2 != null) {
                tabText2.setTextContent("定制单", totalQuantity);
            }
            btnFold.setVisibility(View.GONE);
            purchaseBtnDivider.setVisibility(View.GONE);
            purchaseLlFooter.setVisibility(View.GONE);
        } else {
            tabText0.setTextContent("进货单", "-1");
            tabText1.setTextContent("分销单", totalQuantity);
            if(tabText2 != null) {
                tabText2.setTextContent("定制单", "-1");
            }
            btnFold.setVisibility(View.VISIBLE);
            purchaseBtnDivider.setVisibility(View.VISIBLE);
            purchaseLlFooter.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 切换tab时重置对应tab的状态
     */
    private void scaleAnimator(int position) {
        // Maps the position to its manager. dingPurchaseDataManager is null when the ding tab is
        // disabled.
        PurchaseDataManager purchaseDataManager = position == TAB_MAIN ? this.purchaseDataManager : position == TAB_DING ? this.dingPurchaseDataManager: taoPurchaseDataManager;
        resetTabStatus(purchaseDataManager);
    }

    final void validateAllCompanyChecked(final PurchaseDataManager purchaseDataManager) {
        // A result of 2 shows the notice with the count from getStateB0OrB1C0SkuCount; any other
        // result hides it.
        int info = purchaseDataManager.isAllChecked();
        if (info == 2) {
            handleFooterNotifyInfo(purchaseDataManager.getStateB0OrB1C0SkuCount());
        } else {
            footerNotifyInfo.setVisibility(View.GONE);
        }
        CheckBoxUtil.handleCheckState(checkboxTotal, info);
        // Stores the result under this tab's key, and handleCheckAll later reads it to choose
        // between reset and check-all.
        int tag = purchaseDataManager.isMainTab() ? Integer.MAX_VALUE : Integer.MIN_VALUE;
        checkboxTotal.setTag(tag, info);
    }

    private void validatePurchaseInfo(PurchaseDataManager purchaseDataManager) {
        // The manager resolves to tab 0 or 1, and the method does nothing unless that tab is the
        // page being shown.
        int tab = purchaseDataManager.isMainTab() ? TAB_MAIN : TAB_TAO;
        if(mViewPager.getCurrentItem() != tab || mViewPager.getCurrentItem() == TAB_DING) {//不是当前的进货单/分销单
            return;
        }
        // Totals are computed only after the page's network request has finished and data exists;
        // before that the footer keeps its old values.
        if (!editStateArray[tab]) {//非编辑状态下的计算
            BasePurchaseItemFragment currentPurchaseItemFragment = (BasePurchaseItemFragment) mPurchasePagerAdapter.getFragment(tab);
            if (currentPurchaseItemFragment != null && currentPurchaseItemFragment.isNetRequestFinish() && purchaseDataManager.getData() != null) {
                // Iteration holds the list's monitor, so it cannot overlap other code that locks
                // the same list.
                synchronized (purchaseDataManager.getData()) {
                    long quantity = 0;
                    long count = 0;
                    long totalPrice = 0;
                    for (PCompanyModel company : purchaseDataManager.getData()) {
                        long[] array = company.getCheckedOfferSkuQuantityArray();
                        // A company counts only if both its kind count and item count are
                        // non-zero. Arrays [2,5] with price 1000 and [0,3] give 2 kinds, 5 items
                        // and 1000, because the second company is skipped.
                        if (array[0] == 0 || array[1] == 0) {
                            continue;
                        }
                        quantity += array[0];
                        count += array[1];
                        totalPrice = totalPrice + company.getCheckedTotalPrice();
                    }
                    // Submit is enabled only when at least one kind is checked.
                    btnSubmit.setEnabled(quantity > 0);
                    checkedTotalQuantity.setText("共" + quantity + "种" + count + "件,不含运费");
                    checkedTotalPrice.setText(ElbeRaUtil.formatPrice(totalPrice));
                    validateAllCompanyChecked(purchaseDataManager);
                }
            }
        } else {//编辑状态下的handleEditCheckAll()
            // In edit mode the check-all box follows isAllCheckedEdit instead of the checkout
            // totals.
            checkboxTotal.setSelected(purchaseDataManager.isAllCheckedEdit());
            CheckBoxUtil.handleCheckStateEdit(checkboxTotal, checkboxTotal.isSelected());
        }

        // This reads the editState field set by the last handleEditState call, not editStateArray
        // for this tab.
        if(editState) {//刷新已选择showInfo
            if(selectedNum != null){
                String selectSzie = "(已选择" + purchaseDataManager.getSkuTotalQuantity(tab) + ")";
                selectedNum.setText(selectSzie);
            }
        } else {//选中tab时校正btn的状态
            resetTabStatus(purchaseDataManager);
        }
    }

    private void goToWW() {
        // Logs the chat click, then starts the chat action limited to this app's own package in a
        // new task.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("spm-cnt-source", "custom");
        UTLog.pageButtonClickExt("index_ww", map);
        Intent intent = new Intent();
        intent.setAction("android.alibaba.action.WXMainActivity");
        intent.setPackage(getContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentPackageAdapter.startActivity(getContext(), intent);
    }

    public void handActionSubmit(String jsonSubmitInfo) {
        // An empty or null payload shows a toast and starts nothing. Otherwise the payload is sent
        // as PARAMS along with the order page URL to an action limited to this app's package.
        if (!TextUtils.isEmpty(jsonSubmitInfo)) {
			TLog.logd("module_jhd", "phase_submit", "submitInfo: " + jsonSubmitInfo);
            Intent intent = new Intent("com.alibaba.wirless.action.zenlarex");
            intent.setPackage(AppUtil.getApplication().getPackageName());
            intent.putExtra("URL", getMakeUrl());
            intent.putExtra("PARAMS", jsonSubmitInfo);
            IntentPackageAdapter.startActivity(getActivity(), intent);
        } else {
            ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "结算信息不能为空！", false);
        }
    }

    public boolean handleSubmitAble(List<PCompanyModel> submitAbleCompaniesList) {
        // When the cart is hidden or not resumed, the method returns false without a toast.
        if (isHidden() || !isResumed()) { //如果购物车页面处于不可见状态，直接返回。
            return false;
        }
        // At most 12 sellers are allowed: 12 passes, while 13 shows a toast and returns false.
        if (submitAbleCompaniesList.size() > 12) {
            ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "目前只允许对最多12个卖家的货品下单，请重新选择！", false);
            return false;
        }
        for (PCompanyModel model : submitAbleCompaniesList) {
            // The first seller with more than 100 offer kinds stops the submit with a toast; 100
            // is still allowed.
            if (ElbeRaUtil.getOfferKindCount(model) > 100) {
                ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "单笔订单中同一卖家的货品不能超过100种, 请分开下单！", false);
                return false;
            }
        }
        return true;
    }

    public void initWWIcon(boolean wwAtTop) {
        // A RedDotEvent carries the red dot view when the entry is at the top and null otherwise.
        // Every call in this fragment passes false.
        mWWAtTop = wwAtTop;
        mWWLayout.setVisibility(mWWAtTop ? View.VISIBLE : View.GONE);
        eventBus.post(new RedDotEvent(mWWAtTop ? mRedDot : null));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Ends the onCreateInitTime measurement begun in onCreate.
        AppMonitor.Stat.end("PurchaseOrder", "EnterTime", "onCreateInitTime");
    }

    @Override
    public void onAtmosphereChanged(final HeaderConfig headerConfig) {
        //切到主线程刷新主题
        Handler_.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    getTheme();
                    initTheme();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The current page decides both the event payload and the log label. Position 0 uses the
        // plain labels, and the other positions use the tao labels, except for the edit button,
        // which has ding labels.
        int position = mViewPager.getCurrentItem();
        int id = v.getId();
        if (id == R.id.purchase_return) {
            getActivity().onBackPressed();
        } else if (id == R.id.purchase_total_checkbox) {
            if(editStateArray[position]) {//编辑状态
                UTLog.pageButtonClick(position == 0 ? "n-cartEditAllSelected" : "n-cartEditAllSelected-tao");
            } else {//非编辑状态
                UTLog.pageButtonClick(position == 0 ? "n-cartAllChecked" : "n-cartAllChecked-tao");
            }
            // No state changes here; the event comes back to onEvent(PCheckAllEvent) on the main
            // thread.
            eventBus.post(new PCheckAllEvent(position));
        } else if (id == R.id.purchase_btn_fold) {
            if(foldStateArray[position]) {
                UTLog.pageButtonClick(position == 0 ? "n-cartUnfoldOffer" : "n-cartUnfoldOffer-tao");
            } else {
                UTLog.pageButtonClick(position == 0 ? "n-cartFoldOffer" : "n-cartFoldOffer-tao");
            }
            // The toggled value is posted, and the fold array is updated only when
            // onEvent(PFoldStateEvent) receives it; edit below works the same way.
            eventBus.post(new PFoldStateEvent(position, !foldStateArray[position]));
        } else if (id == R.id.purchase_btn_edit) {
            if(editStateArray[position]) {
                UTLog.pageButtonClick(position == TAB_DING ? "n-cartEditSwithcerFinish-ding": position == 1 ? "n-cartEditSwithcerFinish-tao" : "n-cartEditSwithcerFinish");
            } else {
                UTLog.pageButtonClick(position == TAB_DING ? "n-cartEditSwithcer-ding": position == 1 ? "n-cartEditSwithcer-tao" : "n-cartEditSwithcer");
            }
            eventBus.post(new PEditStateEvent(position, !editStateArray[position]));
        } else if (id == R.id.purchase_btn_remove) {
            UTLog.pageButtonClick(position == 0 ? "n-cartDelete": "n-cartDelete-tao");
            eventBus.post(new PRemoveEvent(position));
        } else if (id == R.id.purchase_btn_favorite) {
            UTLog.pageButtonClick(position == 0 ? "n-cartCollect" : "n-cartCollect-tao");
            PurchaseDataManager purchaseDataManager = position == 0 ? this.purchaseDataManager : taoPurchaseDataManager;
            // More than 20 selected items, for example 21, shows a toast and posts nothing. Any
            // position other than 0 uses the tao manager.
            long quantity = purchaseDataManager.getSkuQuantity(position);
            if(quantity > 20) {//一次收藏20个
                ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "一次只能收藏20条！", false);
            } else {
                eventBus.post(new PCollectEvent(position));
            }
        } else if (id == R.id.purchase_btn_submit) {
            UTLog.pageButtonClick(position == 0 ? "n-cartSubmit": "n-cartSubmit-tao");
            // Position 0 submits from the main manager, and any other position submits from the
            // tao manager.
            if (position == 0) {
                if (handleSubmitAble(purchaseDataManager.getSubmitAbleCompaniesList())) {
                    handActionSubmit(purchaseDataManager.getSubmitInfo());
                }
            } else {
                if (handleSubmitAble(taoPurchaseDataManager.getSubmitAbleCompaniesList())) {
                    handActionSubmit(taoPurchaseDataManager.getSubmitInfo());
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        checkClickCoupon();
        // Must be set before onCreateView, because initViews uses it to size the adapter and
        // create the ding manager.
        isShowDingTab = CartConfig.isShowDingTab();
        AppMonitor.Stat.begin("PurchaseOrder", "EnterTime", "totalTime");
        AppMonitor.Stat.begin("PurchaseOrder", "EnterTime", "onCreateInitTime");
        TLog.logd("module_jhd", "phase_oncreate", "process: " + this.getClass().getSimpleName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 购物车再次进入或切换, handleDataRequest()从onHiddenChanged()触发
        TLog.logd("module_jhd", "phase_main_oncreateview", "");
        // Registered here and unregistered in onDestroyView, so the @Subscribe handlers only run
        // while the view exists.
        eventBus = EventBus.getDefault();
        eventBus.register(this);
        View view = inflater.inflate(R.layout.purchase_fragment_main, null);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 购物车页面非首页栏目
        if (getActivity() == null || !isHomeActivity()) {
            return;
        }
        // Clears fold and edit state for all three tabs and destroys each manager that initViews
        // created.
        foldStateArray[0] = foldStateArray[1] = foldStateArray[2] = false;
        editStateArray[0] = editStateArray[1] = editStateArray[2] = false;
        purchaseDataManager.destory();
        taoPurchaseDataManager.destory();
        if(isShowDingTab) {
            dingPurchaseDataManager.destory();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        eventBus.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PFoldStateEvent event) {
        // The event position indexes the static array, so it must be 0 to 2.
        foldStateArray[event.getPosition()] = event.getFoldState();
        handleFoldState(event.getPosition());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Making the fragment visible again reloads the current page.
        if (!hidden) {
            handleDataRequest(mViewPager.getCurrentItem());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume after creation does nothing; later resumes reload the current page
        // unless the fragment is hidden.
        if (ignoreFirstOnResume) {
            ignoreFirstOnResume = false;
            return;
        }
        if (!isHidden()) {
            handleDataRequest(mViewPager.getCurrentItem());
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PEditStateEvent event) {
        // Stores the new edit state and redraws the footer, which also swaps the back listener.
        editStateArray[event.getPosition()] = event.getEditState();
        handleEditState(event.getPosition());
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PValidatePurchaseInfoEvent event) {
        // Position 0 validates the main manager and any other position validates the tao manager.
        validatePurchaseInfo(event.getPosition() == 0 ? purchaseDataManager : taoPurchaseDataManager);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PCheckAllEvent event) { //购物车在非编辑状态时，all checked事件;购物车在编辑状态时，all selected事件
        if (editStateArray[event.getPosition()]) {
            // In edit mode the box toggles locally, and its new state is then applied to every
            // item through setAllEditState on the matching manager.
            checkboxTotal.setSelected(!checkboxTotal.isSelected());

            if (checkboxTotal.isSelected()) {
                if (event.getPosition() == 0) {
                    purchaseDataManager.setAllEditState(true);
                }else{
                    taoPurchaseDataManager.setAllEditState(true);
                }
            } else {
                if (event.getPosition() == 0) {
                    purchaseDataManager.setAllEditState(false);
                }else{
                    taoPurchaseDataManager.setAllEditState(false);
                }
            }
            doDataRefresh();
            CheckBoxUtil.handleCheckStateEdit(checkboxTotal, checkboxTotal.isSelected());
        } else {
            // Outside edit mode the check-all request goes to handleCheckAll with the manager for
            // that position.
            handleCheckAll(event.getPosition() == 0 ? purchaseDataManager : taoPurchaseDataManager);
        }
    }

   
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(WWIconResetEvent event) {
        // A reset event always hides the chat entry again.
        initWWIcon(false);
    }
    
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PScrollToTopEvent event) {
        // Scroll-to-top is ignored on the ding page.
        if(mViewPager.getCurrentItem() == TAB_DING){//定制单不在此处理
            return;
        }
        BasePurchaseItemFragment currentPurchaseItemFragment = (BasePurchaseItemFragment) mPurchasePagerAdapter.getFragment(mViewPager.getCurrentItem());
        if (currentPurchaseItemFragment != null) {
            currentPurchaseItemFragment.scrollToTop();
        }
    }

    @Override
    public String getPageName() {
        return "CartM1688ComPageCart";
    }
    
    /**
     * Back in edit mode simulates a tap on the edit button. onClick posts a PEditStateEvent with
     * the toggled state, and handleEditState then removes this listener.
     */
    private BackPressedListener backPressedListener = new BackPressedListener() {
        @Override
        public void onBackPressed() {
            btnEdit.performClick();
        }
    };
    
}// end of PurchaseMainFragment
