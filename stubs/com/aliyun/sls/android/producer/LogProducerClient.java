// Stand-in for the SLS log-service SDK class LogProducerClient: sends log records to a log store.
// There is no log server here: each record goes to android.util.Log and is not sent, so the
// callback is never called.
package com.aliyun.sls.android.producer;

public class LogProducerClient {
    private final LogProducerConfig config;
    private final LogProducerCallback callback;

    public LogProducerClient(LogProducerConfig config) throws LogProducerException {
        this(config, null);
    }

    public LogProducerClient(LogProducerConfig config, LogProducerCallback callback) throws LogProducerException {
        this.config = config;
        this.callback = callback;
    }

    public void addLog(Log log) {
        if (log != null) {
            android.util.Log.i("SLS", String.valueOf(config) + " " + log.getContent());
        }
    }
}
