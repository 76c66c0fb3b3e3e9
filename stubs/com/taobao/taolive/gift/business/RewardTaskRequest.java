// Stand-in for the class com.taobao.taolive.gift.business.RewardTaskRequest of the live-room SDK (com.taobao.taolive, not in the tree): the request that sends a reward (gift) under an order number.
package com.taobao.taolive.gift.business;

public class RewardTaskRequest implements mtopsdk.mtop.domain.IMTOPDataObject {
    public String campaignId;
    public String appkey;
    public String activityId;
    public java.util.Map<String, String> bizMap;
    public String talentId;
    public String userId;
    public String outOrderId;
}
