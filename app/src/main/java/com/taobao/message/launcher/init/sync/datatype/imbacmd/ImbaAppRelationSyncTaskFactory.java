/*
 * Turns a batch of sync BizModels into a single ImbaAppRelationTask. Each model's bizData JSON is
 * read at body.typeData and parsed as AccountAppRelations. Its app list, with each app stamped
 * with the group type, is appended to the shared task. Exactly one task is returned, even when no
 * model yields data.
 */
package com.taobao.message.launcher.init.sync.datatype.imbacmd;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.datasdk.ext.relation.apprelation.AccountAppRelations;
import com.taobao.message.datasdk.ext.relation.apprelation.AppRelation;
import com.taobao.message.sync_sdk.executor.BizModel;
import com.taobao.message.sync_sdk.executor.inter.BaseTask;
import com.taobao.message.sync_sdk.executor.inter.BaseTaskFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Imba relation sync task factory,deal all relation data sync in sync
 *
 */
public class ImbaAppRelationSyncTaskFactory implements BaseTaskFactory {

    private static final String TAG = "ImbaRelationSyncTaskFactory";
    /**
     * Identifier and type are only passed through to the task they build.
     */
    private String identifier;
    private final String type;

    public ImbaAppRelationSyncTaskFactory(String identifier,String type){
        this.identifier = identifier;
        this.type = type;
    }

    @Override
    public List<BaseTask> createTasks(List<BizModel> bizModels) {
        List<BaseTask> baseTaskList = new ArrayList<>();
        // One task collects data from every model, so the framework runs a single execute for the
        // whole batch.
        ImbaAppRelationTask task = new ImbaAppRelationTask(identifier,type);
        for(BizModel bizModel : bizModels){
            try{
                // A model whose JSON lacks body or typeData throws on the chained lookups. The
                // catch below skips that model and keeps data already added from earlier ones.
                JSONObject jsonObject = JSON.parseObject(bizModel.getBizData());
                JSONObject body = jsonObject.getJSONObject("body");
                JSONObject typeData = body.getJSONObject("typeData");
                String bodyData = typeData.toJSONString();
                AccountAppRelations accountAppRelations = JSONObject.parseObject(bodyData, AccountAppRelations.class);
                // A null result or a null app list adds nothing for that model.
                if(accountAppRelations != null && accountAppRelations.appList != null) {
                    for(AppRelation appRelation : accountAppRelations.appList){
                        // Group type lives on the wrapper, so it is copied onto each app before
                        // the list is handed over.
                        appRelation.setGroupType(accountAppRelations.groupType);
                    }
                    task.addDatas(accountAppRelations.appList);
                }
            }catch (Exception e){
            }
        }
        // Added unconditionally: for example, three models where two carry 2 and 3 apps yield one
        // task holding 5 relations.
        baseTaskList.add(task);
        return baseTaskList;
    }
}
