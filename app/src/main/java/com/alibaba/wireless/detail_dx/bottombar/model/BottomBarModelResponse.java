/*
 * Component data wrapper that pairs a bottom-bar payload with its tracking info.
 */
package com.alibaba.wireless.detail_dx.bottombar.model;

import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;

public class BottomBarModelResponse implements ComponentData {
    public BottomBarModel data;
    public TrackInfoDo trackInfo;
}
