package com.alibaba.wireless.shop.monitor;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.wireless.shop.ShopContext;
import com.alibaba.wireless.shop.utils.ShopUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the shop page's stats and properties and commits them once, as one record, on onEnd.
 * A start time of 0 means "now".
 */
public class ShopApmMonitorImpl implements IShopApmMonitor {

    private static final String MODULE = "Shop";
    private static final String MONITOR_POINT = "shopPerformance";

    private final ShopContext mContext;
    private final Map<String, Double> mStats = new LinkedHashMap<>();
    private final Map<String, String> mProperties = new LinkedHashMap<>();
    private long mStart = ShopUtils.getCurrentTime();
    private boolean mEnded;

    public ShopApmMonitorImpl(ShopContext context) {
        mContext = context;
    }

    @Override
    public synchronized void onStart(long startTime) {
        mStart = startTime > 0 ? startTime : ShopUtils.getCurrentTime();
        mEnded = false;
    }

    @Override
    public synchronized void onEnd() {
        if (mEnded) {
            return;
        }
        mEnded = true;
        DimensionValueSet dimensions = DimensionValueSet.fromStringMap(new LinkedHashMap<>(mProperties));
        if (mContext != null && mContext.mShopId != null) {
            dimensions.setValue("shopId", mContext.mShopId);
        }
        AppMonitor.Stat.commit(MODULE, MONITOR_POINT, dimensions, MeasureValueSet.create(new LinkedHashMap<>(mStats)));
    }

    @Override
    public long getStart() {
        return mStart;
    }

    @Override
    public synchronized void addStats(String name, double value) {
        if (name != null) {
            mStats.put(name, value);
        }
    }

    @Override
    public synchronized void addProperty(String name, Object value) {
        if (name != null) {
            mProperties.put(name, String.valueOf(value));
        }
    }
}
