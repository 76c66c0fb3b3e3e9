/*
 * Shows an offer's media as pages in a ViewPager, with a caption from each item's sku name and an
 * index counter that counts main items and sku items separately. bindData installs the list, the
 * adapter and the listeners. Page changes from inside (swipes) or outside (PageItem and
 * ChangeBannerItemEvent events) move the pager, pause video and refresh the caption. setData
 * stores the model, toggles the lock overlay and, for the float type, requests related offers and
 * then builds a floating window on a posted task. EventBus registration from init and the
 * lifecycle registration from the constructors are both undone on ON_DESTROY.
 */
package com.alibaba.wireless.detail_dx.dxui.imagepage;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail.cache.MemCache;
import com.alibaba.wireless.detail.view.SmoothViewPager;
import com.alibaba.wireless.detail_dx.dxui.imagepage.base.PageItem;
import com.alibaba.wireless.detail_dx.dxui.imagepage.base.SimplePageComp;
import com.alibaba.wireless.detail_dx.dxui.imagepage.floatingwindow.FloatingWindowAdapter;
import com.alibaba.wireless.detail_dx.dxui.imagepage.floatingwindow.FloatingWindowItemModel;
import com.alibaba.wireless.detail_dx.dxui.widgetnode.banner.MainImagerVM;
import com.alibaba.wireless.detail_dx.dxui.widgetnode.banner_v2.ChangeBannerItemEvent;
import com.alibaba.wireless.detail_dx.pop.odyacht.ODPopPageWindow;
import com.alibaba.wireless.detail_dx.prefetch.IDataFetchTask;
import com.alibaba.wireless.detail_dx.prefetch.ODDataPreFetcher;
import com.alibaba.wireless.mediadetail.ODMediaUtil;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.DetailUTHelper;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.video.player.AliVideoView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MediaPageView extends SimplePageComp implements LifecycleObserver {


    /**
     * When InstrumentAPI.support reports that this flag handles a method's id, that method
     * forwards its arguments to surgeon$dispatch and skips its own body; every method here begins
     * with that check.
     */
    private static transient ISurgeon $surgeonFlag;
    private SmoothViewPager vpImage;
    private TextView descTv;
    private TextView indexTv;
    private TextView tvPrivateTip;
    private FrameLayout flLockImageContainer;


    /**
     * The list currently bound to the pager; bindData compares new lists against it, and the page
     * listeners index into it by pager position.
     */
    private List<PageItem> mPageItems;

    /**
     * Model from setData; it supplies the offer id for requests and tracking, the lock state and
     * the adapter flags.
     */
    private MainImagerVM mData;
    /**
     * Number of items whose isSku() is false, recounted on each full bind; changeTxt uses it to
     * split the counter into a main range and a sku range.
     */
    private int mainSkuNum = 0;
    //视频
    private MediaPageAdapter mMediaPageAdapter;
    /**
     * Kept so the previous listener can be removed before a rebind adds a new one, leaving only
     * one active on the pager.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener;
    private RecyclerView recyclerView;
    private RelativeLayout floatingDetailWindowRl;
    private RelativeLayout floatingDetailWindowCloseRl;
    private RelativeLayout floatingWindowSmallRl;
    private FloatingWindowAdapter windowAdapter;

    @Deprecated
    private String jumpUrl;
    private String newJumpUrl;
    /**
     * The "result" object from the related-offer response, cached for the popup when the detail
     * window is clicked.
     */
    private JSONObject componentData;
    /**
     * Set on attach and cleared on detach; initFloatingWindow does nothing while it is false, so
     * results that arrive while detached are dropped.
     */
    private boolean mAttached = false;
    /**
     * setData only requests the floating window when the model's dpzh type equals this value.
     */
    private static final String WINDOW_SHOW_TYPE = "dpzh-float";

    public MediaPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerLifecycleObserver(context);
    }

    public MediaPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        registerLifecycleObserver(context);
    }

    public MediaPageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        registerLifecycleObserver(context);
    }

    /**
     * Called from every constructor. Removing before adding leaves a single registration. When the
     * context is not a LifecycleOwner, no ON_DESTROY callback reaches this view.
     */
    private void registerLifecycleObserver(Context context) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "1")) {
            ipChange.surgeon$dispatch("1", new Object[]{this, context});
            return;
        }
        if (context instanceof LifecycleOwner) {
            Lifecycle lifecycle = ((LifecycleOwner) context).getLifecycle();
            lifecycle.removeObserver(this);
            lifecycle.addObserver(this);
        }
    }

    private void unregisterLifecycleObserver(Context context) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "2")) {
            ipChange.surgeon$dispatch("2", new Object[]{this, context});
            return;
        }
        if (context instanceof LifecycleOwner) {
            Lifecycle lifecycle = ((LifecycleOwner) context).getLifecycle();
            lifecycle.removeObserver(this);
        }
    }

    @Override
    protected void init(Context context) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "3")) {
            ipChange.surgeon$dispatch("3", new Object[]{this, context});
            return;
        }
        super.init(context);

        vpImage = findViewById(R.id.vp_image);
        descTv = findViewById(R.id.tv_desc);
        indexTv = findViewById(R.id.tv_index);
        tvPrivateTip = findViewById(R.id.tv_lock_image_tip);
        flLockImageContainer = findViewById(R.id.fl_lock_image);
        // Consumes clicks on the lock overlay so they don't reach the images below
        flLockImageContainer.setOnClickListener(new OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                ISurgeon ipChange = $surgeonFlag;
                if (InstrumentAPI.support(ipChange, "1")) {
                    ipChange.surgeon$dispatch("1", new Object[]{this, v});
                }
            }
        });

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onAttachedToWindow() {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "4")) {
            ipChange.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        mAttached = true;
    }

    /**
     * Does nothing unless the model has a non-empty offer id. Sends a gateway request for related
     * offers with that id, the app version and the platform; the listener parses the reply and
     * posts the window setup.
     */
    private void doRequestWindow() {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "5")) {
            ipChange.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        if (mData != null && mData.getOfferInfoModel() != null && !TextUtils.isEmpty(mData.getOfferInfoModel().getOfferId())) {
            MtopApi api = new MtopApi();
            api.API_NAME = "mtop.mbox.fc.common.gateway";
            api.VERSION = "2.0";
            api.put("fcGroup", "offer-cbu");
            api.put("fcName", "offerdetail-wireless-service");
            api.put("serviceName", "offerRecommendGroupService");
            JSONObject params = new JSONObject();
            params.put("offerId", mData.getOfferInfoModel().getOfferId());
            params.put("version", AppUtil.getVersionName());
            params.put("platform", "native");
            api.put("params", params);
            NetService service = ServiceManager.get(NetService.class);
            service.asynConnect(new NetRequest(api, POJOResponse.class), new NetDataListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onDataArrive(NetResult netResult) {
                    ISurgeon ipChange = $surgeonFlag;
                    if (InstrumentAPI.support(ipChange, "2")) {
                        ipChange.surgeon$dispatch("2", new Object[]{this, netResult});
                        return;
                    }
                    // Each layer is checked before use: transport success, API success, a non-null
                    // POJOResponse, non-null data, and a "result" entry that is a JSONObject. Any
                    // failure leaves the view unchanged.
                    if (netResult != null && netResult.isSuccess() && netResult.isApiSuccess()) {
                        POJOResponse pojoResponse = (POJOResponse) netResult.getData();
                        if (pojoResponse != null) {
                            JSONObject result = pojoResponse.getData();
                            if (result != null) {
                                if (result.get("result") instanceof JSONObject) {
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("offerId", mData.getOfferInfoModel().getOfferId());
                                    // The context is passed as the fetch task only when it
                                    // implements IDataFetchTask; otherwise null goes to isSucceed.
                                    IDataFetchTask IDataFetchTask = null;
                                    if( getContext() instanceof IDataFetchTask) {
                                        IDataFetchTask = (IDataFetchTask) getContext();
                                    }
                                    // The exposure event is logged only when the prefetcher does
                                    // not report success for this task.
                                    if (!ODDataPreFetcher.INSTANCE.isSucceed(IDataFetchTask)) {
                                        DetailUTHelper.commitExposureEvent(getContext(), "od_dapei_expose", map);
                                    }
                                    JSONObject res = result.getJSONObject("result");
                                    componentData = res;
                                    jumpUrl = res.getString("jumpUrl");
                                    newJumpUrl = res.getString("newJumpUrl");
                                    JSONArray relationOfferInfos = res.getJSONArray("relationOfferInfos");
                                    final ArrayList<FloatingWindowItemModel> list = new ArrayList<>();
                                    // A missing relationOfferInfos array gives an empty list, so
                                    // the window is still built, at the narrow width.
                                    for (int i = 0; relationOfferInfos != null && i < relationOfferInfos.size(); i++) {
                                        JSONObject obj = relationOfferInfos.getJSONObject(i);
                                        FloatingWindowItemModel model = new FloatingWindowItemModel();
                                        model.setOfferId(obj.getString("offerId"));
                                        model.setImageUrl(obj.getString("imageUrl"));
                                        model.setLinkUrl(obj.getString("offerUrl"));
                                        list.add(model);
                                    }
                                    // The view setup is posted to Handler_ instead of running
                                    // inside the network callback.
                                    Handler_.getInstance().post(new Runnable() {
                                        private static transient ISurgeon $surgeonFlag;

                                        @Override
                                        public void run() {
                                            ISurgeon ipChange1 = $surgeonFlag;
                                            if (InstrumentAPI.support(ipChange1, "1")) {
                                                ipChange1.surgeon$dispatch("1", new Object[]{this});
                                                return;
                                            }
                                            initFloatingWindow(list);
                                        }
                                    });
                                }
                            }
                        }
                    }
                }

                @Override
                public void onProgress(String s, int i, int i1) {
                    ISurgeon ipChange = $surgeonFlag;
                    if (InstrumentAPI.support(ipChange, "1")) {
                        ipChange.surgeon$dispatch("1", new Object[]{this, s, i, i1});
                    }
                }
            });
        }
    }

    /**
     * Finds the window views, shows the detail panel and wires three click handlers: close
     * collapses to the small button, the small button expands again, and the detail panel opens
     * the popup. It then sizes the panel and fills the horizontal list.
     */
    private void initFloatingWindow(ArrayList<FloatingWindowItemModel> list) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "6")) {
            ipChange.surgeon$dispatch("6", new Object[]{this, list});
            return;
        }
        // Skips setup when the view is detached, for example when the reply comes back after the
        // page has left the window.
        if (!mAttached) {
            return;
        }
        recyclerView = findViewById(R.id.od_floating_window_rv);
        floatingDetailWindowRl = findViewById(R.id.od_floating_window_detail_rl);
        floatingDetailWindowCloseRl = findViewById(R.id.od_floating_window_close_rl);
        floatingWindowSmallRl = findViewById(R.id.od_floating_window_small_rl);
        floatingDetailWindowRl.setVisibility(VISIBLE);
        floatingDetailWindowCloseRl.setOnClickListener(new OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                ISurgeon ipChange = $surgeonFlag;
                if (InstrumentAPI.support(ipChange, "1")) {
                    ipChange.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }
                floatingDetailWindowRl.setVisibility(GONE);
                floatingWindowSmallRl.setVisibility(VISIBLE);
                HashMap<String, String> map = new HashMap<>();
                map.put("offerId", mData.getOfferInfoModel().getOfferId());
                DetailUTHelper.commitClickEvent(getContext(), "od_dapei_click_hide", map);
            }
        });
        floatingWindowSmallRl.setOnClickListener(new OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                ISurgeon ipChange = $surgeonFlag;
                if (InstrumentAPI.support(ipChange, "1")) {
                    ipChange.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }
                floatingDetailWindowRl.setVisibility(VISIBLE);
                floatingWindowSmallRl.setVisibility(GONE);
                HashMap<String, String> map = new HashMap<>();
                map.put("offerId", mData.getOfferInfoModel().getOfferId());
                DetailUTHelper.commitClickEvent(getContext(), "od_dapei_click_show", map);
            }
        });
        floatingDetailWindowRl.setOnClickListener(new OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                ISurgeon ipChange = $surgeonFlag;
                if (InstrumentAPI.support(ipChange, "1")) {
                    ipChange.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }
                // The component data is cached under the popup key before the popup is created.
                MemCache.getInstance().cacheData("od_universal_popUp", componentData);
                // The popup opens only when newJumpUrl is non-empty and the clicked view's context
                // is an Activity; the click event is logged either way.
                if (!TextUtils.isEmpty(newJumpUrl) && v.getContext() instanceof Activity) {
                    Activity activity = (Activity) v.getContext();
                    ODPopPageWindow window = ODPopPageWindow.createInstance(activity, MediaPageView.this.newJumpUrl);
                    window.show();
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("offerId", mData.getOfferInfoModel().getOfferId());
                DetailUTHelper.commitClickEvent(getContext(), "od_dapei_click_to_list", map);
            }
        });
        // Width depends on item count: three or more items get 140dp, zero to two get 109dp. The
        // cast assumes the panel's parent is a FrameLayout.
        if (list.size() > 2) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) floatingDetailWindowRl.getLayoutParams();
            params.width = DisplayUtil.dipToPixel(140F);
            floatingDetailWindowRl.setLayoutParams(params);
        } else {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) floatingDetailWindowRl.getLayoutParams();
            params.width = DisplayUtil.dipToPixel(109F);
            floatingDetailWindowRl.setLayoutParams(params);
        }
        windowAdapter = new FloatingWindowAdapter(list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(windowAdapter);
    }

    /**
     * offer大图切换事件
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ChangeBannerItemEvent event) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "7")) {
            ipChange.surgeon$dispatch("7", new Object[]{this, event});
            return;
        }
        // Events for other offers are ignored, and an index outside 0..size-1 of the bound list is
        // ignored. For a matching offer with 5 items, index 3 jumps there at once with no
        // animation.
        if (event != null && mData != null && mData.getOfferInfoModel() != null && event.offerId.equals(
                mData.getOfferInfoModel().getOfferId())) {
            if (event.index >= 0 && mPageItems != null && event.index < mPageItems.size()) {
                vpImage.setCurrentItem(event.index, false);
            }
        }
    }

    /**
     * Runs when the host lifecycle reaches ON_DESTROY. It unregisters from EventBus only if
     * registered, so a second call does not throw, and then removes the lifecycle observer.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "8")) {
            ipChange.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        unregisterLifecycleObserver(getContext());
    }

    @Override
    public void onEvent(PageItem event) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "9")) {
            ipChange.surgeon$dispatch("9", new Object[]{this, event});
            return;
        }
        if (mPageItems == null) {
            return;
        }
        // The position is found with indexOf, which relies on PageItem equality. Nothing changes
        // when the pager already shows that position.
        int index = mPageItems.indexOf(event);
        if (index == vpImage.getCurrentItem()) {
            return;
        }
        vpImage.setCurrentItem(index);
    }

    /**
     * Stores the model and updates the lock overlay at once. The related-offer request is only
     * made for the float type, and it reads the offer id from the stored model.
     */
    public void setData(MainImagerVM model) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "10")) {
            ipChange.surgeon$dispatch("10", new Object[]{this, model});
            return;
        }
        mData = model;
        handlePrivateOffer();
        if (mData != null && WINDOW_SHOW_TYPE.equals(mData.getDpzh_Type())) {
            doRequestWindow();
        }
    }

    private void handlePrivateOffer() {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "11")) {
            ipChange.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        if (mData != null) {
            // The overlay covers all images when isHideAllImage is true; the tip text is set
            // either way.
            flLockImageContainer.setVisibility(mData.isHideAllImage() ? VISIBLE : GONE);
            tvPrivateTip.setText(mData.getPrivateImgDesc());
        }
    }

    @Override
    public void bindData(final List<PageItem> list) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "12")) {
            ipChange.surgeon$dispatch("12", new Object[]{this, list});
            return;
        }
        // Null or empty lists are ignored, as is a list equal to the bound one, so the pager keeps
        // its position.
        if (list == null || list.isEmpty()) {
            return;
        }
        if (list.equals(mPageItems)) {
            return;
        }
        // Light path: only the first picture and the list are refreshed, and listeners and
        // position stay. mMediaPageAdapter is non-null here because mPageItems is only set after a
        // full bind has created it.
        if (needFreshFirstPicture(list)) {
            mMediaPageAdapter.freshFirstPicture(list.get(0));
            mMediaPageAdapter.updateList(list);
            mPageItems = list;
            return;
        }
        mPageItems = list;
        // Full path: the main-item count is rebuilt from scratch, e.g. two main images and three
        // sku images give 2.
        mainSkuNum = 0;
        for (PageItem item : list) {
            if (!item.isSku()) {
                mainSkuNum++;
            }
        }
        if (mMediaPageAdapter == null) {
            mMediaPageAdapter = new MediaPageAdapter();
        }
        // The model's menu, offer id and image-mode flags reach the adapter only if setData ran
        // before this bind.
        if (mData != null) {
            mMediaPageAdapter.setMenuModel(mData.isMenuModel());
            mMediaPageAdapter.offerId = mData.getOfferId();
            mMediaPageAdapter.setWlImageMode(mData.isIswlImage());
        }
        // The adapter is attached, and the caption set for item 0, on the first full bind.
        // Later binds reuse the attached adapter.
        if (vpImage.getAdapter() != mMediaPageAdapter) {
            vpImage.setAdapter(mMediaPageAdapter);
            changeTxt(mPageItems.get(0), 0);
        }
        mMediaPageAdapter.setMediaList(list);
        // A new click listener replaces the old one on each full bind. A click pauses video and
        // opens the media viewer with a copy of the bound list, the offer id and the clicked
        // position.
        mMediaPageAdapter.setOnItemClickListener(new MediaPageAdapter.OnItemClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onItemClick(int position) {
                ISurgeon ipChange = $surgeonFlag;
                if (InstrumentAPI.support(ipChange, "1")) {
                    ipChange.surgeon$dispatch("1", new Object[]{this, position});
                    return;
                }
                mMediaPageAdapter.pauseVideo();
                ArrayList<PageItem> imageUrls = new ArrayList<>(mPageItems);
                ODMediaUtil.start(imageUrls, mData.getOfferInfoModel().getOfferId(), position);
                DataTrack.getInstance().viewClick("", "bigimage", new HashMap());
            }
        });
        if (mPageChangeListener != null) {
            vpImage.removeOnPageChangeListener(mPageChangeListener);
        }
        // onPageSelected pauses any playing video, updates the caption and counter, and passes the
        // item to dispatchEvent. The other two overrides only forward to the instrumentation check
        // or the default.
        vpImage.addOnPageChangeListener(mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onPageSelected(int position) {
                ISurgeon ipChange = $surgeonFlag;
                if (InstrumentAPI.support(ipChange, "1")) {
                    ipChange.surgeon$dispatch("1", new Object[]{this, position});
                    return;
                }
                final PageItem pageItem = mPageItems.get(position);
                mMediaPageAdapter.pauseVideo();
                changeTxt(pageItem, position);
                dispatchEvent(pageItem);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                ISurgeon ipChange = $surgeonFlag;
                if (InstrumentAPI.support(ipChange, "2")) {
                    ipChange.surgeon$dispatch("2", new Object[]{this, position, positionOffset, positionOffsetPixels});
                    return;
                }
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                ISurgeon ipChange = $surgeonFlag;
                if (InstrumentAPI.support(ipChange, "3")) {
                    ipChange.surgeon$dispatch("3", new Object[]{this, state});
                }
            }
        });
        // Every full bind goes back to page 0. If the pager is elsewhere, setCurrentItem fires
        // onPageSelected, which updates the caption; at page 0 no callback fires, so changeTxt is
        // called directly.
        if (vpImage.getCurrentItem() != 0) {
            vpImage.setCurrentItem(0, false);
        } else {
            changeTxt(mPageItems.get(0), 0);
        }
    }

    /**
     * True only when the pager is on page 0, the old and new lists are non-empty and the same
     * size, and the new first item is custom while the old one is not. In that case bindData swaps
     * in the picture without resetting the pager.
     */
    private boolean needFreshFirstPicture(List<PageItem> list) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "13")) {
            return (Boolean) ipChange.surgeon$dispatch("13", new Object[]{this, list});
        }
        if (!list.isEmpty()
                && mPageItems != null
                && !mPageItems.isEmpty()
                && vpImage.getCurrentItem() == 0
                && list.size() == mPageItems.size()) {
            PageItem firstItem = list.get(0);
            PageItem oldFirstItem = mPageItems.get(0);
            if (firstItem.isCustom() && !oldFirstItem.isCustom()) {
                return true;
            }
        }
        return false;
    }


    /**
     * The description shows the sku name and is hidden when the name is empty. The counter numbers
     * each group from 1. With 3 main items followed by 2 sku items, mainSkuNum is 3: position 1
     * (main) shows "2/3", and position 4 (sku) shows 4-3+1 over 5-3, that is "2/2".
     */
    private void changeTxt(PageItem pageItem, int position) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "14")) {
            ipChange.surgeon$dispatch("14", new Object[]{this, pageItem, position});
            return;
        }
        if (TextUtils.isEmpty(pageItem.getSkuName())) {
            descTv.setVisibility(GONE);
        } else {
            descTv.setVisibility(VISIBLE);
            descTv.setText(pageItem.getSkuName());
        }
        if (pageItem.isSku()) {
            indexTv.setText(String.format("%d/%d", position - mainSkuNum + 1, mPageItems.size() - mainSkuNum));
        } else {
            indexTv.setText(String.format("%d/%d", position + 1, mainSkuNum));
        }
    }

    @Override
    protected int getLayoutId() {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "15")) {
            return (Integer) ipChange.surgeon$dispatch("15", new Object[]{this});
        }
        return R.layout.layout_page_view;
    }

    /**
     * Clearing mAttached makes later related-offer results skip the window setup. Video is paused
     * and then its view destroyed, when the adapter exists.
     */
    @Override
    protected void onDetachedFromWindow() {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "16")) {
            ipChange.surgeon$dispatch("16", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        mAttached = false;
        if (mMediaPageAdapter != null) {
            mMediaPageAdapter.pauseVideo();
            AliVideoView videoView = mMediaPageAdapter.getVideoView();
            if (videoView != null) {
                videoView.destroy();
            }
        }
    }
}
