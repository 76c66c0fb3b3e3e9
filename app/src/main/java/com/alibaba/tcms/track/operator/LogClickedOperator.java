// Stand-in for the IM SDK class LogClickedOperator (com.alibaba.tcms.track.operator.LogClickedOperator): the log operator that LogTrack and LogFileUploadManager write and zip the track log through; here it is the tree's LogTrackOperator. It lies in src/main/java because its members name the tree's classes.
package com.alibaba.tcms.track.operator;

public class LogClickedOperator {

    public static LogOperator getInstance() {
        return LogTrackOperator.getInstance();
    }
}
