/*
 * When executed, creates a GCSwitcher, registers it as a listener on the dispatcher named
 * APPLICATION_GC_DISPATCHER, and then calls open on it.
 */
package com.taobao.monitor.impl.data.gc;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.monitor.impl.data.IDataExecutor;
import com.taobao.monitor.impl.trace.DispatcherManager;

public class GCCollector implements IDataExecutor
{
    static
    {
        ReportUtil.addClassCallTime(1221203516);
        ReportUtil.addClassCallTime(490947048);
    }

    @Override
    public void execute()
    {
        GCSwitcher switcher = new GCSwitcher();
        DispatcherManager.getDispatcher("APPLICATION_GC_DISPATCHER").addListener(switcher);
        switcher.open();
    }
}
