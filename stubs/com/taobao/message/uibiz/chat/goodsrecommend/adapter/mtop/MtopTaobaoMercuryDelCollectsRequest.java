// Stand-in for the message SDK class com.taobao.message.uibiz.chat.goodsrecommend.adapter.mtop.MtopTaobaoMercuryDelCollectsRequest (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uibiz.chat.goodsrecommend.adapter.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoMercuryDelCollectsRequest implements IMTOPDataObject {
    private String mAppName;
    private String mItemIds;
    private long mFavType;
    public void setAppName(String p0) { this.mAppName = p0; }
    public void setFavType(long p0) { this.mFavType = p0; }
    public void setItemIds(String p0) { this.mItemIds = p0; }
}
