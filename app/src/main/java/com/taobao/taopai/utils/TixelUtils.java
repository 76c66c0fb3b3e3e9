/*
 * Builds a standalone VideoTrack node in a fresh document and fills its metadata from a
 * MediaFormat; absent values fall back to -1.
 */
package com.taobao.taopai.utils;

import android.media.MediaFormat;

import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.project.json.TrackMetadata1;
import com.taobao.taopai.media.MediaFormatSupport;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.v1.VideoTrack;

public class TixelUtils {
    public static VideoTrack getMediaTrackByMediaFormat(MediaFormat info) {
        Document doc = ProjectCompat.createDocument();
        VideoTrack track = doc.createNode(VideoTrack.class);

        final TrackMetadata1 metadata = ProjectCompat.getMetadata(track);
        // The file size comes from the key "tp-file-length", which is not a standard MediaFormat
        // key.
        metadata.fileSize = MediaFormatSupport.getLong(info, "tp-file-length", -1L);
        // The duration is read in microseconds and divided by 1e6 into seconds, so 2500000 gives
        // 2.5f; a missing duration gives -1e-6, not -1.
        metadata.duration = MediaFormatSupport.getDuration(info, -1L) / 1e6f;
        metadata.width = MediaFormatSupport.getWidth(info, -1);
        metadata.height = MediaFormatSupport.getHeight(info, -1);
        metadata.bitRate = MediaFormatSupport.getBitrate(info, -1);
        metadata.totalFrame = MediaFormatSupport.getFrameCount(info, -1L);
        return track;
    }

}
