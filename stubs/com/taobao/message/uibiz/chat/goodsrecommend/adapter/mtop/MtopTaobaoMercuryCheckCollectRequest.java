// Stand-in for the message SDK class com.taobao.message.uibiz.chat.goodsrecommend.adapter.mtop.MtopTaobaoMercuryCheckCollectRequest (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uibiz.chat.goodsrecommend.adapter.mtop;

public class MtopTaobaoMercuryCheckCollectRequest {
    private long mType;
    public void setType(long p0) { this.mType = p0; }
}
