/*
 * Creates the tracking objects for a session, one new instance per call, each bound to the given
 * session client. The export and import trackers also receive the parameters captured when the
 * factory was built.
 */
package com.taobao.taopai.business.session;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.ut.VideoExportTracker;
import com.taobao.taopai.business.ut.VideoImportTracker;
import com.taobao.taopai.tracking.MediaRecorderTracker;
import com.taobao.taopai.tracking.VideoExportStatisticsCollector;
import com.taobao.taopai.tracking.VideoImportStatisticsCollector;
import com.taobao.taopai.tracking.impl.MediaRecorderTrackerImpl;

public class DefaultTrackerFactory implements SessionTrackerFactory {

    /**
     * Shared by every export and import tracker this factory creates; the recorder tracker does
     * not use it.
     */
    private final TaopaiParams params;

    public DefaultTrackerFactory(TaopaiParams params) {
        this.params = params;
    }

    @Override
    public MediaRecorderTracker createRecorderTracker(SessionClient client) {
        // Unlike the other two trackers, this one is built from the client alone.
        return new MediaRecorderTrackerImpl(client);
    }

    @Override
    public VideoExportStatisticsCollector createExporterTracker(SessionClient client) {
        return new VideoExportTracker(params, client);
    }

    @Override
    public VideoImportStatisticsCollector createImporterTracker(SessionClient client) {
        return new VideoImportTracker(params, client);
    }
}
