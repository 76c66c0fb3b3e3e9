// Stand-in for the outside class MonitorMeasure (com.taobao.adapter, not served): the members that the app calls, with plain default answers.
package com.taobao.adapter;

public class MonitorMeasure {
    public MonitorMeasure() {
    }

    public Double max;

    public Double min;

    public String name;

    public Double value;
}
