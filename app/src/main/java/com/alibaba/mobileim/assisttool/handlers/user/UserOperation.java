/*
 * Base for handlers that run on the receiving user's side once a diagnose command arrives. isValid
 * decides whether the commander may issue commands, checking the environment, then a fixed list,
 * then the commander's employee flag on their contact. sendResponse sends the result back as
 * {"customType":10,"data":{"cmd":"diagnose","control":{"opcode":...,"result":...}}} inside a
 * transparent internal custom message that is not saved, using the same layout as
 * DeveloperOperation's commands but with "result" in place of "operand".
 */
package com.alibaba.mobileim.assisttool.handlers.user;

import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.assisttool.constants.AssistToolConstants;
import com.alibaba.mobileim.assisttool.handlers.Operation;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWCustomMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.conversation.YWPushInfo;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.presenter.contact.IContactManager;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 由用户接收到服务端指令后执行的操作 <br>
 * <p/>
 * 所有端指令建议继承该类进行实现<br><br>
 * <p/>
 * 收到指令后将回调 executeCommand 方法，处理后可调用 sendResponse 方法将执行结果返回。
 */
public abstract class UserOperation implements Operation {
    /**
     * Checked only outside the daily and test environments; isValid puts a fixed prefix before
     * each entry and compares the result with the full commander id.
     */
    private static final String[] whiteList = {"用户甲", "用户乙", "用户丙", "用户丁", "用户戊", "用户己", "用户庚", "用户辛"};
    private static final String TAG = "UserOperation";
    private String operand;

    static {
        ReportUtil.addClassCallTime(1159155704);
        ReportUtil.addClassCallTime(-820825145);
    }

    /**
     * Example on production: a commander whose contact is a Contact with flag 1 returns true; flag
     * 0 returns false and posts a getCasContact request for that commander on WXThreadPoolMgr; any
     * other flag, a contact that is not a Contact, or a null contact returns false.
     */
    public boolean isValid(YWIMCore imCore, final String commander) {

        // 日常/测试环境直接放行，线上环境校验白名单
        if (IMChannel.getDomain(SysUtil.sApp) == WXType.WXEnvType.daily ||
                IMChannel.getDomain(SysUtil.sApp) == WXType.WXEnvType.test) {
            return true;
        } else {
            for (String value : whiteList) {
                if (("cnhhupan" + value).equals(commander)) {
                    return true;
                }
            }
        }


        // Only reached when neither the environment nor the list matched. The lookup uses the
        // short user id, while the list match and the background request use the full commander
        // string.
        IYWContact contact = imCore.getContactService().getWXIMContact(AccountUtils.getShortUserID(commander));
        WxLog.d("UserOperation", "IsAliEmployee: " + (contact instanceof Contact ? ((Contact) contact).getIsAliEmployee() : "0"));
        if (contact instanceof Contact) {
            Contact aliContract = ((Contact) contact);
            if (aliContract.getIsAliEmployee() == 1) {
                return true;
            } else if (aliContract.getIsAliEmployee() == 0) {
                final IContactManager contactManager = imCore.getWXContactManager();
                if (contactManager != null) {
                    // The request runs on the thread pool, so this call still returns false
                    // without waiting for it.
                    WXThreadPoolMgr.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            contactManager.getCasContact(commander, null);
                        }
                    });
                }
            }
        }
        return false;
    }

    /**
     * 具体指令执行的方法逻辑<br>
     * 指令执行完成后，可以调用 sendResponse 发送指令执行后的结果(默认为静默发送)<br>
     *
     * @param data 定制化的数据
     */
    public abstract void executeCommand(String data);


    public String getOperand() {
        return operand;
    }

    public void setOperand(String operand) {
        this.operand = operand;
    }

    /**
     * 发送用户执行结果(静默发送,服务端不需要感知)
     *
     * @param conversation 与接收方的会话
     * @param data         指令执行结果数据(具体需与服务端商定好)
     */
    public void sendResponse(YWConversation conversation, JSONObject data) {
        WxLog.d(TAG, "sendResponse:" + (conversation == null));
        // Without a conversation nothing is built or sent.
        if (conversation == null) {
            return;
        }
        JSONObject response = new JSONObject();
        try {
            JSONObject extInfo = new JSONObject();
            JSONObject dataBody = new JSONObject();
            JSONObject control = new JSONObject();
            extInfo.put("cstmMsgTrans", 1);
            control.put("opcode", getOperationCode());
            // The caller's JSON goes in as a nested object under "result"; DeveloperOperation
            // instead puts its operand string under "operand".
            control.put("result", data);
            dataBody.put("cmd", AssistToolConstants.CMD.DIAGNOSE_COMMAND);
            dataBody.put("control", control);
            response.put("customType", 10);
            response.put("data", dataBody);
        } catch (JSONException e) {

        }
        YWCustomMessageBody body = new YWCustomMessageBody();
        body.setContent(response.toString());
        body.setTransparentFlag(1);
        YWMessage message = YWMessageChannel.createInternalCustomMessage(body);
        message.setPushInfo(new YWPushInfo(0, null, null, null));
        //不存储该条消息
        message.setNeedSave(false);

        conversation.getMessageSender().sendMessage(message, 120, null);
    }
}
