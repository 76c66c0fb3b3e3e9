// Stand-in for the message SDK interface com.taobao.message.datasdk.ext.wx.args.ArgCreator (outside code, not in the tree):
// makes the arguments of a chunked upload of a message's file, as ChunkUploadArgFactory picks one by message type.
package com.taobao.message.datasdk.ext.wx.args;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.datasdk.ext.wx.model.base.IMsg;

public interface ArgCreator {
    JSONObject createArgs(String fromId, String toId, IMsg msg, boolean isGroupMsg);
}
