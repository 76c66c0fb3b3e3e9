package android.taobao.windvane.packageapp.adaptive;

// Stand-in for the WindVane web container class android.taobao.windvane.packageapp.adaptive.ZCacheAdapter: the offline-package cache's update listener: keeps the number of packages of the first update.
public class ZCacheAdapter implements com.taobao.zcache.config.IZCacheUpdate {
    private volatile int firstUpdateCount = -1;

    @Override
    public void firstUpdateCount(int count) {
        firstUpdateCount = count;
        android.util.Log.i("ZCacheAdapter", "first update: " + count + " packages");
    }

    /** The count of the first update, -1 until it has finished. */
    public int getFirstUpdateCount() { return firstUpdateCount; }
}
