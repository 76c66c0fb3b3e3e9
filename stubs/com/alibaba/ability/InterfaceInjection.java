// Stand-in for the ability hub SDK (com.alibaba.ability) class com.alibaba.ability.InterfaceInjection: the services the app
// injects into the hub (login state, logging); none until the app sets them. The engine itself is not here.
package com.alibaba.ability;

import com.alibaba.ability.inject.ILogging;
import com.alibaba.ability.inject.ILoginInfo;

public class InterfaceInjection {
    public static volatile ILoginInfo loginInfo;
    public static volatile ILogging logging;
}
