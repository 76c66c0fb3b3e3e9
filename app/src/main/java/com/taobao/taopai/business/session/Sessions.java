/*
 * Static entry points that wire a capture or editing session together. bootstrap builds a session
 * description (request, device and device identity entries) and a configuration factory, then
 * hands both with a tracker to DefaultSessionBootstrap. The factory puts a remote source ahead of
 * local defaults: the given source, else the static sConfiguration, else OrangeSourceBase. The
 * defaults come either from a GeneratePolicy or from an XPath filter over a properties file that
 * is read from assets on a background thread. newCameraClient runs the same description and
 * factory path at once to derive a camera policy set. The other helpers create documents,
 * projects, drawables, composition clients and a fastjson ParserConfig for the document model.
 */
package com.taobao.taopai.business.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.parser.ParserConfig;
import com.ta.utdid2.device.UTUtdid;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.camera.CameraUtil;
import com.taobao.taopai.engine.EngineModule;
import com.taobao.taopai.orange.TpSdkOrangeHelper;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.taopai.tracking.Trackers;
import com.taobao.tixel.android.drawable.DefaultDocumentDrawable;
import com.taobao.tixel.android.graphics.DefaultTypefaceResolver;
import com.taobao.tixel.android.graphics.TypefaceResolver;
import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.api.android.drawable.DocumentDrawable;
import com.taobao.tixel.api.font.FontRegistrar;
import com.taobao.tixel.api.function.Consumer;
import com.taobao.tixel.api.function.Function;
import com.taobao.tixel.api.stage.compat.CompositionClient;
import com.taobao.tixel.configuration.GeneratePolicy;
import com.taobao.tixel.configuration.android.ConfigurationSupport;
import com.taobao.tixel.configuration.filter.GeneratePolicyFilter;
import com.taobao.tixel.configuration.filter.XPathPolicyFilter;
import com.taobao.tixel.configuration.source.PropertiesConfigurationSource;
import com.taobao.tixel.dom.animation.TimingFunction;
import com.taobao.tixel.dom.graphics.Drawing2D;
import com.taobao.tixel.dom.impl.Elements;
import com.taobao.tixel.dom.impl.graphics.AbstractDrawing2D;
import com.taobao.tixel.dom.nle.impl.AbstractTrack;
import com.taobao.tixel.dom.nle.impl.DefaultTimeRangeTimeEdit;
import com.taobao.tixel.dom.nle.impl.DefaultTixelDocument;
import com.taobao.tixel.dom.text.TextTransform;
import com.taobao.tixel.dom.v1.TimeRangeTimeEdit;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.variable.ColorVariable;
import com.taobao.tixel.dom.variable.ObjectVariable;
import com.taobao.tixel.nle.DefaultProject;
import com.taobao.tixel.nle.TypedObjectDeserializer;
import com.taobao.tixel.nle.TypedStringToObjectDeserializer;
import com.taobao.tixel.session.SessionConfigurationSource;
import com.taobao.tixel.stage.android.DefaultCompositionClient;
import com.taobao.tixel.tracking.android.CameraReportSupport;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class Sessions {

    // media 初始化
    static {
        // Runs once, when the class is first loaded, so calling any static method here sets up the
        // engine before that method's body runs.
        EngineModule.initializeNoThrow();
    }

    @Deprecated
    public static DocumentDrawable newDocumentDrawable() {
        return new DefaultDocumentDrawable();
    }

    /**
     * fontRegistrar must also implement TypefaceResolver, or the cast throws ClassCastException;
     * the drawable resolves its typefaces through it.
     */
    public static DocumentDrawable newDocumentDrawable(final Context context, final FontRegistrar fontRegistrar) {
        DefaultDocumentDrawable drawable = new DefaultDocumentDrawable();
        drawable.setTypefaceResolver((TypefaceResolver)fontRegistrar);
        return drawable;
    }

    public static DocumentDrawable newDocumentDrawable(final Context context) {
        return new DefaultDocumentDrawable();
    }

    /**
     * Uses the activity's own launch intent as the request. The shorter overloads pass null for
     * the configuration source and the tracker, and the full overload replaces both with defaults.
     */
    public static SessionBootstrap bootstrap(final Activity context, final Bundle savedInstanceState) {
        return bootstrap(context, context.getIntent(), savedInstanceState);
    }

    public static SessionBootstrap bootstrap(final Context context, final Intent request, final Bundle savedInstanceState) {
        return bootstrap(context, request, savedInstanceState, null);
    }

    public static SessionBootstrap bootstrap(final Context context, final Intent request, final Bundle savedInstanceState, final SessionConfigurationSource configurationSource) {
        return bootstrap(context, request, savedInstanceState, configurationSource, null);
    }

    public static SessionBootstrap bootstrap(final Context context, final Intent request, final Bundle savedInstanceState, final SessionConfigurationSource configurationSource, Tracker tracker) {
        // A null tracker falls back to the shared Trackers.TRACKER, so the description fills below
        // always have somewhere to send their errors.
        if (null == tracker) {
            tracker = Trackers.TRACKER;
        }
        // The factory is created here but not applied; it is handed to the bootstrap together with
        // the description.
        final Function<Map<String, Object>, SessionConfiguration> configurationFactory = createConfigurationFactory(context, configurationSource);
        final Map<String, Object> sessionDescription = createSessionDescription(context, request, tracker);

        return new DefaultSessionBootstrap(
            context,
            request,
            savedInstanceState,
            sessionDescription,
            configurationFactory,
            tracker
        );
    }

    /**
     * The fills sit in two separate try blocks, so a failure in one still keeps the entries the
     * other adds. Any Throwable goes to the tracker, and the map is returned even when partial,
     * never null. request may be null, as newCameraClient passes it.
     */
    public static Map<String, Object> createSessionDescription(final Context context, final Intent request, final Tracker tracker) {
        final HashMap<String, Object> sessionDescription = new HashMap<>();

        try {
            ConfigurationSupport.fillSessionDescription(sessionDescription, request);
            ConfigurationSupport.fillDeviceDescription(sessionDescription);
        } catch (Throwable ex) {
            tracker.sendError(ex);
        }

        try {
            // The device identity comes from UTUtdid for this context; if this throws, the session
            // and device entries already filled stay in the map.
            ConfigurationSupport.fillDeviceIdentity(sessionDescription, UTUtdid.instance(context).getValue());
        } catch (Throwable ex) {
            tracker.sendError(ex);
        }

        return sessionDescription;
    }

    /**
     * The remote source is chosen once, when this method is called. The argument wins if it is
     * non-null, then sConfiguration as it stands now, then OrangeSourceBase. Later changes to
     * sConfiguration do not affect a factory already built.
     */
    public static Function<Map<String, Object>, SessionConfiguration> createConfigurationFactory(final Context context, final SessionConfigurationSource configurationSource) {

        final SessionConfigurationSource selectedConfigurationSource;
        if (null != configurationSource) {
            selectedConfigurationSource = configurationSource;
        } else {
            selectedConfigurationSource = sConfiguration;
        }

        final Function<String, String> orangeSource;
        if (null != selectedConfigurationSource) {
            orangeSource = selectedConfigurationSource::getString;
        } else {
            orangeSource = new OrangeSourceBase();
        }

        // When the helper flag is on, both the XPath filter and the assets properties file are
        // skipped, and DefaultConfigSource supplies the defaults instead.
        if (TpSdkOrangeHelper.isRemoveXpathConfig()) {
            Function[] configSources = {orangeSource, new DefaultConfigSource()};
            return new GeneratePolicy(new GeneratePolicyFilter(configSources));
        }

        // Starts loading the assets properties now, in the background, so the read overlaps with
        // the rest of the bootstrap work.
        final Function<String, String> defaultConfigSource = createLocalConfigurationSource(context);

        final Function[] configurationSourceArray = {orangeSource, defaultConfigSource};

        // Each call builds a fresh XPathPolicyFilter whose variable set is the given session
        // description. Configurations made for different descriptions therefore share the two
        // sources but not their variables.
        return sessionConfiguration -> {
            XPathPolicyFilter policyFilter = XPathPolicyFilter.create(configurationSourceArray);
            policyFilter.setVariableSet(sessionConfiguration);
            return new SessionConfiguration(policyFilter);
        };

    }

    @Deprecated
    public static TixelDocument newDocument() {
        return new DefaultTixelDocument(null);
    }

    /**
     * Only TimeRangeTimeEdit is supported; any other class, including null, yields null.
     */
    public static <T> T newInstance(Class<T> klass) {
        if (TimeRangeTimeEdit.class == klass) {
            return (T)new DefaultTimeRangeTimeEdit();
        }
        return null;
    }

    public static void initialize() {
        EngineModule.initialize();
    }

    public static Project newProject() {
        return new DefaultProject(null);
    }

    /**
     * project must be a DefaultProject, such as one from newProject, or the cast throws
     * ClassCastException.
     */
    public static void fillSessionData(final Intent intent, final Project project) {
        ((DefaultProject) project).fillSessionData(intent);
    }

    /**
     * Builds a new fastjson config on every call. The first deserializer maps the Track and
     * Drawing2D interfaces to the abstract classes to instantiate. The second turns string values
     * of four value types into objects with the Elements parsers.
     */
    public static ParserConfig newParserConfig() {
        final Map<java.lang.reflect.Type, Class<?>> elementTypes = new HashMap<>(3);
        elementTypes.put(Track.class, AbstractTrack.class);
        elementTypes.put(Drawing2D.class, AbstractDrawing2D.class);
        final TypedObjectDeserializer typedObjectDeserializer = new TypedObjectDeserializer(elementTypes);

        final Map<Class<?>, Function<String, ?>> valueParsers = new HashMap<>(4);
        valueParsers.put(TimingFunction.class, Elements::parseAnimationTimingFunction);
        valueParsers.put(ColorVariable.class, Elements::parseColorValue);
        valueParsers.put(ObjectVariable.class, Elements::parseStringValue);
        valueParsers.put(TextTransform.class, Elements::parseTextTransform);
        final TypedStringToObjectDeserializer typedStringToObjectDeserializer = new TypedStringToObjectDeserializer(valueParsers);

        final ParserConfig parserConfig = new ParserConfig();
        typedObjectDeserializer.apply(parserConfig);
        typedStringToObjectDeserializer.apply(parserConfig);
        return parserConfig;
    }

    private final static String DEFAULT_PROPERTIES_PATH = "tixel/default.properties";

    private static Function<String, String> createLocalConfigurationSource(final Context context) {
        final AssetManager assets = context.getAssets();
        // try-with-resources closes the stream; a missing asset or an IOException ends the task
        // with that exception.
        final Callable<Properties> loader = () -> {
            final Properties properties = new Properties();
            try (final InputStream input = assets.open(DEFAULT_PROPERTIES_PATH)) {
                properties.load(input);
            }
            return properties;
        };

        final FutureTask<Properties> loadTask = new FutureTask<>(loader);
        // loadTask::get blocks the reading thread until the background load has finished, and it
        // rethrows a load failure wrapped in ExecutionException.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(loadTask);
        return new PropertiesConfigurationSource(loadTask::get);
    }

    /**
     * Process-wide fallback used by createConfigurationFactory when no source is passed; it is
     * read when a factory is made, so it must be set before then.
     */
    public static SessionConfigurationSource sConfiguration;

    public static CameraClient newCameraClient(
        final Context context,
        final CameraClient.Callback callback,
        final boolean startSessionImmediately,
        final boolean usePublicCameraService)
    {
        // A Handler bound to the main looper, given to the camera client.
        final Handler handler = new Handler(Looper.getMainLooper());

        final Tracker tracker = Trackers.TRACKER;

        // Sends the client's active camera characteristic set to the shared tracker whenever the
        // client invokes this consumer.
        final Consumer<CameraClient> reporter = client -> {
            CameraReportSupport.sendCameraReport(
                context,
                tracker,
                client.getActiveCameraCharacteristicSet()
            );
        };

        // No intent exists here, so the description holds only what the fills can gather without a
        // request. The configuration is resolved right away instead of being deferred to a
        // bootstrap.
        final Map<String, Object> sessionDescription = createSessionDescription(context, null, tracker);
        final Function<Map<String, Object>, SessionConfiguration> configurationFactory = createConfigurationFactory(context, null);
        final SessionConfiguration sessionConfiguration = configurationFactory.apply(sessionDescription);

        // CameraUtil folds the resolved configuration and the two flags into the int policy set
        // passed to the concrete camera client.
        final int csid = CameraUtil.getCameraPolicySet(sessionConfiguration, startSessionImmediately, usePublicCameraService);
        final com.taobao.taopai.camera.CameraClient cameraClient = new com.taobao.taopai.camera.CameraClient(context, handler, csid, reporter);
        cameraClient.setCallback(callback);
        return cameraClient;
    }

    public static CameraClient newCameraClient(
        final Context context,
        final CameraClient.Callback callback,
        final boolean startSessionImmediately)
    {
        return newCameraClient(context, callback, startSessionImmediately, false);
    }

    public static CameraClient newCameraClient(
        final Context context,
        final CameraClient.Callback callback)
    {
        return newCameraClient(context, callback, false);
    }

    public static CameraClient newCameraClient(
        final Context context,
        final boolean startSessionImmediately)
    {
        return newCameraClient(context, null, startSessionImmediately);
    }

    /**
     * Shortest overload: no callback, startSessionImmediately false and usePublicCameraService
     * false.
     */
    public static CameraClient newCameraClient(
        final Context context)
    {
        return newCameraClient(context, null, false);
    }


    /**
     * Each composition client gets its own DefaultTypefaceResolver, which reports to the shared
     * tracker.
     */
    public static CompositionClient newCompositionClient(final Context context) {

        final Tracker tracker = Trackers.TRACKER;
        final DefaultTypefaceResolver typefaceResolver = new DefaultTypefaceResolver(context, tracker);

        return new DefaultCompositionClient(typefaceResolver);
    }
}
