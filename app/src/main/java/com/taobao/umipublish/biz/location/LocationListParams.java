/*
 * Query for the recommendation API: city code, coordinates, keywords and paging. The only
 * constructor assigns every field, so the initial values never survive construction; note that lng
 * is stored in lon.
 */
package com.taobao.umipublish.biz.location;

import java.io.Serializable;

public class LocationListParams implements Serializable {

    public double lat = 30.280269;
    public double lon = 120.028225;
    public String keywords = "";
    public int pageSize;
    public int pageNo;
    public String cityCode = "";

    public LocationListParams(String cityCode, double lat, double lng, String keywords, int pageNo, int pageSize) {
        this.lat = lat;
        this.lon = lng;
        this.keywords = keywords;
        this.pageSize = pageSize;
        this.pageNo = pageNo;
        this.cityCode = cityCode;
    }
}
