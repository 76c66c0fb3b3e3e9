/*
 * Renders the host's textures into an Android Surface through one GL blit pass, aimed either at a
 * surface the caller supplies or at an ImageReader surface that captures a single frame as a
 * Bitmap. scheduleFrame builds an OutputSpec and the uniform matrices from the current video
 * transform and sizes, registers textureReceiver with the host as the capture output, and asks the
 * host for a frame. Each texture written to textureReceiver is drawn into the current spec. When a
 * capture is in progress, the spec is closed and the receiver detached after one frame; the
 * ImageReader listener then copies the image into a Bitmap and passes it to the capture callback.
 * Sizes and the transform are read only when scheduleFrame runs, so set them before scheduling a
 * frame.
 */
package com.taobao.taopai.stage;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.Image;
import android.media.ImageReader;
import android.opengl.GLES30;
import android.opengl.Matrix;
import android.os.Handler;
import android.view.Surface;

import com.taobao.taopai.media.MediaGraphicSupport;
import com.taobao.taopai.mediafw.TextureOutputLink;
import com.taobao.taopai.opengl.ArrayBuffer;
import com.taobao.taopai.opengl.BufferFactory;
import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.opengl.DrawPass;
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
import com.taobao.taopai.tracking.Trackers;
import com.taobao.taopai.util.BufferUtil;
import com.taobao.tixel.android.graphics.BitmapNative;

import java.nio.ByteBuffer;

public final class BitmapOutputExtension extends AbstractExtension
{
    private static final String TAG = "BitmapOutputExtension";

    private final ExtensionHost host;
    private final boolean primary;

    /**
     * Supplies the GL device and the handler on which all deferred work is posted.
     */
    protected final DefaultCommandQueue commandQueue;

    /**
     * Non-null once a capture has been requested; while it exists, doTexture detaches after
     * drawing one frame.
     */
    private ImageReader imageReader;
    /**
     * Current render target and viewport; while null, frames written to textureReceiver are
     * dropped.
     */
    private OutputSpec spec;

    private final DrawPass drawPassBlit;
    private final BufferFactory bufferFactory;
    private final ArrayBuffer unitRect;

    private CaptureCallback captureCallback;

    /**
     * Tracker action name for the capture in progress; null means no begin or end events are sent.
     */
    private String captureAction = null;

    public interface CaptureCallback
    {
        public void captured(Bitmap res);
    }

    private int videoWidth;
    private int videoHeight;
    private int videoInputWidth;
    private int videoInputHeight;
    /**
     * Row-major 3x3 identity by default; scheduleFrame transposes it into the first mat4 slot.
     */
    private float[] videoTransform = new float[] {
            1f, 0f, 0f,
            0f, 1f, 0f,
            0f, 0f, 1f,
    };

    public BitmapOutputExtension(ExtensionHost host, boolean primaryOutput, boolean needFinalFlip)
    {
        this.host = host;
        this.primary = primaryOutput;
        this.commandQueue = host.getCommandQueue();

        final Context context = host.getContext();
        final AssetManager assets = context.getAssets();
        final ResourceResolver resolver = new ResourceResolver(assets);
        // Vertices are interleaved with a 16-byte stride, holding two position floats at offset 0
        // and two texcoord floats at offset 8; uMVP sits at uniform byte offset 0 and uMatrixImage
        // at byte offset 64.
        final Pipeline pipeline = new PipelineBuilder()
                .addVertexShader("Texture2D.vsh")
                .addFragmentShader("Texture2D.fsh")
                .addAttrib("aPosition", 0, 2, GLES30.GL_FLOAT, 16, 0)
                .addAttrib("aTexCoord", 1, 2, GLES30.GL_FLOAT, 16, 8)
                .addSampler(0, GLES30.GL_TEXTURE_2D, "sImage")
                .addUniform("uMVP", GLES30.GL_FLOAT_MAT4, 1, 0 * 4 * 16)
                .addUniform("uMatrixImage", GLES30.GL_FLOAT_MAT4, 1, 1 * 4 * 16)
                .create(commandQueue, resolver);

        this.drawPassBlit = new DrawPass(commandQueue, pipeline);
        // Starts with two identity mat4s, which scheduleFrame replaces once a target exists.
        this.drawPassBlit.setUniformBuffer(BufferUtil.toDirect(new float[] {
                        1f, 0, 0, 0,
                        0, 1, 0, 0,
                        0, 0, 1, 0,
                        0, 0, 0, 1,
                        1, 0, 0, 0,
                        0, 1, 0, 0,
                        0, 0, 1, 0,
                        0, 0, 0, 1,
        }));

        this.bufferFactory = new BufferFactory(commandQueue, host.getBitmapLoader());
        {
            float[] verts;
            // The Y-flipped quad is used only when the caller asks for a final flip and
            // isOpenOrientationOptimize also returns true.
            if (needFinalFlip && TpSdkOrangeHelper.isOpenOrientationOptimize()) {
                verts = MediaGraphicSupport.newFlipYUnitRect();
            } else {
                verts = MediaGraphicSupport.newUnitRect();
            }
            this.unitRect = this.bufferFactory.fromFloatArray(verts);
        }

        this.drawPassBlit.setArrayBuffer(unitRect);
        this.drawPassBlit.setSamplers(Sampler.NEAREST_CLAMP_TO_EDGE);
    }

    public void setDesiredVideoSize(int width, int height)
    {
        // Queued so that the size changes on the same thread that scheduleFrame later reads it
        // from.
        this.commandQueue.enqueue(() -> this.doSetOutputSize(width, height));
    }

    private void doSetOutputSize(int width, int height)
    {
        this.videoWidth = width;
        this.videoHeight = height;

        // Only the primary output resizes the host canvas.
        if (this.primary) {
            this.host.setCanvasSize(width, height);
        }
    }

    /**
     * Written directly on the caller's thread, not queued; the new size takes effect at the next
     * scheduleFrame.
     */
    public void setVideoInputSize(int width, int height)
    {
        this.videoInputWidth = width;
        this.videoInputHeight = height;
    }

    public void setVideoTransform(float[] matrix)
    {
        this.videoTransform = matrix;
    }

    /**
     * Each call replaces any earlier spec and schedules one frame to this surface.
     */
    public void setOutputSurface(Surface surface)
    {
        this.commandQueue.getHandler().post(() -> this.scheduleFrame(surface));
    }

    private final TextureOutputLink textureReceiver = new TextureOutputLink()
    {
        @Override
        public void write(DefaultCommandQueue commandQueue, AtomicRefCounted<Texture> textureReference, long inTimestamp) {
            // The reference is released straight after drawing, so the texture must not be kept
            // past doTexture.
            BitmapOutputExtension.this.doTexture(textureReference.get(), inTimestamp);
            textureReference.release();
        }
    };

    private void doTexture(Texture texture, long inTimestamp)
    {
        // With no target, or after a capture has detached, the frame is skipped; write still
        // releases it.
        if (spec == null)
        {
            return;
        }
        this.drawPassBlit.doSetTexture(0, texture);
        this.drawPassBlit.doDrawAndCommit(spec);

        // a capture renders a single frame, then detaches
        if (this.imageReader != null)
        {
            this.spec.output.close();
            this.spec = null;
            this.host.setCaptureOutput(null);
        }
    }

    /**
     * The begin event is sent here on the caller's thread; the matching end event is sent from
     * doCaptureResult once the Bitmap is ready.
     */
    public void capture(String captureType)
    {
        captureAction = captureType;
        if (captureAction != null) {
            host.getTracker().sendActionBegin(captureAction);
        }
        this.commandQueue.getHandler().post(this::doCapture);
    }

    public void capture()
    {
        capture(null);
    }

    private void doCapture()
    {
        // A fresh reader is made for each capture so that its size matches the current videoWidth
        // and videoHeight.
        this.initImageReader(this.commandQueue.getHandler());
        this.scheduleFrame(this.imageReader.getSurface());
    }

    private void scheduleFrame(Surface surface)
    {
        host.setCaptureOutput(this.textureReceiver);

        if (this.spec != null) {
            this.spec.output.close();
            this.spec = null;
        }

        final OutputSpec spec = new OutputSpec();
        final RenderOutput output = this.commandQueue.getDevice().createWindowSurfaceRenderOutput(surface);
        spec.output = output;

        final int outputWidth = this.videoWidth;
        final int outputHeight = this.videoHeight;

        final int inputWidth = this.videoInputWidth;
        final int inputHeight = this.videoInputHeight;

        // Scratch space for three mat4s: slot 0 ends up holding uMVP, slot 1 uMatrixImage, and
        // slot 2 an intermediate product.
        final float[] mm = new float[48];
        Matrix4.fromMatrix3T(mm, 0 * 16, this.videoTransform, 0);

        final int origin = 1 * 16;
        // Slot 2 becomes the video transform applied after mapping between clip space and input
        // pixel space, so the transform works in input pixels.
        Matrix4.setRectToRect(mm, origin,
                -1, 1, 1, -1,
                0, 0, inputWidth, inputHeight);
        Matrix.multiplyMM(mm, 2 * 16, mm, 0 * 16, mm, origin);

        // The output pixel rect is mapped back to clip space and multiplied in front of slot 2.
        // With equal input and output sizes (for example 720x1280 both) and an identity transform,
        // the two rect maps cancel and uMVP is identity.
        Matrix4.setRectToRect(mm, origin,
                0, 0, outputWidth, outputHeight,
                -1, 1, 1, -1);
        Matrix.multiplyMM(mm, 0 * 16, mm, origin, mm, 2 * 16);

        Matrix.setIdentityM(mm, origin);

        // 32 floats cover the two mat4 uniforms declared in the pipeline; slot 2 is only scratch.
        final ByteBuffer uniformBuffer = BufferUtil.toDirect(mm, 32);
        this.drawPassBlit.setUniformBuffer(uniformBuffer);

        spec.setViewport(0, 0, outputWidth, outputHeight);
        // Framebuffer 0 is the default framebuffer of the window surface output.
        spec.framebuffer = 0;

        this.spec = spec;

        final ScheduleData scheduleData = new ScheduleData();
        // Host timestamps are passed only when isFixStickerBlock is on; otherwise ScheduleData
        // keeps its defaults.
        if (TpSdkOrangeHelper.isFixStickerBlock()) {
            scheduleData.inTimestamp = this.host.getScheduleInTimestamp();
            scheduleData.outTimestamp = this.host.getScheduleOutTimestamp();
        }
        this.host.scheduleFrame(scheduleData);
    }

    private void initImageReader(Handler handler)
    {
        if (this.imageReader != null) {
            this.imageReader.setOnImageAvailableListener(null, handler);
            this.imageReader.close();
            this.imageReader = null;
        }

        // RGBA_8888 at the current output size, with up to 20 images acquired at once.
        this.imageReader = ImageReader.newInstance(
                videoWidth, videoHeight,
                PixelFormat.RGBA_8888,
                20);
        this.imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader imageReader) {
                Image image = guardedAcquireNextImage(imageReader);
                if (image == null) {
                    return;
                }

                final int width = image.getWidth();
                final int height = image.getHeight();

                final Image.Plane[] planes = image.getPlanes();

                final Image.Plane plane = planes[0];

                final ByteBuffer buffer = plane.getBuffer();
                final int pixelStride = plane.getPixelStride();
                final int rowStride = plane.getRowStride();
                // Converts the row stride in bytes to pixels. For example, a rowStride of 2944
                // with pixelStride 4 gives 736, so a 720-wide row skips 16 padding pixels.
                final int stride = rowStride / pixelStride;

                final Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                BitmapNative.copyPixelsFromBufferByLine(bmp, buffer, width, height, stride);

                // Delivered in a later handler message, so the callback runs after this image has
                // been closed.
                handler.post(() -> BitmapOutputExtension.this.doCaptureResult(bmp));

                buffer.clear();

                // Closing returns the buffer to the reader; images left open count against its
                // 20-image limit.
                image.close();
            }
        }, handler);
    }

    @Override
    public void release()
    {
        // The reader is closed at once on the calling thread, while the spec and capture output
        // are cleared later on the GL handler.
        if (this.imageReader != null) {
            this.imageReader.setOnImageAvailableListener(null, this.commandQueue.getHandler());
            this.imageReader.close();
            this.imageReader = null;
        }

        this.commandQueue.getHandler().post(() -> {
            this.host.setCaptureOutput(null);
            if (this.spec != null) {
                this.spec.output.close();
                this.spec = null;
            }
        });
    }

    public void setCaptureCallback(CaptureCallback callback)
    {
        this.captureCallback = callback;
    }

    private void doCaptureResult(Bitmap outputResult)
    {
        if (null != captureAction) {
            host.getTracker().sendActionEnd(captureAction);
        }
        if (null != captureCallback) {
            captureCallback.captured(outputResult);
        }
    }

    /**
     * Any throwable is reported through Trackers and becomes null, so the listener skips that
     * callback.
     */
    private static Image guardedAcquireNextImage(ImageReader imageReader) {
        try {
            return imageReader.acquireNextImage();
        } catch (Throwable e) {
            Trackers.sendError(0, e);
            return null;
        }
    }
}
