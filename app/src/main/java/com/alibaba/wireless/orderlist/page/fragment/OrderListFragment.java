/*
 * Shows one order list, chosen by the PageInfo passed in its arguments, inside a pull-to-refresh
 * Halo container that an OrderEngine fills. onCreate reads the PageInfo, onCreateView registers
 * for EventBus and WindVane events, and onViewCreated builds the engine and links the list to the
 * parent's header. fetchData first draws the JSON cached for this purchase type, then requests
 * fresh data. Later re-renders on becoming visible, resuming or being unhidden go through
 * shouldRender, which compares mLatestRenderTime against a fatigue time and checks an add-to-cart
 * flag. onDestroyView saves the engine's state into LocalPageStore, which is the cache fetchData
 * reads.
 */
package com.alibaba.wireless.orderlist.page.fragment;

import android.os.Bundle;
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.fancy.ultron.widget.HaloUltronContainer;
import com.alibaba.android.halo.base.HaloEngineConfig;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.atmosphere.AliAtmosphereManager;
import com.alibaba.wireless.atmosphere.HeaderConfig;
import com.alibaba.wireless.cybertron.protocol.multilayer.PartnerRecyclerView;
import com.alibaba.wireless.dpl.component.multilayer.HeaderLayout;
import com.alibaba.wireless.orderlist.cache.LocalPageStore;
import com.alibaba.wireless.orderlist.component.RecommendBucket;
import com.alibaba.wireless.orderlist.config.OrderListSpaceXConfig;
import com.alibaba.wireless.orderlist.core.OrderConfigFactory;
import com.alibaba.wireless.orderlist.core.OrderDataBuilderHook;
import com.alibaba.wireless.orderlist.core.OrderEngine;
import com.alibaba.wireless.orderlist.event.AddressUpdateEvent;
import com.alibaba.wireless.orderlist.event.ModifyAddressEvent;
import com.alibaba.wireless.orderlist.event.PageEditEvent;
import com.alibaba.wireless.orderlist.event.ToTopEvent;
import com.alibaba.wireless.orderlist.page.PageInfo;
import com.alibaba.wireless.orderlist.page.UIFrameConfig;
import com.alibaba.wireless.orderlist.utils.AddressUtils;
import com.alibaba.wireless.sku.event.SimpleAddCartEvent;
import com.alibaba.wireless.user.LoginEvent;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.util.AppBaseUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.autosize.OnScreenChangedListener;
import com.taobao.android.autosize.TBAutoSizeConfig;
import com.taobao.android.autosize.TBDeviceUtils;
import com.taobao.android.ultron.datamodel.imp.DMContext;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.Map;

/**
 * 主列表容器
 */

public class OrderListFragment extends BaseLazyFragment implements SwipeRefreshLayout.OnRefreshListener, AliAtmosphereManager.OnAtmosphereChangeListener, RecommendBucket, WVEventListener {

    /**
     * Supplies the purchase type, used as the engine type and cache key, plus the host and spm
     * used for event filtering and tracking.
     */
    private PageInfo mPageInfo;
    private OrderEngine mOrderEngine;
    private HaloUltronContainer vContainer;
    /**
     * Last address id seen in a ModifyAddressEvent; while empty, becoming visible pushes nothing
     * to the root.
     */
    private String curAddressId = "";
    private boolean mContainerHidden;
    /**
     * Lets onResume skip its first call, since the first load comes from the lazy fetch.
     */
    private boolean mResumeFromCreate = true;
    /**
     * Time in milliseconds of the last render request; resetting it to 0 makes the next passive
     * check pass, because the elapsed time is then huge.
     */
    private long mLatestRenderTime;
    /**
     * Set by an add-to-cart event and cleared after a passive render, so adding to the cart forces
     * one refresh even inside the fatigue window.
     */
    private boolean mOnAddToOrderList = false;
    /**
     * Cart ids received from the web "makeUpOrder" event, held until the next render merges them
     * into selectedCartIds.
     */
    private JSONArray mAddPurchaseCartIds;
    protected OnScreenChangedListener onScreenChangedListener;
    private RecyclerView mRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            // The key "PAGE_IFO" must match the one used when the arguments are built; without
            // arguments mPageInfo stays null.
            mPageInfo = (PageInfo) getArguments().getSerializable("PAGE_IFO");
        }
        adaptFoldDevice();
    }

    /**
     * 监听折叠屏变化
     */
    protected void adaptFoldDevice() {
        // On non-foldable devices nothing is registered, so onDestroy finds the listener null and
        // skips unregistering.
        if (!TBDeviceUtils.isFoldDevice(AppBaseUtil.getApplication())) {
            return;
        }
        // Keeps a single listener instance, so the same object is registered and later
        // unregistered.
        if (onScreenChangedListener == null) {
            onScreenChangedListener =
                    (postureChanged, newOrientation) -> {
                        if (mRecyclerView != null) {
                            // Posting defers the rebind until after the screen change has been
                            // laid out; notifyDataSetChanged rebinds every item for the new size.
                            mRecyclerView.post(
                                    () -> {
                                        if (mRecyclerView.getAdapter() != null) {
                                            mRecyclerView.getAdapter().notifyDataSetChanged();
                                        }
                                    });
                        }
                    };
        }
        TBAutoSizeConfig.getInstance().registerOnScreenChangedListener(onScreenChangedListener);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        //当ViewPage切换到当前页面，需要被动更新地址信息,不需要检查每一个childFragment, 充分利用懒加载的机制
        if (isVisibleToUser && isDataInitiated) {
            // Only runs after the first fetch has happened, so the first visit is left to lazy
            // loading; the fatigue check still applies.
            renderQueryPassive();
        }
        // Pushes any address chosen while this page was in the background, because
        // ModifyAddressEvent only acts on the visible page.
        if (isVisibleToUser && !TextUtils.isEmpty(curAddressId)) {
            updateAddressIdToRoot();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 激活时机：切换进来、启动、系统销毁（进程重建）又回到前台
     * resumeFromCreate:为了区别重建，第一次回调不作为page render时机
     */
    @Override
    public void onResume() {
        super.onResume();
        if(mResumeFromCreate){
            // Cleared on the first call, so only later resumes, such as returning from another
            // screen, can trigger a refresh.
            mResumeFromCreate = false;
            return;
        }
        // A hidden container or a page that is not the current tab does not refresh on resume.
        if (getUserVisibleHint() && !mContainerHidden) {
            renderQueryPassive();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Recorded so that onResume skips rendering while this fragment is hidden.
        mContainerHidden = hidden;
        if (hidden) {
            if (mOrderEngine != null) {
                mOrderEngine.closePopupWindow();
            }
        }
        if (!hidden) {
            renderQueryPassive();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_order_list, container, false);
        // Guarded because the view can be recreated after onDestroyView has unregistered;
        // registering twice with EventBus would fail.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Paired with removeEventListener in onDestroyView.
        WVEventService.getInstance().addEventListener(this, WVEventService.WV_FORWARD_EVENT);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        AliAtmosphereManager.getInstance().addHeaderAtmosphereChangeListeners(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(LoginEvent event) {
        switch (event.getLoginStatus()) {
            // After login, a zero render time forces the next passive render, and the saved
            // address is dropped both here and through AddressUpdateEvent.
            case SUCCESS:
                //强制刷新
                mLatestRenderTime = 0;
                EventBus.getDefault().post(new AddressUpdateEvent("clear"));
                if(getContext() != null){
                    AddressUtils.INSTANCE.clearSavedAddressId(getContext());
                }
                break;
            case WEEDOUT:
                // When the login is pushed out, the engine's content is cleared if the engine
                // exists.
                if (mOrderEngine == null) {
                    return;
                }
                mOrderEngine.clear();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ModifyAddressEvent event) {
        // Stored even when invisible, so setUserVisibleHint can push it to the root once this page
        // is shown.
        curAddressId = event.addressId;
        //只需要 visibleUserFragment 收到符合类型的事件即可
        if (!isVisibleToUser) {
            return;
        }
        updateAddressIdToRoot();
        // "Render" re-renders the whole page with the new addressId; "Async" only asks the engine
        // to change the address; any other type just updates the root params.
        switch (event.requestType) {
            case "Render":
                Map<String, String> params = new HashMap<>();
                params.put("addressId", event.addressId);
                renderQueryWithParam(params);
                break;
            case "Async":
                if (this.mOrderEngine != null) {
                    mOrderEngine.modifyAddress(event.addressId);
                }
                break;
        }
    }

    /**
     * 更新address信息到root
     */
    private void updateAddressIdToRoot() {
        // Sends the address to the engine's root params, so later requests carry it; this does
        // nothing before initView has created the engine.
        Map<String, String> params = new HashMap<>();
        params.put("addressId", curAddressId);
        if (this.mOrderEngine != null) {
            this.mOrderEngine.updateParamsToRoot(params);
        }
    }

    @Subscribe
    public void onSimpleAddCartEvent(SimpleAddCartEvent event) {
        // Makes the next shouldRender return true regardless of how recently the page rendered.
        mOnAddToOrderList = true;
    }

    private void initView(View v) {
        this.vContainer = v.findViewById(R.id.floor_container);

        vContainer.setOnRefreshListener(this);
        vContainer.getBodyView().setItemAnimator(new DefaultItemAnimator());
        // Title plus tab bar height: the refresh spinner starts at this offset and ends 65 below
        // it, and a spacer of this height keeps the first item out from under the bars.
        int topHeight = UIFrameConfig.getInstance().getTitleAndTabBarHeight();

        // The engine must exist before the builder hook takes it as its sync source and before the
        // config is built, because setup consumes that config.
        mOrderEngine = new OrderEngine(mPageInfo.getPurchaseType());
        OrderDataBuilderHook builderHook = new OrderDataBuilderHook();
        builderHook.setDataSyncSource(this.mOrderEngine);
        HaloEngineConfig config = OrderConfigFactory.createHaloEngineConfig(this, vContainer, mPageInfo, builderHook);

        mOrderEngine.setup(config);
        vContainer.setProgressViewOffset(false, topHeight, topHeight + 65);

        mRecyclerView = vContainer.getBodyView();
        // The spacer header and the header linkage only apply when the body is a
        // PartnerRecyclerView.
        if (mRecyclerView instanceof PartnerRecyclerView) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, topHeight);
            View view = new View(getContext());
            view.setLayoutParams(params);
            ((PartnerRecyclerView) mRecyclerView).addHeaderView(view);

            HeaderLayout headerLayout = null;
            Fragment parentFragment = getParentFragment();
            // The header comes from a parent OrderMainFragment; it is linked in both directions
            // and snapped to the list's top so their scrolling stays in step.
            if (parentFragment instanceof OrderMainFragment) {
                headerLayout = ((OrderMainFragment) parentFragment).getHeadlayout();
            }
            if (headerLayout != null) {
                ((PartnerRecyclerView) mRecyclerView).setPartner(headerLayout);
                headerLayout.setPartner((PartnerRecyclerView) mRecyclerView);
                headerLayout.snapToPartnerTop();
            }
        }
    }

    @Override
    public void fetchData() {
        //尝试使用缓存数据填充
        String cacheJson = LocalPageStore.getInstance().readCache(mPageInfo.getPurchaseType());
        if (!TextUtils.isEmpty(cacheJson)) {
            JSONObject jsonInfo = JSON.parseObject(cacheJson);
            // The cached render is posted to run later and is skipped when the cache has no "data"
            // object.
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (jsonInfo.getJSONObject("data") == null) {
                        return;
                    }
                    if (mOrderEngine != null) {
                        mOrderEngine.rendCacheDirect(jsonInfo);
                    }
                }
            });
        }
        // The network request is always made, so cached content is only a placeholder until the
        // response arrives.
        renderQuery();
    }

    private void renderQuery() {
        renderQueryWithParam(null);
    }

    public void renderQueryWithParam(Map<String, String> params) {
        if (this.mOrderEngine == null) {
            return;
        }
        DMContext dmContext = this.mOrderEngine.getDmContext();
        HashMap<String, String> allParams = new HashMap<>();
        // Pending cart ids are appended to the root's selectedCartIds and sent as a JSON string,
        // e.g. root ["a","b"] plus pending ["c"] gives ["a","b","c"]; the pending list is cleared
        // only when the root has selectedCartIds.
        if (dmContext.getRootComponent() != null) {
            JSONArray selectedCartIds = dmContext.getRootComponent().getFields().getJSONArray("selectedCartIds");
            if (selectedCartIds != null) {
                if (mAddPurchaseCartIds != null) {
                    selectedCartIds.addAll(mAddPurchaseCartIds);
                }
                allParams.put("selectedCartIds", selectedCartIds.toJSONString());
                mAddPurchaseCartIds = null;
            }
        }
        // Caller params are added last, so they overwrite a computed key of the same name.
        if (params != null) {
            allParams.putAll(params);
        }
        //请求之前更新此标记位
        mLatestRenderTime = System.currentTimeMillis();
        // The time is taken before the request, so the fatigue window counts from the request, not
        // from the response.
        this.mOrderEngine.render(allParams, true);
    }

    @Override
    public void onRefresh() {
        renderQuery();
    }

    /**
     * 处理page编辑事件
     */
    @Subscribe
    public void onPageEditMod(PageEditEvent event) {
        // Edit events from other pages are ignored; both purchase type and host must match.
        if (!eventEnable(event.pageInfo)) {
            return;
        }
        boolean isEditMode = event.pageInfo.isInEdit();
        //禁掉下拉刷新
        vContainer.setEnabled(!isEditMode);
        //通知popupView发生改变
        if (mOrderEngine != null) {
            mOrderEngine.notifyEditStatus(isEditMode);
        }
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mOrderEngine != null) {
            // Saves the engine's state so the next fetchData can draw it from cache.
            LocalPageStore.getInstance().store(mOrderEngine);
        }
        super.onDestroyView();
        WVEventService.getInstance().removeEventListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AliAtmosphereManager.getInstance().removeHeaderAtmosphereChangeListener(this);
        if (onScreenChangedListener != null) {
            TBAutoSizeConfig.getInstance().unregisterOnScreenChangedListener(onScreenChangedListener);
        }
    }

    private boolean eventEnable(PageInfo httpPage) {
        return httpPage.getPurchaseType().equals(mPageInfo.getPurchaseType()) && httpPage.getHost() == mPageInfo.getHost();
    }

    @Override
    public void onAtmosphereChanged(HeaderConfig headerConfig) {
        // Posted to the handler; a container already detached from its window is not redrawn.
        Handler_.getInstance().post(new Runnable() {

            @Override
            public void run() {
                if (!vContainer.isAttachedToWindow()) {
                    return;
                }
                vContainer.getBodyView().invalidate();
            }
        });
    }


    @Override
    protected void pageAppear() {
        // The page spm is registered before the base class reports the page appearance.
        updatePagePropertyBeforeLeave();
        super.pageAppear();
    }

    private String getPageSpm() {
        return mPageInfo.getPageSpm();
    }

    protected void updatePagePropertyBeforeLeave() {
        if (!TextUtils.isEmpty(getPageName())) {
            // Gives "Page_CartM1688ComPageCart", the key the spm is filed under.
            String acm = "Page_" + getPageName();
            SpmDataCenter.getInstance().addSpm(acm, getPageSpm(), "custom", "page");
        }
    }

    @Override
    public String getPageName() {
        return "CartM1688ComPageCart";
    }

    private void renderQueryPassive() {
        if (shouldRender()) {
            renderQuery();
            // The add-to-cart flag is cleared only when a render was actually issued.
            mOnAddToOrderList = false;
        }
    }

    /**
     * 下面情况触发被动更新
     * 1. 加购之后
     * 2. 距离上次刷新超过配置的疲劳时间
     */
    private boolean shouldRender() {
        // Elapsed seconds use integer division: with a fatigue time of 60 and a last render 59.9 s
        // ago, 59 < 60, so the result depends on the add-to-cart flag.
        if ((System.currentTimeMillis() - mLatestRenderTime) / 1000 >= OrderListSpaceXConfig.INSTANCE.getRenderFatigueTime()) {
            return true;
        }
        return mOnAddToOrderList;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ToTopEvent event) {
        // Scrolls back to the top only for the partner list type.
        if (mRecyclerView != null && mRecyclerView instanceof PartnerRecyclerView) {
            ((PartnerRecyclerView) mRecyclerView).backToTop();
        }
    }

    @Override
    public WVEventResult onEvent(int i, WVEventContext wvEventContext, Object... objects) {
        // Pages that are not visible decline, so only the page on screen handles forwarded web
        // events.
        if (!isVisibleToUser) {
            return new WVEventResult(false);
        }
        if (i == 3005) {
            if (objects != null && objects.length != 0) {
                // objects[0] must be a JSON string, and objects[1] the callback whose web view is
                // checked below.
                if (objects.length >= 2 && objects[1] != null && objects[1] instanceof WVCallBackContext) {
                    WVCallBackContext callBack = (WVCallBackContext) objects[1];
                    JSONObject data = JSONObject.parseObject(String.valueOf(objects[0]));
                    String event = data.getString("event");
                    if ("modifySku".equals(event)) {
                        // modifySku is only handled when the web view's context is this fragment's
                        // activity; the itemId, itemContainerId and modifySpecId from param go to
                        // the engine.
                        if (getActivity() != null && callBack.getWebview().getContext().hashCode() == getActivity().hashCode()) {
                            JSONObject param = data.getJSONObject("param");
                            if (param == null) {
                                return new WVEventResult(false);
                            }
                            String itemId = param.getString("itemId");
                            String itemContainerId = param.getString("itemContainerId");
                            String modifySpecId = param.getString("modifySpecId");
                            mOrderEngine.modifySku(itemContainerId, itemId, modifySpecId);
                            return new WVEventResult(true);
                        }
                        return new WVEventResult(false);
                    }
                    if ("makeUpOrder".equals(event)) {
                        // makeUpOrder needs a JSON object param with an addPurchaseCartIds array;
                        // the ids are only stored here, and the next render merges them.
                        Object params = data.get("param");
                        JSONObject param = null;
                        if (params instanceof JSONObject) {
                            param = (JSONObject) params;
                        }
                        if (param == null) {
                            return new WVEventResult(false);
                        }
                        JSONArray cartIds = param.getJSONArray("addPurchaseCartIds");
                        if (cartIds == null) {
                            return new WVEventResult(false);
                        }
                        mAddPurchaseCartIds = cartIds;
                        return new WVEventResult(true);
                    }
                }
                // Other events, or a missing callback, return false.
                return new WVEventResult(false);
            }
            return new WVEventResult(false);
        }
        return new WVEventResult(false);
    }
}
