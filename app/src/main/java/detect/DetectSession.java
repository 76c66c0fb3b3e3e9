package detect;

import com.alibaba.security.realidentity.biz.config.RPBizConfig;
import com.alibaba.security.realidentity.service.track.model.TrackLog;

/**
 * One face detection run as its states and listener see it: the business config it runs under,
 * the count of retryable errors and the tracking logs it collects.
 */
public interface DetectSession {
    RPBizConfig getBizConfig();

    /** The same config as getBizConfig. */
    RPBizConfig getConfig();

    /** Counts one retryable error of the run. */
    void recordError();

    void addTrackLog(TrackLog log);
}
