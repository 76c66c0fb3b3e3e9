/*
 * Turns taps on live-room offer rows into navigation, server messages, events and tracking logs.
 * Most callbacks first guard (a locked offer or missing live data ends the call), then act: they
 * open the detail page, post an InteractiveEvent, show the SKU sheet, send a like or open a chat.
 * Most then log a UTLog click whose property map mixes offer fields with UTCoreTypes arguments.
 * The seller id and streamer login id set through the setters are used only when LiveDataManager
 * returns empty values. toWWClick sends exhibition rooms through privateChat, which may show a pop
 * layer wrapping the chat URL and otherwise falls back to toWW, the direct route for all other
 * rooms.
 */
package com.alibaba.wireless.livecore.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.divine_interaction.poplayer.util.AliPopLayerUtil;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.component.BottomComponent;
import com.alibaba.wireless.livecore.core.LiveCoreBusiness;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.mtop.LiveOfferData;
import com.alibaba.wireless.livecore.mtop.NetDataListenerAdapter;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailData;
import com.alibaba.wireless.livecore.mtop.realtimereport.RealTimeReportHelper;
import com.alibaba.wireless.livecore.util.ExposeHelper;
import com.alibaba.wireless.livecore.util.TraceUserAction;
import com.alibaba.wireless.livecore.util.spm.IPVManager;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.sku.SearchOfferIndexListener;
import com.alibaba.wireless.sku.SkuAddCartListener;
import com.alibaba.wireless.sku.SkuPlaceOrderListner;
import com.alibaba.wireless.sku.SkuService;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveDataModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class OfferClickListnerAdapter implements OfferClickListener {

    /**
     * Only used as the context for the SKU sheet in submitClick.
     */
    private Context mContext;

    private String mSellerId;
    private String mStreamerLoginId;

    public OfferClickListnerAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * A locked offer only gets a toast and an empty detailUrl ends the call, so in both cases
     * nothing is sent or logged. Otherwise it navigates to the detail page, sends tradeMessage,
     * logs the click, traces the action and reports the open to the real-time report helper.
     */
    @Override
    public void itemClick(final LiveOfferData.Offer offer, View view, int position) {
        if (LiveDataManager.getInstance().checkOfferLocked(offer)) {
            ToastUtil.showToast("您的等级暂无权限\n升级会员等级解锁商品");
            return;
        }
        if (TextUtils.isEmpty(offer.detailUrl)) {
            return;
        }
        String url = offer.detailUrl;
        if (offer.trackInfo != null && !TextUtils.isEmpty(offer.trackInfo.spmd)) {
            url = ExposeHelper.appendUriQuery(url, offer.trackInfo.spmd);
        }
        Nav.from(null).to(Uri.parse(url));
        // The reply is not used; both callbacks are empty.
        LiveCoreBusiness.tradeMessage(offer.offerId, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {

            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
        HashMap<String, String> prop = new HashMap<>();
        prop.put("OfferId", offer.offerId);
        prop.put("action", "open_offer_detail");
        prop.put("offerId", offer.offerId);
        // The UTCoreTypes arguments go in last, so any key they share with OfferId, action or
        // offerId replaces the value set above.
        prop.putAll(UTCoreTypes.getUtArgs());
        UTLog.pageButtonClickExt("Live_LiveRoomlistOfferClick", prop);
        // The same map is reused: action is overwritten and a second event is logged when the
        // on-demand flag is set and the offer has a replay selection.
        if (BottomComponent.WATCH_LIVE_ON_DEMAND_STATUS && offer.selection != null) {
            prop.put("action", "live_timeShifting_to_OD");
            UTLog.pageButtonClickExt("live_timeShifting_to_OD", prop);
        }

        // Offers without a short video, or with an empty id, are traced with id "0".
        String id = offer.shortVideoModel != null && !TextUtils.isEmpty(offer.shortVideoModel.id) ? offer.shortVideoModel.id :"0";
        LiveCoreBusiness.traceUserAction("LIVE_ROOM", "OPEN_OFFER_DETAIL", TraceUserAction.getTraceUserArgs(), offer.offerId, id, "");

        RealTimeReportHelper.reportOD(offer.offerId);
    }

    /**
     * Picks one of three outcomes. An offer with a replay selection posts event 5018, carrying the
     * selection when mVideoInfo.status is 1 and the whole offer otherwise. An offer with a short
     * video opens its playerUrl or, without one, posts 5012 and opens the slice page. An offer
     * with neither asks the streamer to explain it and turns the button into a disabled
     * "requested" state. The call returns silently when the engine has no live data model or video
     * info.
     */
    @Override
    public void explainClick(final LiveOfferData.Offer offer, View view, int position) {
        TBLiveDataModel tbLiveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
        if (tbLiveDataModel == null || tbLiveDataModel.mVideoInfo == null) {
            return;
        }
        // Event name for both replay outcomes; the request branch replaces it.
        String utKey = "LiveRoomlistScanExplainClick";

        // Reported before the branch, so it runs for all three outcomes.
        RealTimeReportHelper.reportShortVideo(offer.offerId);

        HashMap<String, String> prop = new HashMap<>();

        if (offer.selection != null) {
            if (tbLiveDataModel.mVideoInfo.status == 1) {
                LiveEventCenter.getDefault().post(new InteractiveEvent<>(5018, offer.selection));
            } else {
                LiveEventCenter.getDefault().post(new InteractiveEvent<>(5018, offer));
            }
            prop.put("action", "watch_live_on_demand");
        }
        else if (offer.shortVideoModel != null) {
            if(!TextUtils.isEmpty(offer.shortVideoModel.playerUrl)) {
                Navn.from().to(Uri.parse(offer.shortVideoModel.playerUrl));
            } else {
                // The streamer login id comes from the live detail data here, not from
                // LiveDataManager as in toWWClick.
                String streamerLoginId = ((AliLiveDetailData.LiveDetailData) tbLiveDataModel.mVideoInfo).loginId;
                String shortVideoId = offer.shortVideoModel.id;
                String offerId = offer.offerId;
                LiveEventCenter.getDefault().post(new InteractiveEvent<>(5012, null));
                Navn.from().to(Uri.parse("http://slice.m.1688.com/slice.htm?streamerLoginId=" + streamerLoginId + "&shortVideoId=" + shortVideoId + "&offerId=" + offerId));
            }

            prop.put("action", "watch_short_video");
        } else {
            // no replay available: ask the streamer to explain this offer
            utKey = "Live_LiveRoomlistExplainClick";
            // The index is sent as a string, e.g. index 3 becomes "3".
            JSONObject data = new JSONObject();
            try {
                data.put("index", "" + offer.index);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LiveCoreBusiness.explainMessage(data);
            ToastUtil.showToast("主播收到请求，稍后为你讲解");
            // The view is cast to TextView, so the caller must pass the explain button itself when
            // it passes a view.
            if (view != null) {
                view.setEnabled(false);
                SpannableString iconText = new SpannableString("  已请求");
                Drawable drawable = view.getResources().getDrawable(R.drawable.live_explain_request);
                drawable.setBounds(0, 0, DisplayUtil.dipToPixel(12),
                        DisplayUtil.dipToPixel(12));    //设置边界
                // The icon covers only the first of the two leading spaces (span 0 to 1), leaving
                // one space before the label.
                iconText.setSpan(new ImageSpan(drawable), 0, 1, 0);
                ((TextView) view).setText(iconText);
            }

            // The disabled state is stored on the offer as well as on the view.
            offer.enable = false;
            prop.put("action", "request_short_video");
        }
        prop.put("OfferId", offer.offerId);
        // The short video id is added only when a short video exists, so selection-only and
        // request logs go without it.
        if (offer.shortVideoModel != null) {
            prop.put("shortVideoiId", offer.shortVideoModel.id);
        }
        prop.put("offerId", offer.offerId);
        prop.putAll(UTCoreTypes.getUtArgs());
        UTLog.pageButtonClickExt(utKey, prop);
        // Only the two replay outcomes are reported as watches; a request to the streamer is not.
        if ((offer.selection != null) || (offer.shortVideoModel != null)) {
            RealTimeReportHelper.reportWatchShortVideo(prop);
        }
    }

    /**
     * Logs the see-explanation button with buttontype 2 and type upload, then posts event 5048
     * carrying the offer; a null offer does nothing.
     */
    @Override
    public void explainShortVideoClick(LiveOfferData.Offer offer, View view, int position) {
        if(offer != null){
            HashMap<String, String> prop = new HashMap<>();
            prop.put("buttontype", "2");//按钮状态
            prop.put("type", "upload");
            prop.put("offerId", offer.offerId);

            prop.putAll(UTCoreTypes.getUtArgs());
            UTLog.pageButtonClickExt("live_productpocket_list__seeexplaination_click", prop);
            LiveEventCenter.getDefault().post(new InteractiveEvent<>(5048, offer));
        }
    }

    /**
     * Opens the live SKU sheet through SkuService and attaches three callbacks: cart success, a
     * failed offer-index search, and order placement. It then logs the button tap. A locked offer
     * stops at a toast. When no SkuService is registered, only the add-button report is sent.
     */
    @Override
    public void submitClick(final LiveOfferData.Offer offer, View view, int position) {
        if (LiveDataManager.getInstance().checkOfferLocked(offer)) {
            ToastUtil.showToast("您的等级暂无权限\n升级会员等级解锁商品");
            return;
        }
        RealTimeReportHelper.reportAddButtonClick(offer.offerId);
        SkuService skuService = ServiceManager.get(SkuService.class);
        if (null != skuService) {
            boolean isShowPromotion = false;
            // A position of -2 turns isShowPromotion on, passed on as 1; any other position gives
            // 0.
            if (position == -2) {
                isShowPromotion = true;
            }
            // An empty operateList is passed as an empty string, not as a JSON array.
            String operateMapString = "";
            if (!CollectionUtil.isEmpty(offer.operateList)) {
                operateMapString = JSON.toJSONString(offer.operateList);
            }
            String ipvInfo = IPVManager.getInstance().getIPV();
            skuService.showLiveSkuWithUt(mContext, offer.offerId, operateMapString,
                    "order", LiveDataManager.getInstance().getFeedId(), //feedId
                    ipvInfo, isShowPromotion ? 1 : 0, new SkuAddCartListener() {
                        @Override
                        public void onSkuAddedToCart() {
                            HashMap<String, String> prop = new HashMap<>();
                            // Same rule as itemClick: a missing or empty short video id is logged
                            // as "0".
                            if (offer.shortVideoModel != null && !TextUtils.isEmpty(offer.shortVideoModel.id)) {
                                prop.put("shortVideoId", offer.shortVideoModel.id);
                            } else {
                                prop.put("shortVideoId", "0");
                            }
                            prop.put("OfferId", offer.offerId);
                            prop.put("action", "add_shop_cart");
                            prop.putAll(UTCoreTypes.getUtArgs());
                            UTLog.pageButtonClickExt("Live_LiveRoomjiagousucess", prop);

                            // Computes the same id as the map entry above, for the trace call.
                            String id = offer.shortVideoModel != null && !TextUtils.isEmpty(offer.shortVideoModel.id) ? offer.shortVideoModel.id : "0";
                            LiveCoreBusiness.traceUserAction("LIVE_ROOM", "ADD_SHOP_CART", TraceUserAction.getTraceUserArgs(), offer.offerId, id, "");

                            RealTimeReportHelper.reportAddtoCart(prop);
                        }

                        @Override
                        public void onCanceld() {

                        }
                    }, new SearchOfferIndexListener() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFailed() {
                            // When the index search fails, falls back to the same detail-page
                            // navigation as itemClick, including the spmd query and the empty-URL
                            // check.
                            if (TextUtils.isEmpty(offer.detailUrl)) {
                                return;
                            }
                            String url = offer.detailUrl;
                            if (offer.trackInfo != null && !TextUtils.isEmpty(offer.trackInfo.spmd)) {
                                url = ExposeHelper.appendUriQuery(url, offer.trackInfo.spmd);
                            }
                            Nav.from(null).to(Uri.parse(url));
                        }
                    }, new SkuPlaceOrderListner() {
                        @Override
                        public void onSkuPlaced() {
                            // Order placement only sends a real-time report; nothing is logged to
                            // UTLog.
                            RealTimeReportHelper.reportPlaceOrder(offer.offerId);
                        }
                    });

            // This tap log runs as soon as showLiveSkuWithUt returns, whether or not the user
            // later adds to cart.
            HashMap<String, String> prop = new HashMap<>();
            prop.put("OfferId", offer.offerId);
            prop.put("action", "click_add_shop_cart");
            prop.put("offerId", offer.offerId);
            prop.putAll(UTCoreTypes.getUtArgs());
            // demandVideo offers are tagged upload and logged under the product-pocket event name;
            // every other offer is tagged live.
            if ("demandVideo".equals(offer.demandType)) {
                prop.put("type", "upload");
            } else {
                prop.put("type", "live");
            }
            if ("demandVideo".equals(offer.demandType)) {
                UTLog.pageButtonClickExt("live_productpocket_list_skubutton_click", prop);
            } else {
                UTLog.pageButtonClickExt("Live_liveAddShopCart", prop);
            }


        }
    }

    /**
     * Needs the live data model to hold a LiveDetailData with a feedModel; otherwise nothing is
     * sent. The like then goes out twice: once as a request carrying live id, feed user id, feed
     * id and offer id, and once as a likeOffer message carrying the offer index as a string.
     */
    @Override
    public void likeOfferClick(LiveOfferData.Offer offer, View view, int position, boolean isDouble) {

        TBLiveDataModel tbLiveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
        if (tbLiveDataModel == null || !(tbLiveDataModel.mVideoInfo instanceof AliLiveDetailData.LiveDetailData)) {
            return;
        }

        AliLiveDetailData.LiveDetailData liveDetailData = (AliLiveDetailData.LiveDetailData) tbLiveDataModel.mVideoInfo;
        if (liveDetailData == null || liveDetailData.feedModel == null) {
            return;
        }

        // The empty NetDataListenerAdapter drops the response.
        LiveCoreBusiness.getLiveRoomLikeOffer(liveDetailData.liveId, liveDetailData.feedModel.userId, liveDetailData.feedModel.id, offer.offerId, true, new NetDataListenerAdapter() {});

        JSONObject data = new JSONObject();
        try {
            data.put("index", "" + offer.index);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LiveCoreBusiness.likeOffer(data);
    }

    /**
     * Builds a chat URL addressed to the streamer and opens it. The offer may be null, which means
     * a chat about the room; only a non-null offer is checked for the lock, and only a non-null
     * offer adds item parameters.
     */
    @Override
    public void toWWClick(final LiveOfferData.Offer offer, View view, int position) {
        if(offer != null) {
            if (LiveDataManager.getInstance().checkOfferLocked(offer)) {
                ToastUtil.showToast("您的等级暂无权限\n升级会员等级解锁商品");
                return;
            }
        }
        // LiveDataManager values take priority; the setter values fill in only when those are
        // empty.
        String sellerid = LiveDataManager.getInstance().getStreamerUserId();
        if(TextUtils.isEmpty(sellerid) && !TextUtils.isEmpty(mSellerId)){
            sellerid = mSellerId;
        }
        String streamerLoginid = LiveDataManager.getInstance().getStreamerLoginId();
        if(TextUtils.isEmpty(streamerLoginid) && !TextUtils.isEmpty(mStreamerLoginId)){
            streamerLoginid = mStreamerLoginId;
        }
        // clientID uses the resolved streamer login id and falls back to the offer's own
        // streamerLoginId only when that id is empty; e.g. both sources empty and
        // offer.streamerLoginId "abc" gives clientID=abc.
        String wwUrl = "http://chat.m.market.example/chat?siteid=cnalichn&&clientID=" + (TextUtils.isEmpty(streamerLoginid) && offer != null && !TextUtils.isEmpty(offer.streamerLoginId) ? offer.streamerLoginId : streamerLoginid);
        wwUrl += "&referrer=AMLive&sellerId=" + sellerid;

        if (offer != null) {
            // Picture, title and price are URL-encoded so spaces, '&' or a nested query stay
            // inside their own parameter.
            wwUrl += "&itemid=" + offer.offerId + "&offerId=" + offer.offerId + "&offerPicUrl=" + encodeParam(offer.image) + "&offerTitle=" + encodeParam(offer.subject) + "&offerPrice=" + encodeParam(offer.minPrice);
        }
        // Exhibition rooms go through privateChat, and a room-level chat there also carries the
        // exhibition id.
        if (LiveDataManager.getInstance().isExhibitionType()) {
            if (offer == null) {
                wwUrl += "&action=live_exhibition&exhibitionId=" + LiveDataManager.getInstance().getExhibitionId();
            }
            privateChat(offer, wwUrl);
        } else {
            toWW(offer, wwUrl);
        }
    }

    public void setSellerId(String sellerId){
        this.mSellerId = sellerId;
    }

    public void setStreamerLoginId(String streamerLoginId){
        this.mStreamerLoginId = streamerLoginId;
    }

    /**
     * Encodes one query value as UTF-8. String.valueOf turns a null into the text "null", which is
     * then encoded. A title "A & B" becomes "A+%26+B". The catch returns the raw text, but every
     * Java platform supports UTF-8.
     */
    private static String encodeParam(Object value) {
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * Asks the server whether a private-chat pop-up may be shown, passing a null offer id for
     * room-level chats. If canPopup is "true" and popUrl is set, it opens popUrl as a webview pop
     * layer with the chat URL attached as wwurl. If the server says no, it falls back to toWW. A
     * failed request or empty data ends with nothing opened.
     */
    private  void privateChat(final LiveOfferData.Offer offer, final String wwUrl){
        String offerId = null;
        if(offer != null){
            offerId = offer.offerId;
        }
        LiveCoreBusiness.getPrivateChatInfo(offerId, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                if(netResult != null && netResult.isSuccess() && netResult.isApiSuccess()){
                    POJOResponse responseData = (POJOResponse) netResult.getData();
                    if(responseData != null && responseData.getData() != null){
                        JSONObject data = responseData.getData();
                        if("true".equals(data.getString("canPopup")) && !TextUtils.isEmpty(data.getString("popUrl"))){
                            JSONObject popJson = new JSONObject();
                            popJson.put("type", "webview");
                            String url = data.getString("popUrl");
                            try {
                                // wwurl is joined with "&" or "?" depending on whether popUrl
                                // already has a query, and is encoded whole so its own parameters
                                // stay inside one value; e.g. pop.htm becomes
                                // pop.htm?wwurl=http%3A%2F%2F...
                                if (url.contains("?")) {
                                    url += "&wwurl=" + URLEncoder.encode(wwUrl, "UTF-8");
                                } else {
                                    url += "?wwurl=" + URLEncoder.encode(wwUrl, "UTF-8");
                                }
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            popJson.put("url", url);
                            // The webview JSON becomes a pop-layer scheme sent with the
                            // application context, so it does not depend on mContext.
                            String popLayerScheme = AliPopLayerUtil.toPopLayerScheme(popJson.toJSONString());
                            AliPopLayerUtil.sendPop(AppUtil.getApplication(), popLayerScheme, "");
                        } else {
                            toWW(offer, wwUrl);
                        }
                    }
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }

    /**
     * Opens the chat URL with offer extras, logs the enquiry, reports it as an offer chat or a
     * room-level talk depending on whether an offer exists, and posts event 5039 with an
     * in-negotiation label.
     */
    private  void toWW(LiveOfferData.Offer offer, String wwUrl){
        Intent intent = new Intent();
        if(offer != null){
            intent.putExtra("offerId", offer.offerId);
            intent.putExtra("offerTitle", offer.subject);
            intent.putExtra("offerPicUrl", offer.image);
            intent.putExtra("offerPrice", offer.minPrice);
            intent.putExtra("referrer", "Offerdetail");
        }
        Navn.from().to(Uri.parse(wwUrl), intent);

        HashMap<String, String> prop = new HashMap<>();
        prop.put("action", "enquiry_click");
        if (offer != null) {
            prop.put("OfferId", offer.offerId);
            prop.put("offerId", offer.offerId);
        }
        // Same upload/live tagging as submitClick; a null offer counts as live.
        if(offer != null && "demandVideo".equals(offer.demandType)){
            prop.put("type", "upload");
        }else{
            prop.put("type", "live");
        }
        prop.putAll(UTCoreTypes.getUtArgs());
        if(offer != null && "demandVideo".equals(offer.demandType)) {
            UTLog.pageButtonClickExt("live_productpocket_list_consult_click", prop);
        }else{
            UTLog.pageButtonClickExt("live_room_click_enquirybtn", prop);
        }
        if (offer != null) {
            RealTimeReportHelper.reportToWW(prop);
        } else {
            RealTimeReportHelper.reportToBossTalk(prop);
        }
        // Event 5039 is posted from a Runnable handed to Handler_, not directly from this call.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                LiveEventCenter.getDefault().post(new InteractiveEvent<>(5039, "在洽谈中"));
            }
        });
    }
}
