/*
 * Collects string key names, fixed option values and default values for setting up a canvas, such
 * as its id, context type, render scene, backend and size. Only constants are declared here and
 * nothing is computed.
 */
package com.alipay.antgraphic.misc;

import com.alibaba.wireless.belrevia.Dog;

public class AGConstant {
    public static final String TAG = "AntGfx";



    public static final String SHADER_CACHE_PATH = "shaderCachePath";

    /**
     * These are key names only. The matching default values are DEFAULT_CANVASID and
     * DEFAULT_SESSION_PREFIX further down.
     */
    public static final String CANVASID = "canvasId";
    public static final String CANVASID_PREFIX = "canvasIdPrefix";

    public static final String SESSIONID = "sessionId";
    public static final String TRACEID = "traceId";

    public static final String APPINFO = "appInfo";
    public static final String EXTRAINFO = "extraInfo";

    public static final String IS_OFFSCREEN = "isOffscreen";
    public static final String PRESERVE_BACKBUFFER = "preserveBackBuffer";
    public static final String NO_PRESERVE_DRAWBUFFER = "noPreserveDrawBuffer";
    /**
     * GRAPHIC_CONTEXT_TYPE and CANVAS_CONTEXT_TYPE hold the same string "contextType", so both
     * constants name one key.
     */
    public static final String GRAPHIC_CONTEXT_TYPE = "contextType";
    public static final String CANVAS_CONTEXT_TYPE = "contextType";
    /**
     * The values webgl, webgl2, 2d and unknown sit beside the contextType key names. They are not
     * keys themselves.
     */
    public static final String CANVAS_CONTEXT_TYPE_WEBGL = "webgl";
    public static final String CANVAS_CONTEXT_TYPE_WEBGL2 = "webgl2";
    public static final String CANVAS_CONTEXT_TYPE_2D = "2d";
    public static final String CANVAS_CONTEXT_TYPE_UNKNOWN = "unknown";
    public static final String DEGRADE = "degrade";

    public static final String RENDER_SCENE = "renderScene";
    public static final String ASYNC_RENDER = "asyncRender";
    /**
     * web, native and cube sit beside RENDER_SCENE. ASYNC_RENDER, just above them, is its own key
     * and not one of these values.
     */
    public static final String RENDER_SCENE_WEB = "web";
    public static final String RENDER_SCENE_NATIVE = "native";
    public static final String RENDER_SCENE_CUBE = "cube";

    public static final String CANVAS_BIZTYPE = "canvasBizType";
    public static final String CANVAS_BIZID = "canvasBizId";

    /**
     * These two strings use snake_case, unlike most keys here, so any lookup must match them
     * exactly as written.
     */
    public static final String CANVAS_HOST = "canvas_host";
    public static final String CANVAS_ISOLATE = "canvas_isolate";

    public static final String ENABLE_CANVAS_REUSE = "enableCanvasReuse";

    public static final String ENABLE_MEMORY_DUMP = "enableMemoryDump";

    /**
     * CCanvas frame synchronous with the client view synchronization
     */
    public static final String SYNC_CANVAS_FRAME_VSYNC = "syncCanvasFameVsync";


    public static final String CANVAS_BACKEND = "canvasBackend";
    /**
     * gcanvas, nanovg and skia sit beside the CANVAS_BACKEND key. ENABLE_MSAA and BACKGROUND_COLOR
     * that follow are separate keys again.
     */
    public static final String BACKEND_GCANVAS = "gcanvas";
    public static final String BACKEND_NANOVG = "nanovg";
    public static final String BACKEND_SKIA = "skia";
    public static final String ENABLE_MSAA = "enableMsaa";
    public static final String BACKGROUND_COLOR = "backgroundColor";

    /**
     * Plug-in Call native Modules JSI call mode
     */
    public static final String ENABLE_JSI_BINDING = "enable_jsi_binding";

    public static final String INSTRUCTION_REPLAY = "instructionReplay";

    /**
     * whether update for surface
     */
    public static final String IS_NOTIFY_SURFACE_UPDATE = "notifySurfaceUpdate";

    /**
     * Indicates that the current rendering context for game mode
     */
    public static final String GAME_MODE = "gameMode";

    public static final String CANVAS_WIDTH = "canvasWidth";
    public static final String CANVAS_HEIGHT = "canvasHeight";
    /**
     * A negative sentinel for an unset width or height, so it stays apart from any zero or
     * positive size.
     */
    public static final int CANVAS_SIZE_UNSET = -1;
    public static final String DEVICE_PIXEL_RATIO = "devicePixelRatio";

    public static final String ENABLE_TEXTURE_VIEW_CANVAS_UPDATE = "enableTextureViewCanvasUpdate";

    public static final String CANVAS_DATA_TRACE = "canvasDataTrace";

    /**
     * You need to get the notice after the canvas layer view is updated
     */
    public static final String POST_INVALIDATE_AFTER_LAYER_UPDATE = "postInvalidateAfterLayerUpdate";

    /**
     * Whether automatically Destroy isolation mechanism
     */
    public static final String ATUO_DESTROY_ISOLATE = "autoDestroyIsolate";

    /**
     * 300 by 150 matches the default size of an HTML canvas element.
     */
    public static final int DEFAULT_CANVAS_WIDTH = 300;
    public static final int DEFAULT_CANVAS_HEIGHT = 150;
    /**
     * These are values, whereas CANVASID_PREFIX and CANVASID above are the names of keys.
     */
    public static final String DEFAULT_SESSION_PREFIX = "DefaultCanvasSession";
    public static final String DEFAULT_CANVASID = "DefaultCanvas";

    static {
        Dog.watch(525, "com.alipay.android.phone.wallet:antgraphic-standalone");
    }
}
