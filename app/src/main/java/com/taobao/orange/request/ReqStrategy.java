/*
 * Keeps, for each environment, a domain and a fallback IP list for update requests and for ack
 * requests, and picks which host a request should try next. The static block fills two shared maps
 * with built-in values chosen by the server type. It then overwrites the current environment's IPs
 * with a cached copy from local files, if that copy is less than a day old. Each ReqStrategy
 * instance copies one entry's domain and IPs, and hands out the domain first and then the IPs one
 * by one. updateReqIps replaces a shared entry's IPs and writes the entry back to the same file
 * the static block reads, at most once per half hour per entry.
 */
package com.taobao.orange.request;

import com.taobao.orange.GlobalOrange;
import com.taobao.orange.OConstant;
import com.taobao.orange.util.FileUtil;
import com.taobao.orange.util.OLog;
import com.taobao.orange.util.OrangeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ReqStrategy {
	private static final String TAG = "ReqStrategy";
	/** 请求更新host */
	public static Map<Integer, EnvHost> update_req_hosts; //环境 -> host映射
	/**
	 * Same layout as update_req_hosts, used when a strategy is built for an ack request; both maps
	 * are shared by every instance and changed in place by updateReqIps.
	 */
	public static Map<Integer, EnvHost> ack_req_hosts;
	static{
		update_req_hosts = new ConcurrentHashMap<Integer, EnvHost>();
		ack_req_hosts = new ConcurrentHashMap<Integer, EnvHost>();
		OLog.d(TAG, "static init~");
		// Only the two known server types get built-in hosts; any other type leaves both maps
		// empty, so getEnvHost later returns null.
		if(GlobalOrange.mServerType==OConstant.SERVER.TAOBAO) {
			update_req_hosts.put(OConstant.ENV.ONLINE.getEnvMode(), new EnvHost("orange-dc.svc-a.example"
					, new String[]{"203.0.113.1", "203.0.113.2"}));
			update_req_hosts.put(OConstant.ENV.PREPARE.getEnvMode(), new EnvHost("orange-dc-pre.svc-a.example"
					, new String[]{"203.0.113.3", "203.0.113.4"}));
			update_req_hosts.put(OConstant.ENV.TEST.getEnvMode(), new EnvHost("orange-dc-daily.svc-a-internal.example"
					, new String[]{"10.195.33.80"}));
			ack_req_hosts.put(OConstant.ENV.ONLINE.getEnvMode(), new EnvHost("orange-ack.svc-a.example"
					, new String[]{"203.0.113.1", "203.0.113.2"}));
			ack_req_hosts.put(OConstant.ENV.PREPARE.getEnvMode(), new EnvHost("orange-ack-pre.svc-a.example"
					, new String[]{"203.0.113.3", "203.0.113.4"}));
			ack_req_hosts.put(OConstant.ENV.TEST.getEnvMode(), new EnvHost("orange-ack-daily.svc-a-internal.example"
					, new String[]{"10.195.33.80"}));
		}else if(GlobalOrange.mServerType==OConstant.SERVER.YOUKU) {
			update_req_hosts.put(OConstant.ENV.ONLINE.getEnvMode(), new EnvHost("orange-dc.svc-b.example"
					, new String[]{"203.0.113.5", "203.0.113.6"}));
			update_req_hosts.put(OConstant.ENV.PREPARE.getEnvMode(), new EnvHost("orange-dc-pre.svc-b.example"
					, new String[]{"203.0.113.7"}));
			update_req_hosts.put(OConstant.ENV.TEST.getEnvMode(), new EnvHost("orange-dc-daily.svc-b-test.example"
					, new String[]{"10.195.33.80"}));
			ack_req_hosts.put(OConstant.ENV.ONLINE.getEnvMode(), new EnvHost("orange-ack.svc-b.example"
					, new String[]{"203.0.113.5", "203.0.113.6"}));
			ack_req_hosts.put(OConstant.ENV.PREPARE.getEnvMode(), new EnvHost("orange-ack-pre.svc-b.example"
					, new String[]{"203.0.113.7"}));
			ack_req_hosts.put(OConstant.ENV.TEST.getEnvMode(), new EnvHost("orange-ack-daily.svc-b-test.example"
					, new String[]{"10.195.33.80"}));
		}else {
			OLog.e(TAG, "init hosts fail as error server type");
		}
		//从本地文件读
		getReqIpsFromFiles(update_req_hosts);
		getReqIpsFromFiles(ack_req_hosts);
	}

	/**
	 * Only the entry for the current environment is looked at; its cached object is read from the
	 * orange_ips folder under its domain name, the same name updateReqIps writes.
	 */
	private static void getReqIpsFromFiles(Map<Integer, EnvHost> reqHosts) {
		for(Map.Entry<Integer, EnvHost> entry : reqHosts.entrySet()){
			if(entry.getKey()==GlobalOrange.mEnv.getEnvMode()){
				final EnvHost curEnvHost = entry.getValue();
				EnvHost cacheEnvHost = null;
				//从orange本地文件获取
				{
					Object obj = FileUtil.restoreObject("/orange_ips", curEnvHost.domain);
					if(obj != null){
						try{
							// A failed cast, such as a file holding some other class, is logged
							// and treated as no cache.
							cacheEnvHost = (EnvHost) obj;
							OLog.i(TAG, "getReqIpsFromFiles", "cacheEnvHost", cacheEnvHost);
						}catch(Throwable e){
							OLog.e(TAG, "getReqIpsFromFiles", e);
						}
					}
				}
				if(cacheEnvHost != null){
					long curTime = System.currentTimeMillis();
					// A cached copy is dropped after one day: 1000*60*60*24 = 86,400,000 ms, so a
					// copy saved 25 hours ago has its file cleared and the built-in IPs stay.
					if(curTime - cacheEnvHost.updateTimes > IPS_EXPIRED_TIMES){
						OLog.w(TAG, "getReqIpsFromFiles expired", "host", curEnvHost.domain
								, "curTime", OrangeUtils.getFormatTime(curTime)
								, "ipsUpdTime", OrangeUtils.getFormatTime(cacheEnvHost.updateTimes));
						FileUtil.clearCacheFile("/orange_ips/" + curEnvHost.domain);
					}else {
						OLog.d(TAG, "getReqIpsFromFiles not expired");
						// The IPs are copied into the existing list instead of replacing the
						// entry, and updateTimes is carried over so the half-hour write limit
						// counts from the cached save.
						curEnvHost.ips.clear();
						curEnvHost.ips.addAll(cacheEnvHost.ips);
						curEnvHost.updateTimes = cacheEnvHost.updateTimes;
					}
				}else{
					OLog.d(TAG, "getReqIpsFromFiles", "not exist cacheEnvHost");
				}
			}
		}
	}

	/**
	 * 1000*60*30 = 1,800,000 ms, the minimum gap between two file writes of the same entry.
	 */
	private static final long IPS_WRITED_TIMES = 1000*60*30; //ips写入缓存的间隔时间
	private static final long IPS_EXPIRED_TIMES = 1000*60*60*24; //ips过期重置时间
	public static volatile long reqTimestampOffset = 0; //请求时间戳和对端服务器的误差

	/**
	 * False until the domain has been handed out once; after that, getCurReqHost serves IPs.
	 */
	private boolean failOnDomain = false; //是否失败过域名
	/**
	 * The instance's own copy of the IPs, used up from the front by getCurReqHost, so later
	 * updates to the shared entry do not reach a strategy that already exists.
	 */
	private List<String> curIps = new ArrayList<String>();
	private String curDomain;

	public ReqStrategy(boolean isAckReq){
		EnvHost envHost = getEnvHost(isAckReq);
		this.curDomain = envHost.domain;
		this.curIps.clear();
		this.curIps.addAll(envHost.ips);
	}

	/**
	 * Returns the next host to try: the domain on the first call, then each IP in order, then
	 * null. With two IPs, four calls give the domain, the first IP, the second IP, then null.
	 */
	public String getCurReqHost(){
		if(failOnDomain){
			if(curIps != null && !curIps.isEmpty()){
				//取出首个ip
				return curIps.remove(0);
			}
		}else{
			failOnDomain = true;
			return curDomain;
		}
		return null;
	}

	public String getCurDomain(){
		return curDomain;
	}

	/**
	 * Replaces the shared entry's IPs only when the new list is non-empty and differs from the old
	 * one; an equal or empty list changes nothing and writes no file.
	 */
	public void updateReqIps(boolean isAckReq, final String[] ips){
		EnvHost envHost = getEnvHost(isAckReq);
		boolean isChanged = false;
		List<String> updReqIps = OrangeUtils.getArrayListFromArray(ips);
		if(updReqIps != null && !updReqIps.isEmpty() && !updReqIps.equals(envHost.ips)){
			OLog.v(TAG, "updateReqIps", "old ips", envHost.ips, "host", envHost.domain);
			envHost.ips.clear();
			envHost.ips.addAll(updReqIps);
			isChanged = true;
			OLog.v(TAG, "updateReqIps", "new ips", envHost.ips, "host", envHost.domain);
		}
		//保存有效的ip地址
		if(isChanged){
			final long curTime = System.currentTimeMillis();
			// For entries not loaded from a cache, updateTimes starts at 0, so their first change
			// is saved; any later change within 1,800,000 ms of the last save updates memory only.
			if(curTime - envHost.updateTimes > IPS_WRITED_TIMES){
				envHost.updateTimes = System.currentTimeMillis();
				//保存到orange本地文件
				{
					//filename匹配getReqIpsFromFiles方法读取名称
					OLog.i(TAG, "updateReqIps", "persistentObject filename", envHost.domain, "envHost", envHost);
					FileUtil.persistentObject(envHost, "/orange_ips", envHost.domain);
				}
			}
		}
	}

	/**
	 * The lookup uses the environment at call time, so the result follows GlobalOrange.mEnv, and
	 * it is null when that environment has no entry.
	 */
	private EnvHost getEnvHost(boolean isAckReq){
		int env = GlobalOrange.mEnv.getEnvMode();
		EnvHost envHost;
		if(isAckReq){
			envHost = ack_req_hosts.get(env);
		}else{
			envHost = update_req_hosts.get(env);
		}
		return envHost;
	}

	/**
	 * Serializable so that updateReqIps can save it and the static block can restore it as one
	 * object; domain also serves as the file name.
	 */
	public static class EnvHost implements Serializable {
		public EnvHost(String domain, String[] ips) {
			this.domain = domain;
			this.ips = OrangeUtils.getArrayListFromArray(ips);
		}
		public String domain;
		public List<String> ips;
		public long updateTimes; //用于ips复写过期缓存时间

		@Override
		public String toString() {
			final StringBuilder sb = new StringBuilder("EnvHost{");
			sb.append("domain='").append(domain).append('\'');
			sb.append(", ips=").append(ips);
			sb.append(", updateTimes=").append(updateTimes);
			sb.append('}');
			return sb.toString();
		}
	}
}
