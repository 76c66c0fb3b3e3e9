// Stand-in for the APM SDK class ApmListenerRegistry: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.application.common.impl.registry;

public class ApmListenerRegistry {
    public static final ApmListenerRegistry INSTANCE = new ApmListenerRegistry();
}
