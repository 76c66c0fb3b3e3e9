/*
 * Declares the group @-mention contract for the chat reply bar. init binds an implementation to
 * the ChattingReplayBar, target id, activity and user context. The other methods edit @ text and
 * spans in the input, record members chosen in a member-picker result, and build text messages.
 * AtTarget is the holder that prepareAtTarget returns.
 */
package com.alibaba.mobileim.xplugin.tribe.interfacex;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.widget.EditText;

import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.kit.chat.widget.ChattingReplayBar;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.util.IKeepClassForProguard;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 群Aop Group
 *
 */
public interface IXTribeChattingReplyBar extends IKeepClassForProguard {

	/**
	 * AT_ALL_KEY and AT_ALL_VALUE are equal strings, so either one matches a key or a value of
	 * "all".
	 */
	public static String AT_ALL_KEY = "all";
	public static String AT_ALL_VALUE = "all";
	public static String AT_MEMBER_MAP = "atMemberMap";
	
	public static class AtTarget {
		public boolean atAll;
		/**
		 * Both lists start empty, so a fresh AtTarget yields empty lists rather than null; the
		 * fields are public and non-final, so callers may replace them.
		 */
		public List<HashMap<String,String>> members = new ArrayList<HashMap<String,String>>();
		public List<String> atMembers = new ArrayList<String>();

		static {
			ReportUtil.addClassCallTime(561915741);
		}
		
		/**
		 * Returns the field itself, so changes made through the returned list alter this AtTarget.
		 */
		public List<HashMap<String,String>> getAtMembersWithNick() {
			return members;
		}
		public List<String> getAtMembers() {
			return atMembers;
		}
		/**
		 * The boxed Boolean is unboxed on assignment, so passing null throws NullPointerException.
		 */
		public void setAtAll(Boolean atAll) {
			this.atAll = atAll;
		}
	}
	
	public void init(ChattingReplayBar mReferenceFragment, String targetId,
			Activity mActivity, UserContext mUserContext);

	public void handleTribeDeleteCaseAtText(final Editable editable,
			final int selectionStart, final String deleteStr, final boolean delAtLeft);

	public void handleTribeAtSpan(UserContext mUserContext,
			SpannableStringBuilder spannableString, int selStart,
			int position, int count);

	public void handleAtMembers(UserContext mUserContext, Map<String, String> members,
			boolean sendMemberKey);

	public void listScrollToBottom();
	
	public void showKeyboard();
	
	public EditText getCurrentEditText();
	
	public YWMessage createTribeTextMessage(final String msg);
	
	public void hideRecordWindow();
	
	public void setContentText();
	
	public boolean checkSelectPeople(String contactId, boolean isChecked);
	
	public void handleMemberSelectRequestCode(UserContext mUserContext,
			Intent data);
	
	public void clearTribeAtDatas();
	
	public void handleAtMsg(UserContext mUserContext, String atContentMsg, HashMap<String, String> atWithNick);
	
	public AtTarget prepareAtTarget(String atAllStr);
}
