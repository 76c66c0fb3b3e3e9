package com.taobao.taopai.business;

import com.taobao.taopai.business.module.topic.RecordTemplateParser;
import com.taobao.taopai.business.module.topic.TopicMediaAction;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.dlc.DownloadableContentCatalog;
import com.taobao.tixel.api.function.Function;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Provides the topic action maker: a new TopicMediaAction for each callback, over one parser provider, data service
 * and catalog; unscoped, so each get() makes a new maker.
 */
public final class RecorderModule_GetTopicMediaActionCreatorFactory
        implements Factory<Function<TopicMediaAction.TopicCallback, TopicMediaAction>> {
    private final Provider<RecordTemplateParser> templateParserProvider;
    private final Provider<DataService> dataServiceProvider;
    private final Provider<DownloadableContentCatalog> catalogProvider;

    public RecorderModule_GetTopicMediaActionCreatorFactory(Provider<RecordTemplateParser> templateParserProvider,
            Provider<DataService> dataServiceProvider, Provider<DownloadableContentCatalog> catalogProvider) {
        this.templateParserProvider = templateParserProvider;
        this.dataServiceProvider = dataServiceProvider;
        this.catalogProvider = catalogProvider;
    }

    @Override
    public Function<TopicMediaAction.TopicCallback, TopicMediaAction> get() {
        final DataService dataService = dataServiceProvider.get();
        final DownloadableContentCatalog catalog = catalogProvider.get();
        return callback -> new TopicMediaAction(callback, templateParserProvider, dataService, catalog);
    }

    public static RecorderModule_GetTopicMediaActionCreatorFactory create(Provider<RecordTemplateParser> templateParserProvider,
            Provider<DataService> dataServiceProvider, Provider<DownloadableContentCatalog> catalogProvider) {
        return new RecorderModule_GetTopicMediaActionCreatorFactory(templateParserProvider, dataServiceProvider, catalogProvider);
    }
}
