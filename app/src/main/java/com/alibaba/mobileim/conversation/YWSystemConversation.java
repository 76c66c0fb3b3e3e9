/*
 * Handles accept and reject actions on tribe-related system messages. Sub type 3, a user asking to
 * join, goes to the tribe manager's examAskJoinTribe. Accepting any other sub type goes to the
 * tribe service, and rejecting it stays local. Each outcome is recorded by OR-ing a flag into the
 * message's sub type and saving it with the pre-change sub type through updateTribeSysMsgToDB.
 * Deleting messages also purges the id sets and tribe list kept by the message list.
 */
package com.alibaba.mobileim.conversation;

import android.content.Context;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspTribe;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.YWContactFactory;
import com.alibaba.mobileim.lib.model.conversation.ConversationModel;
import com.alibaba.mobileim.lib.model.message.YWSystemMessage;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.conversation.CustomConversation;
import com.alibaba.mobileim.lib.presenter.conversation.IConversation;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeManager;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Iterator;
import java.util.List;

/**
 * 系统会话类 继承CustomConversation实现系统消息操作的方法
 */
public class YWSystemConversation extends CustomConversation {

	/**
	 * Created on first use by accept for sub types other than 3, from an IM core for this
	 * account's user id and app key, then reused.
	 */
	private IYWTribeService mTribeService;

	/**
	 * Taken from the account on first use by either join-request path and reused after that.
	 */
	private IXTribeManager mTribeManager;

	static {
		ReportUtil.addClassCallTime(-506648716);
	}

	public YWSystemConversation(Account account, IConversation.IConversationListListener listener, ConversationModel convoModel,
			Context context) {
		super(account, listener, convoModel, context);
	}

	/**
	 * 接受添加相关消息
	 */
	public void accept(final YWSystemMessage message, final IWxCallback callback) {
		// Captured before any flag bit is OR-ed in, so the DB update gets the prior value. For
		// example, sub type 2 becomes 0x12, but 2 is passed on.
		final int subType = message.getSubType();
		// 3: a user asks to join a tribe
		if (subType == 3) {
			acceptUserToJoinTribe(message, callback);
		} else {
			String recommender = message.getRecommender();
			// The recommender's id is split into a short user id and an app key to build the
			// contact handed to the service.
			IYWContact contact = YWContactFactory.createAPPContact(AccountInfoTools.getShortUserID(recommender),AccountInfoTools.getAppkeyFromUserId(recommender));
			if (mTribeService == null) {
				mTribeService = YWAPI.createIMCore(mWxAccount.getUserId(), mWxAccount.getAppkey()).getTribeService();
			}
			// Only a true first result marks the message accepted and persists it, yet the
			// caller's callback fires on any success; errors from the service are passed on to the
			// caller.
			mTribeService.accept(Long.valueOf(message.getAuthorId()), contact, new IWxCallback() {

				@Override
				public void onSuccess(Object... arg0) {
					if ((boolean) arg0[0]) {
						// mark as accepted
						message.setSubType(message.getSubType()
								| 0x10);
						updateTribeSysMsgToDB(message, subType);
					}
					if (callback != null) {
						callback.onSuccess();
					}

				}

				@Override
				public void onProgress(int arg0) {

				}

				@Override
				public void onError(int arg0, String arg1) {
					if (callback != null) {
						callback.onError(arg0, arg1);
					}
				}
			});

		}
	}

	/**
	 * 拒绝添加相关消息
	 */
	public void reject(final YWSystemMessage message, final IWxCallback callback) {
		// As in accept, the sub type is kept from before any flag is added.
		final int subType = message.getSubType();
		if (subType == 3) {
			rejectUserToJoinTribe(message, callback);
		} else {
			// mark as refused
			message.setSubType(message.getSubType() | 0x40);
			updateTribeSysMsgToDB(message, subType);
			if (callback != null) {
				callback.onSuccess();
			}

		}
	}

	private void acceptUserToJoinTribe(final YWSystemMessage message, final IWxCallback callback) {
		if (mTribeManager == null) {
			mTribeManager = mWxAccount.getTribeManager();
		}

		// The author id carries the tribe id; Long.valueOf throws NumberFormatException if it is
		// not numeric.
		final long tribeId = Long.valueOf(message.getAuthorId());
		final String userid = message.getFrom();
		final int originalMsgType = message.getSubType();

		// examine type 1: accept
		mTribeManager.examAskJoinTribe(tribeId, userid, 1,
				message.getTribeExtraInfo(), new IWxCallback() {

					@Override
					public void onSuccess(final Object... result) {
						if (result != null && result.length == 1) {
							if (result[0] instanceof ImRspTribe) {
								final ImRspTribe tribeRsp = (ImRspTribe) result[0];
								// Return codes 0 and 6 both count as accepted here.
								if (tribeRsp.getRetcode() == 0 || tribeRsp.getRetcode() == 6) {
									message.setSubType(message.getSubType()
											| 0x10);
									updateTribeSysMsgToDB(message, originalMsgType);
									// Caller callbacks are posted through the handler rather than
									// run on the thread that delivered the response.
									handler.post(new Runnable() {

										@Override
										public void run() {
											if (callback != null) {
												callback.onSuccess();
											}
										}
									});
								} else {
									// mark as failed
									message.setSubType(message.getSubType()
											| 0x50);
									updateTribeSysMsgToDB(message, originalMsgType);
									handler.post(new Runnable() {

										@Override
										public void run() {
											if (callback != null) {
												// A refused request still reports onSuccess, but
												// with the arguments (3, retcode), so callers tell
												// it apart by its arguments.
												callback.onSuccess(3,
														tribeRsp.getRetcode());
											}
										}
									});
								}
							} else {
								// A result of the wrong type goes to this callback's own onError
								// with code 255, and a null or wrongly sized result with code 6.
								// Both are then posted to the caller.
								onError(255, "");
							}
						} else {
							onError(6, "");
						}

					}

					@Override
					public void onProgress(int arg0) {

					}

					@Override
					public void onError(final int errCode, final String desc) {
						handler.post(new Runnable() {

							@Override
							public void run() {
								if (callback != null) {
									callback.onError(errCode, desc);
								}
							}
						});
					}
				});
	}

	private void rejectUserToJoinTribe(final YWSystemMessage message, final IWxCallback callback) {
		if (mTribeManager == null) {
			mTribeManager = mWxAccount.getTribeManager();
		}

		final long tribeId = Long.valueOf(message.getAuthorId());
		final String userid = message.getFrom();
		final int originalMsgType = message.getSubType();

		// examine type 2: reject
		mTribeManager.examAskJoinTribe(tribeId, userid, 2,
				message.getTribeExtraInfo(), new IWxCallback() {

					// Only a non-empty result is acted on, and its first element is read as an
					// ImRspTribe.
					@Override
					public void onSuccess(final Object... result) {
						if (result != null && result.length > 0) {
							final ImRspTribe tribe = (ImRspTribe) result[0];
							// A success code marks the message refused (0x40); any other code
							// marks it failed (0x50).
							if (tribe.getRetcode() == 0 || tribe.getRetcode() == 6) {
								message.setSubType(message.getSubType()
										| 0x40);
								updateTribeSysMsgToDB(message, originalMsgType);
								handler.post(new Runnable() {

									@Override
									public void run() {
										if (callback != null) {
											callback.onSuccess();
										}
									}
								});
							} else {
								message.setSubType(message.getSubType()
										| 0x50);
								updateTribeSysMsgToDB(message, originalMsgType);
								handler.post(new Runnable() {

									@Override
									public void run() {
										if (callback != null) {
											callback.onSuccess(3,
													tribe.getRetcode());
										}
									}
								});
							}

						}

					}

					@Override
					public void onProgress(int arg0) {

					}

					@Override
					public void onError(final int errCode, final String desc) {
						handler.post(new Runnable() {

							@Override
							public void run() {
								if (callback != null) {
									callback.onError(errCode, desc);
								}
							}
						});
					}
				});
	}

	@Override
	public void deleteAllMessage() {
		// The side indexes are cleared before the base class deletes the messages, so they keep no
		// entries for messages that are gone.
		mMessageList.getSysMsgIds().clear();
		mMessageList.getTribeSysIds().clear();
		mMessageList.getTribeList().clear();
		super.deleteAllMessage();
	}

	@Override
	public void deleteMessage(YWMessage message) {
		if (message instanceof YWSystemMessage) {
			YWSystemMessage systemMessage = (YWSystemMessage) message;
			// The key is the sender, author id and current sub type joined as strings. For
			// example, "u1" + "123" + 3 gives "u11233". The same key is removed from both sets.
			this.mMessageList.getSysMsgIds().remove(
					systemMessage.getFrom() + systemMessage.getAuthorId() + systemMessage.getSubType());
			this.mMessageList.getTribeSysIds().remove(
					systemMessage.getFrom() + systemMessage.getAuthorId() + systemMessage.getSubType());
			List<YWMessage> lTribeMessage = mMessageList.getTribeList();
			Iterator<YWMessage> iterator = lTribeMessage.iterator();
			while (iterator.hasNext()) {
				YWMessage tribeMessage = iterator.next();
				if (message.getMsgId() == tribeMessage.getMsgId()) {
					// Removing through the list is tolerated only because the loop breaks at once
					// and the iterator is never used again.
					lTribeMessage.remove(tribeMessage);
					break;
				}
			}
		}
		// Every message, system or not, is finally deleted by the base class.
		super.deleteMessage(message);
	}
}
