/*
 * Connects an export pipeline to an ExtensionHost. On the command queue's handler thread, the
 * caller first sets the output surface and size. onCreate then installs an external texture as the
 * host's source image and a window-surface render output for that surface. Per frame, setImage
 * updates the texture and scheduleFrame submits the output timestamp, and onFrameExit hands the
 * extension to an optional completion callback. onDestroy detaches the source image and closes the
 * render output.
 */
package com.taobao.taopai.stage;

import android.view.Surface;

import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.opengl.RenderOutput;
import com.taobao.taopai.util.ThreadCompat;
import com.taobao.tixel.api.function.Consumer;

public class ExporterExtension extends AbstractExtension {
    private final ExtensionHost host;
    private final DefaultCommandQueue commandQueue;

    private final ExternalImageHost image = new ExternalImageHost();
    /**
     * One ScheduleData is reused for every scheduleFrame call; only its timestamp changes.
     */
    private final ScheduleData scheduleData = new ScheduleData();

    private RenderOutput renderOutput;

    private Surface outputSurface;
    private int outputWidth;
    private int outputHeight;
    private Consumer<ExporterExtension> onFrameCompleteCallback;

    public ExporterExtension(ExtensionHost host) {
        this.host = host;
        this.commandQueue = host.getCommandQueue();
    }

    /**
     * Uses the surface and size already stored by setOutputSurface, so that call must come first.
     */
    @Override
    protected void onCreate() {
        host.setSourceImage(image);
        renderOutput = commandQueue.getDevice().createWindowSurfaceRenderOutput(outputSurface);
        host.setRenderOutput(renderOutput, outputWidth, outputHeight);
    }

    @Override
    protected void onDestroy() {
        host.setSourceImage(null);
        renderOutput.close();
    }

    public void setImage(int target, int id, float[] matrix) {
        ThreadCompat.threadGuard(commandQueue.getHandler());
        image.set(target, id, matrix);
    }

    /**
     * Overwrites the shared timestamp and asks the host to schedule a frame. The host's boolean
     * result is ignored.
     */
    public void scheduleFrame(float outTimestamp) {
        ThreadCompat.threadGuard(commandQueue.getHandler());
        scheduleData.outTimestamp = outTimestamp;
        host.scheduleFrame(scheduleData);
    }

    public void setOutputSurface(Surface surface, int width, int height) {
        ThreadCompat.threadGuard(commandQueue.getHandler());
        this.outputSurface = surface;
        this.outputWidth = width;
        this.outputHeight = height;
    }

    /**
     * Not thread-guarded. onFrameExit reads the field once into a local, so a concurrent change
     * cannot null it between the check and the call.
     */
    public void setOnFrameCompleteCallback(Consumer<ExporterExtension> callback) {
        onFrameCompleteCallback = callback;
    }

    @Override
    protected void onFrameExit() {
        final Consumer<ExporterExtension> callback = onFrameCompleteCallback;
        if (null != callback) {
            callback.accept(this);
        }
    }
}
