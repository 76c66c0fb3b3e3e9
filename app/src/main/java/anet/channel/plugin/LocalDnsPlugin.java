/*
 * Gives ACCS hosts a fallback IP strategy from the system resolver. afterCall returns an empty
 * list for other hosts. For an ACCS host with no cached result, it starts a background lookup and
 * waits up to one second for it. The outcome is cached in localStrategyMap and returned as a
 * one-element list; the error sentinel and failed lookups give an empty list. The caller and the
 * task coordinate through lookupLock and pendingLookups.
 */
package anet.channel.plugin;

import android.os.AsyncTask;

import anet.channel.strategy.IConnStrategy;
import anet.channel.strategy.IPConnStrategy;
import anet.channel.strategy.StrategyUtils;
import anet.channel.strategy.dispatch.DispatchUtil;
import anet.channel.util.ALog;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocalDnsPlugin extends BasePlugin {
    /**
     * Entries are only added, so a resolved host is not looked up again. A lookup that throws
     * stores nothing, so the next call retries it.
     */
    private final Map<String, IPConnStrategy> localStrategyMap = new ConcurrentHashMap<>();

    private final Object lookupLock = new Object();
    /** Hosts whose background lookup has not finished yet; guarded by lookupLock. */
    private final Set<String> pendingLookups = new HashSet<>();
    /**
     * Sentinel for a result that is not an IP address; it is recognised by identity, not equality.
     */
    private final IPConnStrategy error = IPConnStrategy.Factory.createDftAccsStrategy("");

    public List afterCall(String host) {
        if(StrategyUtils.isACCSHost(host)) {
            return tryResolveWithLocalDns(host);
        }
        return Collections.EMPTY_LIST;
    }

    private List<IConnStrategy> tryResolveWithLocalDns(String host) {
        if(ALog.isPrintLog(1)) {
            ALog.d("try resolve ip with local dns", null);
        }
        // The shared empty list is immutable, so callers must not add to it.
        List<IConnStrategy> ret = Collections.EMPTY_LIST;

        if(!localStrategyMap.containsKey(host)) {
            try {
                // The lock is held while the task starts, so its notify cannot arrive before wait.
                synchronized (lookupLock) {
                    pendingLookups.add(host);
                    startLocalDnsLookup(host);
                    // The loop survives spurious wakeups and notifyAll calls made for other hosts,
                    // and caps the total wait at 1000 ms. On timeout the lookup keeps running and
                    // may fill the cache for a later call.
                    long deadline = System.currentTimeMillis() + 1000;
                    long remaining = 1000;
                    while (pendingLookups.contains(host) && remaining > 0) {
                        lookupLock.wait(remaining);
                        remaining = deadline - System.currentTimeMillis();
                    }
                }

            } catch (InterruptedException ignored) {
            }
        }

        IPConnStrategy strategy = localStrategyMap.get(host);
        if(strategy != null && strategy != error) {
            ret = new ArrayList<>();
            ret.add(strategy);
        }

        return ret;
    }

    /**
     * execute() uses AsyncTask's default executor, which is serial on modern Android, so the
     * lookup can queue behind other tasks and miss the one-second window.
     */
    private void startLocalDnsLookup(final String host) {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                try {
                    InetAddress address = InetAddress.getByName(host);
                    String ip = address.getHostAddress();
                    if (DispatchUtil.isIPAddress(ip)) {
                        localStrategyMap.put(host, IPConnStrategy.Factory.createDftAccsStrategy(ip));
                        if (ALog.isPrintLog(1)) {
                            ALog.d("resolve ip by local dns", null, "host", host, "ip", ip);
                        }
                    } else {
                        localStrategyMap.put(host, error);
                    }
                } catch (Exception e) {
                    if (ALog.isPrintLog(1)) {
                        ALog.d("resolve ip by local dns failed", null, "host", host);
                    }
                }finally {
                    // Running in finally means the waiting caller is woken even when resolution
                    // throws.
                    synchronized (lookupLock) {
                        pendingLookups.remove(host);
                        lookupLock.notifyAll();
                    }
                }

                return null;
            }
        }.execute();
    }
}
