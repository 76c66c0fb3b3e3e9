/*
 * Forwards each Halo tracking event to DataTrack as a view-exposure event carrying the column
 * name, name and attributes.
 */
package com.alibaba.wireless.orderlist.track;

import com.alibaba.android.halo.base.plugin.HaloTrackAdapter;
import com.alibaba.wireless.ut.DataTrack;

import java.util.Map;

public class OrderTrackAdapter extends HaloTrackAdapter {
    @Override
    public void send(String columnName, int position, String name, String trackId, String orderId, Map<String, String> attr) {
        DataTrack.getInstance().viewExpose(columnName, name, 0L, attr);
    }
}
