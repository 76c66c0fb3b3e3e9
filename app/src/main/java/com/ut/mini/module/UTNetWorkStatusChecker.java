/*
 * Watches connectivity and tells listeners when the network state changes. enable reads the
 * current state, reports it to the listeners already added and registers a receiver for
 * connectivity broadcasts. Each broadcast hands a runnable to the shared schedule pool. It
 * refreshes the device network status and online configs and, when connected, compares the new
 * two-element state with the last one. Listeners are called only if either element differs. The
 * listener list and the last state are guarded by this instance's lock.
 */
package com.ut.mini.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.ut.mini.core.UTMCDevice;
import com.ut.mini.core.onlineconf.core.UTMCOnlineConfMgr;
import com.ut.mini.utils.UTMCNetworkUtils;

import java.util.LinkedList;
import java.util.List;

public class UTNetWorkStatusChecker {
	
	private static UTNetWorkStatusChecker s_instance = null;
	
	private List<IUTOnConnectionChangeListener> mListeners = new LinkedList<IUTOnConnectionChangeListener>();
	
	/**
	 * Holds the last reported state, read at indexes 0 and 1. It is null until enable or the first
	 * detected change.
	 */
	private String[] mOldAccess = null;
	
	private NetworkStatusReceiver netStatusReceiver = new NetworkStatusReceiver();
	
	public synchronized void enable(Context context){
		if(context != null){
			_init(context);
			IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION); 
			context.registerReceiver(netStatusReceiver, intentFilter);
		}
	}
	
	public synchronized void disable(Context context){
		if(context == null || netStatusReceiver == null)
			return;
		context.unregisterReceiver(netStatusReceiver);
	}
	
	private UTNetWorkStatusChecker()
	{
	}
	
	private void _init(Context aContext)
	{
		if(aContext != null){
			// Listeners added before enable get this initial callback even if nothing changed.
			// Listeners added later wait for a change.
			mOldAccess = UTMCNetworkUtils.getNetworkState(aContext);
			if(mOldAccess != null){
				for(IUTOnConnectionChangeListener l : mListeners){
					l.onConnectionChange(aContext, mOldAccess[0], mOldAccess[1]);
				}
			}
		}
	}
	
	public static synchronized UTNetWorkStatusChecker getInstance()
	{
		if(s_instance == null){
			s_instance = new UTNetWorkStatusChecker();
		}
		
		return s_instance;
	}
	
	public synchronized UTNetWorkStatusChecker addListener(IUTOnConnectionChangeListener aListener)
	{
		// Null listeners and duplicates are ignored. Returning this lets calls be chained.
		if(aListener != null && !mListeners.contains(aListener))
			mListeners.add(aListener);
		
		return this;
	}
	
	public synchronized void removeListener(IUTOnConnectionChangeListener aListener)
	{
		// The list holds no duplicates, so this one removal drops the listener fully.
		if(mListeners.contains(aListener))
			mListeners.remove(aListener);
	}
	
	private class NetWorkStatusCheckerRunnable implements Runnable
	{
		private Context mContext = null;
		
		public NetWorkStatusCheckerRunnable(Context aContext){
			mContext = aContext;
		}
		
		@Override
		public void run() {
			if(mContext != null){
				UTMCDevice.updateNetworkStatus(mContext);
                UTMCOnlineConfMgr.getInstance().syncOnlineConfs();
				// While disconnected, the old state is kept. Example: old state [A,B], then a
				// reconnect to [A,B] gives no callback, but [A,C] does.
				if(UTMCNetworkUtils.isConnectInternet(mContext)){
					String[] lAccess = UTMCNetworkUtils.getNetworkState(mContext);
					// Holding the lock keeps addListener and removeListener from changing the list
					// during the loop.
					synchronized (UTNetWorkStatusChecker.this) {
					if(lAccess != null && (mOldAccess == null || !mOldAccess[0].equals(lAccess[0]) || !mOldAccess[1].equals(lAccess[1]))){
						for(IUTOnConnectionChangeListener l : mListeners){
							l.onConnectionChange(mContext, lAccess[0], lAccess[1]);
						}
						// The new state is stored only after all listeners have been called.
						mOldAccess = lAccess;
					}
					}
				}
			}
		}
		
	}
	
	
	private class NetworkStatusReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context aContext, Intent intent) {
			// Work is moved off the broadcast thread into the shared pool. The listener
			// notification there takes this class's lock, like addListener and removeListener.
			NetWorkStatusCheckerRunnable lNSCRunnable = new NetWorkStatusCheckerRunnable(aContext);
			UTMCScheduleMgr.getInstance().submit(lNSCRunnable);
		}
	}
	
	

}
