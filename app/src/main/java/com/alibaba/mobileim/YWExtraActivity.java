/*
 * Builds, without starting anything, the Intents and the Fragment that open tribe screens and chat
 * settings. Every factory puts the caller's UserContext under the key "user_context", so each
 * target screen reads the same extra name. The Intents are created against the application object
 * from SysUtil, and the caller decides how to launch them.
 */
package com.alibaba.mobileim;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.chatsetting.ChatSettingActivity;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.tribeinfo.ui.TribeInfoActivity;
import com.alibaba.mobileim.tribeinfo.ui.TribeSystemMessageActivity;
import com.alibaba.mobileim.tribeinfo.ui.contact.TribeContactsActivity;
import com.alibaba.mobileim.tribeinfo.ui.contact.TribeContactsFragment;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 额外功能Activity，用来启动tribe相关的界面
 * 
 * 
 */
public class YWExtraActivity {

	static {
		ReportUtil.addClassCallTime(-1374140391);
	}

	/**
	 * CLEAR_TOP reuses an existing instance of the screen instead of stacking a duplicate.
	 */
	public static Intent getTribeSettingActivity(UserContext userContext, long tribeId) {
		// Using the application rather than a calling Activity means no Activity is captured in
		// the Intent.
		Intent intent = new Intent(SysUtil.getApplication(), TribeInfoActivity.class);
		intent.putExtra("user_context", userContext);
		intent.putExtra("tribe_id", tribeId);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}
	/**
	 * conv must be non-null, and so must its conversation type, because getValue() is called on it
	 * below.
	 */
	public static Intent getContactSettingActivity(UserContext userContext, YWConversation conv) {
		Intent intent;
		// Both branches currently open ChatSettingActivity.
		if(AccountUtils.isCnBotbotUserId(conv.getConversationId())) {
			intent = new Intent(SysUtil.getApplication(), ChatSettingActivity.class);
		} else {
			intent = new Intent(SysUtil.getApplication(), ChatSettingActivity.class);
		}
		intent.putExtra("conversationId", conv.getConversationId());
		// The conversation type is passed as its int value, so the receiver must convert it back.
		intent.putExtra("conversationType", conv.getConversationType().getValue());
		intent.putExtra("user_context", userContext);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}
	

	
	
	/**
	 * Unlike the two setting intents, no launch flags are set here or in getTribeListActivity.
	 */
	public static Intent getTribeSystemMessageActivity(UserContext userContext) {
		Intent intent = new Intent(SysUtil.getApplication(), TribeSystemMessageActivity.class);
		intent.putExtra("user_context", userContext);
		return intent;
	}
	

	
	
	public static Intent getTribeListActivity(UserContext userContext) {
		Intent intent = new Intent(SysUtil.getApplication(),TribeContactsActivity.class);
		intent.putExtra("user_context", userContext);
		return intent;
	}
	/**
	 * 获取群列表fragment
	 * @param userContext
	 */
	public static Fragment getTribeListFragment(UserContext userContext){
		Fragment contactsFragment = new TribeContactsFragment();

		// Passing the UserContext through setArguments rather than a setter lets the framework
		// restore it when it recreates the fragment.
		Bundle args = new Bundle();
		args.putParcelable("user_context", userContext);
		contactsFragment.setArguments(args);
		return contactsFragment;
	}
	


}
