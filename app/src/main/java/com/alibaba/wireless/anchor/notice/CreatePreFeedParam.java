/*
 * Holds the fields for creating a pre-feed as public mutable fields, with startTime as a long and
 * preOfferIds as one String.
 */
package com.alibaba.wireless.anchor.notice;

import com.alibaba.wireless.belrevia.Dog;

public class CreatePreFeedParam {

    public String title;
    public String desc;
    public String coverImg;
    public String location;
    public long startTime;
    public int feedAttribute;
    public String tags;
    public String preOfferIds;
    public String resourceId;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }
}
