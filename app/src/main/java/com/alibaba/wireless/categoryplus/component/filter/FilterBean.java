/*
 * Plain data holder for one filter entry: title, link, resource id, selected flag and tracking
 * info.
 */
package com.alibaba.wireless.categoryplus.component.filter;

import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;

public class FilterBean {

    public String title;
    public String url;
    public String resourceId;
    public boolean selected;

    public TrackInfoDo trackInfo;
}
