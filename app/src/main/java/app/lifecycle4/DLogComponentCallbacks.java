/*
 * Receives memory and configuration callbacks and writes a warning log line for low memory and for
 * each trim level, unless InstrumentAPI.support reports a replacement for the method's id, in
 * which case the call goes to $surgeonFlag instead.
 */
package app.lifecycle4;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class DLogComponentCallbacks implements ComponentCallbacks2
{
	/**
	 * Each method checks this with its own id ("1", "2" or "3") before running its body.
	 */
	private static transient ISurgeon $surgeonFlag;

	@Override
	public final void onLowMemory()
	{
		com.alibaba.surgeon.bridge.ISurgeon iSurgeon = $surgeonFlag;
		if (InstrumentAPI.support(iSurgeon, "3"))
		{
			iSurgeon.surgeon$dispatch("3", new Object[] { this });
			return;
		}
		logging.AppLog.warnText("DLogComponentCallback", "onLowMemory");
	}

	@Override
	public final void onTrimMemory(final int i)
	{
		com.alibaba.surgeon.bridge.ISurgeon iSurgeon = $surgeonFlag;
		if (InstrumentAPI.support(iSurgeon, "1"))
		{
			iSurgeon.surgeon$dispatch("1", new Object[] {this, i});
			return;
		}
		logging.AppLog.warnText("DLogComponentCallback", "onTrimMemory\tlevel:" + i);
	}

	@Override
	public final void onConfigurationChanged(Configuration configuration)
	{
		com.alibaba.surgeon.bridge.ISurgeon iSurgeon = $surgeonFlag;
		// There is no fallback here, so a configuration change does nothing unless id "2" is
		// supported.
		if (InstrumentAPI.support(iSurgeon, "2"))
		{
			iSurgeon.surgeon$dispatch("2", new Object[] { this, configuration });
		}
	}
}
