/*
 * Creates the cloud message, recent-conversation and at-message managers and returns them through
 * their interfaces. Three of the four factory methods also install, through a static setter on
 * CloudChatSyncUtil, a protocol-type parser that returns 0 for any input. They do this before
 * returning the manager, so that parser is in place from then on.
 */
package com.alibaba.mobileim.lib.presenter.cloud;

import android.content.Context;

import com.alibaba.mobileim.channel.cloud.message.CloudChatSyncUtil;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.cloud.callback.ICloudAtMessageManager;
import com.alibaba.mobileim.lib.presenter.cloudmessage.CloudMessageLoadManager;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CloudManagerFactory {
	static {
		ReportUtil.addClassCallTime(-765047969);
	}

    /**
     * The constructor takes name before endTime and uid last, so its argument order differs from
     * this method's parameter order.
     */
    public static ICloudMessageManager createCloudMessageManager(String uid, Context context, Account account,  YWConversationType convType,long endTime, String name, int direction){
    	CloudMessageLoadManager cloudMessageLoadManager = new CloudMessageLoadManager(context, account, convType, name, endTime, uid);
    	// The anonymous parser ignores oldProtocolType and always answers 0.
    	CloudChatSyncUtil.setProcotolTypeParser(new CloudChatSyncUtil.ProcotolTypeParser(){
			@Override
			public int parseProcotolType(int oldProtocolType) {
				return 0;
			}
    	});
    	return cloudMessageLoadManager;
    }

	/**
	 * Unlike the other three factory methods, this one leaves the protocol-type parser as it was.
	 */
	public static ICloudMessageManager createCloudMessageManager(Context context, Account account){
		return new CloudMessageLoadManager(account, context);
	}

	public static ICloudConversationManager createCloudConversationManager(Context context, Account account){
		// The manager comes from getInstance rather than a constructor, so callers may receive a
		// shared instance.
		CloudConversationRecentMsgMgr cloudConversationRecentMsgMgr =  CloudConversationRecentMsgMgr.getInstance(context, account);
		CloudChatSyncUtil.setProcotolTypeParser(new CloudChatSyncUtil.ProcotolTypeParser(){
			@Override
			public int parseProcotolType(int oldProtocolType) {
				return 0;
			}
		});
		return cloudConversationRecentMsgMgr;
	}
	
	public static ICloudAtMessageManager createCloudAtMessageManager(String cid, Context context, Account account, YWConversationType convType, 
            long endTime, int limit){
		CloudAtMessageManager cloudAtMessageManager = new CloudAtMessageManager(context, account, cid, convType, endTime, limit);
		CloudChatSyncUtil.setProcotolTypeParser(new CloudChatSyncUtil.ProcotolTypeParser(){
			@Override
			public int parseProcotolType(int oldProtocolType) {
				return 0;
			}
    	});
		return cloudAtMessageManager;
	}
}
