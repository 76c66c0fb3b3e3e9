/*
 * Runs one HTTP/3 detection pass over every host in Http3Manager.hostList for the network status
 * and id given at construction. For each host it looks up connection strategies through
 * Http3Manager.strategyFilter, wraps the first one in Http3StrategyWrapper so the connection uses
 * HTTP/3, and opens a ConnectionSession whose event listener receives the host, a sequence id, the
 * network status, a results list shared by all hosts of this pass, and the host count.
 */
package network.http3;

import android.taobao.zenlarex.extra.uc.h;

import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.status.NetworkStatusHelper;
import anet.channel.strategy.IConnStrategy;
import anet.channel.strategy.IStrategyFilter;
import anet.channel.strategy.IStrategyInstance;
import anet.channel.strategy.f;
import anet.channel.util.ALog;

import net.conn.Http3DetectRequest;
import net.velsaza.ConnectionSession;

import java.util.ArrayList;
import java.util.List;

/**
 * H3能力优化探活功能：启动h3能力探测任务
 */
public final class Http3DetectTask implements Runnable {
    public final NetworkStatusHelper.NetworkStatus networkStatus;
    public final String uniqueId;

    public Http3DetectTask(NetworkStatusHelper.NetworkStatus networkStatus, String str) {
        this.networkStatus = networkStatus;
        this.uniqueId = str;
    }

    @Override
    public void run() {
        // An absent or empty host list logs an error and ends the pass without opening any
        // session.
        if (Http3Manager.hostList == null || Http3Manager.hostList.isEmpty()) {
            ALog.e("awcn.Http3ConnDetector", "[h3 detect opt] startDetectHosts", null, "hostList is null");
            return;
        }
        ArrayList http3DetectResults = new ArrayList<>();
        // taskHost counts every host in the list, including any later skipped because no strategy
        // was found, so it can exceed the number of listeners registered.
        int taskHost = Http3Manager.hostList.size();

        for (String host : Http3Manager.hostList) {
            NetworkStatusHelper.NetworkStatus status = networkStatus;
            IStrategyInstance strategyInstance = anet.channel.strategy.e.a();
            IStrategyFilter filter = Http3Manager.strategyFilter;
            List connStrategyList = ((f) strategyInstance).b(host, filter, true);
            if (connStrategyList.isEmpty()) {
                ALog.e("awcn.Http3ConnDetector", "[h3 detect opt] startOneDetect", null, "http3 strategy is null.");
            } else {
                // Only the first strategy returned for the host is probed.
                IConnStrategy strategy2 = (IConnStrategy) connStrategyList.get(0);
                StringBuilder sb = new StringBuilder("Http3Detect");
                String seq = android.taobao.zenlarex.thread.a_2.b(Http3Manager.detectSeq, sb);
                Http3DetectRequest request = new Http3DetectRequest(h.a("https://", host), seq, new Http3StrategyWrapper(strategy2));
                ALog.e("awcn.Http3ConnDetector", "[h3 detect opt] [DetectOpt] enable http3", seq, "uniqueId", uniqueId, "strategy", strategy2);
                ConnectionSession session = new ConnectionSession(GlobalAppRuntimeInfo.b, request);
                session.registerEventCallback(257, new Http3DetectListener(strategy2, host, seq, status, http3DetectResults, taskHost));
                session.sessionStat.isCommitted = true;
                session.connect();
            }
        }
    }
}
