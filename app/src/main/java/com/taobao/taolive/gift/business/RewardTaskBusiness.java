/*
 * Sends a gift reward in two network steps. createRewardTask saves the gift's task id, the
 * receiver and the business parameters in fields, then asks CreateOrderIdBusiness for an order
 * number with this object as its listener. When that order reply succeeds, onSuccess builds a
 * RewardTaskRequest from the saved fields plus the new order number and starts it. Failures reach
 * the constructor's listener with this object as the business.
 */
package com.taobao.taolive.gift.business;

import com.taobao.taolive.TBLiveRuntime;
import com.taobao.taolive.business.BaseDetailBusiness;
import com.taobao.taolive.business.IRemoteBaseListener;
import com.taobao.taolive.gift.viewmodel.GiftViewModel;
import com.taobao.taolive.thirdparty.ILoginStrategy;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 发起打赏
 */
public class RewardTaskBusiness extends BaseDetailBusiness implements IRemoteBaseListener{

    private String campaignId;
    private String appkey;
    private String talentId;
    private String activityId;
    /**
     * Values sent with the reward, all as strings: combo count, group chat number, sender nick and
     * price.
     */
    private Map<String,String> bizMap;

    public String getActivityId() {
        return activityId;
    }

    /**
     * campaignId and appkey stay fixed for every reward this object sends, since one instance can
     * be reused for many sends.
     */
    public RewardTaskBusiness(String campaignId,String appkey, IRemoteBaseListener remoteListener) {
        super(remoteListener);
        this.campaignId = campaignId;
        this.appkey = appkey;
    }

    public void createRewardTask(String groupChatNum, String talentId, GiftViewModel selectedModel) {

        // State is kept in fields until the order reply arrives. A second call before then
        // overwrites it.
        this.talentId = talentId;
        /*** 准备业务参数 ***/
        activityId = selectedModel.taskId;
        // The combo counts the send in progress: 2 earlier sends give "3".
        int comboNum = selectedModel.customGiftInfoModel.totalSendCount + 1;
        bizMap = new HashMap<>();
        bizMap.put("comboNum", "" + comboNum);
        bizMap.put("groupChatNum", groupChatNum);
        ILoginStrategy loginStrategy = TBLiveRuntime.getInstance().getLoginStrategy();
        // With no login strategy the nick is left out of the map, and onSuccess also sends no
        // userId.
        if (loginStrategy != null)
            bizMap.put("senderNick", loginStrategy.getNick());
        //商品价格
        bizMap.put("price",""+selectedModel.getPrice());

        /*** 先申请订单号，成功后再开始打赏 ***/
        CreateOrderIdBusiness createOrderIdBusiness = new CreateOrderIdBusiness(this);
        // The order reply is delivered to this object's callbacks, which then start the reward
        // itself.
        createOrderIdBusiness.createId();
    }

    @Override
    public void onSystemError(int requestType, MtopResponse response, Object businessObj) {
        // Passes this business, so listeners can read getActivityId.
        mIRemoteListener.onSystemError(requestType,response, this);
    }

    @Override
    public void onSuccess(int requestType, MtopResponse response, BaseOutDo pojo, Object businessObj) {

        if (pojo instanceof CreateOrderIdResponse) {

            CreateOrderIdResponse rep = (CreateOrderIdResponse)pojo;
            /*** 创建订单号成功后，开始打赏 ***/
            RewardTaskRequest request = new RewardTaskRequest();
            request.campaignId = this.campaignId;
            request.appkey = this.appkey;
            request.activityId = activityId;
            request.bizMap = this.bizMap;
            request.talentId = this.talentId;
            ILoginStrategy loginStrategy = TBLiveRuntime.getInstance().getLoginStrategy();
            if (loginStrategy != null)
                request.userId = loginStrategy.getUserId();
            // The reward is tied to the order number just issued.
            request.outOrderId = rep.getData().result;
            // The reply is read as RewardTaskResponse, the type the popup's reward listener checks
            // for.
            startRequest(1, request, RewardTaskResponse.class);
            /*** 开始打赏,END ***/
        } else {
          // Any other success payload on this listener counts as an error.
          mIRemoteListener.onError(requestType,response, this);
        }
    }

    @Override
    public void onError(int requestType, MtopResponse response, Object businessObj) {
        mIRemoteListener.onError(requestType,response, this);
    }

}
