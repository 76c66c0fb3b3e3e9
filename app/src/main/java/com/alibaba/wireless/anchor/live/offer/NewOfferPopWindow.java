/*
 * Bottom-anchored popup that lists the anchor's offers for the current live session, ten per page,
 * and turns row button clicks into backend calls (send to room, start or end a seckill, pin to
 * top, recommend) or into app-wide events (record an explanation video). The list model is built
 * lazily by getDomainModel, and refresh, showPackage and formatLoadMoreMtopApi rewrite the same
 * request's page number both as a top-level "page" value and inside a nested "params" JSON. After
 * each load or load-more the CommonAssembleEvent handler re-applies the pinned offer through
 * setOfferTop and then posts the list's refresh state. The pinned offer arrives from outside
 * through setTopOfferId and is kept in mOfferItem between loads.
 */
package com.alibaba.wireless.anchor.live.offer;

import android.content.Context;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.anchor.assistant.AsstArtcLiveActivity;
import com.alibaba.wireless.anchor.core.LiveDataManager;
import com.alibaba.wireless.anchor.createlive.past.ArtcLiveActivityPast;
import com.alibaba.wireless.anchor.event.ClickRecordVideoEvent;
import com.alibaba.wireless.anchor.live.ArtcLiveActivity;
import com.alibaba.wireless.anchor.live.offer.model.OfferItem;
import com.alibaba.wireless.anchor.live.offer.model.OfferListModel;
import com.alibaba.wireless.anchor.live.offer.mtop.DelSecKillResponse;
import com.alibaba.wireless.anchor.live.offer.mtop.OfferListResponse;
import com.alibaba.wireless.anchor.live.offer.mtop.RecommendOfferResponse;
import com.alibaba.wireless.anchor.mtop.AnchorBusiness;
import com.alibaba.wireless.anchor.mtop.ILiveNetworkListener;
import com.alibaba.wireless.anchor.mtop.detail.AliLiveSendData;
import com.alibaba.wireless.anchor.util.AnchorAnalytics;
import com.alibaba.wireless.anchor.util.LiveAnchorLogManager;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.livecore.mtop.LiveOfferData;
import com.alibaba.wireless.livecore.mtop.NetDataListenerAdapter;
import com.alibaba.wireless.livecore.util.AndroidUtils;
import com.alibaba.wireless.livecore.view.popwindow.BaseMVVMWindow;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.DataErrorEvent;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.mvvm.view.MvvmLinearLayoutManager;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.List;

public class NewOfferPopWindow extends BaseMVVMWindow {

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    /**
     * Created once by getDomainModel and reused for every page; refresh, setOfferTop and the event
     * handlers dereference it without a null check, so they assume getDomainModel has already run.
     */
    private OfferListModel homeModel;
    /**
     * Kept so the seckill branch can tell which host activity owns the popup and reach its pop
     * frame.
     */
    private Context mContext;

    /**
     * Offer currently pinned to the top; re-inserted at position 0 after every load, or cleared by
     * setTopOfferId.
     */
    private OfferItem mOfferItem;
    private String loginId;
    private String liveId;
    /**
     * Set only by showPackage; the seckill-end call reads this and liveId, while the list request
     * reads its ids from LiveDataManager.
     */
    private String feedId;
    private static long lastStartRecordTime = 0;

    private static String lastStartRecordOfferId = "";
    private GroupOnSalePopWindow groupOnSalePopWindow;
    private FlashSalePopWindow flashSalePopWindow;

    /**
     * Sizes the window to full screen width and a fixed 520 dp height, converted to pixels, pinned
     * to the bottom-left.
     */
    public NewOfferPopWindow(Context context) {
        super(context);
        mContext = context;
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = AndroidUtils.dipToPixel(520);

        getWindow().setAttributes(layoutParams);
    }

    @Override
    public View onCreateContentView() {
        // The back-to-top button is hidden or shown by the scroll listener below and also triggers
        // a full reload.
        View view = executeBinding(R.layout.goods_pop_list);
        final TRecyclerView mGoodsList = (TRecyclerView) view.findViewById(R.id.live_goods_list);
        final ImageView btBackTop = (ImageView) view.findViewById(R.id.bt_back_top);
        btBackTop.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Reloads page 1 before scrolling up, so the list returns to its first page
                // instead of keeping loaded-more pages.
                refresh();
                mGoodsList.smoothScrollToPosition(0);
                btBackTop.setVisibility(View.GONE);
            }

        });

        mGoodsList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                MvvmLinearLayoutManager layoutManager = (MvvmLinearLayoutManager) recyclerView.getLayoutManager();
                // Hides the button once the first row is fully visible again, covering upward
                // scrolls that the onScrolled check below leaves untouched.
                if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    btBackTop.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward movement shows the button; dy of 0 comes from RecyclerView
                // reporting a layout pass with no scroll, which hides it, and negative dy changes
                // nothing.
                if (dy > 0) {
                    btBackTop.setVisibility(View.VISIBLE);
                }else if (dy == 0) {
                    btBackTop.setVisibility(View.GONE);
                }
            }

        });

        return view;
    }

    @Override
    protected IDomainModel getDomainModel() {
        // Built only on first call; page and page size go both at the top level and inside the
        // params JSON, and page is stored as a Long because formatLoadMoreMtopApi casts it back to
        // Long.
        if(homeModel == null){
            MtopApi api = new MtopApi();
            api.API_NAME = "mtop.taobao.widgetService.getJsonComponentRequireLogin";
            api.VERSION = "2.0";
            api.NEED_SESSION = false;
            api.NEED_ECODE = false;
            api.put("cid", "liveAnchorOfferList:liveAnchorOfferList");
            api.put("methodName", "execute");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pageSize",10);
            // The JSON's liveId comes from getId() and its feedId from getLiveId(), the same
            // pairing putParam uses.
            jsonObject.put("liveId",LiveDataManager.getInstance().getId());
            jsonObject.put("feedId",LiveDataManager.getInstance().getLiveId());
            jsonObject.put("page",1);
            api.put("params", jsonObject);
            api.put("page", 1L);
            api.put("pageSize", 10);
            api.responseClass = OfferListResponse.class;
            homeModel = new OfferListModel(api);
        }

        return homeModel;
    }

    /**
     * Replaces the whole params JSON rather than editing it, keeping page size 10 and re-reading
     * both ids from LiveDataManager each time.
     */
    private void putParam(MtopApi api, long page){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("pageSize",10);
        jsonObject.put("liveId",LiveDataManager.getInstance().getId());
        jsonObject.put("feedId",LiveDataManager.getInstance().getLiveId());
        jsonObject.put("page",page);
        api.put("params", jsonObject);
    }

    @Override
    protected void loadData(boolean isClean) {
        // isClean is passed straight to the base class: refresh passes false, while showPackage
        // and the retry action pass true.
        super.loadData(isClean);
    }

    /**
     * Dispatches row button clicks by the clicked view's id; each branch casts the item data to
     * OfferItem and reads its offer.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        if(event.getSource().getId() == R.id.live_goods_send){
            LiveAnchorLogManager.getInstance().activeTrackAction("1101", "recommendOffer");
            final LiveOfferData.Offer item = ((OfferItem) event.getItemData()).offer;
            // Sends the offer to the live room using the current feed id and topic from
            // LiveDataManager; the callback reports the outcome only through toasts.
            AnchorBusiness.sendOffer(LiveDataManager.getInstance().getLiveId(),
                    LiveDataManager.getInstance().getTopic(),
                    item.subject,
                    item.image,
                    item.detailUrl,
                    String.valueOf(item.offerId),
                    item.minPrice,
                    new ILiveNetworkListener<AliLiveSendData>() {
                @Override
                public void onError(AliLiveSendData data) {
                    // With no result model there is no server message, so a fixed failure toast is
                    // shown instead.
                    if(data.resultModel==null){
                        ToastUtil.showToast("发送失败");
                    }else{
                        ToastUtil.showToast(data.resultModel.errorMsg);
                    }
                }

                @Override
                public void onSuccess(AliLiveSendData data) {
                    ToastUtil.showToast("发送成功");
                    // The popup closes only on success, so on error the anchor can retry from the
                    // same list.
                    dismiss();
                    if(item!=null) {
                        // UT 再次发送
                        HashMap<String, String> content = AnchorAnalytics.getCommonArgs();
                        if (item != null) {
                            content.put("offerId", item.offerId);
                        }
                        AnchorAnalytics.pageButtonClick("LiveRoomlistOfferAgainClick", content);
                    }
                }
            });

            // This send event is logged as soon as the request is issued, whatever its outcome;
            // the re-send event above is logged only on success.
            if(item!=null){
                // UT发送
                HashMap<String, String> content = AnchorAnalytics.getCommonArgs();
                content.put("offerId",item.offerId);
                AnchorAnalytics.pageButtonClick("LiveRoomSendOffer", content);
            }

        }else if(event.getSource().getId() == R.id.flash_sale){
            LiveAnchorLogManager.getInstance().activeTrackAction("1100", "launchSeckill");
            final LiveOfferData.Offer item = ((OfferItem) event.getItemData()).offer;
            // An offer already in a seckill gets an end request instead of a new seckill, so the
            // same button toggles between the two.
            if(item.isSeckilling()){
                AnchorBusiness.seckillEnd(item.offerId, item.activityId, feedId, liveId, new NetDataListenerAdapter() {
                    @Override
                    public void onDataArrive(NetResult netResult) {
                        // Success needs the API call, the result and the nested response all to
                        // report success; otherwise the server's error message is shown if there
                        // is one, else a fixed failure toast.
                        if(netResult.isApiSuccess() && netResult.isSuccess() && netResult.data != null && ((DelSecKillResponse)netResult.data).data != null && ((DelSecKillResponse)netResult.data).data.success()){
                            ToastUtil.showToast("取消秒杀成功");
                            dismiss();
                        }else if(netResult.data != null && ((DelSecKillResponse)netResult.data).data != null && !TextUtils.isEmpty(((DelSecKillResponse)netResult.data).data.errorMsg())){
                            ToastUtil.showToast(((DelSecKillResponse)netResult.data).data.errorMsg());
                        }else {
                            ToastUtil.showToast("取消秒杀失败");
                        }
                    }
                });
            }else{
                // A new seckill may start only if the offer allows it and no other offer is in a
                // seckill; otherwise a toast explains it cannot start.
                if(item.canSeckill && (!item.isOtherSeckilling())){
                    dismiss();
                    // Each supported host activity refreshes the bitmap cache of its own pop frame
                    // before the JS side is notified; for any other context the popup just closes.
                    if(mContext instanceof ArtcLiveActivity){
                        ((ArtcLiveActivity)mContext).getMainFragment().getPopFrame().updateBitmapCache();
                        LiveOfferData.Offer offer = ((OfferItem) event.getItemData()).offer;
                        JSONObject object=new JSONObject();
                        // The offer is serialized to a JSON string and parsed back so it is nested
                        // as a JSON object rather than as a Java bean.
                        object.put("offerInfo", JSONObject.parseObject(JSONObject.toJSON(offer).toString()));
                        object.put("liveId",LiveDataManager.getInstance().getId());
                        object.put("feedId",LiveDataManager.getInstance().getLiveId());
                        WVStandardEventCenter.postNotificationToJS("live_global_event_seckill_pop",object.toJSONString());
                    }else if(mContext instanceof ArtcLiveActivityPast){
                        ((ArtcLiveActivityPast)mContext).getMainFragment().getPopFrame().updateBitmapCache();
                        LiveOfferData.Offer offer = ((OfferItem) event.getItemData()).offer;
                        JSONObject object=new JSONObject();
                        object.put("offerInfo", JSONObject.parseObject(JSONObject.toJSON(offer).toString()));
                        object.put("liveId",LiveDataManager.getInstance().getId());
                        object.put("feedId",LiveDataManager.getInstance().getLiveId());
                        WVStandardEventCenter.postNotificationToJS("live_global_event_seckill_pop",object.toJSONString());
                    }else if(mContext instanceof AsstArtcLiveActivity){
                        ((AsstArtcLiveActivity)mContext).orientationManage.frame.getPopFrame().updateBitmapCache();
                        LiveOfferData.Offer offer = ((OfferItem) event.getItemData()).offer;
                        JSONObject object=new JSONObject();
                        object.put("offerInfo", JSONObject.parseObject(JSONObject.toJSON(offer).toString()));
                        object.put("liveId",LiveDataManager.getInstance().getId());
                        object.put("feedId",LiveDataManager.getInstance().getLiveId());
                        WVStandardEventCenter.postNotificationToJS("live_global_event_seckill_pop",object.toJSONString());
                    }
                }else{
                    ToastUtil.showToast("当前商品无法发起秒杀");
                }
            }
        }else if(event.getSource().getId() == R.id.top){
            // This local feedId shadows the field and comes from LiveDataManager, not from
            // showPackage.
            String feedId = LiveDataManager.getInstance().getLiveId();
            final LiveOfferData.Offer offer = ((OfferItem) event.getItemData()).offer;
            AnchorBusiness.liveOfferServiceSetTop(feedId, offer.offerId, new NetDataListenerAdapter(){
                @Override
                public void onDataArrive(NetResult netResult) {
                    super.onDataArrive(netResult);
                    // The error code is compared case-insensitively; on success the list reloads
                    // from page 1 so the new top order is fetched.
                    if("SUCCESS".equalsIgnoreCase(netResult.errCode)){
                        refresh();
                        ToastUtil.showToast("置顶成功");
                        // UT 置顶
                        HashMap<String, String> content = AnchorAnalytics.getCommonArgs();
                        if (offer != null) {
                            content.put("offerId", offer.offerId);
                        }
                        AnchorAnalytics.pageButtonClick("LiveAnchorRoomOfferTopClick", content);

                    }else {
                        // On failure with an empty description nothing is shown.
                        if(!TextUtils.isEmpty(netResult.errDescription)){
                            ToastUtil.showToast(netResult.errDescription);
                        }

                    }


                }
            });
        } else if(event.getSource().getId() == R.id.record_video_tv){
            LiveAnchorLogManager.getInstance().activeTrackAction("1102", "recordExplanation");
            final LiveOfferData.Offer offer = ((OfferItem) event.getItemData()).offer;
            // Recording is started by whichever subscriber handles this event on the default bus;
            // the popup only logs the click and closes.
            EventBus.getDefault().post(new ClickRecordVideoEvent(offer));
            HashMap<String, String> content = AnchorAnalytics.getCommonArgs();
            if (offer != null) {
                content.put("offerId", offer.offerId);
            }
            AnchorAnalytics.pageButtonClick("LiveRoomExplainOffer", content);
            dismiss();
        } else if(event.getSource().getId() == R.id.recommend){
            AnchorBusiness.recommendOffer(((OfferItem) event.getItemData()).offer.offerId, new NetDataListenerAdapter(){
                @Override
                public void onDataArrive(NetResult netResult) {
                    super.onDataArrive(netResult);
                    // Success needs both a SUCCESS error code and a true model flag in the
                    // response; the cast assumes the result data is a RecommendOfferResponse.
                    if("SUCCESS".equalsIgnoreCase(netResult.errCode) && ((RecommendOfferResponse)netResult.data).getData().model){
                        ToastUtil.showToast("上推荐成功");
                    }else {
                        ToastUtil.showToast("上推荐失败");
                    }
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event){
        // Pull-to-refresh reloads from page 1; reaching the bottom asks the base window to load
        // the next page.
        switch (event.getAction()) {
            case REFRESH:
                refresh();
                break;
            case LOAD_MORE:
                loadMore();
                break;
        }
    }

    /**
     * Resets paging to 1 (as a Long, matching formatLoadMoreMtopApi's cast) and clears the
     * last-page flag so load-more works again after the reload.
     */
    public void refresh(){
        homeModel.getApi().put("page", 1l);
        putParam(homeModel.getApi(), 1);
        homeModel.isLastPage = false;
        loadData(false);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event){
        // Runs after the first page and after each further page arrives.
        if (event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD
                || event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD_MORE) {
            if (homeModel.isNoData()) {
                homeModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
            }else{
                if (homeModel.isLastPage) {
                    // The pin is re-applied before the refresh state is posted, so the
                    // NO_MORE_DATA posted next follows the RESET that setOfferTop posts.
                    setOfferTop(mOfferItem);
                    homeModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                    // The no-more-data toast is skipped when only page 1 exists, e.g. page 3 being
                    // last shows it, while a single short first page does not.
                    if (Long.parseLong(homeModel.getApi().get("page").toString()) != 1){
                        ToastUtil.showToast("亲，没有更多数据了");
                    }
                } else {
                    setOfferTop(mOfferItem);
                    homeModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
                }
            }

        } else if (event.getAction().equals(CommonAssembleEvent.Action.RETRY)) {
            // Retry reloads with isClean true.
            loadData(true);
        }
    }

    @Override
    protected void formatLoadMoreMtopApi(MtopApi api) {
        // Advances the stored page by one, e.g. 1 to 2, and writes the new number both at the top
        // level and into a fresh params JSON.
        long page = ((Long) api.get("page")).longValue();
        page++;
        api.put("page", page);
        putParam(api, page);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DataErrorEvent event) {
        // Any data error is shown as the empty state.
        homeModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
    }

    /**
     * Stores the ids used by the seckill-end call, resets paging if the model already exists, then
     * shows the popup and loads cleanly; on the first call the model is not built yet, so the
     * reset is skipped.
     */
    public void showPackage(String loginId, String liveId, String feedId) {
        this.loginId = loginId;
        this.liveId = liveId;
        this.feedId = feedId;
        if (homeModel != null) {
            homeModel.getApi().put("page",1l);
            // These top-level ids come from the arguments, while putParam below still fills the
            // params JSON from LiveDataManager.
            homeModel.getApi().put("streamerLoginId", loginId);
            homeModel.getApi().put("liveId", liveId);
            homeModel.getApi().put("feedId", feedId);
            putParam(homeModel.getApi(), 1);
            homeModel.isLastPage = false;
        }
        show();
        loadData(true);
    }

    public void setTopOfferId(OfferItem offerItem) {
        // Clearing a previously pinned offer reloads the list so the pinned row is dropped from
        // the top.
        if(this.mOfferItem!=null && offerItem==null){
            refresh();
        }
        this.mOfferItem = offerItem;
    }

    /**
     * Moves the given offer to position 0 with the pin background colour; with a null offer or no
     * list it only posts RESET.
     */
    public void setOfferTop(OfferItem itemData) {
        try {
            if(itemData!=null && homeModel!=null && homeModel.list!=null && homeModel.list.list!=null){
                List list = homeModel.list.list.get();
                if(list!=null && list.size()>0){
                    // Walks backwards so removing index i does not shift the rows not yet visited.
                    for(int i=list.size()-1;i>=0;i--){
                        OfferItem offerItem = (OfferItem) ((ViewModelPOJO) list.get(i)).getPojo();
                        // Drops the offer's own row so it is not listed twice, and any row still
                        // carrying the pin colour from an earlier pin.
                        if(offerItem.offer.offerId.equals(itemData.offer.offerId)){
                            homeModel.list.list.remove(i);
                        }else if("#E7E5FF".equals(offerItem.offer.bgColor)){
                            //清除之前所有置顶
                            homeModel.list.list.remove(i);
                        }
                    }
                }
                // Inserted even when the loaded list was empty, so the pinned offer always shows
                // at the top after a load.
                itemData.offer.bgColor = "#E7E5FF";
                homeModel.list.list.add(0, POJOBuilder.build(itemData));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Posted outside the try block, so the list's refresh state is reset even when reordering
        // throws.
        homeModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
    }
}
