/*
 * Turns a tribe system message into display text. getMessageInfo resolves the author's and
 * changer's display names through getShowName or getShowNameNoSelf, then switches on the message's
 * system type to join those names with localized resource strings. Most types have two string
 * variants, chosen by TribeMessageUtil.isShowRoomMessage on the tribe looked up by id. When the
 * type is 0, the author id is empty or a needed changer is missing, the raw message content is
 * returned. Each lookup gets the IM kit afresh from the current user's long id.
 */
package com.alibaba.mobileim.xplugin.tribe;

import android.text.TextUtils;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.callback.YWProfileCallbackParam;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.tribe.util.TribeMessageUtil;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.IMBaseProfileUtil;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeItem;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeManager;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeSystemMsgInfo;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONArray;
import org.json.JSONException;

public class XTribeSystemMsgInfoImpl implements IXTribeSystemMsgInfo {

	private static final String TAG = "TribeSystemMsgInfo";
	/**
	 * Supplies the current user's long id, which marks the reader as "you" in names and selects
	 * the IM kit instance.
	 */
	private UserContext mUserContext;

	static {
		ReportUtil.addClassCallTime(-1901552163);
		ReportUtil.addClassCallTime(2143474788);
	}
	
	public XTribeSystemMsgInfoImpl(UserContext context) {
		mUserContext = context;
	}
	
	/**
	 * All three name lookups run before the type check, so they happen even when the raw content
	 * is returned. The tribe manager receives the caller's callback as part of each lookup.
	 */
	@Override
	public String getMessageInfo(long tribeId, YWMessage externalMessage, IWxCallback callback) {
		if (externalMessage instanceof Message) {
			Message message = (Message) externalMessage;
			// sender replaces the current user with the unquoted kit_you string, while
			// senderNoSelf always gives a quoted name. For example, if the author is the reader,
			// sender is kit_you and senderNoSelf is "Nick".
			String sender = getShowName(tribeId, message.getAuthorId(),true, callback);
			String senderNoSelf = getShowNameNoSelf(tribeId, message.getAuthorId(), callback);
			String changer = getShowName(tribeId, message.getChangerId(),true, callback);
			// getShowName returns null only for an empty user id; otherwise the result is
			// non-empty. So an empty sender means the message has no author id.
			if(message.getTribeSysMsgType()==0
	    			||TextUtils.isEmpty(sender)){
				return message.getContent();
	    	}
			IXTribeItem tribe = null;
			// tribe stays null unless the kit, its core and its account are all present. Every
			// isShowRoomMessage check below then receives that null.
			if(getIMkit()!=null && getIMkit().getIMCore()!=null && getIMkit().getIMCore().getWxAccount()!=null){
				tribe = getIMkit().getIMCore().getWxAccount().getTribeManager().getSingleTribe(tribeId);
			}
			switch (message.getTribeSysMsgType()) {
			// member quit
			case 1:
				if(TribeMessageUtil.isShowRoomMessage(tribe)){
					return sender + SysUtil.getApplication().getString(R.string.kit_quit_group);
				}else{
					return sender + SysUtil.getApplication().getString(R.string.kit_quit_tribe);
				}
				
			// member removed
			case 2:
				// changer is empty only when the message has no changer id, and the raw content is
				// used then.
				if(!TextUtils.isEmpty(changer)){				
					return sender + SysUtil.getApplication().getString(R.string.kit_quit_people_info) + changer;
				}else{
					return message.getContent();
				}
			// group chat launched
			case 11:
				if(TextUtils.isEmpty(changer)){
					return message.getContent();
				}
				if(TribeMessageUtil.isShowRoomMessage(tribe)){
					// Here the changer id, not the author, names the person in the text; an empty
					// changer id has already fallen back to the raw content above.
					return String.format(SysUtil.getApplication().getString(R.string.kit_welcome_join_group), changer);
				}else{
					return changer + SysUtil.getApplication().getString(R.string.kit_launch_group_chat);
				}
			// members joined
			case 9:
				{
					// The extra info is read as a JSON array of user ids. Each id is resolved
					// unquoted, the names are joined with "、", and the whole list is quoted. For
					// example, ["a","b"] becomes "NameA、NameB". An empty or unparsable array
					// leaves senderNoSelf as an empty string. Only missing extra info keeps the
					// author's name.
					StringBuilder sb = new StringBuilder();
					String memberStr = message.getTribeExtraInfo();
					if(!TextUtils.isEmpty(memberStr)){
						try {
							JSONArray array = new JSONArray(memberStr);
							if (array.length() != 0) {
								sb.append("\"");
								for (int i = 0; i < array.length(); i++) {
									sb.append(getShowName(tribeId, array.optString(i),false,callback));
									if(i!=array.length()-1){
										sb.append("、");
									}
								}
								sb.append("\"");
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
						senderNoSelf = sb.toString();
					}
					if(TribeMessageUtil.isShowRoomMessage(tribe)){
						return String.format(SysUtil.getApplication().getString(R.string.kit_welcome_join_group), senderNoSelf);
					}else{
						return String.format(SysUtil.getApplication().getString(R.string.kit_welcome_join_tribe), senderNoSelf);
					}
				}
			// name changed
			case 3:
				// Types 3, 5, 6 and 10 append the message's tribe info in double quotes after the
				// verb string.
				if(TribeMessageUtil.isShowRoomMessage(tribe)){
					return sender + SysUtil.getApplication().getString(R.string.kit_update_group_name_) + "\"" + message.getTribeInfo() + "\"";
				}else{
					return sender + SysUtil.getApplication().getString(R.string.kit_update_tribe_name_) + "\"" + message.getTribeInfo() + "\"";
				}
			// announcement changed
			case 4:
				if(TribeMessageUtil.isShowRoomMessage(tribe)){
					return sender + SysUtil.getApplication().getString(R.string.kit_update_group_announcement);
				}else{
					return sender + SysUtil.getApplication().getString(R.string.kit_update_tribe_announcement);
				}
			// verify mode changed
			case 5:
				if(TribeMessageUtil.isShowRoomMessage(tribe)){
					return sender + SysUtil.getApplication().getString(R.string.kit_update_group_verify_mode) + "\"" + message.getTribeInfo() + "\"";
				}else{
					return sender + SysUtil.getApplication().getString(R.string.kit_update_tribe_verify_mode) + "\"" + message.getTribeInfo() + "\"";
				}
			// nick changed
			case 6:
				if(TribeMessageUtil.isShowRoomMessage(tribe)){
					return sender + SysUtil.getApplication().getString(R.string.kit_update_nick_) + "\"" + message.getTribeInfo() + "\"";
				}else{
					return sender + SysUtil.getApplication().getString(R.string.kit_update_tribe_nick_) + "\"" + message.getTribeInfo() + "\"";
				}
			// admin added
			case 7:
				// Word order is changer, a connector string, sender, then a suffix. Only the
				// connector differs between the two tribe variants.
				if(!TextUtils.isEmpty(changer)){
					if(TribeMessageUtil.isShowRoomMessage(tribe)){
						return changer + SysUtil.getApplication().getString(R.string.kit_bei_)+sender+SysUtil.getApplication().getString(R.string.kit_set_as_admin);
					}else{
						return changer + SysUtil.getApplication().getString(R.string.kit_of_admin)+sender+SysUtil.getApplication().getString(R.string.kit_set_as_admin);
					}
				}else{
					return message.getContent();
				}
			// admin removed
			case 8:
				if(!TextUtils.isEmpty(changer)){
					if(TribeMessageUtil.isShowRoomMessage(tribe)){
						return changer + SysUtil.getApplication().getString(R.string.kit_bei_) + sender+SysUtil.getApplication().getString(R.string.aliyw_tribe_kit_cancel_admin);
					}else{
						return changer + SysUtil.getApplication().getString(R.string.kit_of_admin) + sender+SysUtil.getApplication().getString(R.string.aliyw_tribe_kit_cancel_admin);
					}
					
				}else{
					return message.getContent();
				}
			// info modified
			case 10:
				if(!TextUtils.isEmpty(sender)){							
					if(TribeMessageUtil.isShowRoomMessage(tribe)){
						return sender + SysUtil.getApplication().getString(R.string.kit_update_group_info) + "\"" + message.getTribeInfo() + "\"";
					}else{
						return sender + SysUtil.getApplication().getString(R.string.kit_update_tribe_info) + "\"" + message.getTribeInfo() + "\"";
					}
				}else{
					return message.getContent();
				}
			// An unknown type gives an empty string, not the raw content.
			default:
				return "";
			}
		} else {
			// A message that is not a Message gets no formatting.
			return externalMessage.getContent();
		}
	}
	
	/**
	 * Name resolution goes in this order: tribe nickname (if enabled), then contact profile show
	 * name, then short user id. The self check returns kit_you before the format step, so "you" is
	 * never quoted. When format is true, every other name is wrapped in double quotes.
	 */
	private String getShowName(long tribeId, String userId,boolean format,
			IWxCallback callback) {
		if (TextUtils.isEmpty(userId))
			return null;
		if (userId.equals(mUserContext.getLongUserId())) {
			return SysUtil.getApplication().getString(R.string.kit_you);
		}
		String showName = null;
		// The preference is read on every call and defaults to true when unset.
		boolean needShowTribeNick = IMPrefsTools.getBooleanPrefs(
				IMChannel.getApplication(), "showTribeMemberNick",
				true);
		if (needShowTribeNick) {
			IXTribeManager tribeMgr = getIMkit().getAccount().getWXTribeManager();
			if (tribeMgr != null) {
				showName = tribeMgr.getTribeShowName(tribeId,userId,
						callback);
			}
		}
		
		if(TextUtils.isEmpty(showName)){
			// The profile lookup uses the short id and the app key, both taken from the long id,
			// with the TribeChat profile type.
			YWProfileCallbackParam param = new YWProfileCallbackParam(
					AccountUtils.getShortUserID(userId),
					AccountInfoTools.getAppkeyFromUserId(userId),
					YWProfileCallbackParam.ProfileType.TribeChat);
			IYWContact contact = IMBaseProfileUtil.getContactProfileInfoEx(
					getIMkit().getContactService(), param);
			if (null != contact) {
				showName = contact.getShowName();
			}
		}
		// The short user id is the last fallback, so any non-empty userId yields a non-empty name.
		if (TextUtils.isEmpty(showName)) {
			showName = AccountUtils.getShortUserID(userId);
		}
		if(format){
			return "\""+showName+"\"";	
		}else{
			return showName;
		}
		
	}
	
	/**
	 * Uses the same lookup chain as getShowName, but without the self check. The result is always
	 * quoted.
	 */
	private String getShowNameNoSelf(long tribeId, String userId,
			IWxCallback callback) {
		if (TextUtils.isEmpty(userId))
			return null;
		String showName = null;
		boolean needShowTribeNick = IMPrefsTools.getBooleanPrefs(
				IMChannel.getApplication(), "showTribeMemberNick",
				true);
		if (needShowTribeNick) {
			IXTribeManager tribeMgr = getIMkit().getAccount().getWXTribeManager();
			if (tribeMgr != null) {
				showName = tribeMgr.getTribeShowName(tribeId,userId, callback);
			}
		}
		
		if(TextUtils.isEmpty(showName)){
			YWProfileCallbackParam param = new YWProfileCallbackParam(
					AccountUtils.getShortUserID(userId),
					AccountInfoTools.getAppkeyFromUserId(userId),
					YWProfileCallbackParam.ProfileType.TribeChat);
			IYWContact contact = IMBaseProfileUtil.getContactProfileInfoEx(
					getIMkit().getContactService(), param);
			if (null != contact) {
				showName = contact.getShowName();
			}
		}
		if (TextUtils.isEmpty(showName)) {
			showName = AccountUtils.getShortUserID(userId);
		}
		return "\"" + showName + "\"";
	}
	
	/**
	 * The kit is not cached; each call looks it up again by the current long user id.
	 */
	private YWIMKit getIMkit(){
		String userId = mUserContext.getLongUserId();			
		return YWAPI.getIMKitInstance(userId);
	}
	
}
