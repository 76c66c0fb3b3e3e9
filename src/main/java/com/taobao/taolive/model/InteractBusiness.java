// Stand-in for the class com.taobao.taolive.model.InteractBusiness of the live-room SDK (com.taobao.taolive), joined to the tree's copy of the same class, com.taobao.taolive.sdk.business.InteractBusiness (src/main/java/com/taobao/taolive/sdk/business/InteractBusiness.java),
// which it extends: the members are those; what the callers use and that copy lacks is added here.
// It lies in src/main/java because it extends the tree's class.
package com.taobao.taolive.model;

public class InteractBusiness extends com.taobao.taolive.sdk.business.InteractBusiness {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public java.lang.Object getChatRoomInfo(java.lang.String p0, com.taobao.taolive.model.IGetChatRoomInfoListener p1) {
        return null;
    }

    public java.lang.Object getChatRoomUsers(java.lang.String p0, int p1, int p2, com.taobao.taolive.model.IGetUserListListener p3) {
        return null;
    }
}
