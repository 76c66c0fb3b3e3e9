/*
 * Carries the result of the user check, where state drives three predicates: 1 means
 * shouldGoOffer, 2 shouldShowDialog and 3 shouldGoBuy.
 */
package com.alibaba.wireless.video.publish.mtop;

import com.alibaba.wireless.video.publish.model.video.ChooseVideoData;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AutoVideoCheckData implements IMTOPDataObject {
    public String errorMsg;
    public boolean success;
    /**
     * Any other value, including the int default 0, makes all three predicates return false.
     */
    public int state;
    public String buyServiceLink;
    public ChooseVideoData.Promotion promotion;

    public boolean shouldShowDialog() {
        return state == 2;
    }

    public boolean shouldGoOffer() {
        return state == 1;
    }

    public boolean shouldGoBuy() {
        return state == 3;
    }
}
