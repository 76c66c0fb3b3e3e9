/*
 * Carries one page of tag items from an MTOP response, along with its paging counters and a
 * more-pages flag.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.tag.data;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LanneNorResponseData implements IMTOPDataObject {

    // 标签列表数据
    public List<TagItem> modelList = new ArrayList<TagItem>();

    public int total;

    public int page;

    public int pageSize;

    public boolean hasMore;
}
