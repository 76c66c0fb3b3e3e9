/*
 * Payload of the live list call, holding the live feed list, followed feeds, the scm and live
 * count strings, and short video slices.
 */
package com.alibaba.wireless.live.business.list.mtop;

import com.alibaba.wireless.live.business.list.model.LiveFollowListItem;
import com.alibaba.wireless.live.business.list.model.LiveListItem;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveListData implements IMTOPDataObject {
    /**
     * Both lists start empty, so readers can iterate them when a response leaves them out.
     */
    public List<LiveListItem> feedList = new ArrayList<LiveListItem>();
    public List<LiveFollowListItem> favoriteFeeds = new ArrayList<>();
    public String scm;
    public String liveCount;
    /**
     * No initializer here, so this stays null when absent.
     */
    public List<LiveListSliceSubData> shortVideoComponent;
}
