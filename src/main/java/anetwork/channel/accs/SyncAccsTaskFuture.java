/*
 * Gathers one response for an accs task: callers set the status code and headers, stream body
 * chunks through writeData, then call onFinish, which opens a one-shot latch. The timed get waits
 * on that latch and builds a NetworkResponse from the gathered code, headers, body bytes and
 * statistics. Cancel passes a finish code to the task and sets a flag, but does not open the
 * latch.
 */
package anetwork.channel.accs;

import anetwork.channel.Response;
import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.entity.Result;
import anetwork.channel.statist.StatisticData;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class SyncAccsTaskFuture implements Future<Response> {

	/**
	 * Counted down once, by onFinish; the timed get waits on it.
	 */
	private CountDownLatch countDownLatch = new CountDownLatch(1);
	private boolean isDone;
	
	private Result result = new Result();
	private ByteArrayOutputStream bos;
	
	private boolean isCanceled;
	
	private AccsTask accsTask;
	private StatisticData statisticData;
	
	public SyncAccsTaskFuture(AccsTask task){
		this.accsTask = task;
	}
	
	
	@Override
	public boolean cancel(boolean mayInterruptIfRunning) {
		// Hands -5 to the task's own onFinish and returns true unconditionally.
		accsTask.onFinish(-5);
		isCanceled = true;
		return true;
	}

	@Override
	public boolean isCancelled() {
		return isCanceled;
	}

	@Override
	public boolean isDone() {
		return isDone;
	}

	@Override
	public Response get() throws InterruptedException, ExecutionException {
		// Only the timed get is usable; this form always throws.
		throw new RuntimeException("NOT SUPPORT!");
	}

	@Override
	public Response get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
		// The wait is bounded; on timeout a TimeoutException is thrown instead of a
		// response built from whatever fields are set so far.
		if (!countDownLatch.await(timeout, unit)) {
			throw new TimeoutException();
		}
		NetworkResponse rlt = new NetworkResponse(result.httpCode, result.out, result.header);
		rlt.setStatisticData(statisticData);
		return rlt;
	}
	
	public void setHttpCode(int code){
		this.result.httpCode = code;
	}
	
	public void setHeader(Map<String, List<String>> header){
		this.result.header = header;
	}
	
	/**
	 * The first chunk creates a 1024-byte buffer that grows as needed; each call appends bytes 0
	 * to len-1 in call order.
	 */
	public void writeData(byte[] bytes, int len){
		if(bos == null){
			bos = new ByteArrayOutputStream(1024);
		}
		bos.write(bytes, 0, len);
	}
	
	public void onFinish(StatisticData statisticData){
		this.statisticData = statisticData;
		if(bos != null){
			// Copied before the countdown so a waiting get sees the body; with no writes, out
			// stays as the Result left it.
			result.out = bos.toByteArray();
		}
		isDone = true;
		countDownLatch.countDown();
	}
}
