/*
 * Resolves a material id into a MaterialResource in two stages: a detail request, then, for
 * resources fetched over the network, a file download. Results are converted into a
 * MaterialResource with a local directory and descriptor path. A resource URL that does not start
 * with "http" skips the download and is converted with an empty file path. Success, failure and
 * progress reach the caller's IMaterialResListener through UIPoster. Timing stats rely on the
 * instance field mStartTime, which request sets before the detail call.
 */
package com.taobao.taopai.material.request.materialres;

import android.content.Context;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;

import com.taobao.taopai.common.UIPoster;
import com.taobao.taopai.material.bean.MaterialDetail;
import com.taobao.taopai.material.bean.MaterialResource;
import com.taobao.taopai.material.request.materialdetail.IMaterialDetailListener;
import com.taobao.taopai.material.request.materialdetail.MaterialDetailBusiness;
import com.taobao.taopai.material.request.materialdetail.MaterialDetailParams;
import com.taobao.taopai.material.request.materialfile.IMaterialFileListener;
import com.taobao.taopai.material.request.materialfile.MaterialFileBusiness;
import com.taobao.taopai.material.request.materialfile.MaterialFileParams;
import com.taobao.taopai.material.stat.MaterialUtHelper;

import java.io.File;

public class MaterialResBusiness {

    private Context mContext;
    /**
     * Set on each request and read when a download succeeds, so the reported success time covers
     * the detail request plus the download.
     */
    private long mStartTime;

    public MaterialResBusiness(Context context) {
        this.mContext = context;
    }

    /**
     * Errors from the detail stage are forwarded unchanged; this stage records no failure stat.
     */
    public void request(final MaterialDetailParams params, final IMaterialResListener listener) {
        IMaterialDetailListener materialDetailListener = new IMaterialDetailListener() {
            @Override
            public void onSuccess(final MaterialDetail materialDetail) {
                // With no "http" prefix the path passed on is empty, so getJsonPath sees a path
                // that does not exist and the directory and descriptor path both come out empty.
                if (!materialDetail.getResourceUrl().startsWith("http")) {
                    convertResult(materialDetail, "", listener);
                    return;
                }
                downloadMaterial(materialDetail, params, listener);
            }

            @Override
            public void onFail(String errorCode, final String errorMsg) {
                UIPoster.post(() -> listener.onFail(errorCode, errorMsg));
            }
        };
        mStartTime = SystemClock.elapsedRealtime();
        MaterialDetailBusiness business = new MaterialDetailBusiness(params, materialDetailListener);
        business.request();
    }


    private void downloadMaterial(MaterialDetail materialDetail, MaterialDetailParams params, IMaterialResListener listener) {
        MaterialFileParams materialFileParams = new MaterialFileParams(params.getBizLine(), materialDetail.getMaterialType(), params.getVersion(),
                String.valueOf(params.getTid()), materialDetail.getResourceUrl(), materialDetail.getModifiedTime());
        materialFileParams.setUseCache(params.isUseCache());
        materialFileParams.setFileName(params.getRequestDownloadFileName());
        requestMaterialFile(materialFileParams, materialDetail, listener);
    }

    private void requestMaterialFile(MaterialFileParams params, final MaterialDetail materialDetail, IMaterialResListener listener) {
        // Local start time for this download only, used in the failure stat, unlike the success
        // stat, which uses mStartTime.
        long materialStartTime = SystemClock.elapsedRealtime();
        IMaterialFileListener fileListener = new IMaterialFileListener() {
            @Override
            public void onSuccess(String tid, final String filePath) {
                // Conversion runs on the shared AsyncTask pool, so the directory listing in
                // getJsonPath happens off the callback's thread; the result is still delivered via
                // UIPoster.
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        convertResult(materialDetail, filePath, listener);
                    }
                });
                // Posted right after scheduling, so this stat can be recorded before the caller's
                // onSuccess fires.
                MaterialUtHelper.statSuccessFromNet(params.getBizLine(), "res",
                        SystemClock.elapsedRealtime() - mStartTime);
            }

            @Override
            public void onProgress(String tid, final int progress) {
                UIPoster.post(() -> listener.onProgress(progress));
            }

            @Override
            public void onFail(String tid, String errorCode, final String errorInfo) {
                UIPoster.post(() -> listener.onFail(errorCode, errorInfo));
                MaterialUtHelper.statFail(params.getBizLine(), "res", params.toString(),
                        errorCode, errorInfo, SystemClock.elapsedRealtime() - materialStartTime);
            }
        };
        MaterialFileBusiness materialFileBusiness = new MaterialFileBusiness(mContext, params, fileListener);
        materialFileBusiness.getMaterialFile();
    }

    /**
     * Copies the detail's descriptive fields, then derives the two local paths from filePath.
     */
    private void convertResult(final MaterialDetail detail, final String filePath, final IMaterialResListener listener) {
        MaterialResource result = new MaterialResource();
        result.setName(detail.getName());
        result.setCreatorName(detail.getCreatorName());
        result.setLogoUrl(detail.getLogoUrl());
        result.setMaterialType(detail.getMaterialType());
        result.setModifiedTime(detail.getModifiedTime());
        result.setResourceUrl(detail.getResourceUrl());
        result.setExtend(detail.getExtend());
        result.setTid(detail.getTid());
        result.setVersion(detail.getVersion());
        // a single image resource: its directory is the parent of the file
        if (!TextUtils.isEmpty(filePath) && filePath.endsWith(".png")) {
            // For example, "/data/m/x.png" gives the directory "/data/m"; any other path,
            // including an empty one, is used as the directory unchanged.
            result.setDirPath(new File(filePath).getParentFile().getPath());
        } else {
            result.setDirPath(filePath);
        }
        // Looks up the descriptor from filePath itself, so a .png file path, not being a
        // directory, yields an empty JSON path.
        result.setMaterialJsonPath(MaterialPathHelper.getJsonPath(filePath));
        UIPoster.post(() -> listener.onSuccess(result));
    }

}
