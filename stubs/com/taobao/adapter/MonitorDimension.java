// Stand-in for the outside class MonitorDimension (com.taobao.adapter, not served): the members that the app calls, with plain default answers.
package com.taobao.adapter;

public class MonitorDimension {
    public MonitorDimension() {
    }

    public String name;

    public String value;
}
