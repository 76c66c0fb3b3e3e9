/*
 * One page of LocationInfo results plus the paging numbers from the recommendation API.
 */
package com.taobao.umipublish.biz.location;

import java.io.Serializable;
import java.util.List;

public class LocationListModel implements Serializable {
    public List<LocationInfo> model;
    public int maxPage;
    public int pageNo;
}
