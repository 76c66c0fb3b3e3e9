/*
 * Walks an MLT producer tree and turns each video producer into a VideoClip, with its start and
 * length in seconds and its animation parameter sets, sorted by start time. find resets the walk
 * state and sends the visitor into the root. Playlists lay their children end to end, while
 * tractors start every track at the same offset. Each nested producer gets a ProducerInfo frame
 * that is pushed on a stack and popped after its subtree. Timing in frames flows down through
 * inOffset and back up through duration. The last audio producer, face filter and table filter
 * seen are stored for the getters.
 */
package com.taobao.taopai.business.template.mlt.impl;

import androidx.annotation.NonNull;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.project.AssetProvider;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.template.AnimationTemplateModel;
import com.taobao.taopai.business.template.mlt.MLTAnimationFilterElement;
import com.taobao.taopai.business.template.mlt.MLTBasicProducerElement;
import com.taobao.taopai.business.template.mlt.MLTBlankElement;
import com.taobao.taopai.business.template.mlt.MLTDocumentElement;
import com.taobao.taopai.business.template.mlt.MLTFilter;
import com.taobao.taopai.business.template.mlt.MLTGLFaceFilterElement;
import com.taobao.taopai.business.template.mlt.MLTGLTableFilterElement;
import com.taobao.taopai.business.template.mlt.MLTMediaType;
import com.taobao.taopai.business.template.mlt.MLTPlaylistElement;
import com.taobao.taopai.business.template.mlt.MLTPlaylistEntryElement;
import com.taobao.taopai.business.template.mlt.MLTProducer;
import com.taobao.taopai.business.template.mlt.MLTTrackElement;
import com.taobao.taopai.business.template.mlt.MLTTractorElement;
import com.taobao.taopai.logging.Log;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.nle.AnimationTrack;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Stack;

public class ParameterizedItemFinder extends AbstractMLTVisitor {

    private static final String TAG = "MLT";

    private static final AnimationTrack[] EMPTY_TRACK_ARRAY;

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
        EMPTY_TRACK_ARRAY = new AnimationTrack[0];
    }

    private final AssetProvider assets;

    /**
     * Set by find; supplies the frame rate and resolves producer resource paths.
     */
    private MLTDocumentElement doc;

    /**
     * Frames per second copied from the document; frame counts are divided by it to get seconds.
     */
    private float frameRate;

    // Current global producer info.
    private ProducerInfo current;

    /**
     * Holds the enclosing frames while a child subtree is visited: push saves current here and pop
     * restores it, so every push must be matched by a pop.
     */
    private final Stack<ProducerInfo> stack = new Stack<>();
    /**
     * Filled by the basic-producer visit in traversal order, and sorted only when find returns.
     */
    private final ArrayList<VideoClip> clips = new ArrayList<>();

    private MLTGLTableFilterElement mGLTableFilterElement;

    private MLTGLFaceFilterElement pasterElement;

    private AudioTrack audioTrack;

    public ParameterizedItemFinder(AssetProvider assets) {
        this.assets = assets;
    }

    public MLTGLTableFilterElement getGLTableFilterElement() {
        return mGLTableFilterElement;
    }

    public MLTGLFaceFilterElement getPasterElement() {
        return pasterElement;
    }

    /**
     * The root gets a fresh frame with zero offset and duration, no parent and no animations, so a
     * video producer visited directly at the root starts at time zero with no playlist.
     */
    public VideoClip[] find(MLTDocumentElement doc, MLTProducer root) {
        this.doc = doc;
        this.frameRate = doc.frameRate;

        this.stack.clear();
        this.clips.clear();

        this.current = new ProducerInfo();
        this.current.self = root;

        root.accept(this);

        VideoClip[] arr = clips.toArray(new VideoClip[0]);

        // Ascending defaultInPoint puts clips in timeline order; Arrays.sort on objects is stable,
        // so clips with equal starts keep traversal order.
        Arrays.sort(arr, new Comparator<VideoClip>() {
            @Override
            public int compare(VideoClip v1, VideoClip v2) {
                float diff = v1.defaultInPoint - v2.defaultInPoint;

                return 0.0f == diff ? 0 : (diff < 0.0f ? -1 : 1);
            }
        });

        return arr;
    }

    public AudioTrack getAudioTrack() {
        return this.audioTrack;
    }

    private ProducerInfo push(MLTProducer producer) {
        ProducerInfo prev = current;
        stack.push(prev);
        current = new ProducerInfo();
        current.parent = prev;
        current.self = producer;
        return current;
    }

    /**
     * With inheritOffset the child starts where its parent starts, as tractor tracks do; otherwise
     * its inOffset stays 0 until the caller sets it.
     */
    private ProducerInfo push(MLTProducer producer, boolean inheritOffset) {
        ProducerInfo info = push(producer);
        if (inheritOffset) {
            info.inOffset = info.parent.inOffset;
        }
        return info;
    }

    private void pop() {
        current = stack.pop();
    }

    /**
     * Converts a frame count to seconds, e.g. 50 frames at 25 fps gives 2.0.
     */
    private float getTime(float frames) {
        return frames / frameRate;
    }

    /**
     * Overrides the base forwarding, so face filters only replace pasterElement and never reach
     * visitFilter; they are reached from the tractor's filter loop.
     */
    @Override
    public void visit(MLTGLFaceFilterElement target) {
        this.pasterElement = target;
    }

    @Override
    public void visit(MLTGLTableFilterElement target) {
        mGLTableFilterElement = target;
    }

    @Override
    public void visit(MLTBasicProducerElement target) {
        // An audio producer replaces any audio track found earlier and adds no clip; every other
        // non-video type is skipped as well.
        if (MLTMediaType.audio == target.getMediaType()) {
            audioTrack = ProjectCompat.createAudioTrack();
            ProjectCompat.setAudioTypeId(audioTrack, target.attr.type);
            ProjectCompat.setTrackTid(audioTrack, target.attr.resourceId);
        }

        if (MLTMediaType.video != target.getMediaType()) {
            return;
        }

        // Writing duration into the current frame is how the clip's length reaches the enclosing
        // playlist or tractor after pop.
        current.duration = target.getDuration();

        VideoClip clip = new VideoClip();
        // Both values are in seconds: with frameRate 25, inOffset 50 and duration 100, the clip
        // starts at 2.0 and lasts 4.0.
        clip.defaultInPoint = getTime(current.inOffset);
        clip.defaultDuration = getTime(current.duration);
        clip.targetProducer = target;
        clip.resourceVideo = doc.resolvePath(target.getResource());

        // Only a direct playlist parent supplies targetPlaylist and tag; for any other parent both
        // stay null.
        MLTProducer parent = getParentProducer();

        if (parent instanceof MLTPlaylistElement) {
            MLTPlaylistElement playlist = (MLTPlaylistElement) parent;
            clip.targetPlaylist = playlist;
            clip.tag = playlist.getTag();
        }

        fillAnimationList(clip);

        clips.add(clip);
    }

    @NonNull
    private void fillAnimationList(VideoClip clip) {

        // A null list comes from the root frame, passed down by playlists that have no track-0
        // animation filters; it gives an empty array and a null group, while an empty list still
        // produces an empty group.
        if (null == current.animations) {
            clip.animationParameterSetList = null;
            clip.animationList = AnimationTemplateModel.EMPTY_ARRAY;
            return;
        }

        List<MLTAnimationFilterElement> parameterSetList = current.animations;
        ArrayList<AnimationTemplateModel> list = new ArrayList<>();
        Document document = ProjectCompat.createDocument();
        TrackGroup group = document.createNode(TrackGroup.class);

        for (MLTAnimationFilterElement animationFilter : parameterSetList) {
            String animationId = animationFilter.getAnimationID();

            AnimationTemplateModel animation;
            // A template that fails to load is logged and left out of both the model list and the
            // group, so the two stay index-aligned.
            try {
                animation = assets.loadAnimationTemplateByID(animationId);
            }
            catch (Exception ex) {
                Log.e(TAG, "failed to load animation: " + animationId, ex);
                continue;
            }

            list.add(animation);
            AnimationTrack parameterSet = animation.createParameterSet(document, animationFilter.getParameters());
            // Filter in and out frames are shifted by the frame's animationOffset and made
            // relative to the clip start: at 25 fps, with offset 0, in at 75 and a clip starting
            // at 2.0 s, the in point is 1.0 s.
            parameterSet.setInPoint(getTime(animationFilter.in + current.animationOffset) - clip.defaultInPoint);
            parameterSet.setOutPoint(getTime(animationFilter.out + current.animationOffset) - clip.defaultInPoint);
            group.appendChild(parameterSet);
        }

        clip.animationList = list.toArray(AnimationTemplateModel.EMPTY_ARRAY);
        clip.animationParameterSetList = group;
    }

    private MLTProducer getParentProducer() {
        return null == current.parent ? null : current.parent.self;
    }

    /**
     * Children are laid end to end: each starts at the playlist's inOffset plus the durations of
     * the children before it, e.g. a start of 10 and a first child of 50 frames put the second
     * child at 60.
     */
    @Override
    public void visit(MLTPlaylistElement target) {
        ProducerInfo parentInfo = current;

        for (MLTProducer item : target.list) {
            ProducerInfo info = push(item);
            info.inOffset = parentInfo.getOutOffset();
            // Only the playlist's track-0 animation filters count. Without any, children inherit
            // the enclosing animations and offset; otherwise the playlist's own filters are timed
            // from the playlist's start.
            ArrayList<MLTAnimationFilterElement> animationFilters = MLTUtil.findAnimationFilterByTrack(0, MLTAnimationFilterElement.class, target.filter);
            if (animationFilters.isEmpty()) {
                info.animations = parentInfo.animations;
                info.animationOffset = parentInfo.animationOffset;
            } else {
                info.animations = animationFilters;
                info.animationOffset = parentInfo.inOffset;
            }

            item.accept(this);
            pop();
            // Added after pop, this grows the playlist's duration, which sets the next child's
            // start and reports the total to the playlist's own parent.
            parentInfo.duration += info.duration;
        }
    }

    @Override
    public void visit(MLTPlaylistEntryElement target) {
        // An entry pushes no frame of its own, so its producer fills the frame the playlist pushed
        // for the entry.
        target.producer.accept(this);
    }

    @Override
    public void visit(MLTBlankElement target) {
        // A blank only occupies time: its length pushes back the next playlist child, and no clip
        // is made.
        current.duration = target.length;
    }

    @Override
    public void visit(MLTTrackElement target) {
        // Replacing self without pushing lets the track's producer reuse this frame, so clips in a
        // playlist inside a track still see that playlist as their parent.
        current.self = target.producer;
        target.producer.accept(this);
    }

    @Override
    public void visit(MLTTractorElement target) {
        // Every track starts at the tractor's start and gets the animation filters of its own
        // track index; the tractor lasts as long as its longest track, e.g. tracks of 100 and 75
        // frames give 100.
        MLTProducer[] producers = target.multitrack;
        MLTFilter[] filters = target.filter;

        ProducerInfo parentInfo = current;
        float duration = 0;

        for (int i = 0; i < producers.length; ++i) {
            ProducerInfo info = push(producers[i], true);
            ArrayList<MLTAnimationFilterElement> animationFilters = MLTUtil.findAnimationFilterByTrack(i, MLTAnimationFilterElement.class, filters);
            info.animations = animationFilters;
            info.animationOffset = parentInfo.inOffset;
            producers[i].accept(this);
            duration = Math.max(duration, info.duration);
            pop();
        }

        // Filters are visited after the tracks, and this is where table and face filters get
        // recorded.
        for (int i = 0; i < filters.length; ++i) {
            filters[i].accept(this);
        }

        // Assigning rather than adding replaces any duration the frame held before.
        parentInfo.duration = duration;

    }

    /**
     * One frame of the walk, in frames: inOffset is where this producer starts, duration is filled
     * in by its subtree, and animationOffset is added to the in and out times of the filters in
     * animations.
     */
    static class ProducerInfo {

        static {
            Dog.watch(144, "com.taobao.android:taopai_lab");
        }

        MLTProducer self;

        public ProducerInfo parent;

        float inOffset;
        float duration;
        float animationOffset;

        ArrayList<MLTAnimationFilterElement> animations;

        /**
         * The frame's end, used as the start of the next playlist child.
         */
        public float getOutOffset() {
            return inOffset + duration;
        }
    }
}
