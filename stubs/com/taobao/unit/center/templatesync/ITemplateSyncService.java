// Stand-in for the outside interface ITemplateSyncService (com.taobao.unit.center.templatesync, not served): the members that the app calls, with plain default answers.
package com.taobao.unit.center.templatesync;

import com.taobao.unit.center.data.UnitCenterTemplateData;

public interface ITemplateSyncService {
    void addSyncLisenter(Object a0);

    void checkSync();

    <T> T containTemplate(int a0);

    <T> T getLayoutStyle(Object a0);

    <T> T getTemplateData(Object a0);

    <T> T getTemplateData(int a0);

    UnitCenterTemplateData getTemplateDataModel(int a0);

    void init();

    void removeSyncLisenter(Object a0);

    public static class ISyncLisenter {
        public ISyncLisenter() {
        }
    }
}
