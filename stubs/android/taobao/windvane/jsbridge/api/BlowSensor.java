package android.taobao.windvane.jsbridge.api;

// Stand-in for the WindVane web container class android.taobao.windvane.jsbridge.api.BlowSensor: only what the app calls.
public class BlowSensor {
    public BlowSensor(android.os.Handler p0) {}
    public BlowSensor() {}
    public void start() {  }
    public void stop() {  }
}
