// Stand-in for the IM SDK interface IXFileTransferCore (com.alibaba.mobileim.xplugin.filetransfer.interfacex.IXFileTransferCore): the file-transfer plugin's core: the table it adds to the IM kit's content provider (WXProvider registers it).
package com.alibaba.mobileim.xplugin.filetransfer.interfacex;

import com.alibaba.mobileim.lib.model.provider.ProviderConstract;

public interface IXFileTransferCore {
    ProviderConstract.ConstractDao getFileTransferUnionConstractDao();
}
