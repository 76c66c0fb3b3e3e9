/*
 * Records the connection attempts for one host. Each session added through addOneLink becomes a
 * OneLink with a running message of event names and elapsed times, while callers set the counters
 * and strategy fields directly. commit sends the whole toString text to UTAdapter as event 66001
 * of "AWCN_CONNECTS", then resets the per-attempt fields; host, rawStrategys, startPolicyTime and
 * policyRetryTimes survive the reset. commitOnePolicy separately reports one policy result to
 * AppMonitor and UTAdapter, and always restarts the policy timer and the retry count.
 */
package anet.channel.statist;

import anet.channel.Session;
import anet.channel.entity.ConnType;
import anet.channel.entity.EventType;
import anet.channel.strategy.IConnStrategy;
import anet.channel.util.ALog;
import anet.channel.util.UTAdapter;

import com.alibaba.mtl.appmonitor.AppMonitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SessionLifeCycleStatistic {

    private static final String TAG = "SessionRequestStatist";

    public static String NO_NET_EXCPTION = "NO_NET";
    public static String NO_STRATEGY_EXCPTION = "NO_STRATEGY";
    public static String TIMEOUT_EXCPTION = "TIMEOUT";
    public static String CONN_FAILED_EXCPTION = "CONN_FAILED";

    /**
     * One entry per added session, in the order they were added; getLink searches it under its own
     * lock.
     */
    public ArrayList<OneLink> links = new ArrayList<>();

    public String seq; // 唯一标示码
    public String host;
    public long cacheCount;
    public long waitCount;
    public long waitAndSuccessCount;
    public long liveTime;
    public String emsg = "";
    public List<IConnStrategy> rawStrategys;
    public boolean strategySuccess = false;
    public long startPolicyTime;
    public long strategyRetryTimes = 0;
    /**
     * Starts at 1 and goes back to 1 after each commitOnePolicy call.
     */
    public long policyRetryTimes = 1;



    public SessionLifeCycleStatistic(String host) {
        this.host = host;
    }

    public void addOneLink(Session session) {
        OneLink oneLink = new OneLink(session);
        oneLink.ip = session.getIp();
        oneLink.port = session.getPort();
        oneLink.type = session.getConnType();
        oneLink.msg = "START";
        // lastEventTime is set only here and not updated by onEvent, so every elapsed time in msg
        // is measured from when the link was added.
        oneLink.lastEventTime = System.currentTimeMillis();
        links.add(oneLink);
    }

    public void onEvent(Session session, EventType event) {
        // Ping and plain data events are skipped so that msg only records the other events.
        if(event == EventType.PING_SEND || event == EventType.PIND_RECEIVE || event == EventType.DATA_SEND || event == EventType.DATA_RECEIVE) {
            return;
        }
        OneLink oneLink =  getLink(session);
        // For example, events 120 ms and 300 ms after the link was added turn "START" into
        // "START-120-E1-300-E2". A session that was never added is ignored.
        if(oneLink != null) oneLink.msg = oneLink.msg + "-" + ( System.currentTimeMillis() - oneLink.lastEventTime ) + "-" + event;
    }

    /**
     * Compares sessions by identity and returns the first match, or null.
     */
    private OneLink getLink(Session session) {
        OneLink oneLink = null;
        synchronized (links) {
            for (int i = 0; i < links.size(); i++) {
                if (links.get(i).session == session) {
                    oneLink = links.get(i);
                    break;
                }
            }
        }
        return oneLink;
    }


    private void reset() {
        // seq is reset to an empty string rather than null, so toString prints "seq=," after a
        // reset.
        seq = "";
        links.clear();
        cacheCount = 0;
        waitCount = 0;
        waitAndSuccessCount = 0;
        liveTime = 0;
        links.clear();
        emsg = "";
        strategySuccess = false;
        strategyRetryTimes = 0;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("seq").append("=").append(seq).append(",");
        builder.append("host").append("=").append(host).append(",");
        builder.append("cacheCount").append("=").append("" + cacheCount).append(",");
        builder.append("waitCount").append("=").append("" + waitCount).append(",");
        builder.append("waitAndSuccess").append("=").append(waitAndSuccessCount).append(",");
        builder.append("liveTime").append("=").append(liveTime).append(",");
        builder.append("emsg").append("=").append(emsg).append(",");
        builder.append("rawStrategys").append("=").append(rawStrategys).append(",");
        builder.append("strategySuccess").append("=").append(strategySuccess).append(",");
        builder.append("strategyRetryTimes").append("=").append(strategyRetryTimes).append(",");
        // links prints through ArrayList.toString as "[link={ip=...,port=...,type=...,msg=...},
        // ...]".
        builder.append("links").append("=").append(links);
        return builder.toString();
    }


    class OneLink {
        public String ip;
        public int port;
        public ConnType type;
        public String msg = "";
        public long lastEventTime;
        public Session session;


        public OneLink(Session session) {
            this.session = session;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("link").append("=").append("{");
            builder.append("ip=" + ip).append(",");
            builder.append("port=" + port).append(",");
            builder.append("type=" + type).append(",");
            builder.append("msg=" + msg);
            builder.append("}");
            return builder.toString();
        }
    }


    public void commit() {
        try {
            if (ALog.isPrintLog(1)) {
                ALog.d("", null, TAG, SessionLifeCycleStatistic.this);
            }
            UTAdapter.commit("AWCN_CONNECTS", 66001, "1.1.1", host, strategySuccess, SessionLifeCycleStatistic.this.toString());
            // The reset runs only after UTAdapter.commit returns; if that call throws, the
            // collected data is kept.
            reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void commitOnePolicy(String module, String arg1, boolean isBgRequest, int errorCode) {
        // 没必要提交
        if(errorCode == -2613 || errorCode == -2601) {
            // Even when nothing is reported, the timer and retry count are cleared so the next
            // policy starts fresh.
            startPolicyTime = 0;
            policyRetryTimes = 1;
            return;
        }

        try {
            long cost = 0;
            // cost stays 0 when no start time was set. For example, a start of 1000 and a current
            // time of 1450 report "450".
            if(startPolicyTime > 0) {
                cost = System.currentTimeMillis() - startPolicyTime;
            }

            Map<String, String> map = new HashMap<>();
            map.put("costTime", String.valueOf(cost));
            map.put("parallel", String.valueOf(isBgRequest));
            map.put("retryTimes", String.valueOf(policyRetryTimes));
            // Only the module "AWCN_CONNECT_FAIL" counts as a failure, reported with the error
            // code as text. Any other module counts as a success, tagged with arg1 followed by the
            // retry count, e.g. "h" and 2 give "h2".
            if("AWCN_CONNECT_FAIL".equals(module)) {
                AppMonitor.Alarm.commitFail("networkPrefer", "policy", arg1,  String.valueOf(errorCode), null);
            } else {
                AppMonitor.Alarm.commitSuccess("networkPrefer", "policy", arg1 + policyRetryTimes);
            }
            UTAdapter.commit(module, 66001, "1.1.1", arg1, null, map);

            if (ALog.isPrintLog(1)) {
                ALog.d("commitOnePolicy" + module + map.toString(), seq, "host", arg1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            startPolicyTime = 0;
            policyRetryTimes = 1;
        }
    }
}
