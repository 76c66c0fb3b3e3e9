/*
 * Holds the per-user IM state for one account. That state is the account's own
 * ConversationService, an optional stored login session and the online and notification status
 * reported by the server. A seller build looks up the stored session when the object is created.
 * fetchLoginStatus must then be called to fill in the status fields and to trigger the follow-up
 * login. Until that reply arrives, status stays ONLINE and hasFetched stays false.
 */
package com.alibaba.wireless.im.service.account;

import com.ali.user.mobile.rpc.login.model.SessionList;
import com.ali.user.mobile.rpc.login.model.SessionModel;
import com.ali.user.mobile.security.SecurityGuardManagerWraper;
import com.alibaba.wireless.im.init.login.LoginInit;
import com.alibaba.wireless.im.service.conversation.ConversationService;
import com.alibaba.wireless.im.service.event.UpdateAccountStatusEvent;
import com.alibaba.wireless.im.service.login.mtop.WWStatusResponse;
import com.alibaba.wireless.im.service.request.RequestService;
import com.alibaba.wireless.im.ui.status.adapter.AccountStatus;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.util.AppUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class IMAccount {

	private String userId;
	private String loginId;
	private ConversationService conversationService;
	/**
	 * Package-private, and it is also set from outside through setHeadPath once the batch icon
	 * reply arrives.
	 */
	String headPath;
	private boolean hasFetched = false;
	private AccountStatus status = AccountStatus.ONLINE;
	private int pcClientOnlineStatus;
	private int mobileSysMsgNotice;
	private int mobileImNotice;
	private SessionModel sessionModel;

	/**
	 * Private so that instances are made only through createAccount.
	 */
	private IMAccount(String userId) {
		this.userId = userId;
		conversationService = new ConversationService(userId);
		if (AppUtil.isSeller()) {
			fetchSessionModel();
		}
	}

	/**
	 * Scans the session list read from file and keeps the first model whose userId equals this
	 * account's. Null lists, null entries and null ids are skipped, and when nothing matches
	 * sessionModel stays null.
	 */
	private void fetchSessionModel() {
		SessionList sessionList =
				SecurityGuardManagerWraper.getSessionListFromFile();
		if (null != sessionList) {
			List<SessionModel> sessionModels = sessionList.sessionModels;
			if (null != sessionModels &&
					sessionModels.size() > 0) {
				for (int i = 0; i < sessionList.sessionModels.size(); i++) {
					SessionModel model = sessionList.sessionModels.get(i);
					if (null != model) {
						if (null != model.userId &&
								model.userId.equals(userId)) {
							sessionModel = model;
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Stores loginId before the request is sent, so getLoginId returns it even while the reply is
	 * still pending.
	 */
	public void fetchLoginStatus(final String loginId) {
		this.loginId = loginId;

		RequestService.getAccountStatus(userId, loginId, new NetDataListener() {
			@Override
			public void onProgress(String dataId, int percent, int event) {

			}

			@Override
			public void onDataArrive(NetResult netResult) {
				if (netResult != null &&
						netResult.getData() != null &&
						netResult.isSuccess() &&
						((WWStatusResponse) netResult.getData()).getData() != null) {
					WWStatusResponse response = (WWStatusResponse) netResult.getData();
					//被挂起

					if (response.getData().getClientSuspendStatus() == -1) {
						// The suspend check runs first, so a reply where the suspend status and
						// the mobile online status are both -1 is treated as SUSPEND.
						status = AccountStatus.SUSPEND;
						LoginInit.getInstance().loginBc(userId, loginId);
					} else if (response.getData().getMobileClientOnlineStatus() == -1) {
						// OFFLINE is the only branch that does not call loginBc.
						status = AccountStatus.OFFLINE;
					} else {
						status = AccountStatus.ONLINE;
						LoginInit.getInstance().loginBc(userId, loginId);
					}
					pcClientOnlineStatus = response.getData().getPcLoginStatus();//电脑客户端在线离线状态
					mobileImNotice = response.getData().getMobileImNotice();//手机客户端消息通知状态
					mobileSysMsgNotice = response.getData().getMobileSysMsgNotice();//移动端系统消息推送
				} else {
					// On a failed or empty reply the status and notice fields keep their previous
					// values, but loginBc is still called.
					LoginInit.getInstance().loginBc(userId, loginId);
				}
				// Set on every reply, including a failed one, so hasFetched means that a reply
				// arrived, not that the status is valid.
				hasFetched = true;
				// The update event is posted only for the account that is currently signed in, not
				// for the other accounts.
				if (userId.equals(MemberServiceHolder.getInstance().getUserId())) {
					EventBus.getDefault().post(new UpdateAccountStatusEvent());
				}

			}
		});
	}

	public static IMAccount createAccount(String userId) {
		return new IMAccount(userId);
	}

	public ConversationService getConversationService() {
		return conversationService;
	}

	public String getHeadPath() {
		return headPath;
	}

	public String getLoginId() {
		return loginId;
	}

	public int getMobileImNotice() {
		return mobileImNotice;
	}

	public int getMobileSysMsgNotice() {
		return mobileSysMsgNotice;
	}

	public int getPcClientOnlineStatus() {
		return pcClientOnlineStatus;
	}

	public SessionModel getSessionModel() {
		return sessionModel;
	}

	public AccountStatus getStatus() {
		return status;
	}

	public String getUserId() {
		return userId;
	}

	public boolean isHasFetched() {
		return hasFetched;
	}

	public void setConversationService(ConversationService conversationService) {
		this.conversationService = conversationService;
	}

	public void setHasFetched(boolean hasFetched) {
		this.hasFetched = hasFetched;
	}

	public void setHeadPath(String headPath) {
		this.headPath = headPath;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public void setMobileImNotice(int mobileImNotice) {
		this.mobileImNotice = mobileImNotice;
	}

	public void setMobileSysMsgNotice(int mobileSysMsgNotice) {
		this.mobileSysMsgNotice = mobileSysMsgNotice;
	}

	public void setPcClientOnlineStatus(int pcClientOnlineStatus) {
		this.pcClientOnlineStatus = pcClientOnlineStatus;
	}

	public void setSessionModel(SessionModel sessionModel) {
		this.sessionModel = sessionModel;
	}

	public void setStatus(AccountStatus status) {
		this.status = status;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
