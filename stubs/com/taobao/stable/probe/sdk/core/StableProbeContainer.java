// Stand-in for the stable-probe monitor SDK class StableProbeContainer: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.stable.probe.sdk.core;

import com.taobao.stable.probe.sdk.service.StableProbeMonitorService;
import com.taobao.stable.probe.sdk.service.StableProbeReportService;
import com.taobao.stable.probe.sdk.service.StableProbeService;
import java.util.Map;

public class StableProbeContainer {
    private static final StableProbeContainer INSTANCE = new StableProbeContainer();
    private final Map<Class<?>, Object> services = new java.util.concurrent.ConcurrentHashMap<>();

    public static StableProbeContainer getInstance() {
        return INSTANCE;
    }

    // One instance of each service class, made on first use with its no-argument constructor;
    // null when it has none.
    public <T> T get(Class<T> type) {
        Object service = services.get(type);
        if (service == null) {
            try {
                service = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException | RuntimeException e) {
                return null;
            }
            Object before = ((java.util.concurrent.ConcurrentHashMap<Class<?>, Object>) services).putIfAbsent(type, service);
            if (before != null) {
                service = before;
            }
        }
        return type.cast(service);
    }
}
