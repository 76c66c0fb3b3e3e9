/*
 * Builds the object graph for the video recording screens with Dagger and hands it out. A nested
 * builder collects eight instances from the caller: activity, camera, audio device, project,
 * margin array, compositor, recorder and callback. The constructor wraps them as providers and
 * chains them into factories for params, clips, filters, music, face templates, the recorder model
 * and view bindings. The two activities then receive these objects through members injectors, or
 * callers read them through getters. Most derived objects sit behind DoubleCheck, so one component
 * hands out one shared instance of each; a few providers are unscoped and build afresh on every
 * get.
 */
package com.taobao.taopai.business;

import android.view.View;

import com.taobao.taopai.business.beautyfilter.BeautyFilterManager;
import com.taobao.taopai.business.beautyfilter.BeautyFilterManager_Factory;
import com.taobao.taopai.business.beautyfilter.FaceTemplateManager;
import com.taobao.taopai.business.beautyfilter.FaceTemplateManager_Factory;
import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.media.MusicPlayerManager_Factory;
import com.taobao.taopai.business.module.topic.RecordTemplateParser;
import com.taobao.taopai.business.module.topic.RecordTemplateParser_Factory;
import com.taobao.taopai.business.module.topic.TopicMediaAction;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.record.RecorderBinding;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.record.RecorderModel_Factory;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.DataService_Factory;
import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.clip.TPClipManager_Factory;
import com.taobao.taopai.container.record.RecordActionCallback;
import com.taobao.taopai.dlc.DownloadableContentCache;
import com.taobao.taopai.dlc.DownloadableContentCatalog;
import com.taobao.taopai.social.viewbinding.RecordBinding;
import com.taobao.taopai.social.viewbinding.RecordBinding_Factory;
import com.taobao.taopai.social.viewbinding.RecordBusinessBinding;
import com.taobao.taopai.social.viewbinding.RecordBusinessBinding_Factory;
import com.taobao.taopai.stage.Compositor;
import com.taobao.taopai.stage.VideoOutputExtension;
import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.api.android.media.IAudioCapture;
import com.taobao.tixel.api.function.Function;
import com.taobao.tixel.api.media.CompositionRecorder;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import java.io.File;

import javax.inject.Provider;

/**
 * Each instance keeps its own scoped singletons, so two components built for two activities share
 * nothing except the objects passed in to both builders.
 */
public final class DaggerRecorderComponent2 implements RecorderComponent2 {

    /**
     * Held directly as well as through a provider, so getCameraClient can return it without going
     * through Provider.get.
     */
    private final CameraClient setCameraClient;

    /**
     * Kept as a plain field for getProject, alongside setProjectProvider, which feeds the
     * factories that need the project.
     */
    private final Project setProject;

    private Provider<BaseActivity> setActivityProvider;

    private Provider<CameraClient> setCameraClientProvider;

    private Provider<IAudioCapture> setAudioCaptureDeviceProvider;

    private Provider<Project> setProjectProvider;

    /**
     * Wraps the caller's int array as given, so RecorderModel sees later changes the caller makes
     * to the array's elements.
     */
    private Provider<int[]> setViewfinderMarginTopProvider;

    private Provider<Compositor> setCompositorProvider;

    private Provider<CompositionRecorder> setMediaRecorderProvider;
    private Provider<RecordActionCallback> setRecordActionCallbackProvider;

    private Provider<RecordBusinessBinding> recordBusinessBindingProvider;

    /**
     * DoubleCheck-wrapped, so the params are taken from the activity once and then shared by every
     * consumer that lists them.
     */
    private Provider<TaopaiParams> getParamsProvider;

    private Provider<View> getContentViewProvider;

    private Provider<File> getProjectDirProvider;

    private Provider<TPClipManager> tPClipManagerProvider;

    /**
     * Left unscoped, so each get asks the factory again; only the filter manager and catalog
     * factories read it, and both are scoped.
     */
    private Provider<DownloadableContentCache> getDownloadableContentCacheProvider;

    /**
     * SingleCheck memoizes without locking, so racing threads may each create a DataService, but
     * after that one value is kept.
     */
    private Provider<DataService> dataServiceProvider;

    private Provider<FilterManager> newFilterManagerProvider;

    private Provider<DownloadableContentCatalog> getDownloadableContentCatalogProvider;

    private Provider<MusicPlayerManager> musicPlayerManagerProvider;

    private Provider<FaceTemplateManager> faceTemplateManagerProvider;

    /**
     * Unscoped: each get goes back to the compositor through the module factory instead of caching
     * the result.
     */
    private Provider<Composition0> getCompositionProvider;

    private Provider<VideoOutputExtension> getVideoSourceProvider;

    private Provider<RecorderModel> recorderModelProvider;

    private Provider<View> getFilterPanelProvider;

    private Provider<BeautyFilterManager> beautyFilterManagerProvider;

    /**
     * Unscoped, so every topic action creator build gets a new parser; in practice that happens
     * once, because the creator provider is memoized.
     */
    private Provider<RecordTemplateParser> recordTemplateParserProvider;

    /**
     * Holds a function that turns a TopicCallback into a TopicMediaAction, rather than an action
     * itself, so callers can make one action per callback.
     */
    private Provider<Function<TopicMediaAction.TopicCallback, TopicMediaAction>> getTopicMediaActionCreatorProvider;

    private Provider<RecordBinding> recordBindingProvider;

    /**
     * Private, so the only way to create a component is builder().get(), which checks that all
     * eight inputs are present.
     */
    private DaggerRecorderComponent2(BaseActivity setActivityParam,

                                     CameraClient setCameraClientParam,

                                     IAudioCapture setAudioCaptureDeviceParam,

                                     Project setProjectParam,

                                     int[] setViewfinderMarginTopParam,

                                     Compositor setCompositorParam,

                                     CompositionRecorder setMediaRecorderParam,

                                     RecordActionCallback setRecordActionCallbackParam) {

        // Camera and project are stored before initialize runs so the two plain getters do not
        // depend on provider setup.
        this.setCameraClient = setCameraClientParam;

        this.setProject = setProjectParam;

        // Every provider field is assigned here, in the constructor, so no getter or inject call
        // can see a null provider.
        initialize(setActivityParam,

                setCameraClientParam,

                setAudioCaptureDeviceParam,

                setProjectParam,

                setViewfinderMarginTopParam,

                setCompositorParam,

                setMediaRecorderParam,

                setRecordActionCallbackParam);

    }

    /**
     * Returns a fresh builder each time; the setters overwrite earlier values, and get() can be
     * called again to build another independent component.
     */
    public static RecorderComponent2.Builder builder() {
        return new Builder();

    }

    /**
     * Not scoped: each call builds a new RecorderBinding from the shared content view, clip
     * manager, model and params, so every TPRecordVideoActivity injection gets its own binding.
     */
    private RecorderBinding getRecorderBinding() {
        return new RecorderBinding(getContentViewProvider.get(), tPClipManagerProvider.get(), recorderModelProvider.get(), getParamsProvider.get());

    }

    /**
     * Assignment order matters: each factory's create captures the provider fields as they are at
     * that moment, so a dependency must be assigned before any factory that takes it, or that
     * factory would hold null. For example, recorderModelProvider must come after the twelve
     * providers it lists.
     */
    private void initialize(final BaseActivity setActivityParam,

                            final CameraClient setCameraClientParam,

                            final IAudioCapture setAudioCaptureDeviceParam,

                            final Project setProjectParam,

                            final int[] setViewfinderMarginTopParam,

                            final Compositor setCompositorParam,

                            final CompositionRecorder setMediaRecorderParam,

                            final RecordActionCallback setRecordActionCallbackParam) {

        // InstanceFactory returns the same activity object on every get, so it can be passed to
        // many factories below.
        this.setActivityProvider = InstanceFactory.create(setActivityParam);

        // Params come from the activity, so every later consumer of TaopaiParams depends on
        // setActivityProvider being assigned first.
        this.getParamsProvider = DoubleCheck.provider(BaseActivityModule_GetParamsFactory.create(setActivityProvider));

        this.setProjectProvider = InstanceFactory.create(setProjectParam);

        // The raw Provider cast drops the type argument so the BaseActivity provider can be passed
        // to a factory declared with a different provider type.
        this.getProjectDirProvider = DoubleCheck.provider(RecorderModule_GetProjectDirFactory.create((Provider) setActivityProvider, setProjectProvider));

        this.tPClipManagerProvider = DoubleCheck.provider(TPClipManager_Factory.create(setProjectProvider));

        // Unscoped here, so each get calls the factory again.
        this.getDownloadableContentCacheProvider = BusinessModule_GetDownloadableContentCacheFactory.create((Provider) setActivityProvider);

        // Its factory is created with no inputs, so this provider has no upstream providers to
        // wait for.
        this.dataServiceProvider = SingleCheck.provider(DataService_Factory.create());

        // Scoped so the recorder model, beauty filter manager, both bindings and the getters all
        // share one FilterManager.
        this.newFilterManagerProvider = DoubleCheck.provider(RecorderModule_NewFilterManagerFactory.create((Provider) setActivityProvider,
                getParamsProvider,

                getDownloadableContentCacheProvider,

                dataServiceProvider));

        this.setAudioCaptureDeviceProvider = InstanceFactory.create(setAudioCaptureDeviceParam);

        this.setViewfinderMarginTopProvider = InstanceFactory.create(setViewfinderMarginTopParam);

        this.getDownloadableContentCatalogProvider = DoubleCheck.provider(BusinessModule_GetDownloadableContentCatalogFactory.create((Provider) setActivityProvider,

                dataServiceProvider,

                getDownloadableContentCacheProvider,

                getParamsProvider));

        this.setMediaRecorderProvider = InstanceFactory.create(setMediaRecorderParam);

        this.musicPlayerManagerProvider = DoubleCheck.provider(MusicPlayerManager_Factory.create(setProjectProvider));

        this.faceTemplateManagerProvider = DoubleCheck.provider(FaceTemplateManager_Factory.create((Provider) setActivityProvider));

        this.setCompositorProvider = InstanceFactory.create(setCompositorParam);

        // Both this and getVideoSourceProvider read from the same compositor instance but are
        // unscoped, so each get calls the module method again.
        this.getCompositionProvider = RecorderModule_GetCompositionFactory.create(setCompositorProvider);

        this.getVideoSourceProvider = RecorderModule_GetVideoSourceFactory.create(setCompositorProvider);

        // Central node: the model depends on twelve providers, and the bindings, beauty filter
        // manager and activities all get this one scoped instance.
        this.recorderModelProvider = DoubleCheck.provider(RecorderModel_Factory.create(getParamsProvider,

                setAudioCaptureDeviceProvider,

                tPClipManagerProvider,

                setProjectProvider,

                setViewfinderMarginTopProvider,

                getDownloadableContentCatalogProvider,

                setMediaRecorderProvider,

                musicPlayerManagerProvider,

                faceTemplateManagerProvider,

                newFilterManagerProvider,

                getCompositionProvider,

                getVideoSourceProvider));

        // Scoped, so the content view is read once; both bindings and getRecorderBinding use that
        // same view.
        this.getContentViewProvider = DoubleCheck.provider(ActivityModule_GetContentViewFactory.create((Provider) setActivityProvider));
        // The filter panel is derived from the content view, so its get also triggers the content
        // view lookup if that has not run yet.
        this.getFilterPanelProvider = DoubleCheck.provider(RecorderModule_GetFilterPanelFactory.create(getContentViewProvider));
        // Needs recorderModelProvider, so it must be set up after the model; its first get can
        // cascade into building the whole model graph.
        this.beautyFilterManagerProvider = DoubleCheck.provider(BeautyFilterManager_Factory.create(getFilterPanelProvider,
                getParamsProvider,
                recorderModelProvider,
                newFilterManagerProvider));

        this.setCameraClientProvider = InstanceFactory.create(setCameraClientParam);

        this.setRecordActionCallbackProvider = InstanceFactory.create(setRecordActionCallbackParam);

        this.recordBusinessBindingProvider = DoubleCheck.provider(RecordBusinessBinding_Factory.create(getContentViewProvider,

                getParamsProvider,

                setProjectProvider,

                recorderModelProvider,

                setCameraClientProvider,
                setRecordActionCallbackProvider,
                newFilterManagerProvider,
                faceTemplateManagerProvider,
                beautyFilterManagerProvider));

        // Only SocialRecordVideoActivityV2 injection reads this; TPRecordVideoActivity uses
        // getRecorderBinding instead.
        this.recordBindingProvider = DoubleCheck.provider(RecordBinding_Factory.create(getContentViewProvider,

                getParamsProvider,

                recorderModelProvider,

                tPClipManagerProvider,

                setCameraClientProvider,

                setRecordActionCallbackProvider,

                recordBusinessBindingProvider));

        this.recordTemplateParserProvider = RecordTemplateParser_Factory.create((Provider) setActivityProvider, getDownloadableContentCatalogProvider);

        // SingleCheck memoizes the creator function without locking, so repeated
        // getTopicMediaActionFactory calls normally return the same function.
        this.getTopicMediaActionCreatorProvider = SingleCheck.provider(RecorderModule_GetTopicMediaActionCreatorFactory.create(recordTemplateParserProvider, dataServiceProvider, getDownloadableContentCatalogProvider));
    }

    @Override
    public TaopaiParams getParams() {
        // The first call creates the params through the activity module; later calls return that
        // cached value.
        return getParamsProvider.get();

    }

    @Override
    public CameraClient getCameraClient() {
        // Returns the stored field, not a provider, so this always gives the exact instance passed
        // to the builder.
        return setCameraClient;

    }

    @Override
    public Project getProject() {
        return setProject;

    }

    @Override
    public File getProjectDir() {
        // The directory is computed once from the activity and project, then cached by
        // DoubleCheck.
        return getProjectDirProvider.get();

    }

    @Override
    public TPClipManager getClipManager() {
        return tPClipManagerProvider.get();

    }

    @Override
    public FilterManager getFilterManager() {
        return newFilterManagerProvider.get();

    }

    @Override
    public RecorderModel getModel() {
        // The first call builds the model and all of its scoped dependencies.
        return recorderModelProvider.get();
    }

    @Override
    public MusicPlayerManager getMusicManager() {
        return musicPlayerManagerProvider.get();
    }

    @Override
    public void inject(TPRecordVideoActivity activity) {
        // Delegates so that the helper can return the instance; the return value is not used here.
        injectTPRecordVideoActivity(activity);
    }

    @Override
    public Function<TopicMediaAction.TopicCallback, TopicMediaAction> getTopicMediaActionFactory() {
        // The returned function builds a new TopicMediaAction for each callback passed to it.
        return getTopicMediaActionCreatorProvider.get();
    }

    @Override
    public void inject(SocialRecordVideoActivityV2 activity) {
        injectSocialRecordVideoActivityV2(activity);
    }

    /**
     * Scoped providers mean this activity gets the same clip, music, model, face template, beauty
     * filter and filter manager objects that the getters return.
     */
    private TPRecordVideoActivity injectTPRecordVideoActivity(TPRecordVideoActivity instance) {
        TPRecordVideoActivity_MembersInjector.injectMClipManager(instance, tPClipManagerProvider.get());
        TPRecordVideoActivity_MembersInjector.injectPasterMusicManager(instance, musicPlayerManagerProvider.get());
        TPRecordVideoActivity_MembersInjector.injectModelRecorder(instance, recorderModelProvider.get());
        // getRecorderBinding creates a new binding here, so injecting the same activity twice
        // replaces its binding with a different object.
        TPRecordVideoActivity_MembersInjector.injectBindingRecorder(instance, getRecorderBinding());
        TPRecordVideoActivity_MembersInjector.injectFaceTemplateManager(instance, faceTemplateManagerProvider.get());
        // This get reaches the filter panel through the content view, so the activity's content
        // view is read during injection.
        TPRecordVideoActivity_MembersInjector.injectBeautyFilterManager(instance, beautyFilterManagerProvider.get());
        TPRecordVideoActivity_MembersInjector.injectFilterManger(instance, newFilterManagerProvider.get());
        return instance;
    }

    /**
     * Gets the same scoped clip manager, music manager and model as TPRecordVideoActivity would
     * from this component, but a RecordBinding instead of a RecorderBinding.
     */
    private SocialRecordVideoActivityV2 injectSocialRecordVideoActivityV2(SocialRecordVideoActivityV2 instance) {
        SocialRecordVideoActivityV2_MembersInjector.injectMClipManager(instance, tPClipManagerProvider.get());
        SocialRecordVideoActivityV2_MembersInjector.injectMMusicManager(instance, musicPlayerManagerProvider.get());
        SocialRecordVideoActivityV2_MembersInjector.injectModelRecorder(instance, recorderModelProvider.get());
        // recordBindingProvider is scoped, so its first get also builds RecordBusinessBinding and
        // the beauty filter manager behind it.
        SocialRecordVideoActivityV2_MembersInjector.injectMRecordBinding(instance, recordBindingProvider.get());
        return instance;
    }

    /**
     * Collects all inputs before construction. Setters reject null at once; get() rejects any
     * input that was never set.
     */
    private static final class Builder implements RecorderComponent2.Builder {

        private BaseActivity setActivity;

        private CameraClient setCameraClient;

        private IAudioCapture setAudioCaptureDevice;

        private Project setProject;

        private int[] setViewfinderMarginTop;

        private Compositor setCompositor;

        private CompositionRecorder setMediaRecorder;

        private RecordActionCallback setRecordActionCallback;

        @Override
        public DaggerRecorderComponent2.Builder setActivity(BaseActivity activity) {

            // checkNotNull throws NullPointerException for a null activity, so a missing input
            // shows up at the setter instead of deep inside a factory.
            this.setActivity = Preconditions.checkNotNull(activity);

            return this;

        }

        @Override
        public DaggerRecorderComponent2.Builder setCameraClient(CameraClient camera) {

            this.setCameraClient = Preconditions.checkNotNull(camera);

            return this;

        }

        @Override
        public DaggerRecorderComponent2.Builder setAudioCaptureDevice(IAudioCapture audio) {

            this.setAudioCaptureDevice = Preconditions.checkNotNull(audio);

            return this;

        }

        @Override
        public DaggerRecorderComponent2.Builder setProject(Project project) {

            this.setProject = Preconditions.checkNotNull(project);

            return this;

        }

        @Override
        public DaggerRecorderComponent2.Builder setViewfinderMarginTop(int[] values) {

            // Only the array reference is checked; an empty array passes.
            this.setViewfinderMarginTop = Preconditions.checkNotNull(values);

            return this;

        }

        @Override
        public DaggerRecorderComponent2.Builder setCompositor(Compositor compositor) {

            this.setCompositor = Preconditions.checkNotNull(compositor);

            return this;

        }

        @Override
        public DaggerRecorderComponent2.Builder setMediaRecorder(CompositionRecorder recorder) {

            this.setMediaRecorder = Preconditions.checkNotNull(recorder);

            return this;

        }

        @Override
        public DaggerRecorderComponent2.Builder setRecordActionCallback(RecordActionCallback callback) {

            this.setRecordActionCallback = Preconditions.checkNotNull(callback);

            return this;

        }

        @Override
        public RecorderComponent2 get() {

            // Each check throws IllegalStateException naming the missing type, in this order, so
            // the first unset input is the one reported.
            Preconditions.checkBuilderRequirement(setActivity, BaseActivity.class);

            Preconditions.checkBuilderRequirement(setCameraClient, CameraClient.class);

            Preconditions.checkBuilderRequirement(setAudioCaptureDevice, IAudioCapture.class);

            Preconditions.checkBuilderRequirement(setProject, Project.class);

            Preconditions.checkBuilderRequirement(setViewfinderMarginTop, int[].class);

            Preconditions.checkBuilderRequirement(setCompositor, Compositor.class);

            Preconditions.checkBuilderRequirement(setMediaRecorder, CompositionRecorder.class);

            Preconditions.checkBuilderRequirement(setRecordActionCallback, RecordActionCallback.class);

            // Passes the builder's current values; later setter calls on the same builder do not
            // affect a component that has already been built.
            return new DaggerRecorderComponent2(setActivity,

                    setCameraClient,

                    setAudioCaptureDevice,

                    setProject,

                    setViewfinderMarginTop,

                    setCompositor,

                    setMediaRecorder,

                    setRecordActionCallback);

        }

    }
}
