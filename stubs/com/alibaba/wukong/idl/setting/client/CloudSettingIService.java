// Stand-in for the IM SDK class CloudSettingIService (com.alibaba.wukong.idl.setting.client.CloudSettingIService): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.wukong.idl.setting.client;

public class CloudSettingIService {
    public void updateCloudSettings(Object p0, Object p1) {
    }
}
