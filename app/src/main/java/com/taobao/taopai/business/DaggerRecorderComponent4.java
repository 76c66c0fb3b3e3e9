/*
 * Builds and holds the object graph for a video recording screen. The Builder collects eight
 * required instances and checks that each one was set, then constructs the component. Its
 * initialize step wires providers for the params, project directory, clip manager, filter manager,
 * content catalog, music player, face templates and recorder model. Providers wrapped in
 * DoubleCheck create their object on first request and return it afterwards, so the accessors and
 * inject share one instance each. Instances given to the builder become constant providers, while
 * the Context, content cache, composition and video source are recomputed on every request.
 */
package com.taobao.taopai.business;

import android.content.Context;

import com.taobao.taopai.business.beautyfilter.FaceTemplateManager;
import com.taobao.taopai.business.beautyfilter.FaceTemplateManager_Factory;
import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.media.MusicPlayerManager_Factory;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.record.RecorderModel_Factory;
import com.taobao.taopai.business.record.fragment.SocialRecordVideoFragment;
import com.taobao.taopai.business.record.fragment.SocialRecordVideoFragment_MembersInjector;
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
import com.taobao.tixel.api.media.CompositionRecorder;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import java.io.File;

import javax.inject.Provider;

/**
 * Instances come only from builder(), since the constructor is private and needs every value the
 * Builder checks.
 */
public final class DaggerRecorderComponent4 implements RecorderComponent4 {
  /**
   * Double-checked, so the params are read through the fragment once and then reused for the
   * filter manager, the catalog and the model.
   */
  private Provider<TaopaiParams> getParamsProvider;

  private Provider<SocialRecordVideoFragment> setActivityProvider;

  /**
   * Not cached: each get asks the fragment for its context again and throws NullPointerException
   * if the fragment has none.
   */
  private Provider<Context> toContextProvider;

  private Provider<IAudioCapture> setAudioCaptureManagerProvider;

  private Provider<Project> setProjectProvider;

  private Provider<File> getProjectDirProvider;

  private Provider<TPClipManager> tPClipManagerProvider;

  private Provider<DownloadableContentCache> getDownloadableContentCacheProvider;

  private Provider<DataService> dataServiceProvider;

  private Provider<FilterManager> newFilterManagerProvider;

  private Provider<int[]> setViewfinderMarginTopProvider;

  private Provider<DownloadableContentCatalog> getDownloadableContentCatalogProvider;

  private Provider<CompositionRecorder> setMediaRecorderProvider;

  private Provider<MusicPlayerManager> musicPlayerManagerProvider;

  private Provider<FaceTemplateManager> faceTemplateManagerProvider;

  private Provider<Compositor> setCompositorProvider;

  private Provider<Composition0> getCompositionProvider;

  private Provider<VideoOutputExtension> getVideoSourceProvider;

  private Provider<RecorderModel> recorderModelProvider;

  /**
   * The camera client and project are kept as plain fields because their accessors return them
   * directly rather than through a provider.
   */
  private final CameraClient setCameraClient;

  private final Project setProject;

  private DaggerRecorderComponent4(FragmentModule fragmentModuleParam,
      SocialRecordVideoFragment setActivityParam, RecordActionCallback setRecordActionCallbackParam,
      CameraClient setCameraClientParam, IAudioCapture setAudioCaptureManagerParam,
      Project setProjectParam, int[] setViewfinderMarginTopParam, Compositor setCompositorParam,
      CompositionRecorder setMediaRecorderParam) {
    this.setCameraClient = setCameraClientParam;
    this.setProject = setProjectParam;
    // Initialize runs after both fields are stored, although none of its providers read these
    // fields.
    initialize(fragmentModuleParam, setActivityParam, setRecordActionCallbackParam, setCameraClientParam, setAudioCaptureManagerParam, setProjectParam, setViewfinderMarginTopParam, setCompositorParam, setMediaRecorderParam);
  }

  public static RecorderComponent4.Builder builder() {
    return new Builder();
  }

  private void initialize(final FragmentModule fragmentModuleParam,
      final SocialRecordVideoFragment setActivityParam,
      final RecordActionCallback setRecordActionCallbackParam,
      final CameraClient setCameraClientParam, final IAudioCapture setAudioCaptureManagerParam,
      final Project setProjectParam, final int[] setViewfinderMarginTopParam,
      final Compositor setCompositorParam, final CompositionRecorder setMediaRecorderParam) {
    // The fragment provider must be assigned first, because the params and context providers below
    // capture it when created; a provider passed before assignment would be captured as null.
    this.setActivityProvider = InstanceFactory.create(setActivityParam);
    this.getParamsProvider = DoubleCheck.provider(BaseFragmentModule_GetParamsFactory.create(setActivityProvider));
    // The raw cast bridges generic invariance: in Java a Provider<SocialRecordVideoFragment> is
    // not a Provider<Fragment>, even when the element type is a subclass.
    this.toContextProvider = FragmentModule_ToContextFactory.create(fragmentModuleParam, (Provider) setActivityProvider);
    this.setAudioCaptureManagerProvider = InstanceFactory.create(setAudioCaptureManagerParam);
    this.setProjectProvider = InstanceFactory.create(setProjectParam);
    // The directory is derived once from the context and the project, then reused by later calls
    // to getProjectDir.
    this.getProjectDirProvider = DoubleCheck.provider(RecorderModule_GetProjectDirFactory.create(toContextProvider, setProjectProvider));
    this.tPClipManagerProvider = DoubleCheck.provider(TPClipManager_Factory.create(setProjectProvider));
    // Left uncached, so each caller gets a fresh result; the filter manager and catalog are
    // double-checked, so each asks for a cache only once.
    this.getDownloadableContentCacheProvider = BusinessFragmentModule_GetDownloadableContentCacheFactory.create(toContextProvider);
    // SingleCheck keeps one instance but does not lock, so concurrent first calls may each
    // construct a DataService.
    this.dataServiceProvider = SingleCheck.provider(DataService_Factory.create());
    this.newFilterManagerProvider = DoubleCheck.provider(RecorderModule_NewFilterManagerFactory.create(toContextProvider, getParamsProvider, getDownloadableContentCacheProvider, dataServiceProvider));
    this.setViewfinderMarginTopProvider = InstanceFactory.create(setViewfinderMarginTopParam);
    this.getDownloadableContentCatalogProvider = DoubleCheck.provider(BusinessFragmentModule_GetDownloadableContentCatalogFactory.create(toContextProvider, dataServiceProvider, getDownloadableContentCacheProvider, getParamsProvider));
    this.setMediaRecorderProvider = InstanceFactory.create(setMediaRecorderParam);
    this.musicPlayerManagerProvider = DoubleCheck.provider(MusicPlayerManager_Factory.create(setProjectProvider));
    this.faceTemplateManagerProvider = DoubleCheck.provider(FaceTemplateManager_Factory.create(toContextProvider));
    this.setCompositorProvider = InstanceFactory.create(setCompositorParam);
    // Both the composition and the video source are derived from the compositor on every get, with
    // no caching.
    this.getCompositionProvider = RecorderModule_GetCompositionFactory.create(setCompositorProvider);
    this.getVideoSourceProvider = RecorderModule_GetVideoSourceFactory.create(setCompositorProvider);
    // Created on first request from twelve providers. Because the filter manager, catalog and face
    // templates all need the context, the fragment must already have a context when the model is
    // first built.
    this.recorderModelProvider = DoubleCheck.provider(RecorderModel_Factory.create(getParamsProvider, setAudioCaptureManagerProvider, tPClipManagerProvider, setProjectProvider, setViewfinderMarginTopProvider, getDownloadableContentCatalogProvider, setMediaRecorderProvider, musicPlayerManagerProvider, faceTemplateManagerProvider, newFilterManagerProvider, getCompositionProvider, getVideoSourceProvider));
  }

  @Override
  public TaopaiParams getParams() {
    // The first call reads the params through the fragment, and later calls return that cached
    // value.
    return getParamsProvider.get();
  }

  @Override
  public CameraClient getCameraClient() {
    return this.setCameraClient;
  }

  @Override
  public Project getProject() {
    return this.setProject;
  }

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
    // The first call builds the model and any of its dependencies not yet created. For example, a
    // call before getFilterManager also creates the filter manager that getFilterManager will
    // later return.
    return recorderModelProvider.get();
  }

  @Override
  public MusicPlayerManager getMusicManager() {
    return musicPlayerManagerProvider.get();
  }

  @Override
  public void inject(SocialRecordVideoFragment fragment) {
    injectSocialRecordVideoFragment(fragment);
  }

  /**
   * The fields are filled in the order clip manager, music manager, model. Each one receives the
   * same scoped instance that the accessors return, so the fragment and other callers share state.
   */
  private SocialRecordVideoFragment injectSocialRecordVideoFragment(
      SocialRecordVideoFragment instance) {
    SocialRecordVideoFragment_MembersInjector.injectMClipManager(instance, tPClipManagerProvider.get());
    SocialRecordVideoFragment_MembersInjector.injectMMusicManager(instance, musicPlayerManagerProvider.get());
    SocialRecordVideoFragment_MembersInjector.injectModelRecorder(instance, recorderModelProvider.get());
    return instance;
  }

  /**
   * Each setter rejects null at once through checkNotNull. get() then throws IllegalStateException
   * naming the first type still unset.
   */
  private static final class Builder implements RecorderComponent4.Builder {
    private SocialRecordVideoFragment setActivity;

    private RecordActionCallback setRecordActionCallback;

    private CameraClient setCameraClient;

    private IAudioCapture setAudioCaptureManager;

    private Project setProject;

    private int[] setViewfinderMarginTop;

    private Compositor setCompositor;

    private CompositionRecorder setMediaRecorder;

    @Override
    public Builder setActivity(SocialRecordVideoFragment setActivity) {
      this.setActivity = Preconditions.checkNotNull(setActivity);
      return this;
    }

    @Override
    public Builder setRecordActionCallback(RecordActionCallback setRecordActionCallback) {
      this.setRecordActionCallback = Preconditions.checkNotNull(setRecordActionCallback);
      return this;
    }

    @Override
    public Builder setCameraClient(CameraClient setCameraClient) {
      this.setCameraClient = Preconditions.checkNotNull(setCameraClient);
      return this;
    }

    @Override
    public Builder setAudioCaptureManager(IAudioCapture setAudioCaptureManager) {
      this.setAudioCaptureManager = Preconditions.checkNotNull(setAudioCaptureManager);
      return this;
    }

    @Override
    public Builder setProject(Project setProject) {
      this.setProject = Preconditions.checkNotNull(setProject);
      return this;
    }

    @Override
    public Builder setViewfinderMarginTop(int[] setViewfinderMarginTop) {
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

    @Override
    public RecorderComponent4 get() {
      if (setActivity == null) {
        throw new IllegalStateException(SocialRecordVideoFragment.class.getCanonicalName() + " must be set");
      }
      if (setRecordActionCallback == null) {
        throw new IllegalStateException(RecordActionCallback.class.getCanonicalName() + " must be set");
      }
      if (setCameraClient == null) {
        throw new IllegalStateException(CameraClient.class.getCanonicalName() + " must be set");
      }
      if (setAudioCaptureManager == null) {
        throw new IllegalStateException(IAudioCapture.class.getCanonicalName() + " must be set");
      }
      if (setProject == null) {
        throw new IllegalStateException(Project.class.getCanonicalName() + " must be set");
      }
      if (setViewfinderMarginTop == null) {
        // For the array type the message reads "int[] must be set".
        throw new IllegalStateException(int[].class.getCanonicalName() + " must be set");
      }
      if (setCompositor == null) {
        throw new IllegalStateException(Compositor.class.getCanonicalName() + " must be set");
      }
      if (setMediaRecorder == null) {
        throw new IllegalStateException(CompositionRecorder.class.getCanonicalName() + " must be set");
      }
      // A new FragmentModule is made per component; it has no fields, so sharing one would make no
      // difference.
      return new DaggerRecorderComponent4(new FragmentModule(), setActivity, setRecordActionCallback, setCameraClient, setAudioCaptureManager, setProject, setViewfinderMarginTop, setCompositor, setMediaRecorder);
    }
  }
}
