/*
 * Runs one user diagnosis from start to end. It takes the configured hosts, uses the IP of the
 * first connection strategy for each, then dispatches results in a fixed order: network info,
 * local detect, the mtop probe, the CDN probe, and then the optional extra CDN, accs and biz
 * probes. Whenever a callback is set, a finish event is sent from finally. A NetworkDiagnosticStat
 * is committed, with code -1 if any step threw.
 */
package com.alibaba.wireless.net.detect;

import anet.channel.statist.NetworkDiagnosticStat;
import anet.channel.status.NetworkStatusHelper;
import anet.channel.strategy.IConnStrategy;
import anet.channel.strategy.f;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import logging.AppLog;
import anet.channel.appmonitor.AppMonitor;

/**
 * user diagnosis task: reports network info, local detect and the internet detect of the mtop, cdn, cdn ext, accs and biz hosts
 *
 */
public final class UserDiagnosisTask implements Runnable {

    public final AliNetExceptionDetector detector;
    public final String host;
    public final INetworkDiagnosisCallback callback;

    public UserDiagnosisTask(AliNetExceptionDetector detector, String host, INetworkDiagnosisCallback callback) {
        this.detector = detector;
        this.host = host;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // nLog holds nothing but isFinish, so the final event carries no detection data.
        JSONObject nLog = new JSONObject();

        AppLog.logInfo("AliNetExceptionDetector", "[network_diagnosis_user]start.");

        // Hosts are read once here, so a config update during the run does not change which hosts
        // this run probes.
        String mtopHost = DiagnosisConfig.getMtopHost();
        String imgHost = DiagnosisConfig.getCdnHost();
        String cdnExtHost = DiagnosisConfig.getCdnExtHost();
        String accsHost = DiagnosisConfig.getAccsHost();
        List<IConnStrategy> mtopStrategies = ((f) anet.channel.strategy.e.a()).getConnStrategyListWithoutWait(mtopHost);
        List<IConnStrategy> imgStrategies = ((f) anet.channel.strategy.e.a()).getConnStrategyListWithoutWait(imgHost);
        List<IConnStrategy> cdnExtStrategies = ((f) anet.channel.strategy.e.a()).getConnStrategyListWithoutWait(cdnExtHost);
        List<IConnStrategy> accsStrategies = ((f) anet.channel.strategy.e.a()).getConnStrategyListWithoutWait(accsHost);
        List<IConnStrategy> bizStrategies = null;

        // The biz host is resolved only when the detector accepts it as valid; otherwise bizIp
        // stays null and the biz probe is skipped.
        if (AliNetExceptionDetector.isValidHost(detector, host)) {
            bizStrategies = ((f) anet.channel.strategy.e.a()).getConnStrategyListWithoutWait(host);
        }

        // Only the first strategy's IP is used for each host. A null or empty list gives a null
        // IP.
        String mtopIp = mtopStrategies != null && mtopStrategies.size() > 0 ? mtopStrategies.remove(0).getIp() : null;
        String imgIp = imgStrategies != null && imgStrategies.size() > 0 ? imgStrategies.remove(0).getIp() : null;
        String cdnExtIp = cdnExtStrategies != null && cdnExtStrategies.size() > 0 ? cdnExtStrategies.remove(0).getIp() : null;
        String accsIp = accsStrategies != null && accsStrategies.size() > 0 ? accsStrategies.remove(0).getIp() : null;
        String bizIp = bizStrategies != null && bizStrategies.size() > 0 ? bizStrategies.remove(0).getIp() : null;

        NetworkDiagnosticStat stat = new NetworkDiagnosticStat(1);

        try {
            AliNetExceptionDetector.notifyStart(detector, callback);

            // 1.detectNetNetworkStatus
            NetworkStatusHelper.NetworkStatus status = NetworkStatusHelper.getStatus();

            AliNetExceptionDetector.dispatchResult(detector, "networkInfo", AliNetExceptionDetector.detectNetworkInfo(detector, status), callback);

            // 2.detectNetLocal
            AliNetExceptionDetector.dispatchResult(detector, "localDetect", AliNetExceptionDetector.detectLocal(detector, status), callback);

            // 3.detectNetMtopConnect
            AliNetExceptionDetector.dispatchResult(detector, "internetDetect", AliNetExceptionDetector.buildConnectResult(detector, AliNetExceptionDetector.detectConnect(detector, mtopHost, mtopIp)), callback);

            // 4.detectNetCdnConnect
            AliNetExceptionDetector.dispatchResult(detector, "internetDetect", AliNetExceptionDetector.buildConnectResult(detector, AliNetExceptionDetector.detectConnect(detector, imgHost, imgIp)), callback);

            // Each optional probe needs both a configured host and a resolved IP. The mtop and CDN
            // probes above run even when their IP is null.
            if (cdnExtHost != null && cdnExtIp != null) {
                AliNetExceptionDetector.dispatchResult(detector, "internetDetect", AliNetExceptionDetector.buildConnectResult(detector, AliNetExceptionDetector.detectConnect(detector, cdnExtHost, cdnExtIp)), callback);
            }

            if (accsHost != null && accsIp != null) {
                AliNetExceptionDetector.dispatchResult(detector, "internetDetect", AliNetExceptionDetector.buildConnectResult(detector, AliNetExceptionDetector.detectConnect(detector, accsHost, accsIp)), callback);
            }

            if (host != null && bizIp != null) {
                AliNetExceptionDetector.dispatchResult(detector, "internetDetect", AliNetExceptionDetector.buildConnectResult(detector, AliNetExceptionDetector.detectConnect(detector, host, bizIp)), callback);
            }
        } catch (Exception e) {
            // An exception stops the remaining probes, while results already dispatched stay
            // delivered.
            stat.code = -1;
            AppLog.errorText("AliNetExceptionDetector", "[network_diagnosis_user]error.");
        } finally {
            // Sending this from finally means the reporter's onDiagnosisFinished also runs after
            // an error. The reporter reads only the isFinish flag from this event.
            if (callback != null) {
                nLog.put("isFinish", true);

                AppLog.errorText("AliNetExceptionDetector", "[network_diagnosis_user]finish. result" + nLog);

                callback.onNetworkDiagnosisFinished(nLog);
            }

            // The stat is committed whether or not a step threw.
            AppMonitor.getInstance().commitStat(stat);
        }
    }
}
