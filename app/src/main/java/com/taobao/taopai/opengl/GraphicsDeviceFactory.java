/*
 * A builder that gathers EGL settings through chained setters and turns them into a GraphicsDevice
 * backed by DriverEGL. newInstance uses the set display or, if there is none, gets and initializes
 * the default EGL display. It then hands the GraphicsDevice either the explicit EGLConfig or,
 * failing that, the config chooser; the primary queue passes this to the driver's initialize.
 * getDefault2DConfigChooser builds a ranked chooser aimed at 8-bit RGBA configs.
 */
package com.taobao.taopai.opengl;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;

import com.taobao.taopai.tracking.Tracker;
import com.taobao.taopai.tracking.Trackers;
import com.taobao.tixel.api.function.Consumer;

public class GraphicsDeviceFactory {
	/**
	 * Attribute key used below with prefer to rank configs by their recordable flag.
	 */
	private static final int EGL_RECORDABLE_ANDROID = 0x3142;

	/**
	 * One queue by default, so the device creates a single thread.
	 */
	private int commandQueueCount = 1;
	private String instanceName = "DefaultCommandQueue";
	private EGLDisplay display;
	private int defaultSurfaceWidth = 1;
	private int defaultSurfaceHeight = 1;
	private EGLConfigChooser configChooser;
	private EGLConfig config;
	private Tracker tracker = Trackers.TRACKER;
	private Consumer<GraphicsDevice> deviceInitializedCallback;

	public GraphicsDeviceFactory setCommandQueueCount(int commandQueueCount) {
		this.commandQueueCount = commandQueueCount;
		return this;
	}

	public GraphicsDeviceFactory setInstanceName(String instanceName) {
		this.instanceName = instanceName;
		return this;
	}

	public GraphicsDeviceFactory setDisplay(EGLDisplay display) {
		this.display = display;
		return this;
	}

	public GraphicsDeviceFactory setDefaultSurfaceSize(int defaultSurfaceWidth, int defaultSurfaceHeight) {
		this.defaultSurfaceWidth = defaultSurfaceWidth;
		this.defaultSurfaceHeight = defaultSurfaceHeight;
		return this;
	}

	public GraphicsDeviceFactory setConfig(EGLConfig config) {
		this.config = config;
		return this;
	}

	public GraphicsDeviceFactory setConfigChooser(EGLConfigChooser configChooser) {
		this.configChooser = configChooser;
		return this;
	}

	public GraphicsDeviceFactory setTracker(Tracker tracker) {
		this.tracker = tracker;
		return this;
	}

	public GraphicsDeviceFactory setDeviceInitializedCallback(Consumer<GraphicsDevice> deviceInitializedCallback) {
		this.deviceInitializedCallback = deviceInitializedCallback;
		return this;
	}

	public GraphicsDevice newInstance() {
		EGLDisplay display = this.display;
		if ( null == display ) {
			// Runs only when no display was set; eglInitialize writes the EGL version into the
			// one-element arrays.
			display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
			int[] major = new int[1];
			int[] minor = new int[1];
			EGL14.eglInitialize(display, major, 0, minor, 0);
		}

		DriverEGL driver = new DriverEGL(display, this.commandQueueCount, this.instanceName, this.tracker);
		Object windowConfig = this.config;
		// An explicit config takes precedence over the chooser; if both are null, null reaches the
		// driver.
		if ( null == config ) {
			windowConfig = this.configChooser;
		}
		return new GraphicsDevice(driver, windowConfig, this.deviceInitializedCallback);
	}

	/**
	 * Each call adds one rule keyed by an EGL attribute, in this order: least with 8 for red,
	 * green, blue and alpha and 0 for stencil and depth; preferBitmask for window and pbuffer
	 * surface types and ES3 or ES2 rendering; prefer for recordable, native visual and caveat
	 * values; and smaller for buffer size, sample buffers, samples and config id.
	 */
	static public EGLConfigChooser getDefault2DConfigChooser() {
		return new EGLConfigChooser()
			.least(EGL14.EGL_RED_SIZE, 8, 0)
			.least(EGL14.EGL_GREEN_SIZE, 8, 0)
			.least(EGL14.EGL_BLUE_SIZE, 8, 0)
			.least(EGL14.EGL_ALPHA_SIZE, 8, 0)
			.least(EGL14.EGL_STENCIL_SIZE, 0, 0)
			.least(EGL14.EGL_DEPTH_SIZE, 0, 0)
			.preferBitmask(EGL14.EGL_SURFACE_TYPE, EGL14.EGL_WINDOW_BIT | EGL14.EGL_PBUFFER_BIT, 0)
			.preferBitmask(EGL14.EGL_SURFACE_TYPE, EGL14.EGL_WINDOW_BIT, 0)
			.preferBitmask(EGL14.EGL_RENDERABLE_TYPE, EGLExt.EGL_OPENGL_ES3_BIT_KHR | EGL14.EGL_OPENGL_ES2_BIT, 0)
			.preferBitmask(EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, 0)
			.preferBitmask(EGL14.EGL_CONFORMANT, EGL14.EGL_OPENGL_ES2_BIT, 0)
			.preferBitmask(EGL14.EGL_CONFORMANT, EGLExt.EGL_OPENGL_ES3_BIT_KHR, 0)
			.prefer(EGL_RECORDABLE_ANDROID, 1, 0)
			.prefer(EGL14.EGL_NATIVE_VISUAL_ID, 1, 0)
			.prefer(EGL14.EGL_CONFIG_CAVEAT, EGL14.EGL_NONE, 0)
			.prefer(EGL14.EGL_CONFIG_CAVEAT, EGL14.EGL_SLOW_CONFIG, 0)
			.smaller(EGL14.EGL_BUFFER_SIZE)
			.smaller(EGL14.EGL_SAMPLE_BUFFERS)
			.smaller(EGL14.EGL_SAMPLES)
			.smaller(EGL14.EGL_CONFIG_ID);
	}
}
