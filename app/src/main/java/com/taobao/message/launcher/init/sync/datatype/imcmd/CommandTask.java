/*
 * Turns one command string from sync into an action: it parses the string as JSON, then either
 * passes a trace-drag request to the monitor adapter or turns the string into a Command and posts
 * it as an event on the CommandService. The outer do/while(false) lets each early exit break to
 * the single onComplete call. That call runs whether the payload was empty, malformed, incomplete
 * or handled.
 */
package com.taobao.message.launcher.init.sync.datatype.imcmd;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.datasdk.ext.command.Command;
import com.taobao.message.datasdk.ext.command.CommandService;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.FullLinkDragParam;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.sync_sdk.common.TaskContext;
import com.taobao.message.sync_sdk.executor.inter.BaseTask;

import java.util.Map;

/**
 * Handles one command string delivered by sync. Its execute method always ends by calling
 * onComplete.
 */
public class CommandTask extends BaseTask {
    private static final String TAG = "CommandTask";
    /**
     * userId is used only to build FullLinkDragParam. command is the raw JSON text taken from
     * BizModel.getBizData().
     */
    private String userId;
    private String command;
    public CommandTask(String userId,String command){
        this.userId = userId;
        this.command = command;
    }
    @Override
    public void execute(TaskContext taskContext, Map<String, Object> map) {
        do{
            if(TextUtils.isEmpty(this.command)){
                break;
            }
            JSONObject jsonObject = null;
            try {
                // A parse failure is swallowed here, so jsonObject stays null and the null check
                // below ends the task.
                jsonObject = JSON.parseObject(this.command);
            }catch (Exception e){

            }
            if(jsonObject==null){
                break;
            }
            // This value picks the branch: 3 goes to the trace-drag path, and any other value goes
            // to the Command path.
            int msgType = ValueUtil.getInteger(jsonObject,"msgType");
            // msgType 3 carries a full-link trace drag request
            if(msgType == 3){
              // The inner do/while(false) lets a missing field or a missing adapter skip only the
              // drag and still fall out to onComplete.
              do{
                  int typeId = ValueUtil.getInteger(jsonObject,"typeId",0);
                  String traceType = ValueUtil.getString(jsonObject,"traceType",null);
                  long startTime = ValueUtil.getLong(jsonObject,"startTime",0L);
                  long endTime = ValueUtil.getLong(jsonObject,"endTime",0L);
                  String notifyId =ValueUtil.getString(jsonObject, "notifyId", null);
                  MessageLog.e(TAG,"typeId = "+typeId+",traceType = "+traceType+",startTime = "+startTime+",endTime = "+endTime);
                  // typeId, startTime and endTime must all be non-zero, and a missing key gives
                  // the 0 default and skips the drag. traceType and notifyId may stay null.
                  if(typeId == 0||startTime==0||endTime==0){
                      break;
                  }
                  FullLinkDragParam fullLinkDragParam = new FullLinkDragParam(typeId,traceType,userId,startTime,endTime,notifyId);
                  MonitorProvider monitorProvider = ConfigManager.getInstance().getMonitorAdapter();
                  if (monitorProvider == null) {
                      MessageLog.e(TAG, "monitorProvider is null");
                      // Like the other break paths, this still reaches taskContext.onComplete().
                      break;
                  }
                  monitorProvider.dragFullLink(fullLinkDragParam);
              }while (false);

            }else {
                try {
                    // The same string is parsed a second time, now into Command. An exception here
                    // is logged and swallowed, so onComplete still runs.
                    Command command = JSON.parseObject(this.command,Command.class);
                    CommandService commandService = GlobalContainer.getInstance().get(CommandService.class);
                    // If GlobalContainer has no CommandService registered, the command is dropped
                    // without a log.
                    if(commandService!=null){
                        commandService.postEvent(Event.obtain("1000001",null,command));
                    }
                } catch (Exception e) {
                    MessageLog.e(TAG, Log.getStackTraceString(e));
                }
            }

        }while (false);
        // Every path reaches this line, including each break and each caught exception.
        taskContext.onComplete();
    }
}
