/*
 * Loads the images and videos a script references into media objects kept in the DataManager,
 * blocking the calling thread while it does so. prepare and load split the media models into an
 * image list and a video list, run syncLoadImg and then syncLoadVideos, and AND the two results.
 * Images are fetched asynchronously through Phenix and joined with a CountDownLatch. Videos are
 * opened synchronously as VideoImageMedia. Before any fetch or open, hasSameResource compares the
 * media already stored for a model with the model's source using tags 0 and 1. For videos it also
 * compares the time stretch.
 */
package com.taobao.ugcvision.liteeffect.ext;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Pair;

import com.taobao.gpuviewx.Log;
import com.taobao.gpuviewx.base.ImageMedia;
import com.taobao.gpuviewx.base.gl.GLContext;
import com.taobao.gpuviewx.internal.BitmapImageMedia;
import com.taobao.gpuviewx.view.video.VideoImageMedia;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.ugcvision.core.loader.IMaterialLoader;
import com.taobao.ugcvision.core.loader.IResLoader;
import com.taobao.ugcvision.core.script.StandardScript;
import com.taobao.ugcvision.core.script.models.ImageModel;
import com.taobao.ugcvision.core.script.models.MediaModel;
import com.taobao.ugcvision.core.script.models.VideoModel;
import com.taobao.ugcvision.core.script.models.VisualBaseModel;
import com.taobao.ugcvision.liteeffect.DataManager;
import com.taobao.ugcvision.liteeffect.LiteEffectController;
import com.taobao.ugcvision.liteeffect.UTUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class LiteEffectMaterialLoader implements IMaterialLoader {
    private static final String TAG = "LiteEffectMaterialLoader";

    private DataManager mDataManager;

    private GLContext mGLContext;

    private LiteEffectController.Config mConfig;

    public LiteEffectMaterialLoader(DataManager dataManager, GLContext glContext, LiteEffectController.Config config) {
        mDataManager = dataManager;
        mGLContext = glContext;
        mConfig = config;
    }


    @Override
    public boolean prepare(Context context, IResLoader resLoader, StandardScript script) {
        // A null script fails. The ignoreMaterialLoad flag reports success before any filtering or
        // loading.
        if (script == null) {
            return false;
        }
        if(mDataManager.getConfig().ignoreMaterialLoad){
            // 不预载图片
            return true;
        }
        List<MediaModel> mediaModels = filterImageModels(script.getContents());
        List<MediaModel> videoModels = filterVideoModels(script.getContents());
        // Image loading, including its latch wait, finishes before any video is opened. Both calls
        // run even when the first returns false.
        boolean imgResult = syncLoadImg(resLoader, mediaModels);
        boolean videoResult = syncLoadVideos(resLoader, videoModels);
        return (imgResult && videoResult);
    }

    @Override
    public boolean load(IResLoader resLoader, List<MediaModel> list) {
        boolean imgResult = false;
        boolean videoResult = false;

        // The copy turns the List<MediaModel> into a List<VisualBaseModel>, which the filter's
        // parameter type requires, since generic lists are not covariant.
        List<MediaModel> mediaModels = filterImageModels(new ArrayList<>(list));
        // An empty group counts as success. For example, a list holding only videos gives
        // imgResult true without touching Phenix.
        if (!mediaModels.isEmpty()) {
            imgResult = syncLoadImg(resLoader, mediaModels);
        } else {
            imgResult = true;
        }

        List<MediaModel> videoModels = filterVideoModels(new ArrayList<>(list));
        if (!videoModels.isEmpty()) {
            videoResult = syncLoadVideos(resLoader, videoModels);
        } else {
            videoResult = true;
        }
        return imgResult && videoResult;
    }

    /**
     * 取出所有需要加载的非视频媒体
     */
    private List<MediaModel> filterImageModels(List<VisualBaseModel> visualBaseModels) {
        List<MediaModel> dataList = new ArrayList<>();
        // With allowMultiMediaReplace, the isVideo flag alone decides the kind. Otherwise only the
        // concrete ImageModel class is kept, and other MediaModel subclasses are dropped.
        boolean multiMedia = mDataManager.getConfig().allowMultiMediaReplace;
        for (VisualBaseModel model : visualBaseModels) {
            if (model instanceof MediaModel) {
                MediaModel mediaModel = (MediaModel) model;
                if(mediaModel.ignoreResLoad) {
                    // 标记忽略加载的媒体不预载
                    continue;
                }
                if(multiMedia) {
                    if(!mediaModel.isVideo) { // 图片
                        dataList.add(mediaModel);
                    }
                } else if (model instanceof ImageModel) {
                    dataList.add(mediaModel);
                }
            }
        }
        return dataList;
    }

    /**
     * 取出所有需要加载的视频媒体
     */
    private List<MediaModel> filterVideoModels(List<VisualBaseModel> visualBaseModels) {
        List<MediaModel> dataList = new ArrayList<>();
        // Mirrors filterImageModels: the isVideo flag decides when multi-media replace is on,
        // otherwise only VideoModel instances are kept.
        boolean multiMedia = mDataManager.getConfig().allowMultiMediaReplace;
        for (VisualBaseModel model : visualBaseModels) {
            if (model instanceof MediaModel) {
                MediaModel mediaModel = (MediaModel) model;
                if(mediaModel.ignoreResLoad) {
                    continue;
                }
                if(multiMedia) {
                    if(mediaModel.isVideo) { // 视频
                        dataList.add(mediaModel);
                    }
                } else if (model instanceof VideoModel) {
                    dataList.add(mediaModel);
                }
            }
        }
        return dataList;
    }

    /**
     * 同步加载图片，最多等待一分钟
     */
    private boolean syncLoadImg(IResLoader resLoader, List<MediaModel> mediaModels) {
        // Each resolved Phenix url is paired with its model, because the listeners need both the
        // url for tagging and the model as the DataManager key.
        List<Pair<String, MediaModel>> dataList = new ArrayList<>();
        for (MediaModel mediaModel : mediaModels) {
            String url = getPathForPhenix(resLoader, mediaModel.src, mediaModel.srcType, mediaModel.isFullPath);
            // A source that cannot be resolved fails the whole batch before any fetch starts,
            // unless allowEmptyMedia is set, in which case that model is skipped.
            if (TextUtils.isEmpty(url)) {
                if (mConfig != null && mConfig.allowEmptyMedia) {
                    Log.d(TAG, "url is invalid, but has allowEmptyMedia config");
                    continue;
                }
                Log.e(TAG, "load image failed: url is invalid");
                return false;
            }

            ImageMedia oldMedia = mDataManager.getImageMedia(mediaModel);
            // Models whose stored media already has the same source are left out, so they are
            // neither refetched nor counted by the latch.
            if (!hasSameResource(oldMedia, mediaModel)) { // 已存在旧的，且资源一致，就不更换了
                dataList.add(new Pair<>(url, mediaModel));
            }
        }
        if (dataList.isEmpty()) {
            return true;
        }
        // The latch count equals the number of requests. Each request's listener counts down once
        // on a final success or a failure.
        CountDownLatch lock = new CountDownLatch(dataList.size());
        phenixLoadBitmap(dataList, lock);
        try {
            // Blocks for at most one minute. Only an interrupt makes this method return false.
            lock.await(1, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Starts one Phenix request per pair and returns without waiting. limitSize bounds each decode
     * by the model's width and height.
     */
    private void phenixLoadBitmap(List<Pair<String, MediaModel>> dataList, CountDownLatch lock) {
        for (Pair<String, MediaModel> data : dataList) {
            final String url = data.first;
            final MediaModel model = data.second;
            Phenix.instance()
                    .load(url)
                    .limitSize(null, model.width, model.height)
                    .succListener(new IPhenixListener<SuccPhenixEvent>() {
                        @Override
                        public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                            if (succPhenixEvent.getDrawable() != null) {
                                // Progressive intermediate frames return without counting down, so
                                // only the final image releases a latch slot.
                                if (succPhenixEvent.isIntermediate()) {
                                    // 渐进加载的中间结果，等待最终图片
                                    return false;
                                }
                                Bitmap bitmap = succPhenixEvent.getDrawable().getBitmap();
                                BitmapImageMedia media = new BitmapImageMedia(bitmap);
                                // Tag 0 holds the resolved url that hasSameResource reads on later
                                // loads.
                                media.setTag(0, url); // 记录媒体的来源，方便直接复用
                                // The bitmap media is bound to the shared GL context before it is
                                // stored in the DataManager under its model.
                                media.attach(mGLContext, false);
                                mDataManager.putImageMedia(model, media);

                                Log.d(TAG, "phenix load success: " + url + " useCache: " + succPhenixEvent.isFromDisk() + " limit: "
                                        + model.width + " x " + model.height + " realSize: "
                                        + bitmap.getWidth() + " x " + bitmap.getHeight());
                                if (lock != null) {
                                    lock.countDown();
                                }
                            }
                            return false;
                        }
                    })
                    .failListener(new IPhenixListener<FailPhenixEvent>() {
                        @Override
                        public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                            Log.e(TAG, "phenix load failed: " + model.src + " reason: " + failPhenixEvent.getResultCode());
                            // A failure also counts down so the waiting thread is released. The
                            // model keeps whatever media it had before, and no false is returned
                            // for it.
                            if (lock != null) {
                                lock.countDown();
                            }
                            return false;
                        }
                    })
                    .fetch();
        }
    }

    /**
     * Turns a model source into a Phenix url. String sources map by type: FILE is resolved against
     * the resource folder when not a full path and then wrapped as a file scheme, NETWORK is
     * returned as is, and ASSETS is wrapped as an asset. An Integer is accepted only with
     * RESOURCE. For example, src "a.png" with type FILE and folder /r becomes /r/a.png, wrapped.
     * Every other pairing returns null, which syncLoadImg treats as an invalid url.
     */
    private <T> String getPathForPhenix(IResLoader resLoader, T src, IMaterialLoader.SrcType type, boolean isFullPath) {
        if (src instanceof String) {
            String path = (String) src;
            if (type == IMaterialLoader.SrcType.FILE) {
                if (!isFullPath) {
                    path = getImageFile(resLoader, path).getAbsolutePath();
                }
                return SchemeInfo.wrapFile(path);
            } else if (type == IMaterialLoader.SrcType.NETWORK) {
                return path;
            } else if (type == IMaterialLoader.SrcType.ASSETS) {
                return SchemeInfo.wrapAsset(path);
            }
        } else if (src instanceof Integer && type == IMaterialLoader.SrcType.RESOURCE) {
            return SchemeInfo.wrapRes((Integer) src);
        }
        return null;
    }

    private File getImageFile(IResLoader resLoader, String fileName) {
        File folder = resLoader.getResFolder();
        return new File(folder, fileName);
    }

    /**
     * Videos are opened one at a time on the calling thread. The first empty source without
     * allowEmptyMedia, or the first failed init, stops the loop and leaves the later models
     * untouched.
     */
    private boolean syncLoadVideos(IResLoader resLoader, List<MediaModel> videoModels) {
        for (MediaModel model : videoModels) {
            if (TextUtils.isEmpty(model.src)) { // 空地址仅在允许空媒体时跳过
                if (mConfig != null && mConfig.allowEmptyMedia) {
                    Log.d(TAG, "url is invalid, but has allowEmptyMedia config");
                    continue;
                }
                return false;
            }

            // This rewrites the model itself: a relative src becomes an absolute path under the
            // resource folder and isFullPath becomes true, so a later call does not prefix it
            // again. For example, "v.mp4" with folder /r becomes "/r/v.mp4".
            if(!model.isFullPath) {
                model.src = new File(resLoader.getResFolder(), model.src).getAbsolutePath();
                model.isFullPath = true;
            }

            ImageMedia media = mDataManager.getImageMedia(model);
            if (!hasSameResource(media, model)) {
                // The new media is stored in the DataManager and tagged before the init check. Tag
                // 0 holds the path and tag 1 the time stretch, the two values hasSameResource
                // compares.
                media = new VideoImageMedia(mGLContext, model.src, model.seekTime, model.frameRate, model.timeStretch);
                ((VideoImageMedia)media).setAlphaVideo(model.isAlphaVideo);
                mDataManager.putImageMedia(model, media);
                media.setTag(0, model.src);
                media.setTag(1, model.timeStretch);
                // 视频初始化失败则上报并终止加载
                if (!((VideoImageMedia)media).isInitSuccess()) {
                    // Reports the path through UTUtil and ends the whole video load with false.
                    UTUtil.commit("CreateVideoImageMediaFail", UTUtil.getTypeStr("bindDataFile"), UTUtil.getMsgStr(model.src));
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * 比较加载目标是否与现在的媒体一致
     * @return true，则不需要重新替换媒体
     */
    private boolean hasSameResource(ImageMedia oldMedia, MediaModel mediaModel) {
        // With no stored media or no model there is nothing to match, so the caller creates new
        // media.
        if(oldMedia == null || mediaModel == null) {
            return false;
        }

        // 旧的图片来源与新加载的来源相同，而且倍速也相同，不需要重新替换
        return (oldMedia.getTag(0) instanceof CharSequence && TextUtils.equals((CharSequence)oldMedia.getTag(0), mediaModel.src))
                && (!(oldMedia instanceof VideoImageMedia) || (oldMedia.getTag(1) != null && (float)oldMedia.getTag(1) == mediaModel.timeStretch));
    }

}
