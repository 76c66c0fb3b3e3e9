/*
 * A TelmeLia interceptor that attaches the TelmeLia's container to a fixed ViewGroup and then, if
 * configured to, passes control on through the chain it was given. When InstrumentAPI.support
 * reports id "1" for $surgeonFlag, the whole call is dispatched there instead and neither step
 * runs.
 */
package app.telmelia;

import android.app.Activity;
import android.view.ViewGroup;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.telmelia.core.TelmeLia;
import com.alibaba.wireless.telmelia.interceptor.Interceptor;
import com.alibaba.wireless.telmelia.interceptor.InterceptorChain;

public final class AppearInterceptor implements Interceptor
{
	private static transient ISurgeon $surgeonFlag;
	public final boolean continueChain;
	public final ViewGroup container;

	public AppearInterceptor(ViewGroup viewGroup, boolean bl)
	{
		super();
		continueChain = bl;
		container = viewGroup;
	}

	@Override // com.alibaba.wireless.telmelia.interceptor.Interceptor
	public final void onInterceptor(Activity activity, Object object, InterceptorChain interceptorChain)
	{
		// object must be a TelmeLia, otherwise this throws ClassCastException.
		TelmeLia telmeLia = (TelmeLia)object;
		ISurgeon iSurgeon = $surgeonFlag;
		// The dispatched call receives the already-cast TelmeLia, not the raw object.
		if (InstrumentAPI.support(iSurgeon, "1"))
		{
			iSurgeon.surgeon$dispatch("1", new Object[] {this, activity, telmeLia, interceptorChain});
		} else
		{
			telmeLia.getContainer().onAttach(container);
			// With continueChain false, no later interceptor in the chain runs after the attach.
			if (continueChain)
			{
				interceptorChain.onInterceptor(activity, telmeLia, interceptorChain);
			}
		}
	}
}
