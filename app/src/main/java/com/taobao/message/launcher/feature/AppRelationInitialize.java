/*
 * Sets up the app-relation feature for one account identifier and type. inject registers an
 * adapter, a data source and a service in the global container under that pair, then registers a
 * sync task factory and a wrapped rebase handler with the sync facade under the "ImbaAppRelation"
 * key. The service class forwards every call to the data source registered under the same
 * identifier and type, so the data source must be registered before any service method is used.
 */
package com.taobao.message.launcher.feature;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.datasdk.ext.relation.apprelation.AppRelation;
import com.taobao.message.datasdk.ext.relation.apprelation.AppRelationDataSourceImpl;
import com.taobao.message.datasdk.ext.relation.apprelation.AppRelationImbaAdapterImpl;
import com.taobao.message.datasdk.ext.relation.apprelation.AppRelationService;
import com.taobao.message.datasdk.ext.relation.apprelation.IAppRelationAdapter;
import com.taobao.message.datasdk.ext.relation.apprelation.IAppRelationDataSource;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.launcher.init.sync.datatype.imbacmd.ImbaAppRelationSyncTaskFactory;
import com.taobao.message.launcher.init.sync.datatype.imbacmd.ImbaSyncAppRelationSyncRebaseHandler;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.message.sync_sdk.MessageSyncFacade;
import com.taobao.message.sync_sdk.RetryCountSyncRebaseHandler;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Result;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.List;
import java.util.Map;

public class AppRelationInitialize {

    /**
     * The sync factory and rebase handler always get the literal type "imba" whatever type is
     * passed in, while the container registrations use the given type.
     */
    public static void inject(String identifier, String type) {
        AccountContainer.getInstance().getAccount(identifier);
        GlobalContainer.getInstance().register(IAppRelationAdapter.class, identifier, type, new AppRelationImbaAdapterImpl(identifier, type));
        // The data source is registered before the service, because every AppRelationServiceImpl
        // method fetches it from the container by this same identifier and type.
        GlobalContainer.getInstance().register(IAppRelationDataSource.class, identifier, type, new AppRelationDataSourceImpl(identifier, type));
        GlobalContainer.getInstance().register(AppRelationService.class, identifier, type, new AppRelationServiceImpl(identifier, type));
        MessageSyncFacade.getInstance().registerTaskFactory(identifier, "ImbaAppRelation", new ImbaAppRelationSyncTaskFactory(identifier, "imba"));
        // The rebase handler is registered under the "imbaCmd" key and wrapped in
        // RetryCountSyncRebaseHandler before it is handed over.
        MessageSyncFacade.getInstance().registerSyncRebaseHandler(identifier, "ImbaAppRelation", "imbaCmd", new RetryCountSyncRebaseHandler(new ImbaSyncAppRelationSyncRebaseHandler(identifier, "imba")));
    }

    /**
     * Holds only the identifier and type and keeps no reference to the data source; each call
     * looks the data source up again and passes all arguments and the callback through unchanged.
     */
    public static class AppRelationServiceImpl implements AppRelationService {
        private String identifier;
        private String type;
        public AppRelationServiceImpl(String identifier, String type){
            this.identifier = identifier;
            this.type = type;
        }

        @Override
        public void queryAppRelationsById(List<Target> targets, FetchStrategy fetchStrategy, DataCallback<com.taobao.messagesdkwrapper.messagesdk.model.Result<List<AppRelation>>> dataCallback) {
            GlobalContainer.getInstance().get(IAppRelationDataSource.class, identifier, type).queryRelationsById(targets, fetchStrategy, dataCallback);
        }

        @Override
        public void listAllAppRelations(FetchStrategy fetchStrategy, DataCallback<Result<List<AppRelation>>> dataCallback) {
            GlobalContainer.getInstance().get(IAppRelationDataSource.class, identifier, type).listAllRelations(fetchStrategy, dataCallback);
        }

        @Override
        public void updateAppRelations(Map<Target, Map<String, String>> params, DataCallback<AppRelation> dataCallback) {
            GlobalContainer.getInstance().get(IAppRelationDataSource.class, identifier, type).updateRelations(params, dataCallback);
        }

        @Override
        public void updateAppRelationsLocal(Map<Target, Map<String, String>> params, DataCallback<AppRelation> dataCallback) {
            GlobalContainer.getInstance().get(IAppRelationDataSource.class, identifier, type).updateRelationsLocal(params, dataCallback);
        }

        /**
         * Listeners are added to and removed from the data source itself, the same object that
         * postEvent forwards events to.
         */
        @Override
        public void addEventListener(EventListener listener) {
            GlobalContainer.getInstance().get(IAppRelationDataSource.class, identifier, type).addEventListener(listener);
        }

        @Override
        public void removeEventListener(EventListener listener) {
            GlobalContainer.getInstance().get(IAppRelationDataSource.class, identifier, type).removeEventListener(listener);

        }

        @Override
        public void postEvent(Event event) {
            GlobalContainer.getInstance().get(IAppRelationDataSource.class, identifier, type).postEvent(event);

        }

        /**
         * Returns the value given at construction, which is the same pair the container lookups
         * use.
         */
        @Override
        public String getIdentifier() {
            return identifier;
        }

        @Override
        public String getType() {
            return type;
        }
    }
}
