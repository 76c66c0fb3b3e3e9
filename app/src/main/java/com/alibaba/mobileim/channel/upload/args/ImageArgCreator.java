// Stand-in for the IM SDK class ImageArgCreator (com.alibaba.mobileim.channel.upload.args.ImageArgCreator): the upload arguments of an image message: the default ones and its size, height, width and suffix (as the tree's com.taobao.message.datasdk.ext.wx.args.ImageArgCreator makes them). It lies in src/main/java because its members name the tree's classes.
package com.alibaba.mobileim.channel.upload.args;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.message.IImageMsg;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.util.WxLog;

import org.json.JSONException;
import org.json.JSONObject;

class ImageArgCreator extends DefaultArgCreator {

    @Override
    public JSONObject createArgs(EgoAccount account, String targetId, IMsg msg, boolean isPublic) {
        super.createArgs(account, targetId, msg, isPublic);
        IImageMsg imageMsg = (IImageMsg) msg;
        try {
            json.put("size", imageMsg.getFileSize());
            json.put("height", imageMsg.getHeight());
            json.put("width", imageMsg.getWidth());
            if (TextUtils.isEmpty(imageMsg.getMimeType())) {
                throw new IllegalArgumentException("图片消息上传mimeType不能为空， IImageMsg#getMimeType()");
            }
            json.put("suffix", imageMsg.getMimeType());
        } catch (JSONException e) {
            WxLog.e(ImageArgCreator.class.getSimpleName(), e.toString());
        }
        return json;
    }
}
