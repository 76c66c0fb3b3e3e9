/*
 * Takes over the unified login result so the app session is filled before the default finish
 * handling runs. filterLogin parses UnifyLoginRes.data into LoginResponseData on an AsyncTask
 * background thread. That task reports the nick to the security SDKs, injects cookies, fills the
 * shared SessionManager and copies member data into LoginStorage. Only afterwards does
 * onPostExecute call the parent filterLogin, including when the response or its data is null.
 */
package com.alibaba.wireless.common.user.mobile.api;

import android.content.Context;
import android.os.AsyncTask;

import com.ali.user.mobile.core.dataprovider.DataProviderFactory;
import com.ali.user.mobile.login.AbsNotifyFinishCaller;
import com.ali.user.mobile.login.DefaultLoginCaller;
import com.alibaba.fastjson.JSON;
import com.taobao.login4android.session.SessionManager;
import com.alibaba.wireless.user.LoginStorage;
import com.alipay.aliusergw.biz.shared.processer.login.UnifyLoginRes;
import com.taobao.dp.DeviceSecuritySDK;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.datacollection.IDataCollectionComponent;

public class LoginCaller extends DefaultLoginCaller {
	
	/**
	 * Used for the security SDKs; the session uses the application context from
	 * DataProviderFactory instead.
	 */
	private Context context;
	
	public LoginCaller(Context context){
		this.context = context;
	}

	/**
	 * Lets the anonymous AsyncTask reach the parent implementation, because inside the task super
	 * would refer to AsyncTask.
	 */
	public void superPreFinishLogin(UnifyLoginRes unifyLoginRes, AbsNotifyFinishCaller arg1) {
		
		super.filterLogin(unifyLoginRes, arg1);

	}
	
	@Override
	public void filterLogin(final UnifyLoginRes unifyLoginRes, final AbsNotifyFinishCaller notifyCaller) {
		
		AsyncTask<Void, Void, Void>  task = new AsyncTask<Void, Void, Void>() {
			
			@Override 
			protected Void doInBackground(Void... arg0) {
				// With no response data the background step does nothing, but onPostExecute still
				// hands off to the parent.
				if (unifyLoginRes != null && unifyLoginRes.data != null) {
					LoginResponseData data = JSON.parseObject(unifyLoginRes.data, LoginResponseData.class);
					DeviceSecuritySDK.getInstance(context).sendLoginResult(data.getNick());

					SecurityGuardManager securityGuardMgr = SecurityGuardManager.getInstance(context);
					if (securityGuardMgr != null) {
						IDataCollectionComponent dataCollComp = securityGuardMgr.getDataCollectionComp();
						if (dataCollComp != null) {
							dataCollComp.setNick(data.getNick());
						}
					}
					Context ctx = DataProviderFactory.getApplicationContext();
					String[] cookie = data.cookies;
					SessionManager session = SessionManager.getInstance(ctx);
					// Cookies go to the domain list the session already holds, not to a list taken
					// from this response.
					String[] ssoDomainList = session.getSsoDomainList();
					session.injectCookie(cookie, ssoDomainList);

					SessionManager.getInstance(ctx).setLoginToken(data.autoLoginToken);
					session.setEcode(data.ecode);
					session.setNick(data.nick);
					session.setUserName(data.nick);
					session.setUserId(data.userId);
					session.setSid(data.sid);
					session.setSsoToken(data.ssoToken);
					// Uses the same expiry shift as AutoLoginBiz: a positive expiry moves forward
					// by the seconds since loginTime.
					session.setSessionExpiredTime(adjustSessionExpireTime(data.expires, data.loginTime));

					// Runs after the session fields are set; it writes LoginStorage only when
					// member data is present.
					storage(data);

				}
				return null;

			}
			
			@Override
			protected void onPostExecute(Void result) {
				// Runs on the main thread after doInBackground, so the parent finishes the login
				// with the session already filled.
				superPreFinishLogin(unifyLoginRes, notifyCaller);
			}
			
		};
		task.execute();
		
	}
	
	/**
	 * getMemberModel returns null without a non-empty "1688ext" entry, in which case nothing is
	 * stored here.
	 */
	private void storage(LoginResponseData data){
		B2BMemberModel model = data.getMemberModel();
		if (model == null) {
			return;
		}
		
		// Mixes sources: company, email, login id, member id, nick and name come from the member
		// model, while mobile, sid, tokens, user id and ecode come from the response.
		LoginStorage storage = LoginStorage.getInstance();
		storage.setCompany(model.getCompanyName());
		storage.setEcode(data.getEcode());
		storage.setEmail(model.getEmail());
		storage.setLoginId(model.getLoginId());
		storage.setMemberId(model.getMemberId());
		storage.setMobile(data.getPhone());
		storage.setNick(model.getNick());
		storage.setSid(data.getSid());
		storage.setSsoToken(data.getSsoToken());
		storage.setToken(data.getAutoLoginToken());
		storage.setUserId(data.getUserId());
		storage.setUserName(model.getName());
		storage.setHavanaSsoToken(data.getHavanaSsoToken());
		// Stored as a decimal string, so an absent havanaId, which defaults to 0, is written as
		// "0".
		storage.setHavanaId(Long.toString(data.getHavanaId()));
		
	}
	
	/**
	 * Example: expires 1000, loginTime 500, now 600 gives 1100; expires 0 gives now plus 86400.
	 * When now is not after loginTime, expires is returned unchanged.
	 */
	public long adjustSessionExpireTime(long expires, long loginTime){
		long h5Expires = expires;
		long now = System.currentTimeMillis()/1000;
		if(now > loginTime){
			if(expires > 0){
				h5Expires += now - loginTime;
			}else{
				h5Expires = now + 86400;
			}
		}
		return h5Expires;
	}

	/**
	 * Delegates directly to the default failure handling.
	 */
	@Override
	public void failLogin(String arg0, AbsNotifyFinishCaller arg1) {
		super.failLogin(arg0, arg1);
	}
	
	

}
