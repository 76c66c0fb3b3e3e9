/*
 * Builds upload arguments for an audio message. It starts from the base fields of
 * DefaultArgCreator. It then adds size and duration as strings and the MIME type under suffix.
 */
package com.taobao.message.datasdk.ext.wx.args;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.datasdk.ext.wx.model.base.IAudioMsg;
import com.taobao.message.datasdk.ext.wx.model.base.IMsg;
import com.taobao.message.kit.util.MessageLog;

class AudioArgCreator extends DefaultArgCreator{

    public AudioArgCreator() {}

    @Override
    public JSONObject createArgs(String fromId, String toId, IMsg msg, boolean isGroupMsg) {
        // Fills the inherited json object first; the audio keys go into that same object, which is
        // what gets returned.
        super.createArgs(fromId,toId, msg,isGroupMsg);
        try {
            // A msg that is not an IAudioMsg throws ClassCastException, which the JSONException
            // handler does not catch.
            IAudioMsg audioMsg = (IAudioMsg) msg;
            json.put("size", String.valueOf(audioMsg.getFileSize()));
            json.put("duration", String.valueOf(audioMsg.getDuration()));

            // A null or empty MIME type throws IllegalArgumentException out to the caller, after
            // size and duration were already written.
            if(TextUtils.isEmpty(audioMsg.getMimeType())){
                throw new IllegalArgumentException("语音消息上传mimeType不能为空， IAudioMsg#getMimeType()") ;
            }
            json.put("suffix", audioMsg.getMimeType());
        } catch (JSONException e) {
            MessageLog.e("AudioArgCreator", e.toString());
        }
        return json;
    }
}
