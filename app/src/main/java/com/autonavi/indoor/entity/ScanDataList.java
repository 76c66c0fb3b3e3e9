/*
 * Keeps BLE and Wi-Fi scan results in two public lists that callers fill and read directly;
 * removeDataBefore ages out both lists with one cutoff.
 */
package com.autonavi.indoor.entity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 扫描结果容器
 *
 */
public class ScanDataList {
	
    public List<ScanData> ble_scan_list       = new ArrayList<>();
    public List<ScanData> wifi_scan_list      = new ArrayList<>();

    public void reset() {
        ble_scan_list.clear();
        wifi_scan_list.clear();
    }

    public boolean isEmpty() {
        return ble_scan_list.isEmpty() && wifi_scan_list.isEmpty();
    }

    /**
     * The cutoff is inclusive, so an entry with time_ equal to time is removed. Removing through
     * the iterator keeps the loop from throwing a concurrent-modification error.
     */
    public void removeDataBefore(long time) {
        Iterator<ScanData> iterator = ble_scan_list.iterator();
        ScanData data;
        while (iterator.hasNext()) {
            data = iterator.next();
            if (data.time_ <= time) {
                iterator.remove();
            }
        }
        iterator = wifi_scan_list.iterator();
        while (iterator.hasNext()) {
            data = iterator.next();
            if (data.time_ <= time) {
                iterator.remove();
            }
        }
    }
}
