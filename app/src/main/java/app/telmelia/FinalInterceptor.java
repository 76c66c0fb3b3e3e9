/*
 * A TelmeLia interceptor that ends processing: it shows the TelmeLia with its guide and never
 * calls the chain, so nothing after it runs.
 */
package app.telmelia;

import android.app.Activity;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.telmelia.core.TelmeLia;
import com.alibaba.wireless.telmelia.interceptor.Interceptor;
import com.alibaba.wireless.telmelia.interceptor.InterceptorChain;

public final class FinalInterceptor implements Interceptor 
{
	private static transient ISurgeon $surgeonFlag;

	@Override
	public final void onInterceptor(Activity activity, final Object obj, InterceptorChain chain) 
	{
		TelmeLia telmeLia = (TelmeLia)obj;
		final ISurgeon iSurgeon = $surgeonFlag;
		if (InstrumentAPI.support(iSurgeon, "1")) 
		{
			iSurgeon.surgeon$dispatch("1", new Object[] {this, activity, telmeLia, chain});
		} else if (activity != null && !activity.isDestroyed()) 
		{
			// Reached only when the activity is present and not destroyed, so showing is skipped
			// for a finished screen.
			telmeLia.showWithGuide();
		}
	}
}
