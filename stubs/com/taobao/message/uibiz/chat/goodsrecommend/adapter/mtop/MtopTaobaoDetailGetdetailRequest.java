// Stand-in for the message SDK class com.taobao.message.uibiz.chat.goodsrecommend.adapter.mtop.MtopTaobaoDetailGetdetailRequest (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uibiz.chat.goodsrecommend.adapter.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoDetailGetdetailRequest implements IMTOPDataObject {
    private String mDetail_v;
    private String mExParams;
    private String mItemNumId;
    public void setDetail_v(String p0) { this.mDetail_v = p0; }
    public void setExParams(String p0) { this.mExParams = p0; }
    public void setItemNumId(String p0) { this.mItemNumId = p0; }
}
