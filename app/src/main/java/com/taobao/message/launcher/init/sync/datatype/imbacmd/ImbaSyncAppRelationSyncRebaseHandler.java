/*
 * Rebuilds the local app relation store when sync must start from scratch. rebase sends
 * BEGIN_INIT, asks the service wrapper for all relations, stores them through the DAO wrapper and
 * posts an add event. It then reports either success with the sync position or INIT_FAILED through
 * the same callback. Both wrappers are created once in the constructor, bound to the identifier
 * and, for the service, the type.
 */
package com.taobao.message.launcher.init.sync.datatype.imbacmd;

import android.util.Pair;

import com.taobao.message.datasdk.ext.relation.apprelation.AppRelation;
import com.taobao.message.datasdk.ext.relation.apprelation.AppRelationConvertUtil;
import com.taobao.message.datasdk.ext.relation.apprelation.AppRelationDaoWrap;
import com.taobao.message.datasdk.ext.relation.apprelation.AppRelationServiceWrap;
import com.taobao.message.datasdk.ext.relation.apprelation.IAppRelationDataSource;
import com.taobao.message.kit.constant.RelationConstant;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.init.InitLifeCallback;
import com.taobao.message.kit.provider.init.InitSyncLocalSyncIdData;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.message.sync_sdk.SyncRebaseHandler;
import com.taobao.messagesdkwrapper.messagesdk.model.Result;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Imba app relation rebase
 *
 */
public class ImbaSyncAppRelationSyncRebaseHandler implements SyncRebaseHandler {

    /**
     * DAO and service wrappers are built once per handler and reused by every rebase.
     */
    private AppRelationDaoWrap mDaoWrap;
    private AppRelationServiceWrap mServiceWrap;
    private final String identifier;
    private final String type;

    public ImbaSyncAppRelationSyncRebaseHandler(String identifier, String type) {
        this.identifier = identifier;
        this.type = type;
        this.mDaoWrap = new AppRelationDaoWrap(identifier);
        this.mServiceWrap = new AppRelationServiceWrap(identifier, type);
    }

    /**
     * rebase function when init/sync service not existed datatype
     */
    @Override
    public void rebase(final InitLifeCallback callback) {
        // Sent before the fetch starts, so the callback sees BEGIN_INIT even when the fetch later
        // fails.
        callback.callback("BEGIN_INIT", null);
        mServiceWrap.listAllRelations(new DataCallback<Result<Pair<List<AppRelation>, InitSyncLocalSyncIdData>>>() {
            @Override
            public void onData(Result<Pair<List<AppRelation>, InitSyncLocalSyncIdData>> data) {

                // Insert data to db
                List<AppRelation> appRelationList = data.getData().first;
                // The pair's first element is the full relation list; the second is the sync
                // position to resume from.
                InitSyncLocalSyncIdData syncIdData = data.getData().second;
                // Relations are stored and the add event posted whether or not a sync position
                // came back.
                mDaoWrap.insertRelations(AppRelationConvertUtil.modelToPOList(appRelationList));

                // Notify update
                Event event = Event.obtain(RelationConstant.Event.EVENT_APP_RELATION_ADD, null, appRelationList);
                GlobalContainer.getInstance().get(IAppRelationDataSource.class, identifier, type).postEvent(event);

                // With a position, a new InitSyncLocalSyncIdData copying namespace, data type and
                // sync id is passed under "localSyncIdData" with FIRST_PAGE_INIT_SUCCESS, then
                // INIT_SUCCESS follows. Without one, INIT_FAILED is reported even though the
                // relations were already saved.
                if (null != syncIdData) {
                    InitSyncLocalSyncIdData localSyncIdData = new InitSyncLocalSyncIdData(syncIdData.namespace,
                            syncIdData.syncDataType, syncIdData.syncId);
                    Map<String, Object> object = new HashMap<>();
                    object.put("localSyncIdData", localSyncIdData);

                    // First page insert db success
                    callback.callback("FIRST_PAGE_INIT_SUCCESS", object);
                    callback.callback("INIT_SUCCESS", null);
                } else {
                    callback.callback("INIT_FAILED", null);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage, Object errorData) {
                // The error code, message and data are not forwarded; the callback only receives
                // INIT_FAILED with null.
                callback.callback("INIT_FAILED", null);
            }

            // Left empty: the outcome is reported only from onData or onError.
            @Override
            public void onComplete() {

            }
        });
    }
}
