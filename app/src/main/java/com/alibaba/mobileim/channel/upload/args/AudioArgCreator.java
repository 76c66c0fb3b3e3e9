// Stand-in for the IM SDK class AudioArgCreator (com.alibaba.mobileim.channel.upload.args.AudioArgCreator): the upload arguments of an audio message: the default ones and its size, duration and suffix (as the tree's com.taobao.message.datasdk.ext.wx.args.AudioArgCreator makes them). It lies in src/main/java because its members name the tree's classes.
package com.alibaba.mobileim.channel.upload.args;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.message.IAudioMsg;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.util.WxLog;

import org.json.JSONException;
import org.json.JSONObject;

class AudioArgCreator extends DefaultArgCreator {

    @Override
    public JSONObject createArgs(EgoAccount account, String targetId, IMsg msg, boolean isPublic) {
        super.createArgs(account, targetId, msg, isPublic);
        try {
            IAudioMsg audioMsg = (IAudioMsg) msg;
            json.put("size", String.valueOf(audioMsg.getFileSize()));
            json.put("duration", String.valueOf(audioMsg.getPlayTime()));
            if (TextUtils.isEmpty(audioMsg.getMimeType())) {
                throw new IllegalArgumentException("语音消息上传mimeType不能为空， IAudioMsg#getMimeType()");
            }
            json.put("suffix", audioMsg.getMimeType());
        } catch (JSONException e) {
            WxLog.e(AudioArgCreator.class.getSimpleName(), e.toString());
        }
        return json;
    }
}
