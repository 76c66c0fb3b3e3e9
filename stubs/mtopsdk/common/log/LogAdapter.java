// Stand-in for the mtop SDK interface mtopsdk.common.log.LogAdapter: where the SDK's log goes, when the app
// supplies one.
package mtopsdk.common.log;

public interface LogAdapter {
    String getLogLevel();

    void traceLog(String traceId, String info);

    void printLog(int level, String tag, String msg, Throwable t);
}
