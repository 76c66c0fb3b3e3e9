/*
 * Runs a media-graph node that renders each incoming video image through a compositor into an
 * output surface. After both port links are set and the size, surface and pixel format are given,
 * start realizes the compositor, hands it the project and requests progress. Each progress step
 * acquires the next image from the sink port, passes its texture, transform and timestamp to the
 * exporter and schedules a frame. No new frame starts until the exporter's completion callback
 * clears frameActive and requests progress again. Once upstream has ended and no image can be
 * acquired, the node signals end of stream on its source port.
 */
package com.taobao.taopai.mediafw.plugin;

import android.opengl.GLES11Ext;
import android.view.Surface;

import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.mediafw.SimplePullPort;
import com.taobao.taopai.mediafw.SimplePushPort;
import com.taobao.taopai.mediafw.SurfaceImageConsumerPort;
import com.taobao.taopai.mediafw.SurfaceTextureSourcePort;
import com.taobao.taopai.mediafw.impl.AbstractGraphicsNode;
import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.stage.AbstractCompositor;
import com.taobao.taopai.stage.ExporterExtension;
import com.taobao.taopai.tracking.VideoExportStatisticsCollector;
import com.taobao.tixel.api.function.Function;
import com.taobao.tixel.logging.Log;
import com.taobao.tixel.nle.DefaultProject;

public class VideoCompositor
        extends AbstractGraphicsNode
        implements SimplePullPort, SimplePushPort {

    private static final String TAG = "VideoCompositor";

    private final VideoExportStatisticsCollector stats;

    private final DefaultProject project;

    private final AbstractCompositor compositor;

    private final ExporterExtension exporter;

    private Surface outputSurface;

    /**
     * -1 until setOutputPixelFormat is called; passed as-is to the compositor at start.
     */
    private int outputPixelFormat = -1;

    private int mVideoWidth;

    private int mVideoHeight;

    private SurfaceTextureSourcePort sinkPortLink;

    private SurfaceImageConsumerPort sourcePortLink;

    /**
     * Checked only after acquiring an image fails, so images still queued are rendered before end
     * of stream is passed on.
     */
    private boolean endOfStream;

    /**
     * True from scheduleFrame until doFrameComplete, keeping at most one frame in flight.
     */
    private boolean frameActive;

    public VideoCompositor(
            MediaNodeHost host,
            DefaultCommandQueue commandQueue,
            Function<DefaultCommandQueue, AbstractCompositor> compositorFactory,
            DefaultProject project,
            VideoExportStatisticsCollector stats,
            int drawEngineMask) {
        super(host, commandQueue);

        this.stats = stats;
        this.project = project;

        // The exporter extension and its completion callback are attached here, so each finished
        // frame reaches doFrameComplete.
        this.compositor = compositorFactory.apply(commandQueue);
        this.exporter = compositor.addExtension(ExporterExtension::new);
        this.exporter.setOnFrameCompleteCallback(this::doFrameComplete);
        this.compositor.setShardMask(drawEngineMask);
    }

    public VideoCompositor setVideoSize(int width, int height) {
        this.mVideoWidth = width;
        this.mVideoHeight= height;
        return this;
    }

    public VideoCompositor setOutputSurface(Surface surface) {
        this.outputSurface = surface;
        return this;
    }

    public VideoCompositor setOutputPixelFormat(int pixelFormat) {
        this.outputPixelFormat = pixelFormat;
        return this;
    }

    public void setSinkPortLink(SurfaceTextureSourcePort port) {
        this.sinkPortLink = port;
    }

    @Override
    public void setSinkPortLink(int i, ProducerPort producerPort) {
        // Only port index 0 exists; the cast throws ClassCastException if the producer is not a
        // SurfaceTextureSourcePort.
        if (i != 0) {
            throw new IndexOutOfBoundsException();
        }
        setSinkPortLink((SurfaceTextureSourcePort)producerPort);
    }

    @Override
    public void setSourcePortLink(int i, ConsumerPort consumerPort) {
        if (i != 0) {
            throw new IndexOutOfBoundsException();
        }
        sourcePortLink = (SurfaceImageConsumerPort) consumerPort;
    }

    @Override
    protected int onBeforeStart() {
        // Start is refused with -1 until both port links are set.
        if (null == sourcePortLink || null == sinkPortLink) {
            Log.fd(TAG, "Node(%d, %s): not connected",
                    host.getID(), host.getName());
            return -1;
        }
        return 0;
    }

    @Override
    protected void doStart() {
        // The setters' size, surface and format are read here at start; values set afterwards do
        // not reach the exporter through this node.
        exporter.setOutputSurface(outputSurface, this.mVideoWidth, this.mVideoHeight);
        compositor.setCanvasPixelFormat(outputPixelFormat);
        compositor.realize();

        final int width = this.mVideoWidth;
        final int height = this.mVideoHeight;
        compositor.setVideoFrame(width, height);
        compositor.notifyContentChanged(project, -1);

        // Triggers the first doProgress, which begins the frame loop.
        requestProgress();
    }

    @Override
    protected void doStop() {
        compositor.unrealize();
    }

    @Override
    protected void doProgress(int token, int param2, Object param3) {
        // A frame is already scheduled; its completion callback will request the next progress.
        if(frameActive) {
            return;
        }

        doStartFrame();
    }

    private void doStartFrame() {
        // When the source port holds off, the loop waits for another progress request such as
        // requestSample or onSampleAvailable.
        if (!this.sourcePortLink.onBeforeBeginRender()) {
            return;
        }
        if (this.sinkPortLink.acquireNextImage()) {
            this.sourcePortLink.onBeginRender();

            stats.onVideoRenderFrameBegin();

            final int texture = this.sinkPortLink.getTexture();
            final float[] matrix = this.sinkPortLink.getTransformMatrix();
            // convert timestamp from microseconds to seconds
            final float timestamp = this.sinkPortLink.getTimestamp() / 1_000_000.f;

            // The same seconds value reports progress and times the exported frame; for example
            // 2,500,000 µs becomes 2.5.
            host.sendProgress(timestamp);

            exporter.setImage(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture, matrix);
            exporter.scheduleFrame(timestamp);
            frameActive = true;
        } else if (endOfStream) {
            host.notifySourcePortEndOfStream(0);
        }
    }

    /**
     * Runs when the exporter finishes a frame: ends the source port's render, clears frameActive
     * and requests progress so the next image is tried.
     */
    private void doFrameComplete(ExporterExtension render) {
        stats.onVideoRenderFrameEnd();

        this.sourcePortLink.onEndRender();
        frameActive = false;

        requestProgress();
    }

    @Override
    public void close() {
        // do nothing
    }

    @Override
    protected void doSinkPortLinkEndOfStream(int sinkPortIndex) {
        // Only records the flag; the progress request lets doStartFrame find the sink empty and
        // pass end of stream on.
        endOfStream = true;
        requestProgress();
    }

    @Override
    public SimplePullPort getSinkPort(int sinkPortIndex) {
        // The node serves as its own single sink port; other indices yield null.
        if (sinkPortIndex == 0) {
            return this;
        }
        return null;
    }

    @Override
    public SimplePushPort getSourcePort(int sourcePortIndex) {
        // Likewise its own single source port; other indices yield null.
        if (sourcePortIndex == 0) {
            return this;
        }
        return null;
    }

    @Override
    public void onSampleAvailable(ProducerPort from) {
        // A new upstream sample and a downstream request both just trigger progress, which
        // doProgress ignores while a frame is active.
        requestProgress();
    }

    @Override
    public void requestSample() {
        requestProgress();
    }

}
