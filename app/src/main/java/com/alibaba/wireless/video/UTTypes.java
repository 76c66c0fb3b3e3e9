/*
 * Holds the event name strings for clicks in the live room, such as the anchor logo, the offer
 * list, the share button and the offer pop-up.
 */
package com.alibaba.wireless.video;

public class UTTypes {
    public static final String LIVE_ROOM_ANCHOR_LOGO_CLICK = "LiveRoomAnchorLogoClick";
    public static final String LIVE_ROOM_LIST_OFFER_CLICK = "LiveRoomlistOfferClick";
    public static final String LIVE_ROOM_SHARE_CLICK = "LiveRoomShareClick";
    
    public static final String LIVE_ROOM_OFFER_LIST_BTN_CLICK = "LiveRoomOfferListBtnClick";
    public static final String LIVE_ROOM_POP_OFFER_CLICK = "LiveRoomShareClick";  //点击弹出商品列表中某一个商品的点击
}
