/*
 * Base for operations started from the diagnostic screen: a subclass supplies getOperationDesc and
 * the operation code, a conversation is attached with bindConversation, and sendCommand sends the
 * opcode plus an operand over it. The body is
 * {"customType":10,"data":{"cmd":"diagnose","control":{"opcode":...,"operand":...}}}, wrapped in a
 * transparent internal custom message that is not saved. The stored operand field is separate from
 * sendCommand's argument, so callers such as AssistActionActivity pass getOperand() explicitly
 * when they want it sent.
 */
package com.alibaba.mobileim.assisttool.handlers.developer;

import android.text.TextUtils;

import com.alibaba.mobileim.assisttool.constants.AssistToolConstants;
import com.alibaba.mobileim.assisttool.handlers.Operation;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWCustomMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.conversation.YWPushInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运营发起的指令操作<br/>
 * 所有运营指令建议继承该类进行实现
 */
public abstract class DeveloperOperation implements Operation{
    private static final String TAG = "DeveloperOperation";
    /**
     * Set by bindConversation and cleared by unBindConversation; while it is null, sendCommand
     * only logs and sends nothing.
     */
    private YWConversation conversation;
    /**
     * Kept for callers to read back; sendCommand does not use it and sends its argument instead.
     */
    private String operand;

    static {
        ReportUtil.addClassCallTime(-1779306302);
        ReportUtil.addClassCallTime(-820825145);
    }

    /**
     * 以命令的方式发送到服务端，用户端指令操作者与服务端会话则无需处理
     * @param operand 该指令的操作数(定制化数据)
     */
    public void sendCommand(String operand) {
        // Logs true when no conversation is bound, the case in which the command is dropped.
        WxLog.d(TAG, "sendCommand:" + (conversation == null));
        if (conversation != null) {

            JSONObject body = new JSONObject();
            try {
                JSONObject data = new JSONObject();
                JSONObject control = new JSONObject();
                control.put("opcode", getOperationCode());
                // A null or empty operand becomes "", so the "operand" key is present even for
                // sendCommand(null).
                control.put("operand", TextUtils.isEmpty(operand) ? "" : operand);
                data.put("cmd", AssistToolConstants.CMD.DIAGNOSE_COMMAND);
                data.put("control", control);
                body.put("customType", 10);
                body.put("data", data);
            } catch (JSONException e) {
            }
            // The message is built from the JSON text as it stands after the try block.
            YWCustomMessageBody yWCustomMessageBody = new YWCustomMessageBody();
            yWCustomMessageBody.setContent(body.toString());
            yWCustomMessageBody.setTransparentFlag(1);
            YWMessage message = YWMessageChannel.createInternalCustomMessage(yWCustomMessageBody);
            message.setPushInfo(new YWPushInfo(0, null, null, null));
            message.setNeedSave(false);
            conversation.getMessageSender().sendMessage(message, 120, null);
        }
    }

    public void bindConversation(YWConversation conversation) {
        this.conversation = conversation;
    }

    public void unBindConversation() {
        this.conversation = null;
    }

    public void setOperand(String operand) {
        this.operand = operand;
    }

    public String getOperand() {
        return operand;
    }

    public abstract String getOperationDesc();

}
