/*
 * Reacts to network quality changes by logging the sampler's average speed and, when the image
 * loader's scheduler supplier also listens for network quality, telling it whether the new quality
 * is Slow.
 */
package app.netspeed;

import anet.channel.monitor.INetworkQualityChangeListener;
import anet.channel.monitor.NetworkSpeed;

import anetwork.channel.monitor.b_2;
import com.taobao.phenix.loader.network.NetworkQualityListener;
import com.taobao.rxm.schedule.SchedulerSupplier;
import filter.SpeedSampler;
import loader.ImageLoader;
import app.logging2.AppLogger;

import java.util.concurrent.atomic.AtomicBoolean;

public final class NetworkSpeedListener implements INetworkQualityChangeListener {
    @Override
    public void onNetworkQualityChanged(NetworkSpeed netSpeed) {
        AtomicBoolean monitorFlag = b_2.a;
        // fails fast if the sampler singleton is missing
        SpeedSampler.Holder.instance.getClass();
        double speed = SpeedSampler.averageSpeed;
        // Scales the average by 1024 and truncates to int, so 0.5 logs as 512.
        AppLogger.debug("Network", "network speed detect: %K/s", (int) (speed * 1024));
        // A supplier is requested from the builder on every callback, and it is notified with true
        // only for NetworkSpeed.Slow.
        SchedulerSupplier supplier = ImageLoader.instance().schedulerBuilder.build();
        if (supplier instanceof NetworkQualityListener) {
            ((NetworkQualityListener) supplier).onNetworkQualityChanged(netSpeed == NetworkSpeed.Slow);
        }
    }
}
