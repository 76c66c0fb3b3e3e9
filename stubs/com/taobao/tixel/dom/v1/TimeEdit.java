// Stand-in for the Tixel media SDK interface com.taobao.tixel.dom.v1.TimeEdit: how a track's media time is edited (kinds such as
// TimeRangeTimeEdit).
package com.taobao.tixel.dom.v1;

public interface TimeEdit {
}
