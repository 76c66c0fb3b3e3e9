/*
 * Builds and holds the object graph for a video recording screen from an activity, camera client,
 * audio capture device, project, viewfinder margin array, compositor and media recorder. The
 * nested Builder collects these inputs, and its get() checks them and calls the private
 * constructor, which runs initialize to chain factories into providers in dependency order. The
 * public getters each read one provider or stored field. inject then fills a TPRecordVideoActivity
 * with a binding, the managers and the model, all drawn from the same providers, so cached objects
 * are shared between the getters and the injected activity.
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

/**
 * Component that wires the recorder screen from seven values supplied through its Builder. Objects
 * behind DoubleCheck providers are created once per component instance and then reused, so two
 * calls to getModel() return the same RecorderModel.
 */
public final class DaggerRecorderComponent implements RecorderComponent {
  /**
   * Cached by DoubleCheck and read by the filter manager, catalog, model, beauty filter manager
   * and binding, so all of them see one TaopaiParams per component.
   */
  private Provider<TaopaiParams> getParamsProvider;

  private Provider<BaseActivity> setActivityProvider;

  private Provider<IAudioCapture> setAudioCaptureDeviceProvider;

  private Provider<Project> setProjectProvider;

  private Provider<File> getProjectDirProvider;

  private Provider<TPClipManager> tPClipManagerProvider;

  private Provider<DownloadableContentCache> getDownloadableContentCacheProvider;

  private Provider<DataService> dataServiceProvider;

  private Provider<FilterManager> newFilterManagerProvider;

  /**
   * Wraps the caller's int[] itself, so changes the caller later makes to the array's elements are
   * visible through this provider.
   */
  private Provider<int[]> setViewfinderMarginTopProvider;

  private Provider<DownloadableContentCatalog> getDownloadableContentCatalogProvider;

  private Provider<CompositionRecorder> setMediaRecorderProvider;

  private Provider<MusicPlayerManager> musicPlayerManagerProvider;

  private Provider<FaceTemplateManager> faceTemplateManagerProvider;

  private Provider<Compositor> setCompositorProvider;

  private Provider<Composition0> getCompositionProvider;

  private Provider<VideoOutputExtension> getVideoSourceProvider;

  private Provider<RecorderModel> recorderModelProvider;

  private Provider<View> getContentViewProvider;

  private Provider<View> getFilterPanelProvider;

  private Provider<BeautyFilterManager> beautyFilterManagerProvider;

  private Provider<RecordTemplateParser> recordTemplateParserProvider;

  /**
   * Held in a SingleCheck provider, so after the first get() the same Function is returned from
   * getTopicMediaActionFactory.
   */
  private Provider<Function<TopicMediaAction.TopicCallback, TopicMediaAction>> getTopicMediaActionCreatorProvider;

  /**
   * Kept only for getCameraClient; no provider is built for it in initialize.
   */
  private final CameraClient setCameraClient;

  private final Project setProject;

  /**
   * The camera client and project are kept as plain fields because the getters return them
   * directly, without going through a provider.
   */
  private DaggerRecorderComponent(BaseActivity setActivityParam,
      CameraClient setCameraClientParam, IAudioCapture setAudioCaptureDeviceParam,
      Project setProjectParam, int[] setViewfinderMarginTopParam, Compositor setCompositorParam,
      CompositionRecorder setMediaRecorderParam) {
    this.setCameraClient = setCameraClientParam;
    this.setProject = setProjectParam;
    initialize(setActivityParam, setCameraClientParam, setAudioCaptureDeviceParam, setProjectParam, setViewfinderMarginTopParam, setCompositorParam, setMediaRecorderParam);
  }

  /**
   * Each call returns a new, empty Builder; none of its values is shared with another builder.
   */
  public static RecorderComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each provider must be assigned before any later provider that takes it as an
   * argument. Moving a line above its inputs would pass a null provider into the factory.
   */
  private void initialize(final BaseActivity setActivityParam, final CameraClient setCameraClientParam, final IAudioCapture setAudioCaptureDeviceParam, final Project setProjectParam, final int[] setViewfinderMarginTopParam, final Compositor setCompositorParam, final CompositionRecorder setMediaRecorderParam) {
    // InstanceFactory hands back the activity passed in on every get(), and this provider feeds
    // several factories below.
    this.setActivityProvider = InstanceFactory.create(setActivityParam);
    // Parameters are read from the activity once and cached, so later changes to the activity's
    // state are not seen by this component.
    this.getParamsProvider = DoubleCheck.provider(BaseActivityModule_GetParamsFactory.create(setActivityProvider));
    // The audio device, project, margin array, media recorder and compositor are wrapped the same
    // way, returning the caller's instance rather than building a new one.
    this.setAudioCaptureDeviceProvider = InstanceFactory.create(setAudioCaptureDeviceParam);
    this.setProjectProvider = InstanceFactory.create(setProjectParam);
    // The activity provider is passed through a raw Provider cast, so the compiler does not check
    // its element type against the factory's parameter; the same applies to every (Provider) cast
    // below.
    this.getProjectDirProvider = DoubleCheck.provider(RecorderModule_GetProjectDirFactory.create((Provider) setActivityProvider, setProjectProvider));
    // One clip manager per component, built from the project; inject and getRecorderBinding read
    // this same instance.
    this.tPClipManagerProvider = DoubleCheck.provider(TPClipManager_Factory.create(setProjectProvider));
    // Unscoped: every get() asks the factory again, so the filter manager and the catalog may each
    // receive a different cache instance.
    this.getDownloadableContentCacheProvider = BusinessModule_GetDownloadableContentCacheFactory.create((Provider) setActivityProvider);
    // SingleCheck caches the first instance without DoubleCheck's locking, so under concurrent
    // first access more than one DataService could be built.
    this.dataServiceProvider = SingleCheck.provider(DataService_Factory.create());
    // Because this provider is DoubleCheck, the content cache it receives is fixed at its first
    // creation even though the cache provider itself is unscoped.
    this.newFilterManagerProvider = DoubleCheck.provider(RecorderModule_NewFilterManagerFactory.create((Provider) setActivityProvider, getParamsProvider, getDownloadableContentCacheProvider, dataServiceProvider));
    this.setViewfinderMarginTopProvider = InstanceFactory.create(setViewfinderMarginTopParam);
    // The catalog is cached once per component and read by the model, the template parser and the
    // topic creator, so all three share it.
    this.getDownloadableContentCatalogProvider = DoubleCheck.provider(BusinessModule_GetDownloadableContentCatalogFactory.create((Provider) setActivityProvider, dataServiceProvider, getDownloadableContentCacheProvider, getParamsProvider));
    this.setMediaRecorderProvider = InstanceFactory.create(setMediaRecorderParam);
    // Cached per component, so getMusicManager and the injected activity share one music manager.
    this.musicPlayerManagerProvider = DoubleCheck.provider(MusicPlayerManager_Factory.create(setProjectProvider));
    this.faceTemplateManagerProvider = DoubleCheck.provider(FaceTemplateManager_Factory.create((Provider) setActivityProvider));
    this.setCompositorProvider = InstanceFactory.create(setCompositorParam);
    // These two are unscoped and query the compositor on every get(); only the RecorderModel that
    // consumes them is cached.
    this.getCompositionProvider = RecorderModule_GetCompositionFactory.create(setCompositorProvider);
    this.getVideoSourceProvider = RecorderModule_GetVideoSourceFactory.create(setCompositorProvider);
    // RecorderModel takes twelve providers; the argument order must match the
    // RecorderModel_Factory.create signature.
    this.recorderModelProvider = DoubleCheck.provider(RecorderModel_Factory.create(getParamsProvider, setAudioCaptureDeviceProvider, tPClipManagerProvider, setProjectProvider, setViewfinderMarginTopProvider, getDownloadableContentCatalogProvider, setMediaRecorderProvider, musicPlayerManagerProvider, faceTemplateManagerProvider, newFilterManagerProvider, getCompositionProvider, getVideoSourceProvider));
    // The filter panel provider below takes this provider, so both are fixed to the view found on
    // the first request.
    this.getContentViewProvider = DoubleCheck.provider(ActivityModule_GetContentViewFactory.create((Provider) setActivityProvider));
    this.getFilterPanelProvider = DoubleCheck.provider(RecorderModule_GetFilterPanelFactory.create(getContentViewProvider));
    // Takes recorderModelProvider, which is why the model line must come first; the beauty filter
    // manager then gets the same cached RecorderModel that getModel returns.
    this.beautyFilterManagerProvider = DoubleCheck.provider(BeautyFilterManager_Factory.create(getFilterPanelProvider, getParamsProvider, recorderModelProvider, newFilterManagerProvider));
    // Unscoped, so each get() builds a new parser; the topic creator that consumes it is cached by
    // SingleCheck.
    this.recordTemplateParserProvider = RecordTemplateParser_Factory.create((Provider) setActivityProvider, getDownloadableContentCatalogProvider);
    this.getTopicMediaActionCreatorProvider = SingleCheck.provider(RecorderModule_GetTopicMediaActionCreatorFactory.create(recordTemplateParserProvider, dataServiceProvider, getDownloadableContentCatalogProvider));
  }

  /**
   * Builds a new RecorderBinding on each call, but its four inputs come from DoubleCheck
   * providers, so they are the same objects the getters and inject hand out.
   */
  private RecorderBinding getRecorderBinding() {
    return new RecorderBinding(getContentViewProvider.get(), tPClipManagerProvider.get(), recorderModelProvider.get(), getParamsProvider.get());
  }

  @Override
  public TaopaiParams getParams() {
    // The first call creates the cached parameters if no other provider has yet.
    return getParamsProvider.get();
  }

  @Override
  public CameraClient getCameraClient() {
    // Returns the builder's camera client directly, with no provider in between.
    return this.setCameraClient;
  }

  @Override
  public Project getProject() {
    return this.setProject;
  }

  @Override
  public File getProjectDir() {
    // The directory is computed once from the activity and project, and later calls return the
    // same File.
    return getProjectDirProvider.get();
  }

  @Override
  public TPClipManager getClipManager() {
    return tPClipManagerProvider.get();
  }

  @Override
  public FilterManager getFilterManager() {
    // Same cached FilterManager that inject passes to the activity as its filter manager.
    return newFilterManagerProvider.get();
  }

  @Override
  public RecorderModel getModel() {
    // The first call builds the model, pulling in its twelve providers; each later call returns
    // that instance.
    return recorderModelProvider.get();
  }

  @Override
  public MusicPlayerManager getMusicManager() {
    return musicPlayerManagerProvider.get();
  }

  @Override
  public Function<TopicMediaAction.TopicCallback, TopicMediaAction> getTopicMediaActionFactory() {
    // Returns the Function cached by SingleCheck; each apply() result is produced by that
    // function.
    return getTopicMediaActionCreatorProvider.get();
  }

  @Override
  public void inject(TPRecordVideoActivity activity) {
    // Returns nothing; the helper's return value is ignored.
    injectTPRecordVideoActivity(activity);
  }

  private TPRecordVideoActivity injectTPRecordVideoActivity(TPRecordVideoActivity instance) {
    // Building the binding first forces the content view, clip manager, model and parameters to
    // exist, so the lines below reuse those cached instances.
    TPRecordVideoActivity_MembersInjector.injectBindingRecorder(instance, getRecorderBinding());
    // The clip manager injected here is the instance already held by the binding above.
    TPRecordVideoActivity_MembersInjector.injectMClipManager(instance, tPClipManagerProvider.get());
    TPRecordVideoActivity_MembersInjector.injectFilterManger(instance, newFilterManagerProvider.get());
    // Getting this manager may first create the filter panel, which reads the cached content view.
    TPRecordVideoActivity_MembersInjector.injectBeautyFilterManager(instance, beautyFilterManagerProvider.get());
    TPRecordVideoActivity_MembersInjector.injectFaceTemplateManager(instance, faceTemplateManagerProvider.get());
    // The activity receives the same RecorderModel that is inside the binding and the beauty
    // filter manager.
    TPRecordVideoActivity_MembersInjector.injectModelRecorder(instance, recorderModelProvider.get());
    TPRecordVideoActivity_MembersInjector.injectPasterMusicManager(instance, musicPlayerManagerProvider.get());
    return instance;
  }

  /**
   * Collects the seven required values. Each setter rejects null at once, and get() rejects any
   * value that was never set.
   */
  private static final class Builder implements RecorderComponent.Builder {
    private BaseActivity setActivity;

    private CameraClient setCameraClient;

    private IAudioCapture setAudioCaptureDevice;

    private Project setProject;

    private int[] setViewfinderMarginTop;

    private Compositor setCompositor;

    private CompositionRecorder setMediaRecorder;

    @Override
    public Builder setActivity(BaseActivity setActivity) {
      // checkNotNull throws before the assignment, so a null argument leaves any earlier value in
      // place; calling a setter again with a non-null value replaces the old one.
      this.setActivity = Preconditions.checkNotNull(setActivity);
      return this;
    }

    @Override
    public Builder setCameraClient(CameraClient setCameraClient) {
      this.setCameraClient = Preconditions.checkNotNull(setCameraClient);
      return this;
    }

    @Override
    public Builder setAudioCaptureDevice(IAudioCapture setAudioCaptureDevice) {
      this.setAudioCaptureDevice = Preconditions.checkNotNull(setAudioCaptureDevice);
      return this;
    }

    @Override
    public Builder setProject(Project setProject) {
      this.setProject = Preconditions.checkNotNull(setProject);
      return this;
    }

    @Override
    public Builder setViewfinderMarginTop(int[] setViewfinderMarginTop) {
      // The builder keeps the reference it was given and makes no copy.
      this.setViewfinderMarginTop = Preconditions.checkNotNull(setViewfinderMarginTop);
      return this;
    }

    @Override
    public Builder setCompositor(Compositor setCompositor) {
      this.setCompositor = Preconditions.checkNotNull(setCompositor);
      return this;
    }

    @Override
    public Builder setMediaRecorder(CompositionRecorder setMediaRecorder) {
      this.setMediaRecorder = Preconditions.checkNotNull(setMediaRecorder);
      return this;
    }

    /**
     * Builds a new component on every call, so scoped objects are not shared between two
     * components made from the same builder.
     */
    @Override
    public RecorderComponent get() {
      // Checks run in a fixed order, so if both the activity and the project are unset, the
      // exception names BaseActivity.
      if (setActivity == null) {
        throw new IllegalStateException(BaseActivity.class.getCanonicalName() + " must be set");
      }
      if (setCameraClient == null) {
        throw new IllegalStateException(CameraClient.class.getCanonicalName() + " must be set");
      }
      if (setAudioCaptureDevice == null) {
        throw new IllegalStateException(IAudioCapture.class.getCanonicalName() + " must be set");
      }
      if (setProject == null) {
        throw new IllegalStateException(Project.class.getCanonicalName() + " must be set");
      }
      if (setViewfinderMarginTop == null) {
        // For an array type the message uses the canonical name "int[]".
        throw new IllegalStateException(int[].class.getCanonicalName() + " must be set");
      }
      if (setCompositor == null) {
        throw new IllegalStateException(Compositor.class.getCanonicalName() + " must be set");
      }
      if (setMediaRecorder == null) {
        throw new IllegalStateException(CompositionRecorder.class.getCanonicalName() + " must be set");
      }
      // The argument order matches the constructor's parameters; since all seven types differ, a
      // swap would not compile.
      return new DaggerRecorderComponent(setActivity, setCameraClient, setAudioCaptureDevice, setProject, setViewfinderMarginTop, setCompositor, setMediaRecorder);
    }
  }
}
