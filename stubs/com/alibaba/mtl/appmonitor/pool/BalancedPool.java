// Stand-in for the analytics SDK class com.alibaba.mtl.appmonitor.pool.BalancedPool: the shared pool of Reusable objects.
// An object offered back is cleaned and kept for reuse, at most 20 idle ones of a class, each one once.
package com.alibaba.mtl.appmonitor.pool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BalancedPool {
    private static final BalancedPool INSTANCE = new BalancedPool();

    private final Map<Class<?>, List<Reusable>> idle = new HashMap<>();

    public static BalancedPool getInstance() {
        return INSTANCE;
    }

    public synchronized void offer(Reusable reusable) {
        if (reusable == null) {
            return;
        }
        reusable.clean();
        List<Reusable> list = idle.get(reusable.getClass());
        if (list == null) {
            list = new ArrayList<>();
            idle.put(reusable.getClass(), list);
        }
        for (Reusable r : list) {
            if (r == reusable) {
                return;
            }
        }
        if (list.size() < 20) {
            list.add(reusable);
        }
    }
}
