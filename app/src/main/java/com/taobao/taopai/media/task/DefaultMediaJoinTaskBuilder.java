/*
 * Turns a single media clip into an RxJava Single that transcodes it with DefaultMediaTranscoder.
 * Setters store the context, graphics device, Draw2D, tracker and clips. toSingle accepts exactly
 * one clip. On each subscription it creates a transcoder configured from that clip and starts it.
 * The Single succeeds with the join description, or fails with the pipeline error, when the
 * transcoder's callback reports. An optional tracker hears when the import begins and ends, along
 * with any error.
 */
package com.taobao.taopai.media.task;

import android.content.Context;
import android.os.Handler;

import com.taobao.taopai.media.DefaultMediaTranscoder;
import com.taobao.taopai.media.EncoderFactory;
import com.taobao.taopai.mediafw.MediaPipelineException;
import com.taobao.taopai.opengl.GraphicsDevice;
import com.taobao.taopai.tracking.VideoImportStatisticsCollector;
import com.taobao.tixel.api.media.OnProgressCallback;
import com.taobao.tixel.api.media.task.MediaClipCreateInfo;
import com.taobao.tixel.api.media.task.MediaJoinCreateInfo;
import com.taobao.tixel.api.media.task.MediaJoinTaskBuilder;
import com.taobao.tixel.graphics.opengl.Draw2D;
import com.taobao.tixel.math.MathUtil;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class DefaultMediaJoinTaskBuilder extends MediaJoinTaskBuilder {
    /**
     * Clips in the order added; toSingle accepts exactly one.
     */
    private final ArrayList<MediaClipCreateInfo> list = new ArrayList<>();

    private final EncoderFactory encoderFactory;

    /**
     * Passed unchanged to every transcoder created here.
     */
    private final int policyBitSet;

    private Context context;

    private GraphicsDevice device;

    private Draw2D mDraw2D;

    private File outputPath;

    private VideoImportStatisticsCollector tracker;

    public DefaultMediaJoinTaskBuilder(EncoderFactory encoderFactory, int policyBitSet) {
        this.encoderFactory = encoderFactory;
        this.policyBitSet = policyBitSet;
    }

    @Override
    public MediaJoinTaskBuilder setContext(Context context) {
        this.context = context;

        return this;
    }

    public void setGraphicsDevice(GraphicsDevice device) {
        this.device = device;
    }

    public void setDraw2D(Draw2D draw2D) {
        this.mDraw2D = draw2D;
    }

    public void setTracker(VideoImportStatisticsCollector tracker) {
        this.tracker = tracker;
    }

    @Override
    public void setOutputPath(File outputPath) {
        this.outputPath = outputPath;
    }

    @Override
    public void add(MediaClipCreateInfo ci) {
        list.add(ci);
    }

    @Override
    public Single<MediaJoinCreateInfo> toSingle(OnProgressCallback<Object> progressCallback) throws Exception {
        // A clip count other than one throws from toSingle itself, before any Single exists,
        // rather than through the subscriber.
        if (1 != list.size()) {
            throw new UnsupportedOperationException("unexpected clip count");
        }

        MediaJoinCreateInfo ci = new MediaJoinCreateInfo();
        ci.clipList = list.toArray(new MediaClipCreateInfo[0]);
        // The result reports the clip's own output path, the same path the transcoder writes to.
        ci.outputPath = ci.clipList[0].outputPath;

        // The transcoder is created inside create, so each subscription starts its own transcode.
        // The tracker field is read when each callback runs, so a tracker set after toSingle still
        // receives events.
        return Single.<MediaJoinCreateInfo>create(e -> {
            newMediaCodecTranscodeTask(e, ci, progressCallback);
        }).doOnSubscribe(d -> {
            // Reads the field once so that the null check and the call use the same tracker.
            VideoImportStatisticsCollector t = tracker;
            if (null != t)
                t.onImportBegin(String.valueOf(ci.clipList[0].uri));
        }).doOnSuccess(r -> {
            VideoImportStatisticsCollector t = tracker;
            if (null != t)
                t.onImportEnd(null, ci.outputPath);
        }).doOnError(e -> {
            VideoImportStatisticsCollector t = tracker;
            if (null != t)
                t.onImportEnd(e, ci.outputPath);
        });
    }

    private void newMediaCodecTranscodeTask(SingleEmitter<MediaJoinCreateInfo> e, MediaJoinCreateInfo ci, OnProgressCallback<Object> progressCallback) {
        // Both callbacks close the transcoder first. They emit only if the subscriber has not
        // disposed, so a result arriving after cancellation is dropped.
        DefaultMediaTranscoder.Callback cb = new DefaultMediaTranscoder.Callback() {
            @Override
            public void onComplete(DefaultMediaTranscoder sink) {
                sink.close();

                if (!e.isDisposed()) {
                    e.onSuccess(ci);
                }
            }

            @Override
            public void onError(DefaultMediaTranscoder sink, MediaPipelineException ex) {
                sink.close();

                if (!e.isDisposed()) {
                    e.onError(ex);
                }
            }
        };

        // Handler() with no arguments binds to the calling thread's Looper, so the thread that
        // subscribes must have one.
        DefaultMediaTranscoder sink = new DefaultMediaTranscoder(device, mDraw2D, new Handler(), encoderFactory, policyBitSet);

        VideoImportStatisticsCollector t = tracker;
        if (null != t)
            sink.setMediaMuxerTracker(t.getMediaMuxerTracker());

        sink.setCallback(cb);
        sink.setProgressCallback(progressCallback);

        MediaClipCreateInfo clip = ci.clipList[0];

        sink.setInputUri(context, clip.uri);
        sink.setOutputPath(clip.outputPath);

        // A range is set only when the start is non-negative and strictly before the end; for
        // example 1000 to 3000 ms becomes 1,000,000 to 3,000,000 µs. Otherwise no range is set.
        if (0 <= clip.startTimeMs && clip.startTimeMs < clip.endTimeMs) {
            long startTime = TimeUnit.MILLISECONDS.toMicros(clip.startTimeMs);
            long endTime = TimeUnit.MILLISECONDS.toMicros(clip.endTimeMs);
            sink.setTimeRange(startTime, endTime);
        }

        // first, we try to use width and height as encoded size
        int outWidth = clip.outWidth;
        int outHeight = clip.outHeight;

        // then, try to use destWidth and destHeight
        if (0 == outWidth || 0 == outHeight) {
            outWidth = clip.destWidth;
            outHeight = clip.destHeight;
        }

        sink.setVideoSize(outWidth, outHeight);

        // The destination rectangle is the dest size offset by x and y, independent of the encoded
        // size; for example x=10, y=20 and dest 720x1280 give (10, 20, 730, 1300).
        sink.setVideoRect(
            clip.x,
            clip.y,
            clip.x + clip.destWidth,
            clip.y + clip.destHeight);

        // Disposing the Single calls the transcoder's cancel. It is registered before start so
        // that disposal at any point once started reaches the transcoder.
        e.setCancellable(sink::cancel);

        sink.start();
    }

    @Override
    public void fitRectLength(MediaClipCreateInfo ci, int sideLength) {
        int longSide = Math.max(ci.destWidth, ci.destHeight);

        if (longSide <= sideLength) {
            ci.outWidth = ci.destWidth;
            ci.outHeight = ci.destHeight;
        } else {
            float scale = ((float) sideLength) / longSide;
            int width = Math.round(ci.destWidth * scale);
            int height = Math.round(ci.destHeight * scale);

            ci.outWidth = MathUtil.align2(width, 4);
            ci.outHeight = MathUtil.align2(height, 2);
        }
    }
}
