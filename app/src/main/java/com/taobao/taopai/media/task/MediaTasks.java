/*
 * Joins media segments into one output file through NativeMediaJoiner, either directly or as the
 * deferred action that newJoinTask installs on a SequenceBuilder.
 */
package com.taobao.taopai.media.task;

import com.taobao.taopai.media.MediaSegment;
import com.taobao.taopai.media.NativeMediaJoiner;
import com.taobao.taopai.tracking.Trackers;

import java.io.File;
import java.io.IOException;

public class MediaTasks {

    @Deprecated
    public static SequenceBuilder newJoinTask(String outPath) {
        SequenceBuilder sb = new SequenceBuilder();
        // The lambda calls sb.getSegments() when the action runs, so segments added to the builder
        // after this call are included.
        return sb.setAction(() -> invokeNativeJoiner(outPath, sb.getSegments()));
    }

    static String invokeNativeJoiner(String outPath, MediaSegment[] segments) throws IOException {
        File dir = new File(outPath).getParentFile();

        // A failed mkdirs is only reported to tracking and the join still proceeds.
        dir.mkdirs();
        if (!dir.isDirectory()) {
            Trackers.sendMessage("DIR_NOT_CREATED", null, dir.toString());
        }

        NativeMediaJoiner joiner = new NativeMediaJoiner(outPath);
        try {
            {
                // The first segment configures the joiner, so an empty array throws
                // ArrayIndexOutOfBoundsException here.
                joiner.configure(segments[0].path);
                for (MediaSegment segment : segments) {
                    joiner.append(segment.path, segment.inPoint, segment.outPoint, segment.startTime);
                }
                joiner.finish();
            }
        } finally {
            // close runs even when configure, append or finish throws, and the exception still
            // propagates.
            joiner.close();
        }

        return outPath;
    }
}
