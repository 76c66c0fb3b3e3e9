/*
 * Carries one page of recommended items from an MTOP response, along with its paging fields.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.data.recommend;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FavRecResponseData implements IMTOPDataObject{
    public long page;
    public boolean hasMore;
    /**
     * Starts as an empty list, so it is not null by default.
     */
    public List<FavRecommendItem> modelList = new ArrayList<>();
    public int pageSize;
}
