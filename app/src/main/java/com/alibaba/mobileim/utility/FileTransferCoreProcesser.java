/*
 * Builds messages and recognises them as file-transfer messages. A file-transfer message is marked
 * by sub-type 113 and carries a non-empty file-meta string.
 */
package com.alibaba.mobileim.utility;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.message.IFileTransferMsg;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.presenter.message.MsgPacker;
import com.alibaba.util.FileTransferWxSdkProcesser;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class FileTransferCoreProcesser extends FileTransferWxSdkProcesser {

	static {
		ReportUtil.addClassCallTime(295195275);
	}

	/**
	 * Throws on null or empty meta; otherwise returns a new message with a fresh UUID as its id.
	 */
	public static YWMessage buildFileTransferMessage(String fileMeta) {
    	if (TextUtils.isEmpty(fileMeta)) {
    		throw new IllegalArgumentException("文件传输消息应该包含文件传输的内容:buildFileTransferMessage");
    	}
    	Message message = new Message();
		message.setMsgId(WXUtil.getUUID());
        message.setSubType(113);
        message.setFileMeta(fileMeta);
		return message;
    }
	
	/**
	 * Lets msgPacker fill the new message from the source and then copies the file meta over; the
	 * source's meta must be non-empty.
	 */
	public static Message buildCoreFileTransferMessage(IFileTransferMsg message, String myId, MsgPacker msgPacker) {
		if (TextUtils.isEmpty(message.getFileMeta())) {
			throw new IllegalArgumentException("文件传输消息应该包含文件传输的内容:buildFileTransferMessage");
		}
		Message msg=new Message();

		msgPacker.initMessage(msg, message, myId);
		msg.setFileMeta(message.getFileMeta());
		return msg;
	}

    public static String getFileTransferNotificationString() {
        return SysUtil.getApplication().getString(com.alibaba.openim.core.R.string.file_msg);
    }

	/**
	 * Matches the sub-type that buildFileTransferMessage sets.
	 */
	public static boolean isFileTransferMsg(YWMessage message) {
		return message.getSubType()==113;
	}

}
