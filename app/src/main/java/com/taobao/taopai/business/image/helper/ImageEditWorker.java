/*
 * Holds one source bitmap and renders it, with an optional filter, into an exported bitmap through
 * a compositor. Each public setter and action runs directly on the main thread or is posted to it
 * through UIPoster, so the shared fields are changed on the main thread. Setting a new source
 * image rebuilds the compositor at the bitmap's size and attaches the bitmap. capture then exports
 * at once when no filter is chosen. Otherwise it first resolves the filter resource from the
 * cache, a file download or a resource request by id, writes it into the project, and then
 * exports. init must come before setSrcImage, and release recycles the bitmap and closes the
 * compositor.
 */
package com.taobao.taopai.business.image.helper;

import android.content.Context;
import android.graphics.Bitmap;

import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.image.helper.api.IImageCapture;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.material.MaterialCenter;
import com.taobao.taopai.material.bean.MaterialResource;
import com.taobao.taopai.material.request.materialdetail.MaterialDetailParams;
import com.taobao.taopai.material.request.materialfile.IMaterialFileListener;
import com.taobao.taopai.material.request.materialfile.MaterialFileParams;
import com.taobao.taopai.material.request.materialres.IMaterialResListener;
import com.taobao.taopai.stage.BitmapExtension;
import com.taobao.taopai.stage.BitmapOutputExtension2;
import com.taobao.taopai.stage.Compositor;
import com.taobao.taopai.thread.UIPoster;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 滤镜及后期处理等图片编辑的实际工作类
 */
public class ImageEditWorker {

    private static final String TAG = "ImageEditWorker";

    private Context mContext;

    private String mBizLine;

    /**
     * Filter id 0 means no filter: capture then skips filter resolution and exports directly.
     */
    private int mFilterId;

    /**
     * Blend strength passed with the filter to ProjectCompat.setFilter; stays at 0.5 until
     * setFilterWeight changes it.
     */
    private float mFilterWeight = .5f;

    /**
     * When non-null, filters are fetched as a material file described by these params instead of
     * by id through MaterialDetailParams.
     */
    private MaterialFileParams mFileParams;

    private Bitmap mSrcBitmap;

    private Compositor mImageCompositor;

    /**
     * Fetched from the compositor in initBitmapExtension; it stays null until a source image has
     * been attached successfully.
     */
    private BitmapOutputExtension2 mBitmapOutputExt2;

    private SessionBootstrap mSessionBootstrap;

    private SessionClient mSessionClient;

    /**
     * Keyed by filter id and filled only after a successful download, so repeated captures with
     * the same filter skip the network; emptied by release.
     */
    private Map<Integer, FilterRes1> mFilterResCache = new HashMap<>();

    /**
     * Leaves mBizLine untouched; the bizLine is only read when building MaterialDetailParams in
     * downloadFilterRes.
     */
    public void init(Context context, SessionBootstrap sessionBootstrap, SessionClient client) {
        mContext = context;
        mSessionBootstrap = sessionBootstrap;
        mSessionClient = client;
    }

    public void init(Context context, String bizLine, SessionBootstrap bootstrap, SessionClient client) {
        mContext = context;
        mBizLine = bizLine;
        mSessionBootstrap = bootstrap;
        mSessionClient = client;
    }

    /**
     * Runs inline on the main thread; from any other thread the work is queued, so it takes effect
     * only after this call returns.
     */
    public void setSrcImage(Bitmap bitmap) {
        if (UIPoster.isMainThread()) {
            doSetSrcImage(bitmap);
        } else {
            UIPoster.post(() -> doSetSrcImage(bitmap));
        }
    }

    public void setFilterFileParams(MaterialFileParams param) {
        mFileParams = param;
    }

    public void setFilter(int filterId) {
        if (UIPoster.isMainThread()) {
            mFilterId = filterId;
        } else {
            UIPoster.post(() -> mFilterId = filterId);
        }
    }

    public void setFilterWeight(float weight) {
        if (UIPoster.isMainThread()) {
            mFilterWeight = weight;
        } else {
            UIPoster.post(() -> mFilterWeight = weight);
        }
    }

    public void resetFilter() {
        if (UIPoster.isMainThread()) {
            mFilterId = 0;
        } else {
            UIPoster.post(() -> mFilterId = 0);
        }
    }

    public void capture(IImageCapture capture) {
        if (UIPoster.isMainThread()) {
            // Same thread hop as the setters, so a capture posted after setFilter from the same
            // thread sees the filter id that was set.
            doImageRenderOutput(capture);
        } else {
            UIPoster.post(() -> doImageRenderOutput(capture));
        }
    }

    public void release() {
        if (UIPoster.isMainThread()) {
            doRelease();
        } else {
            UIPoster.post(() -> doRelease());
        }
    }

    private void doImageRenderOutput(final IImageCapture callBack) {
        if (mFilterId == 0) {
            doExport(callBack);
        } else {
            handleFilter(callBack);
        }
    }

    /**
     * Only the success path reaches the capture callback. On failure the error text is toasted on
     * the main thread, because the download listener may report from another thread.
     */
    private void handleFilter(final IImageCapture callBack) {
        handleFilter(new IFilterResCallBack() {
            @Override
            public void onFilterFileSuc(FilterRes1 filter) {
                doExport(callBack);
            }

            @Override
            public void onFilterFileFail(final String errMsg) {
                UIPoster.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.toastShow(mContext, errMsg);
                    }
                });
            }
        });

    }

    private void doSetSrcImage(Bitmap bitmap) {
        // A null bitmap or the bitmap already held is ignored, so the compositor is rebuilt only
        // when the image really changes.
        if (mSrcBitmap != bitmap && bitmap != null) {
            mSrcBitmap = bitmap;
            updateImageCompositor();
            initBitmapExtension();
        }
    }

    private interface IFilterResCallBack {
        /**
         * 下载相应的滤镜
         *
         * @param filter
         */
        void onFilterFileSuc(FilterRes1 filter);

        /**
         * 下载失败
         *
         * @param errMsg
         */
        void onFilterFileFail(String errMsg);
    }

    private void updateImageCompositor() {
        // The previous compositor is paused and closed before it is replaced, so a new image never
        // shares rendering state with the old one.
        if (mImageCompositor != null) {
            mImageCompositor.onPause();
            mImageCompositor.close();
        }
        mImageCompositor = mSessionBootstrap.createImageExporter(mSessionClient, mSrcBitmap.getWidth(), mSrcBitmap.getHeight());
        mImageCompositor.setInvalidate();
        mImageCompositor.onResume();
    }

    private void initBitmapExtension() {
        // An IllegalArgumentException from sizing or from looking up extensions is printed and
        // swallowed. mBitmapOutputExt2 then keeps its earlier value.
        try {
            mImageCompositor.setVideoFrame(mSrcBitmap.getWidth(), mSrcBitmap.getHeight());
            BitmapExtension bitmapExtension = mImageCompositor.getExtension(BitmapExtension.class);
            // Without a BitmapExtension the method returns before mBitmapOutputExt2 is fetched.
            if (bitmapExtension == null) {
                Log.e(TAG, "bitmap extension null");
                return;
            }
            bitmapExtension.setBitmap(mSrcBitmap);
            mBitmapOutputExt2 = mImageCompositor.getExtension(BitmapOutputExtension2.class);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
    }

    private void handleFilter(final IFilterResCallBack callBack) {
        // Uses the session's project when a client exists, otherwise a fresh project from the
        // bootstrap.
        Project project = mSessionClient != null ? mSessionClient.getProject() : mSessionBootstrap.createProject();

        if (mFilterId != 0) {
            final Project temp = project;
            getFilterRes(mFilterId, new IFilterResCallBack() {
                @Override
                public void onFilterFileSuc(FilterRes1 filter) {
                    // The filter and its weight are written into the project, and the composition
                    // is notified before the caller is told, so the export that follows renders
                    // with the filter.
                    if (filter != null) {
                        ProjectCompat.setFilter(temp, filter, mFilterWeight);
                        mImageCompositor.getComposition().notifyContentChanged(temp, 1);
                        callBack.onFilterFileSuc(filter);
                    } else {
                        callBack.onFilterFileFail("res invalid");
                    }
                }

                @Override
                public void onFilterFileFail(String errMsg) {
                    callBack.onFilterFileFail(errMsg);
                }
            });
        } else {
            callBack.onFilterFileFail("filter empty");
        }
    }

    private void doExport(final IImageCapture capture) {
        // Without a source image nothing happens and the capture callback is never called.
        if (mSrcBitmap == null) {
            return;
        }
        Project project = mSessionClient.getProject();
        // With skin beautifying enabled, the composition is notified of the project and the export
        // is deferred by 50 ms on the UI poster instead of running inline.
        if (ProjectCompat.isSkinBeautifierEnable(project)) {
            mImageCompositor.getComposition().notifyContentChanged(project, 2);
            UIPoster.postDelayed(() -> {
                doExportBitmap(capture);
            }, 50);
        } else {
            doExportBitmap(capture);
        }
    }

    private void doExportBitmap(final IImageCapture capture) {
        // The compositor's result is reposted so that onImageCapture always runs on the main
        // thread.
        mBitmapOutputExt2.setCaptureCallback(bitmap -> UIPoster.post(() -> capture.onImageCapture(bitmap)));
        // The requested output size equals the source size. For example, a 1080x1440 input exports
        // at 1080x1440.
        mBitmapOutputExt2.setDesiredPicSize(mSrcBitmap.getWidth(), mSrcBitmap.getHeight());
        mBitmapOutputExt2.export();
    }

    private void doRelease() {
        if (mSrcBitmap != null) {
            // This recycles the bitmap handed in through setSrcImage, so callers must not use it
            // after release.
            mSrcBitmap.recycle();
            mSrcBitmap = null;
        }
        if (mImageCompositor != null) {
            mImageCompositor.onPause();
            mImageCompositor.close();
        }
        mFilterResCache.clear();
    }

    private void getFilterRes(final int filterId, final IFilterResCallBack callBack) {
        // On a cache hit the callback runs synchronously on the calling thread, with no download.
        if (mFilterResCache.containsKey(filterId)) {
            callBack.onFilterFileSuc(mFilterResCache.get(filterId));
        } else {
            requesetCacheOrNet(filterId, callBack);
        }
    }

    private void requesetCacheOrNet(final int filterId, final IFilterResCallBack callBack) {
        if (mFileParams != null) {
            // When file params are set, filterId is not used for the lookup; it only tags the
            // result and keys the cache.
            downloadMaterialFile(filterId, callBack);
        } else {
            downloadFilterRes(filterId, callBack);
        }
    }

    private void downloadFilterRes(final int filterId, final IFilterResCallBack callBack) {
        new MaterialCenter().getMaterialRes(mContext, new MaterialDetailParams(mBizLine, filterId), new IMaterialResListener() {
            @Override
            public void onSuccess(MaterialResource materialResource) {
                // filterIndex and position are zeroed and id is set to the requested filter, then
                // the result is cached after the callback returns.
                FilterRes1 res = convertFilter(materialResource);
                res.filterIndex = 0;
                res.position = 0;
                res.id = filterId;
                callBack.onFilterFileSuc(res);
                mFilterResCache.put(filterId, res);
            }

            @Override
            public void onFail(String bizCode, String errorMessage) {
                callBack.onFilterFileFail(errorMessage);
            }

            @Override
            public void onProgress(int i) {

            }
        });
    }

    private void downloadMaterialFile(final int filterId, final IFilterResCallBack callBack) {
        new MaterialCenter().getMaterialFile(mContext, mFileParams, new IMaterialFileListener() {
            @Override
            public void onSuccess(final String tid, final String dir) {

                // The resource is built from the returned tid and unpacked directory, while its
                // URL and name come from mFileParams.
                FilterRes1 res = new FilterRes1();
                res.tid = tid;
                res.zipUrl = mFileParams.getUrl();
                res.name = mFileParams.getFileName();
                res.dirPath = dir;
                res.dir = new File(dir);

                res.filterIndex = 0;
                res.position = 0;
                res.id = filterId;

                callBack.onFilterFileSuc(res);
                mFilterResCache.put(filterId, res);
            }

            @Override
            public void onFail(String bizCode, String status, String errorMessage) {
                callBack.onFilterFileFail(errorMessage);
            }

            @Override
            public void onProgress(String tid, int i) {

            }
        });
    }

    private static FilterRes1 convertFilter(MaterialResource resource) {
        FilterRes1 filterRes1 = new FilterRes1();
        // The numeric tid becomes a string, and dir is a File built from the same directory path
        // as dirPath.
        filterRes1.tid = String.valueOf(resource.getTid());
        filterRes1.logo = resource.getLogoUrl();
        filterRes1.zipUrl = resource.getResourceUrl();
        filterRes1.name = resource.getName();
        filterRes1.dirPath = resource.getDirPath();
        filterRes1.dir = new File(resource.getDirPath());
        return filterRes1;
    }


}
