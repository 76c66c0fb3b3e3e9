/*
 * Feed list for the personal page. It gives BaseFeedList its observable list and type, and adds a
 * placeholder row when there is nothing to show.
 */
package com.alibaba.wireless.v5.pick.model;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.util.POJOBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人主页列表
 * */
public class PickFeedSelfList extends BaseFeedList {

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

    public void addEmptyView(){
        if (list != null) {
            ViewModelPOJO pojo = POJOBuilder.build().addField("itemLayout", R.layout.pick_empty_view);
            // A null or empty list is replaced by a one-row list holding only the placeholder;
            // otherwise the placeholder is appended after the existing rows.
            if (list.get() != null && list.get().size() != 0) {
                list.add(pojo);
            } else {
                List<ViewModelPOJO> po = new ArrayList<ViewModelPOJO>(1);
                po.add(pojo);
                list.set(po);
            }
        }
    }
}
