package android.taobao.windvane.extra.uc;

// Stand-in for the WindVane web container class android.taobao.windvane.extra.uc.AliRequestAdapter: the network settings of the container's requests (retries, timeouts in ms).
public class AliRequestAdapter {
    public static int retryTimes = 1;
    public static int connectTimeout = 10000;
    public static int readTimeout = 10000;
}
