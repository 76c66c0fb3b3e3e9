// Stand-in for the message SDK class com.taobao.message.uibiz.chat.goodsrecommend.adapter.mtop.MtopTaobaoMercuryCheckCollectRequest (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uibiz.chat.goodsrecommend.adapter.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoMercuryCheckCollectRequest implements IMTOPDataObject {
    private long mType;
    private String mIds;
    public void setType(long p0) { this.mType = p0; }
    public void setIds(String p0) { this.mIds = p0; }
}
