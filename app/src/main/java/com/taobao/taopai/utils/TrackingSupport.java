/*
 * Wraps media metadata in a TrackGroup tree with one VideoTrack child built by TixelUtils,
 * starting either from a file path or from a MediaFormat already in hand.
 */
package com.taobao.taopai.utils;

import android.media.MediaFormat;

import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.media.android.MediaMetadataSupport;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.VideoTrack;

public class TrackingSupport {
    public static Track getMediaMetadata(String filepath) {
        Document doc = ProjectCompat.createDocument();
        TrackGroup root = doc.createNode(TrackGroup.class);

        VideoTrack track = null;
        // Any failure while reading the format or building the track is swallowed and leaves track
        // null, and that null is what gets appended to the group.
        try {
            MediaFormat info = MediaMetadataSupport.getMediaFormat(filepath);
            track = TixelUtils.getMediaTrackByMediaFormat(info);
        } catch (Throwable e) {
            // ignored
        }
        root.appendChild(track);
        return root;
    }

    /**
     * 将MediaFormat数据转换成单Track的Tree视图
     */
    public static TrackGroup toTrackTree(MediaFormat info) {
        // Unlike getMediaMetadata, this passes any failure on to the caller.
        Document doc = ProjectCompat.createDocument();
        TrackGroup mediaTrack = doc.createNode(TrackGroup.class);

        VideoTrack track = TixelUtils.getMediaTrackByMediaFormat(info);
        mediaTrack.appendChild(track);

        return mediaTrack;
    }
}
