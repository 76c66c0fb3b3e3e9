/*
 * Loading the class enables HTTP keep-alive for the whole JVM and defines a zero constant and a
 * mutable byte-array holder.
 */
package ui.dimen;

public final class HttpConfig {
    public static final int DEFAULT_VALUE;

    public static final class ByteBox { 
        public byte[] bytes = null; 
    }
    static {
        DEFAULT_VALUE = 0;
        // 让http 通道重复利用,减少频繁建立socket连接
        System.setProperty("http.keepAlive", "true");
    }
}
