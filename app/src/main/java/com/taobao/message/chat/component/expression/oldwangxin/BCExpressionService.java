/*
 * Sends an expression as a GIF image message once its remote file is available locally. The GIF
 * URL goes to ResourceCacheHelper, which reports a local path asynchronously. Only when that
 * result matches the requested URL and has a non-empty path is an image message built and passed
 * to the inherited sendImgMsg; any other result is logged and nothing is sent.
 */
package com.taobao.message.chat.component.expression.oldwangxin;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.datasdk.facade.message.SendMessageBuilder;
import com.taobao.message.datasdk.facade.message.param.ImageParam;
import com.taobao.message.kit.cache.ResourceCacheHelper;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;

public class BCExpressionService extends ExpressionService {

    public BCExpressionService(String uniqueCode, String osVersion){
        super(uniqueCode, osVersion);
    }

    @Override
    public void sendEmotion(Target target, final String emotionGifUrl, int emotionWidth, int emotionHeight, String emotionJSONString, int bizType, String packageId, String ccode) {
        // Logged at error level on every send, not only on failure.
        MessageLog.e("ExpressionService", "onSendEmotion:" + emotionGifUrl);
        ResourceCacheHelper.getInstance().asyncGetRemotePath("common", "photo", emotionGifUrl, new ResourceCacheHelper.CacheListener() {
            @Override
            public void onGetFinished(@NonNull String url, @Nullable String localPath) {
                // Comparing URLs drops results delivered for another request; an empty or null
                // localPath means the file is not cached, so sending stops here.
                if(TextUtils.equals(emotionGifUrl, url) && !TextUtils.isEmpty(localPath)){
                    // The same local path fills both path arguments, and the format is fixed to
                    // gif whatever the source file is.
                    ImageParam imageParam = new ImageParam(localPath, emotionWidth, emotionHeight
                            , "gif", localPath);
                    SendMessageModel sendMessageModel = SendMessageBuilder.createImageMessage(imageParam, true, true, ccode);
                    sendImgMsg(sendMessageModel, identifier, type, emotionJSONString, target, bizType);
                }else{
                    MessageLog.e("ExpressionService", "asyncGetRemotePath failed:" + url + ", " + localPath);
                }
            }
        });
    }
}
