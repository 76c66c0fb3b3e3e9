/*
 * Fetches material data through a MaterialCenter. Category and list requests are forwarded with
 * cache use turned off. Material, font and emoji requests first look in the local cache directory
 * for the tid and version, and download only when nothing usable is there. The mRequestingTid
 * field tracks the one download whose result is still wanted. A repeated material or font request
 * for that tid is dropped, and a material or font download that returns for another tid is
 * reported as cancelled. Results go back through the two listener interfaces declared here.
 */
package com.alibaba.wireless.video.tool.practice.common.material;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.taopai.material.MaterialCenter;
import com.taobao.taopai.material.bean.MaterialCategoryBean;
import com.taobao.taopai.material.bean.MaterialDetail;
import com.taobao.taopai.material.bean.MaterialListBean;
import com.taobao.taopai.material.filecache.PathConfig;
import com.taobao.taopai.material.request.materialcategory.CategoryListParams;
import com.taobao.taopai.material.request.materialcategory.ICategoryListListener;
import com.taobao.taopai.material.request.materialfile.IMaterialFileListener;
import com.taobao.taopai.material.request.materialfile.MaterialFileParams;
import com.taobao.taopai.material.request.materiallist.IMaterialListListener;
import com.taobao.taopai.material.request.materiallist.MaterialListParams;
import com.taobao.taopai.material.utils.file.FileUtil;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MaterialRequest {
    /**
     * Used as the template id for category requests made without one, and as a fixed argument of
     * every list request.
     */
    private static final int MATERIAL_ID = 274001;
    private MaterialCenter mMaterialCenter;

    /**
     * Tid of the download currently in flight, or null. Only one is tracked at a time, so each new
     * download replaces the last.
     */
    private String mRequestingTid;

    public MaterialRequest(Context context) {
        mMaterialCenter = new MaterialCenter();
    }

    public MaterialCenter getMaterialCenter() {
        return mMaterialCenter;
    }

    public void requestCategoryData(int type, ICategoryListListener listener){
        requestCategoryData(type,MATERIAL_ID,listener);
    }

    /**
     * The listener is handed to MaterialCenter as it is, with cache use switched off on the params
     * first.
     */
    public void requestCategoryData(int type, int templateId, ICategoryListListener listener){
        CategoryListParams param = new CategoryListParams(type, templateId);
        param.setUseCache(false);
        mMaterialCenter.getCategoryList(param, listener);
    }

    public void requestListData(int page, int size, long parentCid, int type, IMaterialListListener listener) {
        // The caller supplies only page, size, type and parentCid, and the other arguments are
        // fixed. The wrapper just forwards onSuccess and onFail to the caller's listener.
        MaterialListParams param = new MaterialListParams(page, size, type, (long) MATERIAL_ID, parentCid, 650);
        param.setUseCache(false);
        mMaterialCenter.getMaterialList(param, new IMaterialListListener() {
            @Override
            public void onSuccess(final MaterialListBean materialListBean) {
                listener.onSuccess(materialListBean);
            }

            @Override
            public void onFail(final String errCode, final String errMsg) {
                listener.onFail(errCode, errMsg);
            }
        });
    }

    /**
     * A null detail, or a tid that is already downloading, returns without any callback, so the
     * caller gets neither start nor complete for it.
     */
    public void requestMaterialDetail(final MaterialDetail detail, final IMaterialDetailListener listener) {
        if (detail == null) {
            return;
        }
        if (TextUtils.equals(String.valueOf(detail.getTid()), mRequestingTid)) {
            return;
        }
        // 检测是否已经写入缓存
        String cachePath = getMaterialJsonPath(PathConfig.getMaterialFileCachePath(String.valueOf(detail.getTid()), detail.getVersion()));
        if (FileUtil.isFileExist(cachePath)) {
            // 已经写入缓存
            listener.onRequestComplete(true, cachePath);
            return;
        }
        // Set before the download starts, so a second call for the same tid is dropped and
        // callbacks from older downloads are treated as stale.
        mRequestingTid = String.valueOf(detail.getTid());
        listener.onRequestStart();
        MaterialFileParams fileParam = new MaterialFileParams(detail.getMaterialType(), detail.getVersion(), String.valueOf(detail.getTid()), detail.getResourceUrl());
        mMaterialCenter.getMaterialFile(fileParam, new IMaterialFileListener() {
            @Override
            public void onSuccess(final String tid, final String path) {
                // The result belongs to a request that was replaced. It is reported as cancelled,
                // and the tracking of the newer request is left alone.
                if (!TextUtils.equals(tid, mRequestingTid)) {
                    listener.onRequestCanceled();
                    return;
                }
                listener.onRequestComplete(true, path);
                // Cleared only after the listener returns, so a request for this tid made from
                // inside onRequestComplete is still dropped as a duplicate.
                mRequestingTid = null;
            }

            @Override
            public void onFail(final String tid, final String errCode, final String errMsg) {
                // Like onSuccess, a stale failure leaves mRequestingTid alone, so the newer
                // request keeps its dedup guard.
                if (!TextUtils.equals(tid, mRequestingTid)) {
                    listener.onRequestCanceled();
                    return;
                }
                listener.onRequestComplete(false, null);
                mRequestingTid = null;
            }

            @Override
            public void onProgress(final String tid, final int progress) {

            }
        });
    }

    /**
     * Follows requestMaterialDetail, but a cache hit is any .ttf or .otf file in the tid and
     * version directory. After a download, success means a font file was found in the returned
     * path, so a download without one completes with false and an empty path.
     */
    public void requestFontDetail(final MaterialDetail detail, final IMaterialDetailListener listener) {
        if (TextUtils.equals(String.valueOf(detail.getTid()), mRequestingTid)) {
            return;
        }
        String dir = PathConfig.getMaterialFileCachePath(String.valueOf(detail.getTid()), detail.getVersion()) + File.separator;
        String fontPath = findFontFile(dir);
        if (!TextUtils.isEmpty(fontPath)) {
            listener.onRequestComplete(true, fontPath);
            return;
        }
        mRequestingTid = String.valueOf(detail.getTid());
        listener.onRequestStart();
        MaterialFileParams fileParam = new MaterialFileParams(detail.getMaterialType(), detail.getVersion(), String.valueOf(detail.getTid()), detail.getResourceUrl());
        mMaterialCenter.getMaterialFile(fileParam, new IMaterialFileListener() {
            @Override
            public void onSuccess(final String tid, final String path) {
                if (!TextUtils.equals(tid, mRequestingTid)) {
                    listener.onRequestCanceled();
                    return;
                }
                String fontPath = findFontFile(path);
                listener.onRequestComplete(!TextUtils.isEmpty(fontPath), fontPath);
                mRequestingTid = null;
            }

            @Override
            public void onFail(final String tid, final String errCode, final String errMsg) {
                if (!TextUtils.equals(tid, mRequestingTid)) {
                    listener.onRequestCanceled();
                    return;
                }
                listener.onRequestComplete(false, null);
                mRequestingTid = null;
            }

            @Override
            public void onProgress(final String tid, final int progress) {

            }
        });
    }

    /**
     * onRequestStart fires only when a download begins. A cache hit goes straight to
     * onRequestComplete, and onRequestCanceled marks a download whose result was replaced by a
     * newer request.
     */
    public interface IMaterialDetailListener {
        void onRequestStart();

        void onRequestComplete(boolean success, String s);

        void onRequestCanceled();
    }

    /**
     * No cancellation applies here: whatever tid the result is for, the listener always gets
     * onRequestComplete, and mRequestingTid is cleared only if it still names this tid.
     */
    public void requestMaterialEmojiDetail(MaterialDetail detail, final IMaterialEmojiListener listener) {
        String materialPath = PathConfig.getMaterialFileCachePath(String.valueOf(detail.getTid()), detail.getVersion());
        String[] emojiPaths = listEmojiFile(getMaterialJsonPath(materialPath));
        if (emojiPaths != null && emojiPaths.length > 0) {
            listener.onRequestComplete(true, Arrays.asList(emojiPaths));
            return;
        }
        // mRequestingTid is set but never checked here, so an emoji request can make a running
        // detail or font request report cancelled. While it runs it can also block a later one for
        // the same tid; it is cleared when the download returns.
        mRequestingTid = String.valueOf(detail.getTid());
        listener.onRequestStart();
        MaterialFileParams fileParam = new MaterialFileParams(detail.getMaterialType(), detail.getVersion(),
                String.valueOf(detail.getTid()), detail.getResourceUrl());
        mMaterialCenter.getMaterialFile(fileParam, new IMaterialFileListener(){
            @Override
            public void onSuccess(final String tid, final String materialPath){
                if (TextUtils.equals(tid, mRequestingTid)) {
                    mRequestingTid = null;
                }
                // Each .png name found in the returned directory is joined to that directory, so
                // path /x and smile.png give /x/smile.png. No match, or an unreadable directory,
                // completes with false and null.
                String[] emojiPaths = listEmojiFile(materialPath);
                if (emojiPaths != null && emojiPaths.length > 0) {
                    List<String> emojiPathList = new ArrayList<>(emojiPaths.length);
                    for (String emojiPath : emojiPaths) {
                        emojiPathList.add(materialPath + File.separator + emojiPath);
                    }
                    listener.onRequestComplete(true, emojiPathList);
                    return;
                }
                listener.onRequestComplete(false, null);
            }

            @Override
            public void onFail(final String tid, final String errCode,
                               final String errMsg){
                if (TextUtils.equals(tid, mRequestingTid)) {
                    mRequestingTid = null;
                }
                listener.onRequestComplete(false, null);
            }

            @Override
            public void onProgress(final String tid, final int progress){

            }
        });
    }

    public String getMaterialDirPath(MaterialDetail detail) {
        return PathConfig.getMaterialFileCachePath(String.valueOf(detail.getTid()), detail.getVersion());
    }

    private String getMaterialJsonPath(String dir) {
        return dir + File.separator + "material.json";
    }

    /**
     * The extension match ignores case, so Title.TTF counts. With several fonts, the first entry
     * listFiles returns wins. No match, or a null list, gives an empty string rather than null.
     */
    public static String findFontFile(String dir) {
        List<File> files = FileUtil.listFiles(new File(dir), new FileFilter() {
            @Override
            public boolean accept(final File file) {
                return file.getName().toLowerCase().endsWith(".ttf")
                        || file.getName().toLowerCase().endsWith(".otf");
            }
        }, false);
        if (files == null || files.isEmpty()) {
            return "";
        }
        return files.get(0).getAbsolutePath();
    }

    /**
     * File.list returns null when the path is not a readable directory. The match is
     * case-sensitive, so a.PNG is left out.
     */
    private String[] listEmojiFile(String filePath){
        return new File(filePath).list(new FilenameFilter() {
            @Override
            public boolean accept(final File dir, final String name) {
                return !TextUtils.isEmpty(name) && name.endsWith(".png");
            }
        });
    }

    /**
     * Null input gives null and an empty list gives an empty list. Names keep the order of the
     * beans, and a bean without a name adds a null entry.
     */
    public static List<String> getTitleList(List<MaterialCategoryBean> categoryBeanList) {
        if (categoryBeanList == null) {
            return null;
        }
        List<String> titleList = new ArrayList<>();
        for (MaterialCategoryBean bean : categoryBeanList) {
            titleList.add(bean.getName());
        }
        return titleList;
    }

    public interface IMaterialEmojiListener {
        void onRequestStart();
        void onRequestComplete(boolean success, List<String> emojiPaths);
    }
}
