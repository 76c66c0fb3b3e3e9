// Stand-in for the Tixel media SDK interface com.taobao.tixel.dom.v1.TimeRangeTimeEdit: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.dom.v1;

public interface TimeRangeTimeEdit {
    float getRangeEnd();
    float getRangeStart();
    void setRangeEnd(float p0);
    void setRangeStart(float p0);
    default void setType(java.lang.Object p0) {  }
}
