// Stand-in for the Taopai short-video SDK class com.taobao.taopai.stage.ScheduleData: written from the tree's compositors and extensions; the timestamps of one scheduled frame.
package com.taobao.taopai.stage;

public class ScheduleData {

    /**
     * Input timestamp of the frame, in nanoseconds.
     */
    public long inTimestamp;

    /**
     * Output (render) timestamp of the frame, in seconds.
     */
    public float outTimestamp;
}
