/*
 * Connects up to two SurfaceHolders to the extension host as window render outputs: the main
 * output in slot 0 and the sticker output in slot 1. The setters and surface callbacks only
 * enqueue work, so each render output is created, resized and closed on the command queue.
 * setOutputHolders records the holders that callers registered, while renderOutputHolders records
 * those whose render output was actually created. Creation looks up a holder's slot in the first
 * array; size changes and destruction look it up in the second.
 */
package com.taobao.taopai.stage;

import android.view.SurfaceHolder;

import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.opengl.GraphicsDevice;
import com.taobao.taopai.opengl.RenderOutput;
import com.taobao.tixel.logging.Log;

public class SurfaceOutputExtension extends AbstractExtension implements SurfaceHolder.Callback {

    private static final String TAG = "SurfaceOutput";

    public static final int MAX_RENDER_OUTPUT_NUM = 2;

    public static final int RENDER_OUTPUT_INDEX_MAIN = 0;

    public static final int RENDER_OUTPUT_INDEX_STICKER = 1;

    private final ExtensionHost host;
    private final DefaultCommandQueue commandQueue;
    private SurfaceHolder[] setOutputHolders = new SurfaceHolder[MAX_RENDER_OUTPUT_NUM];

    /**
     * Set only once a render output has been created for the holder. Events for a holder whose
     * creation failed find no slot and are ignored.
     */
    private SurfaceHolder[] renderOutputHolders = new SurfaceHolder[MAX_RENDER_OUTPUT_NUM];

    protected RenderOutput[] renderOutputs = new RenderOutput[MAX_RENDER_OUTPUT_NUM];

    public SurfaceOutputExtension(ExtensionHost host) {
        this.host = host;
        this.commandQueue = host.getCommandQueue();
    }

    /**
     * Acts like setSurfaceHolder(holder, RENDER_OUTPUT_INDEX_MAIN). Replacing a holder removes the
     * callback from the old one and queues destruction of its output; passing null just clears the
     * slot.
     */
    public void setSurfaceHolder(SurfaceHolder holder) {
        SurfaceHolder saved = setOutputHolders[0];
        if (null != saved) {
            saved.removeCallback(this);
            this.commandQueue.enqueue(() -> doDestroyRenderOutput(saved));
        }

        setOutputHolders[0] = holder;
        if (null != holder) {
            holder.addCallback(this);
        }

    }

    public void setSurfaceHolder(SurfaceHolder holder, int id) {
        // Out-of-range ids are ignored without notice.
        if (id < 0 || id>= MAX_RENDER_OUTPUT_NUM) {
            return;
        }

        SurfaceHolder saved = setOutputHolders[id];

        if (null != saved) {
            saved.removeCallback(this);
            this.commandQueue.enqueue(() -> doDestroyRenderOutput(saved));
        }

        setOutputHolders[id] = holder;
        if (null != holder) {
            holder.addCallback(this);
        }

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.commandQueue.enqueue(() -> doCreateRenderOutput(holder));
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        this.commandQueue.enqueue(() -> doSizeChanged(holder, width, height));
    }

    private void doSizeChanged(SurfaceHolder holder, int width, int height) {
        int id = 0;
        // Linear search: if one holder sits in two slots, the lower slot wins. An unknown holder
        // leaves id equal to MAX_RENDER_OUTPUT_NUM.
        while (id < MAX_RENDER_OUTPUT_NUM && holder != renderOutputHolders[id]) {
            ++id;
        }

        if (id < MAX_RENDER_OUTPUT_NUM) {
            if (null == this.renderOutputs[id]) {
                Log.w(TAG, "ignoring size change, no surface");
                return;
            }

            // The output is told about the size change before the host receives the new size.
            this.renderOutputs[id].onSizeChanged();
            host.setRenderOutput(this.renderOutputs[id], id, width, height);
        }
    }


    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.commandQueue.enqueue(() -> doDestroyRenderOutput(holder));
    }

    private void doCreateRenderOutput(SurfaceHolder holder) {

        int id = 0;
        while (id < MAX_RENDER_OUTPUT_NUM && holder != setOutputHolders[id]) {
            ++id;
        }

        if (id < MAX_RENDER_OUTPUT_NUM) {

            DefaultCommandQueue cq = this.commandQueue;
            GraphicsDevice device = cq.getDevice();
            try {
                // If creation throws, the error is logged and neither array changes for that slot.
                this.renderOutputs[id] = device.createWindowSurfaceRenderOutput(holder);
            } catch (Exception e) {
                Log.e(TAG, "surface maybe invalid", e);
                return;
            }

            this.renderOutputHolders[id] = holder;
        }
    }

    private void doDestroyRenderOutput(SurfaceHolder holder) {
        int id = 0;
        while (id < MAX_RENDER_OUTPUT_NUM && holder != renderOutputHolders[id]) {
            ++id;
        }
        if (id < MAX_RENDER_OUTPUT_NUM) {
            // The host is detached from the output before the output is closed.
            host.setRenderOutput(null, id, 0, 0);
            if (null != this.renderOutputs[id]) {
                this.renderOutputs[id].close();
                this.renderOutputs[id] = null;
            }
            this.renderOutputHolders[id] = null;
        }
    }

}
