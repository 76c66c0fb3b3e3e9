// Stand-in for the outside interface ITemplateSyncService (com.taobao.unit.center.templatesync, not served): the Unit Center template SDK's template sync service, which the app implements (TemplateSyncManagerV2).
package com.taobao.unit.center.templatesync;

import com.taobao.unit.center.data.UnitCenterTemplateData;

public interface ITemplateSyncService {
    void init();

    void checkSync();

    void addSyncLisenter(ISyncLisenter lisenter);

    void removeSyncLisenter(ISyncLisenter lisenter);

    String getLayoutId(int templateId);

    boolean containTemplate(int templateId);

    String getLayoutStyle(String layout);

    String getTemplateData(int templateId);

    /** The template data of a template id given as text; null when the text is not a number. */
    default String getTemplateData(String templateId) {
        try {
            return getTemplateData(Integer.parseInt(templateId.trim()));
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }

    UnitCenterTemplateData getTemplateDataModel(int templateId);

    /** Told when the templates have been synced. */
    public static interface ISyncLisenter {
        void onSync();
    }
}
