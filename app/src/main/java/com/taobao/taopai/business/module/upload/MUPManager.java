/*
 * Drives one video through an optional merge (composition export) followed by a publish or an
 * upload, and reports each stage to a SyncPublishListener. A caller gets an instance from Builder
 * or parse, supplies session objects and data through the setters, then calls start. start runs
 * the first enabled stage; after a merge, the completion callback chains into publish or upload.
 * Merge progress is halved into the 0–50 range, and queued-task progress is mapped to progress / 2
 * + 50. Synchronous publish and upload keep Rx disposables that cancel releases, while with sync
 * off publish only queues a task on UploadManagerClient.
 */
package com.taobao.taopai.business.module.upload;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.orange.OrangeConfig;
import com.taobao.taopai.business.ShareMainNewActivity;
import com.taobao.taopai.business.TPMergeVideoActivity;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.draft.DraftService;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.business.util.NetworkUtils;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.tracking.PublishTracker;
import com.taobao.taopai.utils.TPFileUtils;
import com.taobao.tixel.api.media.CompositionExporter;

import io.reactivex.disposables.Disposable;

import java.io.File;

/*support merge and (upload or publish)
 *
 */

public class MUPManager implements TaskListener {
  static {
    Dog.watch(143, "com.taobao.android:taopai_business");
  }

  /**
   * Highest merge percentage reported so far. Only values at or above it, and at most 100, are
   * forwarded, so merge progress never moves backwards.
   */
  private int progress_merge;

  public static enum TYPE {
      MEARGE,
      UPLOAD,
      PUBLISH
  }

  public static enum ScenePublish {
      SENCE_WEITAO,
      SENCE_GOHI,
      SENCE_MATERIAL
  }

  /**
   * Stage switches fixed at construction. start and onExporterCompletion both test publish ahead
   * of upload, so when both are set only publish runs.
   */
  private boolean merge;
  private boolean upload;
  private boolean publish;
  /**
   * When false, publish queues a task on uploadClient instead of subscribing, so
   * onSyncPublishResponse never fires for that run.
   */
  private boolean sync;
  private ScenePublish scene;
  private SessionBootstrap mSessionBootstrap;
  private AssetManager assets;
  /**
   * Draft deleted after a merge completes; null or empty skips the deletion.
   */
  private String draftKey;
  private UploadManagerClient uploadClient;
  private PublishTracker mUploadTracker;

  /**
   * Exporter for the current merge. It stays null when a trivial project skips export, and
   * onExporterProgress then returns without reporting.
   */
  private CompositionExporter mTPMergeThread;
  private Disposable mUploadDisposable;
  private Disposable mPublishDisposable;
  private SessionClient mSessionClient;
  private TaopaiParams mTaopaiParams;
  private ShareVideoInfo mShareVideoInfo;
  private Project mProject;
  private SyncPublishListener mListener;
  private final Context mContext;

  /**
   * Stage callbacks; onError carries no cause, so every failure path looks the same to the
   * listener.
   */
  public static interface SyncPublishListener {
    void onStart(TYPE type);

    void onProgress(TYPE type, int progress);

    void onComplete(TYPE type, ShareVideoInfo info);

    void onError();
  }

  /**
   * Registers itself as TaskListener on a new UploadManagerClient, so the TaskListener methods
   * below receive that client's callbacks.
   */
  public MUPManager(Context context, boolean merge, boolean upload, boolean publish,
      boolean sync, ScenePublish scene, String draftKey, PublishTracker tracker) {
    this.mContext = context;
    this.merge = merge;
    this.upload = upload;
    this.publish = publish;
    this.sync = sync;
    this.scene = scene;
    this.draftKey = draftKey;
    this.mUploadTracker = tracker;
    this.assets = mContext.getAssets();

    uploadClient = new UploadManagerClient(mContext);
    uploadClient.addTaskListener(this);
  }

  public void setSessionBootstrap(SessionBootstrap sessionBootstrap) {
    mSessionBootstrap = sessionBootstrap;
  }

  public void setSessionClient(SessionClient sessionClient) {
    mSessionClient = sessionClient;
  }

  /**
   * Must be called before start. merge reads the project and params, and completion writes the
   * output path into both params and info.
   */
  public void setData(TaopaiParams taopaiParams, ShareVideoInfo info, Project project) {
    mTaopaiParams = taopaiParams;
    mShareVideoInfo = info;
    mProject = project;
  }

  public void setSyncPublishListener(SyncPublishListener listener) {
    this.mListener = listener;
  }

  /**
   * Only one stage is started here; with merge set, publish or upload follows from
   * onExporterCompletion once export finishes.
   */
  public void start() {
    if (merge) {
      merge();
    } else if (publish) {
      publish();
    } else if (upload) {
      upload();
    }
  }

  /**
   * Stops whichever of the exporter and the synchronous subscriptions exist. Tasks queued with
   * sync off keep no disposable here, so cancel does not reach them.
   */
  public void cancel() {
    if (mTPMergeThread != null) {
      mTPMergeThread.cancel();
    }
    if (mUploadDisposable != null) {
      mUploadDisposable.dispose();
    }
    if (mPublishDisposable != null) {
      mPublishDisposable.dispose();
    }
  }

  private void onExporterProgress(CompositionExporter exporter, int phase, float progress) {
    if (mTPMergeThread == null) {
      return;
    }
      if(mListener != null){
        // Example: progress 3.0 of a 6.0 duration gives 50, which is reported as 25 because merge
        // fills the first half of the combined range.
        int mergeProgress = (int) (progress / mTPMergeThread.getDuration() * 100);
        if(mergeProgress >= progress_merge && mergeProgress <= 100){
          progress_merge = mergeProgress;
          mListener.onProgress(TYPE.MEARGE, progress_merge / 2);
        }
      }

  }

  /**
   * Reached from the exporter callback, or directly from merge for a trivial project; fileName is
   * then the project's existing path rather than a new export.
   */
  private void onExporterCompletion(CompositionExporter exporter, String fileName) {
    if(!TextUtils.isEmpty(draftKey) && !draftKey.equals("")){
        //del Draft After merged
        DraftService.runDeleteDraft(mContext, draftKey);
    }

     /*copy to Album enable check
    *  if the produced path is not null
     *  and save local set true
     */
     boolean saveLocalIsEnable = true;
     // Without a project, saving to the media store stays enabled.
     if(mProject != null){
         saveLocalIsEnable = ProjectCompat.isSaveEnabled(mProject);
     }
     if(fileName!=null && saveLocalIsEnable){
      TPFileUtils.createVideoInMediaStore(mContext, new File(fileName));
     }
    // Params and info both get the final path, so the following publish or upload and the caller
    // see the same file.
    mTaopaiParams.videoPath = fileName;
    mShareVideoInfo.mLocalVideoPath = fileName;
    // Network is checked only here, after a merge and before chaining; a merge-only run with no
    // connection also ends in onError rather than onComplete.
    if (!NetworkUtils.isConnected(mContext)) {
      //Network exception directly to the page failure
      if (mListener != null) {
        mListener.onError();
      }
      return;
    }
    // Same precedence as start. If neither publish nor upload is set, the run completes with
    // TYPE.MEARGE.
    if (publish) {
      publish();
    } else if (upload) {
      upload();
    } else {
      if (mListener != null) {
        mListener.onComplete(TYPE.MEARGE, mShareVideoInfo);
      }
    }
  }

  private void merge() {
    // Maximum upload size from remote config. A project judged trivial under this limit skips
    // re-encoding, but only below API level 29.
    long willUploadVideoSize = OrangeUtil.getUploadFileSizeMax(OrangeConfig.getInstance());
    //Determine whether to merge
    if (ProjectCompat.isTrivial(mProject, willUploadVideoSize)
        && Build.VERSION.SDK_INT < 29) {
      onExporterCompletion(null, ProjectCompat.getTrivialPath(mProject));
    } else {
      mProject.setVideoEncodeQuality(mTaopaiParams.getPublishVideoQuality());
      // createExporter needs setSessionBootstrap and setSessionClient to have been called.
      mTPMergeThread = mSessionBootstrap.createExporter(mSessionClient, false);
      mTPMergeThread.setShardMask(-131073);
      //Set exporter parameters
        mTPMergeThread.setOnErrorCallback((o, o1) -> onExporterError(o,o1));
        mTPMergeThread.setOnCompletionCallback((o, o1) -> onExporterCompletion(o, o1));
        mTPMergeThread.setOnProgressCallback((o, o1, o2) -> onExporterProgress(o, o1, o2));

      File videoPath = ProjectCompat.createVideoOutputPath(mContext, mProject);
      mTPMergeThread.setOutputPath(videoPath);
      mTPMergeThread.start();
    }
    if (mListener != null) {
      mListener.onStart(TYPE.MEARGE);
    }
    progress_merge = 0;
  }

  private void upload() {
    // The single result or error is routed to onSyncUploadResponse, which reports success as
    // TYPE.UPLOAD.
    mUploadDisposable = UploadObservables.videoObservable(mShareVideoInfo,null)
            .subscribe((o, throwable) -> onSyncUploadResponse(o,throwable));
    if (mListener != null) {
      mListener.onStart(TYPE.UPLOAD);
    }
  }

  private void publish() {
    // Each scene has a synchronous path, subscribed and finished through onSyncPublishResponse,
    // and a queued path that keeps no disposable.
    switch (scene) {
      case SENCE_WEITAO:
        if (sync) {
          mPublishDisposable = uploadClient.newWeitaoUpload(mShareVideoInfo, mUploadTracker)
                  .subscribe((shareVideoInfo, throwable) -> onSyncPublishResponse(shareVideoInfo,throwable));
        } else {
          uploadClient.addLocalTask(mShareVideoInfo,null, mUploadTracker);
        }
        break;
      case SENCE_MATERIAL: {
        if (sync) {
          mPublishDisposable = uploadClient.newMaterialUpload(mShareVideoInfo, mUploadTracker)
                  .subscribe((shareVideoInfo, throwable) -> onSyncPublishResponse(shareVideoInfo,throwable));
        } else {
          // Material tasks are queued through their own client method after setting videoType to
          // 1.
          mShareVideoInfo.videoType = 1;
          uploadClient.addLocalTaskForMaterial(mShareVideoInfo, mUploadTracker);
        }
      }break;
      case SENCE_GOHI:
      {
        if (sync) {
          mPublishDisposable = uploadClient.newGoHiUpload(mShareVideoInfo)
                  .subscribe((shareVideoInfo, throwable) -> onSyncPublishResponse(shareVideoInfo,throwable));
        } else {
          uploadClient.addLocalTask(mShareVideoInfo,null,mUploadTracker);
        }
      }
        break;
      default:
        break;
    }
    // Start is reported as TYPE.UPLOAD for every scene, whether synchronous or queued.
    if (mListener != null) {
      mListener.onStart(TYPE.UPLOAD);
    }
  }

  public void onExporterError(CompositionExporter exporter, Throwable e) {
    if (mListener != null) {
      mListener.onError();
    }
  }

  @Override
  public void onTaskRemove(ShareVideoInfo info) {

  }

  @Override
  public void onTaskCountChanged(int count) {

  }

  /**
   * A value of -1 means failure; otherwise progress maps into the upper half. For example, 40
   * becomes 40 / 2 + 50 = 70.
   */
  @Override
  public void onProgress(ShareVideoInfo info,int progress) {
    if (mListener != null) {
      if(progress == -1){
        mListener.onError();
      }else {
        mListener.onProgress(TYPE.UPLOAD, progress / 2 + 50);
      }
    }
  }

    @Override
  public void onTaskCompleted(ShareVideoInfo info) {

  }

  @Override
  public void onError(ShareVideoInfo info,Throwable e) {
    if (mListener != null) {
      mListener.onError();
    }
  }

  /**
   * Passes on the info emitted by the publish observable, not mShareVideoInfo.
   */
  private void onSyncPublishResponse(ShareVideoInfo info,Throwable throwable) {
    if (throwable == null) {
      if (mListener != null) {
        mListener.onComplete(TYPE.PUBLISH, info);
      }
    } else {
      if (mListener != null) {
        mListener.onError();
      }
    }
  }

  private void onSyncUploadResponse(ShareVideoInfo info,Throwable throwable) {
    if (throwable == null) {
      if (mListener != null) {
        mListener.onComplete(TYPE.UPLOAD, info);
      }
    } else {
      if (mListener != null) {
        mListener.onError();
      }
    }
  }

  /**
   * Collects stage flags for the constructor. Defaults are no stages, sync on, scene SENCE_WEITAO
   * and no draft key; context comes through build and data through setData.
   */
  public static class Builder {
    static {
      Dog.watch(143, "com.taobao.android:taopai_business");
    }

    boolean merge = false;
    boolean upload = false;
    boolean publish = false;
    boolean sync = true;
    ScenePublish scene = ScenePublish.SENCE_WEITAO;
    String draftKey = null;
    PublishTracker tracker;

    public Builder merge() {
      merge = true;
      return this;
    }

    public Builder upload() {
      upload = true;
      return this;
    }

    public Builder publish() {
      publish = true;
      return this;
    }

    public Builder syncOff() {
      sync = false;
      return this;
    }

    public Builder scene(ScenePublish scene) {
      this.scene = scene;
      return this;
    }

    public Builder draftKey(String key) {
      this.draftKey = key;
      return this;
    }

    public Builder tracker(PublishTracker pt) {
      this.tracker = pt;
      return this;
    }

    public MUPManager build(Context context) {
      return new MUPManager(context, merge, upload, publish, sync, scene, draftKey, tracker);
    }
  }

  /**
   * Chooses stages from the calling activity and from the params' return page and sync flags. It
   * returns null when params are null or no case matches, so callers must handle a null manager.
   */
  public static MUPManager parse(TaopaiParams taopaiParams, Class aclass, Context context, PublishTracker tracker) {
    MUPManager.Builder builder = null;
    if (taopaiParams == null) {
      return null;
    }
    // Called from the merge activity: every manager built here merges first.
    if (aclass == TPMergeVideoActivity.class) {
      // When the return page is another activity, the detail business type only merges, and all
      // other types merge and then queue an asynchronous publish.
      if (taopaiParams.returnPage.activityClass != aclass) {
          if (taopaiParams.isQianniuDetailBizType()) {
              builder = new MUPManager.Builder()
                      .merge()
                      .tracker(tracker);
          } else {
              builder = new MUPManager.Builder()
                      .merge().publish().syncOff()
                      .tracker(tracker);
          }
      } else if (taopaiParams.syncPublish) {
        // When the return page is the merge activity itself, synchronous publish wins over
        // synchronous upload; with neither set, no manager is built.
        builder = new MUPManager.Builder().merge().publish().tracker(tracker);
      } else if (taopaiParams.syncUpload) {
        builder = new MUPManager.Builder().merge().upload().tracker(tracker);
      }
    } else if (aclass == ShareMainNewActivity.class) {
      // Built only when returning to the merge activity with both sync flags set. The upload flag
      // then has no effect, because completion prefers publish.
      if (taopaiParams.returnPage.activityClass == TPMergeVideoActivity.class) {
        if (taopaiParams.syncUpload && taopaiParams.syncPublish) {
          builder = new MUPManager.Builder().merge().upload().publish().tracker(tracker);
        }
      }
    } else {
      //no merge
      if (taopaiParams.returnPage.activityClass == aclass) {
        // Any other activity skips merging and acts only when it is also the return page.
        if (taopaiParams.syncPublish) {
          builder = new MUPManager.Builder().publish().tracker(tracker);
        } else if (taopaiParams.syncUpload) {
          builder = new MUPManager.Builder().upload().tracker(tracker);
        }
      }
    }
    MUPManager clean = null;
    if (builder != null) {
      clean = builder.build(context);
    }
    return clean;
  }

}
