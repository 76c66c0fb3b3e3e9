/*
 * Handles the four offer actions in the live room by navigating, posting events and sending
 * messages through LiveCoreBusiness, then logging each action to UTLog and the user-action trace.
 * explainClick and likeOfferClick read the current room from the TBLiveVideoEngine singleton and
 * do nothing while it has no matching video info. submitClick depends on a SkuService registered
 * in ServiceManager. The only state held is the context passed to the SKU panel.
 */
package com.alibaba.wireless.live.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.live.core.LiveBusiness;
import com.alibaba.wireless.live.util.ExposeHelper;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.core.LiveCoreBusiness;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.mtop.LiveOfferData;
import com.alibaba.wireless.livecore.mtop.NetDataListenerAdapter;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailData;
import com.alibaba.wireless.livecore.util.TraceUserAction;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.sku.SkuAddCartListener;
import com.alibaba.wireless.sku.SkuService;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveDataModel;

import java.util.HashMap;
import java.util.Map;

public class OfferClickListnerAdapter implements OfferClickListener {

    /**
     * Used only by submitClick when showing the SKU panel.
     */
    private Context mContext;

    public OfferClickListnerAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public void itemClick(final LiveOfferData.Offer item, View view, int pos) {
        // Offers without a detail URL are ignored entirely: no navigation, message or tracking.
        if (!TextUtils.isEmpty(item.detailUrl)) {
            String url = item.detailUrl;
            if (item.trackInfo != null && !TextUtils.isEmpty(item.trackInfo.spmd)) {
                // Appends the spmd tracking value through ExposeHelper only when trackInfo carries
                // one; otherwise the URL is opened unchanged.
                url = ExposeHelper.appendUriQuery(url, item.trackInfo.spmd);
            }
            Uri uri = Uri.parse(url);
            Nav.from(null).to(uri);
            LiveCoreBusiness.tradeMessage(item.offerId, new NetDataListener() {
                @Override
                public void onDataArrive(NetResult netResult) {

                }

                @Override
                public void onProgress(String s, int i, int i1) {

                }
            });
            HashMap<String, String> args = new HashMap<>();
            args.put("OfferId",item.offerId);
            args.put("action","open_offer_detail");
            args.put("offerId", item.offerId);
            // Added last, so any key that getUtArgs also returns replaces the value set above.
            args.putAll(UTCoreTypes.getUtArgs());
            UTLog.pageButtonClickExt("Live_LiveRoomlistOfferClick",args);
            // Sent as "0" when the offer has no short video or its id is empty; for example
            // shortVideoModel.id "" still yields "0".
            String shortVideoId = "0";
            if (item.shortVideoModel != null && !TextUtils.isEmpty(item.shortVideoModel.id)) {
                shortVideoId = item.shortVideoModel.id;
            }
            Map<String, String> dataMap = TraceUserAction.getTraceUserArgs();
            LiveCoreBusiness.traceUserAction("LIVE_ROOM","OPEN_OFFER_DETAIL",dataMap,item.offerId,shortVideoId,"");
        }
    }

    @Override
    public void explainClick(LiveOfferData.Offer item, View view, int pos) {

        // Nothing happens, not even tracking, while the engine has no data model or video info.
        TBLiveDataModel model = TBLiveVideoEngine.getInstance().getLiveDataModel();
        if (model != null && model.mVideoInfo != null) {
            HashMap<String, String> args = new HashMap<>();
            // Keeps this name only in the explanation-request branch; the other two branches
            // switch to the scan click name.
            String clickName = "Live_LiveRoomlistExplainClick";
            // The branches are tried in order, so an offer with both a selection and a short video
            // takes the on-demand path.
            if (item.selection != null) {
                // 点播
                LiveEventCenter.getDefault().post(new InteractiveEvent<>(5018, item));
                args.put("action", "watch_live_on_demand");
                clickName = "LiveRoomlistScanExplainClick";

            } else if (item.shortVideoModel != null) {
                // 精选短视频
                String loginId = ((AliLiveDetailData.LiveDetailData)model.mVideoInfo).loginId;
                // The loginId above comes from casting the video info, so this branch requires it
                // to be a LiveDetailData.
                String videoId = item.shortVideoModel.id;
                String offerId = item.offerId;
                LiveEventCenter.getDefault().post(new InteractiveEvent<>(5012, null));
                // Opens the slice page with the streamer login id, short video id and offer id
                // appended as plain strings, after the 5012 event has been posted.
                Navn.from().to(Uri.parse("http://slice.m.market.example/slice.htm?streamerLoginId=" + loginId
                        + "&shortVideoId=" + videoId + "&offerId=" + offerId));
                args.put("action", "watch_short_video");
                clickName = "LiveRoomlistScanExplainClick";

            } else {
                //请求讲解
                JSONObject object = new JSONObject();
                try {
                    // The index is sent as a string; for example index 3 becomes "3".
                    object.put("index", "" + item.index);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LiveCoreBusiness.explainMessage(object);
                ToastUtil.showToast("主播收到请求，稍后为你讲解");
                // Requires the tapped view to be a TextView; disabling and relabelling it stops
                // the request from being sent again from that button.
                view.setEnabled(false);
                ((TextView)view).setText("已请求");
                // Records the request on the offer itself, so the disabled state is kept in the
                // data as well as in the view.
                item.enable = false;
                args.put("action", "request_short_video");
            }
            args.put("OfferId",item.offerId);
            // Added in every branch whenever a short video exists, including the on-demand one.
            if (item.shortVideoModel != null) {
                args.put("shortVideoiId",item.shortVideoModel.id);
            }
            args.put("offerId", item.offerId);
            args.putAll(UTCoreTypes.getUtArgs());
            UTLog.pageButtonClickExt(clickName,args);
        }
    }

    @Override
    public void submitClick(final LiveOfferData.Offer item, View view, int pos) {
        SkuService skuService = ServiceManager.get(SkuService.class);
        // Without a registered SkuService the tap does nothing, including the add-cart tracking
        // below.
        if (skuService != null) {
            String operateJson;
            // An empty operate list is passed as an empty string rather than as serialized JSON.
            if (CollectionUtil.isEmpty(item.operateList)) {
                operateJson = "";
            } else {
                operateJson = JSON.toJSONString(item.operateList);
            }
            skuService.showSku(mContext, item.offerId, operateJson, "order", new SkuAddCartListener(){

                // Runs only when the SKU panel reports a successful add to cart; the success event
                // and the ADD_SHOP_CART trace are sent from here.
                @Override
                public void onSkuAddedToCart() {
                    HashMap<String, String> args = new HashMap<>();
                    if (item.shortVideoModel != null && !TextUtils.isEmpty(item.shortVideoModel.id)) {
                        args.put("shortVideoId",item.shortVideoModel.id);
                    } else {
                        args.put("shortVideoId","0");
                    }
                    args.put("OfferId",item.offerId);
                    args.putAll(UTCoreTypes.getUtArgs());
                    UTLog.pageButtonClickExt("Live_LiveRoomjiagousucess",args);
                    String shortVideoId = "0";
                    if (item.shortVideoModel != null && !TextUtils.isEmpty(item.shortVideoModel.id)) {
                        shortVideoId = item.shortVideoModel.id;
                    }
                    Map<String, String> dataMap = TraceUserAction.getTraceUserArgs();
                    LiveCoreBusiness.traceUserAction("LIVE_ROOM","ADD_SHOP_CART",dataMap,item.offerId,shortVideoId,"");
                }

                @Override
                public void onCanceld() {

                }
            });

            // 加购埋点
            HashMap<String, String> args = new HashMap<>();
            // Logged right after the panel is requested, whether or not the user goes on to add
            // anything.
            args.put("OfferId",item.offerId);
            args.put("action","add_shop_cart");
            args.put("offerId", item.offerId);
            args.putAll(UTCoreTypes.getUtArgs());
            UTLog.pageButtonClickExt("Live_liveAddShopCart",args);
        }
    }

    @Override
    public void likeOfferClick(LiveOfferData.Offer item, View view, int pos, boolean isLive) {
        TBLiveDataModel tbLiveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
        // The instanceof check also rules out a null video info; other detail types skip the like
        // entirely.
        if (tbLiveDataModel != null && tbLiveDataModel.mVideoInfo instanceof AliLiveDetailData.LiveDetailData){
            AliLiveDetailData.LiveDetailData liveDetailData = (AliLiveDetailData.LiveDetailData) tbLiveDataModel.mVideoInfo;
            if (liveDetailData != null && liveDetailData.feedModel != null) {
                // Sends the like with the liveId, the feed's userId and id, and the offer id; the
                // flag is always passed as true.
                LiveCoreBusiness.getLiveRoomLikeOffer(liveDetailData.liveId,liveDetailData.feedModel.userId,liveDetailData.feedModel.id,item.offerId,true,new NetDataListenerAdapter(){
                });
                JSONObject object = new JSONObject();
                try {
                    object.put("index", "" + item.index);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Follows the like request with a message carrying the offer's index as a string,
                // the same payload shape explainClick sends.
                LiveCoreBusiness.likeOffer(object);
            }
        }
    }
}
