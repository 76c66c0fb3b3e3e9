package com.taobao.unit.center.viewcenter;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.lab.comfrm.inner2.config.LayoutInfo;
import com.taobao.unit.center.viewcenter.config.LayoutStyle;

/**
 * Resolves template ids (or an inline templateInfo) into layouts and styles.
 */
public interface ITemplateService {
    LayoutStyle getLayoutStyle(String templateType, int templateId);

    LayoutInfo getLayoutInfo(String templateType, int templateId, JSONObject templateInfo);

    void addSyncListener(ISyncListener listener);

    void removeSyncListener(ISyncListener listener);
}
