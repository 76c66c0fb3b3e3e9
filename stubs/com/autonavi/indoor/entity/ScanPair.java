// Stand-in for the indoor-location SDK class ScanPair (com.autonavi.indoor.entity, not served): one scanned
// beacon or access point, its id (mac) and signal strength, as the scan lists and the locators read it.
package com.autonavi.indoor.entity;

public class ScanPair {
    public String mID;
    public int mRSSI;

    public ScanPair(String id, int rssi) {
        mID = id;
        mRSSI = rssi;
    }
}
