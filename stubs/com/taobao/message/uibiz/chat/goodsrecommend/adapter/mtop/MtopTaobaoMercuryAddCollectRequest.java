// Stand-in for the message SDK class com.taobao.message.uibiz.chat.goodsrecommend.adapter.mtop.MtopTaobaoMercuryAddCollectRequest (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uibiz.chat.goodsrecommend.adapter.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoMercuryAddCollectRequest implements IMTOPDataObject {
    private String mAppName;
    private Object mItemId;
    public void setAppName(String p0) { this.mAppName = p0; }
    public void setItemId(Object p0) { this.mItemId = p0; }
}
