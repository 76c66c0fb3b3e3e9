/*
 * Static helpers that find tracks in a project's document tree. findByType runs a depth-first
 * search for the first descendant of a given type. findActiveTrackByType does the same but skips
 * each child, together with its whole subtree, whose shard mask shares no bit with the given id.
 * The other helpers build on these two to return a found track's parent group, a deep clone of
 * that group, or an array of its children. getSnapshotVideoTrack only forwards to DefaultProject
 * and needs that implementation.
 */
package com.taobao.tixel.nle;

import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.taobao.taopai.business.project.Project;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.NodeIterators;
import com.taobao.tixel.dom.NodeList;
import com.taobao.tixel.dom.nle.impl.DefaultAnimationTrack;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.EffectTrack;
import com.taobao.tixel.dom.v1.FilterTrack;
import com.taobao.tixel.dom.v1.ImageTrack;
import com.taobao.tixel.dom.v1.StickerTrack;
import com.taobao.tixel.dom.v1.TextTrack;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.VideoTrack;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class ProjectCompat {

    /**
     * Children are visited in order, and each child's subtree is searched before its next sibling.
     * For example, a shard mask of 0b10 and a shardId of 0b01 AND to 0, so that child is skipped
     * along with its subtree. The start node itself is never tested.
     */
    @Nullable
    public static <T extends Track> T findActiveTrackByType(Track track, Class<T> clazz, int shardId) {
        final NodeList<? extends Node> children = track.getChildNodes();
        for (Node node : children) {
            // Every visited child must be a Track, or this cast throws ClassCastException.
            Track childNode = (Track) node;
            if (0 == (childNode.getShardMask() & shardId)) {
                continue;
            }
            if (clazz.isInstance(childNode)) {
                return clazz.cast(node);
            }
            node = findActiveTrackByType(childNode, clazz, shardId);
            if (null != node) {
                return clazz.cast(node);
            }
        }

        return null;
    }

    /**
     * Same order as findActiveTrackByType, but with no shard filter, and children of any node type
     * are searched.
     */
    @Nullable
    public static <T extends Track> T findByType(Node track, Class<T> clazz) {
        final NodeList<? extends Node> children = track.getChildNodes();
        for (Node node : children) {
            if (clazz.isInstance(node)) {
                return clazz.cast(node);
            }
            node = findByType(node, clazz);
            if (null != node) {
                return clazz.cast(node);
            }
        }

        return null;
    }

    /**
     * Looks only one level down and returns null when no direct child matches.
     */
    @Nullable
    public static <T extends Track> T getDirectChildTrackByType(TrackGroup group, Class<T> clazz) {
        for (Node node : group.getChildNodes()) {
            if (clazz.isInstance(node)) {
                return clazz.cast(node);
            }
        }
        return null;
    }

    /**
     * A deep copy of the group that holds the animation track, or null when there is none.
     */
    @Nullable
    public static TrackGroup cloneAnimationTrackGroup(Project project) {
        return cloneAnimationTrackGroup(project.getDocument());
    }

    @Nullable
    public static TrackGroup cloneAnimationTrackGroup(Document document) {
        final DefaultAnimationTrack animationTrack = findByType(document.getDocumentElement(), DefaultAnimationTrack.class);
        // The parent is cast to TrackGroup, and cloneNode(true) makes a deep copy, so editing the
        // result leaves the document untouched.
        return animationTrack != null ? (TrackGroup) animationTrack.getParentNode().cloneNode(true) : null;
    }

    @Nullable
    public static VideoTrack findFirstVideoTrack(Document document) {
        return findByType(document.getDocumentElement(), VideoTrack.class);
    }

    public static Single<VideoTrack> getSnapshotVideoTrack(Project project0) {
        // Throws ClassCastException for any other Project implementation.
        final DefaultProject project = (DefaultProject) project0;
        return project.getSnapshotVideoTrack();
    }


    @Nullable
    public static AudioTrack getSnapshotAudioTrack(Project project, int shardId) {
        final TixelDocument doc = project.getDocument();
        final TrackGroup rootTrack = doc.getDocumentElement();
        AudioTrack audioTrack = findActiveTrackByType(rootTrack, AudioTrack.class, shardId);

        // A track with a null or empty path is treated as absent.
        if (isEmpty(audioTrack)) {
            audioTrack = null;
        }

        return audioTrack;
    }

    public static TrackGroup getAnimationTrackGroup(Project project) {
        final TixelDocument doc = project.getDocument();
        final TrackGroup root = doc.getDocumentElement();
        final DefaultAnimationTrack animationTrack = ProjectCompat.findByType(root, DefaultAnimationTrack.class);

        // Returns the live group, not a copy, unlike cloneAnimationTrackGroup.
        return (animationTrack != null) ? (TrackGroup) animationTrack.getParentNode() : null;
    }

    public static StickerTrack getActiveStickerTrack(Project project, int shardId) {
        final TixelDocument doc = project.getDocument();
        return ProjectCompat.findActiveTrackByType(
            doc.getDocumentElement(),
            StickerTrack.class,
            shardId
        );
    }

    /**
     * Get the active filter track, return null if there is none.
     */
    @Nullable
    public static FilterTrack getActiveFilter(TixelDocument project, int shardId) {
        final TrackGroup root = project.getDocumentElement();
        return findActiveTrackByType(root, FilterTrack.class, shardId);
    }

    @Nullable
    public static TextTrack[] getTextTrackArray(TixelDocument project) {
        final TrackGroup root = project.getDocumentElement();

        final TextTrack track = ProjectCompat.findByType(root, TextTrack.class);
        // All children of the first text track's parent are stored in a TextTrack array, so each
        // sibling must be a TextTrack or the store throws ArrayStoreException.
        return track != null ? toChildArray((TrackGroup) track.getParentNode(), new TextTrack[0]): null;
    }

    private static <T extends Track> T[] toChildArray(TrackGroup track, T[] array) {
        final NodeList<? extends Node> list = track.getChildNodes();

        int i = 0;
        // copyOf on the empty array gives a new array of the same runtime type, sized to the child
        // count; three children give TextTrack[3].
        final T[] tracks = Arrays.copyOf(array, list.getLength());
        for (Node node : list) {
            tracks[i++] = (T) node;
        }
        return tracks;
    }

    static public ImageTrack[] getImageTrackList(Project project, int shardMask) {
        final List<ImageTrack> tracks = new ArrayList<>();
        final TixelDocument doc = project.getDocument();
        final TrackGroup root = doc.getDocumentElement();
        // Walks the whole tree; unlike findActiveTrackByType, the mask filters only each
        // ImageTrack itself, not the groups above it.
        final Iterator<Node> iterator = NodeIterators.newDepthFirstPreorder(root);
        while (iterator.hasNext()) {
            final Node node = iterator.next();
            if (node instanceof ImageTrack) {
                if (0 != (((ImageTrack) node).getShardMask() & shardMask)) {
                    tracks.add((ImageTrack) node);
                }
            }
        }
        return tracks.toArray(new ImageTrack[0]);
    }

    static private boolean isEmpty(@Nullable AudioTrack track) {
        return track == null || TextUtils.isEmpty(track.getPath());
    }

    public static boolean isMute(VideoTrack track) {
        if (track.isMute()) {
            return true;
        }
        // Climbs through the ancestors while they are TrackGroups; any muted ancestor makes the
        // track count as muted.
        for (Node parent = track.getParentNode(); parent instanceof TrackGroup; parent = parent.getParentNode()) {
            if (((TrackGroup) parent).isMute()) {
                return true;
            }
        }
        return false;
    }

    @Nullable
    public static TrackGroup getEffectTrackGroup(Project project, int shardMask) {
        final TixelDocument doc = project.getDocument();
        final TrackGroup root = doc.getDocumentElement();
        // The first active effect track decides which group is returned.
        final EffectTrack track = findActiveTrackByType(root, EffectTrack.class, shardMask);

        return track != null ? (TrackGroup) track.getParentNode() : null;
    }

    /** The group that holds the active editable material track, or null if there is none. */
    @Nullable
    public static TrackGroup getEditableMaterialTrackGroup(Project project, int shardMask) {
        final TixelDocument doc = project.getDocument();
        final TrackGroup root = doc.getDocumentElement();
        // The parent of the first active editable material track is returned, cast to TrackGroup.
        final com.taobao.tixel.dom.v1.EditableMaterialTrack track =
                findActiveTrackByType(root, com.taobao.tixel.dom.v1.EditableMaterialTrack.class, shardMask);

        return track != null ? (TrackGroup) track.getParentNode() : null;
    }
}
