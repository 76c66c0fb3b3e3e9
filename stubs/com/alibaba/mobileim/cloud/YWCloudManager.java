// Stand-in for the IM SDK class YWCloudManager (com.alibaba.mobileim.cloud.YWCloudManager): an IM SDK helper; what needs the IM server or engine answers absent, the rest hands on to Android (only the members that the app calls).
package com.alibaba.mobileim.cloud;

public class YWCloudManager {
    public <T> T getCloudState(Object p0) {
        return null;
    }

    public <T> T setCloudState(boolean p0, Object p1) {
        return null;
    }
}
