// Stand-in for the message SDK class com.taobao.message.datasdk.ext.wx.goods.remote.MtopTaobaoDetailGetdetailResponse (outside code, not in the tree):
// the response of the item detail request, its data typed as the tree's MtopTaobaoDetailGetdetailResponseData.
package com.taobao.message.datasdk.ext.wx.goods.remote;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoDetailGetdetailResponse extends BaseOutDo {
    private MtopTaobaoDetailGetdetailResponseData data;

    @Override
    public MtopTaobaoDetailGetdetailResponseData getData() {
        return data;
    }

    public void setData(MtopTaobaoDetailGetdetailResponseData data) {
        this.data = data;
    }
}
