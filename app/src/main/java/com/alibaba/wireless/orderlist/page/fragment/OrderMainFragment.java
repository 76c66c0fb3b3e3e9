/*
 * Hosts the tabbed cart screen: a view pager of per-purchase-type pages under a tab strip, an edit
 * toggle, a delivery address selector and a floating AI compare entry. In onCreate the shared
 * mIndexPages list is filled from PagesConfigurator; onCreateView and onViewCreated then inflate
 * the layout, register for EventBus and web-container events, and bind the adapter, tabs and AI
 * entry to that same list. The displayed address comes from two sources, a LocationSelectRequest
 * reply and a web page event. The addressUpdateWeight counter decides which of these may overwrite
 * the other. Listeners added in onCreate and onCreateView are removed in onDestroy and
 * onDestroyView respectively.
 */
package com.alibaba.wireless.orderlist.page.fragment;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.service.WVEventService;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ali.alihadeviceevaluator.AliHardware;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.common.NotchUtils;
import com.alibaba.wireless.container.event.AsyncInflatedViewEvent;
import com.alibaba.wireless.container.ut.BaseNativeFragment;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.cyber.renderer.PreProcessManager;
import com.alibaba.wireless.dpl.component.multilayer.HeaderLayout;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaBitmapImageView;
import com.alibaba.wireless.jarvan4.velo.Velo;
import com.alibaba.wireless.orderlist.event.AICompareEvent;
import com.alibaba.wireless.orderlist.event.AddressUpdateEvent;
import com.alibaba.wireless.orderlist.event.ModifyAddressEvent;
import com.alibaba.wireless.orderlist.event.PageEditEvent;
import com.alibaba.wireless.orderlist.event.PageItemChangeEvent;
import com.alibaba.wireless.orderlist.event.ToTopEvent;
import com.alibaba.wireless.orderlist.network.LocationSelectRequest;
import com.alibaba.wireless.orderlist.network.RequestCallback;
import com.alibaba.wireless.orderlist.page.PageInfo;
import com.alibaba.wireless.orderlist.page.PagesConfigurator;
import com.alibaba.wireless.orderlist.page.adapter.OrderPageAdapter;
import com.alibaba.wireless.orderlist.utils.AddressUtils;
import com.alibaba.wireless.orderlist.utils.SPOrderHelper;
import com.alibaba.wireless.orderlist.view.OrderTabLayout;
import com.alibaba.wireless.orderlistV2.model.ShopCartCyberLiveConfig;
import com.alibaba.wireless.orderlistV2.track.NativeExposeHelper;
import com.alibaba.wireless.orderlistV2.ui.fragment.BaseShopCartTabFragment;
import com.alibaba.wireless.orderlistV2.ui.fragment.ShopCartCommonInterface;
import com.alibaba.wireless.orderlistV2.ui.view.ShopCartHeaderView;
import com.alibaba.wireless.orderlistV2.ui.view.ShopCartTabLayout;
import com.alibaba.wireless.orderlistV2.util.ShopCartOptimizeStatisticManager;
import com.alibaba.wireless.popwindow.core.PopPageWindow;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.valve.ParamGroup;
import com.alibaba.wireless.valve.Valve;
import com.alibaba.wireless.widget.pager.LazyViewPager;
import com.alibaba.wireless.widget.title.SpmUtil;
import com.alibaba.wireless.melvitro.entry.EntryFloatView;
import com.alibaba.wireless.melvitro.entry.OrderListEntry;
import com.alibaba.wireless.melvitro.event.AiMoveCloseConfigEvent;
import com.alibaba.wireless.melvitro.view.OrderCloseAreaView;
import com.alibaba.wireless.melvitro.view.OrderOfferComparesView;
import com.taobao.application.common.ApmManager;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import ui.dimen.SystemUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class OrderMainFragment extends BaseNativeFragment implements View.OnClickListener,
        RequestCallback, WVEventListener {
    /**
     * Argument key holding a scene string; getDefaultPage opens the first page whose URL scene
     * equals it, defaulting to "common".
     */
    public static final String ARG_SELECT_PAGE_SCENE = "SELECT_PAGE_SCENE";
    /**
     * Argument key for the host mode; 0 means the cart is shown inside the main page, so the back
     * arrow is hidden.
     */
    public static final String ARG_HOST = "HOST";

    /**
     * Address list page loaded inside the location popup; in the pre environment the click handler
     * prefixes its host with "pre-", and it may get an addressId query parameter appended.
     */
    private static final String CONTENT_URL = "https://air.mall.example/app/ctf-m-page/address-manage/receive-address-list.html?scene=native_cart&isPopup=1&disableManage=1&saveAndUse=1&cornerRadius=12x12x0x0&ytContentColor=ffffff";

    /**
     * Bottom popup shell; the click handler adds the address page URL to it as the encoded
     * contentUrl query parameter.
     */
    private static final String LOCATION_SELECT_PAGE_URL = "https://popups.m.mall.example/index.htm?version=2.0&contentType=h5" +
            "&orientation=fromBottom&showNow=true&windowMaskColor=000000&widthRatio=1&heightRatio=0.85";

    private static final String DEFAULT_SKU_URL = "http://popups.m.mall.example/index.htm?version=2.0&contentType=weex2&orientation=fromBottom&showNow=true&contentUrl=https%3A%2F%2Fair.mall.example%2Fkapp%2Fcbu-kraken%2Fweex2-sku-uni-app%2Fcart%3Fwh_weex%3Dtrue%26weex_mode%3Ddom%26weex_cache_disabled%3Dtrue%26actionType%3DaddCart%26sk%3DaddCart%26wx_opaque%3D0%26__removesafearea__%3D1%26ytContentColor%3D00000000&widthRatio=1&heightRatio=1.0";

    /**
     * Mutable and shared by every instance; the config listener registered in onCreate replaces it
     * with the "modifySkuUrl" value, falling back to DEFAULT_SKU_URL.
     */
    public static String MODIFY_SKU_URL = DEFAULT_SKU_URL;

    /**
     * Bottom bar margin from the "marginBarBottom" argument, rescaled to a 375-unit wide design;
     * the cart load strategies pass it to the page data.
     */
    public static int bottomBarMargin = 0;

    /**
     * Set from the sticky AsyncInflatedViewEvent, so a view posted before this fragment registered
     * is still received.
     */
    private View mAsyncInflatedRootView = null;

    /**
     * Created in onCreate and used for exposure tracking in onResume and when an address is shown.
     */
    private NativeExposeHelper exposeHelper;

    private LazyViewPager vpOrderPager;
    private OrderTabLayout tlPage;
    private TextView tvEditPage;
    private TextView tvLocationSelect;
    private View rootView;
    /**
     * Single list shared with the adapter and filled by PagesConfigurator in onCreate; pager
     * positions index straight into it, so its order must match the adapter's pages.
     */
    private final List<PageInfo> mIndexPages = new ArrayList<>();
    private OrderPageAdapter mOrderPageAdapter;
    /**
     * Page the pager opens on; only set from the scene argument when the cart page cache preload
     * flag is off, otherwise it stays 0.
     */
    private int mSelectedPage = 0;
    private int mHost = 0;

    /**
     * Priority of the shown address: 0 nothing set or cleared, 1 set from a LocationSelectRequest
     * reply, 2 picked in the address web page. A reply is ignored once the value is 2, so a user's
     * pick survives later refreshes until an AddressUpdateEvent of type "clear" resets it to 0.
     */
    private final AtomicInteger addressUpdateWeight = new AtomicInteger(0);

    /**
     * Accumulated tab strip translation, kept between 0 and minus the tab height by
     * scrollTabHeader.
     */
    private float dy = 0f;

    /**
     * Set by the AI entry's show callback; onTap compare events are ignored while it is false.
     */
    private boolean showAiComponent;

    private RelativeLayout imgCloseView;
    private OrderOfferComparesView compareView;
    private RelativeLayout relCompareRoot;
    private AlibabaBitmapImageView floatFirstGuidtBg;
    private OrderCloseAreaView aiOrderCloseArea;
    private OrderListEntry aiEntry;
    private static String aiCloseUrl = "https://gw.cdn.example/imgextra/i1/O1CN0176AOja1uJq4KJGPtE_!!6000000006017-2-tps-88-88.png";

    private static String floatGuideUrl = "https://gw.cdn.example/imgextra/i3/O1CN01mINP491y6Kp8rnTDq_!!6000000006529-2-tps-550-96.png";

    static {
        // Runs once at class load, registering two experiment parameter groups with Valve before
        // any instance exists.
        Valve.put(new ParamGroup("AB_", "202408201126_1560"));
        Valve.put(new ParamGroup("AB_", "202409181522_278"));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        final Context context2 = context;
        // Defers loading page info until the main looper is idle; returning false removes the idle
        // handler after this single run.
        Looper.myQueue().addIdleHandler(() -> {
            PagesConfigurator.getInstance().loadPagesInfo(context2);
            return false;
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only showing is handled; hiding does nothing here.
        if (!hidden) {
            if (this.mOrderPageAdapter != null && this.vpOrderPager != null && mOrderPageAdapter.getCount() > 0) {
                // Child fragments in the pager do not get the parent's hidden change on their own,
                // so it is forwarded to the current page only.
                Fragment currentFragment = mOrderPageAdapter.getFragment(vpOrderPager.getCurrentItem());
                if (currentFragment != null) {
                    currentFragment.onHiddenChanged(hidden);
                }
            }
            if (aiEntry != null && getView() instanceof RelativeLayout) {
                aiEntry.prepareRootView((RelativeLayout) getView());
            }
            // The location lookup starts from a pool thread; getLocation requests only when no
            // address id is stored yet.
            AliThreadPool.runNow(new Runnable() {
                @Override
                public void run() {
                    getLocation();
                }
            });
        }
    }

    private void getLocation() {
        // A stored address id means the selection is already known, so no request is made; a null
        // context also skips it.
        if (getContext() != null && TextUtils.isEmpty(AddressUtils.INSTANCE.getAddressId(getContext()))) {
            new LocationSelectRequest().request(OrderMainFragment.this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records creation time and starts page listening for cart optimization statistics before
        // anything else loads.
        ShopCartOptimizeStatisticManager.INSTANCE.onMainFragmentCreate(System.currentTimeMillis());
        ShopCartOptimizeStatisticManager.INSTANCE.initPageListener();
        if (getArguments() != null) {
            mHost = getArguments().getInt(ARG_HOST, 0);
            // Rescales the pixel margin to a 375-unit wide design: e.g. 60 px on a screen whose
            // short side is 1080 px gives 60 × 375 / 1080 = 20.8, truncated to 20.
            bottomBarMargin = (int) (getArguments().getInt("marginBarBottom", 0) * 375.0f / SystemUtil.getMinScreenPixels(AppUtil.getApplication()));
        }

        Long start = System.currentTimeMillis();
        // Fills mIndexPages synchronously; the elapsed time and device level are reported below as
        // a "loadPageInfo" custom event.
        PagesConfigurator.getInstance().loadPageInfo(mHost, mIndexPages);
        Long costTime = System.currentTimeMillis() - start;
        Map<String, String> usertrack = new HashMap<>();
        usertrack.put("loadPageInfoCostTime", costTime.toString());
        usertrack.put("deviceLevel", String.valueOf(getPhoneLevel()));
        DataTrack.getInstance().customEvent("cartPage", "loadPageInfo", usertrack);
        // When the cart page cache preload flag is off, the start page is chosen here and its
        // purchase type's cache is preloaded asynchronously. The size check skips preloading if
        // the chosen index is past the list end.
        if (!Velo.INSTANCE.getEnablePreloadCartPageCache()) {
            mSelectedPage = getDefaultPage();
            if (mIndexPages.size() > mSelectedPage) {
                PageInfo selectedPageInfo = mIndexPages.get(mSelectedPage);
                PreProcessManager.preloadCacheAsync(
                        selectedPageInfo.getPurchaseType(),
                        "pegasus_3490892",
                        new ArrayList<>(),
                        ShopCartCyberLiveConfig.Companion.getAbilityList(),
                        null
                );
            }
        }

        OrangeConfig.getInstance().registerListener(new String[]{"tab4_orderlist_configs"}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String namespace, Map<String, String> extraParam) {
                // Any other namespace resets the URL to the default.
                if ("tab4_orderlist_configs".equals(namespace)) {
                    MODIFY_SKU_URL = OrangeConfig.getInstance().getConfig(namespace, "modifySkuUrl", DEFAULT_SKU_URL);
                } else {
                    MODIFY_SKU_URL = DEFAULT_SKU_URL;
                }
            }
        }, true);

        // Created last in onCreate; onResume and updateLocationInfo use it, so it must exist
        // before the fragment resumes.
        exposeHelper = new NativeExposeHelper();

    }

    /**
     * Reads the cached device level from APM preferences; -1 means none was stored.
     */
    private int getPhoneLevel() {
        int r = -1;
        r = ApmManager.getAppPreferences().getInt("deviceLevel", -1);
        if (r == -1) {
            AliHardware.getDeviceLevel();
        }
        return r;
    }

    @Override
    public void onResume() {
        // Unlike onHiddenChanged, every resume requests the location, even when an address id is
        // already stored.
        super.onResume();
        if (getContext() != null) {
            new LocationSelectRequest().request(OrderMainFragment.this);
        }
        exposeHelper.exposeComponent("a262eq.8239384.edit.0", null, null);
    }

    /**
     * Returns the index of the first page whose URL scene matches the scene argument. With no
     * arguments or no match the result is 0, e.g. scene "common" with no "common" page opens the
     * first tab.
     */
    private int getDefaultPage() {
        if (getArguments() != null) {
            String scene = getArguments().getString(ARG_SELECT_PAGE_SCENE, "common");
            for (PageInfo pageInfo : mIndexPages) {
                if (scene.equals(pageInfo.getUrlScene())) {
                    return mIndexPages.indexOf(pageInfo);
                }
            }
        }
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_order_main_v2, container, false);
        // Layout heights are patched before returning, so the view is measured with notch padding
        // from the first pass.
        initStatus(rootView);

        // Both registrations are undone in onDestroyView; this is where the address, page and AI
        // events below start arriving.
        EventBus.getDefault().register(this);
        WVEventService.getInstance().addEventListener(this, WVEventService.WV_FORWARD_EVENT);

        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onPageItemChange(PageItemChangeEvent event) {
        // Only the first page with the event's purchase type gets the new count; the tab strip
        // then refreshes to show it.
        for (PageInfo pageInfo : mIndexPages) {
            if (event.purchaseType.equals(pageInfo.getPurchaseType())) {
                pageInfo.setCount(event.count);
                break;
            }

        }
        if (tlPage != null) {
            tlPage.refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(AddressUpdateEvent event) {
        // Only "clear" resets the priority, letting the next request reply overwrite the address
        // again; other update types are ignored here.
        if ("clear".equals(event.updateEventType)) {
            addressUpdateWeight.set(0);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onEvent(AsyncInflatedViewEvent event) {
        mAsyncInflatedRootView = event.getView();
    }

    @Override
    public void onDestroyView() {
        // Unregisters the listeners added in onCreateView so a destroyed view gets no more events.
        EventBus.getDefault().unregister(this);
        WVEventService.getInstance().removeEventListener(this);
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        OrangeConfig.getInstance().unregisterListener(new String[]{"tab4_orderlist_configs"});

    }

    private void initStatus(View rootView) {
        ViewGroup headView = rootView.findViewById(R.id.vg_head_wrap);
        // On notched screens the header and banner grow by the status bar height and every other
        // header child is pushed down by it. The cast assumes those children use FrameLayout
        // params.
        if (NotchUtils.hasNotch(getContext())) {
            int statusBarHeight = DisplayUtil.getStatusBarHeight();
            ViewGroup.LayoutParams layoutParams = headView.getLayoutParams();
            layoutParams.height += statusBarHeight;
            View viewById = rootView.findViewById(R.id.iv_bg_banner);
            viewById.getLayoutParams().height += statusBarHeight;

            for (int i = 0; i < headView.getChildCount(); i++) {
                View view = headView.getChildAt(i);
                if (view.getId() != R.id.iv_bg_banner) {
                    FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) view.getLayoutParams();
                    layoutParams1.topMargin += statusBarHeight;
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        if (view == null) {
            return;
        }
        if (view.findViewById(R.id.vg_head_container) != null) {
            // An empty listener makes the header clickable, so taps on it are consumed instead of
            // reaching views beneath.
            view.findViewById(R.id.vg_head_container).setOnClickListener(v -> {
            });
        }
        vpOrderPager = (LazyViewPager) view.findViewById(R.id.vp_order_pager);
        tlPage = (OrderTabLayout) view.findViewById(R.id.tl_page);
        tvEditPage = view.findViewById(R.id.tv_edit_page);

        imgCloseView = view.findViewById(R.id.img_close_view);
        compareView = view.findViewById(R.id.offer_compare_view);
        relCompareRoot = view.findViewById(R.id.rel_compare_root);
        floatFirstGuidtBg = view.findViewById(R.id.float_first_guidt_bg);

        aiOrderCloseArea = view.findViewById(R.id.order_list_close_ai);
        imgCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relCompareRoot.setVisibility(View.GONE);
                compareView.clolePop();
            }
        });
        floatFirstGuidtBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatFirstGuidtBg.setVisibility(View.GONE);
            }
        });
        // The location text and arrow share one click handler that opens the address popup.
        tvLocationSelect = view.findViewById(R.id.tv_location_select);
        ImageView ivLocationSelect = view.findViewById(R.id.iv_to_select_location);
        View ivLocationIcon = view.findViewById(R.id.iv_location_select);

        ivLocationIcon.setVisibility(View.VISIBLE);
        tvLocationSelect.setVisibility(View.VISIBLE);
        ivLocationSelect.setVisibility(View.VISIBLE);
        tvLocationSelect.setOnClickListener(this);
        ivLocationSelect.setOnClickListener(this);
        View ivBack = view.findViewById(R.id.iv_back);
        ivBack.setVisibility(inMainPage(mHost) ? View.GONE : View.VISIBLE);
        ivBack.setOnClickListener(this);
        tvEditPage.setOnClickListener(this);
        // The adapter receives the same mIndexPages list, so page positions and PageInfo indices
        // stay aligned.
        mOrderPageAdapter = new OrderPageAdapter(getContext(), getChildFragmentManager(), mIndexPages);
        vpOrderPager.setAdapter(mOrderPageAdapter);
        // Tabs are bound after the adapter is set so they can read its pages.
        tlPage.setupWithViewPager(vpOrderPager);
        if (tlPage instanceof ShopCartTabLayout) {
            ShopCartTabLayout layout = (ShopCartTabLayout) tlPage;
            layout.setCustomerView();
        }
        // Keeps every page alive, so switching tabs never recreates a page fragment.
        vpOrderPager.setOffscreenPageLimit(mOrderPageAdapter.getCount());
        vpOrderPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // On each selection the edit label and color follow the new page's own edit state,
                // the adapter learns the selected index, and a ToTopEvent is posted.
                tabClick(position);
                PageInfo page = mIndexPages.get(vpOrderPager.getCurrentItem());
                tvEditPage.setText(page.isInEdit() ? "完成" : "编辑");
                tvEditPage.setTextColor(Color.parseColor(page.isInEdit() ? "#ff4000" : "#99000000"));
                mOrderPageAdapter.setSelectedIndex(position);
                tlPage.refresh();
                EventBus.getDefault().post(new ToTopEvent());

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Runs after the listener is attached, so a nonzero start page also goes through
        // onPageSelected.
        vpOrderPager.setCurrentItem(mSelectedPage);
        // Needs the root view, which getView returns only after onCreateView, so this stays in
        // onViewCreated.
        setUpAIManager();
    }

    private void tabClick(int pageIndex) {
        // Builds the click spm from the now-current page: segment 2 becomes "tab_switch" and
        // segment 3 the purchase type. With no matching fragment both start from empty strings.
        ShopCartCommonInterface shopCartTabFragment = getCurrentVisibleFrag();
        String oldSpm = "";
        String purchaseType = "";
        PageInfo pageInfo = null;

        if (shopCartTabFragment != null) {
            pageInfo = shopCartTabFragment.getPageInfo();
            oldSpm = shopCartTabFragment.getPageSpm();
        }

        if (pageInfo != null) {
            purchaseType = pageInfo.getPurchaseType();
        }

        String spm = SpmUtil.updateSpmAny(oldSpm, "tab_switch", 2);
        spm = SpmUtil.updateSpmAny(spm, purchaseType, 3);

        Map<String, String> usertrack = new HashMap<>();
        usertrack.put("spm-cnt", spm);
        DataTrack.getInstance().viewClick("", "", usertrack);
    }

    private void setUpAIManager() {
        // The show callback records whether compare taps are allowed and may show the first-use
        // guide; the move callback lets the close area track the dragged float view.
        aiEntry = new OrderListEntry(this.getContext(), compareView,
                new OrderListEntry.OnAIShowListener() {
                    @Override
                    public void onAIShow(Boolean requestState) {
                        showAiComponent = requestState;
                        setFirstUseAi();
                    }
                }, new OrderListEntry.OnAIMoveListener() {
            @Override
            public void onAIMove(float distance, String path, EntryFloatView aiThumbView) {
                if (aiOrderCloseArea != null) {
                    aiOrderCloseArea.setOrderListAiMoveLocation(distance, path, aiThumbView, getView(), aiEntry);
                }
            }
        });
        // The entry is attached only when the root view is a RelativeLayout; onHiddenChanged
        // re-attaches it the same way.
        if (getView() instanceof RelativeLayout) {
            aiEntry.prepareRootView((RelativeLayout) getView());
        }
    }


    private void updateLocationInfo(String updateType, String text) {
        // "blank" shows the no-address text, "default" and an empty "normal" show the default
        // text, and a non-empty "normal" shows the text and logs an exposure. Unknown types leave
        // the label unchanged.
        switch (updateType) {
            case "blank":
                tvLocationSelect.setText(R.string.blank_address_text);
                break;
            case "normal":
                if (TextUtils.isEmpty(text)) {
                    tvLocationSelect.setText(R.string.default_address_text);
                    break;
                }
                exposeHelper.exposeComponent("a262eq.8239384.adress.0", null, null);
                tvLocationSelect.setText(text);
                break;
            case "default":
                tvLocationSelect.setText(R.string.default_address_text);
                break;
            default:
                break;
        }
    }


    /**
     * Keeps the stored address id in step and tells listeners how to react through
     * ModifyAddressEvent. The same id gives "Nothing"; a new id is stored first, then "Render" is
     * posted if none was stored before, otherwise "Async". An empty id or null context does
     * nothing.
     */
    private void syncLocationInfoToServer(String locationId) {
        if (getContext() != null && !TextUtils.isEmpty(locationId)) {
            String currentAddressId = AddressUtils.INSTANCE.getAddressId(getContext());
            if (locationId.equals(currentAddressId)) {
                EventBus.getDefault().post(new ModifyAddressEvent(locationId, "Nothing"));
                return;
            } else {
                AddressUtils.INSTANCE.updateAddressId(getContext(), locationId);
            }
            if (TextUtils.isEmpty(currentAddressId)) {
                EventBus.getDefault().post(new ModifyAddressEvent(locationId, "Render"));
            } else {
                EventBus.getDefault().post(new ModifyAddressEvent(locationId, "Async"));
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Back finishes the hosting activity; this arrow is only visible when not in the main
        // page.
        if (v.getId() == R.id.iv_back) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (v.getId() == R.id.tv_edit_page) {
            ShopCartCommonInterface shopCartTabFragment = getCurrentVisibleFrag();

            String oldSpm = "";
            if (shopCartTabFragment != null) {
                oldSpm = shopCartTabFragment.getPageSpm();
            }
            String spm = SpmUtil.updateSpmAny(oldSpm, "edit", 2);
            Map<String, String> usertrack = new HashMap<>();
            usertrack.put("spm-cnt", spm);

            // The tracking name is chosen from the state before the toggle, so entering edit logs
            // "cart_edit" and leaving logs "cart_edit_finish".
            PageInfo page = mIndexPages.get(vpOrderPager.getCurrentItem());
            DataTrack.getInstance().viewClick("",
                    page.isInEdit() ? "cart_edit_finish" : "cart_edit", usertrack);
            page.reverseEdit();
            tvEditPage.setText(page.isInEdit() ? "完成" : "编辑");
            tvEditPage.setTextColor(Color.parseColor(page.isInEdit() ? "#ff4000" : "#99000000"));
            //同步state状态
            EventBus.getDefault().post(new PageEditEvent(page));
        } else if (v.getId() == R.id.tv_location_select || v.getId() == R.id.iv_to_select_location) {
            String contentUrl = CONTENT_URL;
            //pre环境替换
            int enc = AliConfig.getENV_KEY();
            if (enc == 1) {
                contentUrl = contentUrl.replace("://", "://pre-");
            }
            if (getContext() != null) {
                // Only once an address has been set (priority 1 or 2) is the current id passed to
                // the page and the address click tracked.
                if (addressUpdateWeight.get() >= 1) {
                    String locationId = AddressUtils.INSTANCE.getAddressId(getContext());
                    if (!TextUtils.isEmpty(locationId)) {
                        Uri.Builder uriBuilder = Uri.parse(contentUrl).buildUpon();
                        uriBuilder.appendQueryParameter("addressId", locationId);
                        contentUrl = uriBuilder.toString();
                    }
                    ShopCartCommonInterface shopCartTabFragment = getCurrentVisibleFrag();

                    String oldSpm = "";
                    if (shopCartTabFragment != null) {
                        oldSpm = shopCartTabFragment.getPageSpm();
                    }

                    String spmCnt = SpmUtil.updateSpmAny(oldSpm, "address", 2);
                    String isAddressEmpty = Boolean.toString(TextUtils.isEmpty(locationId));
                    String clickData = "if_address@" + isAddressEmpty + "^";

                    Map<String, String> usertrack = new HashMap<>();
                    usertrack.put("spm-cnt", spmCnt);
                    usertrack.put("click_data", clickData);
                    DataTrack.getInstance().viewClick("", "", usertrack);
                }

            }
            // Uri.Builder encodes the address page URL as a single query value, so its own
            // parameters stay inside contentUrl.
            Uri.Builder uriBuilder = Uri.parse(LOCATION_SELECT_PAGE_URL).buildUpon();
            try {
                uriBuilder.appendQueryParameter("contentUrl", contentUrl);
            } catch (Exception e) {
                Log.e("OrderMainFragment", "encode content url error, " + e);
            }
            PopPageWindow popPageWindow = PopPageWindow.newInstance(getActivity(), uriBuilder.build()
                    .toString());
            popPageWindow.start();
        }
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        // A reply without "model" means no default address. It resets to the blank label and
        // priority 0 unless the user already picked one (priority 2).
        JSONObject jsonData = jsonObject.getJSONObject("data");
        if (!jsonData.containsKey("model")) {
            if (1 < addressUpdateWeight.get()) {
                return;
            }
            //模型为空，表示没有默认的地址信息，重置到空白状态
            updateLocationInfo("blank", "");
            addressUpdateWeight.set(0);
            return;
        }
        JSONObject location = jsonData.getJSONObject("model");
        // A reply whose model has no address text changes nothing.
        if (location.containsKey("addressCodeText") && location.get("addressCodeText") != null) {
            if (1 < addressUpdateWeight.get()) {
                return;
            }
            //按请求到的进行更新
            updateLocationInfo("normal", location.getString("addressCodeText"));
            // The id, priority 1 and stored model are only set when the reply carries an id;
            // otherwise only the label changes.
            if (location.containsKey("id") && location.get("id") != null) {
                syncLocationInfoToServer(location.getString("id"));
                addressUpdateWeight.set(1);
                AddressUtils.INSTANCE.setCurrentAddressModel(location);
            }
        }
    }

    @Override
    public void onError(JSONObject jsonObject) {
    }

    @Override
    public WVEventResult onEvent(int id, WVEventContext event, Object... params) {
        // Only event id 3005 is handled; it expects a JSON string in params[0] and the callback
        // context in params[1].
        if (id == 3005) {
            if (params == null || params.length == 0) {
                return new WVEventResult(false);
            }
            if (params.length >= 2 && params[1] != null && params[1] instanceof WVCallBackContext) {
                WVCallBackContext callBackContext = (WVCallBackContext) params[1];
                JSONObject eventParam = JSONObject.parseObject(String.valueOf(params[0]));
                String event2 = eventParam.getString("event");
                //收货地址被修改了
                if ("receiveAddress".equals(event2)) {
                    // The event is accepted only when the web view's context hash equals this
                    // fragment's activity hash, so address picks made in other activities are
                    // ignored.
                    if (getActivity() == null || callBackContext.getWebview().getContext().hashCode() != getActivity().hashCode()) {
                        return new WVEventResult(false);
                    }
                    JSONObject location = eventParam.getJSONObject("param");
                    // A pick from the page takes the top priority 2, so later request replies will
                    // not overwrite it.
                    if (2 < addressUpdateWeight.get()) {
                        return new WVEventResult(false);
                    }
                    //按请求到的进行更新
                    updateLocationInfo("normal", location.getString("addressCodeText"));
                    syncLocationInfoToServer(location.getString("id"));
                    addressUpdateWeight.set(2);
                    AddressUtils.INSTANCE.setCurrentAddressModel(location);
                    return new WVEventResult(true);
                } else if ("makeUpOrder".equals(event2) || "modifySku".equals(event2)) {
                    try {
                        // Order and SKU events go to the current page when it is a
                        // BaseShopCartTabFragment; any exception is logged and the event is
                        // reported unhandled.
                        Fragment fragment = mOrderPageAdapter.getFragment(vpOrderPager.getCurrentItem());
                        if (fragment instanceof BaseShopCartTabFragment) {
                            return ((BaseShopCartTabFragment) fragment).dispatchonEvent(id, event, params);

                        }
                    } catch (Exception e) {
                        Log.e("OrderMainFragment", e.getMessage());
                    }
                }
            }
        }
        return new WVEventResult(false);
    }


    private boolean inMainPage(int host) {
        return host == 0;
    }

    /**
     * Returns null before the view is created.
     */
    public HeaderLayout getHeadlayout() {
        return null != rootView ? rootView.findViewById(R.id.order_tab_header) : null;
    }

    @Override
    public String getPageName() {
        return "CartM1688ComPageCart";
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onAiCloseEvent(AiMoveCloseConfigEvent event) {
        // Removes the floating AI view only when the entry exists and the root is a
        // RelativeLayout.
        if (aiEntry != null && getView() instanceof RelativeLayout) {
            aiEntry.removeFloatView((RelativeLayout) getView());
        }
    }

    public void scrollTabHeader(int dy2, boolean isRefresh) {
        if (tlPage == null) {
            return;
        }
        // A refresh snaps the tabs back. Otherwise the offset accumulates and is clamped between
        // minus the tab height and 0, e.g. offset -10 with dy2 25 gives 15, clamped to 0.
        if (isRefresh) {
            tlPage.setTranslationY(0);
            this.dy = 0f;
        } else {
            this.dy = Math.min(Math.max(-ShopCartHeaderView.CONST_VAL_TAB_HEIGHT, this.dy + dy2), 0f);
            tlPage.setTranslationY(this.dy);
        }
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(AICompareEvent event) {
        if (event.action != null) {
            if ("onTap".equals(event.action)) {
                if (!showAiComponent) {
                    return;
                }
                // Tracking is sent only when the current page is a BaseShopCartTabFragment with a
                // non-empty purchase type. The compare panel is shown and fed the data whenever
                // data and entry exist.
                if (event.data != null && aiEntry != null) {
                    String path = "";
                    Fragment fragment = mOrderPageAdapter.getFragment(vpOrderPager.getCurrentItem());
                    if (fragment instanceof BaseShopCartTabFragment) {
                        BaseShopCartTabFragment baseShopCartTabFragment = (BaseShopCartTabFragment) fragment;
                        path = baseShopCartTabFragment.getPurchaseType();

                        if (!TextUtils.isEmpty(path)) {
                            String spm = "a262eq.8239384/" + path + ".1688_carts4_sku.aiCompare";
                            Map<String, String> usertrack = new HashMap<>();
                            usertrack.put("spm-cnt", spm);
                            DataTrack.getInstance().viewClick("", "aiCompare", usertrack);
                        }
                    }
                    relCompareRoot.setVisibility(View.VISIBLE);
                    JSONObject jsonObject = event.data;
                    aiEntry.updateCompareData(jsonObject);
                }
            }
        }
    }

    private void setFirstUseAi() {
        //控制第一次进入购物车 ai提示展示
        if (getContext() != null) {
            // The flag is saved before the guide is shown, so it appears at most once per stored
            // preference; it hides after 5000 ms or on tap.
            boolean guidtShow = SPOrderHelper.getBoolean(getContext(), "showGuide");
            if (!guidtShow) {
                SPOrderHelper.setBoolean(getContext(), "showGuide", true);
                floatFirstGuidtBg.setVisibility(View.VISIBLE);
                ((ImageService) ServiceManager.get(ImageService.class)).bindImage(floatFirstGuidtBg, floatGuideUrl);
                Handler_.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        floatFirstGuidtBg.setVisibility(View.GONE);
                    }
                }, 5000);
            }
        }

    }

    private ShopCartCommonInterface getCurrentVisibleFrag() {
        // Returns null when the current page does not implement ShopCartCommonInterface; callers
        // then use empty spm values.
        Fragment fragment = mOrderPageAdapter.getFragment(vpOrderPager.getCurrentItem());
        if (fragment instanceof ShopCartCommonInterface) {
            return (ShopCartCommonInterface) fragment;
        }
        return null;
    }

}
