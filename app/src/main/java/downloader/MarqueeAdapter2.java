package downloader;

/**
 * The outcome of one download request: whether it succeeded or was served from the file cache,
 * the bytes expected and received, the time it took, and the error reported on failure.
 */
public class MarqueeAdapter2 {
    public boolean success;
    public boolean fromCache;
    public int code;
    public String message;
    public String detail;
    public int errorCode;
    public String errorMessage;
    public long totalSize;
    public long downloadSize;
    /** Bytes written to the file so far, resumed bytes included. */
    public long downloadedSize;
    public String md5;
    /** True until the file has passed its checks. */
    public boolean incomplete = true;
    public long costTime;
}
