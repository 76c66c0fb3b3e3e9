/*
 * Runs one HTTP request, possibly over several attempts, and finishes it exactly once. sync loops
 * over ConnectionHelper.connect and repeats for a followed redirect, an allowed retry or a forced
 * retry; async submits the task to a shared pool, where call runs sync, and arms a 20-second
 * timeout. isFinish is shared between the request thread and the timeout task, so whichever calls
 * onFinish first sends the finish event and cancels the other.
 */
package anetwork.channel.http;

import android.os.Handler;

import anetwork.channel.Response;
import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableFuture;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableObject;
import anetwork.channel.aidl.adapter.ParcelableFutureResponse;
import anetwork.channel.entity.RequestConfig;
import anetwork.channel.entity.Result;
import anetwork.channel.entity.Task;
import anetwork.channel.task.DelayTaskMgr;
import anetwork.channel.util.ThreadPoolExecutorFactory;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

import mtopsdk.common.util.TBSdkLog;

/**
 * http任务实现
 * 
 */
public class HttpTask extends Task implements Callable {

	private static final String TAG = "ANet.HttpTask";
	/**
	 * request被执行的时间戳
	 */
	private volatile long executeTime;

	/**
	 * 请求进入到线程池的时间戳
	 */
	private volatile long enterQueueTime;
	/**
	 * 请求已经结束了
	 */
	private AtomicBoolean isFinish = new AtomicBoolean(false);
    private Future<Response> future;
    private final String seqNum;
    private anetwork.channel.task.Task timeoutTask = null;

	/**
	 * 构造初始化
	 * 
	 */
    public HttpTask(RequestConfig config,
            ParcelableObject context,
            Handler repeatHandler,
            ParcelableNetworkListener listener){
		super(config, context, repeatHandler, listener);
        // The tagged sequence number is copied into both the statistics and the repeater, so their
        // logs and events can be matched to this task.
        seqNum = appendSeqNo(config.getSeqNo(), "HttpTask");
        statistcs.setSeqNo(seqNum);
        repeater.setSeqNo(seqNum);
	}

	/**
	 * 同步执行
	 */
	public NetworkResponse sync() {
		// 记录执行时间戳，同步无排队
		onExecute();
		Result result = new Result();
		// The loop condition is also checked before each new attempt, so once the timeout has
		// finished the task no further attempt starts.
		while (!isFinish.get()) {
			boolean breakWhile = false;// 改用标记来跳出循环
			result = ConnectionHelper.connect(config, repeater, statistcs);
		    
		    /**
		     * [重定向策略]
		     * 1.检查配置和返回头，确认是否进入重定向
		     */
			if (config.getFollowRedirects() && config.isAllowRedirect() && result.needRedirect) {
			    // The redirect count is increased here, before the next attempt, so later attempts
			    // can see how many redirects have been followed.
			    config.increaseRedirectTime();
			    breakWhile = true;
			}
			/**
			 * [重试策略]
			 * 1.当前没有重定向操作
			 * 2.当前需要重试
			 * 3.配置允许重试
			 */
			if (!breakWhile && result.needRetry) {
			    if (config.isAllowRetry()) {
			        breakWhile = true;
			        // A retry drops direct-IP addressing for all later attempts; if retries are
			        // not allowed, the result is still returned as is, and only the retry count is
			        // recorded.
			        config.setIpRequest(false);
			        config.increaseRetryTime();
			    }
			    if(statistcs.getStatisticData() != null){
			        statistcs.getStatisticData().retryTime = config.getCurrentRetryTimes();
			    }
			}
			// A forced retry repeats the request even when the retry settings do not allow it.
			if (result.forceRetry) {
                breakWhile = true;
                TBSdkLog.i(TAG, seqNum, "[sync]ip请求异常，自动降级到域名重试");
			}
			// 需要再次请求且当前网络环境为CMWAP时，关闭IP直连
			if (breakWhile && NetworkStatusHelper.getStatus().isMobile()
					&& NetworkStatusHelper.getNetType().equals("cmwap")) {
				// A static flag, so every later request on a "cmwap" link stops using direct IP,
				// as read by NetworkStatusHelper.isIpRequest.
				NetworkStatusHelper.isCMWapIpRequest = false;
			}
			if (!breakWhile){
                break;
            }

		}// while循环判断结束
		
		// 请求结束
		onFinish(result.httpCode);
		// Built even when the timeout has already finished the task; in that case onFinish above
		// does nothing, and this response only goes back to the pool's future.
		NetworkResponse rlt = new NetworkResponse(
				result.httpCode, result.out, result.header);
		rlt.setStatisticData(statistcs.getStatisticData());

		return rlt;
	}

	/**
	 * 异步执行
	 */
	public ParcelableFuture async() {
		ThreadPoolExecutor executor = ThreadPoolExecutorFactory.getBlockingThreadPoolExecutor();
		try {
			// If submission throws, future stays null, so no timeout is armed and the returned
			// wrapper holds a null future.
			future = executor.submit(this);
			onEnterQueue();
		} catch (Exception e) {
		    TBSdkLog.w(TAG, "submit task error:", e);
		}
		return new ParcelableFutureResponse(future);
	}

	/**
	 * 请求结束
	 */
	void onFinish(int statusCode) {
		// Only the first caller, either sync or the timeout task, removes the timer and sends the
		// finish event; any later call does nothing.
		if (isFinish.compareAndSet(false, true)) {
		    if(timeoutTask != null){
		        DelayTaskMgr.removeTask(timeoutTask);
		    }
		    DefaultFinishEvent event = new DefaultFinishEvent(statusCode, statistcs.getStatisticData());
		    statistcs.onFinish(event, true);
		    
			repeater.onFinish(event);
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                TBSdkLog.d(TAG, seqNum, "[onFinish] statusCode: " + statusCode);
            }
		}
	}

	/**
	 * 进入线程池
	 */
	public void onEnterQueue() {
		enterQueueTime = System.currentTimeMillis();
		// 20s超时控制
		if (future != null) {
			timeoutTask = new anetwork.channel.task.Task(new Runnable() {

				@Override
				public void run() {
					// The timeout fires only if the future is still running and no response has
					// started arriving, then interrupts it and finishes with code -14.
					if (!future.isDone() && !statistcs.isRequestResponsed) {
						future.cancel(true);
						onFinish(-14);
					}
				}
			});
			// 20 * 1000 ms gives the 20-second limit, measured from when the task entered the
			// pool.
			DelayTaskMgr.sendTaskDelayed(timeoutTask, 20 * 1000);
		}
	}

	/**
	 * 开始执行
	 */
	public void onExecute() {
		executeTime = System.currentTimeMillis();
		// 打印排队时间
		if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable) && enterQueueTime != 0) {
		    StringBuilder sb = new StringBuilder();
		    sb.append(" enterQueueTime=").append(enterQueueTime)
		      .append(" executeTime=").append(executeTime)
		      .append(" waitTime=").append(executeTime - enterQueueTime)
		      .append(" url=").append(config.getOrigUrl());
		    
			TBSdkLog.d(TAG, seqNum, sb.toString());
		}
	}

	@Override
	public Response call() throws Exception {
		return sync();
	}

}
