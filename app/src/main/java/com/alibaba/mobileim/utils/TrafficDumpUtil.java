/*
 * Measures the app's network traffic against a baseline snapshot and prints it when a dump is
 * requested. startStatistics captures the baseline on a pool thread. onLoginSuccess later records
 * the bytes sent and received since that baseline. dump, triggered with "traffic" as the second
 * argument, reads the current totals and prints both the login deltas and the overall deltas. The
 * single instance registers itself as a dump listener when it is created, and the baseline is
 * written only once, under the instance lock.
 */
package com.alibaba.mobileim.utils;

import com.alibaba.mobileim.channel.event.ILoginCallback;
import com.alibaba.wxlib.log.DumpCenter;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.track.TrafficStaticUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class TrafficDumpUtil implements ILoginCallback, DumpCenter.IDumpListener {
    /**
     * Traffic totals at the first capture; once set it is never replaced, and every delta printed
     * is measured from it.
     */
    private TrafficStaticUtil.TrafficData startTrafficData;
    /**
     * Login figures are written on a pool thread in onLoginSuccess and read by dump without a
     * lock. They stay zero until a login succeeds.
     */
    private long mLoginReceiveBytes;
    private long mLoginSendBytes;
    private long mLoginTotalBytes;
    private static TrafficDumpUtil instance;

    static {
        ReportUtil.addClassCallTime(-710499059);
        ReportUtil.addClassCallTime(966376269);
        ReportUtil.addClassCallTime(-1044464050);
    }

    /**
     * Lazy creation checked twice; the first call also registers the listener through the
     * constructor.
     */
    public static TrafficDumpUtil getInstance() {
        if (instance == null) {
            synchronized (TrafficDumpUtil.class) {
                if (instance == null) {
                    instance = new TrafficDumpUtil();
                }
            }
        }
        return instance;
    }

    private TrafficDumpUtil() {
        DumpCenter.addListener(this);
    }
    /**
     * 记录当前流量，作为后续IM相关流量统计的基准
     */
    public void startStatistics() {
        // Quick exit before any task is queued; the once-only guard that counts is in
        // ensureTrafficData.
        if (startTrafficData != null) {
            return;
        }
        WXThreadPoolMgr.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                ensureTrafficData();
            }
        });
    }

    private void ensureTrafficData() {
        if (startTrafficData != null) {
            return;
        }
        // The second check inside the lock means two threads racing here capture the baseline only
        // once.
        synchronized (this) {
            if (startTrafficData != null) {
                return;
            }
            startTrafficData = TrafficStaticUtil.getUsedTrafficData();
        }
    }

    @Override
    public void dump(FileDescriptor fd, PrintWriter pw, String[] args) {
        // Acts only when args[1] is exactly "traffic". For example, {"x","traffic"} prints the
        // figures, while {"traffic"} alone does nothing.
        if (args != null && args.length > 1 && args[1].equals("traffic")) {
            pw.println("dump app traffics info:");
            // Totals are read on a separate thread, so the dump waits at most the two seconds
            // given to get below.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            Future<long[]> result = executor.submit(new Callable<long[]>() {
                /**
                 * @return sendBytes 0, receiveBytes 1
                 */
                @Override
                public long[] call() throws Exception {
                    long[] data = new long[2];
                    TrafficStaticUtil.TrafficData trafficData = TrafficStaticUtil.getUsedTrafficData();
                    data[0] = trafficData.mTotalSendBytes;
                    data[1] = trafficData.mTotalRecBytes;
                    return data;
                }
            });
            // shutdown lets the submitted task run to the end, then lets the executor's thread
            // exit.
            executor.shutdown();
            try {
                // A timeout or a failure in the task throws here and lands in the catch, so only
                // the header line is printed.
                long[] traffic = result.get(2, TimeUnit.SECONDS);
                if (traffic == null) {
                    return;
                }
                long receiveBytes = traffic[1];
                long sendBytes = traffic[0];
                // Overall bytes since the baseline. For example, a current 500 sent plus 1500
                // received, minus a baseline of 100 plus 400, gives 1500.
                long totalBytes = sendBytes + receiveBytes - (startTrafficData.mTotalSendBytes + startTrafficData.mTotalRecBytes);
                pw.println("-------------------------------------------------------------");
                pw.println("|App all traffics:");
                pw.println("| loginSendBytes:" + mLoginSendBytes);
                pw.println("| loginReceiveBytes:" + mLoginReceiveBytes);
                pw.println("| loginTotalBytes:" + mLoginTotalBytes);
                pw.println("| sendBytes:" + (sendBytes - startTrafficData.mTotalSendBytes));
                pw.println("| receiveBytes:" + (receiveBytes -startTrafficData.mTotalRecBytes));
                pw.println("| totalBytes:" + totalBytes);
                pw.println("-------------------------------------------------------------");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLoginSuccess(final String appKey, final String uid) {
        WXThreadPoolMgr.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                // The end snapshot is taken before ensureTrafficData. If no baseline existed yet,
                // it is captured just after, and the deltas come out near zero.
                TrafficStaticUtil.TrafficData endTrafficData = TrafficStaticUtil.getUsedTrafficData();
                ensureTrafficData();
                // If either snapshot is null, the three login fields keep their earlier values.
                if (endTrafficData != null && startTrafficData != null) {
                    mLoginReceiveBytes = endTrafficData.mTotalRecBytes - startTrafficData.mTotalRecBytes;
                    mLoginSendBytes = endTrafficData.mTotalSendBytes - startTrafficData.mTotalSendBytes;
                    mLoginTotalBytes = mLoginReceiveBytes + mLoginSendBytes;
                }
            }
        });
    }

    /**
     * Only a successful login updates the counters; this and the other callbacks below do nothing.
     */
    @Override
    public void onLogout() {

    }

    @Override
    public void onLogining() {

    }

    @Override
    public void onReLoginSuccess() {

    }

    @Override
    public void onForceDisconnect(byte code,String msg,String befrom) {

    }

    @Override
    public void onVersionNotify(String newVersion, String updateUrl) {

    }

    @Override
    public void onFail(int errCode) {


    }

    @Override
    public void onServerAddressNotify(String serverIp) {

    }

    @Override
    public void onEServiceStatusUpdate(byte status) {

    }

    @Override
    public void onOtherPlatformLoginStateChange(int appId, int status, int extraInfo) {

    }

}
