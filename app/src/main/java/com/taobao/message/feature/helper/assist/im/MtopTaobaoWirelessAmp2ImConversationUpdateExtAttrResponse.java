/*
 * Wraps one response data object for an mtop call, storing it in a field that setData writes and
 * the overridden BaseOutDo getData returns with its narrower type.
 */
package com.taobao.message.feature.helper.assist.im;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoWirelessAmp2ImConversationUpdateExtAttrResponse extends BaseOutDo {
    private MtopTaobaoWirelessAmp2ImConversationUpdateExtAttrResponseData data;

    @Override
    public MtopTaobaoWirelessAmp2ImConversationUpdateExtAttrResponseData getData() {
        return this.data;
    }

    public void setData(MtopTaobaoWirelessAmp2ImConversationUpdateExtAttrResponseData data) {
        this.data = data;
    }
}
