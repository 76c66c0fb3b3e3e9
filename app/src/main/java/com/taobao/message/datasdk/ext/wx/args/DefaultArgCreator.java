/*
 * Builds the common upload argument object for a message: sender, receiver, type, chat kind and
 * message id. Subclasses call this first and then add their own keys to the shared json field.
 */
package com.taobao.message.datasdk.ext.wx.args;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.datasdk.ext.wx.model.base.IMsg;
import com.taobao.message.datasdk.ext.wx.utils.Base64Util;
import com.taobao.message.kit.util.MessageLog;

class DefaultArgCreator implements ArgCreator{

    /**
     * One object per creator instance; every createArgs call writes into it and returns it, so
     * reusing a creator returns the same object with keys overwritten.
     */
    protected JSONObject json = new JSONObject();

    public DefaultArgCreator() {}

    @Override
    public JSONObject createArgs(String fromId, String toId, IMsg msg, boolean isGroupMsg) {
        try {
            // Only the sender id is passed through Base64Util; to_id is stored as given.
            json.put("from_id", Base64Util.fetchEcodeLongUserId(fromId));
            json.put("to_id", toId);

            // subtype 4 is sent as type 1
            if(msg.getSubType() == 4){
                json.put("type", 1) ;
            }else {
                json.put("type", msg.getSubType()) ;
            }

            // 1 marks a group message, 0 a one-to-one message.
            json.put("msg_type", isGroupMsg ? 1 : 0 );
            json.put("msg_id", msg.getMsgId());
        } catch (JSONException e) {
            MessageLog.e("DefaultArgCreator", e.toString());
        }
        return json;
    }


}
