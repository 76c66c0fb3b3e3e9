package anetwork.channel.monitor;

import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.monitor.speed.NetworkSpeed;

/**
 * 联网环境变化回调接口
 */
public interface INetworkStatusListener {
    /**
     * 当联网环境状态变化回调此函数
     */
    public void onNetworkStatusChanged(NetworkStatusHelper.NetworkStatus networkStatus);

    /**
     * 当联网环境的网络质量变化后回调函数
     */
    public void onNetworkQualityChanged(NetworkSpeed networkSpeed);
}
