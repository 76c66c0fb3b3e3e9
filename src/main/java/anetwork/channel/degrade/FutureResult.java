/*
 * A ParcelableFuture whose target can be swapped after it has been handed out. Calls forward to
 * the current delegate, and refreshDelegate lets a retried request replace it so that a get
 * already waiting moves on to the new future.
 */
package anetwork.channel.degrade;

import android.os.RemoteException;

import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableFuture;

import mtopsdk.common.util.TBSdkLog;

public class FutureResult extends ParcelableFuture.Stub {

	private static final String TAG = "ANet.FutureResult";

	private FutureResult() {

	}

	public FutureResult(ParcelableFuture delegate) {
		super();
		this.delegate = delegate;
	}

	/**
	 * While null, every method returns false or null instead of forwarding.
	 */
	public ParcelableFuture delegate;

	/**
	 * Volatile so that a refresh made on a callback thread is seen by the thread blocked in get.
	 */
	volatile boolean delegateRefreshed = false;

	/**
	 * Set delegate
	 */
	public void setDelegate(ParcelableFuture delegate) {
		this.delegate = delegate;
	}

	public void refreshDelegate(ParcelableFuture delegate) {
		TBSdkLog.i(TAG, "[refreshDelegate]");
		this.delegateRefreshed = true;
		setDelegate(delegate);
	}

	@Override
	public boolean cancel(boolean isInterrupt) {
		// A RemoteException is printed and reported as false.
		if (delegate != null)
			try {
				return delegate.cancel(isInterrupt);
			} catch (RemoteException e) {
				e.printStackTrace();
				return false;
			}
		else
			return false;
	}

	@Override
	public boolean isCancelled() {
		boolean result = false;
		if (delegate != null)
			try {
				result = delegate.isCancelled();
			} catch (Exception e) {
				;
			}
		return result;
	}

	@Override
	public boolean isDone() {
		boolean result = false;
		if (delegate != null)
			try {
				result = delegate.isDone();
			} catch (Exception e) {
				;
			}
		return result;
	}

	@Override
	public NetworkResponse get(long timeout) throws RemoteException {
		if (delegate == null){
            return null;
        }
		NetworkResponse res = delegate.get(timeout);
		// If refreshDelegate ran during the wait, the old response is dropped and get is called
		// again on the new delegate with the full timeout. With one refresh and a 20000 ms
		// timeout, the total wait can reach 40000 ms.
		if (delegateRefreshed) {
			this.delegateRefreshed = false;
			return get(timeout);
		}
		return res;
	}

}
