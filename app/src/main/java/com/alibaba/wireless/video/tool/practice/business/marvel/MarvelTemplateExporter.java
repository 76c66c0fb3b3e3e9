/*
 * Loads a Marvel template directory into a Project, fills the template's replaceable clips with
 * user media and exports one video through a MediaExporter, reporting progress, success and errors
 * to an IExportListener. setResource must run before exportVideo, because it loads the project,
 * parses the media tags and builds the video configuration that the exporter needs. exportVideo
 * checks its inputs and hands off to doLocalExport, which assigns the bind data to the selected
 * clips in round-robin order. Preprocessor and Compositor fill two static caches: a local
 * transcode of each bound file, then a cloud compose result for clips that name an algorithm. Both
 * caches are keyed by the media path and duration, plus the algorithm for the second one, and the
 * compositor listener gathers the final paths into mFinalBindDataList.
 */
package com.alibaba.wireless.video.tool.practice.business.marvel;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.marvel.Marvel;
import com.alibaba.marvel.MeEditor;
import com.alibaba.marvel.Project;
import com.alibaba.marvel.exporter.MediaExporter;
import com.alibaba.marvel.java.AudioConfiguration;
import com.alibaba.marvel.java.OnCompleteListener;
import com.alibaba.marvel.java.OnErrorListener;
import com.alibaba.marvel.java.OnProgressListener;
import com.alibaba.marvel.java.VideoConfiguration;
import com.alibaba.marvel.java.VideoEncodeFormat;
import com.alibaba.wireless.video.tool.practice.business.base.data.MultiVideoClips;
import com.alibaba.wireless.video.tool.practice.business.base.data.UGCMediaGenerator;
import com.alibaba.wireless.video.tool.practice.business.base.data.VideoBean;
import com.alibaba.wireless.video.tool.practice.common.PathConfig;
import com.alibaba.wireless.video.tool.practice.common.utils.BitmapUtil;
import com.alibaba.wireless.video.tool.practice.common.utils.ThreadUtil;
import com.alibaba.wireless.video.tool.practice.common.utils.ValueUtils;
import com.taobao.android.ugcvision.template.util.FileUtil;
import com.taobao.taopai.business.cloudcompositor.CloudComposeError;
import com.taobao.taopai.business.cloudcompositor.CloudComposeMediaItem;
import com.taobao.taopai.business.cloudcompositor.CloudComposeResponse;
import com.taobao.taopai.business.cloudcompositor.CloudCompositor;
import com.taobao.taopai.business.cloudcompositor.ICloudComposeListener;
import com.taobao.taopai.util.MathUtil;
import com.taobao.taopai.utils.VideoUtil;
import com.taobao.tixel.api.media.task.MediaJoinCreateInfo;
import com.taobao.ugcvision.liteeffect.LiteEffectController;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class MarvelTemplateExporter {

    /**
     * 0:无类型
     * 1: image
     * 2:video
     */
    public static final int TYPE_NONE  = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_FIXED = 3;
    public static final int TYPE_INVALID = -1;

    // 第一步，转码后本地缓存
    private static HashMap<String , String> mFirstStepCache = new HashMap<>();
    // 第二步，云合成后的缓存
    private static HashMap<String , String> mSecondStepCache = new HashMap<>();

    /**
     * Stays TYPE_INVALID until setResource parses meta.json, and exportVideo refuses to run while
     * it holds that value.
     */
    private         int  mResourceType = TYPE_INVALID;
    /**
     * When true, doLocalExport edits the clips directly in the MeEditor, and cloud compose
     * progress is scaled into the first half of the range. When false, the clips are collected as
     * MediaResource entries instead.
     */
    public          boolean isVideoDraftEditDegrade = true;
    public SparseArray<MediaTag> mMediaTags        = new SparseArray<>();
    public         LinkedList<Integer> mSelectorMediaTags = new LinkedList<>();
    /**
     * Used twice in a row to turn microseconds into whole seconds, and then multiplied twice to
     * turn seconds back into microseconds.
     */
    private static final long       A_US            = 1000;
    private final        Project    mMVProject;
    private final        AudioConfiguration mAudioConfiguration;
    private VideoConfiguration mVideoConfiguration;
    private Activity              mContext;
    private IExportListener       mExportListener;
    private String                mOutputVideoPath;
    private String                mMarvelMaterialPath;
    private long                  mStartExportTime;
    /**
     * Cleared at the start of each doLocalExport and filled only on the non-degrade path.
     */
    private List<MultiVideoClips.MediaResource> mBindMediaResourceList = new ArrayList<>();
    private List<LiteEffectController.BindData> mSourceBindDataList    = new ArrayList<>();

    /**
     * These four lists run in parallel and share one index per usable media tag, which
     * Preprocessor assigns. The cache-key helpers read the target and duration lists by that
     * index, and the second-step key also reads the algorithm list. Those lists must be filled
     * before any key is built.
     */
    private List<LiteEffectController.BindData> mTargetBindDataList   = new ArrayList<>();
    private List<LiteEffectController.BindData> mFinalBindDataList    = new ArrayList<>();
    private List<Long>   mFinalBindDataDurationList = new ArrayList<>();
    private List<String> mFinalBindDataAlgorithmList = new ArrayList<>();
    private CloudCompositor       mCloudCompositor;
    private Disposable mVideoTransCodeTask;
    private ICloudComposeListener mCloudCompositorListener = new ICloudComposeListener() {
        @Override
        public void onSuccess(List<CloudComposeResponse> requestItemList) {
            // Resolves each target in order. A second-step cached file that still exists is used
            // directly. Otherwise the code finds the response whose request resource path equals
            // that target's first-step cached path. A target with no match adds nothing, so the
            // final list comes out shorter.
            for (int i = 0; i < mTargetBindDataList.size(); i ++) {
                String secondCacheKey = getSecondStepCacheKey(i);
                String cacheResPath = mSecondStepCache.get(secondCacheKey);
                if (FileUtil.isFileExist(cacheResPath)) {
                    mFinalBindDataList.add(new LiteEffectController.BindData(LiteEffectController.BindDataType.UNKNOWN, cacheResPath));
                    continue;
                }

                // 这里第一步转码完成后的缓存路径
                String keyInFirstStepCache = getFirstStepCacheKey(i);
                String firstCacheMediaPath = mFirstStepCache.get(keyInFirstStepCache);


                // A null list is what Compositor passes when nothing needed cloud work, so targets
                // are then resolved only from the second-step cache.
                if (requestItemList == null || requestItemList.isEmpty()) {
                    continue;
                }

                for (CloudComposeResponse item : requestItemList) {
                    String firstStepResPath = item.getRequestPrams().getResourcePath();
                    if (TextUtils.equals(firstStepResPath, firstCacheMediaPath)) {
                        // 云合成

                        mSecondStepCache.put(secondCacheKey, item.getResultPath());
                        mFinalBindDataList.add(new LiteEffectController.BindData(LiteEffectController.BindDataType.UNKNOWN, item.getResultPath()));
                        break;
                    }
                }

            }

            // A size mismatch means at least one target had neither a cached result nor a matching
            // response.
            if (mTargetBindDataList.size() != mFinalBindDataList.size()) {
                mExportListener.onError("\u5a92\u4f53\u6587\u4ef6\u5904\u7406\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff5e");
                return;
            }
        }

        @Override
        public void onProgress(int progress) {
            // The progress arrives on a 0–100 scale. For example, 60 becomes 0.6, and in degrade
            // mode it is halved to 0.3.
            float targetProgress = progress / 100.F;
            targetProgress = isVideoDraftEditDegrade ? 0.5f * targetProgress : targetProgress;
            mExportListener.onProgress(targetProgress);
        }

        @Override
        public void onFail(List<CloudComposeResponse> successList, CloudComposeMediaItem itemInfo, CloudComposeError errorInfo) {
            // The error is reported first. Any partial successes are then recorded in the
            // second-step cache, so a later compose finds those files and skips them.
            mExportListener.onError(errorInfo.getErrorMsg());

            if (successList == null || successList.isEmpty()) {
                return;
            }

            for (int i = 0; i < mTargetBindDataList.size(); i ++) {
                String secondCacheKey = getSecondStepCacheKey(i);
                String keyInFirstStepCache = getFirstStepCacheKey(i);
                String firstCacheMediaPath = mFirstStepCache.get(keyInFirstStepCache);

                for (CloudComposeResponse item : successList) {
                    String firstStepResPath = item.getRequestPrams().getResourcePath();
                    if (TextUtils.equals(firstStepResPath, firstCacheMediaPath)) {
                        // 云合成

                        mSecondStepCache.put(secondCacheKey, item.getResultPath());
                        break;
                    }
                }
            }

        }
    };



    public MarvelTemplateExporter(Activity context) {
        this.mContext = context;

        // The project is created once per exporter and is released only by destroy().
        mMVProject = Marvel.createProject();
        mOutputVideoPath = PathConfig.getVideoOutputPath();


        // The audio settings are fixed here and reused by every exporter that doLocalExport
        // builds.
        mAudioConfiguration = new AudioConfiguration.Builder().setBps(32000).setFrequency(44100).setChannel(AudioConfiguration.ChannelType.CHANNEL_IN_STEREO).build();
    }


    public void setResource(String marvelPath) {
        if (TextUtils.isEmpty(marvelPath)) {
            return;
        }
        this.mMarvelMaterialPath = marvelPath;

        // Both files are expected directly inside the template directory. The tag map and the
        // selector list are filled by the parse as its side effects.
        mMVProject.load(marvelPath + "/marvel.json", null);
        mResourceType = MarvelHelper.parseResourceType(marvelPath + "/meta.json", mMediaTags, mSelectorMediaTags);

        // The canvas size comes from the loaded project, so it must be read after load.
        int outWidth = mMVProject.getMeEditor().getCanvasWidth();
        int outHeight = mMVProject.getMeEditor().getCanvasHeight();
        // If the shorter side is above 720, both sides are scaled by 720/1080 using integer math.
        // For example, 1080×1920 becomes 720×1280 before being passed to MathUtil.align2.
        if (Math.min(outWidth, outHeight) > 720) {
            // 降级视频编辑分辨率
            // 1080放在720
            outWidth = MathUtil.align2(outWidth * 720 / 1080, 2);
            outHeight = MathUtil.align2(outHeight * 720 / 1080, 2);
        }

        // The size is the only value here that depends on the template. The frame rate, bitrate,
        // hardware codec choice and H264 format are constants.
        mVideoConfiguration = new VideoConfiguration.Builder()
                .setFps(30)
                .setBps(3200)
                .setSize(outWidth, outHeight)
                .setUseSoftWareCodec(false)
                .setVideoEncodeFormat(VideoEncodeFormat.H264)
                .build();

    }

    /**
     * bindDurationList is read by clip position in doLocalExport, not modulo the bind list. It
     * therefore needs at least one entry per selected tag position.
     */
    public void exportVideo(List<LiteEffectController.BindData> bindDataList, final long[] bindDurationList, IExportListener listener) {
        // Records the start time. No shown code reads it afterwards.
        mStartExportTime = SystemClock.elapsedRealtime();

        MarvelHelper.filterSelectorMediaTag(mSelectorMediaTags, mMediaTags);
        MarvelHelper.mergeRelatedClip(mSelectorMediaTags, mMediaTags);

        // The sizes are taken after the helper calls above have run over the selector tags.
        int selectClipSize = ValueUtils.getSize(this.mSelectorMediaTags);
        int bindSourceSize = ValueUtils.getSize(bindDataList);

        // The checks run in order: template parse, then replaceable clips, then bind data. Only
        // the first failure is reported, and each one returns before any listener is stored.
        if (this.mResourceType == TYPE_INVALID) {
            // 解析模板错误
            listener.onError("\u6a21\u7248\u89e3\u6790\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff5e");
            return;
        } else if (selectClipSize == 0) {
            // 模版没有可替换的片段
            listener.onError("\u6a21\u7248\u89e3\u6790\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff5e");
            return;
        } else if (bindSourceSize == 0) {
            // 没有可绑定的媒体资源
            listener.onError("\u5a92\u4f53\u6587\u4ef6\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff5e");
            return;
        }

        // Stored before the null check, so Preprocessor's round-robin source is this list.
        this.mSourceBindDataList = bindDataList;
        this.mExportListener = listener;

        if (bindDataList == null || listener == null) {
            listener.onError("\u53c2\u6570\u9519\u8bef");
            return;
        }

        // Passes false, so the exporter's progress is reported unscaled over the full range.
        doLocalExport(bindDataList, bindDurationList, false);
    }

    /**
     * Returns the helper's filtered result, built from the current selector list and tag map.
     */
    public List<MediaTag> getUserSelectMediaList() {
        return MarvelHelper.filterSelectorMediaTag(mSelectorMediaTags, mMediaTags);
    }

    /**
     * The key is the media path joined directly with the duration. For example, clip.mp4 with 3000
     * gives clip.mp43000, so the same file with a different duration gets a separate cache entry.
     */
    private String getFirstStepCacheKey(int bindDataIndex) {
        LiteEffectController.BindData bindData = this.mTargetBindDataList.get(bindDataIndex);
        long bindDuration = mFinalBindDataDurationList.get(bindDataIndex);
        return bindData.mData + bindDuration ;
    }


    /**
     * MediaTag defaults the algorithm to an empty string, so without an algorithm this key equals
     * the first-step key.
     */
    private String getSecondStepCacheKey(int bindDataIndex) {
        String algorithm = mFinalBindDataAlgorithmList.get(bindDataIndex);
        return getFirstStepCacheKey(bindDataIndex) + algorithm ;
    }

    /**
     * Walks the selector tags in order. A null tag still advances the index, so the positions in
     * the bind list and the duration array stay in step with the selector list.
     */
    private void doLocalExport(List<LiteEffectController.BindData> bindDataList, final long[] bindDurationList, final boolean finalListenerCallback) {

        int bindDataSize = ValueUtils.getSize(bindDataList);
        mBindMediaResourceList.clear();

        MeEditor editor = mMVProject.getMeEditor();
        int index = 0;
        for (Integer clip : mSelectorMediaTags) {
            MediaTag mediaTagModel = mMediaTags.get(clip);
            if (mediaTagModel == null) {
                index ++;
                continue;
            }
            // Round-robin assignment: for example, with 5 clips and 2 bind items the positions are
            // 0, 1, 0, 1, 0. An empty bind list would divide by zero here, which exportVideo rules
            // out beforehand.
            int bindDataPos = index % bindDataSize;
            String mediaPath = bindDataList.get(bindDataPos).mData;

            // The duration entry is multiplied by 1000 and used as microseconds.
            long bindClipDurationUs = bindDurationList[index] * 1000;

            if (isVideoDraftEditDegrade) {
                // Replaces the clip's resource starting at 0 for the bound duration. A muted tag
                // then gets volume 0 and every other tag gets volume 1.
                editor.changeClipRes(mediaTagModel.mTargetClip, mediaPath, 0, bindClipDurationUs);
                float volume = mediaTagModel.mIsMute  ? 0 : 1;
                editor.setClipVolume(mediaTagModel.mTargetClip, volume);
            } else {
                MultiVideoClips.MediaResource mediaResource =
                        new MultiVideoClips.MediaResource(mediaPath, bindClipDurationUs, editor.getCanvasWidth(), editor.getCanvasHeight(), 0);
                mediaResource.clipId = mediaTagModel.mTargetClip;
                mediaResource.clipDuration = mediaTagModel.mDeltaDuration;
                // Holds 0 for muted tags and 1 otherwise, the same mapping as the volume in the
                // degrade branch.
                mediaResource.isMute = mediaTagModel.mIsMute ? 0 : 1;
                mBindMediaResourceList.add(mediaResource);
            }



            index ++;
        }

        // A new exporter is built on every call from the shared configurations.
        // mVideoConfiguration exists only after setResource has run.
        final MediaExporter mediaExporter = new MediaExporter.Builder()
                .setAudioConfig(mAudioConfiguration)
                .setVideoConfig(mVideoConfiguration)
                .setOutputPath(mOutputVideoPath)
                .build();

        mediaExporter.setOnCompleteListener(new OnCompleteListener() {
            @Override
            public void onComplete() {
                if (finalListenerCallback) {
                    mExportListener.onSuccess(mOutputVideoPath);
                } else {
                    mExportListener.onSuccess(mOutputVideoPath);
                }
            }
        });
        mediaExporter.setOnProgressListener(new OnProgressListener() {
            @Override
            public void onProgress(float progress) {

                float targetProgress = 0.F;
                if (finalListenerCallback) {
                    // 云合成之后执行，进度取后半段
                    targetProgress = 0.5F + 0.5F * progress;
                } else {
                    targetProgress = progress;
                }
                mExportListener.onProgress(targetProgress);
            }
        });
        mediaExporter.setOnErrorListener(new OnErrorListener() {
            @Override
            public void onError(String className, String funcName, int errorCode, String errorInfo) {
                // Only the error text reaches the listener. The class name, function name and
                // error code are dropped.
                mExportListener.onError(errorInfo);
            }
        });

        // A return value of -1 is reported as a failure here. Otherwise the listeners above
        // deliver the outcome.
        int result = mMVProject.export(mediaExporter);
        if (result == -1) {
            mExportListener.onError("\u89c6\u9891\u5408\u6210\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff5e");
        }


    }

    /**
     * Stops the running transcode subscription and the cloud compose, if either exists. Both steps
     * leave their caches in whatever state they had reached.
     */
    public void cancel() {
        if (mVideoTransCodeTask != null && mVideoTransCodeTask.isDisposed() == false) {
            mVideoTransCodeTask.dispose();
        }
        if (mCloudCompositor != null) {
            mCloudCompositor.cancel();
        }
    }

    /**
     * Releases the project after cancelling. The exporter cannot export again once this has run.
     */
    public void destroy() {
        this.cancel();
        if (mMVProject != null) {
            mMVProject.destroy();
        }
    }

    /**
     * The first step. It rebuilds the four parallel lists from the selector tags, then caches one
     * local file per target on background threads. The calling thread blocks until each target
     * counts down the latch or the wait times out.
     */
    private class Preprocessor implements Runnable {
        @Override
        public void run() {

            mTargetBindDataList.clear();
            mFinalBindDataList.clear();
            mFinalBindDataDurationList.clear();
            mFinalBindDataAlgorithmList.clear();

            int bindDataSize = ValueUtils.getSize(mSourceBindDataList);
            MeEditor editor = mMVProject.getMeEditor();
            int selectedMediaTagIndex = 0;
            // The source index also advances past null tags, so each target receives the same
            // round-robin bind item that doLocalExport assigns to that clip.
            for (Integer clip : mSelectorMediaTags) {
                MediaTag mediaTagModel = mMediaTags.get(clip);
                if (mediaTagModel == null) {
                    selectedMediaTagIndex ++;
                    continue;
                }

                long startUs = editor.getClipStartTimeUs(mediaTagModel.mTargetClip);
                long endUs = editor.getClipEndTimeUs(mediaTagModel.mTargetClip);
                long duration = mediaTagModel.mDurationL;

                mFinalBindDataDurationList.add(duration);
                mFinalBindDataAlgorithmList.add(mediaTagModel.mAlgorithm);
                // 轮询取出

                mTargetBindDataList.add(mSourceBindDataList.get(selectedMediaTagIndex % bindDataSize));

                selectedMediaTagIndex ++;
            }

            // 2、cache key重复 复用机制
            int bindDataSize1 = ValueUtils.getSize(mTargetBindDataList);
            // The latch is sized to the number of targets, and each branch below counts it down
            // exactly once per target, including the failure fallbacks.
            CountDownLatch countDownLatch = new CountDownLatch(bindDataSize1);
            for (int i = 0; i < bindDataSize1; i ++) {
                final int index = i;
                LiteEffectController.BindData bindData = mTargetBindDataList.get(i);


                ThreadUtil.runInBackgroundThread(new Runnable() {
                    @Override
                    public void run() {
                        String keyInFirstStepCache = getFirstStepCacheKey(index);

                        boolean fileExited1 = FileUtil.isFileExist(mFirstStepCache.get(keyInFirstStepCache));

                        if (fileExited1) {
                            // 第一步转码的缓存文件已存在，直接复用
                            countDownLatch.countDown();
                            return;
                        }

                        if (bindData.mType == LiteEffectController.BindDataType.VIDEO) {
                            final String cutOutputPath = PathConfig.getVideoOutputPath();
                            long transCodeStartTimeMs = System.currentTimeMillis();

                            long bindDurationUs = mFinalBindDataDurationList.get(index);

                            // The whole seconds come from long division. For example, 10,500,000
                            // µs gives 10 s, then 0.05 × 10 + 0.25 = 0.75 s, which gives a window
                            // of 750,000 µs.
                            long transCodeWindowUsF = (long) ((0.05f * (bindDurationUs / A_US / A_US) + 0.25f) * A_US * A_US) ;

                            VideoUtil.getCutInfo(bindData.mData, 0,bindDurationUs, transCodeWindowUsF, new VideoUtil.ICutInfoCallBack() {
                                @Override
                                public void onSuccess(long startUs, long endUs) {
                                    // The trimmed output goes to a fresh output path. It is cached
                                    // only when the trim succeeds, and a trim failure falls back
                                    // to normalTrans.
                                    VideoUtil.trimVideo(startUs, endUs, bindData.mData, cutOutputPath, new VideoUtil.ITrimVideoCallback() {
                                        @Override
                                        public void onProgress(int progress) {

                                        }

                                        @Override
                                        public void onSuccess() {
                                            mFirstStepCache.put(keyInFirstStepCache, cutOutputPath);
                                            countDownLatch.countDown();

                                        }

                                        @Override
                                        public void onFail(String errorCode, String errorMsg) {
                                            normalTrans();
                                        }
                                    });
                                }

                                @Override
                                public void onFail(int errorCode) {
                                    normalTrans();
                                }

                                private void normalTrans() {
                                    // 对特殊视频进行裁剪转码
                                    VideoBean videoBean = UGCMediaGenerator.newVideoBean(bindData.mData);
                                    // The duration is divided by 1000 for this call, while the cut
                                    // and trim calls above use microseconds.
                                    Single<MediaJoinCreateInfo> single = MarvelHelper.transCodeNormal(mContext, videoBean, cutOutputPath,0, bindDurationUs / 1000);

                                    if (single != null) {
                                        // Stored so cancel() can dispose it. Each video target
                                        // that reaches this fallback overwrites the field.
                                        mVideoTransCodeTask = single.subscribe(new BiConsumer<MediaJoinCreateInfo, Throwable>() {
                                            @Override
                                            public void accept(MediaJoinCreateInfo mediaJoinCreateInfo, Throwable throwable) throws Exception {
                                                // An output path is cached only when there is no
                                                // error and an output is present. The latch is
                                                // counted down in every case, so one failure does
                                                // not stall the wait.
                                                if (throwable == null && mediaJoinCreateInfo != null && mediaJoinCreateInfo.outputPath != null) {
                                                    mFirstStepCache.put(keyInFirstStepCache, mediaJoinCreateInfo.outputPath.getAbsolutePath());
                                                }
                                                countDownLatch.countDown();
                                            }
                                        });
                                    } else {
                                        countDownLatch.countDown();
                                    }
                                }
                            });


                        } else {
                            // For non-video media, a re-encoded copy is cached when one is needed
                            // and produced. Otherwise the original path is cached.
                            boolean isNeedTrans = MarvelHelper.isNeedReEncodeFile(bindData.mData);
                            String transFinalPath = "";
                            if (isNeedTrans) {
                                transFinalPath = BitmapUtil.reEncodeFile(bindData.mData);
                            }
                            if (isNeedTrans && TextUtils.isEmpty(transFinalPath) == false) {
                                mFirstStepCache.put(keyInFirstStepCache, transFinalPath);
                            } else {
                                mFirstStepCache.put(keyInFirstStepCache, bindData.mData);
                            }
                            countDownLatch.countDown();
                        }
                    }
                });
            }


            try {
                // Returns when every target has counted down or after 60,000 ms, whichever comes
                // first. The run then ends even if some entries were never cached.
                countDownLatch.await(60 * 1000, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The second step. It queues a cloud compose item for each tag that has an algorithm and no
     * existing second-step file. Tags without an algorithm map their first-step path straight into
     * the second-step cache.
     */
    private class Compositor implements Runnable {
        @Override
        public void run() {
            List<CloudComposeMediaItem> cloudComposeItemList = new ArrayList<>();
            int mediaType = 0;
            // Video templates send media type 1, and every other resource type sends 0.
            if (mResourceType == TYPE_VIDEO) {
                mediaType = 1;
            }
            int index = 0;
            for (Integer clip : mSelectorMediaTags) {
                MediaTag mediaTagModel = mMediaTags.get(clip);
                // The key is built before the null check, using the same running index as
                // Preprocessor's lists.
                String keyInFirstStepCache = getFirstStepCacheKey(index);
                if (mediaTagModel != null) {
                    String resPath = mFirstStepCache.get(keyInFirstStepCache);
                    String resSecondStepCache = getSecondStepCacheKey(index);
                    if (!TextUtils.isEmpty(mediaTagModel.mAlgorithm)) {
                        // 执行云合成
                        String scene = "community";
                        if (!FileUtil.isFileExist(mSecondStepCache.get(resSecondStepCache))) {
                            cloudComposeItemList.add(new CloudComposeMediaItem(mediaType, scene,  resPath , mediaTagModel.mAlgorithm));
                        }
                    } else {
                        mSecondStepCache.put(resSecondStepCache, resPath);
                    }
                }
                index ++;
            }


            // When nothing needs cloud work, the listener is called directly with null, so every
            // target is resolved from the second-step cache.
            if (cloudComposeItemList.isEmpty()) {
                mCloudCompositorListener.onSuccess(null);
                return;
            }

            // Any previous compositor is cancelled before a new one replaces it, so only one job
            // reports to the shared listener.
            if (mCloudCompositor != null) {
                mCloudCompositor.cancel();
            }
            mCloudCompositor = new CloudCompositor(mContext);
            final String composeBiz = "community";
            mCloudCompositor.start(composeBiz, cloudComposeItemList, 60, mCloudCompositorListener);

        }
    }

}
