/*
 * Acts as the process-wide entry point for network monitoring. One lazily created instance
 * forwards start, stop, speed queries and configuration to the SpeedMeter singleton. It passes
 * status and quality changes on to registered listeners and files per-request statistics into one
 * of two shared NetworkQuality tallies. init must run first because it creates the SpeedMeter;
 * until then the forwarding methods do nothing and getNetworkSpeed reports Fast.
 */
package anetwork.channel.monitor;

import android.content.Context;

import anetwork.channel.entity.ConnTypeEnum;
import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.monitor.speed.NetworkSpeed;
import anetwork.channel.monitor.speed.SpeedMeter;
import anetwork.channel.statist.StatisticData;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 独立线程网络测速模块代理类
 */
public class MonitorDelegate {

    private Context mContext;
    /**
     * Copy-on-write, so the notify loops walk a snapshot and a listener may add or remove
     * listeners during a callback without a ConcurrentModificationException.
     */
    private List<INetworkStatusListener> listeners = new CopyOnWriteArrayList<INetworkStatusListener>();
    private static MonitorDelegate mDelegate;
    /**
     * Both tallies are static, so every report from any caller accumulates into the same HTTP or
     * SPDY counters for the life of the process.
     */
    private static NetworkQuality mHttpNetwork = new NetworkQuality(ConnTypeEnum.HTTP);
    private static NetworkQuality mSpdyNetwork = new NetworkQuality(ConnTypeEnum.SPDY);


    /**
     * 初始化
     */
    public void init(Context context) {
        mContext = context;
        // Creating the SpeedMeter here is what lets the later start, stop, getNetworkSpeed and
        // setMonitorConfig calls take effect; a repeated init keeps the first SpeedMeter.
        SpeedMeter.initSpeedMeter(mContext);
    }

    private MonitorDelegate() {
    }

    /**
     * Singleton
     */
    public static synchronized MonitorDelegate getInstance() {
        if (mDelegate == null) {
            mDelegate = new MonitorDelegate();
        }
        return mDelegate;
    }

    /**
     * 启动Monitor
     */
    public void start() {
        SpeedMeter mSpeedMeter = SpeedMeter.getInstance();
        if (mSpeedMeter != null) {
            mSpeedMeter.startNetworkMeter();
        }
    }

    /**
     * 关闭Monitor
     */
    public void stop() {
        SpeedMeter mSpeedMeter = SpeedMeter.getInstance();
        if (mSpeedMeter != null) {
            mSpeedMeter.stopNetworkMeter();
        }
    }

    /**
     * 获取当前网络速度
     */
    public int getNetworkSpeed() {
        // Fast is the fallback when init has not run yet; otherwise the meter's own answer is
        // returned as its code.
        int code = NetworkSpeed.Fast.getCode();
        SpeedMeter mSpeedMeter = SpeedMeter.getInstance();
        if (mSpeedMeter != null) {
            code = mSpeedMeter.getNetworkSpeed().getCode();
        }
        return code;
    }

    /**
     * 设置配置
     */
    public void setMonitorConfig(Map<String, String> config) {
        SpeedMeter mSpeedMeter = SpeedMeter.getInstance();
        if (mSpeedMeter != null) {
            mSpeedMeter.applyParameterFromConfig(config);
        }
    }

    /**
     * 检查间隔时间(测速间隔时间)，当前不生效
     */
    public void setCheckInterval(int btime) {
    }

    /**
     * 添加网络状态变化监听器
     */
    public void addListener(INetworkStatusListener l) {
        if (null != l) {
            // Duplicates are not filtered: a listener added twice is notified twice per event, and
            // each removeListener call drops one occurrence.
            listeners.add(l);
        }
    }

    /**
     * 移除网络状态变化监听器
     */
    public void removeListener(INetworkStatusListener l) {
        if (null != l) {
            listeners.remove(l);
        }
    }

    /**
     * 通知网络状态变化
     */
    public void notifyNetworkStatusChanged(NetworkStatusHelper.NetworkStatus networkStatus) {
        Iterator<INetworkStatusListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onNetworkStatusChanged(networkStatus);
        }
    }

    /**
     * 通知网络速度变化
     */
    public void notifyNetworkQualityChanged(NetworkSpeed networkSpeed) {
        Iterator<INetworkStatusListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onNetworkQualityChanged(networkSpeed);
        }
    }

    /**
     * 获取指定连接类型的网络质量统计
     *
     * @param type 连接类型
     */
    public static NetworkQuality getNetworkQuality(ConnTypeEnum type) {
        // Any type other than HTTP, including null, maps to the SPDY tally.
        return (ConnTypeEnum.HTTP == type) ? mHttpNetwork : mSpdyNetwork;
    }

    /**
     * 上报请求质量信息
     */
    public void report(StatisticData data) {
        // A null report is ignored; the statistic names its connection type in text, and any
        // type other than "http" (a null one too) is counted as SPDY.
        if (data != null) {
            NetworkQuality nQuality = getNetworkQuality("http".equalsIgnoreCase(data.connType) ? ConnTypeEnum.HTTP : ConnTypeEnum.SPDY);
            nQuality.update(data);
        }
    }
}
