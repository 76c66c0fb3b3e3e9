/*
 * Supplies a FilterManager built from the context, data service and content cache, plus three
 * values taken from the params: the product template id, business line and scene.
 */
package com.taobao.taopai.business;

import android.content.Context;

import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.dlc.DownloadableContentCache;

import dagger.Provides;

@dagger.Module
class EditorModule {
    @Provides
    static FilterManager newFilterManager(Context context, DataService dataService, DownloadableContentCache cache, TaopaiParams taopaiParams) {
        return new FilterManager(context,dataService,cache,taopaiParams.getProductTemplateId(), taopaiParams.bizLine, taopaiParams.bizScene);
    }
}
