/*
 * Shows one offer detail at a time in a single ODViewHolder and pages through an ordered offer
 * list by index. The list starts with the offer from the fragment arguments and grows through
 * appendOfferList. setCurrentItem and scrollToNext move mCurrentIndex, rebind the holder and fire
 * a once-per-offer tracking ping. The detail-provider getters read whichever offer the holder now
 * shows, through its view model. Default-bus, private-bus and WindVane events carry address
 * changes, reload requests and retries; these update the shared request params and reload the
 * current view model.
 */
package com.alibaba.wireless.menuod.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.service.WVEventService;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail_dx.bizservice.IShowSaleOutService;
import com.alibaba.wireless.detail_dx.bizservice.ODServiceLocator;
import com.alibaba.wireless.detail_dx.bizserviceimp.ShowSaleOutServiceImp;
import com.alibaba.wireless.detail_dx.event.DXOfferRefreshEvent;
import com.alibaba.wireless.detail_dx.event.DXOfferSceneChangeEvent;
import com.alibaba.wireless.detail_dx.event.FavClickEvent;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_dx.model.IOfferDetailInfoProvider;
import com.alibaba.wireless.detail_dx.pop.saleout.SaleOutRecBottomPopView;
import com.alibaba.wireless.detail_dx.util.ODJSONUtil;
import com.alibaba.wireless.detail_flow.viewmodel.OfferDetailViewModel;
import com.alibaba.wireless.detail_nested.Event.ImageRenderSuccessEvent;
import com.alibaba.wireless.mediadetail.PageDataCache;
import com.alibaba.wireless.menuod.MenuODActivity;
import com.alibaba.wireless.menuod.core.item.ODViewHolder;
import com.alibaba.wireless.menuod.util.MenuODPerformanceMonitor;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.roc.track.P4PHttpUtil;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.CallbackManager;
import com.alibaba.wireless.util.IGlobalCallback;
import com.taobao.application.common.ApmManager;
import com.taobao.uikit.feature.event.CommonAssembleEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Keeps one view holder for the whole list, so switching offers rebinds it instead of creating
 * pages, and every getter below follows mCurrentIndex.
 */
public class MenuODFragment extends Fragment implements WVEventListener, IOfferDetailInfoProvider {
    public static final String FIRST_OFFERID = "firstOfferId";
    private ViewGroup mRoot;
    /**
     * Extra URL params applied on each reload; they are filled from address events and kept across
     * offer switches, so a chosen address also applies to later offers.
     */
    private Map<String, String> mUrlParamsForRequest = new HashMap<>();

    /**
     * Instance-local bus, separate from the default one; the retry handler posts loading state on
     * it.
     */
    private EventBus mBus = new EventBus();
    private ODViewHolder mViewHolder;

    private String mScene = "";
    private String mSceneFrom = "";
    private String mOfferId = "";

    /**
     * Caps reloads triggered by DXOfferRefreshEvent at one for the fragment's life, since only the
     * increment ever touches it, whichever offer the later event names.
     */
    private int mCountRefreshTimes = 0;
    /**
     * Offer ids whose tracking URL was already hit, so revisiting an offer does not ping again.
     */
    private Set<String> p4pOfferIds = new HashSet<>();
    private boolean mIsResume;

    /**
     * Index 0 is the offer from the arguments, added in onCreateView; later offers come from
     * appendOfferList.
     */
    private List<OfferItem> mOfferList = new ArrayList<>();
    private int mCurrentIndex = 0;//当前偏移index

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mRoot = (ViewGroup) inflater.inflate(R.layout.frag_menu_od, null);
        initEventBus();
        DataTrack.getInstance().pageSkip(getActivity());
        mViewHolder = new ODViewHolder(mRoot.findViewById(R.id.item_view_holder), this);
        OfferItem offerItem = new OfferItem();
        // getArguments() must be set and carry FIRST_OFFERID; this first item has no trackInfo
        // until updateFirstOfferInfo.
        offerItem.offerId =getArguments().getString(FIRST_OFFERID);
        mOfferList.add(offerItem);

        // true marks the initial bind; every later switch passes false.
        mViewHolder.setData(offerItem,true);

        return mRoot;
    }

    /**
     * onDestroy removes the default-bus and WindVane registrations made here.
     */
    private void initEventBus() {
        EventBus.getDefault().register(this);
        mBus.register(this);
        WVEventService.getInstance().addEventListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsResume = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsResume = false;
    }


    /**
     * Appended items become reachable by scrollToNext and setCurrentItem; ids are not
     * deduplicated.
     */
    public void appendOfferList(List<OfferItem> list){
        mOfferList.addAll(list);
    }

    /**
     * 更新第一个offer的trackInfo
     */
    public void updateFirstOfferInfo(JSONObject json){
        // Relies on onCreateView having added the first item; on an empty list get(0) throws.
        OfferItem offerItem = mOfferList.get(0);
        if (offerItem != null) {
            // With trackInfo stored, p4pClick can ping for the first offer when the user navigates
            // back to it; the initial bind sends no ping.
            offerItem.trackInfoDo = json.getObject("trackInfo", TrackInfoDo.class);

        }
    }

    /**
     * Linear search by id where the first match wins; an unknown id leaves the index and view
     * unchanged, and each stored offerId must be non-null for equals to work.
     */
    public void setCurrentItem(String offerId){
        for(int i = 0; i<mOfferList.size();i++){
            OfferItem offerItem = mOfferList.get(i);
            if(offerItem.offerId.equals(offerId)){
                mCurrentIndex = i;
                mViewHolder.setData(offerItem,false);
                p4pClick(offerItem);
                break;
            }
        }
    }

    /**
     * Pings only when eurl is non-empty and the id is not yet recorded; the id is added after the
     * call, so each offer pings at most once per fragment.
     */
    private void p4pClick(OfferItem offerItem){
        if (offerItem != null && offerItem.trackInfoDo != null && !TextUtils.isEmpty(offerItem.trackInfoDo.eurl)
                && !p4pOfferIds.contains(offerItem.offerId)) {
            P4PHttpUtil.connectP4PUrl(offerItem.offerId,offerItem.trackInfoDo.eurl);
            p4pOfferIds.add(offerItem.offerId);
        }
    }
    public ODViewHolder getCurrentHolder(){
        return mViewHolder;
    }

    public int getCurrentPosition(){
        return mCurrentIndex;
    }

    /**
     * Null until a holder exists; the detail getters below depend on this check.
     */
    public OfferDetailViewModel getCurrentViewModel(){
        if(getCurrentHolder() == null)
            return null;

        return getCurrentHolder().getViewModel();
    }

    @Override
    public Map<String, String> getNavigationParams() {
        return null;
    }

    @Override
    public DXOfferDetailData getOfferDetailData() {
        if(getCurrentViewModel() == null)
            return null;

        // The held value may still be null before data loads, so callers check it.
        return getCurrentViewModel().getOfferDetailData().getValue();
    }

    @Override
    public JSONObject getOfferDetailJson() {
        if(getCurrentViewModel() == null)
            return null;

        DXOfferDetailData dxOfferDetailData = getOfferDetailData();
        // Converts on every call and returns null rather than an empty object when nothing is
        // loaded.
        return dxOfferDetailData != null ? ODJSONUtil.toJSONObject(dxOfferDetailData) : null;
    }

    @Override
    public String getOfferId() {
        // Reports the offer now bound to the holder, which is not necessarily the first one.
        return mOfferList.get(mCurrentIndex).offerId;
    }

    @Override
    public JSONObject getComponentData(String componentType) {
        return getCurrentHolder().getComponentData(componentType);
    }

    @Override
    public View findAdditionalComponent(String componentType) {
        return getCurrentHolder().findAdditionalComponent(componentType);
    }

    public Bitmap screenShot(){
        return mViewHolder.screenShot();
    }
    /**
     * 预加载静态数据
     */
    private void preloadStaticData(List<OfferItem> list){
        // Builds one batched POST for all given ids; each key of the response object is then
        // cached as its own MtopResponse in PageDataCache under that key.
        MtopApi api = new MtopApi();
        api.API_NAME="mtop.mbox.fc.common.gateway";
        api.VERSION ="2.0";
        api.NEED_ECODE = false;
        api.NEED_SESSION = false;

        api.put("fcGroup","legacy-mbox");
        api.put("fcName","wireless-offer-cache");
        api.put("serviceName","batchCacheReadService");
        JSONObject params = new JSONObject();
        List<String> offerIds = new ArrayList<>();
        for(OfferItem item:list){
            offerIds.add(item.offerId);
        }
        params.put("offerIds",offerIds);
        api.put("params",params);

        NetService netService = (NetService) ServiceManager.get(NetService.class);
        NetRequest request = new NetRequest(api, POJOResponse.class);
        request.setMethodPost(true);
        netService.asynConnect(request, new NetDataListener() {
            @Override
            public void onProgress(String cacheKey, int total, int current) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                // Transport or API failures are dropped without caching anything.
                if (netResult.isSuccess() && netResult.isApiSuccess()) {
                    POJOResponse response = (POJOResponse) netResult.getData();
                    JSONObject json = response.getData();
                    if (json != null) {
                        Set<String> keySet = json.keySet();
                        for (String key : keySet) {
                            JSONObject itemObject = json.getJSONObject(key);
                            MtopResponse mtopResponse = new MtopResponse();
                            // MtopResponse takes the org.json type, so each fastjson object is
                            // converted first.
                            mtopResponse.setDataJsonObject(itemObject.toJavaObject(org.json.JSONObject.class));
                            PageDataCache.getInstance().addResponse(key, mtopResponse);
                        }
                    }
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        WVEventService.getInstance().removeEventListener(this);
        if (mViewHolder != null){
            mViewHolder.onDestroy();
        }
    }

    /**
     * Pushes scene, sceneFrom and the shared URL params into the current view model before
     * reloading, then scrolls to top; with no view model nothing happens.
     */
    private void reloadData() {
        if (getCurrentViewModel() != null) {
            OfferDetailViewModel viewModel = getCurrentViewModel();
            viewModel.getOfferDetailParams().setScene(mScene);
            viewModel.getOfferDetailParams().setSceneFrom(mSceneFrom);
            viewModel.getOfferDetailParams().setUrlParams(mUrlParamsForRequest);
            viewModel.reloadData(false);
            backToTop();
        }
    }

    /**
     * Refreshes the delivery component first, then reloads so the new address params reach the
     * request.
     */
    private void updateDeliveryComponent() {
        if (getCurrentHolder() != null) {
            getCurrentHolder().refreshDeliveryComponent();
            reloadData();
        }
    }


    private void backToTop() {
        if (getCurrentHolder() != null) {
            getCurrentHolder().backToTop();
        }
    }


    /**
     * Left is blocked at index 0 and right at the last index; e.g. with 3 offers at index 2, right
     * returns false and left returns true.
     */
    public boolean canScrollToNext(boolean isLeft){
        boolean result = false;
        if(isLeft && mCurrentIndex == 0){
            result =false;
        }else if(!isLeft && mCurrentIndex == mOfferList.size()-1){
            result = false;
        }else{
            result = true;
        }
        return result;
    }
    /**
     * Moves one step, rebinds the holder, syncs the activity's right-hand selection and fires the
     * once-only ping; the host activity must be a MenuODActivity for the cast.
     */
    public void scrollToNext(boolean isLeft) {
        if (canScrollToNext(isLeft)) {
            if(isLeft){
                mCurrentIndex--;
            }else{
                mCurrentIndex++;
            }

            OfferItem offerItem = mOfferList.get(mCurrentIndex);
            mViewHolder.setData(offerItem,false);
            ((MenuODActivity)getActivity()).setRightAreaCurrentItem(offerItem.offerId);
            p4pClick(offerItem);
        }
    }

    @Override
    public WVEventResult onEvent(int type, WVEventContext event, Object... objs) {
        // Handles only events of type 3005 with a payload; the first argument is parsed as a JSON
        // string holding an event name and a param object.
        if (type == 3005 && objs.length > 0) {
            Object objObject = objs[0];
            if (objObject == null) {
                return new WVEventResult(false);
            }
            String stringObject = objObject.toString();
            JSONObject jsonObjectContainer = JSON.parseObject(stringObject);
            String event2 = jsonObjectContainer.getString("event");
            if ("receiveAddress".equals(event2)) {
                JSONObject jsonObject = jsonObjectContainer.getJSONObject("param");
                String addressCode = jsonObject.getString("addressCode");
                String addressCodeText = jsonObject.getString("addressCodeText");
                String id = jsonObject.getString("id");
                // Address code and text must both be present to update params and refresh; the id
                // is optional.
                if (!TextUtils.isEmpty(addressCode) && !TextUtils.isEmpty(addressCodeText)) {
                    mUrlParamsForRequest.put("addressCode", addressCode);
                    mUrlParamsForRequest.put("addressCodeText", addressCodeText);
                    if (!TextUtils.isEmpty(id)){
                        mUrlParamsForRequest.put("receiveAddressId",id);
                    }

                    updateDeliveryComponent();
                }
                // A pending address callback runs even when the address fields are empty, gets the
                // raw param once and is then cleared by storing null under its key.
                IGlobalCallback addressCallback = CallbackManager.getInstance().getCallback("cbu_sku_selectAddress");

                if (addressCallback != null) {
                    addressCallback.executeCallback(jsonObject);
                    CallbackManager.getInstance().addCallback("cbu_sku_selectAddress", null);
                }

            } else if ("reloadDetailPage".equals(event2)) {
                reloadData();
                // Only reloadDetailPage reports the event as handled; receiveAddress falls through
                // to false.
                return new WVEventResult(true);
            }
        }
        return new WVEventResult(false);
    }

    private void postMsgToJS(JSONObject msg) {
        if (msg != null) {
            msg.put("offerId", mOfferId);
            WVStandardEventCenter.postNotificationToJS("offerDetailNativeMsg", msg.toJSONString());
        }
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMainImageRenderEvent(ImageRenderSuccessEvent event){
        Activity activity = ApmManager.getTopActivity();
        // Records the render time only when this fragment's activity is on top, so renders on
        // other pages are not counted against the current offer.
        if(getActivity() !=null &&getActivity() == activity){
            long time = System.currentTimeMillis();
            MenuODPerformanceMonitor.getInstance().recordPerformance(getOfferId(),time);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onDXOfferSceneChangeEvent(DXOfferSceneChangeEvent event) {
        if(getOfferDetailData() != null) {
            String offerId = event.getOfferId();
            offerId.equals(getOfferDetailData().getBusinessKey());
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onDXOfferRefreshEvent(DXOfferRefreshEvent event) {
        String offerId = event.getOfferId();
        // Compares with the current offer id, so a refresh for an offer not on screen is ignored;
        // the event's id must be non-null.
        if (offerId.equals(getOfferId()) && mCountRefreshTimes < 1) {
            mCountRefreshTimes++;
            reloadData();
        }
    }


    @Subscribe
    public void onFavClickEvent(FavClickEvent event) {
        IShowSaleOutService saleOutService = ODServiceLocator.getInstance().get(ShowSaleOutServiceImp.class);
        // Acts only when the current offer is sold out and the sale-out view is the bottom pop
        // view, which then receives the favorite tags.
        if(getOfferDetailData()!=null && getOfferDetailData().getTempModel().isSaleOut() && saleOutService.getSaleOutView() instanceof SaleOutRecBottomPopView) {
            SaleOutRecBottomPopView saleOutRecBottomPopView = (SaleOutRecBottomPopView) saleOutService.getSaleOutView();
            saleOutRecBottomPopView.setFavListData(event.tagList);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onCommonAssembleEvent(CommonAssembleEvent event){
        // This fragment also receives the LOADING post on mBus, but only RETRY is handled, so it
        // does not recurse.
        if(event.getAction() == CommonAssembleEvent.Action.RETRY){
            reloadData();
            mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
        }
    }
}
