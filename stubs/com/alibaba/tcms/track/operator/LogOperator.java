// Stand-in for the IM SDK interface LogOperator (com.alibaba.tcms.track.operator.LogOperator): keeps the push channel's track log in files (write, zip, upload) in its own folder; the members are those that LogTrackOperator implements.
package com.alibaba.tcms.track.operator;

import android.content.Context;

import java.io.File;

public interface LogOperator {
    void init(Context context);

    void writeLog(String log, int type);

    boolean uploadFile();

    boolean zipFile(File logDir, int type, boolean needRemoveCurrent);

    File getLogFileDir();
}
