/*
 * Reports a download's progress as current and total sizes, its finished file, or an error code
 * with file.
 */
package com.alibaba.wireless.v5.update;

import java.io.File;

public interface UICallbackInterface {

    void downloadError(int errorCode, File file);

    void completedDownLoad(File file);

    void percentDownLoad(long currSize, long totalSize);
}
