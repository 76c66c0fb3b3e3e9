/*
 * Handles the server reply to a blacklist request for one contact. A reply counts as success only
 * when it is a single CntRspAddblack with return code 0 whose black id equals the contact's lid.
 * In that case the contact becomes type 5 in the cache, is rewritten to the database and has its
 * conversation removed. The caller is then told, and change code 1 is posted to the main thread.
 * Any other reply reaches the caller as error 11.
 */
package com.alibaba.mobileim.lib.presenter.contact.callback;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.CntRspAddblack;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.gingko.presenter.contact.cache.ContactsCache;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.provider.ContactsConstract;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.contact.ContactManager;
import com.alibaba.mobileim.lib.presenter.conversation.IConversationManager;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class BlockContactCallback implements IWxCallback{
	private IWxCallback result = null;
	private Contact wxContact;
	private Account mAccount;
	private ContactsCache mContactCache;
	private ContactManager mManager;

	static {
		ReportUtil.addClassCallTime(763064282);
		ReportUtil.addClassCallTime(851513030);
	}

	public BlockContactCallback(Account account,IWxCallback callback,Contact contact, ContactsCache mContactCache, ContactManager mManager) {
		this.result = callback;
		this.wxContact = contact;
		this.mAccount = account;
		this.mContactCache = mContactCache;
		this.mManager = mManager;
	}

	@Override
	public void onSuccess(Object... arg0) {
		if(arg0==null || arg0.length!=1 || !(arg0[0] instanceof CntRspAddblack) || ((CntRspAddblack)arg0[0]).getRetcode()!=0){
			if(IMChannel.DEBUG){
				WxLog.d("test", "加入黑名单失败");
			}
			if(result!=null)
				result.onError(11,"");
			return;
		}
		if(IMChannel.DEBUG){
			WxLog.d("test", "加入黑名单成功");
		}
		CntRspAddblack rspResult = (CntRspAddblack)arg0[0];
		String lid = rspResult.getBlackId();
		// A null contact or a different id is treated as failure, and nothing is changed locally.
		if(wxContact!=null && wxContact.getLid().equals(lid)){
			mContactCache.changeUserType(wxContact, 5);
			DataBaseUtils.replaceValue(IMChannel.getApplication(), ContactsConstract.WXContacts.CONTENT_URI,mAccount.getWXContext().getID(), wxContact.getContentValues());
			IConversationManager conMan = mAccount.getConversationManager();
			if(conMan!=null){
				conMan.removeConversation(wxContact.getLid());
			}
			// The caller's onSuccess runs on the thread that delivered the reply; only the manager
			// notification is moved to the main looper.
			if(result!=null)
				result.onSuccess();
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					mManager.onChange(1);
				}
			});
		}else{
			if(IMChannel.DEBUG){
				WxLog.d("test", "加入黑名单失败");
			}
			if(result!=null)
				result.onError(11,"");
		}
	}

	/**
	 * Transport errors pass through with their own code and text.
	 */
	@Override
	public void onError(int arg0, String arg1) {
		if(result!=null)
			result.onError(arg0, arg1);
	}

	@Override
	public void onProgress(int arg0) {
	}
}
