/*
 * Supplies a template parser on request, letting TopicMediaAction build it from the held context
 * and content catalog.
 */
package com.taobao.taopai.business.module.topic;

import android.content.Context;

import com.taobao.taopai.dlc.DownloadableContentCatalog;

import javax.inject.Provider;

class TemplateParserProvider implements Provider {

    @Override
    public Object get() {
        // The result is typed Object because the raw Provider interface is implemented.
        return TopicMediaAction.createTemplateParser(context, catalog);
    }

    private Context context;
    private DownloadableContentCatalog catalog;
}
