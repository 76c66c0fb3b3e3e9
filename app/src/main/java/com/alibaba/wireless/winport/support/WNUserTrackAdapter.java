/*
 * Tracking adapter whose commit accepts a record map and does nothing with it.
 */
package com.alibaba.wireless.winport.support;

import com.alibaba.wireless.winport.protocol.IUserTrackAdapter;

import java.util.Map;

public class WNUserTrackAdapter implements IUserTrackAdapter {

    public WNUserTrackAdapter() {

    }

    @Override
    public void commit(Map<String, Object> track) {
    }
}
