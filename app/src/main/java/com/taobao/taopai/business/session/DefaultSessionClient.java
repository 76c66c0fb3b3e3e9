/*
 * Holds the per-session state behind SessionClient: the mission, font resolver, bootstrap,
 * statistics and the project being edited. The constructor puts a CompositorCollector in front of
 * the StatisticsCollector and hands it the first-frame tracker, so render callbacks feed both.
 * Lifecycle calls drive them: onStart bumps the mission sequence and starts first-frame tracking,
 * onResume and onPause start and stop statistics, and close closes each registered shared
 * Closeable. The project is created lazily, and every getProject call resets its directory to the
 * module cache folder.
 */
package com.taobao.taopai.business.session;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.util.StatisticsCollector;
import com.taobao.taopai.tracking.FirstFrameRenderTracker;
import com.taobao.taopai.tracking.Mission;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.taopai.tracking.Trackers;
import com.taobao.taopai.tracking.impl.FirstFrameRenderTrackerImpl;
import com.taobao.taopai.util.ThreadCompat;
import com.taobao.tixel.android.graphics.TypefaceResolver;
import com.taobao.tixel.api.font.FontRegistrar;
import com.taobao.tixel.api.session.SessionUsage;
import com.taobao.tixel.dom.nle.impl.DefaultTixelDocument;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.logging.Log;
import com.taobao.tixel.nle.DefaultProject;

import java.io.Closeable;
import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class DefaultSessionClient implements SessionClient {

    private static final String TAG = "SessionClient";
    private static final String MODULE_DIR_NAME = "taopai";

    /**
     * fillSessionData writes the mission id and sequence to an Intent or Bundle under these keys.
     */
    static final String KEY_MISSION_ID = "taopai-mission-id";
    static final String KEY_MISSION_SEQ = "taopai-mission-seq";

    private final StatisticsCollector statisticsCollector;

    private final Context context;
    private final TypefaceResolver typefaceResolver;
    private final Mission mission;
    private final SessionBootstrap bootstrap;
    private final Tracker tracker;
    private FirstFrameRenderTracker mFrameRenderTracker;
    private final CompositorCollector mCompositorCollector;
    private SubMission subMission;
    private SessionUsage usageHint = SessionUsage.UNSPECIFIED;
    /**
     * Kept in insertion order; duplicates are allowed, and close() closes every entry.
     */
    private final ArrayList<Closeable> sharedObjects = new ArrayList<>();

    private Map<String, String> mBizInfo;

    public DefaultSessionClient(Context context, Mission mission, TypefaceResolver typefaceResolver, SessionBootstrap bootstrap) {
        this.mission = mission;
        this.context = context;
        this.bootstrap = bootstrap;
        this.typefaceResolver = typefaceResolver;
        // Statistics are keyed by the mission id, so mission must not be null here.
        statisticsCollector = new StatisticsCollector(mission.id);

        mFrameRenderTracker = new FirstFrameRenderTrackerImpl(this);

        // The collector forwards each frame callback to statisticsCollector and then records its
        // own timing.
        mCompositorCollector = new CompositorCollector(statisticsCollector);
        mCompositorCollector.setFrameRenderTracker(mFrameRenderTracker);

        tracker = Trackers.TRACKER;
    }

    @Override
    public SessionBootstrap getBootstrap() {
        return bootstrap;
    }

    @Override
    public FontRegistrar getFontRegistrar() {
        return typefaceResolver;
    }

    public TypefaceResolver getTypefaceResolver() {
        return typefaceResolver;
    }

    @Override
    public void setBizInfo(Map<String, String> bizInfo) {
        mBizInfo = bizInfo;
    }

    public Map<String, String> getBizInfo() {
        return mBizInfo;
    }

    public Context getContext() {
        return context;
    }

    public Mission getMission() {
        return mission;
    }

    @Override
    public String getId() {
        return getMission().id;
    }

    public SubMission getSubMission() {
        return subMission;
    }

    public CompositorCollector getCompositorCollector() {
        return mCompositorCollector;
    }

    @Override
    public void setSubMission(SubMission subMission) {
        // A usage hint is derived only while the hint is still UNSPECIFIED, so an explicit
        // setUsageHint or an earlier sub-mission wins. The sub-mission itself is stored on every
        // call. For example, CLIPLOCAL after RECORE keeps VIDEO_CAPTURE.
        if (subMission != null && SessionUsage.UNSPECIFIED == usageHint) {
            switch (subMission) {
                case VIDEOEDIT:
                case PUBLISH:
                case VIDEOMERGE:
                    setUsageHint(SessionUsage.VIDEO_EDIT);
                    break;
                case CLIPLOCAL:
                    setUsageHint(SessionUsage.VIDEO_IMPORT);
                    break;
                case IMAGEEDIT:
                case IMAGEMERGE:
                    setUsageHint(SessionUsage.IMAGE_EDIT);
                    break;
                case RECORE:
                    setUsageHint(SessionUsage.VIDEO_CAPTURE);
                    break;
                case IMPORT:
                    setUsageHint(SessionUsage.VIDEO_EXPORT);
                    break;
            }
        }

        this.subMission = subMission;
    }

    @Override
    public void setUsageHint(SessionUsage usage) {
        // Null resets the hint to UNSPECIFIED, which lets the next setSubMission derive a hint
        // again.
        this.usageHint = (usage == null) ? SessionUsage.UNSPECIFIED : usage;
    }

    public SessionUsage getUsageHint() {
        return usageHint;
    }

    public void addSharedInstance(final Closeable closeable) {
        this.sharedObjects.add(closeable);
    }

    public void removeSharedInstance(final Closeable closeable) {
        // ArrayList.remove(Object) drops only the first equal entry and does not close it.
        this.sharedObjects.remove(closeable);
    }

    @SuppressWarnings("unchecked")
    <T extends Closeable> T getSharedInstance(final Class<T> clazz) {
        for (final Closeable instance : this.sharedObjects) {
            if (clazz.isInstance(instance)) {
                return (T) instance;
            }
        }
        return null;
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onResume() {
        statisticsCollector.start();
    }

    @Override
    public void onPause() {
        statisticsCollector.stop();
    }

    @Override
    public void onStart() {
        // Each start advances the mission sequence that fillSessionData later writes out.
        mission.increase();
        mFrameRenderTracker.onStart();
    }

    @Override
    public void close() {
        for (final Closeable closeable : sharedObjects) {
            try {
                // A failure is logged and reported, and the loop goes on so the remaining objects
                // still get closed.
                closeable.close();
            } catch (Exception e) {
                Log.e(TAG, "", e);
                Trackers.sendError(0, e);
            }
        }

        // The list is cleared even after failures, so a second close() closes nothing.
        sharedObjects.clear();
    }

    private DefaultProject project;

    @Override
    public void initialize(Intent params) {
        // The extra must hold a DefaultTixelDocument, or the cast throws ClassCastException.
        DefaultTixelDocument document = (DefaultTixelDocument) params.getSerializableExtra("taopai_document");
        this.project = new DefaultProject(document);
    }

    @Override
    public void fillSessionData(Intent o) {
        // getProject may first create an empty project if none has been set.
        getProject().fillSessionData(o);

        o.putExtra(KEY_MISSION_ID, mission.id);
        o.putExtra(KEY_MISSION_SEQ, mission.getSequence());
    }

    @Override
    public void fillSessionData(Bundle o) {
        getProject().fillSessionData(o);

        o.putString(KEY_MISSION_ID, mission.id);
        o.putInt(KEY_MISSION_SEQ, mission.getSequence());
    }

    @Override
    public DefaultProject getProject() {
        // Created lazily with no document, for callers that read the project before
        // initialize(Intent) or setProject.
        if (project == null) {
            initialize();
        }
        File moduleProjectDir = getModuleProjectDir(context);
        // This runs on every call, so the directory also follows the current cache location for a
        // project supplied by setProject.
        project.setProjectDir(moduleProjectDir);
        return project;
    }

    @Override
    public void setProject(Project project) {
        // Only a DefaultProject is accepted; any other Project implementation fails the cast.
        this.project = (DefaultProject) project;
    }

    @Override
    public void initialize() {
        project = new DefaultProject(null);
    }

    @Override
    public void setVideoInfo(int width, int height, int orientation) {
        statisticsCollector.setVideoSize(width, height, orientation);
    }

    @Override
    public DefaultProject createProject(TixelDocument document) {
        // The same cast rule applies: the document must be a DefaultTixelDocument.
        return new DefaultProject((DefaultTixelDocument) document);
    }

    @Override
    public void notifyTimelineChanged() {

    }


    @Override
    public boolean isBroken() {
        return false;
    }

    private void threadGuard() {
        ThreadCompat.threadGuard(Looper.getMainLooper());
    }

    private static File getCacheDir(Context context) {
        File dir = null;
        try {
            // The external cache can be null when external storage is unavailable, and an
            // IllegalArgumentException is caught and logged. In either case the internal cache
            // directory is used instead.
            dir = context.getExternalCacheDir();
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "getExternalCacheDir Fail" + e.getMessage());
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir;
    }

    private static File getModuleCacheDir(Context context) {
        final File dir = getCacheDir(context);
        // new File only builds the path to the MODULE_DIR_NAME subfolder; nothing here creates the
        // folder.
        return new File(dir, MODULE_DIR_NAME);
    }

    private static File getModuleProjectDir(Context context) {
        return getModuleCacheDir(context);
    }

}
