/*
 * Holds AppRelation records gathered by ImbaAppRelationSyncTaskFactory and, when the sync
 * framework executes it, applies them in a fixed order. It writes them to the database for the
 * identifier, posts an update event on the data source for that identifier and type, then reports
 * completion to the task context.
 */
package com.taobao.message.launcher.init.sync.datatype.imbacmd;

import com.taobao.message.datasdk.ext.relation.apprelation.AppRelation;
import com.taobao.message.datasdk.ext.relation.apprelation.AppRelationConvertUtil;
import com.taobao.message.datasdk.ext.relation.apprelation.AppRelationDaoWrap;
import com.taobao.message.datasdk.ext.relation.apprelation.IAppRelationDataSource;
import com.taobao.message.kit.constant.RelationConstant;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.sync_sdk.common.TaskContext;
import com.taobao.message.sync_sdk.executor.inter.BaseTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Imba relation task, deal all relation data sync
 *
 */
public class ImbaAppRelationTask extends BaseTask {

    protected String mIdentifier = null;
    protected String mType=null;

    /**
     * Starts empty in the constructor and only grows through addDatas and addData; entries are
     * kept in insertion order with no duplicate filtering.
     */
    protected List<AppRelation> dataList;

    protected ImbaAppRelationTask(String identifier,String type) {
        mIdentifier = identifier;
        mType =type;
        dataList = new ArrayList<>();
    }

    public void addDatas(List<AppRelation> datas){
        this.dataList.addAll(datas);
    }

    public void addData(AppRelation data){
        this.dataList.add(data);
    }

    @Override
    public void execute(TaskContext taskContext, Map<String, Object> callContext) {

        // 1.Insert data to db
        AppRelationDaoWrap appRelationDaoWrap = new AppRelationDaoWrap(mIdentifier);
        // The whole accumulated list is converted and inserted in one call, scoped to this
        // identifier.
        appRelationDaoWrap.insertRelations(AppRelationConvertUtil.modelToPOList(dataList));

        // 2.Notify update
        Event event = Event.obtain(RelationConstant.Event.EVENT_APP_RELATION_UPDATE, null, dataList);
        // The data source is resolved by both identifier and type, and the event carries the same
        // list instance that was just inserted.
        GlobalContainer.getInstance().get(IAppRelationDataSource.class, mIdentifier,mType).postEvent(event);

        // 3.Post complete
        taskContext.onComplete();
    }
}
