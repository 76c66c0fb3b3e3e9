/*
 * Sets up monitoring with MonitorManager2 for the given context and identifier. It then registers
 * a Falco-based IOpenTracingProvider, but only if building and finishing a test span succeeds.
 */
package com.taobao.message.launcher.monitor;

import com.taobao.analysis.v3.FalcoGlobalTracer;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.IOpenTracingProvider;
import com.taobao.message.launcher.init.MessageMonitorApplicationImpl;
import com.taobao.taobao.message.monitor.MonitorManager2;
import com.taobao.taobao.message.opentracing.FalcoTracingProvider;

public class MonitorInitializer {

    public static void init(String context, String identifier) {
        MonitorManager2.init(new MessageMonitorApplicationImpl(context), identifier);

        // 试建一个span，确认Falco可用
        boolean isFalcoAvaliable = false;
        // Any Throwable, including errors from classes missing at runtime, counts as Falco being
        // unavailable, so no tracing provider is registered.
        try{
            FalcoGlobalTracer.get().buildSpan("mp_falco_test", "mp_falco_test")
                    .startBusinessSpan().finish();
            isFalcoAvaliable = true;
        }catch (Throwable ignore){}

        if(isFalcoAvaliable){
            // The provider is registered under the context string, the same value passed to the
            // constructor.
            GlobalContainer.getInstance().register(IOpenTracingProvider.class,context,null,new FalcoTracingProvider(context));
        }
    }
}
