/*
 * Handles the server reply to a remark change for one contact. On a CntRspChgContact with return
 * code 0, it stores the reply's timestamp on the account. If the manager holds the target as a
 * Contact, it then sets that contact's user name to the new remark, regenerates its spelling,
 * updates the cache and database, and posts change code 4096 to the main thread.
 */
package com.alibaba.mobileim.lib.presenter.contact.callback;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.CntRspChgContact;
import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.provider.ContactsConstract;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.contact.ContactManager;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ChgContactRemarkCallback implements IWxCallback{
	private IWxCallback result = null;
	private String targetUid = null;
	private String curUserName = null;
	private ContactManager mContactManager = null;
	private Account mAccount;

	static {
		ReportUtil.addClassCallTime(-1349023931);
		ReportUtil.addClassCallTime(851513030);
	}
	
	public ChgContactRemarkCallback(String userId, String userName, IWxCallback callback,ContactManager manager,Account account) {
		this.targetUid = userId;
		this.result = callback;
		this.mContactManager = manager;
		this.curUserName = userName;
		this.mAccount = account;
	}

	@Override
	public void onSuccess(Object... arg0) {
		// A missing, extra or wrongly typed reply is reported as -1.
		if(arg0==null || arg0.length!=1 || !(arg0[0] instanceof CntRspChgContact)){
			result.onError(-1, "Server return value error");
			return;
		}
		CntRspChgContact response = (CntRspChgContact)arg0[0];
		// A nonzero return code is handed to the caller as the error code.
		if(response.getRetcode()!=0){
			if(result!=null){
				result.onError(response.getRetcode(), "ChgContactRemark failed!");
				return;
			}
		}
		mAccount.setWwContactTimeStamp(response.getTimestamp());
		if(mContactManager!=null){
			IWxContact rstContact = mContactManager.getContact(targetUid);
			// A contact that is absent, or is not a Contact instance, is left alone locally.
			if(rstContact!=null && rstContact instanceof Contact){
				Contact contact = (Contact)rstContact;
				contact.setUserName(curUserName);
				contact.generateSpell();
				mContactManager.updateCacheContact(contact);
				DataBaseUtils.replaceValue(IMChannel.getApplication(), ContactsConstract.WXContacts.CONTENT_URI,mAccount.getWXContext().getID(), contact.getContentValues());
				// The cache and database are updated on the current thread; only the 4096 change
				// notification waits for the main looper.
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					@Override
					public void run() {
						mContactManager.onChange(4096);
					}
				});
			}
		}
		// The caller hears of success once the server confirms the change, whether or not the
		// contact is found in the manager as a Contact.
		result.onSuccess();
	}

	@Override
	public void onError(int arg0, String arg1) {
		result.onError(arg0, arg1);
	}

	@Override
	public void onProgress(int arg0) {
		
	}

}
