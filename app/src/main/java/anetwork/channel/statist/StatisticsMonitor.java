/*
 * An observer for a network request's statistics. The caller invokes its methods as the request
 * moves through DNS, connection, sending, response, data receipt, timeouts and finish, and passes
 * timings, codes, URLs and data as arguments.
 */
package anetwork.channel.statist;

import anetwork.channel.aidl.DefaultFinishEvent;

import java.net.URL;
import java.util.List;
import java.util.Map;

import org.android.spdy.SuperviseData;

public interface StatisticsMonitor {
    /**
     * dns解析之前
     */
    public void onStarted();

    /**
     * dns解析成功
     */
    public void onDnsed();

    /**
     * 建立链接成功
     */
    public void onConnected();

    /**
     * 链接断开
     */
    public void onDisConnectioned();

    /**
     * 请求开始执行
     */
    public void onPosted();

    /**
     * 请求响应回来
     */
    public void onResponseCode(int code, Map<String, List<String>> headers);

    /**
     * 请求执行结束
     */
    public void onFinish(DefaultFinishEvent event);

    /**
     * 接收数据
     */
    public void onDataReceiveSize(int totalSize, int desc, int size, byte[] data);

    public void onStaticsDataReceived(SuperviseData data);

    public void onDataFinished(long date);

    public void onException(String msg);

    /**
     * 读超时
     */
    public void onSocketTimeout(URL url);

    /**
     * 首次接收数据
     */
    void onDataFirstReceiveed();

    /**
     * 连接超时
     */
    void onConnectTimeout(URL url);

    /**
     * This is the only method here that returns a value. Every other callback is void, so an
     * implementation can report a boolean outcome back to the caller only through this one.
     */
    boolean onDegrade(int msg);

    /**
     * Session start and session connect each report their cost time as a long argument.
     */
    void onSessionStarted(long costTime);
    
    void onSessionConnected(long costTime);
}
