/*
 * Synchronous ability that branches on the action parameter: "edit" opens the file transfer edit
 * screen for a file id and name, and "preview" passes a deserialized message to the file transfer
 * kit's click handler. Exceptions in either branch are logged and swallowed, and the returned
 * JSONObject is always empty.
 */
package com.alibaba.wireless.cbumessage.ability.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.cbumessage.ability.BaseSyncAbility;
import com.taobao.message.filetransfer.filetransferdetail.FileTransferDetailEditActivity;
import com.taobao.message.filetransfer.message.FileTransferPluginKitFactoryMgr;
import com.taobao.message.filetransfer.message.interfacex.IXFileTransferPluginKitFactory;
import com.taobao.message.kit.callback.CallBack;
import com.taobao.message.kit.param.UserContext;
import com.taobao.message.kit.util.MsgLog;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

public class CbuOpenFileMsgAbility extends BaseSyncAbility {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public JSONObject doAction(Context context, JSONObject param) {
        // When the instrumentation hook supports entry "1", it handles the call and its result is
        // returned in place of the code below.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (JSONObject) surgeon.surgeon$dispatch("1", new Object[]{this, context, param});
        }
        // param must be non-null here; a missing or unknown action falls to the last else branch
        // and is only logged.
        String action = param.getString("action");
        if ("edit".equals(action)){
            try {
                String fileIdStr = param.getString("fileId");
                // -1 is sent as the file id when fileId is absent; a non-numeric string throws
                // NumberFormatException, which the catch below logs.
                long fileId = -1;
                if (fileIdStr != null){
                    fileId = Long.parseLong(fileIdStr);
                }
                String fileName = param.getString("fileName");
                Intent intent = new Intent(context, FileTransferDetailEditActivity.class);
                intent.putExtra("fileId", fileId);
                intent.putExtra("fileName", fileName);
                // NEW_TASK allows the activity to be started from a context that is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                IntentPackageAdapter.startActivity(context, intent);
            }catch (Exception e){
                MsgLog.e("CbuOpenFileMsgAbility", "edit error", e.getMessage());
            }
        }else if("preview".equals(action)){
            try {
                String infraEnvStr = param.getString("longNick");
                String userIdStr = param.getString("userId");
                String identifierStr = param.getString("identifier");
                String targetIdStr = param.getString("targetId");
                Message msg = param.getObject("msg", Message.class);
                IXFileTransferPluginKitFactory pluginFactory = FileTransferPluginKitFactoryMgr.getInstance().getPluginFactory();
                // With no registered plugin factory, the preview is skipped without a log and the
                // empty result is still returned.
                if (pluginFactory != null){
                    // The context is cast to Activity, so preview needs an Activity context; any
                    // other context throws ClassCastException, caught and logged below.
                    pluginFactory.createFileTransferKit().onClickFileTransferItem(msg, new CallBack() {
                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        public void onSuccess(String s) {
                            // Success needs no handling here; only the instrumentation hook may
                            // act on it.
                            ISurgeon innerSurgeon = $surgeonFlag;
                            if (InstrumentAPI.support(innerSurgeon, "1")) {
                                innerSurgeon.surgeon$dispatch("1", new Object[]{this, s});
                            }
                        }

                        @Override
                        public void onFail(String s, String s1) {
                            ISurgeon innerSurgeon = $surgeonFlag;
                            if (InstrumentAPI.support(innerSurgeon, "2")) {
                                innerSurgeon.surgeon$dispatch("2", new Object[]{this, s, s1});
                                return;
                            }
                            MsgLog.e("CbuOpenFileMsgAbility", "onFail", s, s1);
                        }
                    }, (Activity)context, new UserContext(infraEnvStr, userIdStr, identifierStr, "im_bc"), targetIdStr);
                }
            }catch (Exception e){
                MsgLog.e("CbuOpenFileMsgAbility", "preview error", e.getMessage());
            }
        }else {
            MsgLog.e("CbuOpenFileMsgAbility", "action is null");
        }
        return new JSONObject();
    }
}
