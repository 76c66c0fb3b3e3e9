// Stand-in for the TNode layout-manager SDK class MeasureResult: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.core;

public class MeasureResult {
    public Object height;
    public Object width;
    public Object x;
    public Object y;
}
