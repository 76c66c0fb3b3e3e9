// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.business.session.SessionTrackerFactory: written from the tree's DefaultTrackerFactory and DefaultSessionBootstrap; makes the recorder, exporter and importer trackers of a session.
package com.taobao.taopai.business.session;

import com.taobao.taopai.tracking.MediaRecorderTracker;
import com.taobao.taopai.tracking.VideoExportStatisticsCollector;
import com.taobao.taopai.tracking.VideoImportStatisticsCollector;

public interface SessionTrackerFactory {

    MediaRecorderTracker createRecorderTracker(SessionClient client);

    VideoExportStatisticsCollector createExporterTracker(SessionClient client);

    VideoImportStatisticsCollector createImporterTracker(SessionClient client);
}
