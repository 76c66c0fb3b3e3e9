/*
 * Process-wide entry point for resolving hostnames through the HTTP DNS cache. The constructor
 * wires together the shared singletons (arguments, cache table, listeners, network, storage) and a
 * task pool. setHttpDnsContext must succeed before any request is queued, since httpDnsRequest
 * drops requests while the context is null. Lookups read HttpDnsCacheTable. A cache miss registers
 * the host and queues a NEWADD request. An expired TTL queues one TIMEOUT refresh, guarded by a
 * shared flag, and may return null once HttpDnsArgs reports the timeout window has passed.
 * setStopHttpDns toggles canClientService, which most public methods check first.
 */
package com.zenrelin.httpdns;

import android.content.Context;

import java.util.ArrayList;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class HttpDns{
	/**
	 * Holder idiom: the JVM builds the instance the first time getInstance touches this class, and
	 * class initialisation is thread-safe.
	 */
	private static class Singleton{
		static HttpDns instance = new HttpDns();
	}

	/**
	 * Stays null until the first successful setHttpDnsContext. It is the gate checked by
	 * httpDnsRequest.
	 */
	private Context contextGloabl = null;
	
	private NetworkManager networkManager;
	
	private TaskThreadPool threadPool;
	
	HttpDnsStorage storage;
	
	/**
	 * Serialises the one-time context setup in setHttpDnsContext.
	 */
	private final ReadWriteLock lock = new ReentrantReadWriteLock();
	
	private ManagerListener manager;
	
	private HttpDnsArgs serverArgs;
	
	private HttpDnsCacheTable cacheTable;

	private HttpDns()
	{
		// Logging starts disabled; enableHttpdnsLog switches it on.
		HttpDnsLog.enableLog(false);
		
		//初始化各个管理类
		serverArgs=HttpDnsArgs.getInstance();
		cacheTable=HttpDnsCacheTable.getInstance();
		manager=ManagerListener.getInstance();
		networkManager=NetworkManager.getInstance();
		threadPool= new TaskThreadPool();
		storage=HttpDnsStorage.getInstance();
		
		serverArgs.setDataCollection();
	}
	
	public static HttpDns getInstance()
	{
		return Singleton.instance;
	}
	
	public void close()
	{
		networkManager.close();
	}
	
	public void setHttpDnsContext(Context context)
	{
		if(context != null)
		{
			HttpDnsLog.Logd("httpdns", "time begin setContext:"+System.currentTimeMillis() + "setHttpDnsContext:" + context);
			// tryLock does not wait. If another thread is mid-setup, this call returns without
			// doing anything, and that thread's setup stands.
			if (lock.writeLock().tryLock()) { 
				try {
					// Only the first context is applied; later calls with another context are
					// ignored.
					if (contextGloabl == null) {
						serverArgs.setApplicationName(context);
						storage.setContext(context);
						HttpDnsBlockBox black = HttpDnsBlockBox.getInstance();

						if (black != null) {
							black.setBlackContext(context);
						}

						// Queued after storage has its context, because the file read relies on
						// it.
						HttpDnsTools.storageHandler(ThreadType.HTTPDNSFILE_READ);
						networkManager.setNetworkContext(context);
						// Set last, so httpDnsRequest only proceeds once every manager has the
						// context.
						contextGloabl = context;
					}
				}finally{
					lock.writeLock().unlock();
					HttpDnsLog.Logd("httpdns", "time end setContext :带有打印时间不准"+System.currentTimeMillis());
				}
			} 
		}else
		{
			HttpDnsLog.Loge("httpdns", "setHttpDnsContext context: null");
		}
		
	}
	
	public void setApplicationNameVersion(String mCallbackText)
	{
		serverArgs.setApplicationNameVersion(mCallbackText);
	}
	
	public synchronized  void enableHttpdnsLog(boolean isEnable)
	{
		HttpDnsLog.enableLog(isEnable);
	}
	
	public synchronized void enableSpdyTestMode(boolean spdyTest)
	{
		serverArgs.setTestMode(spdyTest);
	}
	
	public void setDnsRequestTimeout(int httpdnstimeout)
	{
		serverArgs.setHttpDnsTimeout(httpdnstimeout);
	}
	
	public synchronized void setManagerListener(){

	}
	public ManagerListener getManagerListener() {
		return manager;
	}


	public synchronized void addListener(HttpDnsEventListener listener)
	{
		if(manager != null)
		{
			manager.addHttpDnsEventListener(listener);
		}
		
	}
	public void setHosts(ArrayList<String> hosts)
	{
		// An empty or null list is ignored. One INIT request is queued only if addHosts reports at
		// least one host was added.
		if(serverArgs.canClientService() && hosts != null && hosts.size() != 0 )
		{
			int cnt = cacheTable.addHosts(hosts);
			if( cnt > 0)
			{
				HttpDnsLog.Logd("httpdns", "httpdns1 it has host to check " + cnt);
				httpDnsRequest(ThreadType.HTTPDNSREQUEST_INIT);
			}
		}
	}
	
	
	public void setHosts(String hosts)
	{
		// Also skipped when cacheTable.isNull() is true. The string is split on commas, e.g.
		// "a.com,b.com" becomes [a.com, b.com], and passed to the list overload.
		if(serverArgs.canClientService() && hosts != null && !cacheTable.isNull())
		{
				String[] hostsList = hosts.split(",");
				ArrayList<String> newhosts =new ArrayList<String>();
				if(hostsList != null )
				{
					for(int i=0; i <hostsList.length;i++)
					{
						newhosts.add(hostsList[i]);				
					}
				}
				
				setHosts(newhosts);
		}
	}
	
	public void setHost(String newhost)
	{
		if(serverArgs.canClientService() )
		{
			
			// Strings accepted by HttpDnsTools.IsLogicIP are not added as hosts.
			if(!HttpDnsTools.IsLogicIP(newhost))
			{
				// Short-circuit: clearFailCount is only called when addHost returns false. Either
				// being true queues a NEWADD request.
				if(cacheTable.addHost(newhost) || serverArgs.clearFailCount())
				{
					HttpDnsLog.Logd("httpdns", "add host to nocachedomain!"+newhost);
					httpDnsRequest(ThreadType.HTTPDNSREQUEST_NEWADD);
				}
			}
		}
	}
	
	public void httpDnsRequest(ThreadType type)
	{
		if(serverArgs.canClientService())
		{
			if(contextGloabl == null)
			{
				HttpDnsLog.Loge("httpdns", "context null return,request type:"+type);
				return ;
			}
			HttpDnsLog.Logd("httpdns", "context not null request type:"+type);
			
			// Only TIMEOUT requests record the timeout start time before the task is queued.
			if(ThreadType.HTTPDNSREQUEST_TIMEOUT == type)
			{
				serverArgs.setTimeoutBegin();//设置超时检测开始时间
			}
			threadPool.addTaskToPool(type, null);
		}	
	}
	
	/**
	 * Returns false when the service is off or IsLogicIP rejects oldhost; otherwise
	 * cacheTable.canWithSPDY decides.
	 */
	public boolean isSupportSpdy(String oldhost)
	{
		boolean res = false;
		if(serverArgs.canClientService())
		{
			if(HttpDnsTools.IsLogicIP(oldhost))
			{
				res = cacheTable.canWithSPDY(oldhost);
			}

		}
		
		return res;
	}
	
	/**
	 * Returns just the IP of getOriginByHttpDns, or null when there is no origin.
	 */
	public String getIpByHttpDns(String oldhost)
	{
		String newip = null;
		
		HttpDnsOrigin ipOrigin = getOriginByHttpDns(oldhost);
		if(ipOrigin != null)
		{	
 			if(ipOrigin.getOriginIP() != null)
 				HttpDnsLog.Logd("httpdns", "httpdns getIpByHttpDns :host " +oldhost+ ipOrigin.toString());
 			else
 				HttpDnsLog.Logd("httpdns", "httpdns getIpByHttpDns :host " +oldhost + " ip  null");
            newip =ipOrigin.getOriginIP();
		}else
		{
		    HttpDnsLog.Logd("httpdns", "httpdns getIpByHttpDns :host " +oldhost + " ip  null");
		}
		
 		return newip;
	
	}
	
	public HttpDnsOrigin getOriginByHttpDns(String oldhost)
	{
		HttpDnsOrigin newOrigin = null;
		if(!serverArgs.canClientService())
		{
			HttpDnsLog.Loge( "httpdns","服务端禁用！");
			return newOrigin;
		}
		
		// Hosts accepted by IsLogicIP get null and never reach the cache.
		if(HttpDnsTools.IsLogicIP(oldhost))
		{
			return newOrigin;
		}

		// A test origin set through setTestOrigin takes priority over the normal cache entry.
		if(cacheTable.getTestOrigin(oldhost) != null)
		{
			return cacheTable.getTestOrigin(oldhost);
		}
		
		newOrigin = cacheTable.getHttpDnsOrigin(oldhost);
		
		if(newOrigin == null)
		{
			HttpDnsLog.Loge("httpdns", "getOriginByHttpDns :host " +oldhost + " origin null");
			
			// On a miss the host is registered and a request queued, but this call still returns
			// null.
			setHost(oldhost);
			
		}else
		{
			 /*
			  *  获取Origin正常的时候下面起的作用
			  *     1)判断是否TTL过期，进行后台自动更新
			  *     2）弱网络容错，TTL过期，超过超时窗口，返回空ip
			  * 
			  * */
			long currentTime = HttpDnsTools.currentTimeMillis();
			// getOriginTTL is compared with the current millisecond clock, so it holds an absolute
			// expiry time, not a duration.
			if(currentTime >= newOrigin.getOriginTTL())
			{
				HttpDnsArgs instance =HttpDnsArgs.getInstance();
				/*
				 * 当TTL过期的时候现在会出现多次，重置为并发为多次,所以添加标志分辨同时多次进入
				 */
				boolean trigger;
				// Check-and-set under the lock, so only one of several concurrent callers sees the
				// flag clear and queues the TIMEOUT refresh.
				synchronized(this)
				{
					trigger = !instance.getDomainTimeoutFlags();
					if(trigger)
						instance.setDomainTimeoutFlags(true);
				}
				if(trigger)
				{
					HttpDnsLog.Logd("httpdns", "[getOriginByHttpDns] time out Trigger");
					httpDnsRequest(ThreadType.HTTPDNSREQUEST_TIMEOUT);
				}
				// A stale origin is still returned while isTimeout is false. Only after the window
				// does the caller get null.
				if(instance.isTimeout())
				{
					//超时直接返回null 做弱网络兼容
					HttpDnsLog.Loge("httpdns", "return null 超过超时窗口.");
					return null;
				}
			}
			
			if(newOrigin != null && newOrigin.getOriginIP() != null)
 				HttpDnsLog.Logd("httpdns", "getOriginByHttpDns :host " +oldhost+ newOrigin.toString());
			else
			{
 				HttpDnsLog.Logd("httpdns", "getOriginByHttpDns :host " +oldhost + " ip null");
				// An origin without an IP is reported to the caller as a miss.
				newOrigin = null;
			}	
		}
		return newOrigin;
	}
	
 	/**
 	 * List form of getOriginByHttpDns. It checks the TTL only on the first element and does not
 	 * consult test origins.
 	 */
 	@Deprecated
 	public ArrayList<HttpDnsOrigin> getOriginsByHttpDns(String oldhost)
	{
		ArrayList<HttpDnsOrigin> newOrigins = null;
		
		if(!serverArgs.canClientService())
		{
			 return newOrigins;
		}
		
		if(HttpDnsTools.IsLogicIP(oldhost))
		{
			return newOrigins;
		}
		
		newOrigins = cacheTable.getHttpDnsOrigins(oldhost);
		
		if(newOrigins == null || newOrigins.isEmpty())
		{
			HttpDnsLog.Logd("httpdns", "getOriginByHttpDns :host " +oldhost + " origin null");
			setHost(oldhost);	
		}else
		{
			long currentTime = HttpDnsTools.currentTimeMillis();
			HttpDnsOrigin newOrigin = newOrigins.get(0);
			
			if(newOrigin != null && newOrigin.getOriginIP() != null)
 				HttpDnsLog.Logd("httpdns", "getOriginByHttpDns :host " +oldhost+ newOrigin.toString());
			else
			{
 				HttpDnsLog.Logd("httpdns", "getOriginByHttpDns :host " +oldhost + " ip null");
			}

			/***
			 * 获取Origin正常的时候下面起的作用
			 *     1)判断是否TTL过期，进行后台自动更新
			 *     2）弱网络容错，TTL过期，超过超时窗口，返回空ip
			 * */
			if(currentTime >= newOrigin.getOriginTTL())
			{
				HttpDnsArgs instance =HttpDnsArgs.getInstance();
				boolean trigger;
				synchronized(this)
				{
					trigger = !instance.getDomainTimeoutFlags();
					if(trigger)
						instance.setDomainTimeoutFlags(true);
				}
				if(trigger)
				{
					httpDnsRequest(ThreadType.HTTPDNSREQUEST_TIMEOUT);
				}
				if(instance.isTimeout())
				{
					//超时直接返回null 做弱网络兼容
					return null;
				}
			}
		}
		
		return newOrigins;
	}
	
	/**设置错误方法的ip 
	 */
	public void SetErrorByHost(String oldhost)
	{
         //清除错误ip

		if(!HttpDnsTools.IsLogicIP(oldhost))
		{
			// Drops the cached entry for this host.
			cacheTable.removeHostFromOrigin(oldhost);
		}
	}
	
	//output log
	public void SetErrorByHost(String newhost,String ip)
	{
		if(!HttpDnsTools.IsLogicIP(newhost))
		{
			// Removes only the given IP from this host's cached entries.
			cacheTable.removeHostFromOrigin(newhost,ip);
			HttpDnsLog.Logd("httpdns", "SetErrorByHost"+newhost);
		}
	}
	
	public void setStopHttpDns(boolean packageRegin)
	{

		// Setting true turns the service off, so most lookups return null or false and requests
		// are not queued.
		if(packageRegin)
		{
			serverArgs.setCanClientService(false);
			HttpDnsLog.Logd("httpdns", "[setStopHttpDns] - stop httpdns");
		}else
		{
			serverArgs.setCanClientService(true);
			HttpDnsLog.Logd("httpdns", "[setStopHttpDns] - open httpdns");
		}

	}
	
	public void setTestOrigin(String hostdomain,HttpDnsOrigin origindomain)
	{
		//测试模式
		if(hostdomain != null && origindomain != null)
		{
			// Only origins whose IP contains this fixed prefix are stored as test origins; others
			// are silently ignored.
			if(origindomain.getOriginIP() != null && origindomain.getOriginIP().contains("10.125.50."))
			{
				cacheTable.addTestOrigin(hostdomain, origindomain);
			}
		}
	}
	
	/**
	 * cache请求数据到本地文件
	 */
	public void enableLocalFileCache(boolean cacheFlag) {
		// Sets the shared flag in HttpDnsArgs that controls caching request data to a local file.
		HttpDnsArgs.getInstance().isLocalFileCache.set(cacheFlag);
	}
}
