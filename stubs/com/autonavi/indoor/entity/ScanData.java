// Stand-in for the indoor-location SDK class ScanData (com.autonavi.indoor.entity, not served): one scan, its time,
// its type (0 wifi, 1 BLE) and the pairs it saw, as the scan lists, the locators and the downloader read it.
package com.autonavi.indoor.entity;

import java.util.ArrayList;
import java.util.List;

public class ScanData {
    public long time_;
    public int type_;
    public List<ScanPair> scans_ = new ArrayList<>();

    public ScanData(long time, int type, List<ScanPair> scans) {
        time_ = time;
        type_ = type;
        if (scans != null) {
            scans_ = scans;
        }
    }

    public int size() {
        return scans_.size();
    }
}
