// Stand-in for the class com.taobao.taolive.gift.business.RewardPointRequest of the live-room SDK (com.taobao.taolive, not in the tree): the request for a user's reward point balance in a campaign.
package com.taobao.taolive.gift.business;

public class RewardPointRequest implements mtopsdk.mtop.domain.IMTOPDataObject {
    public String appkey;
    public String campaignId;
    public int pointType;
    public String userId;
}
