/*
 * Data object carrying a single Protocol under the bottomTab property, exposed through a plain
 * getter and setter pair.
 */
package com.taobao.message.chat.request;

import com.alibaba.wireless.cyber.v2.model.Protocol;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAliWwCbuWwImChatPageDataResponseData implements IMTOPDataObject {
    private Protocol bottomTab;

    public Protocol getBottomTab() {
        return bottomTab;
    }

    public void setBottomTab(Protocol bottomTab) {
        this.bottomTab = bottomTab;
    }
}
