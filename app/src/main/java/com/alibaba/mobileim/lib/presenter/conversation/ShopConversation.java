/*
 * Keeps a shop conversation's chat target in step with who last wrote in it. The conversation
 * model holds an ordered list of contact ids, with the most recently active kept last. The
 * constructor picks the starting target from that list. updateConversation and onShopSystemMessage
 * feed author ids into updateTargetId, which moves the id to the end and may switch the target.
 * setDefaultTargetId raises a flag that the next checkTargetId call uses to post a
 * customer-service notice into the message list, so the two must be called in that order for the
 * notice to appear.
 */
package com.alibaba.mobileim.lib.presenter.conversation;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;
import com.alibaba.mobileim.lib.model.conversation.ConversationModel;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.openim.core.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopConversation extends P2PConversation implements IShopConversation {

	private final static String TAG = "ShopConversation";
	/**
	 * Set by setDefaultTargetId when the new target differs from the conversation id;
	 * checkTargetId reads it and then always clears it, so each default produces at most one
	 * notice.
	 */
	private boolean hasSetDefault;

	static {
		ReportUtil.addClassCallTime(-1273471124);
		ReportUtil.addClassCallTime(-663018833);
	}
	
	public ShopConversation(Account wxAccount,
			IConversation.IConversationListListener listener, ConversationModel model,
			Context Context) {
		super(wxAccount, listener, model, Context);
		String[] userIds = model.getContactLids();

		// Scans from the last (most recent) id backwards and adopts the first one that is not the
		// excluded id and shares its main account with the current target. For example, with ids
		// [p, q, r] where p and r share the target's main account, r is chosen.
		if (userIds != null && userIds.length > 0) {
			//默认是最近更新的非平台消息为联系人
			for (int i = userIds.length - 1; i >= 0; i--) {
				if (!"cnhhupansecurity".equalsIgnoreCase(userIds[i])
						&& !TextUtils.isEmpty(mTargetId)
						&& TextUtils.equals(
								AccountUtils.getMainAccouintId(mTargetId),
								AccountUtils.getMainAccouintId(userIds[i]))) {
					setTargetId(userIds[i]);
					break;
				}
			}
		}

	}

	@Override
	public void setTargetId(String targetId) {
		// Both setter paths end in the parent setter, so overriding either one changes how every
		// target switch behaves.
		this.changeTarget(targetId);
	}

	public void changeTarget(String targetId) {
		super.setTargetId(targetId);
	}

	@Override
	public IMsg updateConversation(int priority, boolean hasRead,
			int replyMessageUnreadCount, int fromUser) {
		IMsg lastMsg = super.updateConversation(priority, hasRead,
				replyMessageUnreadCount, fromUser);
		// The author of the newest message goes through updateTargetId, which moves that author to
		// the end of the contact ids and may make them the target.
		IMsg lastMessage = (IMsg) mMessageList.getLastestMsg();
		if (lastMessage != null) {
			updateTargetId(lastMessage.getAuthorId(), priority, hasRead);
		}
		return lastMsg;
	}
	
	@Override
	public void checkTargetId() {
		String formerTargetId = mTargetId;
		setTargetId(mTargetId);
		if (hasSetDefault) {
			// An unchanged target is announced as "your customer service"; a changed one is
			// announced as offline under the former contact's show name.
			if(TextUtils.equals(formerTargetId, mTargetId)){
				IWxContact contact=mContactManager.getContact(mTargetId);
				mMessageList.changeTarget(formerTargetId, String.format(mContext.getString(R.string.your_customer_service), contact.getShowName()));
			}else{
				IWxContact contact=mContactManager.getContact(formerTargetId);
				mMessageList.changeTarget(formerTargetId, String.format(mContext.getString(R.string.customer_service_offline), contact.getShowName()));
			}
		}
		hasSetDefault = false;
	}

	/**
	 * Writes the field directly rather than through setTargetId, and ignores null or empty ids.
	 */
	protected void setDefaultTargetId(String targetId) {
		if (TextUtils.isEmpty(targetId)) {
			return;
		}
		mTargetId = targetId;
		if(!TextUtils.equals(mConversationModel.getConversationId(), targetId)){
			hasSetDefault = true;
		}
	}
	
	private void updateTargetId(String targetId,int nReplyMsgUnreadCount,boolean hasRead) {
		String myMainId = AccountUtils
				.getMainAccouintId(mWxAccount.getLid());
		String imMainId = AccountUtils
				.getMainAccouintId(targetId);
		// Authors who share my main account never reorder the list or become the target.
		if (AccountUtils.equalAccount(myMainId, imMainId)) {
			return;
		}
		// 修改Targetid
		// 保证最后的是最新更新的，用户点击时默认跟最后的会话
		String[] userIds = mConversationModel.getContactLids();
		if (userIds == null || userIds.length == 0) {
			userIds = new String[1];
			userIds[0] = targetId;
			mConversationModel.setUserIds(userIds);
		} else if (!TextUtils.equals(
				userIds[userIds.length - 1], targetId)) {
			// Shifts every entry after the match one place left and puts the target last. For
			// example, [A, B, C] with target B becomes [A, C, B]. If the target is already last,
			// nothing changes.
			boolean find = false;
			for (int i = 0, n = userIds.length; i < n; i++) {
				if (find == false
						&& TextUtils.equals(userIds[i],
								targetId)) {
					find = true;
				}

				if (find) {
					if (i + 1 < n) {
						userIds[i] = userIds[i + 1];
					} else {
						userIds[i] = targetId;
					}
				}
			}
			// An unknown id is appended, so [A, B, C] with target D becomes [A, B, C, D].
			if (find == false) {
				String[] newUserIds = new String[userIds.length + 1];
				newUserIds[userIds.length] = targetId;
				for (int i = 0; i < userIds.length; i++) {
					newUserIds[i] = userIds[i];
				}
				mConversationModel.setUserIds(newUserIds);
			} else {
				mConversationModel.setUserIds(userIds);
			}
		}

		// The target switches only for a read update with a positive count, and never to the
		// account's own id.
		if (hasRead
				&& nReplyMsgUnreadCount > 0
				&& !TextUtils
						.equals(targetId, mWxAccount.getLid())) {
			changeTarget(targetId);
		}
	}

	public void onShopSystemMessage(List<IMsg> msgList) {
		// Expects a non-empty list, because get(0) throws on an empty one. The message with the
		// greatest time wins, and on ties the earliest in the list wins.
		IMsg curMsg = msgList.get(0);
		for (IMsg msg : msgList) {
			if (msg.getTime() > curMsg.getTime()) {
				curMsg = msg;
			}
		}
		String vsn = curMsg.getContent();
		if (!TextUtils.isEmpty(vsn)) {
			try {
				JSONObject json = new JSONObject(vsn);
				if (json.has("customize")) {
					JSONObject customize = json.getJSONObject("customize");
					if (customize.has("msg")) {
						JSONObject msgObj = (JSONObject) customize.get("msg");
						if (msgObj != null) {
							// getString and getInt throw JSONException when a key is missing. The
							// catch then logs it, and updateTargetId is skipped.
							String targetId = AccountUtils.tbIdToHupanId(msgObj.getString("targetId"));
							int targetGourpId = msgObj.getInt("targetGroupId");
							if (targetGourpId > 0) {
								if (eServiceContact == null) {
									eServiceContact = new EServiceContact(
											targetId, targetGourpId);
								} else {
									eServiceContact
											.setGroupId(targetGourpId);
								}
							}

							if (!TextUtils.isEmpty(targetId)) {
								// Passing 1 and true meets the switch condition, so this id
								// becomes the target unless it is the account's own id or shares
								// my main account.
								updateTargetId(targetId,1,true);
							}
						}
					}
				}
			} catch (JSONException e) {
				WxLog.w(TAG, e.toString());
			}
		}
	}

	@Override
	public boolean isP2PConversation() {
		return true;
	}

}
