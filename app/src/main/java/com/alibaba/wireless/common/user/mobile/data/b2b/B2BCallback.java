/*
 * Singleton that spreads each login result to listeners. invoke runs its steps in a fixed order:
 * the account handler's before hook, then an EventBus LoginEvent, then each LoginListener, with an
 * extra numeric callback for MultiLoginListener. Next it drops one-shot listeners, clears
 * isLogining under lock, and finally calls the handler's after hook. Each step catches its own
 * Throwables, so a failing handler or listener does not stop the later steps or other listeners.
 */
package com.alibaba.wireless.common.user.mobile.data.b2b;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.user.IAliMemberAccountHandler;
import com.alibaba.wireless.user.LoginEvent;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.LoginStatus;
import com.alibaba.wireless.user.MultiLoginListener;
import com.taobao.login4android.broadcast.LoginAction;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class B2BCallback {
	private static B2BCallback instance = new B2BCallback();
	/**
	 * The copy-on-write list lets invoke iterate over a snapshot, so listeners added or removed
	 * during a callback do not disturb the loop.
	 */
	private List<LoginListener> listeners;
	public static final Object lock = new Object();
	/**
	 * Guarded by lock; invoke sets it back to false after every notification, whatever the action.
	 */
	public static boolean isLogining = false;
	
	private IAliMemberAccountHandler mAccountHandler;
	
	private B2BCallback() {
		this.listeners = new CopyOnWriteArrayList<LoginListener>(); 
	}
	
	public static B2BCallback getInstance(){
		return instance;
	}
	
	public void setAccountHandler(IAliMemberAccountHandler handler){
		this.mAccountHandler = handler;
	}
	
	/**
	 * Adding the same listener twice is ignored, as judged by equals.
	 */
	public synchronized void addLoginListener(LoginListener listener){
		if(!listeners.contains(listener)){
			listeners.add(listener);
		}
	}
	
	public synchronized void removeLoginListener(LoginListener listener){
		this.listeners.remove(listener);
	}
	
	public synchronized void invoke(String action){
		invoke(action,null);
	}
	
	/**
	 * Only the success, cancel and failed action names are told apart; any other action is treated
	 * as a logout (WEEDOUT).
	 */
	public synchronized void invoke(String action,Intent intent){
		try {
			if(mAccountHandler != null){
				mAccountHandler.before(action,intent);
			}
		} catch (Throwable tb) {
		}
        try{
        	if(action.equals(LoginAction.NOTIFY_LOGIN_SUCCESS.name())){
        		EventBus.getDefault().post(new LoginEvent(LoginStatus.SUCCESS));
        	}else if(action.equals(LoginAction.NOTIFY_LOGIN_CANCEL.name())){
        		EventBus.getDefault().post(new LoginEvent(LoginStatus.CANCEL));
        	}else if (action.equals(LoginAction.NOTIFY_LOGIN_FAILED.name())) {
				EventBus.getDefault().post(new LoginEvent(LoginStatus.FAIL));
			}else {
				// The intent and its logoutType extra are optional; without them a plain WEEDOUT
				// event is posted.
				String logoutType = intent != null ? intent.getStringExtra("logoutType") : null;
				if( !TextUtils.isEmpty(logoutType) ){
					EventBus.getDefault().post(new LoginEvent(LoginStatus.WEEDOUT,logoutType));
				}else{
					EventBus.getDefault().post(new LoginEvent(LoginStatus.WEEDOUT));
				}
			}
        }catch(Throwable tb){
        	Log.e(B2BCallback.class.getName(), tb.getMessage(), tb);
        }

        // One-shot listeners are collected here and removed after the loop, so each still gets
        // this notification.
        List<LoginListener> onlyCallbackListeners = new ArrayList<LoginListener>();
		for(LoginListener listener:listeners){
			try{
				if(action.equals(LoginAction.NOTIFY_LOGIN_SUCCESS.name())){
					listener.success();
				}else if(action.equals(LoginAction.NOTIFY_LOGIN_CANCEL.name())){
					listener.cancel();
				}else if(action.equals(LoginAction.NOTIFY_LOGIN_FAILED.name())) {
					listener.failured();
				}else{
					listener.weedout();
				}
			}catch(Throwable tb){
				Log.e(B2BCallback.class.getName(), tb.getMessage(), tb);
			}
			
			try{
				if(listener instanceof MultiLoginListener){
					MultiLoginListener multi = (MultiLoginListener)listener;
					if(action.equals(LoginAction.NOTIFY_LOGIN_SUCCESS.name())){
						// Numeric codes: success 1, cancel 2, failed 0, and logout 3. A logout
						// bundle carries logoutType only when it is present.
						multi.onCallback(1, null);
					}else if(action.equals(LoginAction.NOTIFY_LOGIN_CANCEL.name())){
						multi.onCallback(2, null);
					}else if(action.equals(LoginAction.NOTIFY_LOGIN_FAILED.name())) {
						multi.onCallback(0, null);
					}else{
						String logoutType = intent != null ? intent.getStringExtra("logoutType") : null;
						if( !TextUtils.isEmpty(logoutType) ){
							Bundle result = new Bundle();
							result.putString("logoutType", logoutType);
							multi.onCallback(3, result);
						}else{
							multi.onCallback(3, null);
						}
					}
				}
			}catch(Throwable tb){
				Log.e(B2BCallback.class.getName(), tb.getMessage(), tb);
			}
			
			// listeners that only want one callback are dropped afterwards
			if(listener.isOnlyCallback()){
				onlyCallbackListeners.add(listener);
			}
		}
		listeners.removeAll(onlyCallbackListeners);
    	// Clearing the flag after all callbacks ensures that listeners still run while a login is
    	// marked in progress.
    	synchronized (lock) {
    		isLogining = false;
		}
        try {
			if(mAccountHandler != null){
				// The after hook runs last, once all listeners have been called.
				mAccountHandler.after(action,intent);
			}
		} catch (Throwable tb) {
		}
	}
}
