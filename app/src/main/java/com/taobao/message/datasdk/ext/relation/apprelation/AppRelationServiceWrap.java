/*
 * Turns remote adapter calls into app relation results for the data source. Querying by target
 * fetches the refused-app list for each distinct group type, waits on the calling thread until
 * every request has answered, and marks each target refused or accepted; status updates and the
 * full listing are passed straight to the adapter.
 */
package com.taobao.message.datasdk.ext.relation.apprelation;

import android.util.Pair;

import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.init.InitSyncLocalSyncIdData;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Result;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

public class AppRelationServiceWrap {
    private IAppRelationAdapter mRemote;
    public AppRelationServiceWrap(String identifier, String dataSourceType) {
        // The adapter is looked up once per identifier and data source type when the wrapper is
        // built.
        mRemote = GlobalContainer.getInstance().get(IAppRelationAdapter.class,identifier,dataSourceType);
    }

    public void queryRelationsById(final List<Target> targetList, final DataCallback<Result<List<AppRelation>>> dataCallbackWrap) {
        // Group types are deduplicated so each is requested once: targets (A, g1), (B, g1), (C,
        // g2) send two requests and the latch starts at 2.
        Set<String> groupTypes = new HashSet<>();
        for (Target target:targetList){
            groupTypes.add(target.getTargetType());
        }
        final CountDownLatch lock = new CountDownLatch(groupTypes.size());
        final Map<String,List<AppRelation>> appsByGroupType = new HashMap<>();
        for (final String groupType:groupTypes){
            mRemote.queryRefuseRelationsByGroupType(groupType, new DataCallback<Result<List<AppRelation>>>() {
                @Override
                public void onData(Result<List<AppRelation>> data) {
                    // Both onData and onError count down, so the wait ends once each group type
                    // has answered either way.
                    lock.countDown();
                    appsByGroupType.put(groupType,data.getData());
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onError(String errorCode, String errorMsg, Object err) {
                    lock.countDown();
                }
            });
        }
        List<AppRelation> resultList = new ArrayList<>();
        try{
            // Blocks the calling thread until the count reaches zero.
            lock.await();
            for (Target target : targetList){
                List<AppRelation> list = appsByGroupType.get(target.getTargetType());
                boolean isRefuse = false;
                for (AppRelation appRelation:list){
                    if(TextUtils.equals(appRelation.getAppId(),target.getTargetId())){
                        isRefuse = true;
                    }
                }
                AppRelation appRelation = new AppRelation();
                //非拒绝的消息类型则都在消息盒子可以接收
                appRelation.setStatus(!isRefuse?1:0);
                appRelation.setAppId(target.getTargetId());
                appRelation.setGroupType(target.getTargetType());
                resultList.add(appRelation);
            }
        }catch (InterruptedException exp){
            exp.printStackTrace();
        }finally{
            // Runs in finally, so after an interrupt the caller still gets onData with the results
            // built so far; onComplete is never called here.
            dataCallbackWrap.onData(Result.obtain(resultList));
        }
    }

    public void updateRelationStatus(Target target, int status, DataCallback<AppRelation> dataCallbackWrap) {
        mRemote.updateRelationStatus(target,status,dataCallbackWrap);
    }

    public void listAllRelations(final DataCallback<Result<Pair<List<AppRelation>, InitSyncLocalSyncIdData>>> dataCallbackWrap) {
        mRemote.listAllRelations(dataCallbackWrap);
    }
}
