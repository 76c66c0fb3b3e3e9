/*
 * Builds one CommandTask for each BizModel in the batch, in list order, all sharing the userId
 * given at construction.
 */
package com.taobao.message.launcher.init.sync.datatype.imcmd;

import com.taobao.message.sync_sdk.executor.BizModel;
import com.taobao.message.sync_sdk.executor.inter.BaseTask;
import com.taobao.message.sync_sdk.executor.inter.BaseTaskFactory;

import java.util.ArrayList;
import java.util.List;

public class CommandTaskFactory implements BaseTaskFactory {
    private String userId;
    public CommandTaskFactory(String userId){
        this.userId = userId;
    }
    @Override
    public List<BaseTask> createTasks(List<BizModel> list) {
        List<BaseTask> taskList = new ArrayList<BaseTask>();
        for (BizModel bizModel:list){
            // Empty or null biz data is not filtered here; CommandTask.execute ends such a task
            // early.
            taskList.add(new CommandTask(userId,bizModel.getBizData()));
        }
        return taskList;
    }
}
