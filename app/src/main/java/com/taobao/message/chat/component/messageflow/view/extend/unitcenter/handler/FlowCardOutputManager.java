/*
 * Releases card updates one at a time, each after its own delay. process hands the incoming object
 * and the shared queue to CommonCardController, which may enqueue TaskInfo items, and tryRunTask
 * then starts a chain if none is running. Each step polls one task and posts it to Handler_'s
 * handler with the task's delay. When it fires, its update data goes to the listener and the next
 * task starts, or isRunning is cleared once the queue is empty. reset bumps a generation counter
 * so that an in-flight chain stops.
 */
package com.taobao.message.chat.component.messageflow.view.extend.unitcenter.handler;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.util.Handler_;
import com.taobao.message.chat.component.messageflow.view.extend.unitcenter.flow.CommonCardController;
import com.taobao.message.chat.component.messageflow.view.extend.unitcenter.flow.TaskInfo;

import java.util.concurrent.ConcurrentLinkedQueue;

public class FlowCardOutputManager {

    private ConcurrentLinkedQueue<TaskInfo> taskQueue;

    /**
     * True from the moment a chain starts until a fired task finds the queue empty, or until
     * reset.
     */
    private boolean isRunning;

    /**
     * Captured when a task is posted and compared when it fires; any difference means reset ran in
     * between.
     */
    private int generation;

    private CommonCardController commonCardController;

    public  FlowMsgArriveEvent event;

    public FlowCardOutputManager(){
        taskQueue = new ConcurrentLinkedQueue<>();
        isRunning = false;
        commonCardController = new CommonCardController();
    }


    private void onReceiveData(JSONObject data){
        if(event != null){
            event.onNewMsgArrive(data);
        }
    }
    private void runTask(){
        TaskInfo task = taskQueue.poll();
        if(task == null){
            return;
        }
        final int runGeneration = generation;

        Handler_.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onReceiveData(task.getUpdateData());
                if(runGeneration != generation){
                    return;
                }
                if(taskQueue.isEmpty()){
                    isRunning = false;
                }else{
                    runTask();
                }
            }
        }, task.getTimeDelay());

    }

    private void tryRunTask(){
        if(!isRunning){
            TaskInfo sendMsgInfo = taskQueue.peek();
            if(sendMsgInfo != null){
                // Set before running, so process calls made while a delay is pending only enqueue
                // and do not start a second chain.
                isRunning = true;
                runTask();
            }
        }
    }

    public  void process(JSONObject object){
        commonCardController.process(object, taskQueue);
        tryRunTask();
    }

    public void reset(){

        // Clearing the queue and advancing the generation stops a running chain after its current
        // posted task; that posted task still reaches the listener.
        generation++;
        taskQueue.clear();
        isRunning = false;
        // A fresh controller drops whatever it kept from earlier process calls.
        commonCardController = new CommonCardController();
    }


    public FlowCardOutputManager(FlowMsgArriveEvent event){
        this();
        this.event = event;
    }

    public void setEvent(FlowMsgArriveEvent event) {
        this.event = event;
    }

    public interface FlowMsgArriveEvent{

        void onNewMsgArrive(JSONObject data);
    }
}
