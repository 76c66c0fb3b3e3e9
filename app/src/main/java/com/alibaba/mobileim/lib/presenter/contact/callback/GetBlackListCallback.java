/*
 * Handles the server reply to a blacklist fetch and brings the cached and stored blacklist in line
 * with it. On return code 0, each contact in the cache's blacks map is set to type 0 and the map
 * is cleared. A non-empty list then marks each listed id as type 5 and rewrites the type 5 rows,
 * while an empty list writes the old contacts back as unblocked. Codes 0 and 1 may both update the
 * saved timestamp and post the total count to the caller on the main thread; other codes and
 * malformed replies end as error -1.
 */
package com.alibaba.mobileim.lib.presenter.contact.callback;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.CntRspGetblack;
import com.alibaba.mobileim.gingko.presenter.contact.cache.ContactsCache;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.provider.ContactsConstract;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.contact.ContactManager;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GetBlackListCallback implements IWxCallback{
	private static final String TAG = GetBlackListCallback.class.getSimpleName();
	private ContactsCache mContactCache;
	private Account mAccount;
	private ContactManager mContactManager;
	private IWxCallback mCallback;
	/**
	 * Holds the timestamp the request was made with, which is compared against the one the server
	 * returns.
	 */
	private int stamp = 0;

	static {
		ReportUtil.addClassCallTime(1145330574);
		ReportUtil.addClassCallTime(851513030);
	}
	
	public GetBlackListCallback(ContactsCache contactCache,Account account, ContactManager contactManager,IWxCallback callback,int stamp){
		this.mContactCache = contactCache;
		this.mAccount = account;
		this.stamp = stamp;
		this.mContactManager = contactManager;
		this.mCallback = callback;
	}
	@Override
	public void onSuccess(Object... arg0) {
		if(arg0==null || arg0.length!=1 || !(arg0[0] instanceof CntRspGetblack)){
			if(mCallback!=null)
				mCallback.onError(-1,"");
			return;
		}
		CntRspGetblack rstData = (CntRspGetblack)arg0[0];
		ArrayList<String> list = rstData.getBlackList();
		int rstStamp = rstData.getTimestamp();
		final int totalSize = rstData.getTotalCount();
		if(rstData.getRetcode()==0){
			Map<String,Contact> blacks = mContactCache.getBlacksMaps();
			Iterator<Contact> iterator = blacks.values().iterator();
			List<Contact> oldContacts = new ArrayList<Contact>();
			while(iterator.hasNext()){
				Contact contact = iterator.next();
				contact.setType(0);
				// Re-adding each contact as type 0 keeps the former blacklisted contacts in the
				// cache as ordinary contacts. They are collected so that those no longer listed
				// can be written back.
				mContactCache.addItem(contact);
				oldContacts.add(contact);
			}
			blacks.clear();
			
			// A null list leaves the database untouched; only the cache reset above applies.
			Context context = IMChannel.getApplication();
			List<Contact> newContacts = new ArrayList<Contact>();
			EgoAccount account = mAccount.getWXContext();
			if(list!=null && list.size()>0){//更新每个黑名单用户
				for(int i=0,len=list.size();i<len;i++){
					String lid = list.get(i);
					Contact blackItem = mContactCache.getUserinfoOrNewOne(lid, null);
					mContactCache.changeUserType(blackItem, 5);
					newContacts.add(blackItem);
					// A contact that is still listed is dropped from the old set, leaving only
					// those the server no longer lists.
					if(oldContacts.contains(blackItem))
						oldContacts.remove(blackItem);
				}
				if(oldContacts.size()>0){
					for(Contact oldContact:oldContacts){
						if(!newContacts.contains(oldContact)){
							newContacts.add(oldContact);
						}
					}
				}
				// All type 5 rows are deleted before the rewrite, so the stored rows match the new
				// set.
				DataBaseUtils.deleteValue(context, ContactsConstract.WXContacts.CONTENT_URI, account.getID(), "type=5",null);
				int newSize = newContacts.size();
				if(newSize>0){
					ContentValues[] values = new ContentValues[newSize];
					for(int j=0;j<newSize;j++){
						Contact contact = newContacts.get(j);
						values[j] = contact.getContentValues();
					}
					DataBaseUtils.replaceValue(context, ContactsConstract.WXContacts.CONTENT_URI, account.getID(), values);
				}
			}else if(list!=null && list.size()==0){//服务器端返回0个，所有黑名单用户unBlock
				int oldSize = oldContacts.size();
				if(oldSize>0){
					ContentValues[] values = new ContentValues[oldSize];
					for(int j=0;j<oldSize;j++){
						Contact contact = oldContacts.get(j);
						values[j] = contact.getContentValues();
						mContactCache.changeUserType(contact, 0);
					}
					DataBaseUtils.replaceValue(context, ContactsConstract.WXContacts.CONTENT_URI, account.getID(), values);
				}
			}
			
			// Example: request stamp 7, reply stamp 7, total 3, an empty list and no local
			// blacklisted contacts; the stamp drops to 6, which differs from 7, so it is saved
			// under black_list_timestamp_new.
			if( (list==null || list.size()==0) && (stamp == rstStamp) && totalSize>0 && mContactCache.getBlacksMaps().size()==0){
				rstStamp = rstStamp - 1;
			}
			if(stamp!= rstStamp)
				mAccount.getInternalConfig().setIntPrefs(IMChannel.getApplication(), "black_list_timestamp_new", rstStamp);
			Handler handler = new Handler(Looper.getMainLooper());
			// The manager refresh (code 1) runs before the caller hears the total, and both run on
			// the main thread.
			handler.post(new Runnable() {
				@Override
				public void run() {
					mContactManager.onChange(1);
					if(mCallback!=null)
						mCallback.onSuccess(totalSize);
				}
			});
		}else if(rstData.getRetcode()==1){
			//本地无黑名单而服务器总数大于0时回退时间戳，使下次重新拉取
			if( (list==null || list.size()==0) && stamp == rstStamp && totalSize>0 && mContactCache.getBlacksMaps().size()==0){
				rstStamp = rstStamp - 1;
			}
			
			if(stamp!= rstStamp)
				mAccount.getInternalConfig().setIntPrefs(IMChannel.getApplication(), "black_list_timestamp_new", rstStamp);
			
			// Unlike code 0, no manager refresh is posted here, and the cache and database are
			// left as they were.
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					if(mCallback!=null)
						mCallback.onSuccess(totalSize);
				}
			});
		}else{
			if(mCallback!=null)
				mCallback.onError(-1,"");
		}
	}

	@Override
	public void onError(int arg0, String arg1) {
		if(mCallback!=null)
			mCallback.onError(arg0, arg1);
	}

	@Override
	public void onProgress(int arg0) {
	}

}
