// Stand-in for the IM SDK interface IXTribeHttpChannel (com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeHttpChannel): ixtribe http channel: the members the app calls. It lies in src/main/java because its members name the tree's classes.
package com.alibaba.mobileim.xplugin.tribe.interfacex;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IImageMsg;
import com.alibaba.mobileim.channel.upload.ChunkPosition;
import java.util.List;

public interface IXTribeHttpChannel {
    void uploadTribeGif(EgoAccount egoAccount, IImageMsg msg, long mTribeId, IWxCallback cb);

    void uploadTribeImage(EgoAccount egoAccount, IImageMsg msg, long mTribeId, IWxCallback cb);

    void forwardTribeImage(EgoAccount egoAccount, IImageMsg msg, IWxCallback callback);

    boolean uploadChunkTribeImage(EgoAccount egoAccount, IImageMsg imsg, long mTribeId, ChunkPosition chunk, IWxCallback callback);

    void syncTribeMessages(EgoAccount egoAccount, long tribeID, long startTime, long endTime, int pageSize, String context, boolean items, IWxCallback callback);

    void syncTribeAtMessage(EgoAccount egoAccount, long tribeID, long startTime, long endTime, int pageSize, String context, boolean items, IWxCallback callback);

    void syncTribeContextMessage(EgoAccount egoAccount, long tribeID, long requestId, String widextra, long startTime, int recordSize, int sortMod, boolean containsIdentity, IWxCallback callback);

    void syncTribeAtMsgUnReadCount(EgoAccount egoAccount, IWxCallback callback, long tribeId, List<List<Object>> params);

    void syncTribeAtMsgReadUnReadList(EgoAccount egoAccount, IWxCallback callback, long tribeId, String Index, String PageToken);
}
