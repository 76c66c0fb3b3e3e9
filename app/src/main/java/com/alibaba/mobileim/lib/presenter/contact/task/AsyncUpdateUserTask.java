/*
 * Reconciles the cached friend list with a fresh list of ids on a background thread. Each cached
 * friend (type 1) whose id is missing from that list becomes type 0 unless it is a cnbotbot id.
 * Every type-1 entry found is then written to the contacts provider in one replace call. Back on
 * the main thread, onPostExecute tells the ContactManager the sync is over. It also fires
 * onChange(1) when the cache size differs from its size before the loop.
 */
package com.alibaba.mobileim.lib.presenter.contact.task;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.gingko.presenter.contact.cache.ContactsCache;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.provider.ContactsConstract;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.contact.ContactManager;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AsyncUpdateUserTask extends AsyncTask<Object, Void,Boolean>{

	private String TAG = "AsyncUpdateUserTask";
	private Account mAccount;   
	private ContactsCache contactsCache;
	private ContactManager mManager;
	/**
	 * Ids reported as current friends; when null the background step does no work and returns
	 * true.
	 */
	private List<String> ids;

	static {
		ReportUtil.addClassCallTime(-1642053933);
	}
	
	public AsyncUpdateUserTask(Account account,List<String>result, ContactsCache cache, ContactManager manager) {
		mAccount = account;
		ids = result;
		contactsCache = cache;
		mManager = manager;
	}
	
	
	protected Boolean doInBackground(Object... params) {
		if (ids != null) {
			// The size is taken before the loop so that any change in cache size can be detected
			// afterwards; that comparison decides whether listeners get onChange.
			int count = contactsCache.size();
			mAccount.getConversationManager();
			Context context=IMChannel.getApplication();
			List<ContentValues> values = new ArrayList<ContentValues>();
			 //处理缓存
			Map<String, Contact> cacheMap = contactsCache.getFriendsMaps();
			for (Map.Entry<String, Contact> entry : cacheMap.entrySet()) {
				if (entry != null) {
					Contact contact = entry.getValue();
					String id = entry.getKey();
					// type 1: friend
					if (contact != null && contact.getType() == 1 && id != null) {
						if (!this.ids.contains(id)) {
							if (!AccountUtils.isCnBotbotUserId(id)) {
								contactsCache.changeUserType(contact, 0);//设置为陌生人
								if (SysUtil.isDebug()) {
									WxLog.d(TAG + "@contact", "contact.lid=" + contact.getLid() + " become stranger");
								}
							}
						}
						// Values are collected for every type-1 entry, including one just changed
						// to type 0, so the database row is rewritten either way.
						values.add(contact.getContentValues());
					}
				}
			}
			// The array is sized to the list so toArray fills it in place; an empty list still
			// leads to a replace call with zero rows.
			ContentValues[] vs=new ContentValues[values.size()];
			DataBaseUtils.replaceValue(context, ContactsConstract.WXContacts.CONTENT_URI, mAccount.getWXContext().getID(), values.toArray(vs));
			if (count != contactsCache.size()) {
				return true;
			} else {
				return false;
			}
		}
		return true;
	}

   protected void onPostExecute(Boolean result) {
	   if(IMChannel.DEBUG) {
	       WxLog.e(TAG, "onSyncContactsComplete");
        }
	   mManager.onSyncContactsComplete();  //notify sync contact has complete
	   // onSyncContactsComplete runs every time, while onChange(1) runs only on a true result,
	   // which includes the null-ids case.
	   if(result!= null && result) {
		   mManager.onChange(1);
	   }
       super.onPostExecute(result);
   }

}
