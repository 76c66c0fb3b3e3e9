/*
 * Builds the recorder screen's object graph from eight caller-supplied inputs and hands its shared
 * pieces to the recording activities. A caller fills the nested Builder, whose get() checks every
 * input and calls the private constructor. The constructor keeps the camera client and project as
 * plain fields, then initialize() wraps the inputs and wires each factory to the providers it
 * depends on. Getters and inject methods all read from those providers, so a getter and an
 * injected activity see the same cached clip manager, model, music manager and filter manager.
 * Apart from the provider wrappers, no object is built until a getter or inject call first reaches
 * its provider.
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

public final class DaggerRecorderComponent3 implements RecorderComponent3 {
  private Provider<BaseActivity> setActivityProvider;

  private Provider<TaopaiParams> getParamsProvider;

  /**
   * Kept as a plain field rather than a provider because no binding in initialize() reads the
   * camera client; only getCameraClient() returns it.
   */
  private final CameraClient setCameraClient;

  private Provider<Project> setProjectProvider;

  private Provider<File> getProjectDirProvider;

  private Provider<TPClipManager> tPClipManagerProvider;

  /**
   * Unlike most providers here it is not cached, so each get() goes through the module factory
   * again.
   */
  private Provider<DownloadableContentCache> getDownloadableContentCacheProvider;

  private Provider<DataService> dataServiceProvider;

  private Provider<FilterManager> newFilterManagerProvider;

  private Provider<IAudioCapture> setAudioCaptureDeviceProvider;

  /**
   * InstanceFactory hands back the very array it was given, so RecorderModel receives the caller's
   * array object rather than a copy.
   */
  private Provider<int[]> setViewfinderMarginTopProvider;

  private Provider<DownloadableContentCatalog> getDownloadableContentCatalogProvider;

  private Provider<CompositionRecorder> setMediaRecorderProvider;

  private Provider<MusicPlayerManager> musicPlayerManagerProvider;

  private Provider<FaceTemplateManager> faceTemplateManagerProvider;

  private Provider<Compositor> setCompositorProvider;

  private Provider<Composition0> getCompositionProvider;

  /**
   * Like the composition provider above, this is uncached and derives its value from the
   * compositor on every get().
   */
  private Provider<VideoOutputExtension> getVideoSourceProvider;

  private Provider<RecorderModel> recorderModelProvider;

  private Provider<View> getContentViewProvider;

  private Provider<View> getFilterPanelProvider;

  private Provider<BeautyFilterManager> beautyFilterManagerProvider;

  private Provider<RecordTemplateParser> recordTemplateParserProvider;

  private Provider<Function<TopicMediaAction.TopicCallback, TopicMediaAction>> getTopicMediaActionCreatorProvider;

  /**
   * The same object that setProjectProvider wraps; getProject() returns it directly without going
   * through the provider.
   */
  private final Project setProject;

  /**
   * Only reachable through Builder.get(), which has already refused null for all eight arguments.
   */
  private DaggerRecorderComponent3(BaseActivity setActivityParam,
      CameraClient setCameraClientParam, IAudioCapture setAudioCaptureDeviceParam,
      Project setProjectParam, int[] setViewfinderMarginTopParam, Compositor setCompositorParam,
      CompositionRecorder setMediaRecorderParam, RecordActionCallback recordActionCallbackParam) {
    this.setCameraClient = setCameraClientParam;
    this.setProject = setProjectParam;
    initialize(setActivityParam, setCameraClientParam, setAudioCaptureDeviceParam, setProjectParam, setViewfinderMarginTopParam, setCompositorParam, setMediaRecorderParam, recordActionCallbackParam);
  }

  public static RecorderComponent3.Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new RecorderBinding on each call, but its view, clip manager, model and params come
   * from cached providers, so two bindings from one component share those objects.
   */
  private RecorderBinding getRecorderBinding() {
    return new RecorderBinding(getContentViewProvider.get(), tPClipManagerProvider.get(), recorderModelProvider.get(), getParamsProvider.get());
  }

  @SuppressWarnings("unchecked")
  private void initialize(final BaseActivity setActivityParam,
      final CameraClient setCameraClientParam, final IAudioCapture setAudioCaptureDeviceParam,
      final Project setProjectParam, final int[] setViewfinderMarginTopParam,
      final Compositor setCompositorParam, final CompositionRecorder setMediaRecorderParam,
      final RecordActionCallback recordActionCallbackParam) {

    // Order matters in this method: each factory captures the provider fields passed to it at that
    // moment, so a provider must be assigned before any line that hands it on, or the factory
    // would hold null.
    this.setActivityProvider = InstanceFactory.create(setActivityParam);
    // DoubleCheck stores the first value under a lock, so params are read from the activity once
    // per component and every consumer shares them.
    this.getParamsProvider = DoubleCheck.provider(BaseActivityModule_GetParamsFactory.create(setActivityProvider));
    this.setProjectProvider = InstanceFactory.create(setProjectParam);
    // The raw cast lets the BaseActivity provider be passed to factories whose parameter type is
    // not Provider<BaseActivity>; @SuppressWarnings on this method silences the unchecked
    // conversion.
    this.getProjectDirProvider = DoubleCheck.provider(RecorderModule_GetProjectDirFactory.create((Provider) setActivityProvider, setProjectProvider));
    this.tPClipManagerProvider = DoubleCheck.provider(TPClipManager_Factory.create(setProjectProvider));
    this.getDownloadableContentCacheProvider = BusinessModule_GetDownloadableContentCacheFactory.create((Provider) setActivityProvider);
    // SingleCheck caches without locking: if two threads race on the first get(), the factory may
    // run twice, but later calls return one stored value.
    this.dataServiceProvider = SingleCheck.provider(DataService_Factory.create());
    // The filter manager depends on the uncached content cache, so the cache is obtained once for
    // this manager when it is first built.
    this.newFilterManagerProvider = DoubleCheck.provider(RecorderModule_NewFilterManagerFactory.create((Provider) setActivityProvider, getParamsProvider, getDownloadableContentCacheProvider, dataServiceProvider));
    this.setAudioCaptureDeviceProvider = InstanceFactory.create(setAudioCaptureDeviceParam);
    this.setViewfinderMarginTopProvider = InstanceFactory.create(setViewfinderMarginTopParam);
    this.getDownloadableContentCatalogProvider = DoubleCheck.provider(BusinessModule_GetDownloadableContentCatalogFactory.create((Provider) setActivityProvider, dataServiceProvider, getDownloadableContentCacheProvider, getParamsProvider));
    this.setMediaRecorderProvider = InstanceFactory.create(setMediaRecorderParam);
    this.musicPlayerManagerProvider = DoubleCheck.provider(MusicPlayerManager_Factory.create(setProjectProvider));
    this.faceTemplateManagerProvider = DoubleCheck.provider(FaceTemplateManager_Factory.create((Provider) setActivityProvider));
    this.setCompositorProvider = InstanceFactory.create(setCompositorParam);
    // Both this and the video source come from the one compositor instance the caller supplied.
    this.getCompositionProvider = RecorderModule_GetCompositionFactory.create(setCompositorProvider);
    this.getVideoSourceProvider = RecorderModule_GetVideoSourceFactory.create(setCompositorProvider);
    // Ten of the model's twelve dependencies are cached or fixed instances; only the composition
    // and video source are fetched anew when the model is first built.
    this.recorderModelProvider = DoubleCheck.provider(RecorderModel_Factory.create(getParamsProvider, setAudioCaptureDeviceProvider, tPClipManagerProvider, setProjectProvider, setViewfinderMarginTopProvider, getDownloadableContentCatalogProvider, setMediaRecorderProvider, musicPlayerManagerProvider, faceTemplateManagerProvider, newFilterManagerProvider, getCompositionProvider, getVideoSourceProvider));
    this.getContentViewProvider = DoubleCheck.provider(ActivityModule_GetContentViewFactory.create((Provider) setActivityProvider));
    // Depends on the content view provider assigned on the line before; swapping the two lines
    // would pass null here.
    this.getFilterPanelProvider = DoubleCheck.provider(RecorderModule_GetFilterPanelFactory.create(getContentViewProvider));
    // Receives the same cached RecorderModel and FilterManager that getModel(), getFilterManager()
    // and the activity injection return.
    this.beautyFilterManagerProvider = DoubleCheck.provider(BeautyFilterManager_Factory.create(getFilterPanelProvider, getParamsProvider, recorderModelProvider, newFilterManagerProvider));
    // Left uncached; the topic action creator below is the only binding here that consumes it.
    this.recordTemplateParserProvider = RecordTemplateParser_Factory.create((Provider) setActivityProvider, getDownloadableContentCatalogProvider);
    // getTopicMediaActionFactory() returns this one stored function on every call, apart from a
    // possible duplicate if two threads make the first call together.
    this.getTopicMediaActionCreatorProvider = SingleCheck.provider(RecorderModule_GetTopicMediaActionCreatorFactory.create(recordTemplateParserProvider, dataServiceProvider, getDownloadableContentCatalogProvider));
  }

  @Override
  public TaopaiParams getParams() {
    return getParamsProvider.get();
  }

  @Override
  public CameraClient getCameraClient() {
    return setCameraClient;
  }

  @Override
  public Project getProject() {
    return setProject;
  }

  /**
   * Computed once per component from the activity and project, then reused by later calls.
   */
  @Override
  public File getProjectDir() {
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
    return recorderModelProvider.get();
  }

  @Override
  public MusicPlayerManager getMusicManager() {
    return musicPlayerManagerProvider.get();
  }

  @Override
  public void inject(TPRecordVideoActivity tPRecordVideoActivityParam) {
    injectTPRecordVideoActivity(tPRecordVideoActivityParam);
  }

  @Override
  public Function<TopicMediaAction.TopicCallback, TopicMediaAction> getTopicMediaActionFactory() {
    return getTopicMediaActionCreatorProvider.get();
  }

  @Override
  public void inject(SocialRecordVideoActivityRefactor socialRecordVideoActivityRefactor) {
    injectSocialRecordVideoActivityRefactor(socialRecordVideoActivityRefactor);
  }

  /**
   * Writes seven fields through the static injector helpers; because the values come from this
   * component's caches, the activity's clip manager, model and filter manager are the same objects
   * its binding and beauty filter manager hold.
   */
  private TPRecordVideoActivity injectTPRecordVideoActivity(TPRecordVideoActivity instance) {
    TPRecordVideoActivity_MembersInjector.injectMClipManager(instance, tPClipManagerProvider.get());
    TPRecordVideoActivity_MembersInjector.injectPasterMusicManager(instance, musicPlayerManagerProvider.get());
    TPRecordVideoActivity_MembersInjector.injectModelRecorder(instance, recorderModelProvider.get());
    // getRecorderBinding() makes a new binding here, so each inject call gives the activity a
    // different binding object, though one built from the same shared parts.
    TPRecordVideoActivity_MembersInjector.injectBindingRecorder(instance, getRecorderBinding());
    TPRecordVideoActivity_MembersInjector.injectFaceTemplateManager(instance, faceTemplateManagerProvider.get());
    // The first get() here also builds the filter panel and content view, because this manager
    // depends on them.
    TPRecordVideoActivity_MembersInjector.injectBeautyFilterManager(instance, beautyFilterManagerProvider.get());
    TPRecordVideoActivity_MembersInjector.injectFilterManger(instance, newFilterManagerProvider.get());
    return instance;
  }

  /**
   * Sets only three fields; no binding, face template, beauty filter or filter manager is created
   * on this activity's behalf.
   */
  private SocialRecordVideoActivityRefactor injectSocialRecordVideoActivityRefactor(
      SocialRecordVideoActivityRefactor instance) {
    SocialRecordVideoActivityRefactor_MembersInjector.injectMClipManager(instance, tPClipManagerProvider.get());
    SocialRecordVideoActivityRefactor_MembersInjector.injectMMusicManager(instance, musicPlayerManagerProvider.get());
    SocialRecordVideoActivityRefactor_MembersInjector.injectModelRecorder(instance, recorderModelProvider.get());
    return instance;
  }

  /**
   * Collects the eight inputs; setters may be called in any order and each returns this so calls
   * can be chained.
   */
  private static final class Builder implements RecorderComponent3.Builder {
    private BaseActivity setActivity;

    private CameraClient setCameraClient;

    private IAudioCapture setAudioCaptureDevice;

    private Project setProject;

    private int[] setViewfinderMarginTop;

    private Compositor setCompositor;

    private CompositionRecorder setMediaRecorder;

    private RecordActionCallback setRecordActionCallback;

    @Override
    public DaggerRecorderComponent3.Builder setActivity(BaseActivity activity) {
      // checkNotNull throws NullPointerException at the setter, so a null input fails where it is
      // passed rather than later inside the graph.
      this.setActivity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public DaggerRecorderComponent3.Builder setCameraClient(CameraClient cameraClient) {
      this.setCameraClient = Preconditions.checkNotNull(cameraClient);
      return this;
    }

    @Override
    public DaggerRecorderComponent3.Builder setAudioCaptureDevice(
        IAudioCapture audioCaptureDevice) {
      this.setAudioCaptureDevice = Preconditions.checkNotNull(audioCaptureDevice);
      return this;
    }

    @Override
    public DaggerRecorderComponent3.Builder setProject(Project project) {
      this.setProject = Preconditions.checkNotNull(project);
      return this;
    }

    @Override
    public DaggerRecorderComponent3.Builder setViewfinderMarginTop(int[] viewfinderMarginTop) {
      this.setViewfinderMarginTop = Preconditions.checkNotNull(viewfinderMarginTop);
      return this;
    }

    @Override
    public DaggerRecorderComponent3.Builder setCompositor(Compositor compositor) {
      this.setCompositor = Preconditions.checkNotNull(compositor);
      return this;
    }

    @Override
    public DaggerRecorderComponent3.Builder setMediaRecorder(CompositionRecorder mediaRecorder) {
      this.setMediaRecorder = Preconditions.checkNotNull(mediaRecorder);
      return this;
    }

    @Override
    public DaggerRecorderComponent3.Builder setRecordActionCallback(
        RecordActionCallback recordActionCallback) {
      this.setRecordActionCallback = Preconditions.checkNotNull(recordActionCallback);
      return this;
    }

    @Override
    public RecorderComponent3 get() {
      // Each check throws IllegalStateException naming the class of a missing input; if
      // setCompositor was never called, the first five checks pass and the sixth throws.
      Preconditions.checkBuilderRequirement(setActivity, BaseActivity.class);
      Preconditions.checkBuilderRequirement(setCameraClient, CameraClient.class);
      Preconditions.checkBuilderRequirement(setAudioCaptureDevice, IAudioCapture.class);
      Preconditions.checkBuilderRequirement(setProject, Project.class);
      Preconditions.checkBuilderRequirement(setViewfinderMarginTop, int[].class);
      Preconditions.checkBuilderRequirement(setCompositor, Compositor.class);
      Preconditions.checkBuilderRequirement(setMediaRecorder, CompositionRecorder.class);
      Preconditions.checkBuilderRequirement(setRecordActionCallback, RecordActionCallback.class);
      // Each get() builds a new component with its own caches, so two components from one builder
      // share the inputs but not the cached managers.
      return new DaggerRecorderComponent3(
          setActivity,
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
