// Stand-in for the Tixel media SDK interface com.taobao.tixel.dom.v1.TimeRangeTimeEdit: a time edit over a range, in seconds; the
// app's DefaultTimeRangeTimeEdit implements it.
package com.taobao.tixel.dom.v1;

public interface TimeRangeTimeEdit extends TimeEdit {
    float getRangeStart();

    void setRangeStart(float rangeStart);

    float getRangeEnd();

    void setRangeEnd(float rangeEnd);

    void setType(String type);
}
