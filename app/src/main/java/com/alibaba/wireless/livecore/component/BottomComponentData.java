/*
 * Payload given to BottomComponent.bindData: the top offer and the live id it must match.
 */
package com.alibaba.wireless.livecore.component;

import com.alibaba.wireless.livecore.core.MessageProviderExtend;
import com.alibaba.wireless.roc.data.ComponentData;

public class BottomComponentData implements ComponentData {
    public MessageProviderExtend.OfferModel topOffer;
    public String liveId;
}
