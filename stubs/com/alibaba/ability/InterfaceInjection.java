// Stand-in for the ability hub SDK (com.alibaba.ability) class com.alibaba.ability.InterfaceInjection: the services the app
// injects into the hub (login state, logging, the app-lifecycle observer maker); none until the app sets them. The engine itself is not here.
package com.alibaba.ability;

import com.alibaba.ability.inject.ILogging;
import com.alibaba.ability.inject.ILoginInfo;

public class InterfaceInjection {
    public static volatile ILoginInfo loginInfo;
    public static volatile ILogging logging;
    public static volatile com.alibaba.ability.inject.IAppLifecycleObserverCreater appLifecycleObserverCreater;
}
