// Stand-in for the IM SDK interface IXFileTransferCore (com.alibaba.mobileim.xplugin.filetransfer.interfacex.IXFileTransferCore): the file-transfer plugin's core: the table it adds to the IM kit's content provider (WXProvider registers it) and the upload of a file to a group or person. It lies in src/main/java because its members name the tree's classes.
package com.alibaba.mobileim.xplugin.filetransfer.interfacex;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.lib.model.provider.ProviderConstract;

public interface IXFileTransferCore {
    ProviderConstract.ConstractDao getFileTransferUnionConstractDao();

    void deleteFile(EgoAccount account, long nodeId, long parentId, String nodeName, long nodeSize, String nodeType, String md5, IWxCallback callback);

    void tryUploadFile(EgoAccount account, String tid, String receiver, String nodeName, String md5, long nodeSize, IWxCallback callback);
}
