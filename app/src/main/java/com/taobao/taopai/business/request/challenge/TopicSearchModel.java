/*
 * Paged search result returned by TopicSearchResponse.getData: pageNo, pageSize, maxPage and
 * totalCount as received, plus the TopicInfo entries in model.
 */
package com.taobao.taopai.business.request.challenge;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;
import java.util.ArrayList;

public class TopicSearchModel implements Serializable {
    public int pageNo;
    public int pageSize;
    public int maxPage;
    public int totalCount;
    public ArrayList<TopicInfo> model;

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }
}
