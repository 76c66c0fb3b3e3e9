/*
 * Buffers step-and-angle samples and pressure samples in two lists, in the order they are added.
 * Callers get the live lists themselves, plus the earliest first timestamp across both lists. They
 * can also trim or clear both lists together.
 */
package com.autonavi.indoor.entity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 传感器数据的容器
 *
 */
public class SensorDataList {
    private List<PedData> odo_list = new ArrayList<>();
    private List<PressData> press_list = new ArrayList<>();

    public int GetSensorLength() {
        return odo_list.size() + press_list.size();
    }

    public void AddStepAngle(long time, int step, double angle) {
        odo_list.add(new PedData(time, step, angle));
    }

    public void AddPress(long time, double press) {
        press_list.add(new PressData(time, press));
    }

    public List<PedData> GetOdoList() {
        return odo_list;
    }

    public List<PressData> GetPressList() {
        return press_list;
    }

    /**
     * Looks only at the first element of each list, so it relies on both lists being in time
     * order. It returns -1 when both are empty. For example, a first step at 1000 and a first
     * pressure at 900 give 900.
     */
    public long GetStartTime()
    {
        long start_t = -1;
        if (odo_list.size() > 0 && start_t < 0) {
            start_t = odo_list.get(0).mTime;
        }
        if (press_list.size() > 0) {
            if (start_t < 0) {
                start_t = press_list.get(0).mTime;
            }
            else{
                start_t = Math.min(press_list.get(0).mTime, start_t);
            }
        }
        return start_t;
    }

    /**
     * The cutoff is inclusive in both lists, so a sample timed exactly at time is dropped.
     */
    public void RemoveDataBefore(long time) {
        Iterator<PedData> it1 = odo_list.iterator();
        while (it1.hasNext()) {
            PedData data = it1.next();
            if (data.mTime <= time) {
                it1.remove();
            }
        }
        Iterator<PressData> it2 = press_list.iterator();
        while (it2.hasNext()) {
            PressData data = it2.next();
            if (data.mTime <= time) {
                it2.remove();
            }
        }
    }

    public void reset() {
        odo_list.clear();
        press_list.clear();
    }
}
