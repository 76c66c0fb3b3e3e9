/*
 * Wraps one response data object for an mtop call, storing it in a field that setData writes and
 * the overridden BaseOutDo getData returns with its narrower type.
 */
package com.taobao.message.feature.helper.assist.imba;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoWirelessAmpImbaConversationUpdateExtAttrResponse extends BaseOutDo {
    private MtopTaobaoWirelessAmpImbaConversationUpdateExtAttrResponseData data;

    @Override
    public MtopTaobaoWirelessAmpImbaConversationUpdateExtAttrResponseData getData() {
        return this.data;
    }

    public void setData(MtopTaobaoWirelessAmpImbaConversationUpdateExtAttrResponseData data) {
        this.data = data;
    }
}
