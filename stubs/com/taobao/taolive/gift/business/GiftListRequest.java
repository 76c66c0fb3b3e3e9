// Stand-in for the class com.taobao.taolive.gift.business.GiftListRequest of the live-room SDK (com.taobao.taolive, not in the tree): the gift list request of an account (userId).
package com.taobao.taolive.gift.business;

public class GiftListRequest implements mtopsdk.mtop.domain.IMTOPDataObject {
    public String userId;
}
