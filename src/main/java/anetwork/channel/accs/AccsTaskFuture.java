/*
 * Future handed out in async mode, where results reach the caller through listener callbacks
 * instead of get().
 */
package anetwork.channel.accs;

import anetwork.channel.Response;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class AccsTaskFuture implements Future{
	
	private boolean isCanceled;
	private AccsTask accsTask;
	
	public AccsTaskFuture(AccsTask accsTask) {
		this.accsTask = accsTask;
	}

	@Override
	public Object get() throws InterruptedException, ExecutionException {
		return get_2();
	}

	@Override
	public boolean cancel(boolean arg0) {
		accsTask.onFinish(-5);
		isCanceled = true;
		return true;
	}

	@Override
	public boolean isCancelled() {
		return isCanceled;
	}

	/**
	 * isDone and both get variants throw RuntimeException, so callers must rely on the callbacks.
	 */
	@Override
	public boolean isDone() {
		throw new RuntimeException("NOT SUPPORT!");
	}
	
	public Response get_2() throws InterruptedException, ExecutionException {
		throw new RuntimeException("NOT SUPPORT!"); 
	}

	@Override
	public Response get(long timeout, TimeUnit unit)
			throws InterruptedException, ExecutionException, TimeoutException {
		throw new RuntimeException("NOT SUPPORT!"); 
	}

}
