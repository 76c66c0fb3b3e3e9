/*
 * Tracks the @-mentions typed into a group chat input box and turns them into mention data when a
 * text message is built. Member picks arrive through handleMemberSelectRequestCode or handleAtMsg,
 * and both go through handleAtMembers, which records new picks in mAtMembers and appends "@name "
 * text via addAtTexts. On send, createTribeTextMessage calls prepareAtTarget, which reads the text
 * and mAtMembers to choose an at-all, at-member or plain message. Deletions at the end of the text
 * and clearTribeAtDatas remove entries. Every text and keyboard action goes to the
 * ChattingReplayBar passed to init, so init must run first, and whether
 * AccountUtils.isAliGroupAccount holds for the stored user id decides how the map's keys and
 * values are read.
 */
package com.alibaba.mobileim.xplugin.tribe;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.EditText;

import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.kit.chat.widget.ChattingReplayBar;
import com.alibaba.mobileim.kit.common.IMUtility;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.ui.common.clipboard.ClipboardEditText;
import com.alibaba.mobileim.utility.DensityUtil;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeChattingReplyBar;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeMember;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XTribeChattingReplyBarImpl implements IXTribeChattingReplyBar {
	private Activity context;
	// @群的时候，输入界面的成员列表
	private LinkedHashMap<String, String> mAtMembers = new LinkedHashMap<String, String>();
    // @群的时候，输入界面的成员列表带一些信息
    private LinkedHashMap<String, HashMap<String, String>>       atMembersWithNick               = new LinkedHashMap<String, HashMap<String, String>>();
	private UserContext mUserContext;
	private ChattingReplayBar mChattingReplayBar;
	private String mUserLongId;
	private String TAG = "XTribeChattingReplyBarImpl";

	static {
		ReportUtil.addClassCallTime(-1263643182);
		ReportUtil.addClassCallTime(-1328289557);
	}
	
	/**
	 * Stores the collaborators used by every later call; the user id decides, through
	 * AccountUtils.isAliGroupAccount, which text and key layout the other methods use.
	 */
	@Override
	public void init(ChattingReplayBar chattingReplayBar,String userId,Activity context,UserContext mUserContext) {
		mChattingReplayBar = chattingReplayBar;
		this.mUserLongId = userId;
		this.context = context;
		this.mUserContext = mUserContext;
	}
	
	@Override
	public AtTarget prepareAtTarget(String contentStr) {
		AtTarget atTarget = new AtTarget();
		Pattern pattern = Pattern.compile("@all ");
        Matcher matcher = pattern.matcher(contentStr);
        // The loop only records whether any match exists; one find is enough to set the flag.
        boolean isAtAll = false;
        while (matcher.find()) {
            isAtAll = true;
        }
        if (isAtAll && mAtMembers.containsKey("all")) {
        	atTarget.setAtAll(true);
        }else{
        	if (AccountUtils.isAliGroupAccount(mUserLongId)) {
        		// A token is a run with no '@', '^', space or newline, ended by one space; "hi
        		// @Tom @Ann x" yields "@Tom " and "@Ann ", stripping '@' and spaces gives keys
        		// "Tom" and "Ann", and only keys found in mAtMembers add their value.
        		pattern = Pattern.compile("@[^@^ ^\\n]+ ");
        		matcher = pattern.matcher(contentStr);
        		while (matcher.find()) {
        			String nick = contentStr.substring(matcher.start(), matcher.end());
        			nick = nick.replace("@", "").replace(" ", "");
        			if (mAtMembers.containsKey(nick)) {
        				String uid = mAtMembers.get(nick);
        				atTarget.getAtMembers().add(uid);
                    }
        		}
        		WxLog.d(TAG+"@tribe", "atTarget.getAtMembers():"+atTarget.getAtMembers());
			}else{
				// Cleared first so picks removed since the last call do not linger.
				atMembersWithNick.clear();
		        Iterator<String> it = mAtMembers.keySet().iterator();
		        while (it.hasNext()) {
		            String key = it.next();
		            HashMap<String, String> map = new HashMap<String, String>();
		            map.put("uid", key);
		            map.put("displayName", mAtMembers.get(key));
		            atMembersWithNick.put(key, map);
		        }

		        if (mAtMembers == null || mAtMembers.size() == 0) {//如果整体都为空，也把之前选好的数据内存中清空掉
		            atMembersWithNick.clear();
		        }
		        atTarget.getAtMembersWithNick().addAll(atMembersWithNick.values());
		        WxLog.d(TAG+"@tribe", "atTarget.getAtMembersWithNick():"+atTarget.getAtMembersWithNick());
			}
		}
		return atTarget;
	}

	
	/**
	 * Merges newly picked members into mAtMembers and the input text. A pick that is already
	 * recorded is skipped when its key (AliGroup account only) or its value appears in the text,
	 * so choosing the same person twice does not insert a second mention, while a recorded pick
	 * whose text was deleted is inserted again.
	 */
	public void handleAtMembers(UserContext userContext,Map<String, String> atMembersMap, boolean isRequestCode) {
        if (atMembersMap == null) {
            return;
        }

        // Works on a copy so entries can be dropped while iterating the caller's map.
        LinkedHashMap<String, String> atMembersMapTmp = new LinkedHashMap<String, String>(atMembersMap);
        EditText contentView = getCurrentEditText();
        String currentContent = contentView.getText().toString();

        Iterator<Entry<String, String>> it = atMembersMap.entrySet().iterator();
        while (it.hasNext()) {
        	Entry<String, String> atMember = it.next();
            if (mAtMembers.containsKey(atMember.getKey())) {
                if (AccountUtils.isAliGroupAccount(mUserLongId) && currentContent.contains(atMember.getKey())) {
                    atMembersMapTmp.remove(atMember.getKey());
                } else if (currentContent.contains(atMember.getValue())) {
                    atMembersMapTmp.remove(atMember.getKey());
                }
            }
        }
        // Only the entries left in the copy are stored, so a skipped duplicate keeps its earlier
        // mapping.
        mAtMembers.putAll(atMembersMapTmp);
        if (atMembersMapTmp.size() > 0) {
            addAtTexts(atMembersMapTmp, isRequestCode);
            setContentText();
        }else if(atMembersMapTmp.size() == 0 && atMembersMap.size() > 0  ){
        	//点击@@
        	EditText et = getCurrentEditText();
        	// Every pick was already present, so nothing is inserted, but a trailing '@' is
        	// removed: "hi @" becomes "hi " with the caret at the end.
        	CharSequence content = et.getText();
        	if (content.length() >= 1 && content.charAt(content.length() - 1) == '@') {
				content = content.subSequence(0, content.length()-1);
			}
        	et.setText(content);
        	et.setSelection(content.length());
        	
        }
    }

    public void addAtTexts(HashMap<String, String> atMembersMap, boolean isRequestCode) {
        EditText contentView = getCurrentEditText();

        getInputText().setMaxLines(getEdittextMaxLines());

        if (getCurrentText() == null) {
            setCurrentText("");
        }

        // For a picker result the last character of the cached text is dropped before appending,
        // so "hi @" plus {u1=Tom} on a non-AliGroup account ends as "hi @Tom ". handleAtMsg passes
        // false, so its text is kept whole.
        if (isRequestCode) {
            if (getCurrentText().length() >= 1) {
            	if (atMembersMap.size()>0) {
					setCurrentText(getCurrentText().substring(0, getCurrentText().length() - 1));

				}
            }
            contentView.setText(getCurrentText());
        }

        // Built from the view's text, which in the picker case was just reset from the cached
        // text.
        StringBuilder builder = new StringBuilder(contentView.getText());
        Iterator<Entry<String, String>> it = atMembersMap.entrySet().iterator();
        while (it.hasNext()) {
        	Entry<String, String> atMember = it.next();
            if (!AccountUtils.isAliGroupAccount(mUserLongId)) {
                builder.append("@");
                builder.append(atMember.getValue());
                builder.append(" ");
            } else {
                builder.append("@");
                builder.append(atMember.getKey());
                builder.append(" ");
            }

        }

        contentView.setText(builder.toString());
    }

    /**
     * Reads the picker result Intent: a true "atAll" extra becomes the single pick all=all,
     * otherwise the "atMemberMap" list of YWTribeMember becomes a map whose layout depends on
     * account and conversation type. Each member is cast to IXTribeMember to reach its uid.
     */
    @Override
    public void handleMemberSelectRequestCode(UserContext userContext, Intent data) {
        if (data.getBooleanExtra("atAll", false)) {
            HashMap<String, String> atAllMap = new HashMap<String, String>();
            atAllMap.put("all", "all");
            handleAtMembers(userContext,atAllMap, true);
        } else {
            ArrayList<YWTribeMember> atMembersMap = (ArrayList<YWTribeMember>) data.getSerializableExtra("atMemberMap");
            if (!AccountUtils.isAliGroupAccount(mUserLongId)) {
                WxLog.d(TAG, "atMembersMap:"+atMembersMap);
                if (atMembersMap != null) {
                    HashMap<String, String> membersMap = new LinkedHashMap<String, String>();
                    for (YWTribeMember tribeMember : atMembersMap) {
                        membersMap.put(((IXTribeMember)tribeMember).getUid(), tribeMember.getTribeNick());
                    }
                    handleAtMembers(userContext,membersMap, true);
                }
            } else {
                HashMap<String, String> membersMap = new LinkedHashMap<String, String>();
                if (atMembersMap != null) {
                    for (YWTribeMember tribeMember : atMembersMap) {
                    	
                    	// In an AMPTribe conversation the nick is the key and the uid the value;
                    	// in other AliGroup conversations the key is the user id and the value is
                    	// the uid converted by AccountUtils.tbIdToHupanId.
                    	if (mChattingReplayBar.getCurrentCvsType()==YWConversationType.AMPTribe.getValue()) {
                    		membersMap.put(tribeMember.getTribeNick(), ((IXTribeMember)tribeMember).getUid());
						}else{
							 membersMap.put(tribeMember.getUserId(), AccountUtils.tbIdToHupanId(((IXTribeMember)tribeMember).getUid()));
						}
                    }
                }
                // Unlike the other branch, this one calls handleAtMembers even when the list is
                // null, passing an empty map, which adds nothing there.
                handleAtMembers(userContext,membersMap, true);
            }
        }
        
        // The keyboard is shown after a 150 ms delay posted on the input view rather than at once.
        getInputText().postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard();
            }
        }, 150);
    }

    /**
     * 处理@
     * @param atMembersMap
     * @param tribeMessageId
     */
    @Override
	public void handleAtMsg(UserContext userContext,String tribeMessageId, HashMap<String, String> atMembersMap) {
        if (atMembersMap == null) {
            return;
        }
        // Passes false so the existing text is kept whole and the mentions are appended after it,
        // then switches the bar to text input and hides the record window.
        handleAtMembers(userContext,atMembersMap, false);
        setCurrentTextInput(true);
        hideRecordWindow();
    }
    
    /**
     * Chooses the end bound passed to IMUtility.generateAtSpans along with mAtMembers: when the
     * text is empty, the caret is at or past the end, or the caret is at 0, the bound is length
     * minus 20 dp in pixels minus deletePosition; otherwise it is selectionStart minus
     * deletePosition.
     */
    public void handleTribeAtSpan(UserContext userContext,SpannableStringBuilder builder, int deletePosition, int selectionStart, int length){
    	if (length == 0 || length <= selectionStart || selectionStart <= 0) {
    		IMUtility.generateAtSpans(userContext,builder, context, 0, mAtMembers, length - DensityUtil.dip2px(context, 20) - deletePosition);
		}else{
			IMUtility.generateAtSpans(userContext,builder, context, 0, mAtMembers, selectionStart - deletePosition);
		}
	}
    
    /**
     * Static helper used for non-AliGroup accounts. A readcount of 2 sets only the at flag; a
     * readcount of 1 with a non-empty member list sets the at flag, read count 0, unread count
     * equal to the member count and the member list, so three mentions give unread 3; any other
     * case, or a message that is not a Message, stays a plain text message.
     */
    public static YWMessage createTribeAtMessageWithNick(String msgContent, List<HashMap<String, String>> atMembersWithName,
            int readcount) {
            YWMessage message = YWMessageChannel.createTextMessage(msgContent);
            if(message != null){
            if (readcount == 2) {
                if(message instanceof  Message)
                    ((Message) message).setAtFlag(readcount);
            }else{
                if (atMembersWithName != null && atMembersWithName.size() > 0) {
                    if (readcount == 1) {
                        if(message instanceof  Message){
                            ((Message) message).setAtFlag(readcount);
                            ((Message) message).setReadCount(0);
                            ((Message) message).setUnreadCount(atMembersWithName.size());
                            ((Message) message).setAtMemberList(atMembersWithName);
                        }
                    }
                }
            }
            }
            return message;
        }

        /**
         * Picks the message kind from prepareAtTarget in this order: at-all (flag 2, no member
         * list), then mentions (nick maps for other accounts, a uid list for AliGroup accounts,
         * both with count 1), then plain text.
         */
        @Override
        public YWMessage createTribeTextMessage(String msgContent){
            IXTribeChattingReplyBar.AtTarget atTarget = prepareAtTarget(msgContent);
            YWMessage textMessage;
            if (atTarget.atAll) {
                textMessage = YWMessageChannel.createTribeAtMessage(msgContent, null, 2);
                if(textMessage instanceof  Message)
                    ((Message) textMessage).setAtFlag(2);
            }else if(atTarget. getAtMembers().size() > 0 || atTarget.getAtMembersWithNick().size() > 0 ) {
                if (!AccountUtils.isAliGroupAccount(mUserLongId)) {
                    textMessage = createTribeAtMessageWithNick(msgContent, atTarget.getAtMembersWithNick(), 1);
                }   else {
                    textMessage = YWMessageChannel.createTribeAtMessageForWangXin(msgContent, atTarget.getAtMembers(), 1);
                }
            }else{
                textMessage = YWMessageChannel.createTextMessage(msgContent);
            }
            return textMessage;
        }

    @Override
    public void handleTribeDeleteCaseAtText(Editable editable, int editTextMaxSize, String aterText, boolean isAlibabaGroup) {
        int currentTextLength = editable.length();
            if (currentTextLength < editTextMaxSize && isAlibabaGroup) {
                    aterText = aterText.substring(currentTextLength, editTextMaxSize);
                    // Only a tail that ends in a space and is longer than one character is read as
                    // a mention; its first and last characters are cut, so "@Tom " becomes "Tom".
                    if(aterText != null && aterText.length() > 0 && aterText.charAt(aterText.length() - 1) == ' ' && aterText.length() > 1){
                        aterText = aterText.substring(1, aterText.length() - 1);
                        String nameString = "";
                        Iterator<Entry<String, String>> it = mAtMembers.entrySet().iterator();
                        while (it.hasNext()) {
                            Entry<String, String> atMember = it.next();
                            // Other accounts match the name against values and AliGroup accounts
                            // match it against keys; the last match found wins, and its key is
                            // removed.
                            if (!AccountUtils.isAliGroupAccount(mUserLongId) && aterText.equals(atMember.getValue())) {
                                nameString = atMember.getKey();
                            }
                            if (AccountUtils.isAliGroupAccount(mUserLongId) && aterText.equals(atMember.getKey())) {
                                nameString = atMember.getKey();
                            }
                        }
                        if (!TextUtils.isEmpty(nameString)) {
                            mAtMembers.remove(nameString);
                        }
                    }
            }

    }

    /**
     * Forgets all recorded picks, so the next prepareAtTarget finds no mentions.
     */
    @Override
    public void clearTribeAtDatas() {
                    mAtMembers.clear();
                    atMembersWithNick.clear();
    }

    /**
     * Decides whether a trailing '@' should open the member picker. A lone "@" always returns
     * true; otherwise the result is true only when the character before '@' is neither a digit nor
     * an ASCII letter and isAlibabaGroup is false, so "hi @" opens it but "mail@" does not.
     */
    @Override
    public boolean checkSelectPeople(String charSequence, boolean isAlibabaGroup) {
        if(charSequence != null && !TextUtils.isEmpty(charSequence) && charSequence.endsWith("@")){
            if(charSequence != null && !TextUtils.isEmpty(charSequence) && charSequence.length() >= 2 ){
                char returnUserId;
                // @前面的字符
                char lastChar = charSequence.substring(charSequence.length() - 2, charSequence.length() - 1).charAt(0);
                if (Character.isDigit(lastChar)) {//字符是数字
                    returnUserId = 0;
                } else if ((lastChar >= 'A' && lastChar <= 'Z') || (lastChar >= 'a' && lastChar <= 'z')) {
                    returnUserId = 0;
                } else {
                    returnUserId = 1;
                }
                if(charSequence.endsWith("@") && isAlibabaGroup){
                    return false;
                }
                return returnUserId == 1;
            }else{
                return true;
            }
        }
        return false;
    }

    /**
     * This and the methods below forward to the ChattingReplayBar given to init and hold no state
     * of their own.
     */
    @Override
    public EditText getCurrentEditText() {
        return mChattingReplayBar.getCurrentEditText();
    }

    @Override
    public void listScrollToBottom() {
        mChattingReplayBar.listScrollToBottom();

    }

    @Override
    public void setContentText() {
        mChattingReplayBar.setContentText();
    }

    @Override
    public void showKeyboard() {
        mChattingReplayBar.showKeyboard();
    }

    @Override
    public void hideRecordWindow() {
        mChattingReplayBar.hideRecordWindow();
    }

    public String getCurrentText() {
        return mChattingReplayBar.getCurrentText();
    }

    public void setCurrentText(String currentText) {
        mChattingReplayBar.setCurrentText(currentText);
    }

    public ClipboardEditText getInputText() {
        return mChattingReplayBar.getInputText();
    }

    public void setCurrentTextInput(boolean currentTextInput) {
        mChattingReplayBar.setCurrentTextInput(currentTextInput);
    }

    public int getEdittextMaxLines() {
        return mChattingReplayBar.getEdittextMaxLines();
    }
}
