// Stand-in for the IM SDK interface FileFilterCallback (com.alibaba.tcms.track.operator.FileFilterCallback): says whether a log file is one to take (BaseOperator's ZipFileFilter asks it, then checks the size).
package com.alibaba.tcms.track.operator;

import java.io.File;

public interface FileFilterCallback {
    boolean callback(File file);
}
