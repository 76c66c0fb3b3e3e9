/*
 * Describes one page of offers: items holds the entries, and totalCount, pageIndex and pageSize
 * describe paging. The int fields read 0 and items reads null when absent.
 */
package com.alibaba.wireless.anchor.live.offer.mtop;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.livecore.mtop.LiveOfferData;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferListData implements IMTOPDataObject {
    public List<LiveOfferData.Offer> items;
    public int totalCount;
    public int pageIndex;
    public int pageSize;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        Dog.watch(40, "com.taobao.android:mtopsdk_allinone");
    }
}
