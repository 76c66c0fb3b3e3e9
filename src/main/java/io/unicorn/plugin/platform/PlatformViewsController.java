/*
 * Keeps the registry of native Android views embedded in the rendered UI and drives their
 * creation, display, input, lifecycle and disposal in four modes. createPlatformView picks a path
 * by mode ordinal. Texture and hybrid views go into platformViews, and texture views also get a
 * PlatformViewWrapper in viewWrappers. Punching and overlay views go into punchingOrOverlayViews
 * with a boolean mode flag, and displayed hybrid, punching and overlay views get a
 * FlutterMutatorView parent in platformViewParent. Each frame runs onBeginFrame, then the display
 * callbacks that record used ids, then onEndFrame, which hides what the frame did not use. attach,
 * attachToView and attachToFlutterRenderer supply the context, root view and touch processor that
 * creating and showing views rely on.
 */
package io.unicorn.plugin.platform;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.android.weex.WeexInstance;
import com.taobao.android.weex.WeexValue;
import com.taobao.android.weex_framework.platform.SimpleComponentHolder;
import com.taobao.android.weex_framework.ui.UINodeRegistry;

import io.unicorn.embedding.android.AndroidTouchProcessor;
import io.unicorn.embedding.android.FlutterImageView;
import io.unicorn.embedding.android.FlutterView;
import io.unicorn.embedding.android.MotionEventTracker;
import io.unicorn.embedding.engine.FlutterOverlaySurface;
import io.unicorn.embedding.engine.mutatorsstack.FlutterMutatorView;
import io.unicorn.embedding.engine.mutatorsstack.FlutterMutatorsStack;
import io.unicorn.embedding.engine.renderer.FlutterRenderer;
import io.unicorn.embedding.engine.script.UnicornExecutor;
import io.unicorn.embedding.engine.systemchannels.PlatformViewsChannel;
import io.unicorn.view.AccessibilityBridge;
import io.unicorn.view.TextureRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class PlatformViewsController implements PlatformViewsAccessibilityDelegate {
    private static final String TAG = "PlatformViewsController";
    /**
     * Lifecycle codes passed from the onActivity methods through onActivityLifeCycle to
     * platformViewLifeCycle; any other value reaches the switch default and is ignored.
     */
    private static final int TYPE_START = 1;
    private static final int TYPE_RESUME = 2;
    private static final int TYPE_PAUSE = 3;
    private static final int TYPE_STOP = 4;
    private static final int TYPE_DESTROY = 5;

    /**
     * Next id handed out by createOverlaySurface. It only increments and is not reset by
     * removeOverlaySurfaces, so overlay ids stay distinct after the map is cleared.
     */
    private int nextOverlayLayerId = 0;
    /**
     * Set once initializeRootImageViewIfNeeded has switched the root view to image-view rendering.
     * It is cleared in onEndFrame when a frame shows no platform view, and in detachFromView. The
     * flag keeps the conversion from running twice.
     */
    private boolean flutterViewConvertedToImageView;
    /**
     * True between onActivityResume and onActivityPause. While it is true, compensateResumeView
     * replays start and resume on each newly created view.
     */
    private boolean viewAppearReissue = false;

    /**
     * Indexed by the type ordinal given to updatePlatformViewAttrs: 0 styles, 1 attrs, 2 events.
     */
    private enum UpdateType {
        UPDATE_TYPE_STYLES, UPDATE_TYPE_ATTRS, UPDATE_TYPE_EVENT
    }


    /**
     * Its ordinal is the mode integer received by createPlatformView, disposePlatformView and
     * resizePlatformView: 0 texture, 1 hybrid, 2 punching, 3 overlay. The first two live in
     * platformViews and the last two in punchingOrOverlayViews.
     */
    public  enum PlatformViewsMode {
       TextureDisplay, HybridComposting, PunchingDisplay, OverlayDisplay;
    }

    /**
     * Looks the id up in platformViews, then in punchingOrOverlayViews, parses params as a JSON
     * array and forwards it. Only a WeexPlatformView can produce a return value; any other view
     * gets the call as a message and the result stays null. Parse and call exceptions are logged
     * and also leave null. Unknown ids return null without any switching.
     */
    public String callComponentMethod(int viewId, String method, String params) {

        PlatformView view = platformViews.get(viewId);
        if (view == null) {
            view = punchingOrOverlayViews.get(viewId);
        }
        if (view == null) {
            return null;
        }
        String ret = null;
        try {
            JSONArray array = new JSONArray(params);
            if (view instanceof WeexPlatformView) {
                WeexPlatformView platformView = (WeexPlatformView) view;
                ret = platformView.callComponentMethod(method, array);
            } else {
                view.onReceivedMessage(method, array, null);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        // A scroll call gives an auto-switching texture wrapper the chance to move to punching,
        // whether or not the call itself succeeded.
        if ("scroll".equals(method)) {
            switchToPunchingIfNeeded(viewId);
        }
        return ret;
    }

    /**
     * Same lookup as callComponentMethod, but with WeexValue arguments. The cast inside the try
     * means a view that is not a WeexPlatformView raises ClassCastException, which is caught and
     * logged, and the method returns null.
     */
    public WeexValue CallUINodeMethod(int viewId, String method, WeexValue[] params) {
        PlatformView view = platformViews.get(viewId);
        if (view == null) {
            view = punchingOrOverlayViews.get(viewId);
        }
        if (view == null) {
            return null;
        }
        WeexValue weexValue = null;
        try {
            weexValue = ((WeexPlatformView) view).CallUINodeMethod(method, params);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        if ("scroll".equals(method)) {
            switchToPunchingIfNeeded(viewId);
        }
        return weexValue;
    }

    /**
     * Only texture-mode views have an entry in viewWrappers. Ids of other modes, and wrappers
     * created without auto_switch, are left unchanged.
     */
    public void switchToPunchingIfNeeded(int viewId) {
        PlatformViewWrapper viewWrapper = viewWrappers.get(viewId);

        if (viewWrapper != null  && viewWrapper.isCanAutoSwitch()) {
            viewWrapper.switchToPunching();
        }

    }

    /**
     * Same guard as switchToPunchingIfNeeded, moving an auto-switching wrapper back to its
     * texture.
     */
    public void switchToTextureIfNeeded(int viewId) {
        PlatformViewWrapper viewWrapper = viewWrappers.get(viewId);

        if (viewWrapper != null  && viewWrapper.isCanAutoSwitch()) {
            viewWrapper.switchToTexture();
        }

    }

    public void updatePlatformViewAttrs(int viewId, HashMap<String, String> attrs, int type) {
        // values()[type] runs outside the try, so an ordinal outside 0..2 throws
        // ArrayIndexOutOfBoundsException to the caller instead of being logged.
        UpdateType updateType = UpdateType.values()[type];

        PlatformView view = platformViews.get(viewId);
        if (view == null) {
            view = punchingOrOverlayViews.get(viewId);
        }
        if (view == null) {
            return ;
        }
        try {
            if (view instanceof WeexPlatformView) {
                WeexPlatformView platformView = (WeexPlatformView) view;
                if (updateType == UpdateType.UPDATE_TYPE_ATTRS) {
                    platformView.onUpdateAttrs(attrs);
                } else if (updateType == UpdateType.UPDATE_TYPE_STYLES) {
                    platformView.onUpdateStyles(attrs);
                } else if (updateType == UpdateType.UPDATE_TYPE_EVENT) {
                    // For event updates each key is an event name and each value is a flag. "0"
                    // removes the listener and any other value adds it. For example, {click: "1",
                    // scroll: "0"} adds click and removes scroll.
                    for (Map.Entry<String, String> entry : attrs.entrySet()) {
                        if ("0".equals(entry.getValue())) {
                            platformView.onRemoveEvent(entry.getKey());
                            continue;
                        }
                        platformView.onAddEvent(entry.getKey());
                    }
                }
            } else if (updateType != UpdateType.UPDATE_TYPE_EVENT){
                view.onUpdateAttrs(attrs);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    public long createPlatformView(String viewType,int viewId, int viewMode, HashMap<String, String> attrs,
                                   HashMap<String, String> styles, HashSet<String> events) {
        // Dispatches on the mode ordinal. The texture path returns the surface texture id, and the
        // hybrid, punching and overlay paths return -1. Direction 0 is View.LAYOUT_DIRECTION_LTR,
        // so validateDirection accepts it. An ordinal outside 0..3 throws from values() before the
        // switch is reached.
        PlatformViewsMode mode = PlatformViewsMode.values()[viewMode];
        switch (mode) {
            case TextureDisplay: {
                return createForTextureLayer(viewType, viewId, 0, attrs, styles, events);
            }
            case HybridComposting: {
                return createForPlatformViewLayer(viewType, viewId, 0, attrs, styles, events);
            }
            case PunchingDisplay: {
                return createPlatformViewOnPunchingDisplayMode(viewType, viewId, attrs, styles, events);
            }
            case OverlayDisplay: {
                return createPlatformViewOnOverylayMode(viewType, viewId, attrs, styles, events);
            }
            default: return -1;
        }
    }

    /**
     * The mode must match the one used at creation, because each path only searches its own maps.
     * A mismatched mode leaves the view registered.
     */
    public void disposePlatformView(int viewId, int mode) {
        PlatformViewsMode viewMode = PlatformViewsMode.values()[mode];
        if (viewMode == PlatformViewsMode.HybridComposting || viewMode == PlatformViewsMode.TextureDisplay) {
            dispose(viewId);
        } else if (viewMode == PlatformViewsMode.PunchingDisplay || viewMode == PlatformViewsMode.OverlayDisplay) {
            disposePunchingOrOverlayDisplayMode(viewId);
        }
    }

    /**
     * Hides without removing. It sets the embedded view's parent to GONE, and for a displayed
     * punching or overlay view that parent is its FlutterMutatorView. The next
     * onDisplayPlatformView for the id makes the parent visible again.
     */
    public void detachPlatformView(int viewId) {
        PlatformView view = punchingOrOverlayViews.get(viewId);
        if (view == null) {
            return ;
        }
        View injectedView = view.getView();
        if (injectedView == null || injectedView.getParent() == null) {
            return ;
        }
        ((View) injectedView.getParent()).setVisibility(View.GONE);

    }

    /**
     * Only texture mode can be resized here. Other modes return 0, the same value
     * resizeForTextureLayer gives for an unknown id.
     */
    public int resizePlatformView(int viewId, int viewMode, double width, double height) {
        PlatformViewsMode mode = PlatformViewsMode.values()[viewMode];
        if (mode == PlatformViewsMode.TextureDisplay) {
            return resizeForTextureLayer(viewId, width, height);
        }
        return 0;
    }

    /**
     * Overlay image views, keyed by the id from createOverlaySurface. The two sets below are
     * cleared in onBeginFrame, filled by the display callbacks, and read by finishFrame and
     * onEndFrame to hide what the current frame did not draw.
     */
    private final SparseArray<FlutterImageView> overlayLayerViews = new SparseArray<>();
    private HashSet<Integer> currentFrameUsedOverlayLayerIds = new HashSet<>();
    private HashSet<Integer> currentFrameUsedPlatformViewIds = new HashSet<>();

    /**
     * Texture-mode wrappers keyed by view id. The wrapped views are also kept in platformViews.
     */
    private final SparseArray<PlatformViewWrapper> viewWrappers = new SparseArray<>();
    /**
     * Texture and hybrid views by id. Every id-based lookup here tries this map before
     * punchingOrOverlayViews.
     */
    private final SparseArray<PlatformView> platformViews = new SparseArray<>();
    /**
     * One SimpleComponentHolder per WeexPlatformView class, shared by the views of that class.
     * Disposing any view of the class removes the entry, so the next view of that class gets a new
     * holder.
     */
    private final HashMap<Class<? extends PlatformView>, SimpleComponentHolder> platformViewHolders = new HashMap<>();

    // The parent views in the view hierarchy that contain a platform view, i.e. that contain the
    // View returned by the PlatformView.
    private final SparseArray<FlutterMutatorView> platformViewParent = new SparseArray<>();
    /**
     * Punching and overlay views by id. punchingOrOverlayModes stores true for punching and false
     * for overlay, and both maps are filled and cleared together.
     */
    private final SparseArray<PlatformView> punchingOrOverlayViews = new SparseArray<>();
    private final SparseArray<Boolean> punchingOrOverlayModes = new SparseArray<>();

    /**
     * Created in attach and cleared in detach. It is handed to the invoke executor and to
     * auto-switching wrappers.
     */
    private PlatformViewsChannel platformViewsChannel;
    /**
     * Set by attachToFlutterRenderer. Wrappers and mutator views created before that call receive
     * null.
     */
    private AndroidTouchProcessor androidTouchProcessor;

    /**
     * Non-null only between attach and detach. attach also reads it as the marker that refuses a
     * second attach.
     */
    private Context context;
    /**
     * Set by attachToView and cleared by detachFromView. createForTextureLayer refuses to run
     * while it is null.
     */
    private FlutterView flutterView;
    private TextureRegistry textureRegistry;
    private final PlatformViewRegistryImpl registry;
    private final AccessibilityEventsDelegate accessibilityEventsDelegate;
    private final MotionEventTracker motionEventTracker;
    private MethodInvokeExecutor invokeExecutor;

    /**
     * Builds only the parts that need no context. attach, attachToView and attachToFlutterRenderer
     * must follow before views can be created, shown or touched.
     */
    public PlatformViewsController() {
        registry = new PlatformViewRegistryImpl();
        accessibilityEventsDelegate = new AccessibilityEventsDelegate();
        motionEventTracker = MotionEventTracker.getInstance();
        invokeExecutor = new MethodInvokeExecutor(this);
    }

    /**
     * Throws IllegalStateException below the given API level. Callers here pass KITKAT and
     * KITKAT_WATCH.
     */
    private void ensureValidAndroidVersion(int minSdkVersion) {
        if (Build.VERSION.SDK_INT < minSdkVersion) {
            throw new IllegalStateException(
                    "Trying to use platform views with API "
                            + Build.VERSION.SDK_INT
                            + ", required API level is: "
                            + minSdkVersion);
        }
    }

    /**
     * Builds a {@link MotionEvent} from a platform view touch.
     *
     * @param density the device pixel ratio, used to adjust the location of touch events.
     * @param touch the touch.
     * @param usingVirtualDiaplay whether the event is built from the touch data only.
     * @return the decoded motion event.
     */
    public MotionEvent toMotionEvent(
            float density, PlatformViewsChannel.PlatformViewTouch touch, boolean usingVirtualDiaplay) {

        // The tracked framework event, if one is found for the id, supplies only timing, action
        // and device metadata. Pointer properties and coordinates always come from the touch data,
        // scaled by density.
        MotionEventTracker.MotionEventId motionEventId =
                MotionEventTracker.MotionEventId.from(touch.motionEventId);
        MotionEvent trackedEvent = motionEventTracker.pop(motionEventId);

        // Both lists hold exactly pointerCount entries, so toArray fills the pre-sized arrays
        // directly.
        MotionEvent.PointerProperties[] pointerProperties =
                parsePointerPropertiesList(touch.rawPointerPropertiesList, touch.pointerCount)
                        .toArray(new MotionEvent.PointerProperties[touch.pointerCount]);

        MotionEvent.PointerCoords[] pointerCoords =
                parsePointerCoordsList(touch.rawPointerCoords, density, touch.pointerCount)
                        .toArray(new MotionEvent.PointerCoords[touch.pointerCount]);

        if (usingVirtualDiaplay || trackedEvent == null) {
            // Build a new MotionEvent from the touch data.
            return MotionEvent.obtain(
                    touch.downTime.longValue(),
                    touch.eventTime.longValue(),
                    touch.action,
                    touch.pointerCount,
                    pointerProperties,
                    pointerCoords,
                    touch.metaState,
                    touch.buttonState,
                    touch.xPrecision,
                    touch.yPrecision,
                    touch.deviceId,
                    touch.edgeFlags,
                    touch.source,
                    touch.flags);
        } else {
            // Reuse the metadata of the original framework MotionEvent that was tracked
            // when handling the touch event.
            return MotionEvent.obtain(
                    trackedEvent.getDownTime(),
                    trackedEvent.getEventTime(),
                    trackedEvent.getAction(),
                    touch.pointerCount,
                    pointerProperties,
                    pointerCoords,
                    trackedEvent.getMetaState(),
                    trackedEvent.getButtonState(),
                    trackedEvent.getXPrecision(),
                    trackedEvent.getYPrecision(),
                    trackedEvent.getDeviceId(),
                    trackedEvent.getEdgeFlags(),
                    trackedEvent.getSource(),
                    trackedEvent.getFlags());
        }
    }

    /**
     * rawProperties is a flat int array with two slots per pointer: id, then tool type. With
     * pointerCount 2 it reads indices 0 and 1 for pointer 0 and indices 2 and 3 for pointer 1. An
     * array shorter than 2 * pointerCount throws ArrayIndexOutOfBoundsException.
     */
    @SuppressWarnings("unchecked")
    private static List<MotionEvent.PointerProperties> parsePointerPropertiesList(Object rawProperties, int pointerCount) {
        int[] newRawProperties = (int[])rawProperties;
        List<MotionEvent.PointerProperties> pointerProperties = new ArrayList<>();
        for (int index = 0; index < pointerCount; ++index) {
            MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
            properties.id = newRawProperties[index * 2];
            properties.toolType = newRawProperties[index * 2 + 1];
            pointerProperties.add(properties);
        }
        return pointerProperties;
    }

    /**
     * List-based form that reads id and tool type from positions 0 and 1. The elements must be
     * Integer objects for the int cast to unbox.
     */
    private static MotionEvent.PointerProperties parsePointerProperties(Object rawProperties) {
        @SuppressWarnings("unchecked")
        List<Object> properties = (List<Object>) rawProperties;
        MotionEvent.PointerProperties pointerProperties = new MotionEvent.PointerProperties();
        pointerProperties.id = (int) properties.get(0);
        pointerProperties.toolType = (int) properties.get(1);
        return pointerProperties;
    }

    /**
     * Nine doubles per pointer: orientation, pressure, size, tool major, tool minor, touch major,
     * touch minor, x, y. The first three are copied as they are, and the six length fields are
     * multiplied by density. For example, at density 3 an x of 10 at index 7 becomes 30, and
     * pointer 1 starts at index 9.
     */
    @SuppressWarnings("unchecked")
    private static List<MotionEvent.PointerCoords> parsePointerCoordsList(Object rawCoords, float density, int pointerCount) {
        double[] pointerAttrs = (double[])rawCoords;
        List<MotionEvent.PointerCoords> pointerCoords = new ArrayList<>();
        for (int index = 0; index < pointerCount; ++index) {
            MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
            coords.orientation = (float) pointerAttrs[index * 9];
            coords.pressure = (float) pointerAttrs[index * 9 + 1];
            coords.size = (float) pointerAttrs[index * 9 + 2];
            coords.toolMajor = density * (float) pointerAttrs[index * 9 + 3];
            coords.toolMinor = density * (float) pointerAttrs[index * 9 + 4];
            coords.touchMajor = density * (float) pointerAttrs[index * 9 + 5];
            coords.touchMinor = density * (float) pointerAttrs[index * 9 + 6];
            coords.x = density * (float) pointerAttrs[index * 9 + 7];
            coords.y = density * (float) pointerAttrs[index * 9 + 8];

            pointerCoords.add(coords);
        }
        return pointerCoords;
    }
    /**
     * Same nine-field layout as parsePointerCoordsList, read from a list. Each element must be a
     * Double for the (double) unboxing cast.
     */
    private static MotionEvent.PointerCoords parsePointerCoords(Object rawCoords, float density) {
        @SuppressWarnings("unchecked")
        List<Object> coords = (List<Object>) rawCoords;
        MotionEvent.PointerCoords pointerCoords = new MotionEvent.PointerCoords();
        pointerCoords.orientation = (float) (double) coords.get(0);
        pointerCoords.pressure = (float) (double) coords.get(1);
        pointerCoords.size = (float) (double) coords.get(2);
        pointerCoords.toolMajor = density * (float) (double) coords.get(3);
        pointerCoords.toolMinor = density * (float) (double) coords.get(4);
        pointerCoords.touchMajor = density * (float) (double) coords.get(5);
        pointerCoords.touchMinor = density * (float) (double) coords.get(6);
        pointerCoords.x = density * (float) (double) coords.get(7);
        pointerCoords.y = density * (float) (double) coords.get(8);
        return pointerCoords;
    }

    /**
     * Returns the device's display density scale factor.
     */
    private float getDisplayDensity() {
        // context is null outside attach and detach, so this and both pixel conversions throw
        // NullPointerException then.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.density;
    }

    /**
     * Rounds to the nearest pixel. For example, 100.4 logical at density 2.75 is 276.1 and becomes
     * 276.
     */
    private int toPhysicalPixels(double logicalPixels) {
        return (int) Math.round(logicalPixels * getDisplayDensity());
    }

    /**
     * Inverse of toPhysicalPixels, with its own rounding, so a round trip can move by a pixel. For
     * example, 101 physical at density 2.75 is 36.7, giving 37, and 37 converts back to 102.
     */
    private int toLogicalPixels(double physicalPixels) {
        return  (int) Math.round(physicalPixels / getDisplayDensity());
    }

    /**
     * Always disposes the entry at index 0 and re-reads the size. Each dispose call removes that
     * entry from its map, so walking by index would skip entries as the array shifts.
     */
    private void flushAllViews() {
        for (; platformViews.size() > 0; ) {
            dispose(platformViews.keyAt(0));
        }
        for (; punchingOrOverlayViews.size() > 0; ) {
            disposePunchingOrOverlayDisplayMode(punchingOrOverlayViews.keyAt(0));
        }
    }

    /**
     * Converts the root view to image-view rendering at most once until onEndFrame or
     * detachFromView clears the flag. Hybrid views and overlay surfaces call this before being
     * placed.
     */
    private void initializeRootImageViewIfNeeded() {
        if (flutterViewConvertedToImageView) {
            return;
        }
        flutterView.convertToImageView();
        flutterViewConvertedToImageView = true;
    }

    /**
     * Wraps a hybrid view in a FlutterMutatorView the first time its id is displayed and appends
     * that parent above the root view's children. Later calls return early because
     * platformViewParent already holds the parent. It throws for an unknown id, for a null
     * getView(), or for a view that already has a parent, because an Android view can have only
     * one parent.
     */
    void initializePlatformViewIfNeeded(int viewId) {
        PlatformView platformView = platformViews.get(viewId);
        if (platformView == null) {
            throw new IllegalStateException(
                    "Platform view hasn't been initialized from the platform view channel.");
        }

        if (platformViewParent.get(viewId) != null) {
            return;
        }
        View embeddedView = platformView.getView();
        if (embeddedView == null) {
            throw new IllegalStateException(
                    "PlatformView#getView() returned null, but an Android view reference was expected.");
        }
        if (embeddedView.getParent() != null) {
            throw new IllegalStateException(
                    "The Android view returned from PlatformView#getView() was already added to a parent view.");
        }

        // Each mutator view gets the display density and the shared touch processor, which is null
        // if attachToFlutterRenderer has not run yet.
        FlutterMutatorView parentView = new FlutterMutatorView(context, context.getResources().getDisplayMetrics().density, androidTouchProcessor);
        platformViewParent.put(viewId, parentView);
        parentView.addView(embeddedView);
        flutterView.addView(parentView);
    }

    /**
     * Same checks and parent creation as initializePlatformViewIfNeeded, applied to punching and
     * overlay views. Only the insertion point depends on the mode.
     */
    void initializePunchingOrOverlayPlatformViewIfNeeded(int viewId) {
        PlatformView platformView = punchingOrOverlayViews.get(viewId);
        if (platformView == null) {
            throw new IllegalStateException(
                    "Platform view hasn't been initialized from the platform view channel.");
        }

        if (platformViewParent.get(viewId) != null) {
            return;
        }
        View embeddedView = platformView.getView();
        if (embeddedView == null) {
            throw new IllegalStateException(
                    "PlatformView#getView() returned null, but an Android view reference was expected.");
        }
        if (embeddedView.getParent() != null) {
            throw new IllegalStateException(
                    "The Android view returned from PlatformView#getView() was already added to a parent view.");
        }

        FlutterMutatorView parentView = new FlutterMutatorView(context, context.getResources().getDisplayMetrics().density, androidTouchProcessor);
        platformViewParent.put(viewId, parentView);
        parentView.addView(embeddedView);

        // Unboxes the stored flag. The create call that fills punchingOrOverlayViews also fills
        // punchingOrOverlayModes, so an entry exists for any id found above.
        if (punchingOrOverlayModes.get(viewId)) {
            // Punching views go below the other children, after the existing mutator views.
            int childCount = flutterView.getChildCount();
            // The index is the number of FlutterMutatorView children wherever they sit. For
            // example, with children [mutator, mutator, image view] the count is 2, and the new
            // parent goes in at index 2, after both mutators and below the image view.
            int nextPlatformView = 0;
            for (int index = 0; index < childCount; ++index) {
                View child = flutterView.getChildAt(index);
                if (child instanceof FlutterMutatorView) {
                    nextPlatformView = nextPlatformView + 1;
                }
            }
            flutterView.addView(parentView, nextPlatformView);
        } else {
            flutterView.addView(parentView);
        }


    }

    /**
     * Creates the touch processor that later mutator views and texture wrappers share. Views
     * created earlier keep the reference they were given.
     */
    public void attachToFlutterRenderer(FlutterRenderer renderer) {
        androidTouchProcessor = new AndroidTouchProcessor(renderer, true);
    }

    /**
     * Called per frame for each visible view, and takes one of three paths. Punching and overlay
     * views get a mutator parent that is positioned, shown and counted as used only when
     * compositorLayer is positive. Texture views are positioned through their wrapper without any
     * used-id bookkeeping. Hybrid views switch the root to image-view rendering, get their parent
     * on top, and are always counted as used. x, y, width and height place the parent, while
     * viewWidth and viewHeight size the embedded view.
     */
    public void onDisplayPlatformView(
            int viewId,
            int x,
            int y,
            int width,
            int height,
            int viewWidth,
            int viewHeight,
            FlutterMutatorsStack mutatorsStack, int compositorLayer) {
        PlatformView view = platformViews.get(viewId);
        if (view == null) {
            view = punchingOrOverlayViews.get(viewId);
            if (view != null) {
                if (flutterView != null) {
                    // Makes the render surface non-opaque while punching or overlay views are
                    // shown. disposePunchingOrOverlayDisplayMode sets it opaque again once none
                    // remain.
                    flutterView.setRenderSurfaceOpaque(false);
                }
                initializePunchingOrOverlayPlatformViewIfNeeded(viewId);
                FlutterMutatorView parentView = platformViewParent.get(viewId);
                parentView.readyToDisplay(mutatorsStack, x, y, width, height);
                parentView.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(viewWidth, viewHeight);
                View child = view.getView();
                if (child != null) {
                    child.setLayoutParams(layoutParams);
                    child.bringToFront();
                }
                // A compositorLayer of 0 or less leaves the id out of the used set, so finishFrame
                // sets this parent to GONE at the end of the frame.
                if (compositorLayer > 0) {
                    currentFrameUsedPlatformViewIds.add(viewId);
                }

            }
            return;
        }
        // Texture views are also in platformViews but are shown through their wrapper. They return
        // here, before the image-view conversion that only hybrid views need.
        PlatformViewWrapper wrapper = viewWrappers.get(viewId);
        if (wrapper != null) {
            wrapper.tryToFinishToTexture(compositorLayer);
            wrapper.readyToDisplay(mutatorsStack, x, y, width, height);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(viewWidth, viewHeight);
            View child = view.getView();
            if (child != null) {
                child.setLayoutParams(layoutParams);
                child.bringToFront();
            }
            return;
        }

        // Hybrid path: the root is converted before its native view is placed over it.
        // bringToFront puts the parent above the children shown earlier, so stacking follows the
        // order of display calls within the frame.
        initializeRootImageViewIfNeeded();
        initializePlatformViewIfNeeded(viewId);

        FlutterMutatorView parentView = platformViewParent.get(viewId);
        parentView.readyToDisplay(mutatorsStack, x, y, width, height);
        parentView.setVisibility(View.VISIBLE);
        parentView.bringToFront();

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(viewWidth, viewHeight);
        View child = platformViews.get(viewId).getView();

        if (child != null) {
            child.setLayoutParams(layoutParams);
            child.bringToFront();
        }
        // Recording the id keeps finishFrame from hiding this parent and keeps onEndFrame from
        // reverting the root view.
        currentFrameUsedPlatformViewIds.add(viewId);
    }

    /**
     * Shows a surface created by createOverlaySurface at the given rectangle, using margins for
     * the origin, on top of everything shown so far in the frame. Unknown ids throw. The view is
     * added to the root the first time it is shown and reused afterwards.
     */
    public void onDisplayOverlaySurface(int surfaceId, int x, int y, int width, int height) {

        FlutterImageView overlaySurfaceView = overlayLayerViews.get(surfaceId);

        if (overlaySurfaceView == null) {
            throw new IllegalStateException("The overlay surface (id:" + surfaceId + ") doesn't exist");
        }

        initializeRootImageViewIfNeeded();

        if (overlaySurfaceView.getParent() == null) {
            flutterView.addView(overlaySurfaceView);
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;
        overlaySurfaceView.setLayoutParams(layoutParams);
        overlaySurfaceView.setVisibility(View.VISIBLE);
        overlaySurfaceView.bringToFront();

        currentFrameUsedOverlayLayerIds.add(surfaceId);
    }

    /**
     * Must run before the frame's display callbacks. Clearing the sets here is what lets
     * finishFrame hide anything not displayed again this frame.
     */
    public void onBeginFrame() {
        currentFrameUsedOverlayLayerIds.clear();
        currentFrameUsedPlatformViewIds.clear();
    }

    /**
     * In image-view mode, a frame that used no platform view reverts the root, and finishFrame
     * runs from the revertImageView callback with hasNewFrame false. The return keeps finishFrame
     * from also running here. Otherwise hasNewFrame is true only in image-view mode when
     * acquireLatestImageViewFrame succeeds, and the && skips that acquisition outside image-view
     * mode.
     */
    public void onEndFrame() {

        // Flutter view got converted into an image view, but no platform views are used
        // in this frame anymore. Convert the root FlutterView back.
        if (flutterViewConvertedToImageView && currentFrameUsedPlatformViewIds.isEmpty()) {
            flutterViewConvertedToImageView = false;
            flutterView.revertImageView(
                    new Runnable() {
                        @Override
                        public void run() {
                            finishFrame(/* hasNewFrame = */ false);
                        }
                    });
            return;
        }
        finishFrame(/* hasNewFrame = */ flutterViewConvertedToImageView && flutterView.acquireLatestImageViewFrame());
    }

    /**
     * compositeImageView starts as hasNewFrame and is ANDed with each used overlay's
     * acquireLatestImage, so one overlay without a new image makes it false. Unused overlays are
     * hidden, and are also detached from the renderer unless the root is in image-view mode.
     */
    private void finishFrame(boolean hasNewFrame) {
        // Overlay surfaces need to be composited.
        boolean compositeImageView = hasNewFrame;

        for (int index = 0; index < overlayLayerViews.size(); index++) {
            int viewId = overlayLayerViews.keyAt(index);
            FlutterImageView overlayView = overlayLayerViews.valueAt(index);
            if (currentFrameUsedOverlayLayerIds.contains(viewId)) {
                flutterView.attachOverlaySurfaceToRender(overlayView);
                compositeImageView &= overlayView.acquireLatestImage();
            } else {
                if (!flutterViewConvertedToImageView) {
                    overlayView.detachFromRenderer();
                }
                overlayView.setVisibility(View.GONE);
            }
        }

        // A parent is hidden when the frame did not display its id. It is also hidden when no new
        // image was composited and its view is not in punching mode, which covers hybrid and
        // overlay views. For example, a hybrid view displayed this frame alongside an overlay that
        // had no new image goes GONE, while a punching view in the same frame stays visible.
        for(int index=0; index < platformViewParent.size(); index++) {
            int viewId = platformViewParent.keyAt(index);
            View parent = platformViewParent.get(viewId);
            boolean punchingOrOverlayMode = punchingOrOverlayViews.get(viewId) != null
                    && punchingOrOverlayModes.get(viewId, false);
            if (!compositeImageView && !punchingOrOverlayMode || !currentFrameUsedPlatformViewIds.contains(viewId)) {
                parent.setVisibility(View.GONE);
            } else {
                parent.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Registers the image view under the next id and returns that id with the view's surface.
     * onDisplayOverlaySurface later finds the view by the same id; the first call gets 0 and the
     * second gets 1.
     */
    public FlutterOverlaySurface createOverlaySurface(FlutterImageView imageView) {
        int id = nextOverlayLayerId++;
        overlayLayerViews.put(id, imageView);
        return new FlutterOverlaySurface(id, imageView.getSurface());
    }

    /**
     * Sizes the new overlay image view to the root view's current width and height, so a root view
     * must be attached.
     */
    public FlutterOverlaySurface createOverlaySurface() {
        return createOverlaySurface(
                new FlutterImageView(
                        flutterView.getContext(),
                        flutterView.getWidth(),
                        flutterView.getHeight(),
                        FlutterImageView.SurfaceKind.overlay));
    }

    /**
     * Detaches each overlay from the renderer and closes its image reader, but leaves the views in
     * overlayLayerViews and in the hierarchy. removeOverlaySurfaces takes them out.
     */
    public void destroyOverlaySurfaces() {
        for (int index = 0; index < overlayLayerViews.size(); ++index) {
            FlutterImageView overlayView = overlayLayerViews.valueAt(index);
            overlayView.detachFromRenderer();
            overlayView.closeImageReader();
        }
    }

    /**
     * Removes every overlay view from the root and empties the map, while ids keep counting from
     * nextOverlayLayerId. detachFromView runs destroyOverlaySurfaces before this.
     */
    private void removeOverlaySurfaces() {
        if (flutterView == null) {
            Log.e("PlatformViewsController", "removeOverlaySurfaces called while flutter view is null");
            return;
        }
        for (int index = 0; index < overlayLayerViews.size(); ++index) {
            flutterView.removeView(overlayLayerViews.valueAt(index));
        }
        overlayLayerViews.clear();
    }

    /**
     * Only texture wrappers hold surfaces, so hybrid, punching and overlay views are not touched.
     */
    public void invalidate() {
        for (int index = 0; index < viewWrappers.size(); ++index) {
            viewWrappers.valueAt(index).invalidateSurface();
        }
    }

    /**
     * After start reaches every view, each texture wrapper is asked to invalidate its view.
     */
    public void onActivityStart() {
        onActivityLifeCycle(TYPE_START);
        for (int index = 0; index < viewWrappers.size(); ++index) {
            viewWrappers.valueAt(index).viewInvalidate();
        }
    }

    public void onActivityPause() {
        // Clearing the flag first means views created while paused do not get start and resume
        // replayed.
        viewAppearReissue = false;
        onActivityLifeCycle(TYPE_PAUSE);
    }

    public void onActivityResume() {
        // The flag is set before resume is delivered, and views created from now on receive start
        // and resume through compensateResumeView.
        viewAppearReissue = true;
        onActivityLifeCycle(TYPE_RESUME);
    }

    public void onActivityStop() {
        onActivityLifeCycle(TYPE_STOP);
    }

    public void onActivityDestroy() {
        onActivityLifeCycle(TYPE_DESTROY);
    }

    /**
     * Texture and hybrid views receive the event first, then punching and overlay views. Each
     * registered view gets it once per call.
     */
    private void onActivityLifeCycle(int type) {
        for (int index = 0; index < platformViews.size(); ++index) {
            platformViewLifeCycle(platformViews.valueAt(index), type);
        }
        for (int index = 0; index < punchingOrOverlayViews.size(); ++index) {
            platformViewLifeCycle(punchingOrOverlayViews.valueAt(index), type);
        }
    }

    private void platformViewLifeCycle(PlatformView view, int type) {
        switch (type) {
            case TYPE_STOP: {
                view.onActivityStop();
                break;
            }
            case TYPE_PAUSE: {
                view.onActivityPause();
                break;
            }
            case TYPE_START: {
                view.onActivityStart();
                break;
            }
            case TYPE_RESUME: {
                view.onActivityResume();
                break;
            }
            case TYPE_DESTROY: {
                view.onActivityDestroy();
                break;
            }
            default:
                break;
        }
    }

    // Views created while the activity is resumed get start and resume delivered right away.
    private void compensateResumeView(PlatformView view) {
        // Start is delivered before resume, the same order onActivityStart and onActivityResume
        // use.
        if (viewAppearReissue) {
            platformViewLifeCycle(view, TYPE_START);
            platformViewLifeCycle(view, TYPE_RESUME);
        }
    }

    /**
     * Accepts only LTR (0) and RTL (1). View.LAYOUT_DIRECTION_INHERIT and LAYOUT_DIRECTION_LOCALE
     * are rejected.
     */
    private static boolean validateDirection(int direction) {
        return direction == View.LAYOUT_DIRECTION_LTR || direction == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Attaches this platform views controller to a context and creates its platform views channel.
     */
    public void attach(Context context, TextureRegistry textureRegistry,
                       UnicornExecutor executor) {
        // context serves as the attached marker. A second attach without detach throws, and detach
        // clears it so attach can run again. The channel is built on the given executor and shared
        // with the invoke executor.
        if (this.context != null) {
            throw new AssertionError(
                    "A PlatformViewsController can only be attached to a single output target.\n"
                            + "attach was called while the PlatformViewsController was already attached.");
        }

        this.context = context;
        this.textureRegistry = textureRegistry;
        platformViewsChannel = new PlatformViewsChannel(executor);
        invokeExecutor.setPlatformViewsChannel(platformViewsChannel);

    }

    /**
     * Detaches this platform views controller and its platform views channel.
     */
    public void detach() {
        // Platform views aren't destroyed here; this only updates channel references
        // and releases the overlay surfaces.
        invokeExecutor.setPlatformViewsChannel(null);
        if (platformViewsChannel != null) {
            platformViewsChannel.setPlatformViewsHandler(null);
            platformViewsChannel = null;
        }

        // Overlay views stay registered and inside the root view here; only detachFromView removes
        // them.
        destroyOverlaySurfaces();
        context = null;
        textureRegistry = null;
    }

    /**
     * Attaches this platform views controller to a {@code flutterView}, which renders the
     * UI that displays platform views.
     */
    public void attachToView(FlutterView flutterView) {
        // Only views in platformViews are told about the new root; punching and overlay views are
        // not notified here.
        this.flutterView = flutterView;
        int count = platformViews.size();
        for (int i = 0; i < count; ++i) {
            platformViews.valueAt(i).onFlutterViewAttached(flutterView);
        }
    }

    /**
     * Detaches this platform views controller from its {@code flutterView} and disposes all
     * platform views.
     */
    public void detachFromView() {
        // Every view is notified first, then overlays are released and removed. flushAllViews then
        // disposes all views while flutterView is still set, so
        // disposePunchingOrOverlayDisplayMode can restore the surface's opacity. The flag is reset
        // so the next root is converted again when a hybrid view or overlay needs it.
        int pvCount = platformViews.size();
        for (int platformViewId = 0; platformViewId < pvCount; ++platformViewId) {
            int viewId = platformViews.keyAt(platformViewId);
            PlatformView view = platformViews.get(viewId);
            view.onFlutterViewDetached();
        }

        for (int platformViewId = 0; platformViewId < punchingOrOverlayViews.size(); ++platformViewId) {
            int viewId = punchingOrOverlayViews.keyAt(platformViewId);
            PlatformView view = punchingOrOverlayViews.get(viewId);
            view.onFlutterViewDetached();
        }
        destroyOverlaySurfaces();
        removeOverlaySurfaces();
        flushAllViews();
        flutterView = null;
        flutterViewConvertedToImageView = false;
    }

    @Override
    public void attachAccessibilityBridge(AccessibilityBridge accessibilityBridge) {
        accessibilityEventsDelegate.setAccessibilityBridge(accessibilityBridge);
    }

    @Override
    public void detachAccessibilityBridge() {
        accessibilityEventsDelegate.setAccessibilityBridge(null);
    }

    @Override
    public boolean usesVirtualDisplay(int id) {
        // No mode in this controller uses a virtual display, so every id answers false.
        return false;
    }

    public PlatformViewRegistry getRegistry() {
        return registry;
    }

    public void onAttachedToJNI() {
    }

    public void onDetachedFromJNI() {
        // Disposes every view of every mode; context, channel and root view stay attached.
        flushAllViews();
    }

    public void onPreEngineRestart() {
        flushAllViews();
    }

    public PlatformView getEmbeddedViewById(int id) {
        // Same two-map lookup as the other id-based calls; returns null when neither map has the
        // id.
        PlatformView view = platformViews.get(id);
        if (view == null) {
            view = punchingOrOverlayViews.get(id);
        }
        return view;
    }

    @Override
    public View getPlatformViewById(int id) {
        // Serves the accessibility delegate interface. It returns null for an unknown id or when
        // the platform view has no Android view.
        PlatformView view = platformViews.get(id);
        if (view == null) {
            view = punchingOrOverlayViews.get(id);
        }
        if (view == null) {
            return null;
        }

        return view.getView();
    }

    // Creates a new view for the provided `viewId`. `viewType` is used to determine the type of the new view.
    public long createForPlatformViewLayer(String viewType, int viewId,
                                           int newDirection, HashMap<String, String> attrs, HashMap<String, String> styles,
                                           HashSet<String> events) {
        // Hybrid path: the view only goes into platformViews here, and its mutator parent is
        // created lazily in onDisplayPlatformView. It requires API 19 and, like the punching and
        // overlay paths, returns -1.
        ensureValidAndroidVersion(Build.VERSION_CODES.KITKAT);

        if (!validateDirection(newDirection)) {
            throw new IllegalStateException(
                    "Trying to create a view with unknown direction value: "
                            + newDirection + "(view id: " + viewId + ")");
        }
        PlatformView platformView = createPlatformView(viewType, viewId, attrs,
                styles, events);

        // getView() must return a view here, otherwise this line throws NullPointerException after
        // the view was created.
        platformView.getView().setLayoutDirection(newDirection);
        platformViews.put(viewId, platformView);

        compensateResumeView(platformView);

        // By returning -1 we are letting the Flutter framework know that
        // a texture layer is not being used for this platformView.
        return -1;
    }

    /**
     * Tries, in order, the registry factory's two-argument create, then its full create with
     * attrs, styles copied into an Object-valued map, and events, then a UINodeRegistry holder
     * whose instance must implement PlatformView. It throws when the type has neither a factory
     * nor a holder, or when nothing produced a view. Weex views are then bound to a holder and the
     * invoke executor and given their initial data. Every created view is told the current root,
     * which is null before attachToView.
     */
    private PlatformView createPlatformView(String viewType, int viewId,
                                            HashMap<String, String> attrs, HashMap<String, String> styles,
                                            HashSet<String> events) {
        PlatformViewFactory factory = registry.getFactory(viewType);
        PlatformView injectedPlatformView = null;
        SimpleComponentHolder componentHolder = null;
        if (factory != null) {
            injectedPlatformView = factory.create(context, viewId);
            if (injectedPlatformView == null) {
                HashMap<String, Object> mergedParams = new HashMap<>();
                for (Map.Entry entry: styles.entrySet()) {
                    mergedParams.put((String) entry.getKey(), entry.getValue());
                }
                injectedPlatformView = factory.create(context, viewId, viewType, attrs, mergedParams, events);
            }
        }
        if (injectedPlatformView == null) {
            componentHolder = UINodeRegistry.getPlatformViewHolder(viewType);

            if (componentHolder == null) {
                throw new IllegalStateException(
                        "Trying to create a platform view of unregistered type: " + viewType);
            }

            Object component = componentHolder.createInstance(context, viewId);

            if (component != null && component instanceof PlatformView) {
                injectedPlatformView = (PlatformView) component;
            }
        }

        if (injectedPlatformView == null) {
            throw new IllegalStateException(
                    "Failed to create platform view: " + viewType);
        }

        if (injectedPlatformView instanceof WeexPlatformView) {
            Class<? extends PlatformView> componentClass = injectedPlatformView.getClass();
            WeexPlatformView platformView = (WeexPlatformView) injectedPlatformView;
            SimpleComponentHolder holder = null;
            // Holder choice: first the UINodeRegistry holder that built the view, else the cached
            // holder for the view's class, else a new holder that is cached.
            if (componentHolder != null) {
                holder = componentHolder;
            } else if (platformViewHolders.containsKey(componentClass)) {
                holder = platformViewHolders.get(componentClass);
            } else {
                holder = new SimpleComponentHolder(componentClass);
                platformViewHolders.put(componentClass, holder);
            }

            platformView.attach(holder, invokeExecutor);
            platformView.bindData(attrs, styles, events);
        }

        injectedPlatformView.onFlutterViewAttached(flutterView);
        return injectedPlatformView;
    }

    /**
     * Texture path: creates the view, wraps it in a PlatformViewWrapper backed by a new surface
     * texture, sizes and places the wrapper from layout styles, adds it to the root, and returns
     * the texture id. It throws for an id that already has a wrapper, an invalid direction, or a
     * missing texture registry or root view.
     */
    public long createForTextureLayer(String viewType, int viewId,
                                      int newDirection, HashMap<String, String> attrs, HashMap<String, String> styles,
                                      HashSet<String> events) {
        if (viewWrappers.get(viewId) != null) {
            throw new IllegalStateException(
                    "Trying to create an already created platform view, view id: " + viewId);
        }

        if (!validateDirection(newDirection)) {
            throw new IllegalStateException(
                    "Trying to create a view with unknown direction value: "
                            + newDirection + "(view id: " + viewId + ")");
        }

        if (textureRegistry == null) {
            throw new IllegalStateException(
                    "Texture registry is null. This means that platform views controller was detached, view id: "
                            + viewId);
        }

        if (flutterView == null) {
            throw new IllegalStateException(
                    "Flutter view is null. This means the platform views controller doesn't have an attached"
                            + " view, view id: "
                            + viewId);
        }

        PlatformView platformView = createPlatformView(viewType, viewId, attrs, styles, events);
        platformViews.put(viewId, platformView);

        compensateResumeView(platformView);

        TextureRegistry.SurfaceTextureEntry entry = textureRegistry.createSurfaceTexture();
        PlatformViewWrapper viewWrapper = new PlatformViewWrapper(context, entry);
        viewWrapper.setTouchProcessor(androidTouchProcessor);

        boolean autoSwitch = false;
        double width = 0;
        double height = 0;
        double top = 0;
        double left = 0;

        // The keys l_width, l_height, l_top and l_left (logical pixels) and auto_switch are
        // consumed and removed from styles, and missing keys stay 0 or false. A malformed number
        // stops parsing at that key: earlier keys keep their values, the bad key and later keys
        // keep their defaults, and only a warning is logged. For example, l_width "100" with
        // l_height "abc" gives width 100 and height 0.
        try {
            if (styles.containsKey("l_width")) {
                width = Double.parseDouble(styles.get("l_width"));
                styles.remove("l_width");
            }
            if (styles.containsKey("l_height")) {
                height = Double.parseDouble(styles.get("l_height"));
                styles.remove("l_height");
            }
            if (styles.containsKey("l_top")) {
                top = Double.parseDouble(styles.get("l_top"));
                styles.remove("l_top");
            }
            if (styles.containsKey("l_left")) {
                left = Double.parseDouble(styles.get("l_left"));
                styles.remove("l_left");
            }
            if (styles.containsKey("auto_switch")) {
                autoSwitch = Boolean.parseBoolean(styles.get("auto_switch"));
                styles.remove("auto_switch");
            }
        } catch (Exception e) {
            Log.w(TAG, "Illegal Argument", e);
        }
        // Buffer, wrapper and embedded view all get the same physical size. For example, width 100
        // at density 3 gives 300 pixels for each.
        viewWrapper.setBufferSize(toPhysicalPixels(width), toPhysicalPixels(height));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(toPhysicalPixels(width), toPhysicalPixels(height));

        int topMargin = toPhysicalPixels(top);
        int leftMargin = toPhysicalPixels(left);

        layoutParams.topMargin = topMargin;
        layoutParams.leftMargin = leftMargin;
        viewWrapper.setLayoutParams(layoutParams);

        viewWrapper.setLayoutDirection(newDirection);
        View platformPlatformView = platformView.getView();
        platformPlatformView.setLayoutParams(
                new FrameLayout.LayoutParams(
                        toPhysicalPixels(width), toPhysicalPixels(height)));
        // Size of viewWrapper should be the same as the size of the surfaceTexture.

        platformPlatformView.setImportantForAccessibility(
                View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        viewWrapper.addView(platformPlatformView);
        viewWrapper.setAutoSwitchMode(autoSwitch);

        // Auto switching wrappers are placed below the other children.
        if (autoSwitch) {
            // Only auto-switching wrappers receive the channel and their view id, and they are
            // inserted at index 0 of the root.
            viewWrapper.setPlatformViewsChannel(viewId, platformViewsChannel);
            flutterView.addView(viewWrapper, 0);
        } else {
            flutterView.addView(viewWrapper);
        }

        viewWrappers.append(viewId, viewWrapper);
        // The texture id returned here tells the caller which texture draws this view; the other
        // create paths return -1 instead.
        return entry.id();
    }

    /**
     * Detaches the view from its parent, drops it from platformViews and then disposes it. If a
     * texture wrapper exists it is released and removed, and the early return skips the
     * mutator-parent step, which texture views never reach. Unknown ids do nothing. Removing the
     * class's holder affects every view of that class.
     */
    public void dispose(int viewId) {
        PlatformView platformView = platformViews.get(viewId);
        if (platformView != null) {
            if (platformView instanceof WeexPlatformView) {
                platformViewHolders.remove(platformView.getClass());
            }
            // For a hybrid view this parent is its FlutterMutatorView, and for a texture view it
            // is the wrapper.
            ViewGroup childView = (ViewGroup) platformView.getView().getParent();
            if (childView != null) {
                childView.removeView(platformView.getView());
            }


            platformViews.remove(viewId);

            platformView.dispose();
        }

        PlatformViewWrapper viewWrapper = viewWrappers.get(viewId);
        if (viewWrapper != null) {
            viewWrapper.release();
            viewWrapper.unsetOnDescendantFocusChangeListener();
            ViewGroup parentView = (ViewGroup) viewWrapper.getParent();
            if (parentView != null) {
                parentView.removeView(viewWrapper);
            }
            viewWrappers.remove(viewId);
            return;
        }

        FlutterMutatorView parentView = platformViewParent.get(viewId);
        if (parentView != null) {
            parentView.unsetOnDescendantFocusChangeListener();
            ViewGroup parent = (ViewGroup) parentView.getParent();
            if (parent != null) {
                parent.removeView(parentView);
            }
            platformViewParent.remove(viewId);
        }
    }

    /**
     * Moves a texture wrapper by setting its margins in physical pixels; other modes and unknown
     * ids only log. For example, top 12.5 at density 2 becomes a top margin of 25.
     */
    public void offset(int viewId, double top, double left) {
        PlatformViewWrapper viewWrapper = viewWrappers.get(viewId);
        if (viewWrapper == null) {
            Log.e(TAG, "Setting offset for unknown platform view with id: " + viewId);
            return;
        }

        int physicalTop = toPhysicalPixels(top);
        int physicalLeft = toPhysicalPixels(left);

        FrameLayout.LayoutParams layoutParams =
                (FrameLayout.LayoutParams) viewWrapper.getLayoutParams();
        layoutParams.topMargin = physicalTop;
        layoutParams.leftMargin = physicalLeft;

        viewWrapper.setLayoutParams(layoutParams);
    }

    /**
     * Stores the view with mode false, and no parent or hierarchy change happens until
     * onDisplayPlatformView. onFlutterViewAttached is delivered here in addition to the call
     * inside createPlatformView.
     */
    public long createPlatformViewOnOverylayMode(String viewType, int viewId,
                                                 HashMap<String, String> attrs, HashMap<String, String> styles,
                                                 HashSet<String> events) {
        PlatformView platformView = createPlatformView(viewType, viewId, attrs,
                styles, events);
        platformView.onFlutterViewAttached(flutterView);
        punchingOrOverlayViews.put(viewId, platformView);
        punchingOrOverlayModes.put(viewId, false);

        compensateResumeView(platformView);
        return -1;
    }

    /**
     * Matches the overlay path except that the stored mode is true. That makes the display step
     * insert the parent among the mutator views, and lets finishFrame keep it visible without a
     * composited image.
     */
    public long createPlatformViewOnPunchingDisplayMode(String viewType,
                                                        int viewId, HashMap<String, String> attrs, HashMap<String, String> styles,
                                                        HashSet<String> events) {

        PlatformView platformView = createPlatformView(viewType, viewId, attrs,
                styles, events);
        platformView.onFlutterViewAttached(flutterView);
        punchingOrOverlayViews.put(viewId, platformView);
        punchingOrOverlayModes.put(viewId, true);

        compensateResumeView(platformView);
        return -1;
    }

    /**
     * Removes the view, its mode flag and its mutator parent for the id. An unknown id changes
     * nothing apart from the opacity check. The render surface becomes opaque again only when no
     * punching or overlay view remains and a root view is attached.
     */
    public void disposePunchingOrOverlayDisplayMode(int viewId) {
        PlatformView platformView = punchingOrOverlayViews.get(viewId);
        if (platformView != null) {
            if (platformView instanceof WeexPlatformView) {
                platformViewHolders.remove(platformView.getClass());
            }
            ViewGroup childView = (ViewGroup) platformView.getView().getParent();
            if (childView != null) {
                childView.removeView(platformView.getView());
            }

            punchingOrOverlayViews.remove(viewId);
            punchingOrOverlayModes.remove(viewId);

            platformView.dispose();
        }

        FlutterMutatorView parentView = platformViewParent.get(viewId);
        if (parentView != null) {
            ViewGroup parent = (ViewGroup) parentView.getParent();
            if (parent != null) {
                parent.removeView(parentView);
            }
            platformViewParent.remove(viewId);
        }

        if (flutterView != null) {
            if (punchingOrOverlayViews.size() == 0) {
                flutterView.setRenderSurfaceOpaque(true);
            }
        }

    }

    /**
     * Resizes an existing texture based platform view.
     * <p>
     * Must be executed after {@link #createForTextureLayer(String, int, int, HashMap, HashMap, HashSet)} was called.
     * @param viewId the platform view to be resized.
     * @param width the new platform view width.
     * @param height the new platform view height.
     * @return the logical buffer width in the upper 16 bits and the logical buffer height in the lower 16 bits.
     */
    public int resizeForTextureLayer(int viewId, double width, double height) {
        PlatformViewWrapper viewWrapper = viewWrappers.get(viewId);
        if (viewWrapper == null) {
            Log.e(TAG, "Resizing unknown platform view with id: " + viewId);
            return 0;
        }

        // Layout size follows the request exactly. The buffer is reset to the requested size when
        // either dimension exceeds it: a 300x200 buffer asked for 250x400 becomes 250x400, because
        // setBufferSize receives both values.
        int physicalWidth = toPhysicalPixels(width);
        int physicalHeight = toPhysicalPixels(height);

        // The buffer only grows.
        if (physicalWidth > viewWrapper.getBufferWidth()
                || physicalHeight > viewWrapper.getBufferHeight()) {
            viewWrapper.setBufferSize(physicalWidth, physicalHeight);
        }

        FrameLayout.LayoutParams layoutParams =
                (FrameLayout.LayoutParams) viewWrapper.getLayoutParams();
        layoutParams.width = physicalWidth;
        layoutParams.height = physicalHeight;
        viewWrapper.setLayoutParams(layoutParams);

        // Packs the logical buffer width into the upper 16 bits and the height into the lower 16.
        // For example, a 600x400 buffer at density 2 gives 300 and 200, returned as (300 << 16) |
        // 200 = 19661000. The masks keep only the low 16 bits of each value.
        return (toLogicalPixels(viewWrapper.getBufferWidth()) & 0xFFFF) << 16 | (toLogicalPixels(viewWrapper.getBufferHeight()) & 0xFFFF);
    }

    public void onTouch(PlatformViewsChannel.PlatformViewTouch touch) {
        // Rebuilds a MotionEvent from the channel touch at the current density and sends it
        // straight to the embedded view of any mode with that id. It requires API 20, and any
        // exception, including one from a missing context, is caught and logged.
        try {
            int viewId = touch.viewId;

            float density = context.getResources().getDisplayMetrics().density;

            // Always false here, so toMotionEvent uses a tracked framework event's metadata
            // whenever it finds one.
            boolean usingVirtualDisplay = false;

            ensureValidAndroidVersion(Build.VERSION_CODES.KITKAT_WATCH);
            if (platformViews.get(viewId) != null) {
                MotionEvent event = toMotionEvent(density, touch, usingVirtualDisplay);
                if (event == null) {
                    Log.e("PlatformView", "MotionEvent is null");
                    return;
                }
                PlatformView platformView = platformViews.get(touch.viewId);
                View targetView = platformView.getView();
                if (targetView != null) {
                    targetView.dispatchTouchEvent(event);
                }
            } else if (punchingOrOverlayViews.get(viewId) != null) {
                MotionEvent event = toMotionEvent(density, touch, usingVirtualDisplay);
                PlatformView platformView = punchingOrOverlayViews.get(touch.viewId);
                View targetView = platformView.getView();
                if (targetView != null) {
                    targetView.dispatchTouchEvent(event);
                }

            } else {
                Log.e("PlatformView", "Sending touch to an unknown view with id:" + viewId);
            }
        } catch (Exception e) {
            Log.e("PlatformView", e.getMessage());
        }
    }

    public void setDirection(int viewId, int direction) {
        // The direction is validated before the view lookup, so an invalid value throws even for
        // an unknown id. Only views in platformViews are covered.
        if (!validateDirection(direction)) {
            throw new IllegalStateException(
                    "Trying to set unknown direction value: " + direction + "(view id: " + viewId + ")");
        }
        if (platformViews.get(viewId) == null) {
            Log.e(TAG, "Setting direction to an unknown view with id: " + viewId);
            return;
        }
        ensureValidAndroidVersion(Build.VERSION_CODES.KITKAT_WATCH);
        platformViews.get(viewId).getView().setLayoutDirection(direction);
    }

    public void clearFocus(int viewId) {
        // Only views in platformViews are covered; punching and overlay ids are logged as unknown.
        PlatformView platformView = platformViews.get(viewId);
        if (platformView == null) {
            Log.e(TAG, "Clearing focus on an unknown view with id: " + viewId);
            return;
        }
        platformView.getView().clearFocus();
    }

    public void setWeexInstance(WeexInstance weexInstance) {
        // Forwarded to the invoke executor that each WeexPlatformView receives in
        // createPlatformView.
        invokeExecutor.setWeexInstance(weexInstance);
    }
}
