/*
 * Holds one replay-tab MTOP response: a resource id, the feed items and the tab configuration.
 * Both lists start out empty.
 */
package com.alibaba.wireless.live.business.list.mtop.replay;

import com.alibaba.wireless.live.business.list.model.LiveListItem;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveReplayTabData implements IMTOPDataObject {
    public String resourceId;
    public List<LiveListItem> model = new ArrayList<>();
    public List<LiveReplayTabItem> tabConfig = new ArrayList<>();

    /**
     * True only for a non-null model with at least one item; a null or empty model gives false.
     */
    public boolean hasFeedList() {
        if (model != null && model.size() > 0) {
            return true;
        }
        return false;
    }
}
