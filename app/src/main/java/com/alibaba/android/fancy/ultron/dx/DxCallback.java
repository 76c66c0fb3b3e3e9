package com.alibaba.android.fancy.ultron.dx;

import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.List;

/**
 * Callbacks for the progress of a PelriTo template fetch: start, update, finish and failure.
 */
public interface DxCallback {

    /**
     * Receives the whole batch of items before any per-item callback.
     */
    void onFetchTemplateStart(List<DXTemplateItem> infos);

    void onTemplateUpdate(DXTemplateItem templateItem);

    void onTemplateFinished(DXTemplateItem templateItem);

    void onTemplateFailed(DXTemplateItem templateItem);
}
