/*
 * Edits the project's effect track as an ordered list of effect segments, each a half-open span
 * from in-point to out-point with no overlaps. beginEffect builds a preview overlay that runs the
 * chosen effect from the current time to the end of the timeline and plays once. endEffect cuts
 * that segment at the time reached, pushes the resulting group onto the project and restores
 * looping; undo pops the last pushed group. All three need the project, player and timeline that
 * the editor model sets first.
 */
package com.taobao.taopai.business.edit;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.logging.Log;
import com.taobao.tixel.api.media.CompositingPlayer;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.v1.EffectTrack;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.TrackGroup;

public class EffectTrackEditor extends BaseObservable {
    private CompositingPlayer player;
    private Project project;
    private Timeline timeline;

    /**
     * Non-null only between a successful beginEffect and endEffect. It is also set on the project
     * so the player draws it.
     */
    private TrackGroup effectTrackOverlay;

    private static final String TAG = "EffectTrackEditor";

    private boolean isReady() {
        return null != project && null != player && null != timeline;
    }

    @Bindable
    public TrackGroup getEffectTrack() {
        return null != project ? ProjectCompat.getEffectTrack(project) : null;
    }

    @Bindable
    public TrackGroup getEffectTrackOverlay() {
        return this.effectTrackOverlay;
    }

    /**
     * Returns false without changing anything when the project, player or timeline is missing. The
     * preview runs from the current time to the timeline's full duration, because the end point is
     * not known until endEffect.
     */
    public boolean beginEffect(int effect) {
        if (!isReady()) {
            Log.w(TAG, "editor not ready");
            return false;
        }

        player.setShardMask(-458753);

        effectTrackOverlay = insert(project.getDocument(), ProjectCompat.getEffectTrack(project), effect, timeline.getCurrentTime(), timeline.getDuration());

        effectTrackOverlay.setShardMask(524288);
        ProjectCompat.setEffectTrackOverlay(project, effectTrackOverlay);

        player.notifyContentChanged(128);

        // Looping is turned off so playback stops at the end rather than wrapping during the
        // preview. endEffect turns it back on.
        timeline.setLoop(false);
        timeline.play();
        notifyChange();

        return true;
    }

    public void endEffect() {
        // The shard mask is set before the readiness check, so the player must be present even
        // when the rest is not.
        player.setShardMask(-196609);

        if (!isReady()) {
            Log.e(TAG, "effect track not ready");
            TPUTUtil.VideoEdit.bug("EffectEnd/NotReady");
            return;
        }

        timeline.setLoop(true);

        if (null == effectTrackOverlay || !effectTrackOverlay.hasChildNodes()) {
            Log.e(TAG, "no effect track overlay");
            TPUTUtil.VideoEdit.bug("EffectEnd/NoOverlay");
            return;
        }

        TixelDocument document = project.getDocument();

        // The overlay's last child supplies the effect and in-point of the segment begun earlier.
        // The current time becomes its out-point.
        EffectTrack track = (EffectTrack) effectTrackOverlay.getLastChild();
        float outPoint = timeline.getCurrentTime();

        // A segment is committed only when time has moved forward. If the time equals the
        // in-point, nothing is pushed; an earlier time is reported as a bug. In every case the
        // overlay is cleared below.
        if (outPoint > track.getInPoint()) {
            TrackGroup effectTrack = insert(document, ProjectCompat.getEffectTrack(project), track.getEffect(), track.getInPoint(), outPoint);
            ProjectCompat.pushEffectTrack(project, effectTrack);
        } else if (outPoint < track.getInPoint()) {
            // too early
            Log.e(TAG, "ui bug");
            TPUTUtil.VideoEdit.bug("EffectEnd/EarlyOut");
        }

        effectTrackOverlay = null;
        ProjectCompat.setEffectTrackOverlay(project, null);

        player.notifyContentChanged(128);

        timeline.play();
        notifyChange();
    }

    public void undo() {
        // Removes the last group pushed by endEffect, so each undo takes back one committed
        // effect.
        ProjectCompat.popEffectTrack(project);
        player.notifyContentChanged(128);
        notifyChange();
    }


    public float getDuration() {
        return null == this.timeline ? 0.0F : this.timeline.getDuration();
    }

    void setPlayer(CompositingPlayer player) {
        this.player = player;
    }

    void setProject(Project project) {
        this.project = project;
        notifyChange();
    }

    void setTimeline(Timeline timeline) {
        this.timeline = timeline;
    }

    /**
     * Builds a new group from the existing one, with the effect occupying [start, end). Worked
     * example: existing A [0,2) and B [3,6), inserting C at [4,5). A ends before 4 and is kept, B
     * is cut to [3,4), and C is appended. Stepping back to B, its out-point 6 exceeds 5, so it is
     * cut in to [5,6). Result: A [0,2), B [3,4), C [4,5), B [5,6). A null group yields just the
     * new segment.
     */
    public static TrackGroup insert(Document document, TrackGroup effectTrackGroup, int effect, float start, float end) {
        EffectTrack[] tracks = (null != effectTrackGroup) ? ProjectCompat.toArrayCloned(effectTrackGroup, new EffectTrack[0]) : null;
        TrackGroup effectTrackNode = document.createNode(TrackGroup.class);

        int index = 0;

        if (null != tracks) {
            while (index < tracks.length) {
                EffectTrack track = tracks[index];

                // Segments ending at or before start are copied unchanged.
                if (track.getOutPoint() > start) {
                    break;
                }

                effectTrackNode.appendChild(track);

                ++index;
            }

            while (index < tracks.length) {
                EffectTrack track = tracks[index];

                // Segments that straddle start are trimmed to end at start. The first segment
                // beginning at or after start stops this loop.
                track = cutOut(document, track, start);

                if (null == track) {
                    break;
                }

                effectTrackNode.appendChild(track);

                ++index;
            }

            append(document, effectTrackNode, newNode(document, effect, start, end));

            // Stepping back one lets a segment that straddled start, and was trimmed above, be
            // reconsidered for its part after end.
            if (index > 0) --index;

            while (index < tracks.length) {
                // Segments ending at or before end are fully covered by the new one and dropped.
                if (tracks[index].getOutPoint() > end) {
                    break;
                }

                ++index;
            }

            while (index < tracks.length) {
                EffectTrack track = cutIn(document, tracks[index], end);

                if (track == null) {
                    break;
                }

                // Going through append merges a tail segment with the new one when they have the
                // same effect and touch, e.g. new X [4,5) and tail X [5,6) become X [4,6).
                append(document, effectTrackNode, track);

                ++index;
            }

            while (index < tracks.length) {
                effectTrackNode.appendChild(tracks[index]);
                ++index;
            }
        } else {
            effectTrackNode.appendChild(newNode(document, effect, start, end));
        }

        // A failed check is only reported; the group is returned regardless.
        if (!validate(effectTrackNode)) {
            TPUTUtil.VideoEdit.bug("EffectInsert/Validation");
        }

        return effectTrackNode;
    }

    static void append(Document document, TrackGroup trackGroup, EffectTrack nextTrack) {
        if (!trackGroup.hasChildNodes()) {
            trackGroup.appendChild(nextTrack);
        } else {
            EffectTrack previousTrack = (EffectTrack) trackGroup.getLastChild();
            EffectTrack mergedTrack = merge(document, previousTrack, nextTrack);

            if (null == mergedTrack) {
                trackGroup.appendChild(nextTrack);
            } else {
                trackGroup.replaceChild(mergedTrack, previousTrack);
            }
        }

    }

    /**
     * Keeps the part of a segment from cutPoint onward. It returns the segment unchanged if it
     * starts at or after the cut, null if it ends at or before it, and otherwise a new node
     * [cutPoint, out).
     */
    static EffectTrack cutIn(Document document, EffectTrack track, float cutPoint) {
        if (track.getInPoint() >= cutPoint) {
            return track;
        }

        if (track.getOutPoint() <= cutPoint) {
            return null;
        }

        return newNode(document, track.getEffect(), cutPoint, track.getOutPoint());
    }

    /**
     * Keeps the part before cutPoint. It returns the segment unchanged if it ends at or before the
     * cut, null if it starts at or after it, and otherwise a new node [in, cutPoint).
     */
    static EffectTrack cutOut(Document document, EffectTrack track, float cutPoint) {
        if (track.getOutPoint() <= cutPoint) {
            return track;
        }

        if (track.getInPoint() >= cutPoint) {
            return null;
        }

        return newNode(document, track.getEffect(), track.getInPoint(), cutPoint);
    }

    static EffectTrack newNode(Document document, int effect, float start, float end) {
        EffectTrack effectTrack = document.createNode(EffectTrack.class);

        effectTrack.setEffect(effect);
        effectTrack.setInPoint(start);
        effectTrack.setOutPoint(end);

        return effectTrack;
    }

    /**
     * Two segments merge only when their effect ids are equal and the first ends at or after the
     * second begins. The result spans the union, e.g. [1,3) and [3,5) give [1,5).
     */
    static EffectTrack merge(Document document, EffectTrack previous, EffectTrack next) {
        if (previous.getOutPoint() >= next.getInPoint() && previous.getEffect() == next.getEffect()) {
            float start = Math.min(previous.getInPoint(), next.getInPoint());
            float end = Math.max(previous.getOutPoint(), next.getOutPoint());

            return newNode(document, previous.getEffect(), start, end);
        }

        return null;
    }

    /**
     * Holds when each segment's in-point is at or after the previous out-point and each out-point
     * is strictly after its in-point.
     */
    static boolean validate(TrackGroup parent) {
        float lower = Float.NEGATIVE_INFINITY;

        for (Node n : parent.getChildNodes()) {
            EffectTrack t = (EffectTrack) n;

            if (lower > t.getInPoint()) {
                return false;
            }

            if (t.getOutPoint() <= t.getInPoint()) {
                return false;
            }

            lower = t.getOutPoint();
        }

        return true;
    }
}
