/*
 * Turns decoder output buffers into a texture through a SurfaceTexture, one frame at a time.
 * writeSample may filter and retime samples with a time editor, then queues them. doPrepareNext
 * releases the next queued sample to the sink port with a nanosecond timestamp, making it the
 * pending sample. When the SurfaceTexture reports that frame, doFrameAvailable marks it ready and
 * wakes the consumer. The consumer calls acquireNextImage on the command queue thread to latch the
 * texture and matrix, make the sample current and prepare the next. End of stream is forwarded
 * only after the sink has signalled it and nothing is queued or pending.
 */
package com.taobao.taopai.mediafw.impl;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Handler;
import android.view.Surface;

import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.IndexedSampleSourcePort;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.mediafw.SimplePullPort;
import com.taobao.taopai.mediafw.SurfaceTextureSourcePort;
import com.taobao.taopai.mediafw.TypedWriterPort;
import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.util.ThreadCompat;
import com.taobao.tixel.logging.Log;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.concurrent.TimeUnit;

public class DecoderTextureQueue extends AbstractGraphicsNode implements Handler.Callback, TypedWriterPort<MediaSample<ByteBuffer>>, SurfaceTextureSourcePort, SurfaceTexture.OnFrameAvailableListener
{
    private static final String TAG = "DecoderTextureQueue";

    private static final int STATUS_BIT_EOS = 1 << 0;

    private SimplePullPort sourcePortLink;
    private IndexedSampleSourcePort sinkPortLink;
    /**
     * Optional; when null every sample is queued unchanged.
     */
    private TimeEditor timeEditor;

    private SurfaceTexture surfaceTexture;
    private Surface inputSurface;
    private final ArrayDeque<MediaSample<?>> sampleQueue = new ArrayDeque<>();
    /**
     * Sample whose frame is latched in the texture; getTimestamp reads it.
     */
    private MediaSample<?> currentSample;
    /**
     * Released to the surface but not yet acquired; at most one exists, since doPrepareNext runs
     * only while this is null.
     */
    private MediaSample<?> pendingSample;

    private int status;

    private int texture;
    private final float[] matrix = new float[16];

    /**
     * Set when the SurfaceTexture reports the pending frame, cleared when it is acquired.
     */
    private boolean pendingSampleReady;

    private long startTimeUs;

    public DecoderTextureQueue(MediaNodeHost host, DefaultCommandQueue commandQueue)
    {
        super(host, commandQueue);
    }

    public void setTimeEditor(TimeEditor editor)
    {
        this.timeEditor = editor;
    }

    public void setStartTime(long startTime)
    {
        startTimeUs = startTime;
    }

    public void setSourcePortLink(SimplePullPort portLink)
    {
        sourcePortLink = portLink;
    }

    @Override
    public void setSourcePortLink(int index, ConsumerPort portLink)
    {
        if (0 != index) {
            throw new IndexOutOfBoundsException();
        }

        setSourcePortLink((SimplePullPort)portLink);
    }

    public void setSinkPortLink(IndexedSampleSourcePort portLink)
    {
        this.sinkPortLink = portLink;
    }

    @Override
    public void setSinkPortLink(int index, ProducerPort portLink)
    {
        if (0 != index) {
            throw new IndexOutOfBoundsException();
        }

        setSinkPortLink((IndexedSampleSourcePort)portLink);
    }

    public Surface getInputSurface()
    {
        return inputSurface;
    }

    private void onInputSurfaceCreated(Surface surface)
    {
        inputSurface = surface;
        // The host learns the sink port is configured only once the surface exists.
        host.onSinkPortConfigured(0);
    }

    @Override
    protected int onBeforeStart()
    {
        if (null == sinkPortLink || null == sourcePortLink) {
            Log.fw(TAG, "Node(%d, %s): source or sink not connected", host.getID(), host.getName());
            return -1;
        }

        return 0;
    }

    @Override
    protected void doRealize()
    {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        texture = textures[0];

        surfaceTexture = new SurfaceTexture(texture);
        // From API 21 the listener is bound to the command queue's handler, so frame callbacks
        // arrive on that thread.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            Handler handler = commandQueue.getHandler();
            surfaceTexture.setOnFrameAvailableListener(this, handler);
        } else {
            surfaceTexture.setOnFrameAvailableListener(this);
        }

        final Surface surface = new Surface(surfaceTexture);
        host.postCallback(() -> onInputSurfaceCreated(surface));
    }

    @Override
    protected void doUnrealize()
    {
        if (null != inputSurface) {
            inputSurface.release();
            inputSurface = null;
        }

        surfaceTexture.release();

        GLES20.glDeleteTextures(1, new int[]{texture}, 0);
    }

    @Override
    protected void doStart()
    {
        requestProgress();
    }

    @Override
    protected void doStop()
    {
    }

    @Override
    protected void doSinkPortLinkEndOfStream(int index)
    {
        // The flag alone does not end the stream; queued and pending samples drain first, and
        // acquireNextImage repeats the check.
        status |= STATUS_BIT_EOS;
        doCheckedNotifyEndOfStream();
    }

    private boolean doCheckedNotifyEndOfStream()
    {
        if (0 == (status & STATUS_BIT_EOS)) {
            return false;
        }

        if (null != pendingSample) {
            Log.fv(TAG, "Host(%d, %s): EOS check: sample pending", host.getID(), host.getName());
            return false;
        }

        if (!sampleQueue.isEmpty()) {
            Log.fv(TAG, "Host(%d, %s): EOS check: queue not empty", host.getID(), host.getName());
            return false;
        }

        host.notifySourcePortEndOfStream(0);

        return true;
    }

    @Override
    protected void doProgress(int port, int what, Object object)
    {
        // Skipped while a frame is in flight; acquireNextImage prepares the next one instead.
        if (null == pendingSample) {
            doPrepareNext();
        }
    }

    private void doPrepareNext()
    {
        final MediaSample<?> sample;
        synchronized (this) {
            // The queue is shared with writeSample and touched only under this object's lock.
            sample = sampleQueue.poll();
        }

        if (null == sample) {
            Log.fv(TAG, "Node(%d, %s): no next sample", host.getID(), host.getName());
            return;
        }

        Log.fv(TAG, "Host(%d, %s): queue sample to SurfaceTexture: pts=%d", host.getID(), host.getName(), sample.pts);

        pendingSample = sample;
        // Relative to the start time: pts 3,000,000 with start 1,000,000 gives 2,000,000 us,
        // released as 2,000,000,000 ns.
        final long presentationTime = TimeUnit.MICROSECONDS.toNanos(sample.pts - startTimeUs);
        sinkPortLink.releaseSample(sample.id, presentationTime);
    }

    @Override
    public boolean writeSample(MediaSample<ByteBuffer> sample)
    {
        final long inPts = sample.pts;

        if (null != timeEditor) {
            // A nonzero verdict drops the sample: it goes back to the sink with Long.MAX_VALUE,
            // and true lets the writer continue.
            if (0 != timeEditor.feedSample(inPts, sample.flags)) {
                sinkPortLink.releaseSample(sample.id, Long.MAX_VALUE);
                return true;
            }

            sample.pts = timeEditor.getCompositionTime(inPts);
        }

        boolean wasEmpty;
        synchronized (this) {
            wasEmpty = sampleQueue.isEmpty();
            sampleQueue.addLast(sample);
        }

        Log.fv(TAG, "Node(%d, %s): queue frame %d wakeUp=%b", host.getID(), host.getName(), sample.pts, wasEmpty);

        // Only an empty queue needs a wake-up; otherwise the next acquire pulls the following
        // sample.
        if (wasEmpty) {
            requestProgress();
        }

        return true;
    }

    @Override
    public int getTexture()
    {
        ensureCommandQueueThread();
        return texture;
    }

    @Override
    public float[] getTransformMatrix()
    {
        ensureCommandQueueThread();
        return matrix;
    }

    @Override
    public long getTimestamp()
    {
        ensureCommandQueueThread();

        if (null == currentSample) {
            // Long.MAX_VALUE means no frame has been acquired yet.
            return Long.MAX_VALUE;
        }

        return currentSample.pts;
    }

    @Override
    public boolean acquireNextImage()
    {
        ensureCommandQueueThread();

        if (doCheckedNotifyEndOfStream()) {
            return false;
        }

        if (!pendingSampleReady) {
            Log.fv(TAG, "Node(%d, %s): next frame not ready", host.getID(), host.getName());
            return false;
        }

        if (null == pendingSample) {
            Log.fe(TAG, "Node(%d, %s): BUG: no pending sample", host.getID(), host.getName());
        }

        currentSample = pendingSample;
        pendingSample = null;

        pendingSampleReady = false;

        try {
            surfaceTexture.updateTexImage();

            surfaceTexture.getTransformMatrix(matrix);
            long timestampNs = surfaceTexture.getTimestamp();

            if (null != currentSample) {
                long pts = currentSample.pts - startTimeUs;
                // The texture timestamp should equal the release timestamp from doPrepareNext; a
                // mismatch is only logged.
                if (TimeUnit.MICROSECONDS.toNanos(pts) != timestampNs) {
                    Log.fw(TAG, "Node(%d, %s): timestamp mismatch: %dus vs %dns", host.getID(), host.getName(), pts, timestampNs);
                }
            }
        } catch (Throwable ex) {
            // Failures go to the host, and the method still returns true.
            host.sendError(ex, 513);
        }

        // Releases the next queued sample so the surface keeps receiving frames.
        doPrepareNext();

        return true;
    }

    private void doFrameAvailable()
    {
        pendingSampleReady = true;

        sourcePortLink.onSampleAvailable(this);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture)
    {
        Log.fv(TAG, "Node(%d, %s): onFrameAvailable", host.getID(), host.getName());

        // Below API 21 the listener has no handler, so the call is moved onto the command queue's
        // handler unless already there.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            doFrameAvailable();
        } else {
            final Handler handler = commandQueue.getHandler();

            if (ThreadCompat.isCurrentThread(handler)) {
                doFrameAvailable();
            } else {
                handler.post(() -> doFrameAvailable());
            }
        }
    }

    @Override
    public TypedWriterPort getSinkPort(int index)
    {
        return (0 == index) ? this : null;
    }

    @Override
    public SurfaceTextureSourcePort getSourcePort(int index)
    {
        return (0 == index) ? this : null;
    }
}
