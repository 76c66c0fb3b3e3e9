/*
 * Pipeline stage that holds back scheduled messages. A message with a positive client show time is
 * never passed on. If that time is still in the future, the message's modified time is set to the
 * show time and it is queued with AlarmMessageManager. Messages without a show time go to the next
 * stage through super.handleMessage, whose result is returned; a null message returns false.
 */
package com.alibaba.wireless.wangwang.sysmsg.pipeline;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.sysmsg.alarm.AlarmMessageManager;
import com.alibaba.wireless.wangwang.sysmsg.model.MessageContext;
import com.alibaba.wireless.wangwang.sysmsg.model.SystemMessage;
import com.alibaba.wireless.wangwang.sysmsg.support.MessagePipeline;
import com.alibaba.wireless.wangwang.sysmsg.util.TraceUtil;

public class AlarmPushMessagePipeline extends MessagePipeline {
    @Override
    public boolean handleMessage(MessageContext messageContext) {
        SystemMessage message=messageContext.getMessage();
        boolean result=false;
        if(message!=null){
            TraceUtil.instance().traceMessageCheckAlarm(message);
            //如果 该消息设置的alarm的时间
            if(message.getClientShowTime()>0) {
                Log.d("AlarmMessagePipeline", "定时提醒消息!");
                //alarm的时间还未到,则加入定时提醒列表
                if(message.getClientShowTime()>System.currentTimeMillis()) {
                    //将alarm的时间赋给该消息的接受时间
                    message.setTimeModified(message.getClientShowTime());
                    // The message leaves the pipeline here, so the method still returns false.
                    AlarmMessageManager.instance(AppUtil.getApplication()).putMessageInAlarmList(message);
                }
            }else {
                result = super.handleMessage(messageContext);
            }
        }
        return result;
    }
}
