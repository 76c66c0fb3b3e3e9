/*
 * Owns the GL resources of one rendering context: a registry of programs by unique name, one
 * vertex buffer, a frame buffer, and a pool of idle textures grouped by size. The constructor only
 * creates the built-in programs and buffer; ready() later attaches them, reads the maximum texture
 * size and then notifies readyObserverHolder and onReady. Subclasses supply the render and work
 * threads, and attach or detach work is either queued with postRenderRunnable or run and waited on
 * through blockPostRenderRunnable. start and stop forward surface bind and unbind to their
 * observers, and destroy queues detaching of cached programs and textures before onDestroy.
 */
package com.taobao.gpuviewx.base.gl;

import android.opengl.GLES10;

import com.taobao.gpuviewx.Log;
import com.taobao.gpuviewx.base.ObserverHolder;
import com.taobao.gpuviewx.base.Size;
import com.taobao.gpuviewx.base.gl.buffer.GLBuffer;
import com.taobao.gpuviewx.base.gl.buffer.IGLBufferDescriptor;
import com.taobao.gpuviewx.base.gl.framebuffer.GLFrameBuffer;
import com.taobao.gpuviewx.base.gl.program.GLProgram;
import com.taobao.gpuviewx.base.gl.program.IGLProgramDescriptor;
import com.taobao.gpuviewx.base.gl.texture.GLTexture;
import com.taobao.gpuviewx.base.operate.IResultObserver;
import com.taobao.gpuviewx.internal.descriptors.buffer.RectangleImageVerticesBufferDescriptor;
import com.taobao.gpuviewx.internal.descriptors.program.RectangleProgramDescriptor;
import com.taobao.gpuviewx.internal.descriptors.program.TransformOESTextureProgramDescriptor;
import com.taobao.gpuviewx.internal.descriptors.program.TransformTextureProgramDescriptor;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * OpenGL Context.
 */
public abstract class GLContext implements IGLAttacher {
    private static final String TAG = "GLContext";

    /**
     * Hand-off states for blockPostRenderRunnable, so that the caller and the render task agree on
     * whether a wait or a notify is needed.
     */
    public static final int WAIT_STATE_INIT = 0;
    public static final int WAIT_STATE_WAIT_FOR_READY = 1;
    public static final int WAIT_STATE_READY = 2;

    private final HashMap<String, GLBuffer> mBuffers = new HashMap<>();
    private int mMaxTextureSize;
    private final HashMap<String, GLProgram<? extends IGLProgramDescriptor>> mPrograms = new HashMap<>();
    /**
     * Texture pool: each size maps to a list of idle textures, which getTexture pops from the
     * front and putTexture appends to the end.
     */
    private final HashMap<Size<Integer>, LinkedList<GLTexture>> mTextures = new HashMap<>();

    public final ObserverHolder<GLContext> readyObserverHolder = new ObserverHolder<>();
    public final ObserverHolder<Size<Integer>> surfaceBindObserverHolder = new ObserverHolder<>();
    public final ObserverHolder<GLContext> surfaceUnbindObserverHolder = new ObserverHolder<>();

    private final GLFrameBuffer mFrameBuffer = new GLFrameBuffer();

    /**
     * Only Java objects are created here; nothing is attached until ready() runs.
     */
    public GLContext() {
        prepareGLObjects();
    }


    /**
     * Attach resources to GL context
     *
     * @param glAttachables Resources that implement {@link GLAttachable}
     */
    public final <T extends GLAttachable> boolean blockingAttachToGL(T... glAttachables) {
        // The AtomicBoolean carries the result out of the render task; if the task has not
        // finished when the bounded wait ends, it is still false and false is returned.
        AtomicBoolean ab = new AtomicBoolean(false);
        blockPostRenderRunnable(() -> ab.set(attachToGL(glAttachables)));
        return ab.get();
    }

    /**
     * Attach resources by OpenGL Context async
     *
     * @param observer      The result observer
     * @param glAttachables Resources that implement {@link GLAttachable}
     */
    @Override
    public final <T extends GLAttachable> void postAttachToGL(IResultObserver<T[]> observer, T... glAttachables) {
        // A false return means the task was never queued, so the observer gets FAILED at once on
        // the caller's thread instead of later from the render thread.
        if (!postRenderRunnable(() -> {
            if (attachToGL(glAttachables)) {
                observer.observe(glAttachables, IResultObserver.Result.SUCCESS);
            } else {
                observer.observe(glAttachables, IResultObserver.Result.FAILED);
            }
        })) {
            observer.observe(glAttachables, IResultObserver.Result.FAILED.withMessage("Render thread not valid."));
        }
    }

    @Override
    public <T extends GLAttachable> void postDetachFromGL(T... glAttachables) {
        postRenderRunnable(() -> detachFromGL(glAttachables));
    }

    @Override
    public <T extends GLAttachable> void postAttachToGL(IResultObserver<List<T>> observer, List<T> glAttachables) {
        if (!postRenderRunnable(() -> {
            if (attachToGL(glAttachables)) {
                observer.observe(glAttachables, IResultObserver.Result.SUCCESS);
            } else {
                observer.observe(glAttachables, IResultObserver.Result.FAILED);
            }
        })) {
            observer.observe(glAttachables, IResultObserver.Result.FAILED.withMessage("Render thread not valid."));
        }
    }

    @Override
    public <T extends GLAttachable> void postDetachFromGL(List<T> glAttachables) {
        postRenderRunnable(() -> detachFromGL(glAttachables));
    }

    @Override
    public <T extends GLAttachable> boolean attachToGL(List<T> glAttachables) {
        for (T glAttachable : glAttachables) {
            if (!glAttachable.attach()) {
                // The detach is posted rather than run inline, so it happens after the current
                // render task has returned.
                postDetachFromGL(glAttachables);
                return false;
            }
        }
        return true;
    }

    @Override
    public <T extends GLAttachable> void detachFromGL(Collection<T> glAttachables) {
        for (T glAttachable : glAttachables) {
            glAttachable.detach();
        }
    }

    @Override
    public void postAttachToGL(GLAttachable... glAttachables) {
        // The boolean from attachToGL is dropped here, so callers of this overload cannot learn of
        // a failure.
        postRenderRunnable(() -> attachToGL(glAttachables));
    }

    @Override
    public boolean attachToGL(GLAttachable... glAttachables) {
        for (GLAttachable glAttachable : glAttachables) {
            if (!glAttachable.attach()) {
                postDetachFromGL(glAttachables);
                return false;
            }
        }
        return true;
    }

    @Override
    public void detachFromGL(GLAttachable... glAttachables) {
        for (GLAttachable glAttachable : glAttachables) {
            glAttachable.detach();
        }
    }

    public final GLProgram<? extends IGLProgramDescriptor> getProgram(String uniqueName) {
        synchronized (mPrograms) {
            return mPrograms.get(uniqueName);
        }
    }

    public final void putProgram(String uniqueName, GLProgram<? extends IGLProgramDescriptor> program) {
        synchronized (mPrograms) {
            mPrograms.put(uniqueName, program);
        }
    }

    public final void removeProgram(String uniqueName) {
        synchronized (mPrograms) {
            mPrograms.remove(uniqueName);
        }
    }

    /** Get a texture from context cache.(If there is one of this size) */
    public final GLTexture getTexture(Size<Integer> size) {
        synchronized (mTextures) {
            // Returns null when no list exists for the size or the list is empty; a popped texture
            // leaves the pool until it is handed back with putTexture.
            if (mTextures.get(size) != null && mTextures.get(size).size() > 0) {
                return mTextures.get(size).pop();
            }
            return null;
        }
    }

    /** Cache the texture to the context. */
    public final void putTexture(Size<Integer> size, GLTexture texture) {
        synchronized (mTextures) {
            LinkedList<GLTexture> glTextures = mTextures.get(size);
            if (glTextures == null) {
                glTextures = new LinkedList<>();
            }
            glTextures.add(texture);
            // Storing the list again is what registers a list created just above; for an existing
            // list it only replaces it with itself.
            mTextures.put(size, glTextures);
        }
    }

    /** Remove the size related textures */
    public final void removeTexture(Size<Integer> size) {
        synchronized (mTextures) {
            // The whole list for the size is dropped; its textures are not detached here.
            mTextures.remove(size);
        }
    }

    public final GLBuffer getBuffer(String uniqueName) {
        // Read without a lock, as mBuffers is only filled in the constructor.
        return mBuffers.get(uniqueName);
    }

    public final GLFrameBuffer getFrameBuffer() {
        return mFrameBuffer;
    }

    public final int getMaxTextureSize() {
        return mMaxTextureSize;
    }

    /**
     * Detaches are only queued to the render thread, but the maps are cleared at once, so
     * getProgram and getTexture return null right after destroy.
     */
    public final void destroy() {
        synchronized (mPrograms) {
            for (Map.Entry<String, GLProgram<? extends IGLProgramDescriptor>> program : mPrograms.entrySet()) {
                postDetachFromGL(program.getValue());
            }
            mPrograms.clear();
        }
        synchronized (mTextures) {
            for (Map.Entry<Size<Integer>, LinkedList<GLTexture>> entry : mTextures.entrySet()) {
                for (GLTexture texture : entry.getValue()) {
                    postDetachFromGL(texture);
                }
            }
            mTextures.clear();
        }
        onDestroy();
    }

    protected abstract boolean isInRenderThread();

    public abstract boolean postWorkRunnable(Runnable e);

    public abstract boolean postWorkRunnableDelayed(Runnable e, long delayMillis);

    public abstract boolean postRenderRunnable(Runnable e);

    /**
     * On the render thread the runnable runs inline, because waiting there would block the very
     * thread that has to run it.
     */
    public void blockPostRenderRunnable(Runnable e) {
        if (isInRenderThread()) {
            e.run();
        } else {
            // == 0 : Wait state is WAIT_STATE_INIT, to call the wait();
            // == 1 : Wait state is WAIT_STATE_WAIT_FOR_READY, has called the wait();
            // == 2 : Wait state is WAIT_STATE_READY, needn't to call the wait();
            AtomicInteger waitState = new AtomicInteger(WAIT_STATE_INIT);
            // Runs e, then marks READY; a notify is sent only if the caller has already reached
            // the wait (state WAIT_FOR_READY).
            boolean postSuccess = postRenderRunnable(() -> {
                e.run();
                synchronized (waitState) {
                    int state = waitState.getAndSet(WAIT_STATE_READY);
                    if (state == WAIT_STATE_WAIT_FOR_READY) {
                        waitState.notify();
                    }
                }
            });
            // If the task could not be queued, e never runs and the method returns at once.
            if (postSuccess) {
                synchronized (waitState) {
                    // Both sides swap the state under the same monitor, so no wakeup is lost: if
                    // the task ran first, the caller reads READY and returns without waiting; if
                    // the caller comes first, it reads INIT and waits.
                    int state = waitState.getAndSet(WAIT_STATE_WAIT_FOR_READY);
                    if (state == WAIT_STATE_INIT) {
                        try {
                            // The wait is capped at 200 ms, so this can return before e has run;
                            // an interrupt is only logged.
                            waitState.wait(200);
                        } catch (InterruptedException ex) {
                            Log.e(TAG, ex.toString());
                        }
                    }
                }
            }
        }
    }

    /**
     * glGetIntegerv queries the current GL context, so this must run on the thread where that
     * context is current. Programs, buffers and the frame buffer are attached before observers and
     * onReady are told, so listeners can use them; attach results are not checked.
     */
    final void ready() {
        int[] values = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, values, 0);
        mMaxTextureSize = values[0];
        synchronized (mPrograms) {
            for (String key : mPrograms.keySet()) {
                attachToGL(mPrograms.get(key));
            }
        }
        for (String key : mBuffers.keySet()) {
            attachToGL(mBuffers.get(key));
        }
        attachToGL(mFrameBuffer);
        readyObserverHolder.trigger(this);
        onReady();
    }

    /**
     * onStart runs before the bind observers receive the surface size.
     */
    final void start(Size<Integer> surfaceSize) {
        onStart();
        surfaceBindObserverHolder.trigger(surfaceSize);
    }

    final void stop() {
        // onStop runs before the unbind observers are told.
        onStop();
        surfaceUnbindObserverHolder.trigger(this);
    }

    protected abstract void onReady();

    protected abstract void onStart();

    protected abstract void onStop();

    protected void onDestroy() {

    }

    /**
     * Registers three programs and one vertex buffer under their descriptors' unique names; if two
     * descriptors shared a name, the later entry would replace the earlier one.
     */
    private void prepareGLObjects() {
        IGLProgramDescriptor transformOESTextureProgramDescriptor = new TransformOESTextureProgramDescriptor();
        putProgram(transformOESTextureProgramDescriptor.getUniqueName(), new GLProgram<>(transformOESTextureProgramDescriptor));
        IGLProgramDescriptor transformTextureProgramDescriptor = new TransformTextureProgramDescriptor();
        putProgram(transformTextureProgramDescriptor.getUniqueName(), new GLProgram<>(transformTextureProgramDescriptor));
        IGLProgramDescriptor rectangleProgramDescriptor = new RectangleProgramDescriptor();
        putProgram(rectangleProgramDescriptor.getUniqueName(), new GLProgram<>(rectangleProgramDescriptor));

        IGLBufferDescriptor rectangleImageBufferDescriptor = new RectangleImageVerticesBufferDescriptor();
        mBuffers.put(rectangleImageBufferDescriptor.getUniqueName(), new GLBuffer(rectangleImageBufferDescriptor));
    }
}
