// Stand-in for the Tixel media SDK class com.taobao.tixel.dom.v1.TimeEdit: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.dom.v1;

public class TimeEdit {
    public TimeEdit() { }
}
