/*
 * Lets a chat page pick any openable document and upload it as a message file. doAction reads
 * targetNick and ccode and only continues when the top activity is CBUMessageChatActivity;
 * otherwise the callback receives a failed AbilityResult. Before opening the system document
 * picker, the FileUploaderHelper singleton is loaded with these fields. On a successful pick,
 * onActivityResult uploads the chosen Uri. The upload result does not go to the callback: its
 * "fileMeta" entry is sent to the page container as a native "fileUploadResult" event.
 */
package com.alibaba.wireless.cbumessage.ability.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cbumessage.ability.BaseAsyncAbility;
import com.alibaba.wireless.cbumessage.bean.AbilityResult;
import com.alibaba.wireless.cbumessage.bean.SGUEvent;
import com.alibaba.wireless.cbumessage.container.BaseMessagePageContainer;
import com.alibaba.wireless.cbumessage.page.BaseSGUActivity;
import com.alibaba.wireless.cbumessage.page.cbumessagechat.CBUMessageChatActivity;
import com.taobao.android.pie.aki.callback.Callback1Arg;
import com.taobao.application.common.ApmFacade;
import com.taobao.message.kit.file.FileUploaderHelper;

public class OpenFileAbility extends BaseAsyncAbility {

    /**
     * The request code that onActivityResult matches; results with other codes are ignored here.
     */
    private static final int REQUEST_CODE_FILE_SELECT = 50001;

    @Override
    public void doAction(Context mContext, JSONObject data, Callback1Arg<Void, JSONObject> callback) {
        String targetNick = data.getString("targetNick");
        String ccode = data.getString("ccode");
        // The page is looked up through the top activity rather than through mContext, so the
        // passed context is never used.
        Activity activity = ApmFacade.getTopActivity();
        if (activity instanceof CBUMessageChatActivity) {
            handleFileTransport(activity, targetNick, ccode);
        } else {
            if (callback != null) {
                AbilityResult result = new AbilityResult();
                result.setSuccess(false);
                result.setErrorMsg("Current activity is not CBUMessageChatActivity");
                // The callback is only used on this failure path; a successful upload reports
                // through an SGUEvent instead.
                callback.call((JSONObject) JSON.toJSON(result));
            }
        }
    }

    private void handleFileTransport(Activity activity, String targetNick, String ccode) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        // Fields are stored on the singleton before the picker opens so they are in place when
        // uploadFile runs later.
        FileUploaderHelper.getInstance()
                .setFields("msg", targetNick, ccode, null, "0", null, null);
        // The picker is started from the chat activity, so its result comes back through
        // onActivityResult.
        activity.startActivityForResult(intent, REQUEST_CODE_FILE_SELECT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_FILE_SELECT:
                // A cancelled pick, or an OK result without an Intent, uploads nothing.
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        uploadFile(data);
                    }
                }
                break;
        }
    }

    private void uploadFile(Intent data) {
        Activity activity = ApmFacade.getTopActivity();
        // If the chat page is no longer on top when the result arrives, the chosen file is
        // dropped.
        if (!(activity instanceof CBUMessageChatActivity)) {
            return;
        }
        FileUploaderHelper fileUploaderHelper = FileUploaderHelper.getInstance();
        // The chosen document's Uri from the picker result is what gets uploaded.
        fileUploaderHelper.uploadMessageFile(activity, data.getData(), fileMeta -> {
            //上传文件的结果
            notifyFileUploadResult(fileMeta);
        });
        fileUploaderHelper.resetFileUploaderHelper();
    }

    /**
     * 将 file 上传成功的结果，返回到 DSL 层
     */
    private void notifyFileUploadResult(JSONObject fileMeta) {
        Activity activity = ApmFacade.getTopActivity();
        // The event is only sent when the top activity is a BaseSGUActivity whose pageContainer is
        // a BaseMessagePageContainer; in every other case the result is discarded.
        if (activity instanceof BaseSGUActivity) {
            BaseSGUActivity sguActivity = (BaseSGUActivity) activity;
            if (sguActivity.pageContainer instanceof BaseMessagePageContainer) {
                SGUEvent event = new SGUEvent();
                event.type = "native";
                event.action = "fileUploadResult";
                event.data = new JSONObject();
                // Only the nested "fileMeta" value is forwarded, not the whole upload result
                // object.
                event.data.put("fileMeta", fileMeta.get("fileMeta"));
                ((BaseMessagePageContainer) sguActivity.pageContainer).sendEvent(event);
            }
        }
    }

    public static void dispatchFileUploadResult(OpenFileAbility ability, JSONObject fileMeta) {
        ability.notifyFileUploadResult(fileMeta);
    }

}
