/*
 * Holds a DimensionSet and a MeasureSet together in one object; both public fields start null
 * until a caller assigns them.
 */
package com.alibaba.wireless.zenlarex.monitor;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;

public class MonitorObject {
    public DimensionSet mDimensionSet;
    public MeasureSet mMeasureSet;
}
