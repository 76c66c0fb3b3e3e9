/*
 * Body of the gift-list reply, returned by GiftDataResponse.getData; result holds the LiveGiftData
 * entries and stays null until setResult runs.
 */
package com.alibaba.wireless.live.view.gift.data;

import com.alibaba.wireless.live.view.gift.LiveGiftData;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveGiftListData implements IMTOPDataObject {
    private List<LiveGiftData> result;

    public List<LiveGiftData> getResult() {
        return result;
    }

    public void setResult(List<LiveGiftData> result) {
        this.result = result;
    }
}
