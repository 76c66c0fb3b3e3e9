/*
 * Wraps one BottomBarModel with its TrackInfoDo as ComponentData; both public fields start null.
 */
package com.alibaba.wireless.detail_ng.components.bottombar.model;

import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;

public class BottomBarModelResponse  implements ComponentData {
    public BottomBarModel data;
    public TrackInfoDo trackInfo;

}
