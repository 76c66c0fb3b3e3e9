/*
 * Wraps the likes reply. getData is overridden to return the typed likes page, and it stays null
 * until setData stores one.
 */
package com.taobao.message.groupchat.interactive.impl.pulllikes;

import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopWirelessAmpInteractGetLikeByMsgIdResponse extends BaseOutDo {

    private MtopWirelessAmpInteractGetLikeByMsgIdData data;

    static {
        Dog.watch(430, "com.taobao.android:message_groupchat");
    }

    @Override
    public MtopWirelessAmpInteractGetLikeByMsgIdData getData() {
        return data;
    }

    public void setData(MtopWirelessAmpInteractGetLikeByMsgIdData data) {
        this.data = data;
    }

}
