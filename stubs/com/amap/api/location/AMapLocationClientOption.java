// Stand-in for the AMap location SDK class AMapLocationClientOption: how a client locates, kept as set.
package com.amap.api.location;

public class AMapLocationClientOption implements Cloneable {
    public enum AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }
    public enum AMapLocationProtocol { HTTP, HTTPS }

    private static AMapLocationProtocol locationProtocol = AMapLocationProtocol.HTTP;

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private long interval = 2000, httpTimeOut = 30000;
    private boolean onceLocation, needAddress = true, gpsFirst, mockEnable, wifiActiveScan = true, locationCacheEnable = true;

    public static void setLocationProtocol(AMapLocationProtocol p) { if (p != null) locationProtocol = p; }
    public AMapLocationProtocol getLocationProtocol() { return locationProtocol; }

    public AMapLocationClientOption setLocationMode(AMapLocationMode m) { locationMode = m; return this; }
    public AMapLocationMode getLocationMode() { return locationMode; }
    public AMapLocationClientOption setInterval(long i) { interval = Math.max(1000, i); return this; }
    public long getInterval() { return interval; }
    public AMapLocationClientOption setHttpTimeOut(long t) { httpTimeOut = t; return this; }
    public long getHttpTimeOut() { return httpTimeOut; }
    public AMapLocationClientOption setOnceLocation(boolean o) { onceLocation = o; return this; }
    public boolean isOnceLocation() { return onceLocation; }
    public AMapLocationClientOption setNeedAddress(boolean n) { needAddress = n; return this; }
    public boolean isNeedAddress() { return needAddress; }
    public AMapLocationClientOption setGpsFirst(boolean g) { gpsFirst = g; return this; }
    public boolean isGpsFirst() { return gpsFirst; }
    public AMapLocationClientOption setMockEnable(boolean m) { mockEnable = m; return this; }
    public boolean isMockEnable() { return mockEnable; }
    public AMapLocationClientOption setWifiActiveScan(boolean w) { wifiActiveScan = w; return this; }
    public boolean isWifiActiveScan() { return wifiActiveScan; }
    public AMapLocationClientOption setLocationCacheEnable(boolean c) { locationCacheEnable = c; return this; }
    public boolean isLocationCacheEnable() { return locationCacheEnable; }

    @Override public AMapLocationClientOption clone() {
        try { return (AMapLocationClientOption) super.clone(); } catch (CloneNotSupportedException e) { throw new AssertionError(e); }
    }
}
