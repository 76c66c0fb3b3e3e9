/*
 * Builds upload arguments for an image message. It begins with the base fields from
 * DefaultArgCreator, then adds size, height and width as numbers and the MIME type as suffix.
 */
package com.taobao.message.datasdk.ext.wx.args;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.datasdk.ext.wx.model.base.IImageMsg;
import com.taobao.message.datasdk.ext.wx.model.base.IMsg;
import com.taobao.message.kit.util.MessageLog;

class ImageArgCreator extends DefaultArgCreator{

    public ImageArgCreator() {}

    @Override
    public JSONObject createArgs(String fromId, String toId, IMsg msg, boolean isGroupMsg) {
        super.createArgs(fromId,toId, msg,isGroupMsg);
        // The cast sits outside the try, so a non-image msg throws ClassCastException after the
        // base fields were written.
        IImageMsg imageMsg = (IImageMsg) msg;
        try {
            // Unlike the audio creator, size is stored as a number rather than a string.
            json.put("size", imageMsg.getFileSize());
            json.put("height", imageMsg.getHeight());
            json.put("width", imageMsg.getWidth());
            // A null or empty MIME type throws IllegalArgumentException, which escapes the
            // JSONException handler, leaving size, height and width already set.
            if(TextUtils.isEmpty(imageMsg.getMimeType())){
                throw new IllegalArgumentException("图片消息上传mimeType不能为空， IImageMsg#getMimeType()") ;
            }
            json.put("suffix",  imageMsg.getMimeType());
        } catch (JSONException e) {
            MessageLog.e("ImageArgCreator", e.toString());
        }

        return json;
    }



}
