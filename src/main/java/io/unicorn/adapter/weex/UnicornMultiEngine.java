/*
 * Hosts script-driven UI instances on a group of engines: one main engine runs the shared main
 * script context, and each instance id gets its own cached engine keyed "uni_engine_" +
 * instanceId. Engines are looked up in FlutterEngineCache and created on demand by getEngine, so
 * most public calls also create the instance's engine when it is missing. Module and component
 * registration, callbacks and instance teardown are sent as method calls to the main context,
 * while rendering goes to each instance's engine. Listeners are stored per engine id in maps, and
 * engines created after a listener is set pick it up. After destroy() clears the context, no new
 * engine can be created.
 */
package io.unicorn.adapter.weex;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.unicorn.adapter.UnicornAdapterJNI;
import io.unicorn.embedding.android.FlutterFragment;
import io.unicorn.embedding.android.IUnicornComponent;
import io.unicorn.embedding.android.RenderMode;
import io.unicorn.embedding.android.UnicornComponent;
import io.unicorn.embedding.engine.FlutterEngine;
import io.unicorn.embedding.engine.FlutterEngineCache;
import io.unicorn.embedding.engine.FlutterEngineGroup;
import io.unicorn.plugin.platform.PlatformViewFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Owns one engine group, one main engine and any number of per-instance engines, all reached
 * through the process-wide FlutterEngineCache.
 */
public class UnicornMultiEngine {
    /**
     * Static, so each UnicornMultiEngine in the process gets a distinct main engine id: the first
     * gets "uni_engine_main1", the next "uni_engine_main2".
     */
    private static final AtomicInteger sEngineGroupId = new AtomicInteger(0);
    private static final String ENGINE_ID_PREFIX = "uni_engine_";
    private static final String ENGINE_ID_MAIN = "uni_engine_main";

    private final String mMainEngineId;
    /**
     * Keyed by engine id, not instance id. createEngine attaches the entry to a new engine, and
     * the lifecycle listeners detach it when the engine is torn down.
     */
    private final HashMap<String, FlutterEngine.EngineListener> mEngineListeners = new HashMap<>();
    /**
     * Single dispatcher installed once on the main engine; it forwards each exception to the entry
     * in mJSExceptionListeners for the reporting instance.
     */
    private FlutterEngine.JSExceptionListener mJSExceptionListener;
    private final HashMap<String, FlutterEngine.JSExceptionListener> mJSExceptionListeners = new HashMap<>();
    /**
     * Single dispatcher installed once on the main engine; it forwards each log line to the entry
     * in mJSLogListeners for the reporting instance.
     */
    private FlutterEngine.JSLogListener mJSLogListener;
    private final HashMap<String, FlutterEngine.JSLogListener> mJSLogListeners = new HashMap<>();

    /**
     * Set to null by destroy(), after which createEngine refuses to build engines.
     */
    private Context mApplicationContext;

    private FlutterEngineGroup mEngineGroup;
    /**
     * Hold constructor arguments only while the native library is not yet loaded, so a later
     * createEngine can build the group with them.
     */
    private String[] mGlobalArgs;
    private String[] mEngineArgs;

    public UnicornMultiEngine(Context context) {
        this(context, null);
    }
    public UnicornMultiEngine(Context context, String[] globalArgs) {
        this(context, globalArgs, null);
    }
    /**
     * Tries to build the engine group and the main engine right away. If the native library is not
     * loaded yet, the arguments are stashed and the main engine stays absent until a later
     * getEngine call succeeds in creating it.
     */
    public UnicornMultiEngine(Context context, String[] globalArgs, String[] engineArgs) {
        mApplicationContext = context;
        createEngineGroupIfNeeded(globalArgs, engineArgs);
        mMainEngineId = ENGINE_ID_MAIN + sEngineGroupId.incrementAndGet();
        createEngine(mMainEngineId);
    }

    // 初始化MainContext
    public boolean initMainContext(String bundleName, String bundleDirectory, HashMap<String, String> options) {
        // getEngine retries creation, so a main engine that failed in the constructor can still
        // appear here once the library has loaded.
        FlutterEngine mainEngine = getEngine(mMainEngineId);
        if (mainEngine == null || TextUtils.isEmpty(bundleName)) {
            return false;
        }
        mainEngine.getFlutterJNI().initScriptRunner(bundleName, bundleDirectory, options);
        return true;
    }

    public boolean runInMainContext(String module, String bundle) {
        FlutterEngine mainEngine = getEngine(mMainEngineId);
        if (mainEngine == null || TextUtils.isEmpty(module)) {
            return false;
        }
        mainEngine.getFlutterJNI().runInMainContext(module, bundle);
        return true;
    }

    /**
     * Returns null when the activity, instance id or bundle is missing, or when no engine can be
     * obtained. Otherwise it returns a component bound to the instance's cached engine and starts
     * rendering the bundle in that instance's app context. options is read without a null check,
     * so callers pass a non-null map.
     */
    public IUnicornComponent createUnicornComponent(FragmentActivity activity,
                                                    String instanceId,
                                                    String bundle,
                                                    String module,
                                                    HashMap<String, String> options,
                                                    String data) {
        if (activity == null || TextUtils.isEmpty(instanceId) || TextUtils.isEmpty(bundle)) {
            return null;
        }
        String engineId = getEngineId(instanceId);
        FlutterEngine engine = getEngine(engineId);
        if (engine == null) {
            return null;
        }
        // Teardown for this instance runs when its engine is about to be destroyed. GL context
        // invalidation is optional and happens only when options["InvalidGlContext"] is exactly
        // "true". Then the app context is destroyed, the main context is told "destroyInstance",
        // the adapter is released and the stored engine listener is detached.
        engine.addEngineLifecycleListener(new FlutterEngine.EngineLifecycleListener() {
            public void onPreEngineRestart() {

            }
            public void onEngineWillDestroy() {
                if ("true".equals(options.get("InvalidGlContext"))) {
                    engine.invalidGlContext();
                }
                engine.getFlutterJNI().destroyAppContext(instanceId);
                invokeMethodInMainContext("destroyInstance", new JSParam[]{new JSParam(instanceId)});
                UnicornAdapterJNI.instance().destroyUnicornWeexAdapter(instanceId);
                FlutterEngine.EngineListener engineListener = mEngineListeners.get(engineId);
                if (engineListener != null) {
                    engine.getFlutterJNI().removeEngineListener(engineListener);
                }
            }
        });
        RenderMode renderMode;
        // "texture" and "image" select those modes. Any other value, including a missing key,
        // falls back to surface.
        String strRenderMode = options.get("RenderMode");
        if ("texture".equals(strRenderMode)) {
            renderMode = RenderMode.texture;
        } else if ("image".equals(strRenderMode)) {
            renderMode = RenderMode.image;
        } else {
            renderMode = RenderMode.surface;
        }
        // The component is built before rendering starts, and destroyEngineWithComponent(true) is
        // what leads to the onEngineWillDestroy teardown above.
        UnicornComponent unicornComponent = UnicornComponent.withCachedEngine(engineId).destroyEngineWithComponent(true).renderMode(renderMode).build(activity);
        renderInAppContext(instanceId, bundle, module, options, data);
        return unicornComponent;
    }

    /**
     * Fragment-hosted rendering: any fragment already tagged with this engine id is removed first,
     * so each engine tag has at most one fragment. A new FrameLayout container and fragment are
     * then added, and rendering is started.
     */
    @Deprecated
    public void render(Fragment parentFragment,
                       ViewGroup container,
                       Class<? extends FlutterFragment> fragmentClazz,
                       String instanceId,
                       String bundle,
                       String module,
                       HashMap<String, String> options,
                       String data) {
        if (parentFragment == null) {
            return;
        }
        Activity activity = parentFragment.getActivity();
        if (activity == null || TextUtils.isEmpty(instanceId) || TextUtils.isEmpty(bundle)) {
            return;
        }
        String engineId = getEngineId(instanceId);
        FragmentManager fragmentManager = parentFragment.getChildFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(engineId);
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        // The view's generated id is the container id for the fragment transaction below. If no
        // view is produced, no fragment is added, but renderInAppContext still runs.
        View view = createRootRenderView(activity, instanceId);
        if (view != null) {
            container.addView(view);
            FlutterFragment flutterComponent = FlutterFragment.withCachedEngine(fragmentClazz, engineId).destroyEngineWithFragment(true).build();
            fragmentManager.beginTransaction().add(view.getId(), flutterComponent, engineId).commitAllowingStateLoss();
        }
        renderInAppContext(instanceId, bundle, module, options, data);
    }

    /**
     * Same flow as the fragment variant, but it uses the activity's support FragmentManager
     * instead of a child FragmentManager.
     */
    @Deprecated
    public void render(FragmentActivity activity,
                       ViewGroup container,
                       Class<? extends FlutterFragment> fragmentClazz,
                       String instanceId,
                       String bundle,
                       String module,
                       HashMap<String, String> options,
                       String data) {
        if (activity != null
                && !TextUtils.isEmpty(instanceId)
                && !TextUtils.isEmpty(bundle)) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            String engineId = getEngineId(instanceId);
            Fragment fragment = fragmentManager.findFragmentByTag(engineId);
            if (fragment != null) {
                fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
            View view = createRootRenderView(activity, instanceId);
            if (view != null) {
                container.addView(view);
                FlutterFragment flutterComponent = FlutterFragment.withCachedEngine(fragmentClazz, engineId).destroyEngineWithFragment(true).build();
                fragmentManager.beginTransaction().add(view.getId(), flutterComponent, engineId).commitAllowingStateLoss();
            }
            renderInAppContext(instanceId, bundle, module, options, data);
        }
    }

    /**
     * Uses the per-instance engine, creating it if absent. It returns false only when no engine
     * exists or module is empty.
     */
    public boolean runInAppContext(String instanceId, String module, String bundle) {
        FlutterEngine engine = getEngine(getEngineId(instanceId));
        if (engine == null || TextUtils.isEmpty(module)) {
            return false;
        }
        engine.getFlutterJNI().runInAppContext(instanceId, module, bundle);
        return true;
    }

    /**
     * Sends one JSON object shaped {moduleName: [method, ...]} to the main context's
     * "registerModules". Entries that fail to convert are logged and left out, and a null or empty
     * map sends nothing.
     */
    public void registerModules(HashMap<String, List<String>> modules) {
        if (modules != null && modules.size() > 0) {
            JSONObject jsonObject = new JSONObject();
            for (Map.Entry<String, List<String>> entry : modules.entrySet()) {
                try {
                    jsonObject.put(entry.getKey(), new JSONArray(entry.getValue()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            invokeMethodInMainContext("registerModules", new JSParam[]{new JSParam(jsonObject)});
        }
    }

    /**
     * Each component map is reduced to its "type" and "methods" keys, and all other keys are
     * dropped. For example, {type:"video", methods:["play"], x:1} becomes
     * {"type":"video","methods":["play"]}.
     */
    public void registerComponents(ArrayList<HashMap<String, Object>> components) {
        if (components != null && components.size() > 0) {
            JSONArray arrayComponents = new JSONArray();
            for (HashMap<String, Object> component : components) {
                JSONObject jsonObject = new JSONObject();
                try {
                    if (component.containsKey("type")) {
                        jsonObject.put("type", component.get("type"));
                    }
                    if (component.containsKey("methods")) {
                        jsonObject.put("methods", component.get("methods"));
                    }
                    arrayComponents.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            invokeMethodInMainContext("registerComponents", new JSParam[]{new JSParam(arrayComponents)});
        }
    }

    /**
     * Wraps the arguments as a single call entry for "callJS". For example, invokeCallback("7",
     * "ok", 1) sends "7" and [{"method":"callback","args":["ok",1]}].
     */
    public void invokeCallback(String callbackId, Object... args) {
        List<Object> arrayArgs = new ArrayList<>(Arrays.asList(args));

        Map<String, Object> callInfo = new HashMap<>();
        callInfo.put("method", "callback");
        callInfo.put("args", new JSONArray(arrayArgs));

        List<Map<String, Object>> arrayCallInfo = new ArrayList<>();
        arrayCallInfo.add(callInfo);

        invokeMethodInMainContext("callJS", new JSParam[]{new JSParam(callbackId), new JSParam(new JSONArray(arrayCallInfo))});
    }

    /**
     * Both this method and invokeMethodInMainContext go through the main engine's JNI. Here
     * instanceId is passed along with the method and arguments.
     */
    public boolean invokeMethodInAppContext(String instanceId, String method, JSParam[] args) {
        FlutterEngine engine = getEngine(mMainEngineId);
        if (engine == null) {
            return false;
        }
        engine.getFlutterJNI().invokeMethodInAppContext(instanceId, method, args);
        return true;
    }

    public boolean invokeMethodInMainContext(String method, JSParam[] args) {
        FlutterEngine engine = getEngine(mMainEngineId);
        if (engine == null) {
            return false;
        }
        engine.getFlutterJNI().invokeMethodInMainContext(method, args);
        return true;
    }

    /**
     * Because it goes through getEngine, calling this for an instance with no engine first creates
     * one.
     */
    public void destroyAppContext(String instanceId) {
        FlutterEngine engine = getEngine(getEngineId(instanceId));
        if (engine == null) {
            return;
        }
        engine.getFlutterJNI().destroyAppContext(instanceId);
    }

    public void invalidAppContextGlContext(String instanceId) {
        FlutterEngine engine = getEngine(getEngineId(instanceId));
        if (engine == null) {
            return;
        }
        engine.getFlutterJNI().invalidGlContext();
    }

    public void invalidMainContextGlContext() {
        FlutterEngine engine = getEngine(mMainEngineId);
        if (engine == null) {
            return;
        }
        engine.getFlutterJNI().invalidGlContext();
    }

    /**
     * Only removes the fragment tagged with this instance's engine id. That fragment was built
     * with destroyEngineWithFragment(true), which triggers the lifecycle teardown registered in
     * createRootRenderView. activity must be non-null.
     */
    public void destroyEngine(FragmentActivity activity, String instanceId) {
        String engineId = getEngineId(instanceId);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(engineId);
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * The JS listeners are removed before destroy() so the dispatchers are not called during
     * shutdown. Only the main engine is destroyed here. Clearing the context makes later
     * createEngine calls return null.
     */
    public void destroy() {
        FlutterEngine mainEngine = getEngine(mMainEngineId);
        if (mainEngine != null) {
            mainEngine.getFlutterJNI().removeJSExceptionListener();
            mainEngine.getFlutterJNI().removeJSLogListener();
            mainEngine.destroy();
        }
        mApplicationContext = null;
    }

    /**
     * The listener is stored only. It is attached to an engine by createEngine, so it must be set
     * before that instance's engine is first created to reach the native side.
     */
    public void setEngineListener(String instanceId, FlutterEngine.EngineListener engineListener) {
        if (!TextUtils.isEmpty(instanceId) && engineListener != null) {
            mEngineListeners.put(getEngineId(instanceId), engineListener);
        }
    }

    public void removeEngineListener(String instanceId) {
        if (!TextUtils.isEmpty(instanceId)) {
            mEngineListeners.remove(getEngineId(instanceId));
        }
    }

    /**
     * On the first call with the main engine available, a single dispatcher is installed that
     * looks up the listener by engine id derived from the reported instance id. If the main engine
     * is missing, the per-instance listener is still stored, and installation is retried on a
     * later call.
     */
    public void setJSExceptionListener(String instanceId, FlutterEngine.JSExceptionListener jsExceptionListener) {
        if (!TextUtils.isEmpty(instanceId) && jsExceptionListener != null) {
            if (mJSExceptionListener == null) {
                FlutterEngine mainEngine = getEngine(mMainEngineId);
                if (mainEngine != null) {
                    mJSExceptionListener = new FlutterEngine.JSExceptionListener() {
                        @Override
                        public void onException(String instanceId, String exception) {
                            String engineId = getEngineId(instanceId);
                            if (mJSExceptionListeners.get(engineId) != null) {
                                mJSExceptionListeners.get(engineId).onException(instanceId, exception);
                            }
                        }
                    };
                    mainEngine.getFlutterJNI().setJSExceptionListener(mJSExceptionListener);
                }
            }
            mJSExceptionListeners.put(getEngineId(instanceId), jsExceptionListener);
        }
    }

    public void removeJSExceptionListener(String instanceId) {
        if (!TextUtils.isEmpty(instanceId)) {
            mJSExceptionListeners.remove(getEngineId(instanceId));
        }
    }

    /**
     * Mirrors setJSExceptionListener: one lazily installed dispatcher on the main engine, routing
     * each log level, instance id and message to the matching per-instance listener.
     */
    public void setJSLogListener(String instanceId, FlutterEngine.JSLogListener jsLogListener) {
        if (!TextUtils.isEmpty(instanceId) && jsLogListener != null) {
            if (mJSLogListener == null) {
                FlutterEngine mainEngine = getEngine(mMainEngineId);
                if (mainEngine != null) {
                    mJSLogListener = new FlutterEngine.JSLogListener() {
                        @Override
                        public void onLog(int level, String instanceId, String message) {
                            String engineId = getEngineId(instanceId);
                            if (mJSLogListeners.get(engineId) != null) {
                                mJSLogListeners.get(engineId).onLog(level, instanceId, message);
                            }
                        }
                    };
                    mainEngine.getFlutterJNI().setJSLogListener(mJSLogListener);
                }
            }
            mJSLogListeners.put(getEngineId(instanceId), jsLogListener);
        }
    }

    public void removeJSLogListener(String instanceId) {
        if (!TextUtils.isEmpty(instanceId)) {
            mJSLogListeners.remove(getEngineId(instanceId));
        }
    }

    /**
     * Registers the factory on the instance's own engine, creating it if needed. It returns false
     * when no engine can be created; otherwise the engine's own result is returned.
     */
    public boolean registerPlatformView(String instanceId, String viewType, PlatformViewFactory factory) {
        FlutterEngine engine = getEngine(getEngineId(instanceId));
        if (engine == null) {
            return false;
        }
        return engine.registerPlatformView(viewType, factory);
    }

    public boolean registerJSPlugin(String instanceId, String pluginName, String jsSource) {
        FlutterEngine engine = getEngine(getEngineId(instanceId));
        if (engine == null) {
            return false;
        }
        return engine.registerJSPlugin(pluginName, jsSource);
    }


    /**
     * First-screen and timeline metrics come straight from the adapter JNI singleton by instance
     * id and do not touch any engine.
     */
    public long getFirstScreenTimeStamp(String instanceId) {
        return UnicornWeexAdapterJNI.instance().getUnicornFirstScreenTimeStamp(instanceId);
    }

    public long getFirstScreenAreaCoverage(String instanceId) {
        return UnicornWeexAdapterJNI.instance().getUnicornFirstScreenAreaCoverage(instanceId);
    }

    public String getEngineTimeline(String instanceId) {
        return UnicornWeexAdapterJNI.instance().getEngineTimeline(instanceId);
    }

    public long getFirstScreenTimeInterval(String instanceId) {
        return UnicornWeexAdapterJNI.instance().getUnicornFirstScreenTimeInterval(instanceId);
    }

    public HashMap<String, String> getFirstScreenInfo(String instanceId) {
        return UnicornWeexAdapterJNI.instance().getFirstScreenInfo(instanceId);
    }

    /**
     * Relies on getEngine creating and caching the engine on a cache miss. The returned engine is
     * discarded.
     */
    public void createEngineWithInstanceId(String instanceId) {
        getEngine(getEngineId(instanceId));
    }


    private void createAppContext(String instanceId, HashMap<String, String> options, String source) {
        FlutterEngine engine = getEngine(getEngineId(instanceId));
        if (engine != null) {
            engine.getFlutterJNI().createAppContext(instanceId, options, source);
        }
    }

    /**
     * Creates the full-size FrameLayout that hosts an instance's fragment. Its generated id lets
     * the fragment transaction target it. Teardown is registered on the engine first, and the
     * stored EngineListener, if any, is told the view was created.
     */
    private View createRootRenderView(Activity activity, String instanceId) {
        if (TextUtils.isEmpty(instanceId)) {
            return null;
        }
        String engineId = getEngineId(instanceId);
        FlutterEngine engine = getEngine(engineId);
        if (engine == null) {
            return null;
        }
        engine.addEngineLifecycleListener(new FlutterEngine.EngineLifecycleListener() {
            @Override
            public void onPreEngineRestart() {

            }

            @Override
            public void onEngineWillDestroy() {
                engine.getFlutterJNI().destroyAppContext(instanceId);
                invokeMethodInMainContext("destroyInstance", new JSParam[]{new JSParam(instanceId)});
                UnicornAdapterJNI.instance().destroyUnicornWeexAdapter(instanceId);
                FlutterEngine.EngineListener engineListener = mEngineListeners.get(engineId);
                if (engineListener != null) {
                    engine.getFlutterJNI().removeEngineListener(engineListener);
                }
            }
        });
        FrameLayout contentView = new FrameLayout(activity);
        ViewGroup.MarginLayoutParams mlp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(mlp);
        contentView.setId(ViewCompat.generateViewId());

        FlutterEngine.EngineListener engineListener = mEngineListeners.get(engineId);
        if (engineListener != null) {
            engineListener.onViewCreated(instanceId, contentView);
        }
        return contentView;
    }

    private void renderInAppContext(String instanceId, String bundle, String module, HashMap<String, String> options, String data) {
        FlutterEngine engine = getEngine(getEngineId(instanceId));
        if (engine != null) {
            engine.getFlutterJNI().renderInAppContext(instanceId, bundle, module, options, data);
        }
    }

    /**
     * Cache first, then creation. A null result means creation was impossible: the library is not
     * loaded, the object is destroyed, or there is no engine group.
     */
    private FlutterEngine getEngine(String engineId) {
        FlutterEngine engine = FlutterEngineCache.getInstance().get(engineId);
        if (engine != null) {
            return engine;
        }
        return createEngine(engineId);
    }

    /**
     * Each new engine comes from the shared group and is attached to any listener already
     * registered for this engine id. It is then cached under that id, so later lookups return the
     * same engine.
     */
    private FlutterEngine createEngine(String engineId) {
        if (!UnicornAdapterJNI.instance().libraryLoaded() || mApplicationContext == null) {
            return null;
        }
        // Builds the group from the stashed arguments the first time the library is found loaded.
        createEngineGroupIfNeeded(mGlobalArgs, mEngineArgs);
        if (mEngineGroup != null) {
            FlutterEngine engine = mEngineGroup.createAndRunEngine(mApplicationContext);
            FlutterEngine.EngineListener engineListener = mEngineListeners.get(engineId);
            if (engineListener != null) {
                engine.getFlutterJNI().addEngineListener(engineListener);
            }
            FlutterEngineCache.getInstance().put(engineId, engine);
            return engine;
        }
        return null;
    }

    /**
     * For example, instance id "42" maps to engine id "uni_engine_42", which is both the cache key
     * and the fragment tag.
     */
    private String getEngineId(String instanceId) {
        return ENGINE_ID_PREFIX + instanceId;
    }

    /**
     * The group is built at most once. A null argument never overwrites an argument already
     * stashed.
     */
    private void createEngineGroupIfNeeded(String[] globalArgs, String[] engineArgs) {
        if (mEngineGroup != null) {
            return;
        }
        // Arguments are kept until the native library is available
        if (!UnicornAdapterJNI.instance().libraryLoaded()) {
            if (globalArgs != null) {
                mGlobalArgs = globalArgs;
            }
            if (engineArgs != null) {
                mEngineArgs = engineArgs;
            }
            return;
        }
        mEngineGroup = new FlutterEngineGroup(mApplicationContext, globalArgs, engineArgs);
    }

}
