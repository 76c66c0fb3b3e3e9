/*
 * Holds interceptors in the order they were added and runs them one per call, using index as a
 * cursor that only moves forward. Each call runs the interceptor at the cursor and hands it the
 * chain argument; that interceptor decides whether to continue by calling the chain again.
 */
package app.telmelia;

import android.app.Activity;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.telmelia.interceptor.Interceptor;

import java.util.ArrayList;

public final class InterceptorChain<Box> implements Interceptor<Box> 
{
	private static transient ISurgeon $surgeonFlag;

	public final ArrayList interceptors = new ArrayList();

	/**
	 * Position of the next interceptor to run; it is never reset, so once it passes the end every
	 * later call returns without doing anything.
	 */
	public int index = 0;

	public final void addInterceptor(Interceptor interceptor) 
	{
		ISurgeon iSurgeon = $surgeonFlag;
		if (InstrumentAPI.support(iSurgeon, "3")) 
		{
			iSurgeon.surgeon$dispatch("3", new Object[] {this, interceptor});
		} else 
		{
			interceptors.add(interceptor);
		}
	}

	@Override
	public final void onInterceptor(Activity activity, Box obj, com.alibaba.wireless.telmelia.interceptor.InterceptorChain chain) 
	{
		ISurgeon iSurgeon = $surgeonFlag;
		if (InstrumentAPI.support(iSurgeon, "1")) 
		{
			iSurgeon.surgeon$dispatch("1", new Object[] {this, activity, obj, chain});
			return;
		}
		int index = this.index;
		ISurgeon iSurgeon2 = $surgeonFlag;
		// The end bound comes from a dispatched size when id "2" is supported, otherwise from the
		// list size.
		int intValue = InstrumentAPI.support(iSurgeon2, "2") ? ((Integer)iSurgeon2.surgeon$dispatch("2", new Object[] {this})).intValue() : interceptors.size();
		// Example with two interceptors: the first call runs index 0, the second runs index 1, and
		// the third sees 2 >= 2 and returns.
		if (index >= intValue) 
		{
			return;
		}
		((Interceptor)interceptors.get(this.index++)).onInterceptor(activity, obj, chain);
	}
}
