/*
 * Writes debug traces of message view objects to the error log and counts degrade events. Tracing
 * is off by default and only logs after setOpen(true) on the single eager instance. Counting does
 * not depend on that switch.
 */
package com.taobao.message.chat.component.messageflow;

import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgMonitor;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;

public class UiTraceMonitor {
    private static final String TAG = "UiTraceMonitor";
    private boolean isOpen = false;

    private static final UiTraceMonitor instance = new UiTraceMonitor();

    private UiTraceMonitor() {}

    public void monitorDegrade() {
        // Commits one count under ModuleUiMessage/degrade every time it is called, whether tracing
        // is open or not.
        MsgMonitor.commitCount("ModuleUiMessage", "degrade", 1.0);
    }

    public void trace(String items) {
        if (!isOpen()) return;
        MessageLog.e(TAG, items);
    }

    public void trace(MessageVO vo) {
        trace("", vo);
    }

    public void trace(String label, MessageVO vo) {
        if (!isOpen()) return;
        // Any Throwable, such as a ClassCastException when originMessage is not a Message or a
        // NullPointerException on a null view object, is logged instead of thrown. With label
        // "recv", the line reads "recv [msgtype=...,voMsgtype=...,msgData=...,message=...]".
        try {
            Message message = (Message) vo.originMessage;
            StringBuilder sb = new StringBuilder();
            sb.append(label);
            sb.append(" [msgtype=");
            sb.append(message.getMsgType());
            sb.append(",voMsgtype=");
            sb.append(vo.msgType);
            sb.append(",msgData=");
            sb.append(message.getOriginalData());
            sb.append(",message=");
            sb.append(message);
            sb.append("]\n");
            MessageLog.e(TAG, sb.toString());
        } catch (Throwable e) {
            MessageLog.e(TAG, e);
        }
    }

    public void trace(String header, List<MessageVO> vos) {
        // Checked once before the loop so a closed monitor does not iterate. Each element is then
        // checked again inside trace(label, vo).
        if (!isOpen()) return;
        for (MessageVO vo : vos) {
            trace(header, vo);
        }
    }

    public void trace(List<MessageVO> vos) {
        trace("", vos);
    }

    public static UiTraceMonitor getInstance() {
        return instance;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

}
