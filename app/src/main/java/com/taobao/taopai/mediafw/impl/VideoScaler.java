/*
 * Redraws each frame from an upstream texture source through a Draw2D context into a window
 * surface fed to a downstream image consumer, applying source and destination rectangles, color
 * descriptions and an output pixel layout. `configure`, the rect and color setters and the port
 * links must be set before start; realize creates the draw context, and `doStart` writes the
 * output layout and rectangles into a parameter set that every draw reuses. Upstream availability
 * and downstream demand both end in `requestProgress`. `doProgress` draws only when the downstream
 * accepts another frame and upstream has a new image, then schedules itself again. Upstream end of
 * stream is passed straight downstream.
 */
package com.taobao.taopai.mediafw.impl;

import android.graphics.Rect;
import android.opengl.GLES11Ext;
import android.opengl.Matrix;
import android.os.Build;
import android.view.Surface;

import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.mediafw.SimplePullPort;
import com.taobao.taopai.mediafw.SimplePushPort;
import com.taobao.taopai.mediafw.SurfaceImageConsumerPort;
import com.taobao.taopai.mediafw.SurfaceTextureSourcePort;
import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.opengl.OutputSpec;
import com.taobao.tixel.graphics.color.ColorDescription;
import com.taobao.tixel.graphics.opengl.Draw2D;
import com.taobao.tixel.graphics.opengl.Draw2DContext;
import com.taobao.tixel.logging.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

public class VideoScaler extends AbstractGraphicsNode
        implements SimplePullPort, SimplePushPort {
    private static final String TAG = "VideoScaler";

    private final Draw2D instance;

    /**
     * Created once from `instance`; `doStart` fills the output and rectangle fields and `doDraw`
     * rewrites the image fields on every frame.
     */
    private final ByteBuffer drawParameterSet;

    private Draw2DContext draw2D;

    private SurfaceImageConsumerPort sourcePortLink;

    private SurfaceTextureSourcePort sinkPortLink;

    private int srcWidth;
    private int srcHeight;
    private final Rect srcRect = new Rect();

    private int dstWidth;
    private int dstHeight;
    private final Rect dstRect = new Rect();

    /**
     * Stays -1 unless set, which selects output layout 1 in `doStart`.
     */
    private int dstPixelFormat = -1;

    private ColorDescription mInputColorDescription;
    private ColorDescription mOutputColorDescription;

    private final OutputSpec outputSpec = new OutputSpec();

    /* applied to the texture transform only below API 21 */
    private int mRotation;

    public VideoScaler(MediaNodeHost host, DefaultCommandQueue commandQueue, Draw2D instance, int id) {
        super(host, commandQueue, id);
        this.instance = instance;
        this.drawParameterSet = instance.createParameterSet();
    }

    @Override
    public void close() throws IOException {
        super.close();

        // The window output is released on close, not on stop, so a stopped node keeps its
        // surface.
        if (null != outputSpec.output) {
            outputSpec.output.close();
            outputSpec.output = null;
        }
    }

    @Override
    protected int onBeforeStart() {
        if (null == sourcePortLink) {
            return -1;
         } else if (null == sinkPortLink) {
            return -1;
         }
        return 0;
    }

    private void setSourcePortLink(SurfaceImageConsumerPort link) {
        sourcePortLink = link;
    }

    @Override
    public void setSourcePortLink(int port, ConsumerPort link) {
        if (0 == port) {
            setSourcePortLink((SurfaceImageConsumerPort)link);
        } else {
            throw new IndexOutOfBoundsException();
        }
    }

    public void setSinkPortLink(SurfaceTextureSourcePort link) {
        sinkPortLink = link;
    }

    @Override
    public void setSinkPortLink(int port, ProducerPort link) {
        if (0 == port) {
            setSinkPortLink((SurfaceTextureSourcePort)link);
        } else {
            throw new IndexOutOfBoundsException();
        }
    }

    public void configure(Surface surface) throws Throwable {
        // `doDraw` renders into and commits this output, so it must be set before frames flow.
        outputSpec.output = device.createWindowSurfaceRenderOutput(surface);
    }

    public void setInputRect(int width, int height, int left, int top, int right, int bottom) {
        srcWidth = width;
        srcHeight = height;
        srcRect.set(left, top, right, bottom);
    }

    public void setInputColorDescription(ColorDescription value) {
        mInputColorDescription = value;
    }

    public void setOutputRect(int width, int height, int left, int top, int right, int bottom) {
        dstWidth = width;
        dstHeight = height;
        dstRect.set(left, top, right, bottom);
    }

    public void setOutputColorDescription(ColorDescription value) {
        mOutputColorDescription = value;
    }

    public void setOutputPixelFormat(int pixelFormat) {
        dstPixelFormat = pixelFormat;
    }

    public void setRotation(int mRotation) {
        this.mRotation = mRotation;
    }

    @Override
    protected void doRealize() throws Throwable {
        draw2D = instance.createContext();
    }

    @Override
    protected void doStart() {
        /* setup framebuffer specification */
        int outputPixelLayout;
        // Format 25, the one format `SurfaceToImage` accepts, selects layout 2; every other value,
        // including the unset -1, selects layout 1.
        switch (dstPixelFormat) {
            case 25:
                outputPixelLayout = 2;
                break;
            default:
                outputPixelLayout = 1;
                break;
        }
        // The context and the parameter set are given the same layout and size so the draw matches
        // the target.
        draw2D.doSetOutputLayout(outputPixelLayout, dstWidth, dstHeight);

        /* setup default render parameter set */
        ByteBuffer parameters = drawParameterSet;
        instance.setOutputLayout(parameters, outputPixelLayout, dstWidth, dstHeight, mOutputColorDescription);
        instance.setSrcRect(parameters, srcRect.left, srcRect.top, srcRect.right, srcRect.bottom);
        instance.setDstRect(parameters, dstRect.left, dstRect.top, dstRect.right, dstRect.bottom);
    }

    @Override
    protected void doSinkPortLinkEndOfStream(int port) {
        host.notifySourcePortEndOfStream(0);
    }


    @Override
    protected void doStop() {

    }

    @Override
    protected void doUnrealize() throws Throwable {
        draw2D.close();
        draw2D = null;
    }

    @Override
    public void onSampleAvailable(ProducerPort port) {
        Log.v(TAG, "onSampleAvailable");

        // No work is done on the notifying thread; the draw runs later in `doProgress`.
        requestProgress();
    }

    @Override
    protected void doProgress(int arg1, int arg2, Object arg3) {
        // When the downstream is full this returns without rescheduling; drawing resumes when the
        // downstream calls `requestSample` after reading a frame.
        if (!sourcePortLink.onBeforeBeginRender()) {
            return;
        }

        // With no new upstream image this returns; the next `onSampleAvailable` schedules another
        // try.
        if (!sinkPortLink.acquireNextImage()) {
            Log.v(TAG, "no active image");
            return;
        }

        // `onBeginRender` and `onEndRender` bracket the draw so the downstream counts the frame as
        // pending.
        sourcePortLink.onBeginRender();
        doDraw();
        sourcePortLink.onEndRender();

        // Rescheduling drains queued frames until either check above stops the loop.
        requestProgress();
    }

    private void doDraw() {
        Log.fv(TAG, "Node(%d, %s) doDraw +", host.getID(), host.getName());

        ByteBuffer parameters = drawParameterSet;

        long pts = sinkPortLink.getTimestamp();
        float[] xyMatrix = sinkPortLink.getTransformMatrix();
        float[] normMatrix;
        // Below API 21 the rotation is applied to the array returned by `getTransformMatrix`
        // itself, which is modified in place.
        if (Build.VERSION.SDK_INT < 21) {
            normMatrix = rotationMatrix(mRotation, xyMatrix);
        } else {
            normMatrix = xyMatrix;
        }
        int texture = sinkPortLink.getTexture();
        instance.setImageLayout(parameters, 0,
                GLES11Ext.GL_TEXTURE_EXTERNAL_OES, srcWidth, srcHeight, mInputColorDescription);
        instance.setImageTexture(parameters, 0, texture, normMatrix);
        commandQueue.setCurrentSurface(this.outputSpec.output);
        // The upstream timestamp is in microseconds; for example 33333 becomes 33333000 ns on the
        // output.
        this.outputSpec.output.setTimestamp(TimeUnit.MICROSECONDS.toNanos(pts));
        draw2D.doDrawRect(parameters);
        commandQueue.commit(outputSpec.output);

        Log.fv(TAG, "Node(%d, %s) doDraw -: pts=%d", host.getID(), host.getName(), pts);
    }

    @Override
    public void requestSample() {
        requestProgress();
    }

    public static float[] rotationMatrix(int rotation, float[] matrix) {
        // The matrix is rotated by `rotation` degrees about the z axis and then translated so that
        // the unit square maps back onto itself; for 90, a point (x, y) is first shifted to (x, y
        // - 1) and then rotated to (1 - y, x), so (0, 0) lands on (1, 0).
        Matrix.rotateM(matrix, 0, rotation, 0, 0, 1);

        // For 180 a point ends at (1 - x, 1 - y) and for 270 at (y, 1 - x); any other value is
        // only rotated.
        switch (rotation) {
            case 90:
                Matrix.translateM(matrix, 0, 0, -1, 0);
                break;
            case 180:
                Matrix.translateM(matrix, 0, -1, -1, 0);
                break;
            case 270:
                Matrix.translateM(matrix, 0, -1, 0, 0);
                break;
            default:
                break;
        }
        return matrix;
    }

    @Override
    public SimplePullPort getSinkPort(int index) {
        // Only port 0 exists; any other index yields null.
        if (0 == index) {
            return this;
        }

        return null;
    }

    @Override
    public SimplePushPort getSourcePort(int index) {
        if (0 == index) {
            return this;
        }

        return null;
    }
}
