/*
 * Holds one filter entry parsed from JSON; FilterAdapter shows title, reflects selected in the row
 * state and rewrites selected on clicks.
 */
package com.alibaba.wireless.live.business.list.cybert.component.filter;

import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;

public class FilterBean {
    /*"title": "排序",
        "url": "",
        "resourceId": "0",
        "selected": false,
        "trackInfo": {}*/
    public String title;
    public String url;
    public String resourceId;
    public boolean selected;
    public TrackInfoDo trackInfo;

}
