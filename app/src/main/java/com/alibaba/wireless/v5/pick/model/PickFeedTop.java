/*
 * Turns a topic-list response into bindable list items, marking each topic with first and last
 * spacing flags, and exposes an item decoration for the list view through its getter.
 */
package com.alibaba.wireless.v5.pick.model;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.v5.pick.request.TopicListResponseData;

import java.util.ArrayList;
import java.util.List;

public class PickFeedTop {

    public OBListField topList = new OBListField();
    public RecyclerView.ItemDecoration itemDecoration;

    /**
     * Only the first non-null topic gets beforeSpace. afterSpace compares against the full size,
     * so a null entry can shift which item gets it.
     */
    public void build(TopicListResponseData topList) {
        // A null response or null topic list leaves the existing items in place.
        if (null != topList && topList.getTopicList() != null) {
            List itList = new ArrayList();
            // pos counts only non-null topics.
            int pos = 0;
            for (TopicModel topicModel : topList.getTopicList()) {
                if (topicModel != null) {
                    topicModel.beforeSpace.set(pos == 0);
                    topicModel.afterSpace.set(pos >= topList.getTopicList().size() - 1);
                    itList.add(POJOBuilder.build(topicModel));
                    pos++;
                }
            }
            // Replaces the whole list at once rather than appending to it.
            this.topList.set(itList);
        }
    }

    public RecyclerView.ItemDecoration getItemDecoration() {
        return itemDecoration;
    }
}
