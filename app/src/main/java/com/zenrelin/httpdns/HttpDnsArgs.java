/*
 * Holds the process-wide HTTP DNS client settings and runtime state in one lazily created
 * instance: request limits, the learned server IP list, fixed fallback IPs, failure counting and
 * the application version tag. getUrl turns that state into a resolver endpoint by choosing fixed
 * IPs, learned IPs or the server domain. failCountInc, clearFailCount and canHttpDnsQuery decide
 * whether another query may go out. Mutable instance state is guarded by one read-write lock,
 * while the timeout window uses static atomics. setServerArgs or addHttpDnsServerHost must supply
 * IPs before getUrl can pick them instead of the domain.
 */
package com.zenrelin.httpdns;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONObject;

class HttpDnsArgs{

	private HttpDnsArgs(){
		// Both draws fall in 0 to 99. rand later offsets the server index in getUrl and is sent as
		// the rand query parameter; the static randomDataCollect is overwritten each time an
		// instance is built.
		randomDataCollect = new Random().nextInt(100);
		rand = new Random().nextInt(100);
		// The fixed list is filled only here, so getUrl reads it without taking the lock.
		httpDnsServerFixedIp.add("203.0.113.7");
		httpDnsServerFixedIp.add("203.0.113.8");
		// Starting the fail window at construction lets clearFailCount measure thirty minutes from
		// this point until the first failure or reset moves it.
		this.firstIncFailCountTime = HttpDnsTools.currentTimeMillis();
	}
	
	public static HttpDnsArgs getInstance() {
		// The holder class is initialized on first access, so the instance is created once,
		// lazily, and JVM class initialization makes it visible to all threads.
		return Singleton.instance;
	}

	public final String schema = "http://";
	public final String httpdns_LR = "\n";
	public final int maxn = 4;// 单个域名最大请求重试次数
	public final int max_timer = 2;
	public final int queueDeep = 4;
	public final int corePoolSize = 1;
	public final int maximumPoolSize = 3;
	/**
	 * Threshold used by canHttpDnsQuery: once failCount reaches 8, queries are refused until
	 * clearFailCount resets it.
	 */
	public final int maxnumTryTime = 8;
	public final int writeFileMinInterval = 300;// 最小写文件间隔
	public final int noForbiddenWriteTimes = 3;
	public final static int  retryServerIpTime = 4;// 4次解析失败就采用动态情况下的报文格式
	public final int maxNumUrlStoreFile = 25;// 最大存入文件域名个数
	public final int maxNumUrlDeal = 50;// 最大处理域名个数
	public final int maxNumUrlSendPerTime = 29;// 最多域名一个请求解析，超过分多个
	public final static long clearFailCountTime = 60 * 1000 * 30;// failCount每半小时清零
	/**
	 * canSendInseconds allows this many calls in each one-second window.
	 */
	public final int requestFrequencyLimit = 10; //每个时间范围限制的请求流量大小。
	private long lastTime = 0;
	private long requestTimesInSeconds = 0;
	public final String httpdnsVersion = "a-1.6.3"; //用于标识是哪个httpdns sdk版本？
	private String applicationVersion = ""; //用于带入域名，帮助研发。
	public final String clientVersion = "android"; //用于表示当前设备的能力信息。
 
	public final String version = "2.0";
	public final boolean connectServerByIp = false;
	private final static long randomDataCollectRate = -1;// 随机数据采集比例，-1 时不采集
	public static long randomDataCollect = 0;
	public static long clearEmptyTableTime = 1000 * 60 * 60;// 每个一小时轮询表，清空hash表为空的host
	/**
	 * Stays true until setServerArgs receives a non-empty list; while it is true,
	 * isNeedUpdateHttpDnsServer keeps reporting that servers must be refreshed.
	 */
	private static boolean firstTimeSend = true; //第一次发送，标识全部走gateway。within status
	public long firstIncFailCountTime = 0; //初次失败时间。
	private static boolean httpDnsDebug = false;
	private final ReadWriteLock lock = new ReentrantReadWriteLock();
	/**
	 * Two minutes in milliseconds, measured from setTimeoutBegin by isTimeout.
	 */
	public static long MAX_TIMEOUT_WAIT_SERVER_TIME = 2 * 60 * 1000;
	/**
	 * Static, so the timeout window is shared by every caller independently of the lock.
	 */
	private static final AtomicBoolean isTimeoutPeriod = new AtomicBoolean(false);
	private static final AtomicLong timeoutBegin = new AtomicLong();
	
	public final String dataCollectionHost = "datacollection.com";
	
	
	private boolean canClientServer = true; //能用于服务采集数据。
	
	public void setDataCollection()
    {
        if(canDataCollection())
        {
        	// Registers the collection host for resolution only when the sampling check passes.
        	HttpDnsCacheTable.getInstance().addHost(this.dataCollectionHost);
        }
	
    }

	// 随机数小于采集比例时采集
	public static boolean canDataCollection()
    {
        // With a rate of -1 and a constructor draw of 0 to 99, this is false unless
        // randomDataCollect is set below -1 from outside.
        if (randomDataCollect < randomDataCollectRate)
        {
            return true;
        }

        return  false;
    }

	public void setServerArgs(int rand, ArrayList<String> serverIp) {

		if (serverIp != null) {

			// A rand of -1 keeps the current value, and a null list leaves everything untouched.
			if (rand != -1)
				this.rand = rand;

			lock.writeLock().lock();
			this.httpDnsServer.clear();
			int size = serverIp.size();
			// An empty list still clears the servers but leaves firstTimeSend unchanged, so only a
			// non-empty list ends the first-send phase.
			if(size > 0) firstTimeSend = false;
			for (int i = 0; i < size; i++)
				httpDnsServer.add(serverIp.get(i));
			lock.writeLock().unlock();
		}
	}

	public void clearServerArgs() {

		lock.writeLock().lock();
		this.httpDnsServer.clear();
		lock.writeLock().unlock();
	}

	public String getUrl(boolean bConnectByFixedServerIp, int failTimes) {

        String str = schema;
        
		if (bConnectByFixedServerIp) {
			// Fixed IPs are read without the lock because that list never changes after
			// construction.
			if (!httpDnsServerFixedIp.isEmpty()) {
                // 随机取HttpDNSServerFixedIp中的一个IP。
                int serverIdx = (rand + failTimes) % httpDnsServerFixedIp.size();
				// The index (rand + failTimes) mod size rotates through the IPs as failures grow.
				// For example, rand 37 and failTimes 2 over two IPs gives 39 % 2 = 1, the second
				// IP.
				str += httpDnsServerFixedIp.get(serverIdx);
				HttpDnsLog.Logd(tag, "[getUrl] - Connect by fix ip : " + httpDnsServerFixedIp.get(serverIdx));
			}
		} else {
			lock.readLock().lock();
            //没有捕获到域名使用区域名的方式组url。httpsdns信任证书无效
			if (httpDnsServer.isEmpty()) {
				// With no learned IPs the request goes to the server domain name; failCountInc
				// clearing the list also leads here.
				str += serverDomain;
				HttpDnsLog.Logd(tag, "[getUrl] - Connect by HOST.");
			} else {
                // 随机返回一个IP。
                int serverIdx = (rand + failTimes) % httpDnsServer.size();
				str += httpDnsServer.get(serverIdx);
				HttpDnsLog.Logd(tag, "[getUrl] - Connect by NEW server IP. index = " + serverIdx);
			}
			lock.readLock().unlock();
		}
		
		str += ":";
        str += String.valueOf(serverPort);
		 
		return str + path; 
	}

	/**
	 * Builds the same URL as the domain branch of getUrl, ignoring any learned IPs and taking no
	 * lock.
	 */
	public String getDomainUrl() {
        String str = schema;
		str += serverDomain;
		str += ":";
		str += String.valueOf(serverPort);
		return str + path; 
	} 
	
	public String getHttpDnsServerDomain(){
		return serverDomain;
	}
	
	public static void setDebug(boolean debug) {
		httpDnsDebug = debug;
	}
	
	public static boolean enableDebug(){
		return httpDnsDebug;
	}
	
	private boolean testMode = false;
	
	public void setTestMode(boolean enableTest){
		testMode = enableTest;
	}

	public boolean enableTestMode(){
		return testMode;
	}
	
	public final String tag = "httpdns_HttpDnsArgs";
	public  AtomicBoolean isLocalFileCache = new AtomicBoolean(false);

	private int rand;
	private int failCount = 0;
	
	//http请求的超发请求时间。
	private int httpDnsTimeout = 12000;
	private int httpDnsConnTimeout = 12000;
	private ArrayList<String> httpDnsServer = new ArrayList<String>();
	private ArrayList<String> httpDnsServerFixedIp = new ArrayList<String>(); //存fix的ip值。
	private String serverDomain = "httpdns.resolver.example";
	private String path = "/multi_dns_resolve";
    private int serverPort = 80;
	private boolean  domainTimeoutFlags = false; //是否走域名标识。
	
	public void setHttpDnsTimeout(int httpDnsTimeout){
		this.httpDnsTimeout = httpDnsTimeout;
	}
	
	public int getHttpDnsRequestTimeout(){
		return this.httpDnsTimeout;
	}
	
	public int getHttpDnsConnectionTimeout(){
		return this.httpDnsConnTimeout;
	}
	
	public void addHttpDnsServerHost(String host){
		lock.writeLock().lock();
		if(!httpDnsServer.contains(host))
			httpDnsServer.add(host);
		lock.writeLock().unlock();
	}

	// 清空后httpDnsServer必然为空。
	public void failCountInc(int retry) {
		/*
		 * 这里每次连续超时4次就切换IP
		 * 
		 * */
		if(retry == 3 ){
			// On the fourth attempt (retry 3) the learned IPs are dropped, so getUrl falls back to
			// the domain and isNeedUpdateHttpDnsServer returns true.
			clearServerArgs(); //强制切换成用域名ip
		}
		
		lock.writeLock().lock();
		// The thirty-minute reset window starts at the first failure after a reset, not at each
		// failure.
		if(failCount == 0){
			firstIncFailCountTime = HttpDnsTools.currentTimeMillis();
		}
		
		failCount ++;
		
		lock.writeLock().unlock();
	}
	
	public void setFailCountZero(){
		lock.writeLock().lock();
		failCount = 0;
		firstIncFailCountTime = HttpDnsTools.currentTimeMillis();
		lock.writeLock().unlock();
	}
	
	public void setDomainTimeoutFlags(boolean flags){
		lock.writeLock().lock();
		if(domainTimeoutFlags != flags){
			domainTimeoutFlags = flags;
		}
		lock.writeLock().unlock();
	}
	
	public boolean getDomainTimeoutFlags(){
		lock.readLock().lock();
		boolean flags = domainTimeoutFlags;
		lock.readLock().unlock();
		return flags;
	}
	
	private long getLastTime(){
		lock.readLock().lock();
		long temp = lastTime;
		lock.readLock().unlock();
		return temp;
	}
	
	private void setLastTime(long lastTime){
		lock.writeLock().lock();
		this.lastTime = lastTime;
		lock.writeLock().unlock();
	}
	
	private long getRequestTimesInSeconds(){
		lock.readLock().lock();
		long temp = requestTimesInSeconds;
		lock.readLock().unlock();
		return temp;
	}
	
	private void setRequestTimesInSeconds(long requestTimesInSeconds){
		lock.writeLock().lock();
		this.requestTimesInSeconds = requestTimesInSeconds;
		lock.writeLock().unlock();
	}
	
	
	//判断在requestFrequencyLimit/sec内可否发送请求。
	private boolean canSendInseconds(){
		// Uses a fixed one-second window. A call more than 1000 ms after the window start opens a
		// new window with count 1; any other call adds one. With a limit of 10, calls 1 to 10 in a
		// window pass and the 11th fails. Rejected calls still count, so a burst keeps the window
		// full until it expires.
		if((getLastTime() + 1000) < System.currentTimeMillis()){
			setLastTime(System.currentTimeMillis());
			setRequestTimesInSeconds(1);
			HttpDnsLog.Logd("httpdns","超过1s归零");
		}else{
			HttpDnsLog.Logd("httpdns","没有超过1s设置为" + (getRequestTimesInSeconds() + 1));
			setRequestTimesInSeconds( getRequestTimesInSeconds() + 1);
		}
		
		if(getRequestTimesInSeconds() <= requestFrequencyLimit){
			HttpDnsLog.Logd("httpdns","已发送:" + (getRequestTimesInSeconds() - 1));
			return true;
		}else{
			HttpDnsLog.Logd("httpdns","每秒内不可以发送次数过多，已" + (getRequestTimesInSeconds() - 1));
			return false;
		}
	}
	
	/* 
	 * 判断请求异常次数不能大于风控的阈值。
	 * */
	public boolean canHttpDnsQuery(){
		// 保证 failCount 不超过一定时间就清零。
		clearFailCount();

		// clearFailCount runs first so that a count older than thirty minutes cannot block this
		// check.
		boolean failRes = true;
		lock.readLock().lock();
		failRes = failCount < maxnumTryTime;
        lock.readLock().unlock();
        // canSendInseconds is evaluated before failRes, so every check uses a slot in the
        // per-second window even when failCount already blocks the query.
        if (canSendInseconds() && failRes){
        	failRes = true;
        }else{
        	failRes = false;
        }
        HttpDnsLog.Logd("httpdns", "canHttpDnsQuery fail:" + failCount + " " + maxnumTryTime);
        return failRes;
	}
	
	public boolean isNeedUpdateHttpDnsServer(){ 

        // 如果httpDnsServer为空则更新域名。
        boolean isNeedUpdate = false;
        lock.readLock().lock();
        // Also true during the first-send phase, even if addHttpDnsServerHost has added hosts.
        if(httpDnsServer.size() == 0 || firstTimeSend) isNeedUpdate = true;
        lock.readLock().unlock();
        return isNeedUpdate;
    }

	public String getQueryArgs(){
		// Produces e.g. "v=2.0&rand=37", then appends "&test=1" in test mode and the network
		// details when present.
		String args = "v=" + version + "&rand=" + String.valueOf(rand);
		if(testMode){
			args += "&test=1";
		}
		
        String networkInfo = NetworkManager.getInstance().getNetworkInformation();
        if(networkInfo != null){
            networkInfo = "&" + networkInfo;
            args += networkInfo;
        }
		
		HttpDnsLog.Logd("httpdns",args);
		return args;
	}
    

	// 请求安全的参数。
	public String getQueryArgsSecurity(String domain, String mc) {
		// Stays null, and is returned as null, for a null or empty domain.
		String args = null;
		if (domain != null && !domain.equals("")) {
			if (HttpDnsBlockBox.getInstance() == null) {
				HttpDnsLog.Loge("httpdns","请先初始化httpdns");
				return args;
			}
			
			if(mc != null && !mc.equals("")){
				// With mc present, the version is 2.0 and mc is sent. aver becomes "android-" plus
				// the application tag, e.g. "android-demo-1.2".
				args = "v=" + version + "&rand=" + String.valueOf(rand) +  "&mc=" + mc + "&hver=" + httpdnsVersion + "&aver=" + clientVersion + "-"+applicationVersion;
			
			}else{
				HttpDnsLog.Loge("httpdns","mc为空   \n" + "domain:" + domain);
				// Without mc, the arguments fall back to version 1.0 and leave out mc entirely.
				args = "v=" + "1.0" + "&rand=" + String.valueOf(rand) + "&hver=" + httpdnsVersion + "&aver=" + clientVersion + "-"+applicationVersion;
			} 
			
			if(testMode){
				args += "&test=1";
			}
			
			String networkInfo = NetworkManager.getInstance().getNetworkInformation();
			if(networkInfo != null){
				networkInfo = "&" + networkInfo;
				args += networkInfo;
			}

			HttpDnsLog.Logd("httpdns", "security http args:" + args);
		}
		return args;
	}

	public JSONObject getServerCacheLocal()
	{
		// Keys are added only for a non-empty IP array, so the method returns null when no learned
		// IPs exist. Otherwise the result holds host, port and an ips array of objects, each with
		// one ip key.
		JSONObject dnsInfo=new JSONObject();
		JSONArray ipArray=new JSONArray();
		lock.readLock().lock();
		try
		{
			for(int i=0;i<httpDnsServer.size();i++)
			{
				String ip=httpDnsServer.get(i);
				JSONObject json=new JSONObject();
				json.put("ip", ip);
				ipArray.put(json);
			}
			if(ipArray.length()>0)
			{
				dnsInfo.put("host", serverDomain);
				dnsInfo.put("port", serverPort);
				dnsInfo.put("ips",ipArray);
			}
		}
		catch (Exception e)
		{
			// A JSON failure is logged, and whatever was already added is kept.
			HttpDnsLog.Loge("httpdns", "create server Json failed: " + e.getMessage());
		}
		finally{
			lock.readLock().unlock();
		}

		if(dnsInfo.length()>0) return dnsInfo;

		else return null;

	}

	public boolean canClientService(){
		boolean temp = false;
		lock.readLock().lock();
		temp = canClientServer;
		lock.readLock().unlock();
		return temp;
	}

	public void setCanClientService(boolean flag){
		lock.writeLock().lock();
		canClientServer = flag;
		lock.writeLock().unlock();
	}

	public void setTimeoutBegin() {
		isTimeoutPeriod.set(true);
		timeoutBegin.set(System.currentTimeMillis());
	}

	public void setTimeoutEnd() {
		isTimeoutPeriod.set(false);
	}

	public boolean isTimeout() {
		// True only while a timeout period is open and more than two minutes have passed since
		// setTimeoutBegin; setTimeoutEnd closes the period.
		return isTimeoutPeriod.get() &&
				(System.currentTimeMillis() - timeoutBegin.get() > MAX_TIMEOUT_WAIT_SERVER_TIME);
	}

	public void setApplicationName(Context pContext) {
		if (null != pContext) {
			String appName = "";
			String appVersion = "";
			try {
				PackageManager pkgManager = pContext.getPackageManager();
				if (null != pkgManager) {
					pkgManager.getApplicationInfo(
							pContext.getPackageName(),
							0);
					PackageInfo packageInfo = pkgManager.getPackageInfo(
							pContext.getPackageName(),
							0);
					if (null != packageInfo) {
						appVersion = packageInfo.versionName;
						appVersion = null == appVersion ? "" : appVersion;
						appName = pContext.getPackageName();
						if (null != appName) {
							// Keeps the last dot-separated segment of the package name, so package
							// a.b.demo with version 1.2 yields "demo-1.2".
							String packageNameSplit[] = appName.split("\\.");
							if (null != packageNameSplit && packageNameSplit.length > 0) {
								appName = packageNameSplit[packageNameSplit.length - 1];
							}
						} else {
							appName = "";
						}

					}
				}
			} catch (Exception e) {

			}
			// Only a call that finds the tag empty sets it. If the lookup throws, both parts stay
			// empty and the tag becomes "-", which blocks later calls here;
			// setApplicationNameVersion can still replace it.
			if (applicationVersion.equals("")) {
				lock.writeLock().lock();
				applicationVersion = appName + "-" + appVersion;
				lock.writeLock().unlock();
			}
		}
	}

	public void setApplicationNameVersion(final String appIdentifier) {
		// Replaces any existing tag unconditionally when given a non-empty value.
		if (null != appIdentifier && !appIdentifier.equals("")) {
			lock.writeLock().lock();
			applicationVersion = appIdentifier;
			lock.writeLock().unlock();
		}
	}
	public String getApplicationVersion() {
		String appName = "";
		lock.readLock().lock();
		appName = applicationVersion;
		lock.readLock().unlock();
		return appName;
	}

	//失败计数超过半小时则清零。
	public boolean clearFailCount(){
		boolean temp = false;
		// Thirty minutes is 1,800,000 ms. A nonzero count is reset once that long has passed since
		// firstIncFailCountTime, and setFailCountZero also restarts the window.
		if(failCount > 0 && (this.firstIncFailCountTime + clearFailCountTime) < HttpDnsTools.currentTimeMillis()){
			HttpDnsLog.Loge("httpdns", "[clearFailCount] - true.");
			setFailCountZero();
			temp = true;
		}
		return temp;
	}
	
	public int getRand() {
		return rand;
	}

	// 单例
	private static class Singleton {
		static HttpDnsArgs instance = new HttpDnsArgs();
	}
}
