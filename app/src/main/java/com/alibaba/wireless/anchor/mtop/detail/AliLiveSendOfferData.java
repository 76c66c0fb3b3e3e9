/*
 * Payload holding one shared ResultModel for a send-offer call; the field is null until assigned.
 */
package com.alibaba.wireless.anchor.mtop.detail;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailData;

public class AliLiveSendOfferData {
    public AliLiveDetailData.ResultModel resultModel;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }
}
