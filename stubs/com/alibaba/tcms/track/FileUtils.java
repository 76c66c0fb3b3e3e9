// Stand-in for the IM SDK class FileUtils (com.alibaba.tcms.track.FileUtils): an IM SDK helper; what needs the IM server or engine answers absent, the rest hands on to Android (only the members that the app calls).
package com.alibaba.tcms.track;

public class FileUtils {
    public static void deleteFile(java.io.File p0) {
    }
}
