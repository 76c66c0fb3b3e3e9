/*
 * Handles the server reply to deleting a contact and sends every outcome through the Handler
 * passed in, so the caller and manager hear of it on that handler's thread. A valid
 * ImRspDelcontact with return code 0 and a non-empty contact list updates the account timestamp.
 * For the first listed id only, it resets the cached contact and its database row. The caller then
 * gets that contact, and the manager is notified of the deletion.
 */
package com.alibaba.mobileim.lib.presenter.contact.callback;

import android.os.Handler;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspDelcontact;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.gingko.presenter.contact.cache.ContactsCache;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.provider.ContactsConstract;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.contact.ContactManager;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class DelContactCallback implements IWxCallback {
	private String TAG = DelContactCallback.class.getSimpleName();
	private IWxCallback result = null;
	private Handler mHandler = null;
	private ContactsCache mContactCache = null;
	private Account mAccount;
	private ContactManager mManager;

	static {
		ReportUtil.addClassCallTime(-810121956);
		ReportUtil.addClassCallTime(851513030);
	}

	public DelContactCallback(Account account, ContactsCache contactCache,
							  IWxCallback callback, Handler handler, ContactManager manager) {
		mAccount = account;
		mContactCache = contactCache;
		result = callback;
		mHandler = handler;
		mManager = manager;
	}

	@Override
	public void onSuccess(Object... arg0) {
		if (IMChannel.DEBUG)
			WxLog.d(TAG + "@contact@DelContactCallback",
					"thread name = " + Thread.currentThread().toString());
		// A bad reply, and below it an empty contact list, both end as error -1 with empty text.
		if (arg0 == null || arg0.length != 1
				|| !(arg0[0] instanceof ImRspDelcontact)
				|| ((ImRspDelcontact) arg0[0]).getRetcode() != 0) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (result != null)
						result.onError(-1, "");
				}
			});
			return;
		}
		int stamp = ((ImRspDelcontact) arg0[0]).getTimestamp();
		List<String> lids = ((ImRspDelcontact) arg0[0]).getContactList();
		if (lids == null || lids.size() <= 0) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (result != null)
						result.onError(-1, "");
				}
			});
			return;
		}
		final String lid = lids.get(0);
		mAccount.setWwContactTimeStamp(stamp);
		Contact item = mContactCache.getItem(lid);
		final Contact user = item;
		// The contact is reset rather than removed: its profile time goes to 0, its name back to
		// the user id and its type to 0, and its row is updated by userId.
		if (item != null) {
			item.setLastUpdateProfile(0);
			item.setUserName(item.getUserId());
			mContactCache.changeUserType(item, 0);
			DataBaseUtils.updateValue(IMChannel.getApplication(),ContactsConstract.WXContacts.CONTENT_URI,mAccount.getWXContext().getID(),"userId = ?",new String[]{lid},item.getContentValues());
		}
		// The caller may receive null when the id was not cached; the manager is notified whether
		// or not a caller was given.
		if (result != null) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					result.onSuccess(user);
					mManager.onDeleteContactNotify(new String[]{lid});
				}
			});
		} else {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mManager.onDeleteContactNotify(new String[]{lid});
				}
			});
		}
	}

	/**
	 * Errors are posted as well, so the caller hears of them on the handler's thread too.
	 */
	@Override
	public void onError(final int code, final String info) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (result != null)
					result.onError(code, info);
			}
		});
	}

	@Override
	public void onProgress(int arg0) {
	}

}
