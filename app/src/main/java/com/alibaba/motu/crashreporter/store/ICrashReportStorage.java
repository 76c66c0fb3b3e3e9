/*
 * Declares the operations a crash report store provides: setup with an Android context, locating
 * and naming report files, reading and writing saved reports and base data, and deduplication
 * handling.
 */
package com.alibaba.motu.crashreporter.store;

import android.content.Context;

import com.alibaba.motu.crashreporter.global.BaseDataContent;
import com.alibaba.motu.crashreporter.global.CrashReportDataForSave;

public interface ICrashReportStorage {

    boolean initStorer(Context context);
    String getLocalUserNick();
    String getStorgeFilePath();

    boolean moveWaitSend(CrashReportDataForSave crashReporterData, int timeout);
    String getFileExtension();
    String[] findCrashReports(int timeout);
    CrashReportDataForSave storeDeduplicationFile(String fileName, int timeOut);
    BaseDataContent readBaseDataContentFile();
    void writeBaseDataContentFile(BaseDataContent baseDataContent);
    CrashReportDataForSave getCrashReporterData(String fileName);
    /**
     * Derives the storage file name from the crash time.
     */
    String getStorgeFileName(long crashTime);
    void changeDeduplicationFlag(boolean append);
    void storeCrashReportFile(CrashReportDataForSave crashReporterData);
}
