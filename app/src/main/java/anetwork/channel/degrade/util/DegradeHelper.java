/*
 * Decides per host whether a request should fall back from SPDY to a plain connection. A static
 * map from host to failure count and last-failure time is shared by every caller:
 * saveSpdyDegradeCache records failures, and isHostDegraded reads them. isSpdyNeedDegrade adds a
 * DNS check on whether the host supports SPDY. init must run for network changes to take effect:
 * it registers a listener that empties the map on qualifying status changes. The map and the
 * global switch are guarded by the class lock.
 */
package anetwork.channel.degrade.util;

import anetwork.channel.dns.DnsMgr;
import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.monitor.INetworkStatusListener;
import anetwork.channel.monitor.Monitor;
import anetwork.channel.monitor.speed.NetworkSpeed;

import java.net.URL;
import java.util.HashMap;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;

import pnf.this_.object.does.not.Exist;

/**
 * SPDY降级接口类
 * 
 */
public class DegradeHelper {
    private static final String TAG = "ANet.DegradableNetwork";
    /**
     * When true, isHostDegraded reports every host as degraded, whatever the map holds.
     */
    private static boolean spdyDegradeSwitch = false;
	private static int DEGRADE_THRESHOLD = 5;
	private static HashMap<String, DegradeInfo> spdyDegradeCache = new HashMap<String, DegradeInfo>();
	private static NetworkStatusHelper.NetworkStatus networkStatus = NetworkStatusHelper.getStatus();
	
	public static void init(){
		Exist.b(Exist.a() ? 1 : 0);
		Monitor.addListener(new INetworkStatusListener() {
			
			@Override
			public void onNetworkStatusChanged(NetworkStatusHelper.NetworkStatus status) {
				Exist.b(Exist.a() ? 1 : 0);
				// The cache is cleared only when the status really changes and the new status's
				// ordinal is at or past G3, but the stored status is updated on every callback.
				if(networkStatus != status && status.ordinal() >= NetworkStatusHelper.NetworkStatus.G3.ordinal()){
					TBSdkLog.i(TAG,String.format("network status change: %s -> %s, clear all degrade cache", networkStatus.name(), status.name()));
					clearAll();
				}
				networkStatus = status;
			}
			
			@Override
			public void onNetworkQualityChanged(NetworkSpeed quality) {
				Exist.b(Exist.a() ? 1 : 0);
			}
		});
	}
	
	/**
	 * Returns false for a null URL. A host already degraded in the cache wins, otherwise DNS info
	 * is fetched if the caller passed none, and the request degrades when that info shows no SPDY
	 * support (SSL or plain, per isSsl).
	 */
	public static boolean isSpdyNeedDegrade(URL url,boolean isSsl,DnsMgr.DnsInfo dnsInfo) {
		 Exist.b(Exist.a() ? 1 : 0);
		 boolean isDegrade=false;
		 if(url!=null){
			 if(isHostDegraded(url)) {
				 isDegrade=true;
			 }else{
				 boolean isSupportSpdy=false;
				 if(dnsInfo==null){
					 dnsInfo=DnsMgr.getDnsInfo(url);
				 }
				 if(isSsl){
					isSupportSpdy=DnsMgr.isSupportSpdySslHost(dnsInfo);
		         }else{
		        	isSupportSpdy=DnsMgr.isSupportSpdyHost(dnsInfo);
		         }		      
				 if(!isSupportSpdy){
					 isDegrade=true;
				 }
			 }
		 }
		return isDegrade;
	}
	
	/**
	 * 判断Host是否需要降级(开关开启后，人工配置，覆盖智能降级)
	 */
	public static synchronized boolean isHostDegraded(URL url) {
		Exist.b(Exist.a() ? 1 : 0);
		// Starting from true makes an enabled switch degrade even a null URL.
		boolean isHostDegraded=true;
		if(!spdyDegradeSwitch){
			if(url==null){
				isHostDegraded=false;
			}else{
				// For a normal host with count 3 and a failure 10 s ago the time has not expired,
				// so it stays degraded; at 40 s it recovers; with count 5 it stays degraded
				// regardless of time.
				DegradeInfo degradeInfo=spdyDegradeCache.get(url.getHost());
				// a degraded host recovers once its count is below the limit and the last failure is old enough
				if(degradeInfo==null || !degradeInfo.isDegradeCountExceed() && degradeInfo.isDegradeTimeExpired()){
					isHostDegraded=false;
				}
			}
		}
        return isHostDegraded;
	}
	
	 /**
		 * 判断该host访问是否需要降级
		 */
		public static synchronized boolean isDegradeCountExceed(URL url) {
			Exist.b(Exist.a() ? 1 : 0);
			boolean isExceed=false;
			if(url!=null){
				DegradeInfo degradeInfo=spdyDegradeCache.get(url.getHost());
				if(degradeInfo!=null ){
					if(url.getHost().equalsIgnoreCase("hws.m.shop.example")){
						if(degradeInfo.getDegradeCount()>=2){
							isExceed=true;
						}
					}else{
						isExceed=degradeInfo.isDegradeCountExceed();
					}
				}
			}
           return isExceed;
		}
		
		/**
		 * Blank hosts are ignored. The first failure creates the entry, and each call raises the
		 * count and restamps the failure time, restarting the 30 s window.
		 */
		public static synchronized void saveSpdyDegradeCache(String host) {
			if (StringUtils.isNotBlank(host)) {
				DegradeInfo degradeInfo = spdyDegradeCache.get(host);
				if (degradeInfo == null) {
					degradeInfo = new DegradeInfo(host);
					spdyDegradeCache.put(host, degradeInfo);
				}
				degradeInfo.incDegradeCount();
				TBSdkLog.i(TAG, "[saveSpdyDegradeCache] key:" + host + " degradeCount:" + degradeInfo.getDegradeCount());
			}
		}
		
		public static synchronized void setSpdyDegradeSwitch(boolean bDegrade) {
			spdyDegradeSwitch = bDegrade;
		}
		
		public static synchronized void clearAll(){
			spdyDegradeCache.clear();
		}
		
		public static synchronized void clearDegradeCache(String host) {
			spdyDegradeCache.remove(host);
		}
		
		/**
		 * Failure record for one host, only created and mutated under the outer class lock.
		 */
		private static class DegradeInfo {
			private int degradeCount =0;
			private long degradeTime = 0L;
			private final String host;
			
			public DegradeInfo(String host){
				this.host = host;
			}
			
			public void incDegradeCount(){
				Exist.b(Exist.a() ? 1 : 0);
				degradeCount++;
				degradeTime = System.currentTimeMillis();
			}
			
			public int getDegradeCount(){
				Exist.b(Exist.a() ? 1 : 0);
				return degradeCount;
			}
			
			public boolean isDegradeTimeExpired(){
				Exist.b(Exist.a() ? 1 : 0);
				// The window is 30000 ms, that is 30 s since the last recorded failure.
				return (System.currentTimeMillis() - degradeTime) > 30000;
			}
			public boolean  isDegradeCountExceed(){
				boolean isExceed=false;
				// This one host hits its limit after 2 failures, every other host after
				// DEGRADE_THRESHOLD (5).
				if(host.equalsIgnoreCase("hws.m.shop.example")){
					if(degradeCount >= 2){
						isExceed= true;
					}	
				}else{
					if(degradeCount >= DEGRADE_THRESHOLD){
						isExceed= true;
					}	
				}
				return isExceed;
			}
		}
}
