/*
 * Base for action handlers that display the result of a worker's task. A caller sets the worker
 * and the runnable id. checkBeforeDisplay then confirms the worker is still on that same runnable.
 * onDisplay reports the task as finished and adds one to the display count of the task's list.
 * Every method first defers to the surgeon hook when it supports that method's index.
 */
package com.alibaba.wireless.rehoboam.action;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.rehoboam.monitor.ComputeMonitor;
import com.alibaba.wireless.rehoboam.runtime.RunTimeManager;
import com.alibaba.wireless.rehoboam.runtime.netdata.ListData;
import com.alibaba.wireless.rehoboam.runtime.worker.IWorker;

public abstract class DisplayActionHandler implements IActionHandler {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Id of the runnable this handler belongs to; it is compared with the worker's current id to
     * tell whether the worker has moved on to another runnable.
     */
    private int runnbaleId;
    private IWorker worker;

    public boolean checkBeforeDisplay(){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "4")){
            return (Boolean) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        // With no worker set there is nothing to compare against, so display is refused.
        if(worker == null){
            return false;
        }
        int runId = worker.getCurrentRunnableId();
        // Example: set to 5 while the worker now reports 6, so display is refused.
        if(runId != runnbaleId){
            return false;
        }
        return true;
    }

    public boolean checkCurrentBackgroundScene(){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "1")){
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // The base version accepts every scene; subclasses may override it.
        return true;
    }

    public void onDisplay(){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "5")){
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        if(worker != null && worker.getBean() != null){
            long taskId = worker.getBean().getId();
            // The task is marked finished with a true flag before the list counter is touched, and
            // this happens even when the list is not found.
            ComputeMonitor.taskFinish(taskId,true);
            String listId = worker.getBean().getListId();
            ListData data = RunTimeManager.getInstance().getListData(listId);
            if(data != null){
                // currentTimes counts displays for the list; a list id with no runtime data is
                // skipped without error.
                data.currentTimes += 1;
            }
        }
    }


    public void setRunnbaleId(int runnbaleId) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "3")){
            surgeon.surgeon$dispatch("3", new Object[]{this, runnbaleId});
            return;
        }
        this.runnbaleId = runnbaleId;
    }

    public void setWorker(IWorker worker){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "2")){
            surgeon.surgeon$dispatch("2", new Object[]{this, worker});
            return;
        }
        this.worker = worker;
    }
}
