/*
 * Builds and keeps the list of filter entries for the beauty filter UI, and downloads their
 * resources. initBeautyFilterRes seeds an empty list with a none entry and starts requestMaterial.
 * That fetches the categories, then the materials of the first category, through MaterialModel or
 * DataService depending on LabOrangeHelper.isUseMaterialNewRequest. Each material becomes a
 * FilterRes1 appended to resArrayList and is downloaded. A valid download marks the matching
 * entries ready, and MaterialCallback is given the URL, the updated list after each fetch, and
 * forwarded clicks.
 */
package com.taobao.taopai.business.beautyfilter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.param.MaterialBaseParams;
import com.taobao.taopai.business.request.paster.MaterialType;
import com.taobao.taopai.business.request.paster.PasterData;
import com.taobao.taopai.business.ut.Trackers;
import com.taobao.taopai.business.util.MaterialVerHelper;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.dlc.DownloadableContentCache;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.material.MaterialCenter;
import com.taobao.taopai.material.request.materialfile.IMaterialFileListener;
import com.taobao.taopai.material.request.materialfile.MaterialFileParams;
import com.taobao.taopai.orange.LabOrangeHelper;
import com.taobao.taopai.utils.StringUtils;
import com.taobao.taopai2.material.MaterialModel;
import com.taobao.taopai2.material.business.materialcategory.CategoryInfo;
import com.taobao.taopai2.material.business.materiallist.MaterialListResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FilterManager {
    public static final String FILTER_PRE = "tp_";
    private static final String TAG = "FilterManager";
    public FilterRes1 filterNone;
    private final Context context;
    private final DownloadableContentCache cache;
    private MaterialCallback materialCallback;
    private DataService dataService;
    private ArrayList<FilterRes1> resArrayList;
    private final long templateId;
    private final String mBizScene;
    private final String mBizLine;
    private boolean mFixNewFilterDownloadStatus;

    public FilterManager(Context context, DataService dataService, DownloadableContentCache cache, Long templateId, String bizLine, String bizScene) {
        this.context = context;
        this.cache = cache;
        this.dataService = dataService;
        // The download-status flag is read once here; when it is false, the list handlers force
        // fetched entries to status 1.
        this.mFixNewFilterDownloadStatus = OrangeUtil.shouldFixNewFilterDownloadStatus();
        // 未传templateId（-1）时使用默认templateId
        if (templateId != -1) {
            this.templateId = templateId.longValue();
        } else {
            this.templateId = (long) 4001;
        }
        mBizLine = bizLine;
        mBizScene = bizScene;
        // initNoneFilter reads a string through context, so it runs after context is assigned.
        initNoneFilter();
    }

    /**
     * Linear search by display name, where the first match wins and -1 means null or no match; it
     * expects resArrayList to have been set by initBeautyFilterRes or getResArrayList.
     */
    public int getIndexByName(String name) {
        if (name == null) {
            return -1;
        }
        for (int i = 0; i < resArrayList.size(); i++) {
            if (name.equals(resArrayList.get(i).name)) {
                return i;
            }
        }
        return -1;
    }

    public void setMaterialCallback(MaterialCallback materialCallback) {
        this.materialCallback = materialCallback;
    }


    /**
     * The none entry is ready, chosen by default, has id 0 and an empty tid, and uses a local
     * drawable instead of a logo URL. When initBeautyFilterRes builds the list, this entry sits at
     * index 0, which is why the loops over downloads start at 1.
     */
    public void initNoneFilter() {
        filterNone = new FilterRes1();
        filterNone.id = 0;
        filterNone.status = 1;
        filterNone.name = context.getString(R.string.taopai_null_filter_name);
        filterNone.choosed = true;
        filterNone.drawableId = R.drawable.taopai_filter_none_131;
        filterNone.tid = "";
    }

    /**
     * Marks every entry from index 1 whose zipUrl matches url under Objects.equals as ready, and
     * records the download directory and its absolute path; dirPath is left as is when dir is
     * null.
     */
    private void updateFilterRes(String url, File dir) {
        if (null == resArrayList || resArrayList.isEmpty()) {
            return;
        }
        for (int i = 1; i < resArrayList.size(); i++) {
            final FilterRes1 res = resArrayList.get(i);
            if (Objects.equals(res.zipUrl, url)) {
                res.status = 1;
                res.dir = dir;
                if (null != dir) {
                    res.dirPath = dir.getAbsolutePath();
                }

            }
        }

    }

    /**
     * A non-empty list is adopted as is and returned with no request. A null or empty list is
     * replaced or filled with only the none entry, and a fetch starts; fetched entries are
     * appended to this same list object later and asynchronously, so the returned reference grows
     * when results arrive.
     */
    public ArrayList<FilterRes1> initBeautyFilterRes(ArrayList<FilterRes1> resArrayList) {
        this.resArrayList = resArrayList;
        if (null == resArrayList || resArrayList.isEmpty()) {
            if (resArrayList == null) {
                resArrayList = new ArrayList<>();
                this.resArrayList = resArrayList;
            }
            resArrayList.add(filterNone);
            requestMaterial();
        }
        return resArrayList;
    }

    /**
     * Lazily creates an empty list, without the none entry and without requesting any data.
     */
    public ArrayList<FilterRes1> getResArrayList() {
        if (null == resArrayList) {
            resArrayList = new ArrayList<>();
        }
        return resArrayList;
    }

    /**
     * Both paths ask for category type 1 with the template id. The new path first adjusts the
     * template id, biz line and scene through MaterialBaseParams; the old path uses the raw biz
     * line and adds the material version.
     */
    public void requestMaterial() {
        if (LabOrangeHelper.isUseMaterialNewRequest()) {
            long templateId = MaterialBaseParams.adjustTemplateId(this.templateId);
            String bizLine = MaterialBaseParams.adjustBizParam(mBizLine);
            String bizLine1 = MaterialBaseParams.adjustBizParam(mBizScene);
            MaterialModel.newInstance(context,bizLine, bizLine1).getMaterialCategories(templateId, 1).subscribe((list, e) -> {
                onNewContentCategoryList(list,e);
            });
        }else {
            dataService.getMaterialTypes(1, mBizLine, templateId, MaterialVerHelper.getVer(context)).subscribe((materialTypes, e) -> {
                onCategoryList(materialTypes, e);
            });
        }
    }
    /**
     * Converts the old service's MaterialType list into CategoryInfo, turning numeric category ids
     * into strings, so both paths share onNewContentCategoryList; a null list is passed on as
     * null.
     */
    private void onCategoryList(List<MaterialType> materialTypes, Throwable e) {
        if (materialTypes != null) {
            List<CategoryInfo> list = new ArrayList<>();
            for (MaterialType type : materialTypes) {
                CategoryInfo categoryInfo = new CategoryInfo();
                categoryInfo.categoryId = String.valueOf(type.categoryId);
                categoryInfo.name = type.name;
                list.add(categoryInfo);
            }
            onNewContentCategoryList(list, e);
        }else {
            onNewContentCategoryList(null,e);
        }
    }

    /**
     * Only the first category's id is used, and the two services receive different paging
     * arguments. The old path turns the string id back into a long, defaulting to 0. A null or
     * empty category list, including a failed request, only shows a toast.
     */
    private void onNewContentCategoryList(List<CategoryInfo> categoryList,
                                        Throwable e) {
        if (categoryList != null && categoryList.size() > 0) {
            if (LabOrangeHelper.isUseMaterialNewRequest()) {
                long templateId = MaterialBaseParams.adjustTemplateId(this.templateId);
                String bizLine = MaterialBaseParams.adjustBizParam(mBizLine);
                String bizLine1 = MaterialBaseParams.adjustBizParam(mBizScene);
                MaterialModel.newInstance(context, bizLine, bizLine1).getMaterialList(templateId, categoryList.get(0).categoryId, 0, 50, 640, "").subscribe((materialListResponse, e1) -> {
                    onNewContentListResult(materialListResponse,e1);
                });
            }else {
                dataService.getMaterialDatas(mBizLine, 1, 80, 1, templateId, StringUtils.getLong(categoryList.get(0).categoryId,0), MaterialVerHelper.getVer(context)).subscribe((pasterData, e1) -> {
                    onContentListResult(pasterData, e1);
                });
            }

        } else {
            ToastUtil.toastShow(context, "请求数据失败");
        }
    }

    /**
     * Appends one entry per material after whatever the list already holds, numbering id and
     * filterIndex from 1 so that, with the none entry at 0, each number equals its list position.
     * Example: three materials get ids 1, 2 and 3 at positions 1, 2 and 3. Each download starts at
     * once, then onFilterUpdate receives the whole list. A null response or material list adds
     * nothing.
     */
    private void onNewContentListResult(MaterialListResponse materialListResponse,
                                            Throwable e) {
        if (materialListResponse != null && materialListResponse.materialList != null) {
            final int size = materialListResponse.materialList.size();
            for (int i = 0; i < size; i++) {
                FilterRes1 res1 = new FilterRes1();
                res1.logo = materialListResponse.materialList.get(i).logoUrl;
                res1.id = i + 1;
                res1.tid = String.valueOf(materialListResponse.materialList.get(i).id);
                res1.name = materialListResponse.materialList.get(i).name;
                res1.zipUrl = materialListResponse.materialList.get(i).getResourceUrl();
                // This checks res1, the new entry, before it is appended at i+1, so its
                // filterIndex is i+1.
                updateDownStatus(res1.tid, res1, i + 1);
                // Without the fix flag, every new entry is forced to status 1, meaning usable,
                // before its download finishes.
                if(!mFixNewFilterDownloadStatus){
                    res1.status = 1;
                }
                res1.filterIndex = i + 1;
                resArrayList.add(res1);
                requestArTempDetailData(res1.tid, res1.zipUrl);
            }

            if (materialCallback != null) {
                materialCallback.onFilterUpdate(resArrayList);
            }
        }

    }
    /**
     * Mirrors onNewContentListResult for the old service, taking the cover URL, tid and zip URL
     * from the PasterData items.
     */
    private void onContentListResult(PasterData pasterData,
                                      Throwable e) {
        if (pasterData != null && pasterData.items != null) {
            final int size = pasterData.items.size();
            for (int i = 0; i < size; i++) {
                FilterRes1 res1 = new FilterRes1();
                res1.logo = pasterData.items.get(i).coverUrl;
                res1.id = i + 1;
                res1.tid = pasterData.items.get(i).tid;
                res1.name = pasterData.items.get(i).name;
                res1.zipUrl = pasterData.items.get(i).zipUrl;
                updateDownStatus(res1.tid, res1, i + 1);
                if(!mFixNewFilterDownloadStatus){
                    res1.status = 1;
                }
                res1.filterIndex = i + 1;
                resArrayList.add(res1);
                requestArTempDetailData(res1.tid, res1.zipUrl);
            }

            if (materialCallback != null) {
                materialCallback.onFilterUpdate(resArrayList);
            }
        }

    }

    /**
     * Entry point for every download, also called by the adapter when an entry that is not ready
     * is tapped. A null tid or url skips the download and sends a DLC_NOT_READY tracking message
     * carrying both values.
     */
    public void requestArTempDetailData(String tid, String url) {
        if (url != null && tid != null) {
            if (LabOrangeHelper.isUseMaterialNewRequest()) {
                downloadFilter(tid,url);
            }else {
                downloadByOldCache(tid, url);
            }
        } else {
            Object[] objs = new Object[2];
            objs[0] = tid;
            objs[1] = url;
            Trackers.sendMessage("DLC_NOT_READY", null, "tid=%s url=%s", objs);
        }

    }

    /**
     * The material centre reports a local path; an empty path or a failure is only logged, so the
     * entry keeps its current status.
     */
    private void downloadFilter(String tid, String url) {
        MaterialFileParams materialFileParams = new MaterialFileParams(mBizLine, 1, 640, tid, url);
        new MaterialCenter().getMaterialFile(materialFileParams, new IMaterialFileListener() {
            @Override
            public void onSuccess(String s, String path) {
                if (!TextUtils.isEmpty(path)) {
                    parseFilterData(new File(path), url);
                } else {
                    Log.e(TAG,"downloadFilter Fail, path is null");
                }
            }

            @Override
            public void onFail(String s, String messageCode, String messageInfo) {
                Log.e(TAG,"downloadFilter Fail " + messageCode  + "|" + messageInfo);
            }

            @Override
            public void onProgress(String s, int progress) {

            }
        });
    }

    /**
     * Fetches the archive through DownloadableContentCache under tid, and hands the resulting file
     * to the same parseFilterData that the new path uses.
     */
    private void downloadByOldCache(String tid, String url) {
        cache.addArchiveToCache(14, tid, url).subscribe((objectReference, e) -> {
            if (objectReference != null) {
                parseFilterData(objectReference, url);
            } else {
                Log.e(TAG,"download filter fail " + e.getMessage());
            }
        });
    }

    /**
     * url is passed to isFilterValid as the name, so a URL ending in .mai counts as valid without
     * parsing. The callback is told of the url whether or not the file validated.
     */
    private void parseFilterData(File objectReference,String url) {
        try{
            if (FilterHelper.isFilterValid(objectReference,url)) {
                updateFilterRes(url, objectReference);
            }
            if(materialCallback != null) {
                materialCallback.updateFilterItemStatus(url);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only forwards to the callback; no list state changes here.
     */
    public void onItemOnClick(FilterRes1 res, int position) {
        if(materialCallback != null) {
            materialCallback.onItemOnClick(res, position);
        }
    }

    public interface MaterialCallback {
        void onFilterUpdate(ArrayList<FilterRes1> resArrayList);
        void onFaceUpdate();
        void updateFilterItemStatus(String url);
        void onItemOnClick(FilterRes1 res, int position);
    }

    /**
     * Exposes the storage of the package-private FilterHelper through this public class; the
     * adapter uses it with the key FILTER_PRE plus tid.
     */
    public static void saveFilter2Sp(Context cx, String key, String value) {
        FilterHelper.saveFilter2Sp(cx,key,value);
    }

    /**
     * A tid saved earlier under FILTER_PRE plus tid marks the entry ready at once. If the entry
     * has no dir yet, its download is requested so that updateFilterRes can fill dir and dirPath.
     */
    public void updateDownStatus(String tid, FilterRes1 res1, int index) {
        if(FilterHelper.getFilterFromSp(context, FILTER_PRE + res1.tid)) {
            res1.status = 1;
            if(res1.dir == null) {
                this.requestArTempDetailData(tid, res1.zipUrl);
            }
        }
    }
}
