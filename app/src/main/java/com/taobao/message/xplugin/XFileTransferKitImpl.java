/*
 * Handles taps on file-transfer messages and file deletion for the file-transfer plugin. A tap on
 * a message of type 107 either shows a backup-plan toast or, once read-storage permission is
 * granted, opens FileTransferDetailActivity. That activity receives the file metadata, user
 * context, conversation, message id and sender id. Deletion is passed unchanged to
 * FileTransferCasProcesser.
 */
package com.taobao.message.xplugin;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.alibaba.wireless.R;
import com.taobao.message.datasdk.ext.wx.config.ConfigUtils;
import com.taobao.message.datasdk.ext.wx.utils.IWxCallback;
import com.taobao.message.datasdk.ext.wx.utils.RequestPermissionUtil;
import com.taobao.message.datasdk.facade.message.newmsgbody.FileMsgBody;
import com.taobao.message.filetransfer.datasource.filetransferdetail.remote.FileTransferCasProcesser;
import com.taobao.message.filetransfer.filetransferdetail.FileTransferDetailActivity;
import com.taobao.message.filetransfer.message.interfacex.IXFileTransferKit;
import com.taobao.message.kit.callback.CallBack;
import com.taobao.message.kit.param.UserContext;
import com.taobao.message.kit.util.Env;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

public class XFileTransferKitImpl implements IXFileTransferKit {

    private String TAG = "FileTransferKitProcesser";



    @Override
    public void onClickFileTransferItem(final Message msg, CallBack callBack, final Activity activity, final UserContext mUserContext, final String mConversation) {
        // The caller's callback is told success at once, before the message type, config flags or
        // permission result are checked, so it never learns whether the detail page opened.
        callBack.onSuccess(null);
        // Messages of any other type are ignored once the success callback has run.
        if (msg.getMsgType() == 107) {
            // Exactly one enabled plan selects its toast; with both or neither enabled, control
            // falls to the permission path, e.g. plan1=true and plan2=true opens the detail page.
            if (ConfigUtils.enableFileMsgBackupPlan1(mUserContext.getLongNick()) && !ConfigUtils.enableFileMsgBackupPlan2(mUserContext.getLongNick())) {
                Toast.makeText(Env.getApplication(), R.string.ft_filemsg_backup_plan_1_text, Toast.LENGTH_LONG).show();
            } else if (!ConfigUtils.enableFileMsgBackupPlan1(mUserContext.getLongNick()) && ConfigUtils.enableFileMsgBackupPlan2(mUserContext.getLongNick())) {
                Toast.makeText(Env.getApplication(), R.string.ft_filemsg_backup_plan_2_text, Toast.LENGTH_LONG).show();
            } else {
                RequestPermissionUtil.requestReadSdCardPermission(activity, new IWxCallback() {
                    @Override
                    public void onSuccess(Object... result) {
                        Intent intent = new Intent(activity, FileTransferDetailActivity.class);
                        // The file metadata is parsed from the message's original data only after
                        // permission succeeds.
                        intent.putExtra("ACKEY_CONTENT_FILEMETA", new FileMsgBody(msg.getOriginalData()).getFileMeta());
                        intent.putExtra("user_context", mUserContext);
                        intent.putExtra("ACKEY_CONVERSATIONID", mConversation);
                        intent.putExtra("msgId", msg.getCode().getMessageId());
                        intent.putExtra("authorId", msg.getSender().getTargetId());
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        // FLAG_ACTIVITY_SINGLE_TOP makes a repeat tap reuse the detail page if it
                        // is already on top; its result returns to the activity under request code
                        // 9888.
                        activity.startActivityForResult(intent, 9888);
                    }

                    @Override
                    public void onError(int i, String s) {

                    }

                    @Override
                    public void onProgress(int i) {

                    }
                });
            }
        }

    }

    @Override
    public void deleteFile(String groupFileCasId, long groupId, long fileId, String groupName, long downLoadPath, String groupChatUrl, String groupFileUploadUrl, IWxCallback callback) {
        FileTransferCasProcesser.deleteFileViaCas(groupFileCasId, groupId, fileId, groupName, downLoadPath, groupChatUrl, groupFileUploadUrl, callback);
    }
}
