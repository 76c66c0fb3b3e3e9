/*
 * Supplies BaseFeedList with its observable list and a list type, which stays 0 until
 * setFeedListType is called.
 */
package com.alibaba.wireless.v5.pick.model;

import com.alibaba.wireless.mvvm.OBListField;

public class PickFeedList extends BaseFeedList {
    private int feedListType;
    public OBListField list = new OBListField();

    @Override
    public OBListField getFieldList() {
        return list;
    }

    @Override
    public int getFeedListType() {
        return feedListType;
    }

    public void setFeedListType(int feedListType) {
        this.feedListType = feedListType;
    }

}
