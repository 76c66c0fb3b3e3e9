/*
 * Payload of the replay list call: the replay items, reusing the live list item type.
 */
package com.alibaba.wireless.live.business.list.mtop.replay;

import com.alibaba.wireless.live.business.list.model.LiveListItem;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveReplayListData implements IMTOPDataObject {
    /**
     * Starts empty, so callers can iterate it when the response has no items.
     */
    public List<LiveListItem> model = new ArrayList<LiveListItem>();
}
