/*
 * Keeps an in-memory map of app relations, keyed by target id and type, filled from the app
 * relation data source registered in GlobalContainer. init subscribes to that source's events, so
 * posted relation lists update the map, and then loads every locally stored relation into it. get
 * builds the same key, so lookups find nothing until init has run for the matching identifier and
 * data source.
 */
package com.taobao.message.datasdk.ext.relation.apprelation;

import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Result;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppRelationCacheManager {

    /**
     * Entries are written from data source callbacks and events while get reads; a later put with
     * the same key replaces the earlier model.
     */
    private Map<String, AppRelation> mCache = new ConcurrentHashMap<>();

    public static AppRelationCacheManager getInstance() {
        return AppRelationCacheManager.SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static AppRelationCacheManager instance = new AppRelationCacheManager();
    }

    public void init(String identifier, String dataSource) {
        // Without a registered source, init does nothing and the cache stays empty.
        IAppRelationDataSource appRelationDataSource = GlobalContainer.getInstance().get(IAppRelationDataSource.class, identifier, dataSource);
        if (appRelationDataSource != null) {
            appRelationDataSource.addEventListener(new EventListener() {
                @Override
                public void onEvent(Event<?> event) {
                    List<AppRelation> models = (List<AppRelation>) event.content;
                    for (AppRelation model : models) {
                        if (model != null) {
                            // Group type stands for the target type and app id for the target id,
                            // the same pairing getKey uses.
                            mCache.put(getKey(Target.obtain(model.getGroupType(), model.getAppId())), model);
                        }
                    }
                }
            });
            // FORCE_LOCAL reads only the local database, so no network request is made here.
            appRelationDataSource.listAllRelations(FetchStrategy.FORCE_LOCAL, new DataCallback<Result<List<AppRelation>>>() {
                @Override
                public void onData(Result<List<AppRelation>> data) {
                    List<AppRelation> models = data.getData();
                    for (AppRelation model : models) {
                        mCache.put(getKey(Target.obtain(model.getGroupType(), model.getAppId())), model);
                    }
                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onError(String errorCode, String errorMsg, Object err) {
                }
            });
        }
    }

    public AppRelation get(Target target) {
        if (target != null) {
            return mCache.get(getKey(target));
        }
        return null;
    }

    private String getKey(Target target) {
        // Example: target id "1001" with type "shop" gives the key "1001_shop".
        return target.getTargetId() + "_" + target.getTargetType();
    }
}
