/*
 * Declares the string keys, request codes and action name shared with callers of the file-transfer
 * kit. It also declares two operations: handling a tap on a file-transfer message with a download
 * callback and the current activity, user and topic, and deleting a file identified by user, node,
 * name, size, path and cache key.
 */
package com.taobao.message.filetransfer.message.interfacex;

import android.app.Activity;

import com.taobao.message.datasdk.ext.wx.utils.IWxCallback;
import com.taobao.message.kit.callback.CallBack;
import com.taobao.message.kit.di.IkeepClassForProguard;
import com.taobao.message.kit.param.UserContext;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

public interface IXFileTransferKit extends IkeepClassForProguard {
    String EXTRA_MSG_ID = "msgId";
    String EXTRA_AUTHOR_ID = "authorId";
    int REQUEST_KEY_FT = 9888;
    String SELECTED_OPENIDS = "selected_openids";
    String SELECTED_TRIBEIDS = "selected_tribeids";
    String BUNDLE_TRANSFER_MESSAGE = "transfer_msg";
    String TYPE = "type";
    String TYPE_MSG_FORWARD = "merge_transfer";
    String TYPE_TRANSFER = "transfer";
    String TYPE_CREATE_TRIBE = "create_tribe";
    String TYPE_INVITE_TRIBE_MEMBER = "invite_tribe_member";
    String MUST_SELECTED_STAFF = "must_selected_staff";
    String QN_ENTERPRISE_SELECT_MEMBER_ACTION = "com.taobao.qianniu.activity.SELECT";
    String TRIBEID = "tribeId";
    int INVITE_TO_JOIN_TRIBE_ENTERPRISE_CODE = 1002;

    void onClickFileTransferItem(Message message, CallBack downloadCallBack, Activity activity, UserContext user, String topic);

    /**
     * Returns nothing; the outcome of the deletion is reported only through the IWxCallback
     * argument.
     */
    void deleteFile(String userId, long createTime, long nodeId, String fileName, long fileSize, String filePath, String cacheKey, IWxCallback callback);
}
