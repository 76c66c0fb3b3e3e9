/*
 * Forwards a file-transfer message to another receiver without re-sending the file content. A new
 * message is built from the original's file metadata, and the plugin's transfer core is asked to
 * try the upload by node name, MD5 and size. The callback then gets a fresh message built from the
 * returned attach node id. A wrong subtype or a missing plugin throws only in debug builds;
 * otherwise the method returns without ever calling cb.
 */
package com.alibaba.mobileim.utility;

import com.alibaba.mobileim.YWAccount;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.xplugin.filetransfer.FileTransferPluginCoreFactoryMgr;
import com.alibaba.mobileim.xplugin.filetransfer.interfacex.IXFileTransferPluginCoreFactory;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class IMFileTransferUtil {

    static {
        ReportUtil.addClassCallTime(1791002264);
    }

    public static void forwardFileTransferMessage(final YWAccount account, YWMessage msg, String tid, final String receiver, final IWxCallback cb) {
        //调用需要确保ftp模块存在
        if(msg.getSubType() == 113)
        {
            // The cast to the concrete Message gives access to getFileMeta and the degrade info,
            // so msg must be of that type.
            Message m = (Message) msg;
            Message forwardMsg = (Message) FileTransferCoreProcesser.buildFileTransferMessage(m.getFileMeta());
            final YWMessage oldMsg = msg;
            IXFileTransferPluginCoreFactory factory = FileTransferPluginCoreFactoryMgr.getInstance().getPluginFactory();
            if (factory != null) {
                // forwardMsg only supplies the node name, MD5 and size for the upload; it is never
                // delivered itself.
                factory.createFileTransferCore().tryUploadFile(account.getWxAccount().getWXContext(), tid, receiver, forwardMsg.getNodeName(), forwardMsg.getMd5(), forwardMsg.getNodeSize(),  new IWxCallback(){

                    @Override
                    public void onSuccess(Object... result) {
                        // result[0] must be an Integer status and result[1] the attach node id
                        // String; only status 1 counts as success.
                        int type = (Integer) result[0];
                        String attachNodeId = (String) result[1];
                        if (type == 1) {
                            YWMessage fileTransferMessage = FileTransferCoreProcesser.buildFileTransferMessage(attachNodeId);
                            // The rebuilt message carries over the original's degrade info.
                            fileTransferMessage.setDegradeInfo(((Message) oldMsg).getDegradeInfo());
                            cb.onSuccess(fileTransferMessage);
                        }else {
                            // Any other status is reported to cb as error -3 with a fixed message.
                            cb.onError(-3,"\u6587\u4ef6\u4e0d\u5b58\u5728\u6216\u5df2\u8fc7\u671f");
                        }
                    }

                    @Override
                    public void onError(int errorCode, String description) {
                        WxLog.e("@ft", errorCode + description);
                        cb.onError(errorCode, description);
                    }
                    @Override
                    public void onProgress(int i) {

                    }
                });
            }else {
                if(SysUtil.isDebug())
                    throw new RuntimeException(FileTransferPluginCoreFactoryMgr.getInstance().getPluginNotFoundHint());
            }



        }else{
            if (SysUtil.isDebug())
                throw new RuntimeException("it is not  IM_FILE_TRANSFER msg, forward msg of type:" + msg.getSubType());
        }
    }
}
