// Stand-in for the IM SDK interface ArgCreator (com.alibaba.mobileim.channel.upload.args.ArgCreator): makes the http arguments of a chunked upload of a message's file, as ChunkUploadArgFactory picks one by message type. It lies in src/main/java because its members name the tree's classes.
package com.alibaba.mobileim.channel.upload.args;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.message.IMsg;

import org.json.JSONObject;

public interface ArgCreator {
    JSONObject createArgs(EgoAccount account, String targetId, IMsg msg, boolean isPublic);
}
