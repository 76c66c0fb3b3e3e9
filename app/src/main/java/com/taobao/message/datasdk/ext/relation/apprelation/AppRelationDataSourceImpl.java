/*
 * Serves app relation queries and updates for one identifier and data source type by choosing
 * between the local database wrapper and the remote service wrapper according to the fetch
 * strategy. Results fetched remotely go through wrapping callbacks that first store them locally
 * and then hand them to the caller, so later local reads see them. It also keeps a list of event
 * listeners and passes each posted event to every one of them.
 */
package com.taobao.message.datasdk.ext.relation.apprelation;

import android.util.Pair;

import com.taobao.message.kit.provider.init.InitSyncLocalSyncIdData;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Result;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppRelationDataSourceImpl implements IAppRelationDataSource {
    /**
     * Plain ArrayList; listeners are called in the order they were added, and the same listener
     * added twice is called twice.
     */
    private List<EventListener> mEventChannelSupportList = new ArrayList<>();
    private String mIdentifier;
    private String mDataSourceType;
    private AppRelationDaoWrap mDapWrap;
    private AppRelationServiceWrap mRemoteWrap;

    public AppRelationDataSourceImpl(String identifier, String dataSourceType) {
        mIdentifier = identifier;
        mDataSourceType = dataSourceType;
        mDapWrap = new AppRelationDaoWrap(identifier);
        mRemoteWrap = new AppRelationServiceWrap(identifier,dataSourceType);
    }

    @Override
    public void queryRelationsById(final List<Target> targetList, FetchStrategy fetchStrategy, final DataCallback<Result<List<AppRelation>>> dataCallback) {
        // Persists the remote result before forwarding it, so a later REMOTE_WHILE_INVALID_LOCAL
        // call can be answered from the local database.
        DataCallback<Result<List<AppRelation>>> dataCallbackWrap = new DataCallback<Result<List<AppRelation>>>() {
            @Override
            public void onData(final Result<List<AppRelation>> data) {
                mDapWrap.insertRelations(AppRelationConvertUtil.modelToPOList(data.getData()));
                dataCallback.onData(data);
            }

            @Override
            public void onComplete() {
                dataCallback.onComplete();
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object err) {
                dataCallback.onError(errorCode, errorMsg, err);
            }
        };
        if (targetList!=null && targetList.size() > 0) {
            // Only these three strategies are handled; any other value leaves the callback
            // uncalled. The local branches call onData but never onComplete.
            switch (fetchStrategy) {
                case FORCE_LOCAL:
                    Result<List<AppRelation>> data = Result.obtain(mDapWrap.queryRelationsById(targetList));
                    dataCallback.onData(data);
                    break;
                case FORCE_REMOTE:
                    mRemoteWrap.queryRelationsById(targetList,dataCallbackWrap);
                    break;
                case REMOTE_WHILE_INVALID_LOCAL:
                    List<AppRelation> list = mDapWrap.queryRelationsById(targetList);
                    // An empty local result counts as invalid: asking for two targets with no
                    // stored rows goes remote, while a single stored match is returned as is
                    // without fetching the other target.
                    if (list == null || list.size() == 0) {
                        mRemoteWrap.queryRelationsById(targetList,dataCallbackWrap);
                    } else {
                        dataCallback.onData(Result.obtain(list));
                    }
                    break;
            }
        }else{
            // An empty or null list is rejected here, before the local query would fail on an
            // empty condition list.
            dataCallback.onError(null,"targets is null",null);
        }
    }


    @Override
    public void listAllRelations(FetchStrategy fetchStrategy, final DataCallback<Result<List<AppRelation>>> dataCallback) {
        DataCallback<Result<Pair<List<AppRelation>, InitSyncLocalSyncIdData>>> dataCallbackWrap = new DataCallback<Result<Pair<List<AppRelation>, InitSyncLocalSyncIdData>>>() {
            @Override
            public void onData(final Result<Pair<List<AppRelation>, InitSyncLocalSyncIdData>> data) {
                // Only the relation list is stored and passed on; the sync id data in the pair's
                // second slot is dropped here.
                mDapWrap.insertRelations(AppRelationConvertUtil.modelToPOList(data.getData().first));
                dataCallback.onData(Result.obtain(data.getData().first));
            }

            @Override
            public void onComplete() {
                dataCallback.onComplete();
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object err) {
                dataCallback.onError(errorCode, errorMsg, err);
            }
        };
        switch (fetchStrategy) {
            case FORCE_LOCAL:
                Result<List<AppRelation>> data = Result.obtain(mDapWrap.listAllRelations());
                dataCallback.onData(data);
                break;
            case FORCE_REMOTE:
                mRemoteWrap.listAllRelations(dataCallbackWrap);
                break;
            case REMOTE_WHILE_INVALID_LOCAL:
                List<AppRelation> list = mDapWrap.listAllRelations();
                if (list == null || list.size() == 0) {
                    mRemoteWrap.listAllRelations(dataCallbackWrap);
                } else {
                    dataCallback.onData(Result.obtain(list));
                }
                break;
        }
    }

    @Override
    public void updateRelations(Map<Target, Map<String, String>> updateParas, final DataCallback<AppRelation> dataCallback) {
        if(updateParas!=null && updateParas.size()>0){
            // Each entry with a "status" key starts its own remote update, so the callback can
            // receive onData once per entry; entries without that key are skipped silently.
            // Integer.valueOf throws NumberFormatException for a non-numeric status.
            for (Map.Entry<Target, Map<String, String>> entry : updateParas.entrySet()) {
                if (entry.getValue().containsKey("status")) {
                    mRemoteWrap.updateRelationStatus(entry.getKey(),Integer.valueOf(entry.getValue().get("status")),dataCallback);
                }
            }
        }else{
            dataCallback.onError(null,"updateParams is null",null);
        }
    }

    @Override
    public void updateRelationsLocal(Map<Target, Map<String, String>> updateParas, DataCallback<AppRelation> dataCallback) {
        if(updateParas!=null && updateParas.size()>0){
            for (Map.Entry<Target, Map<String, String>> entry : updateParas.entrySet()) {
                if (entry.getValue().containsKey("status")) {
                    // Writes only the local row; the callback is used only for the empty-input
                    // error and gets nothing on success.
                    mDapWrap.updateRelationStatus(entry.getKey(), Integer.valueOf(entry.getValue().get("status")));
                }
            }
        }else{
            dataCallback.onError(null,"updateParams is null",null);
        }
    }

    @Override
    public void addEventListener(EventListener eventChannelListener) {
        if (eventChannelListener != null) {
            mEventChannelSupportList.add(eventChannelListener);
        }
    }

    @Override
    public void removeEventListener(EventListener eventChannelListener) {
        if (eventChannelListener != null) {
            // Removes only the first matching registration.
            mEventChannelSupportList.remove(eventChannelListener);
        }
    }

    @Override
    public void postEvent(Event event) {
        if (event != null) {
            // Delivered synchronously on the posting thread.
            for (EventListener eventChannelListener :mEventChannelSupportList){
                eventChannelListener.onEvent(event);
            }
        }
    }

    @Override
    public String getIdentifier() {
        return mIdentifier;
    }

    @Override
    public String getType() {
        return mDataSourceType;
    }
}
