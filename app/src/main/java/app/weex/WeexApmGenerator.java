/*
 * Generator that hands Weex a new, separate WeexApmMonitorAdapter for each request; the name
 * argument is ignored.
 */
package app.weex;

import com.taobao.android.weex_framework.performance.IApmGenerator;
import com.taobao.android.weex_framework.performance.IWMApmMonitorAdapter;

public final class WeexApmGenerator
        implements IApmGenerator
{
    @Override
    public final IWMApmMonitorAdapter generateApmInstance(String name)
    {
        return new WeexApmMonitorAdapter();
    }
}
