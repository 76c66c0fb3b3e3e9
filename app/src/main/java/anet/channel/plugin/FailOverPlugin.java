/*
 * Watches ACCS responses and connection events and asks StrategyCenter to refresh strategies when
 * failures pile up. hook wraps the callback so 5xx codes are counted and any other code resets the
 * count. handleFailOver forces a refresh of the ACCS center host when five errors precede a sixth
 * within a minute. afterCall refreshes a host once all its strategies are unavailable after a
 * connect or auth failure. sendAmdcRequest allows at most one refresh per host per minute.
 */
package anet.channel.plugin;

import anet.channel.RequestCb;
import anet.channel.entity.EventType;
import anet.channel.strategy.EventTarget;
import anet.channel.strategy.IStrategyList;
import anet.channel.strategy.StrategyCenter;
import anet.channel.strategy.StrategyUtils;
import anet.channel.util.ALog;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class FailOverPlugin extends BasePlugin {

    private static int MAX_ERROR_COUNT = 5;
    private static long MAX_ERROR_INTERVAL = 60000l;

    private static long AMDC_REQUEST_INTERVAL = 60000l;

    /**
     * Timestamps of consecutive 5xx responses, guarded by the list's own monitor.
     */
    List<Long> errorQueue = new LinkedList<>();
    HashMap<String,Long> amdcRequestSend = new HashMap<>();

    /**
     * A null callback or a non-ACCS url gets the callback back unchanged. The wrapper updates the
     * counters before forwarding, so the caller sees the same code.
     */
    public RequestCb hook(final RequestCb cb, String url) {
        if(cb != null && StrategyUtils.isACCSHost(url)) {

            return new RequestCb() {
                @Override
                public void onResponseCode(int code, Map<String, List<String>> map) {
                    if(ALog.isPrintLog(1)) {
                        ALog.d("FailOverPlugin hook onResponseCode", null);
                    }
                    if(code >= 500 && code < 600) {
                        handleFailOver();
                    }else {
                        handleSuccess();
                    }
                    cb.onResponseCode(code, map);
                }

                @Override
                public void onDataReceive(byte[] bs, long l, boolean b) {
                    cb.onDataReceive(bs, l, b);
                }

                @Override
                public void onException(int i, String s) {
                    cb.onException(i, s);
                }
            };
        }
        return cb;
    }


    /**
     * The queue holds up to five timestamps; the sixth error removes the oldest. If that oldest
     * one is within 60 s, a refresh is sent and the queue is emptied; otherwise the new time is
     * appended and the size stays at five. Example: errors at 0, 10, 20, 30 and 40 s, then one at
     * 50 s, trigger a refresh because 50 - 0 ≤ 60.
     */
    private void handleFailOver() {
        synchronized (errorQueue) {
            if (errorQueue.size() < MAX_ERROR_COUNT) {
                errorQueue.add(System.currentTimeMillis());
            } else {
                long first = errorQueue.remove(0);
                long now = System.currentTimeMillis();
                if (now - first <= MAX_ERROR_INTERVAL) {
                    sendAmdcRequest(StrategyUtils.getACCSCenterHost());
                    errorQueue.clear();
                } else {
                    errorQueue.add(now);
                }
            }
        }
    }

    private void handleSuccess() {
        synchronized (errorQueue) {
            errorQueue.clear();
        }
    }

    public void afterCall(IStrategyList strategyList, EventTarget target, EventType type) {
        if((type == EventType.CONNECT_FAIL || type == EventType.AUTH_FAIL)&& strategyList.isAllUnavailable()) {
            // 触发amdc重查

            sendAmdcRequest(target.host);
        }
    }

    /**
     * The per-host time is recorded only when a refresh goes out, and the refresh call runs while
     * the map's lock is held.
     */
    private void sendAmdcRequest(String host) {
        long now = System.currentTimeMillis();
        synchronized (amdcRequestSend) {
            Long pre = amdcRequestSend.get(host);
            if (pre == null || now - pre > AMDC_REQUEST_INTERVAL) {
                amdcRequestSend.put(host, now);

                StrategyCenter.getInstance().forceRefreshStrategy(host);
            }
        }
    }
}
