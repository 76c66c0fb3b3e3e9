/*
 * Holds the bottom component's data: an offer model to send, a background image URL and two
 * top-button image URLs.
 */
package com.alibaba.wireless.live.frame;

import com.alibaba.wireless.livecore.core.MessageProviderExtend;
import com.alibaba.wireless.roc.data.ComponentData;

public class BottomComponentData implements ComponentData {

    public MessageProviderExtend.OfferModel sendOfferList;

    public String bgImgUrl;

    public String topBtnImgUrlUp;
    public String topBtnImgUrlDown;

}
