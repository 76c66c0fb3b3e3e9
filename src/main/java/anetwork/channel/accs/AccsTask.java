/*
 * Runs one request over a session obtained from SessionCenter and delivers its status, headers and
 * body either to the listener through `repeater` or, in sync mode, into a SyncAccsTaskFuture.
 * async() checks the network, submits doRequest() to a thread pool, arms a 20-second timeout and
 * returns a future wrapping the response object. doRequest() gets a session, retrying once after
 * one second, then sendRequest() issues the call and its callback fills the shared fields. The
 * AtomicBoolean isFinish is shared by the worker, the callbacks and the timeout so that normally a
 * single path concludes the task through onFinish().
 */
package anetwork.channel.accs;

import android.os.Handler;

import anet.channel.NoAvailStrategyException;
import anet.channel.NoNetworkException;
import anet.channel.RequestCb;
import anet.channel.Session;
import anet.channel.SessionCenter;

import anetwork.channel.Response;
import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.ParcelableFuture;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableObject;
import anetwork.channel.aidl.adapter.ParcelableFutureResponse;
import anetwork.channel.anet.ErrorFutureResponse;
import anetwork.channel.anet.ResponseHelper;
import anetwork.channel.bytes.ByteArray;
import anetwork.channel.entity.RequestConfig;
import anetwork.channel.entity.Task;
import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.task.DelayTaskMgr;
import anetwork.channel.util.ThreadPoolExecutorFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import mtopsdk.common.util.TBSdkLog;

import org.apache.http.Header;

public class AccsTask extends Task{
	private static final String TAG = "ANet.AServerTask";
	/**
	 * Set when the response headers declare gzip encoding; body chunks are then buffered and
	 * inflated once at the end rather than forwarded one by one.
	 */
	private boolean bGZip = false;
	private ByteArrayOutputStream gzipStream = null;
	private ByteArrayOutputStream traceStream = null;
	/**
	 * Count of body chunks seen so far; zero marks the first chunk, which starts statistics and
	 * tracing.
	 */
	private int dataChunkIndex = 0;
	/**
	 * Body length parsed from the response headers, passed to the listener with each uncompressed
	 * chunk.
	 */
	private int contentLength = 0;
	private int dataReceived = 0;
	/**
	 * Last known status: a negative code set by tryGetSession() on failure, or the HTTP code from
	 * onResponseCode; onFinish() reports it after the retry is used up or after the last chunk.
	 */
	private int statusCode = 0;
	
	private Future<Response> futureResponse=null;
	/**
	 * Claimed with getAndSet(true) by the last body chunk, onException, the timeout and the
	 * exhausted retry, so that only the first of these reaches onFinish().
	 */
	private AtomicBoolean isFinish = new AtomicBoolean(false);
	private Future<?> taskFuture;
	/**
	 * Post-decremented in doRequest(): with 1, a first missing session schedules one retry and a
	 * second one finishes the task.
	 */
	private int maxRetryTimes = 1;
	/**
	 * Kept so that onFinish() can remove the pending timeout once the request ends.
	 */
	private anetwork.channel.task.Task timeoutTask;
	private final String seqNum;
	/**
	 * Chooses between filling a SyncAccsTaskFuture directly and forwarding events to `repeater`.
	 */
	private boolean isSync = false;
	
	public AccsTask(RequestConfig config, ParcelableObject callback, Handler handler, ParcelableNetworkListener listener) {
		super(config, callback, handler, listener);
		seqNum = appendSeqNo(config.getSeqNo(),"AServerTask");
		statistcs.setSeqNo(seqNum);
		repeater.setSeqNo(seqNum);
		try {
			// Sync mode applies when there is no listener or when none of the low five bits of its
			// state are set; an exception while reading that state leaves async mode.
			if(listener == null || (listener.getListenerState() & 0x1f) == 0) {
				this.isSync = true;
			}
		} catch(Exception e) {
		}
	}

    /**
     * Returns at once; the response arrives later through the worker thread and the callbacks, and
     * the wrapped future depends on isSync.
     */
    public ParcelableFuture async(){
		String url=config.getOrigUrl().toString();
		if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
			TBSdkLog.i(TAG, seqNum, "[async] AServer request. Url=" + url);
		}
		// Without a network no worker or timeout is started and the caller gets an error future
		// with code -2.
		if(!NetworkStatusHelper.isNetworkAvailable()){
            if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
                TBSdkLog.i(TAG, seqNum, "network unavailable " + NetworkStatusHelper.getNetworkDetail());
            }
			futureResponse = new ErrorFutureResponse(-2,repeater, statistcs);
		}else{
			//doRequest
			taskFuture = ThreadPoolExecutorFactory.getNonBlockingThreadPoolExecutor().submit(
					new Runnable() {
						@Override
						public void run() {
							doRequest();
						}
					}
			);
			//commitTimeoutTask
			commitTimeoutTask();

            // The future is assigned after the worker is submitted, and the callbacks and
            // onFinish() cast futureResponse in sync mode.
            if(this.isSync) {
                futureResponse = new SyncAccsTaskFuture(this);
            } else {
                futureResponse = new AccsTaskFuture(this);
            }
        }
		return new ParcelableFutureResponse(futureResponse);
	}
    
    /**
     * Runs on the pool thread, both for the first attempt and for the delayed retry.
     */
    private void doRequest() {
		if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)){
			TBSdkLog.i(TAG, seqNum,"[doRequest]");
		}
		statistcs.onStarted();
		Session session = tryGetSession();
		if(session == null){
			// Example: the first failure tests 1 > 0 and schedules a retry in 1000 ms, leaving 0;
			// the second tests 0 > 0, falls through, and finishes with the statusCode set by
			// tryGetSession().
			if(maxRetryTimes-->0){
				DelayTaskMgr.sendTaskDelayed(new anetwork.channel.task.Task(new Runnable() {
					@Override
					public void run() {
						taskFuture = ThreadPoolExecutorFactory.getNonBlockingThreadPoolExecutor().submit(
								new Runnable() {
									@Override
									public void run() {
										doRequest();
									}
								}
						);
					}
				}),1*1000);
			}else if(!isFinish.getAndSet(true)){
				// getAndSet prevents a second finish if the timeout already concluded the task.
				onFinish(statusCode);
			}
		}else {
			Session.Method method;
			// Any method other than GET, compared case-insensitively, is sent as POST.
			if (config.getMethod().equalsIgnoreCase("GET")) {
				method = Session.Method.GET;
			} else {
				method = Session.Method.POST;
			}
			final Map<String, String> headers = new HashMap<String, String>();
			for(Header header : config.getHeaders()){
				headers.put(header.getName(), header.getValue());
			}
			if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
				TBSdkLog.i(TAG, seqNum, "[connect] request heads: "+headers.toString());
			}
			sendRequest(session, method, headers);

			TBSdkLog.i(TAG, seqNum, "[connect] send request. ");
		}
	}
    
    /**
     * Maps each failure to a status code and a statistics exception and returns null: -2 for no
     * network, -22 for timeout, -20 for connect failure or no available strategy, -23 for anything
     * else.
     */
    private Session tryGetSession() {
		try{
			final long startTime = System.nanoTime();
			Session session = SessionCenter.getInstance().getThrowsException(config.getOrigUrl().toString(), config.getConnectTimeout());
			if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)){
				TBSdkLog.d(TAG, seqNum, "[connect] get session cost: "+(System.nanoTime()-startTime)/1000000);
			}
			statistcs.onConnected();
			return session;
		}catch (NoNetworkException e) {
			statusCode = -2;
			statistcs.onException(-2,"NO NET",e);
			TBSdkLog.e(TAG, seqNum, "[connect]NO Network");
        }catch (TimeoutException e){
        	statusCode = -22;
        	statistcs.onException(-22,"ACCS Timeout Exception",e);
			if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.ErrorEnable)){
				TBSdkLog.e(TAG, seqNum, "[connect]ACCS TimeoutException" +NetworkStatusHelper.getNetworkDetail() + config.getOrigUrl(), e);
			}
        }catch (ConnectException e) {
        	statusCode = -20;
        	statistcs.onException(-20,"ACCS Connect Exception",e);
			if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.ErrorEnable)){
				TBSdkLog.e(TAG, seqNum,  "[connect]ACCS ConnectException "+NetworkStatusHelper.getNetworkDetail() + config.getOrigUrl(), e);
			}
		}catch (NoAvailStrategyException e) {
			statusCode = -20;
        	statistcs.onException(-20,"ACCS No Available Strategy Exception",e);
        	if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.ErrorEnable)){
				TBSdkLog.e(TAG, seqNum, "[connect]no available strategy "+ config.getOrigUrl(), e);
			}
		}catch (Exception e) {
			statusCode = -23;
        	statistcs.onException(-23,"ACCS Exception",e);
			TBSdkLog.e(TAG, seqNum, "[connect]error happened", e);
		}
		return null;
    }
    
    /**
     * Common end point: marks the task finished, cancels the timeout, records statistics, then
     * either completes the sync future with the code or sends a finish event to the listener.
     */
    void onFinish(int statusCode){
    	isFinish.set(true);
    	if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)){
			TBSdkLog.i(TAG, seqNum, "[onFinish] statusCode: "+statusCode);
		}
		DelayTaskMgr.removeTask(timeoutTask);
		DefaultFinishEvent finishEvent = new DefaultFinishEvent(statusCode,statistcs.getStatisticData());
		statistcs.onFinish(finishEvent,false);
        if(this.isSync) {
            ((SyncAccsTaskFuture)futureResponse).setHttpCode(statusCode);
            ((SyncAccsTaskFuture)futureResponse).onFinish(statistcs.getStatisticData());
        } else {
            repeater.onFinish(finishEvent);
        }
    }
    
    /**
     * Registers a callback whose three methods share isFinish, statusCode and the stream fields of
     * this task.
     */
    private void sendRequest(Session session, Session.Method method, Map<String, String> headers) {
		if(session != null){
			if(statistcs.isNeedTrace()){
				statistcs.onTraceRequest(config,session.getIp(),String.valueOf(session.getPort()));
			}
			session.request(config.getOrigUrl(), method, headers, config.getRequestBody(), new RequestCb() {
				@Override
				public void onResponseCode(int code, Map<String, List<String>> map) {
					if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)){
						StringBuilder responseInfo = new StringBuilder("[onResponseCode]");
						responseInfo.append("responseCode:").append(code);
						if(map != null){
							responseInfo.append(", header:").append(map.toString());
						}
						TBSdkLog.i(TAG, seqNum, responseInfo.toString());
					}
					try {
						// A response code that arrives after the timeout or an error has finished
						// the task is ignored.
						if(isFinish.get()){
							return;
						}
						ResponseHelper.storeCookies(config.getOrigUrl().toString(), map, seqNum);
						// Saved so that the final onFinish() after the last body chunk reports the
						// HTTP code.
						statusCode = code;
                        if(AccsTask.this.isSync) {
                            ((SyncAccsTaskFuture)futureResponse).setHeader(map);
                        } else {
                            repeater.onResponseCode(code, map);
                        }
						statistcs.onResponseCode(code,map);
						statistcs.onTraceResponse(code,map);
						// 1xx, 204 and 304 carry no body, so the request ends here
						if(code == HttpURLConnection.HTTP_NOT_MODIFIED || code == HttpURLConnection.HTTP_NO_CONTENT || (code >= 100 && code < HttpURLConnection.HTTP_OK)){
							onFinish(code);
						}else{
							if(ResponseHelper.parseContentEncoding(map)){
		    					bGZip = true;
		    					gzipStream = new ByteArrayOutputStream(1024);
		    				}
		    				contentLength = ResponseHelper.parseBodyLength(map);
						}
					}catch (Exception e){
						TBSdkLog.w(TAG, seqNum, "[onResponseCode] error.", e);
						statistcs.onException(-21,"ACCS OnResponse Error",e);
						onFinish(-21);
					}

				}

				@Override
				public void onDataReceive(byte[] bytes, long len, boolean isLast) {
					if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
						TBSdkLog.d(TAG, seqNum, "[onDataReceive] fin=" + isLast + ", data:" + new String(bytes, 0, (int) len));
					}

					// Example traces: a middle chunk goes through only while unfinished; the last
					// chunk goes through only if getAndSet(true) returns false, which also claims
					// the finish so that the timeout cannot fire afterwards.
					if((!isFinish.get() || isLast) && !(isLast && isFinish.getAndSet(isLast))) {
						try {
							if (dataChunkIndex == 0) {
								statistcs.onDataFirstReceived();
								traceStream = statistcs.createResponseTraceStream();
							}
							int dataLen = (int) len;
							dataChunkIndex++;
							dataReceived += dataLen;
							// A gzip body is only accumulated here; the listener sees nothing
							// until the last chunk is inflated.
							if (bGZip) {
								gzipStream.write(bytes, 0, dataLen);
							} else {
								if(AccsTask.this.isSync) {
									((SyncAccsTaskFuture)futureResponse).writeData(bytes, dataLen);
								} else {
									repeater.onDataReceiveSize(dataChunkIndex, contentLength, new ByteArray(bytes, dataLen));
								}
							}
							statistcs.traceResponseData(traceStream, bytes, dataLen);
							if (isLast) {
								if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
									TBSdkLog.i(TAG, seqNum, "[onDataReceive] all data receive. length=" + dataReceived);
								}
								if (bGZip) {
									// The whole decompressed body is delivered as one piece with
									// its real length, replacing the header length.
									byte[] responseData = ResponseHelper.unGZip(gzipStream.toByteArray());
									if(AccsTask.this.isSync) {
										((SyncAccsTaskFuture)futureResponse).writeData(responseData, responseData.length);
									} else {
										repeater.onDataReceiveSize(dataChunkIndex, responseData.length, new ByteArray(responseData));
									}
									try { gzipStream.close(); } catch (IOException e) {}
								}
								statistcs.onDataFinished(dataReceived);
								statistcs.concludeTraceResponse(traceStream);
								// Reports the HTTP code saved in onResponseCode as the final
								// status.
								onFinish(statusCode);
							}
						} catch (Exception e) {
							TBSdkLog.w(TAG, seqNum, "[onDataReceive] error.", e);
							statistcs.onException(-21, "ACCS Receive Data Error", e);
							onFinish(-21);
						}
					}
				}

				@Override
				public void onException(int errorId, String reason) {
					if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.WarnEnable)) {
						TBSdkLog.w(TAG, seqNum, "[onException] errorId:" + errorId + " detail:" + reason);
					}
					// Only the first end event proceeds; a late error after completion or timeout
					// is dropped.
					if (isFinish.getAndSet(true)) {
						return;
					}
					statistcs.onException(errorId, String.format("ACCS Exception Detail: %s", reason), null);
					onFinish(-21);
				}
			});
		}
	}
    
    /**
     * If no end event has claimed isFinish within 20 seconds, the worker is interrupted and the
     * task finishes with -22.
     */
    private void commitTimeoutTask() {
		timeoutTask = new anetwork.channel.task.Task(new Runnable() {
			@Override
			public void run() {
				if(!isFinish.getAndSet(true)){
					TBSdkLog.i(TAG, seqNum, "[commitTimeoutTask]time out");
					// taskFuture may be null if the timeout fires before the pool submission
					// assigns it.
					if (taskFuture != null) {
						taskFuture.cancel(true);
					}
					onFinish(-22);
				}
			}
		});
		DelayTaskMgr.sendTaskDelayed(timeoutTask,20*1000);
	}
}
