package app.track;

import com.alibaba.security.realidentity.service.track.model.TrackLog;

/**
 * Receives the tracking logs of one verification flow.
 */
public interface TrackLogger {

    /** Records a log under the given business id. */
    void trackLog(String bizId, TrackLog log);
}
