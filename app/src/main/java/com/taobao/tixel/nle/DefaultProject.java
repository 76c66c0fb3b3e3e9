/*
 * Holds one project's editing state: a document that is never null, a canvas maker, a root track
 * group, a project directory with its cache subfolder, the encode quality and the camera state.
 * getSnapshotVideoTrack walks the document's video tracks and turns each into a media segment. It
 * sorts the segments by in point and starts a cached join task that writes one MP4 into the cache
 * directory. When Arrays.equals matches the sorted segments against the previous call, it reuses
 * the earlier job. fillSessionData copies the document and root track into a Bundle or an Intent
 * as serializable extras.
 */
package com.taobao.tixel.nle;

import android.content.Intent;
import android.os.Bundle;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.media.MediaSegment;
import com.taobao.taopai.media.task.MediaTasks;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.NodeIterators;
import com.taobao.tixel.dom.nle.impl.DefaultTixelDocument;
import com.taobao.tixel.dom.nle.impl.DefaultTrackGroup;
import com.taobao.tixel.dom.nle.impl.DefaultVideoTrack;
import com.taobao.tixel.dom.nle.impl.canvas.DefaultCanvasMake;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.VideoTrack;

import io.reactivex.Single;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class DefaultProject
    implements Project
{
    final private DefaultTixelDocument doc;
    final private DefaultCanvasMake canvas;
    private DefaultTrackGroup rootTrack;

    private int videoEncodeQuality;

    private int audioSampleRate;

    private File dir;

    private File cacheDir;

    /**
     * Starts at -1 until setCameraState is called.
     */
    private int cameraState = -1;

    static final String PROJECT_CACHE_DIR = "cache";
    static final String SNAPSHOT_VIDEO_PREFIX = "snapshot-video-";
    static final String VIDEO_SUFFIX = ".mp4";

    /**
     * These cache the last snapshot request: the join job, the sorted segments it joined and the
     * track it fills. They are transient, so Java serialization skips them.
     */
    private transient Single<VideoTrack> snapshotVideoJob;
    private transient MediaSegment[] snapshotSegments;
    private transient VideoTrack snapshotVideoTrack;

    public DefaultProject(DefaultTixelDocument doc) {
        // A null document is replaced by a new DefaultTixelDocument, so getDocument never returns
        // null.
        this.doc = (doc != null ? doc : new DefaultTixelDocument(null));
        this.canvas = new DefaultCanvasMake();
    }

    @Override
    public TrackGroup getRootTrack() {
        return rootTrack;
    }

    @Override
    public void setRootTrack(TrackGroup rootTrack) {
        // Throws ClassCastException for any TrackGroup that is not a DefaultTrackGroup.
        this.rootTrack = (DefaultTrackGroup) rootTrack;
    }

    @Override
    public void setProjectDir(File dir) {
        this.dir = dir;
        // The cache directory is the "cache" subfolder, so /p gives /p/cache; it is not created
        // here, and a null dir gives a null cache dir.
        this.cacheDir = (dir != null ? new File(dir, PROJECT_CACHE_DIR) : null);
    }

    @Override
    public File getProjectDir() {
        return dir;
    }

    @Override
    public boolean hasProjectDir() {
        // mkdirs returns false when the directory already exists, so isDirectory covers that case;
        // the result is true only if a directory is there afterwards.
        return dir != null && (dir.mkdirs() || dir.isDirectory());
    }

    @Override
    public File getProjectCacheDir() {
        return cacheDir;
    }

    @Override
    public int getCameraState() {
        return cameraState;
    }

    /** 0 when recording starts, 1 when it pauses. */
    public void setCameraState(int cameraState) {
        this.cameraState = cameraState;
    }

    @Override
    public TixelDocument getDocument() {
        return doc;
    }

    @Override
    public DefaultCanvasMake getCanvas() {
        return canvas;
    }

    @Override
    public String getProjectName() {
        // The name is the decimal identity hash code, so two instances almost always get different
        // names.
        return "" + hashCode();
    }

    @Override
    public int getWidth() {
        return getDocument().getWidth();
    }

    @Override
    public int getHeight() {
        return getDocument().getHeight();
    }

    @Override
    public boolean setUpWorkspace() {
        // Throws NullPointerException if no project directory was set; hasProjectDir checks for
        // null first.
        dir.mkdirs();
        return dir.isDirectory();
    }

    @Override
    public void setVideoEncodeQuality(int videoEncodeQuality) {
        this.videoEncodeQuality = videoEncodeQuality;
    }

    @Override
    public int getVideoEncodeQuality() {
        return videoEncodeQuality;
    }

    @Override
    public int getAudioSampleRate() {
        // Always reports 44100, whatever was stored.
        return 44100;
    }

    public void fillSessionData(Bundle extras) {
        // The receiving side must read these same keys; the root track may be null here.
        extras.putSerializable("taopai_document", doc);
        extras.putSerializable("taopai_root_track", rootTrack);
    }

    public void fillSessionData(Intent intent) {
        intent
            .putExtra("taopai_document", doc)
            .putExtra("taopai_root_track", rootTrack)
        ;
    }

    public Single<VideoTrack> getSnapshotVideoTrack() {
        final TrackGroup root = getDocument().getDocumentElement();

        final List<MediaSegment> segments = new ArrayList<>();
        boolean mute = false;
        float volume = 1.0f;

        // Preorder walk in which each VideoTrack becomes one segment; mute and volume are
        // overwritten by each track's parent group, so the last track visited wins.
        final Iterator<Node> iterator = NodeIterators.newDepthFirstPreorder(root);
        while (iterator.hasNext()) {
            final Node node = iterator.next();
            if (node instanceof VideoTrack) {
                final VideoTrack track = (VideoTrack) node;
                final MediaSegment segment = toMediaSegment(track);
                segments.add(segment);

                final Node parent = track.getParentNode();
                if (parent instanceof TrackGroup) {
                    final TrackGroup group = (TrackGroup) parent;
                    mute = group.isMute();
                    volume = group.getVolume();
                }
            }
        }

        final MediaSegment[] arraySegments = segments.toArray(new MediaSegment[0]);
        // Sorts by inPoint in ascending order; Arrays.sort on objects is stable, so ties keep
        // their tree order.
        java.util.Arrays.sort(arraySegments, (x, y) -> {
            return (x.inPoint > y.inPoint) ? 1 : ((x.inPoint < y.inPoint) ? -1 : 0);
        });

        // On the first call snapshotSegments is null, so this is false; otherwise the arrays are
        // compared element by element with MediaSegment.equals, and a match only refreshes mute
        // and volume on the existing track.
        if (java.util.Arrays.equals(this.snapshotSegments, arraySegments)) {
            // update attrs
            snapshotVideoTrack.setMute(mute);
            snapshotVideoTrack.setVolume(volume);
            return snapshotVideoJob;
        }

        // The file name comes from the array hash, for example cache/snapshot-video-123.mp4, so it
        // depends on getProjectCacheDir.
        final String output = getSnapshotVideoPath(Arrays.hashCode(arraySegments));

        final VideoTrack track = new DefaultVideoTrack();
        track.setMute(mute);
        track.setVolume(volume);
        snapshotVideoTrack = track;
        // cache() makes the join run at most once, and every subscriber receives the same track
        // with its path set.
        snapshotVideoJob = MediaTasks
            .newJoinTask(output)
            .append(arraySegments)
            .toSingle()
            .map(path -> {
                track.setPath(path);
                return track;
            })
            .cache()
        ;
        snapshotSegments = arraySegments;
        return snapshotVideoJob.cache();
    }

    private String getSnapshotVideoPath(int id) {
        final File dir = getProjectCacheDir();
        return new File(dir, SNAPSHOT_VIDEO_PREFIX + id + VIDEO_SUFFIX).getAbsolutePath();
    }

    static private MediaSegment toMediaSegment(VideoTrack track) {
        // Float times are scaled by 1e6 and truncated; for example, in = 2.5 and startTime = 1
        // give inPoint 2500000 and startTime 1500000.
        final float startTime = track.getStartTime();
        final float in = track.getInPoint();
        final float out = track.getOutPoint();
        final MediaSegment segment = new MediaSegment();
        segment.inPoint = (long) (in * 1E6f);
        segment.outPoint = (long) (out * 1E6f);
        segment.startTime = (long) ((in - startTime) * 1E6f);
        segment.path = track.getPath();
        return segment;
    }
}
