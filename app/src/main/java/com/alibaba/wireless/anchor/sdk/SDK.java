package com.alibaba.wireless.anchor.sdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.anchor.assistant.workbench.AsstWorkBenchResponse;
import com.alibaba.wireless.anchor.mtop.CreatePreFeedResponse;
import com.alibaba.wireless.anchor.mtop.DeleteLiveFeedResponse;
import com.alibaba.wireless.anchor.mtop.LotteryDeployResponse;
import com.alibaba.wireless.anchor.mtop.MyShopFavoriteOfferResponse;
import com.alibaba.wireless.anchor.mtop.OnlineOfferListResponse;
import com.alibaba.wireless.anchor.mtop.QueryPreFeedResponse;
import com.alibaba.wireless.anchor.mtop.detail.AliLiveAnchorDetailData;
import com.alibaba.wireless.anchor.mtop.detail.AliLiveDetailResponse;
import com.alibaba.wireless.anchor.mtop.my.LotteryRecordsResponse;
import com.alibaba.wireless.anchor.mtop.my.MyPageInfoResponse;
import com.alibaba.wireless.anchor.mtop.publish.PreInfoResponse;
import com.alibaba.wireless.anchor.mtop.publish.PublishInfoResponse;
import com.alibaba.wireless.anchor.publish.ChannelBean;
import com.alibaba.wireless.mvvm.support.extra.sdk.MVVMException;
import com.alibaba.wireless.offersupply.sdk.ASDK;
import com.alibaba.wireless.offersupply.sdk.DataBindingPOJO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Synchronous requests of the anchor pages (pre-feeds, live feeds, lotteries, the "my" and
 * publish pages, the assistant workbench). Each call blocks, so callers run it off the main
 * thread; a failed request throws MVVMException.
 */
public class SDK extends ASDK {

    private SDK() {
    }

    public static SDK newInstance() {
        return new SDK();
    }

    /**
     * Deletes a live feed by its id.
     */
    public DeleteLiveFeedResponse del(String id) throws MVVMException {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("id", id);
        return requestNetwork("mtop.1688.wbc.wirelessliveservice.deletelivefeed", param, DeleteLiveFeedResponse.class);
    }

    /**
     * Whether the signed-in anchor has a pre-created feed that can be used now.
     */
    public QueryPreFeedResponse.QueryPreFeedData queryprefeed() throws MVVMException {
        return requestNetwork("mtop.1688.wbc.wirelessliveservice.queryprefeed", null, QueryPreFeedResponse.class).getData();
    }

    /**
     * The live feed of a streamer with the given status.
     */
    public AliLiveAnchorDetailData getLiveFeed(String userId, String status) throws MVVMException {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("userId", userId);
        param.put("status", status);
        return requestNetwork("mtop.1688.wbc.wirelessliveservice.getlivefeed", param, AliLiveDetailResponse.class).getData();
    }

    /**
     * Publishes a live notice (a pre-feed).
     */
    public CreatePreFeedResponse.CreatePreFeedData createPreFeed(String title, String desc, String coverImg, String location,
                                                                String tags, long startTime, int feedAttribute, String preOfferIds,
                                                                String resourceId, String extraInfo) throws MVVMException {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("title", title);
        param.put("desc", desc);
        param.put("coverImg", coverImg);
        param.put("location", location);
        param.put("tags", tags);
        param.put("startTime", startTime);
        param.put("feedAttribute", feedAttribute);
        param.put("preOfferIds", preOfferIds);
        param.put("resourceId", resourceId);
        param.put("extraInfo", extraInfo);
        return requestNetwork("mtop.1688.wbc.wirelessliveservice.createprefeed", param, CreatePreFeedResponse.class).getData();
    }

    public MyPageInfoResponse getMyPageInfo(String pageIndex) throws MVVMException {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("pageIndex", pageIndex);
        return requestNetwork("mtop.1688.wbc.wirelessliveservice.mypageinfo", param, MyPageInfoResponse.class);
    }

    public LotteryRecordsResponse.LotteryRecordsData lotteryRecords(String userId, String id) throws MVVMException {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("userId", userId);
        param.put("id", id);
        return requestNetwork("mtop.1688.wbc.wirelessliveservice.lotteryrecords", param, LotteryRecordsResponse.class).getData();
    }

    /**
     * The tag names offered for a live of the given business type.
     */
    public List<String> getByMTOP(String bizType) throws MVVMException {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("bizType", bizType);
        DataBindingPOJO pojo = requestNetwork("mtop.1688.wbc.wirelessliveservice.gettags", param, DataBindingPOJO.class);
        JSONObject data = JSON.parseObject(pojo.getData());
        JSONArray array = data == null ? null : data.getJSONArray("tags");
        List<String> tags = new ArrayList<String>();
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                tags.add(array.getString(i));
            }
        }
        return tags;
    }

    public PublishInfoResponse publishPage() throws MVVMException {
        return requestNetwork("mtop.1688.wbc.wirelessliveservice.publishpage", null, PublishInfoResponse.class);
    }

    public PreInfoResponse queryprelist(String userId, String userType, int pageSize) throws MVVMException {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("userId", userId);
        param.put("userType", userType);
        param.put("pageSize", pageSize);
        return requestNetwork("mtop.1688.wbc.wirelessliveservice.queryprelist", param, PreInfoResponse.class);
    }

    /**
     * The channels a live notice can be published to.
     */
    public List<ChannelBean> cpsChannelList() throws MVVMException {
        DataBindingPOJO pojo = requestNetwork("mtop.1688.wbc.wirelessliveservice.cpschannellist", null, DataBindingPOJO.class);
        JSONObject data = JSON.parseObject(pojo.getData());
        JSONArray array = data == null ? null : data.getJSONArray("channelList");
        List<ChannelBean> channels = new ArrayList<ChannelBean>();
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject item = array.getJSONObject(i);
                if (item == null) {
                    continue;
                }
                ChannelBean bean = new ChannelBean();
                bean.name = item.getString("name");
                bean.resourceId = item.getString("resourceId");
                channels.add(bean);
            }
        }
        return channels;
    }

    /**
     * Claims the right to go live; true when the claim was granted.
     */
    public boolean receiveLivePower(boolean receive) throws MVVMException {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("receive", receive);
        DataBindingPOJO pojo = requestNetwork("mtop.1688.wbc.wirelessliveservice.receivelivepower", param, DataBindingPOJO.class);
        JSONObject data = JSON.parseObject(pojo.getData());
        return data != null && data.getBooleanValue("success");
    }

    public AsstWorkBenchResponse assistWorkBench(String page, int pageSize) throws MVVMException {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("page", page);
        param.put("pageSize", pageSize);
        return requestNetwork("mtop.alibaba.wireless.assistlive.assistWorkBench", param, AsstWorkBenchResponse.class);
    }

    /**
     * Starts a lottery in the live room of the given id.
     */
    public LotteryDeployResponse.LotteryDeployData deploy(String userId, String id, String prizeName, int prizeAmount,
                                                         String keyWord, int countDown, int lotteryViewerRangeType) throws MVVMException {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("userId", userId);
        param.put("id", id);
        param.put("prizeName", prizeName);
        param.put("prizeAmount", prizeAmount);
        param.put("keyWord", keyWord);
        param.put("countDown", countDown);
        param.put("lotteryViewerRangeType", lotteryViewerRangeType);
        return requestNetwork("mtop.1688.wbc.wirelessliveservice.lotterydeploy", param, LotteryDeployResponse.class).getData();
    }

    /**
     * A page of the shop's favourite offers, for a live notice.
     */
    public MyShopFavoriteOfferResponse.MyShopFavoriteOfferData getJsonComponentRequireLogin(String favoriteId, String pageSize) throws MVVMException {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("favoriteId", favoriteId);
        param.put("pageSize", pageSize);
        return requestNetwork("mtop.taobao.widgetService.getJsonComponentRequireLogin", param, MyShopFavoriteOfferResponse.class).getData();
    }

    /**
     * A page of the offers on sale in a channel, for a live notice.
     */
    public OnlineOfferListResponse.OnlineOfferListData queryonlineofferlist(String resourceId, String pageSize) throws MVVMException {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("resourceId", resourceId);
        param.put("pageSize", pageSize);
        return requestNetwork("mtop.1688.wbc.wirelessliveservice.queryonlineofferlist", param, OnlineOfferListResponse.class).getData();
    }
}
