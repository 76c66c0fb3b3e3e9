// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.triver.trace.IRemoteLogProxy: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md). The app's RemoteLogProxyImpl implements it; RVMonitorProxyImpl calls it.
package com.alibaba.triver.trace;

public interface IRemoteLogProxy {
    void eventLog(String bizId, LogLevel logLevel, String toBehavior, String eventType, String eventName, String backward, java.util.Map<String, Object> extMap);
    void eventLogWithError(String bizId, LogLevel logLevel, String toBehavior, String eventType, String eventName, String backward, int errorCode, String errorMsg, java.util.Map<String, Object> extMap);
    void pointLog(String bizId, LogLevel logLevel, String toBehavior, String eventType, String eventName, String backward, java.util.Map<String, Object> extMap);
    void pointLogWithError(String bizId, LogLevel logLevel, String toBehavior, String eventType, String eventName, String backward, int errorCode, String errorMsg, java.util.Map<String, Object> extMap);
    public enum LogLevel {
        Debug, Verbose, Info, Warn, Error;
    }
}
