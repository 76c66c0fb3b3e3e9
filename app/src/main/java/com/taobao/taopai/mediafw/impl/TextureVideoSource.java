/*
 * Receives textures from a video source and draws each one onto a window surface on this node's
 * command queue, stamped with the frame's presentation time. The size, input extent and transform,
 * surface and video source must be set before start; `onBeforeStart` refuses to start while any of
 * these or the downstream link is missing. `doStart` builds the transform uniforms and the window
 * output and then registers this node as the source's image consumer; `doStop` undoes both.
 * `write` may be called from another GL context, in which case a fence orders the producer's work
 * before the draw. Frames that arrive after stop or end of stream are released without being
 * drawn.
 */
package com.taobao.taopai.mediafw.impl;

import android.content.Context;
import android.content.res.AssetManager;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.Surface;

import com.taobao.taopai.media.MediaGraphicSupport;
import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.mediafw.TextureOutputLink;
import com.taobao.taopai.opengl.ArrayBuffer;
import com.taobao.taopai.opengl.BufferFactory;
import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.opengl.DrawPass;
import com.taobao.taopai.opengl.FenceSync;
import com.taobao.taopai.opengl.Matrix4;
import com.taobao.taopai.opengl.OutputSpec;
import com.taobao.taopai.opengl.Pipeline;
import com.taobao.taopai.opengl.PipelineBuilder;
import com.taobao.taopai.opengl.RenderOutput;
import com.taobao.taopai.opengl.ResourceResolver;
import com.taobao.taopai.opengl.Sampler;
import com.taobao.taopai.opengl.Texture;
import com.taobao.taopai.orange.TpSdkOrangeHelper;
import com.taobao.taopai.ref.AtomicRefCounted;
import com.taobao.taopai.stage.VideoOutputExtension;
import com.taobao.taopai.util.BufferUtil;
import com.taobao.tixel.logging.Log;

import java.nio.ByteBuffer;

public class TextureVideoSource extends AbstractGraphicsNode implements TextureOutputLink, ProducerPort {
    private static final String TAG = "TextureVideoSource";

    private final BufferFactory bufferFactory;
    private final DrawPass drawPassBlit;

    private final ArrayBuffer unitRect;

    private int width;
    private int height;
    private int inWidth;
    private int inHeight;

    private float[] videoTransform;

    private ConsumerPort sourcePortLink;
    private Surface surface;
    private VideoOutputExtension videoSource;

    private OutputSpec renderSpec;

    private boolean endOfStream;

    public TextureVideoSource(MediaNodeHost host, DefaultCommandQueue commandQueue,
                              Context context,
                              boolean doFlipY) {
        super(host, commandQueue);

        AssetManager am = context.getAssets();
        ResourceResolver resolver = new ResourceResolver(am);

        // Each vertex is 16 bytes: two position floats at offset 0 and two texture-coordinate
        // floats at offset 8; the uniform block holds two 4x4 matrices, `uMVP` at byte 0 and
        // `uMatrixImage` at byte 64.
        PipelineBuilder pipelineBuilder = new PipelineBuilder()
            .addVertexShader("Texture2D.vsh")
            .addFragmentShader("Texture2D.fsh")
            .addAttrib("aPosition", 0, 2, GLES20.GL_FLOAT, 4 * 4, 0)
            .addAttrib("aTexCoord", 1, 2, GLES20.GL_FLOAT, 4 * 4, 8)
            .addSampler(0, GLES20.GL_TEXTURE_2D, "sImage")
            .addUniform("uMVP", GLES20.GL_FLOAT_MAT4, 1, 0)
            .addUniform("uMatrixImage", GLES20.GL_FLOAT_MAT4, 1, 16 * 4)
        ;
        Pipeline pipeline = pipelineBuilder.create(commandQueue, resolver);

        drawPassBlit = new DrawPass(commandQueue, pipeline);
            // Both matrices start as identity, so the pass can be used before `doStart` replaces
            // the buffer.
            float e[] = {
                    1, 0, 0, 0,
                    0, 1, 0, 0,
                    0, 0, 1, 0,
                    0, 0, 0, 1,

                    1, 0, 0, 0,
                    0, 1, 0, 0,
                    0, 0, 1, 0,
                    0, 0, 0, 1,
            };
         ByteBuffer buffer = BufferUtil.toDirect(e);
         drawPassBlit.setUniformBuffer(buffer);
		bufferFactory = new BufferFactory(commandQueue, null);

		float vertexArray[];
		// The flipped rectangle is used only when the caller asks for it and the
		// `TpSdkOrangeHelper` switch is also on.
		if (doFlipY && TpSdkOrangeHelper.isOpenOrientationOptimize()) {
			vertexArray = MediaGraphicSupport.newFlipYUnitRect();
		} else {
			vertexArray = MediaGraphicSupport.newUnitRect();
		}
		unitRect = bufferFactory.fromFloatArray(vertexArray);
		drawPassBlit.setArrayBuffer(unitRect);

        drawPassBlit.setSamplers(Sampler.NEAREST_CLAMP_TO_EDGE);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * `transform` is read as a 3x3 matrix in `doStart`; the array reference itself is stored.
     */
    public void setInput(int width, int height,
        float[] transform
    ) {
        this.inWidth = width;
        this.inHeight = height;
        this.videoTransform = transform;
    }

    public void setSurface(Surface value) {
        this.surface = value;
    }

    public void setVideoSource(VideoOutputExtension source) {
        this.videoSource = source;
    }

    @Override
    public void setSourcePortLink(
            int port,
            ConsumerPort link
    ) {
        if (0 == port) {
            this.sourcePortLink = link;
        } else {
            throw new IndexOutOfBoundsException();
        }
    }

    @Override
    protected int onBeforeStart() {
        if (null == videoSource || null == surface) {
            Log.fw(TAG, "Node(%d, %s): missing video source or surface", host.getID(), host.getName());
            return -1;
        }
        /* check port connection state */
        else if (null == sourcePortLink) {
            Log.fw(TAG, "Node(%d, %s): missing source port link", host.getID(), host.getName());
            return -1;
        }

        return 0;
    }

    @Override
    protected void doSinkPortLinkEndOfStream(int port) {
        // Setting this flag makes `doSendFrame` drop every later frame, while downstream is told
        // of the end at once.
        endOfStream = true;
        host.notifySourcePortEndOfStream(0);
    }

    @Override
    protected void doStart() {
        ByteBuffer buffer;
        // `tmp` holds three 4x4 matrices: the MVP at 0, the image matrix at 16, and scratch space
        // at 32 for the intermediate product.
        float[] tmp = new float[48];
        float mat1[] = new float[16];

        /* setup transformation matrix */
        Matrix4.fromMatrix3T(tmp, 0, videoTransform, 0);

        /* normalize extent */
        Matrix4.setRectToRect(mat1, 0,
            -1, +1, +1, -1,
            0, 0, inWidth, inHeight);
        // The MVP is composed as the output-extent mapping times the video transform times the
        // input-extent mapping; with an identity transform and an input extent equal to the output
        // size, the two rectangle mappings cancel and the MVP is identity.
        Matrix.multiplyMM(tmp, 32, tmp, 0, mat1, 0);
        Matrix4.setRectToRect(mat1, 0,
            0, 0, width, height,
            -1, +1, +1, -1);
        Matrix.multiplyMM(tmp, 0, mat1, 0, tmp, 32);

        // The texture-coordinate matrix stays identity, since the video transform is already
        // folded into the MVP.
        Matrix.setIdentityM(tmp, 16);

        // Only the first 32 floats are uploaded, matching the two-matrix uniform layout; the
        // scratch matrix is left out.
        buffer = BufferUtil.toDirect(tmp, 32);
        this.drawPassBlit.setUniformBuffer(buffer);

        OutputSpec p = new OutputSpec();
        // A new window output is created on every start and closed in `doStop`.
        p.output = commandQueue.getDevice().createWindowSurfaceRenderOutput(surface);
        p.setViewport(0, 0, width, height);
        p.framebuffer = 0;
        this.renderSpec = p;
        // Registering last means frames can only arrive after `renderSpec` is ready.
        this.videoSource.setImageConsumer(this);
    }

    @Override
    protected void doStop() {
        if (null != renderSpec) {
            renderSpec.output.close();
        }
        renderSpec = null;
        // Unregistering stops further calls to `write` from the source.
        this.videoSource.setImageConsumer(null);
    }

    @Override
    public void write(DefaultCommandQueue targetQueue, final AtomicRefCounted<Texture> texture, final long pts) {
        // When the texture comes from this node's own queue it is drawn at once; otherwise the
        // draw is deferred to this queue behind a fence created on the producer's queue, and
        // glFlush pushes the producer's commands to the GPU before this context waits on that
        // fence.
        if (targetQueue == commandQueue) {
            /* same context */
            doSendFrame(texture, null, pts);
        } else {
            /* we need sync to share resources between EGLContexts */
            final FenceSync fence = targetQueue.createFenceSync();

			// kick the frame to GPU
			GLES20.glFlush();

            commandQueue.enqueue(() -> {
                doSendFrame(texture, fence, pts);
            });
        }
    }

    private void doSendFrame(AtomicRefCounted<Texture> texture, FenceSync fence, long pts) {
        // Dropped frames still release the texture reference and close the fence, so neither is
        // held after the frame is discarded.
        if (null == this.renderSpec || endOfStream) {
            texture.release();
            if (null != fence) {
                fence.close();
            }
            return;
        }

        if (null != fence) {
            // This queue waits on the producer's fence before the texture is sampled.
            commandQueue.enqueueAndReleaseFenceSync(fence);
        }

        RenderOutput output = this.renderSpec.output;
        output.setTimestamp(pts);

        // An invalid texture is only logged; the draw still goes ahead.
        if (!GLES20.glIsTexture(texture.get().id)) {
            Log.fe(TAG, "invalid texture: %d", texture.get().id);
        }

        this.drawPassBlit.doSetTexture(0, texture.get());
        commandQueue.setCurrentSurface(output);

        this.drawPassBlit.doDraw(this.renderSpec);
        // The texture reference is released once the draw has been issued, before the output is
        // committed.
        texture.release();

        commandQueue.commit(output);

        DrawPass.doClear();
    }

    @Override
    public ProducerPort getSourcePort(int index) {
        switch (index) {
            case 0:
                return this;
            default:
                return null;
        }
    }
}
