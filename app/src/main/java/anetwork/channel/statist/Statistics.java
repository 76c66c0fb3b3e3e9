/*
 * Collects timing, size and trace data for one network request and reports it through AppMonitor,
 * NetworkStat and TrafficStatsManager. The networking code is expected to call the lifecycle hooks
 * in order: onStarted, then onDnsed, onConnected and onPosted, then onResponseCode,
 * onDataFirstReceived, onDataFinished and finally onFinish. Each hook stamps a wall-clock time
 * that later hooks subtract to fill the shared StatisticData. onFinish derives the total spans and
 * commits either a success measure set or a failure dimension set, after registering the
 * AppMonitor schemas once, guarded by static locks and flags. Trace hooks copy headers and bodies
 * into a TraceRecord only when tracing was on at construction, while the timeout and exception
 * hooks post error reports from AsyncTask background threads.
 */
package anetwork.channel.statist;

import android.os.AsyncTask;

import anet.channel.strategy.StrategyUtils;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.ParcelableRequest;
import anetwork.channel.degrade.util.DegradeHelper;
import anetwork.channel.entity.ConnTypeEnum;
import anetwork.channel.entity.RequestConfig;
import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.policy.SpdyErrorCache;
import anetwork.channel.stat.NetworkStat;
import anetwork.channel.trace.TraceConfig;
import anetwork.channel.trace.TraceRecord;
import anetwork.channel.trace.TraceUtils;
import anetwork.channel.traffic.TrafficStatsManager;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;

import org.android.spdy.SuperviseData;
import org.apache.http.Header;

/**
 * 
 * 统计信息
 * 
 */
public class Statistics {
	
	private static final String TAG = "ANet.Statistics";
	
	/**
	 * Zero means onStarted has not run yet; onDataFinished and onFinish test this and start the
	 * clock lazily.
	 */
	protected long mStartTime = 0;
	/**
	 * onStarted seeds this and the other phase stamps with mStartTime, so a phase whose hook never
	 * fires gives a zero-length interval instead of a span measured from the epoch.
	 */
	protected long mDnsedTime;
	protected long mConnectTime;
	/**
	 * Set only by onStaticsDataReceived, from the SPDY layer's send-start stamp.
	 */
	protected long mSendBeginTime;
	protected long mSendEndTime;
	protected long mResponseCodeTime;
	protected long mFirstDataTime;
	protected long mFinishTime;
	protected boolean isTcpConnected = false;
	/**
	 * Volatile so that other threads see the response arrival set by onResponseCode without taking
	 * a lock.
	 */
	public volatile boolean isRequestResponsed = false;
	/**
	 * Start time carried by the ParcelableRequest, so oneWayTime_ANet can include time spent
	 * before this object's onStarted.
	 */
	protected long aNetStartTime;
	private RequestConfig mConfig;
	/**
	 * Stays null unless tracing was open when this object was built; every trace hook checks it
	 * through TraceUtils.isNeedTrace first.
	 */
	private TraceRecord traceRecord;
	/**
	 * Per-request accumulator that the hooks write into; onFinish passes it to NetworkStat and
	 * commitReqStatData reads it for the AppMonitor commits.
	 */
	private StatisticData statData = null;
	private String seqNo;
	
	/** whether networkstats appmonitor transactions were successfully registered */
	private static volatile boolean isNetworkStatsRegistered = false;
	/** whether networkError appmonitor transactions were successfully registered */
	private static volatile boolean isNetworkExceptionRegistered = false;
	/**  Lock for register networkStats */
	private static Lock registerNetworkStatsLock = new ReentrantLock();
	/**  Lock for register networkException */
	private static Lock registerNetworkExceptionLock = new ReentrantLock();
	
	/**
	 * 构造函数
	 * 
	 * @param config
	 */
	public Statistics(RequestConfig config) {
		this.mConfig = config;
		statData = new StatisticData(config);
		// The tracing decision is made once, here, so turning tracing on later has no effect on a
		// request that is already running.
		if(TraceConfig.getInstance().isTraceOpen()){
			traceRecord = new TraceRecord();
		}
	}

	/**
	 * 设置sequenceNo，用于追踪之用
	 * 
	 * @param seqNo
	 */
	public void setSeqNo(String seqNo) {
		this.seqNo = seqNo;
	}

	/**
	 * 开始数据发送
	 */
	public void onStarted() {
		// Calling this again resets every phase stamp, discarding any intervals already taken.
		this.mStartTime = System.currentTimeMillis();
		this.mDnsedTime = mStartTime;
		this.mConnectTime = mStartTime;
		this.mResponseCodeTime = mStartTime;
		this.mFirstDataTime = mStartTime;
		this.mFinishTime = mStartTime;
		// Without a ParcelableRequest the ANet start equals mStartTime, which makes
		// oneWayTime_ANet equal to oneWayTime_AEngine.
		this.aNetStartTime = mConfig.getRequest() == null ? mStartTime : mConfig.getRequest().reqStartTime;
	}

	/**
	 * 请求域名转换完成
	 */
	public void onDnsed() {
		this.mDnsedTime = System.currentTimeMillis();
	}

	/**
	 * 连接建立
	 */
	public void onConnected() {
		this.mConnectTime = System.currentTimeMillis();
		// onSessionConnected also sets this flag, and onDisConnectioned clears it.
		isTcpConnected = true;

	}

	/**
	 * 数据发送完成
	 */
	public void onPosted() {
		this.mSendEndTime = System.currentTimeMillis();
		// Measured from the connect stamp; for example, connected at 1000 and posted at 1040 gives
		// 40 ms. onStaticsDataReceived may overwrite the value later.
		this.statData.postBodyTime = this.mSendEndTime - this.mConnectTime;
	}

	/**
	 * 是否需要追踪
	 * 
	 */
	public boolean isNeedTrace() {
		// False whenever traceRecord is null, that is, whenever tracing was off at construction.
		return TraceUtils.isNeedTrace(traceRecord);
	}
	
	/**
	 * 
	 * 
	 * @param conn
	 * @param config
	 */
	public void onTraceRequest(HttpURLConnection conn, RequestConfig config) {
		// HttpURLConnection variant: the headers come from the live connection's request
		// properties.
		if(TraceUtils.isNeedTrace(traceRecord)){
			if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
				TBSdkLog.d("TRACE", seqNo, "HTTP onTraceRequest ---url=" + conn.getURL());
			}
			try {
				String originHost = config.getHost();
				// A host outside the trace filter is flagged on the record and nothing else is
				// captured for it.
				if (!TraceConfig.getInstance().isMatchTraceHost(originHost)) {
					traceRecord.isMatchHost = false;
					return;
				} 
				traceRecord.url = conn.getURL().toString();
				
				// Each header list is copied into a new map, so the record does not share lists
				// with the connection; a null value list is kept as a null entry.
				Map<String,List<String>> headers = new HashMap<String,List<String>>();
				Map<String,List<String>> reqMap = conn.getRequestProperties();
				for (Map.Entry<String, List<String>> entry : reqMap.entrySet()) {
					List<String> temp = null;
					if(entry.getValue() != null){
						temp = new ArrayList<String>(entry.getValue());
					}
					headers.put(entry.getKey(), temp);
				}
				// The synthetic entries go into the same map as the real headers, so a real header
				// with one of these names is overwritten.
				headers.put("protocol", valueToArrayList(config.getConnType().toString()));
				headers.put("isSSL", valueToArrayList(String.valueOf(config.isSsl())));
				headers.put("ip", valueToArrayList(config.getHostIp()));
				headers.put("port", valueToArrayList(config.getPort()));
				headers.put("proxy", valueToArrayList(NetworkStatusHelper.getProxyType()));
				traceRecord.requestHeaders = headers;
			} catch (Throwable e) {
				TBSdkLog.e(TAG, seqNo, "[onTraceRequest] ---" + e.toString());
			}
		}

	}
	
	private ArrayList<String> valueToArrayList(String value){
		ArrayList<String> list = new ArrayList<String>();
		// Null is turned into an empty string, so every synthetic entry is a list holding exactly
		// one element.
		list.add(value == null ? "" : value);
		return list;
	}
	
	/**
	 * 
	 * 
	 * @param config
	 */
	public void onTraceRequest(RequestConfig config) {
		// Passing null for ip and port makes the three-argument form fall back to the config's
		// host IP and port.
		onTraceRequest(config, null, null);
	}
	
	/**
	 * 
	 * 
	 * @param config
	 * @param ip
	 * @param port
	 */
	public void onTraceRequest(RequestConfig config, String ip, String port) {
		// Unlike the connection variant, a null config skips tracing instead of throwing inside
		// the try.
		if (TraceUtils.isNeedTrace(traceRecord) && config != null) {
			TBSdkLog.d("TRACE", seqNo, "[onTraceRequest]---url=" + config.getOrigUrl());
			try {
				String originHost = config.getHost();
				if (!TraceConfig.getInstance().isMatchTraceHost(originHost)) {
					traceRecord.isMatchHost = false;
					return;
				} 
				traceRecord.url = config.getOrigUrl().toString();
				
				Map<String,List<String>> headers = new HashMap<String,List<String>>();
				List<Header> reqHeads = config.getHeaders();
				if(reqHeads != null){
					// Each header name maps to a one-element list, so when a name repeats, only
					// its last value survives.
					for (Header header : reqHeads) {
						List<String> list = new ArrayList<String>();
						list.add(header.getValue());
						headers.put(header.getName(), list);
					}
				}
				headers.put("protocol",valueToArrayList(config.getConnType().toString()));
				headers.put("isSSL",valueToArrayList(String.valueOf(config.isSsl())));
				// An explicit ip or port takes priority over the config's values.
				headers.put("ip",valueToArrayList(ip != null ? ip : config.getHostIp()));
				headers.put("port",valueToArrayList(port != null ? port : config.getPort()));
				headers.put("proxy",valueToArrayList(NetworkStatusHelper.getProxyType()));
				
				traceRecord.requestHeaders = headers;
				
				byte[] b = config.getRequestBody();
				if(b != null && b.length > 0){
					// The body is copied, so later changes to the config's array do not alter the
					// trace; a null or empty body leaves any earlier requestBody in place.
					byte[] requestBody = new byte[b.length];
					System.arraycopy(b, 0, requestBody, 0, b.length);
					traceRecord.requestBody = requestBody;
				}
			} catch (Throwable e) {
				TBSdkLog.e(TAG, seqNo, "[onTraceRequest] ---" + e.toString());
			}
		}

	}


	/**
	 * 
	 * 
	 * @param body
	 */
	public void onTraceRequestBody(byte[] body) {
		if(TraceUtils.isNeedTrace(traceRecord)){
			// Stored by reference, unlike the copy made in onTraceRequest, so later writes to the
			// caller's array show up in the trace.
			traceRecord.requestBody = body;
		}
	}

	/**
	 * 
	 * 
	 * @param code
	 * @param map
	 */
	public void onTraceResponse(int code, Map<String, List<String>> map) {
		if (TraceUtils.isNeedTrace(traceRecord)) {
			try {
				// The status code is stored even when the header map is null or empty; in that
				// case responseHeaders is left unchanged.
				traceRecord.statusCode = code;
				if(map != null && !map.isEmpty()){
					Map<String,List<String>> headers = new HashMap<String,List<String>>();
					for (Map.Entry<String, List<String>> entry : map.entrySet()) {
						List<String> temp = null;
						if(entry.getValue() != null){
							temp = new ArrayList<String>();
							for(String s : entry.getValue()) {
								temp.add(s);
							}
						}
						headers.put(entry.getKey(), temp);
					}
					traceRecord.responseHeaders = headers;
				}
			} catch (Throwable e) {
				TBSdkLog.e(TAG, seqNo, "[onTraceResponse] ---" + e.toString());
			}
		}

	}

	/**
	 * 
	 * 
	 * @param responseBody
	 */
	public void onTraceResponseBody(byte[] responseBody) {
		if (TraceUtils.isNeedTrace(traceRecord) && responseBody != null) {
			try {
				// A zero-length body is ignored, so an earlier responseBody is kept.
				if (responseBody.length > 0) {
					byte[] temp_responseBpdy = new byte[responseBody.length];
					System.arraycopy(responseBody, 0, temp_responseBpdy, 0, responseBody.length);
					traceRecord.responseBody = temp_responseBpdy;
				}
			} catch (Throwable e) {
				TBSdkLog.e(TAG, seqNo, "[onTraceResponseBody]trace clone ResponseBody error.---" + e.toString());
			}
		}
	}

	public void onTrace() {
		// Hands the collected record to TraceUtils; concludeTraceResponse calls this after it has
		// stored the response body.
		if (TraceUtils.isNeedTrace(traceRecord)) {
			TraceUtils.trace(traceRecord);
		}
	}

	public ByteArrayOutputStream createResponseTraceStream() {
		ByteArrayOutputStream os = null;
		// A null return when tracing is off turns traceResponseData and concludeTraceResponse into
		// no-ops, so callers can pass the result on unchecked.
		if(TraceUtils.isNeedTrace(traceRecord)){
			os = new ByteArrayOutputStream();
		}
		return os;
	}
	
	public void concludeTraceResponse(ByteArrayOutputStream traceStream) {
		if (traceStream != null) {
			try {
				traceStream.flush();
				// Copies the whole buffer into the record, then the finally block closes the
				// stream; onTrace runs afterwards even if the flush failed.
				onTraceResponseBody(traceStream.toByteArray());

			} catch (Exception e) {
				TBSdkLog.e(TAG, seqNo, "[concludeTraceResponse] flush traceStream error ---" + e.toString());
			} finally {
				try {
					traceStream.close();
				} catch (Exception e) {
					TBSdkLog.e(TAG, seqNo, "[concludeTraceResponse] close traceStream error ---" + e.toString());
				}
			}
			onTrace();
		}
	}

	/**
	 * 
	 * 
	 * @param traceStream
	 * @param bytes
	 * @param len
	 */
	public void traceResponseData(ByteArrayOutputStream traceStream, byte[] bytes, int len) {
		if (traceStream != null) {
			try {
				// Writes the first len bytes of the chunk; a len larger than the array throws, and
				// that error is only logged.
				traceStream.write(bytes, 0, len);
			} catch (Exception e) {
				TBSdkLog.w(TAG, seqNo, "[traceResponseData]trace response data error ---" + e.toString());
			}
		}
	}

	/**
	 * 返回了获得数据
	 */
	public void onResponseCode(int responeCode, Map<String, List<String>> headers) {
		// Marks the response as arrived before any header parsing, so a header parsing error
		// cannot leave the flag unset.
		isRequestResponsed = true;
		mResponseCodeTime = System.currentTimeMillis();
		if (headers != null) {
			// The map lookup is exact-match, so only a header key spelled exactly "s-rt" is read;
			// only its first value is used.
			List<String> s_rt = headers.get("s-rt");
			if (s_rt != null && !s_rt.isEmpty()) {
				String serverRT = s_rt.get(0);
				
				if(!StringUtils.isBlank(serverRT)){
					try {
						// A non-numeric value is logged and leaves serverRT at its previous value.
						statData.serverRT = Long.parseLong(serverRT);
					} catch (NumberFormatException e) {
						TBSdkLog.e(TAG, seqNo, "[onResponseCode]get serverRT error.", e);
					}
				}
				
			}
		}
		
		// Network round trip without server time: connected at 1000, code at 1300 and s-rt 120
		// gives 1300 - 1000 - 120 = 180. If onConnected never ran, mConnectTime still equals
		// mStartTime.
		statData.rtt = mResponseCodeTime - mConnectTime - statData.serverRT;
		statData.netTime = statData.rtt;
	}

	/**
	 * 第一次请求数据返回
	 */
	public void onDataFirstReceived() {
		this.mFirstDataTime = System.currentTimeMillis();
		// Measured from mStartTime; onStaticsDataReceived may replace it with a value based on the
		// native request start.
		statData.firstDataTime = mFirstDataTime - mStartTime;
	}

	/**
	 * 数据返回完成
	 */
	public void onDataFinished(long readedLength) {
		// A lazy start here makes every interval measured from mStartTime close to zero.
		if (mStartTime == 0) {
			onStarted();
		}
		
		mFinishTime = System.currentTimeMillis();
		
		//post size
		if (ConnTypeEnum.HTTP == mConfig.getConnType()) {
			// Only plain HTTP takes the post size from the config; for other connection types
			// sendSize comes from onStaticsDataReceived.
			statData.sendSize = mConfig.getPostSize();
		}

		statData.totalSize = readedLength;
		// Receive time runs from first data to finish; it is zero if onDataFirstReceived never ran
		// after onStarted.
		statData.recDataTime = mFinishTime - mFirstDataTime;

		statData.receiveDataTime = statData.recDataTime;
		// Bytes per millisecond: 50000 bytes over 200 ms gives 250. A zero or negative receive
		// time falls back to the raw totalSize.
		statData.dataSpeed = statData.recDataTime > 0 ? (statData.totalSize / statData.recDataTime) : statData.totalSize;
		
		// Traffic statistics
		onTrafficStatsReport();
	}

	public void onDisConnectioned() {
		isTcpConnected = false;
	}

	/**
	 * connection finished
	 */
	public void onFinish(DefaultFinishEvent event, boolean isStatistics) {
		if (mStartTime == 0) {
			onStarted();
		}
		mFinishTime = System.currentTimeMillis();
		if (event != null) {
			statData.resultCode = event.getHttpCode();
			// Any positive HTTP code counts as success, and zero or a negative code as failure; a
			// null event keeps the earlier result.
			if (statData.resultCode > 0) {
				statData.isRequestSuccess = true;
			} else {
				statData.isRequestSuccess = false;
			}
		}

		// The commit runs first, so the statData handed to NetworkStat below already carries the
		// derived times and API key.
		commitReqStatData(isStatistics);

		// ACCS hosts are left out of the per-URL success statistics, which are keyed by the full
		// original URL string.
		if(!StrategyUtils.isACCSHost(mConfig.getHost())){
			// 计算各网络模块成功率
			NetworkStat.getNetworkStat().put(mConfig.getOrigUrl().toString(), getStatisticData());
		}
	}
	
	/**
	 * register networkStats appmonitor transactions
	 */
	private void registerNetworkStatsAppMonitor(){
		
		// Holds the lock across the flag check, so concurrent first commits perform the
		// registration only once.
		registerNetworkStatsLock.lock();
		try {
			if (!isNetworkStatsRegistered) {
				TBSdkLog.i(TAG, seqNo, "[registerNetworkStatsAppMonitor]register NetworkStats AppMonitor executed.");
				DimensionSet dimensions = DimensionSet.create();
				// http_host
				dimensions.addDimension("host");
				// ip address
				dimensions.addDimension("ip");
				// port
				dimensions.addDimension("port");
				// if it is SSL connect
				dimensions.addDimension("isSSL");
				// if it is IP connect
				dimensions.addDimension("isProxy");
				// proxy type
				dimensions.addDimension("proxyType");
				// if it is use DNS
				dimensions.addDimension("isDNS");
				// connect protocol type
				dimensions.addDimension("protocolType");
				// retry times
				dimensions.addDimension("retryTimes");
				// is  demoted
				dimensions.addDimension("isDemote");
				// if a new connection was created
				dimensions.addDimension("isCreateConn");
				// netType
				dimensions.addDimension("netType");
				// bizId
				dimensions.addDimension("bizId");
				
				// oneWayTime is the only measure built with explicit numeric arguments; the others
				// are added by name alone.
				MeasureSet measures = MeasureSet.create();
				// total transactional response time
				measures.addMeasure(new Measure("oneWayTime", 0d, 0d, 60000d));
				// http_first_data_time
				measures.addMeasure("firstDataTime");
				// [SPDY]stream establish time
				measures.addMeasure("sendBeforeTime");
				// http_send_data_time
				measures.addMeasure("sendDataTime");
				// http_send_data_size
				measures.addMeasure("sendDataSize");
				// http_recive_data_time
				measures.addMeasure("recDataTime");
				// Server processing time
				measures.addMeasure("serverRT");
				// [SPDY]TCPlink establish time
				measures.addMeasure("tcpLinkDate");
				// total received data size
				measures.addMeasure("recDataSize");

				// The module and point names registered here must match those used in
				// commitNetworkStats, or the commits will not line up with this schema.
				AppMonitor.register("networkPrefer", "network", measures, dimensions);
			}
		} catch (Throwable e) {
			TBSdkLog.e(TAG, seqNo, "[registerNetworkStatsAppMonitor] register NetworkStats appmonitor error ---" + e.toString());
		}finally{
			// The flag is set in finally even if registration threw, so registration is attempted
			// at most once per class load.
			isNetworkStatsRegistered = true;
			registerNetworkStatsLock.unlock();
		}
		
	}

	/** 
	 * register networkException appmonitor transactions
	 */
	private static void registerNetworkExceptionAppMonitor(){
		registerNetworkExceptionLock.lock();
		try {
			if (!isNetworkExceptionRegistered) {
				TBSdkLog.i(TAG,"[registerNetworkExceptionAppMonitor]register NetworkException AppMonitor executed.");
				DimensionSet dimensions = DimensionSet.create();
				// http status code
				dimensions.addDimension("resultCode");
				// execption type
				dimensions.addDimension("exceptionType");
				// http_host
				dimensions.addDimension("host");
				// error message
				dimensions.addDimension("errorMsg");
				// error stack
				dimensions.addDimension("exceptionStack");
				
				// http url
				dimensions.addDimension("url");
				//  target server ip
				dimensions.addDimension("ip");
				// target server port
				dimensions.addDimension("port");
				//  if it is SSL connect
				dimensions.addDimension("isSSL");
				//  ifIP direct connect
				dimensions.addDimension("isProxy");
				//  proxy type 
				dimensions.addDimension("proxyType");
				// device's current network type
				dimensions.addDimension("netType");
				// if use DNS
				dimensions.addDimension("isDNS");
				// connect protocol type
				dimensions.addDimension("protocolType");
				//   DNS resolution result
				dimensions.addDimension("dns");
				// local IP
				dimensions.addDimension("localIp");
				
				// Dimensions only, with a null measure set, matching the null measures passed by
				// commitNetworkException.
				AppMonitor.register("networkPrefer", "NetworkError", null, dimensions);
			}
		} catch (Throwable e) {
			TBSdkLog.e(TAG, "[registerNetworkExceptionAppMonitor] register NetworkException appmonitor error ---" + e.toString());
		}finally{
			isNetworkExceptionRegistered = true;
			registerNetworkExceptionLock.unlock();
		}
	}
	
	/**
	 * 上传异常
	 * 
	 * @param args
	 *            参数列表
	 */
	public static void commitNetworkException(Map<String, String> args) {
		// Unlocked fast-path check; the locked re-check inside the register method stops duplicate
		// registration by concurrent callers.
		if(!isNetworkExceptionRegistered){
			registerNetworkExceptionAppMonitor();
		}
		// 提交异常
		try {
			// Null or empty args skip the commit silently, although registration has already been
			// attempted.
			if (args != null && !args.isEmpty()) {
				DimensionValueSet dimensions = DimensionValueSet.create();
				dimensions.setMap(args);
				// commit NetworkException AppMonitor transactions
				AppMonitor.Stat.commit("networkPrefer", "NetworkError", dimensions, null);
			}
		} catch (Throwable e) {
			TBSdkLog.e(TAG, "[commitNetworkException] commit NetworkException appmonitor error ---" + e.toString());
		}
	}
	
	/**
	 * 上传网络统计数据
	 *
	 * @param apiInfo
	 */
	private void commitNetworkStats(ApiInfo apiInfo) {
		if(!isNetworkStatsRegistered){
			registerNetworkStatsAppMonitor();
		}
		// Any exception while building or committing is caught and logged, and the stats for this
		// request are dropped.
		try {
			ParcelableRequest requestStatistic = mConfig.getRequest();
			Map<String, String> dimensionMap = new HashMap<String, String>();

			dimensionMap.put("host", statData.host);
			dimensionMap.put("ip", apiInfo.ip);
			dimensionMap.put("port", apiInfo.port);
			dimensionMap.put("isSSL", statData.isSSL?"1":"0");
			dimensionMap.put("isProxy", StringUtils.isBlank(requestStatistic.getProxyType())?"0":"1");
			dimensionMap.put("proxyType", requestStatistic.getProxyType());
			dimensionMap.put("isDNS", mConfig.getDnsInfo() != null?"1":"0");
			dimensionMap.put("protocolType", mConfig.getProtocolType());
			// A degraded request counts one extra retry: two retries plus degrade gives "3".
			int retryTimes = requestStatistic.getIsRequestDegrade()?mConfig.getCurrentRetryTimes()+1:mConfig.getCurrentRetryTimes();
			dimensionMap.put("retryTimes", String.valueOf(retryTimes));
			dimensionMap.put("isDemote", requestStatistic.getIsHostDegrade()?"1":"0");
			// tcpLinkDate is set only by onSessionConnected, so this reads "1" only when a session
			// connect was reported.
			dimensionMap.put("isCreateConn", statData.tcpLinkDate > 0?"1":"0");
			dimensionMap.put("netType", requestStatistic.getNetType());
			dimensionMap.put("bizId",String.valueOf(mConfig.getBizId()));
			
			DimensionValueSet dimensions = DimensionValueSet.create();
			dimensions.setMap(dimensionMap);
			
			MeasureValueSet measures = MeasureValueSet.create();
			// The committed one-way time is the engine span measured from mStartTime, not the
			// longer ANet span.
			measures.setValue("oneWayTime", statData.oneWayTime_AEngine);
			measures.setValue("firstDataTime", statData.firstDataTime);
			measures.setValue("sendBeforeTime", statData.spdyWaitTime);
			measures.setValue("sendDataTime", statData.postBodyTime);
			measures.setValue("sendDataSize", statData.sendSize);
			measures.setValue("recDataTime", statData.recDataTime);
			measures.setValue("recDataSize", statData.totalSize);
			measures.setValue("serverRT", statData.serverRT);
			measures.setValue("tcpLinkDate", statData.tcpLinkDate);
			
			AppMonitor.Stat.commit("networkPrefer", "network", dimensions, measures);
		} catch (Throwable e) {
			TBSdkLog.e(TAG, "[commitNetworkStats] commit NetworkStats appmonitor error ---" + e.toString());
		}
	}
	/**
	 * 提交请求统计数据
	 */
	private void commitReqStatData(boolean isStatistics) {
		// Clamped to zero when onDnsed never advanced past the start: start 1000 and dns 1030 give
		// 30, while no DNS stamp gives 0.
		statData.dnsTime = (int) (this.mDnsedTime > this.mStartTime ? (this.mDnsedTime - this.mStartTime) : 0);

		statData.tcpConnTime = statData.tcpLinkDate;

		// commit response statistic data
		statData.oneWayTime_ANet = this.mFinishTime - this.aNetStartTime;
		// ANet measures from the request's own start and AEngine from onStarted: reqStartTime 900,
		// start 1000 and finish 1500 give 600 and 500.
		statData.oneWayTime_AEngine = this.mFinishTime - this.mStartTime;
		
		// Parsed from the original URL; the ip and port reported below are the URL's host and
		// port, not the resolved address.
		ApiInfo apiInfo = ApiInfo.getApiInfo(mConfig);

		statData.ip_port = apiInfo.ip_port;
		statData.api_v = apiInfo.getApiKey();

		// With isStatistics false the derived fields above are still filled in, but nothing is
		// committed.
		if(isStatistics){
			if(statData.isRequestSuccess){
				commitNetworkStats(apiInfo);
			} else {
				// failure, commit Network Exception
				ParcelableRequest requestStatistic = mConfig.getRequest();
				String originUrl = mConfig.getOrigUrl().toString();
				String url = "";
				if (originUrl.contains("??")) {
					url = URLEncoder.encode(originUrl);
				} else {
					url = mConfig.getOrigUrl().getAuthority() + mConfig.getOrigUrl().getPath();
				}

				Map<String, String> dimensionMap = new HashMap<String, String>();
				dimensionMap.put("resultCode", String.valueOf(statData.resultCode));
				dimensionMap.put("exceptionType", "rt");
				dimensionMap.put("host", statData.host);
				dimensionMap.put("errorMsg", "request fail");
				dimensionMap.put("url", url);

				dimensionMap.put("ip", apiInfo.ip);
				dimensionMap.put("port", apiInfo.port);
				dimensionMap.put("isSSL", statData.isSSL?"1":"0");
				// Without a ParcelableRequest the proxy and net-type dimensions are left out
				// entirely.
				if (requestStatistic != null) {
					dimensionMap.put("isProxy", StringUtils.isBlank(requestStatistic.getProxyType())?"0":"1");
					dimensionMap.put("proxyType", requestStatistic.getProxyType());
					dimensionMap.put("netType", requestStatistic.getNetType());
				}
				dimensionMap.put("isDNS", mConfig.getDnsInfo() != null?"1":"0");
				dimensionMap.put("protocolType", mConfig.getProtocolType());
				commitNetworkException(dimensionMap);
			}
		}

	}

	/**
	 * socket超时的情况
	 * 
	 */
	public void onSocketTimeout(final URL url) {
		
		try {
			// The report runs on an AsyncTask background thread; the Throwable catch covers
			// failures to create or start the task.
			new AsyncTask<Void, Void, Void>() {

				@Override
				protected Void doInBackground(Void... params) {
					try {
						//socket 
						if(statData != null){
							// The timeout reason is appended with a "|" separator, so the string
							// accumulates every reason over the request's life.
							statData.timeoutType += "|socket";
						} 
						// A null map from StatisticsUtil skips the report, leaving only the
						// timeoutType append.
						Map<String, String> args = StatisticsUtil.getArgsMap("HTTP Socket Timeout", null, mConfig);
						if (args != null) {
							String tmphost = "";
							tmphost = (url == null ? "" : url.getHost());

							args.put("url", url == null ? "" : url.toString());
							args.put("localIp", StatisticsUtil.getLocalDnsIp(tmphost));
							args.put("dns", StatisticsUtil.getDnsInfo().toString());
							args.put("host", tmphost);
							// Socket timeouts are reported with the fixed result code -204, and
							// connect timeouts below with -203.
							args.put("resultCode", String.valueOf(-204));
							args.put("exceptionType", "nw");
							commitNetworkException(args);

							if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
								TBSdkLog.d(TAG, seqNo, "[onSocketTimeout] commit Network Exception args=" + args);
							}
						}

					} catch (Exception e) {
						TBSdkLog.w(TAG, "[onSocketTimeout] commit Network Exception error.", e);
					}

					return null;
				}

			}.execute();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * 连接超时的情况
	 * 
	 */
	public void onConnectTimeout(final URL url) {
		try {
			new AsyncTask<Void, Void, Void>() {

				@Override
				protected Void doInBackground(Void... params) {
					try {
						// connect time out
						if(statData != null){
							statData.timeoutType += "|connect";
						}
						Map<String, String> args = StatisticsUtil.getArgsMap("HTTP Connect Timeout", null, mConfig);
						if (args != null) {
							String tmphost = "";
							tmphost = (url == null ? "" : url.getHost());

							args.put("url", url == null ? "" : url.toString());
							args.put("localIp", StatisticsUtil.getLocalDnsIp(tmphost));
							args.put("dns", StatisticsUtil.getDnsInfo().toString());
							// Unlike the socket variant, no "host" entry is added here, so it
							// keeps whatever getArgsMap supplied.
							args.put("resultCode", String.valueOf(-203));
							args.put("exceptionType", "nw");
							commitNetworkException(args);

							if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
								TBSdkLog.d(TAG, seqNo, "[onConnectTimeout] commit Network Exception args=" + args);
							}
						}

					} catch (Exception e) {
						TBSdkLog.w(TAG, "[onConnectTimeout] commit Network Exception error.", e);
					}

					return null;
				}

			}.execute();
		} catch (Throwable t) {
			t.printStackTrace();
		}

	}

	/**
	 * 异常处理，会将信息抛给错误监控
	 * 
	 */
	public void onException(final int errorCode, final String msg, final Throwable t) {
		try {
			new AsyncTask<Void, Void, Void>() {

				@Override
				protected Void doInBackground(Void... params) {
					try {
						Map<String, String> args = StatisticsUtil.getArgsMap(msg, t, mConfig);
						if (args != null) {
							// The host comes from the config, not from a URL argument as in the
							// timeout hooks.
							String tmphost = mConfig.getHost();

							args.put("url", mConfig.getOrigUrl() == null ? "" : mConfig.getOrigUrl().toString());
							args.put("localIp", StatisticsUtil.getLocalDnsIp(tmphost));
							args.put("dns", StatisticsUtil.getDnsInfo().toString());
							args.put("host", tmphost);
							// An errorCode of 0 falls back to the HTTP result code recorded by
							// onFinish, which is 0 if onFinish has not set it.
							args.put("resultCode", (errorCode == 0 ? (statData.resultCode + "") : errorCode + ""));
							args.put("exceptionType", "nw");
							commitNetworkException(args);

							if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
								TBSdkLog.d(TAG, seqNo, "[onException] commit Network Exception args=" + args);
							}
						}
					} catch (Exception e) {
						TBSdkLog.w(TAG, "[onException] commit Network Exception error.", e);
					}

					return null;
				}

			}.execute();
		} catch (Throwable t1) {
			TBSdkLog.w(TAG, "[onException] commit Network Exception error.", t1);
		}

	}

	/**
	 * 发生degrade
	 */
	public boolean onDegrade() {
		// 判断这个请求是否需要特殊处理
		if (!DegradeHelper.isDegradeCountExceed(mConfig.getOrigUrl())) {
			// False unless DegradeHelper reports that this URL's degrade count has been exceeded.
			return false;
		}

		// Failures while clearing the host's SPDY errors are swallowed, so the method still
		// returns true.
		try {
			// 清除该域名的spdy错误记录
			SpdyErrorCache.clearError(mConfig.getHost());
		} catch (Exception e) {
		}

		return true;
	}


	/*
	 * Background callbacks
	 */
	public void onSessionConnected(long connectTime) {
		// Stores the connect duration supplied by the session; a positive value makes
		// commitNetworkStats report isCreateConn as "1".
		statData.tcpLinkDate = connectTime;
		
		isTcpConnected = true;
	}

	
	public void onStaticsDataReceived(SuperviseData superviseData) {
		if (superviseData != null) {
			
			this.mSendEndTime = superviseData.sendEnd;
			this.mSendBeginTime = superviseData.sendStart;

			// Missing native send stamps are replaced by the connect time, which makes
			// spdyWaitTime and postBodyTime both zero.
			if (this.mSendEndTime <= 0 || this.mSendBeginTime <= 0) {
				this.mSendEndTime = mConnectTime;
				this.mSendBeginTime = mConnectTime;
			}

			statData.spdyWaitTime = this.mSendBeginTime - this.mConnectTime;
			statData.postBodyTime = this.mSendEndTime > this.mSendBeginTime ? (this.mSendEndTime - this.mSendBeginTime) : 0;

			// Round trip as seen by the native layer: sendBegin 1000, responseEnd 1250 and
			// serverRT 100 give 250 - 100 = 150. A non-positive raw value falls back to finish
			// minus connect.
			statData.rtt = superviseData.responseEnd - this.mSendBeginTime;

			if (statData.rtt <= 0) {
				// This can only be zero when onStarted never ran, since onStarted seeds it with
				// the start time.
				if (this.mFinishTime == 0) {
					this.mFinishTime = System.currentTimeMillis();
				}
				statData.rtt = this.mFinishTime - mConnectTime;
			}
			statData.rtt -= statData.serverRT;
			statData.netTime = statData.rtt;
			// Uses the native request start as the base when it is not earlier than mStartTime;
			// otherwise it measures from mStartTime.
			statData.firstDataTime = (superviseData.requestStart >= this.mStartTime) ? (this.mFirstDataTime - superviseData.requestStart) : (this.mFirstDataTime - this.mStartTime);
			statData.responseBodySize = superviseData.recvBodySize;

			statData.oneWayTime_Jni = superviseData.responseEnd - superviseData.requestStart;
			// The SPDY send size is the body size plus compressSize, overriding the value set by
			// onDataFinished for plain HTTP.
			statData.sendSize = superviseData.bodySize + superviseData.compressSize;
		} else {
			TBSdkLog.i(TAG, seqNo, "[onStaticsDataReceived]底层统计数据为空");
		}

	}
	
	public StatisticData getStatisticData() {
		return statData;
	}
	
	public TraceRecord getTraceRecord(){
		return traceRecord;
	}
	
	public String getSeqNo() {
		return seqNo;
	}

	public void onStreamClosed(int errorCode) {
		// An error code of 0 is not recorded.
		if(errorCode != 0 && statData != null){
			statData.timeoutType +=  ("|streamClosed:" + errorCode);
		}
	}

	public void onSessionClosed(String timeouttype) {
		if(statData !=null ){
			// Appended with a "|" separator after any earlier timeout reasons.
			statData.timeoutType +=  ("|sessionClosed:" + timeouttype);
		}
	}

	public void onTimeoutException(String timeouttype){
		if(statData != null){
			statData.timeoutType += ("|timeout:" + timeouttype);
		}
	}

	/*
	 * Traffic statistics
	 */
	private void onTrafficStatsReport() {
		// Sent plus received bytes are charged to the request's biz id, background flag and host.
		long lengthReceived = statData.sendSize + statData.totalSize;

		TrafficStatsManager.addAndGet(mConfig.getBizId(), mConfig.getBackground(), mConfig.getHost(),
				lengthReceived);
		TrafficStatsManager.count(); 
	}

	/**
	 * api统计项
	 * 
	 *
	 */
	static class ApiInfo {
		/**
		 * The fields default to empty strings, so a null original URL still gives non-null values
		 * in the dimension maps.
		 */
		public String ip_port = "";
		public String ip = "";
		public String port = "";
		public String path = "";
		public String apiName = "";
		public String apiVersion = "";
		
		public static ApiInfo getApiInfo(RequestConfig mConfig) {
			ApiInfo apiItem = new ApiInfo();
			URL originUrl = mConfig.getOrigUrl();
			if (originUrl != null) {
				apiItem.ip_port = originUrl.getAuthority();
				apiItem.ip = originUrl.getHost();

				// A URL without an explicit port (getPort returns -1) is reported as "80",
				// whatever its scheme.
				if (originUrl.getPort() > 0) {
					apiItem.port = String.valueOf(originUrl.getPort());
				} else {
					apiItem.port = "80";
				}
				apiItem.path = originUrl.getPath();
				String userAgent = mConfig.getUserAgent();
				// API name and version are parsed only for MTOPSDK user agents on "/gw/" paths:
				// "/gw/foo.bar/1.0/" splits into "", "gw", "foo.bar", "1.0", giving name "foo.bar"
				// and version "1.0".
				if (userAgent != null && userAgent.contains("MTOPSDK")) {
					if (apiItem.path.contains("/gw/")) {
						final String[] temp = apiItem.path.split("/");
						if (temp.length >= 4) {
							apiItem.apiName = temp[2];
							apiItem.apiVersion = temp[3];
						}
					}
				}
			}
			
			return apiItem;
		}
		
		public String getApiKey(){
			// Combined by StringUtils.concatStr2LowerCase; commitReqStatData stores the result in
			// statData.api_v.
			return StringUtils.concatStr2LowerCase(apiName,apiVersion);
		}
	}
	
}
