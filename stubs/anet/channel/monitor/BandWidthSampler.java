// Stand-in for the network SDK class anet.channel.monitor.BandWidthSampler: measured download bandwidth.
// Nothing is measured here (no SDK traffic), so the speed is 0 and the class Fast until a sample is added.
package anet.channel.monitor;

public class BandWidthSampler {
    private static final BandWidthSampler INSTANCE = new BandWidthSampler();
    private volatile double speedKBps;

    public static BandWidthSampler getInstance() {
        return INSTANCE;
    }

    /** Adds one sample: bytes received in the given time. */
    public void onDataReceived(long bytes, long millis) {
        if (millis > 0) {
            double kbps = bytes / 1024.0 / (millis / 1000.0);
            speedKBps = speedKBps == 0 ? kbps : speedKBps * 0.7 + kbps * 0.3;
        }
    }

    /** Average speed in KB/s. */
    public double getNetSpeedValue() {
        return speedKBps;
    }

    public int getNetworkSpeed() {
        return (speedKBps > 0 && speedKBps < 30 ? NetworkSpeed.Slow : NetworkSpeed.Fast).getCode();
    }
}
