/*
 * Wraps one EGL display as a rendering driver that owns one context, and possibly one pbuffer
 * surface, per graphics queue. The caller must call initialize(0) first: it settles the config and
 * creates every context, the secondary ones sharing objects with the primary. Each later queue
 * then calls initialize(queue) to bind its own context to the calling thread. setCurrent and
 * commit switch between each queue's default surface and window outputs made by
 * createWindowRenderOutput. The commit step sets presentation timestamps when the display
 * advertises the Android presentation-time extension.
 */
package com.taobao.taopai.opengl;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;

import com.taobao.retrovk.opengl.EGLDescription;
import com.taobao.retrovk.opengl.EGLSupport;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.tixel.logging.Log;

public class DriverEGL extends com.taobao.taopai.opengl.Driver {

    private static final String TAG = "EGL";
    public static final String ANDROID_presentation_time = "EGL_ANDROID_presentation_time";
    /**
     * Bit in extensionSet set by parseExtensionString when the extension string names the
     * presentation-time extension; commit tests it before sending timestamps.
     */
    public static final int ANDROID_PRESENTATION_TIME_BIT = (1 << 0);

    private final String instanceName;
    private final int extensionSet;
    final EGLDisplay display;
    private final int queueCount;
    /**
     * Both arrays are indexed by queue number; an unused slot holds EGL_NO_CONTEXT or
     * EGL_NO_SURFACE, which lets release tell whether a surface exists.
     */
    private final EGLContext[] contexts;
    private final EGLSurface[] surfaces;
    /**
     * Set only by doInitializePrimary, and reused for every pbuffer and window surface, so
     * createWindowRenderOutput needs initialize(0) to have run first.
     */
    private EGLConfig config = null;
    private final Tracker tracker;

    DriverEGL(final EGLDisplay display, final int queueCount, final String instanceName, final Tracker tracker) {
        this.display = display;
        this.queueCount = queueCount;
        this.instanceName = instanceName;
        this.contexts = new EGLContext[queueCount];
        this.surfaces = new EGLSurface[queueCount];

        for (int i = 0; i < queueCount; ++i) {
            contexts[i] = EGL14.EGL_NO_CONTEXT;
            surfaces[i] = EGL14.EGL_NO_SURFACE;
        }

        // The extension string is read once here, so extension support is fixed for the life of
        // the driver.
        final String extensionString = EGL14.eglQueryString(display, EGL14.EGL_EXTENSIONS);
        extensionSet = parseExtensionString(extensionString);
        this.tracker = tracker;
    }

    public EGLDescription getDescription() {
        return EGLSupport.getDescription(display);
    }

    @Override
    int getGraphicsQueueCount() {
        return queueCount;
    }

    @Override
    String getInstanceName() {
        return instanceName;
    }

    @Override
    boolean setCurrent(final int queue, final RenderOutput renderOutput) {
        final RenderOutputEGL output = (RenderOutputEGL) renderOutput;

        final EGLContext context = contexts[queue];

        boolean failed = false;
        if (output == null) {
            // switch to the default surface
            final EGLSurface surface = surfaces[queue];
            failed = EGL14.eglMakeCurrent(display, surface, surface, context);
            if (!failed) {
                final int errorCode = EGL14.eglGetError();
                Log.fe(TAG, "failed to switch to the default surface: %d", errorCode);
            }
        } else {
            final EGLSurface surface = output.getSurface();
            failed = EGL14.eglMakeCurrent(display, surface, surface, context);
            if (!failed) {
                final int errorCode = EGL14.eglGetError();
                Log.e(TAG, "failed to set current surface: " + errorCode);
            }
        }

        return failed;
    }

    @Override
    boolean commit(final int contextIndex, final RenderOutput renderOutput) {
        final RenderOutputEGL output = (RenderOutputEGL) renderOutput;
        final EGLSurface surface = output.getSurface();

        final long timestamp = output.getTimestamp();

        if ((extensionSet & ANDROID_PRESENTATION_TIME_BIT) > 0) {
            // Long.MIN_VALUE marks an output with no timestamp, so no presentation time is sent
            // for it.
            if (Long.MIN_VALUE != timestamp) {
                final boolean failed = EGLExt.eglPresentationTimeANDROID(display, surface, timestamp);
                if (!failed) {
                    int errorCode = EGL14.eglGetError();
                    Log.fe(TAG, "failed to set timestamp: 0x%x", errorCode);
                }
            }
        }

        // Unbinds any framebuffer object that rendering left bound, so the window's default
        // framebuffer is the bound target when the swap happens.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        final boolean failed = EGL14.eglSwapBuffers(display, surface);
        if (!failed) {
            final int errorCode = EGL14.eglGetError();
            Log.fe(TAG, "eglSwapBuffers failed: 0x%x", errorCode);
        }

        return failed;
    }

    @Override
    int initialize(final int queue, final Object token) throws Exception {
        if (0 == queue) {
            return doInitializePrimary(token);
        } else {
            return doInitialize(queue);
        }

    }

    /**
     * The token must be either an EGLConfig used as is or an EGLConfigChooser asked to pick one;
     * any other type fails the cast with a ClassCastException.
     */
    private int doInitializePrimary(final Object token) throws Exception {
        if (token instanceof EGLConfig) {
            config = (EGLConfig) token;
        } else {
            // choose here
            final EGLConfigChooser chooser = (EGLConfigChooser) token;
            config = chooser.choose(display);
        }

        int renderableType = getConfigAttribI(display, config, EGL14.EGL_RENDERABLE_TYPE);
        // request an ES 3 context if the config supports it, otherwise ES 2
        int majorVersion = 2;
        // A config whose renderable type includes the ES3 bit gets a version 3 context; every
        // other config gets version 2, and that number is the return value.
        if ((renderableType & EGLExt.EGL_OPENGL_ES3_BIT_KHR) > 0) {
            majorVersion = 3;
        }
        Log.fi(TAG, "creating a v%d context", majorVersion);

        int[] attr_list =
            {
                EGL14.EGL_CONTEXT_CLIENT_VERSION, majorVersion, EGL14.EGL_NONE
            };

        // This is the primary context, so it shares with nothing; the secondary contexts below
        // pass it as their share context.
        contexts[0] = EGL14.eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT, attr_list, 0);
        if (EGL14.EGL_NO_CONTEXT == contexts[0]) {
            throw new EGLException();
        }

        int[] surfaceAttributes = {
                EGL14.EGL_WIDTH, 1,
                EGL14.EGL_HEIGHT, 1,
                EGL14.EGL_NONE
        };

        // Making the context current with no surface is the test for surfaceless support; when it
        // succeeds, no pbuffer is created for any queue.
        boolean surfaceless = EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, contexts[0]);
        if (surfaceless) {
            Log.i(TAG, "EGL_KHR_surfaceless_context is supported");
        } else {
            // fall back to 1x1 pbuffer surfaces for every queue
            Log.i(TAG, "EGL_KHR_surfaceless_context not supported");
            surfaces[0] = EGL14.eglCreatePbufferSurface(display, config, surfaceAttributes, 0);
            if (EGL14.EGL_NO_SURFACE == surfaces[0]) {
                throw new EGLException();
            }

            if (!EGL14.eglMakeCurrent(display, surfaces[0], surfaces[0], contexts[0])) {
                throw new EGLException();
            }

            // Pbuffers for the secondary queues are created here, but their contexts are not bound
            // until each queue calls doInitialize.
            for (int i = 1; i < queueCount; ++i) {
                surfaces[i] = EGL14.eglCreatePbufferSurface(display, config, surfaceAttributes, 0);
                if (EGL14.EGL_NO_SURFACE == surfaces[i]) {
                    throw new EGLException();
                }
            }
        }

        for (int i = 1; i < queueCount; ++i) {
            // Each secondary context shares objects with contexts[0], so textures and buffers made
            // on one queue are visible on the others.
            contexts[i] = EGL14.eglCreateContext(display, config, contexts[0], attr_list, 0);
            if (EGL14.EGL_NO_CONTEXT == contexts[i]) {
                throw new EGLException();
            }
        }

        return majorVersion;
    }

    private int doInitialize(int queue) throws Exception {
        // Binds this queue's context to the calling thread together with its pbuffer, or with no
        // surface on the surfaceless path; it throws if the context was never created.
        if (!EGL14.eglMakeCurrent(display, surfaces[queue], surfaces[queue], contexts[queue])) {
            throw new EGLException();
        }

        return 0;
    }

    @Override
    void release(int queue) {
        // Unbinds whatever is current on the calling thread before destroying, so a context is
        // never destroyed while it is still bound on this thread.
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);

        if (EGL14.EGL_NO_SURFACE != surfaces[queue]) {
            EGL14.eglDestroySurface(display, surfaces[queue]);
            surfaces[queue] = EGL14.EGL_NO_SURFACE;
        }

        EGL14.eglDestroyContext(display, contexts[queue]);
        contexts[queue] = EGL14.EGL_NO_CONTEXT;
    }

    @Override
    RenderOutput createWindowRenderOutput(final Object nativeWindow) {
        final int[] attr_list = new int[] { EGL14.EGL_NONE };

        // Uses the config fixed by initialize(0) together with an empty attribute list.
        final EGLSurface surface = EGL14.eglCreateWindowSurface(display, config, nativeWindow, attr_list, 0);
        if (EGL14.EGL_NO_SURFACE == surface) {
            // A failure is only reported to the tracker; the returned output then wraps
            // EGL_NO_SURFACE.
            tracker.sendError(0, new EGLException("eglCreateWindowSurface"));
        }

        return new RenderOutputEGL(this, surface);
    }

    void destroySurface(EGLSurface surface) {
        EGL14.eglDestroySurface(display, surface);
    }

    /**
     * A null string yields 0, meaning no extensions are recognised.
     */
    static int parseExtensionString(final String extensions) {
        return extensions != null && extensions.contains(ANDROID_presentation_time)
            ? ANDROID_PRESENTATION_TIME_BIT
            : 0;
    }

    /**
     * Unlike the chooser's reader, which falls back to a default value, this throws when the
     * attribute cannot be read.
     */
    private int getConfigAttribI(final EGLDisplay display, final EGLConfig config, final int attr) throws Exception {
        final int[] value = new int[1];
        if (!EGL14.eglGetConfigAttrib(display, config, attr, value, 0)) {
            throw new EGLException();
        }

        return value[0];
    }
}
