/*
 * Loads sticker groups from one of two remote material services and reports them through
 * OnPasterLoaderListener; the constructor picks the service once, from a remote flag. Each path
 * first fetches a list of categories, then sends one list request per category. Each returned item
 * becomes a Paster with a cover image URL and a resource URL, and each category's Pasters form a
 * PasterGroup named after that category. mRetrieveCount counts finished category requests, and
 * success is reported when it equals the number of categories. A failed request reports its error
 * message, or "no error" when both the response and the error are null.
 */
package com.taobao.taopai.business.image.util;

import android.content.Context;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.edit.entities.Paster;
import com.taobao.taopai.business.image.edit.entities.PasterGroup;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.param.MaterialBaseParams;
import com.taobao.taopai.business.request.paster.MaterialType;
import com.taobao.taopai.business.request.paster.PasterItemBean;
import com.taobao.taopai.business.util.MaterialVerHelper;
import com.taobao.taopai.orange.LabOrangeHelper;
import com.taobao.taopai2.material.MaterialModel;
import com.taobao.taopai2.material.business.materialcategory.CategoryInfo;
import com.taobao.taopai2.material.business.materialdetail.MaterialDetailBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PasterGroupLoader {

    private static final String TAG = "PasterGroupLoader";


    private Context mContext;
    private TaopaiParams params;
    /**
     * Reset to zero before each round of per-category requests and raised by one for each
     * successful category response.
     */
    private int mRetrieveCount;

    /**
     * Only a default; the constructor overwrites it with the value from LabOrangeHelper.
     */
    private boolean mUseNewMaterial = true;

    public interface OnPasterLoaderListener {

        void onLoaderSuccess(List<PasterGroup> pasterGroupList);

        void onLoaderFail(String errorMsg);
    }

    public PasterGroupLoader(Context context, TaopaiParams params) {
        this.mContext = context;
        this.params = params;
        mUseNewMaterial = LabOrangeHelper.isUseMaterialNewRequest();
    }

    /**
     * The branch is fixed for each instance, because the flag is read only in the constructor.
     */
    public void start(OnPasterLoaderListener listener) {
        if (mUseNewMaterial) {
            requestByNewApi(listener);
        } else {
            requestByOldApi(listener);
        }
    }

    private void requestByOldApi(OnPasterLoaderListener listener) {
        DataService.newInstance()
            .getMaterialTypes(5, params.bizLine, params.getImageStickerTemplateId(), MaterialVerHelper.getVer(mContext))
            .subscribe((pasterTypes, error) -> {
                if (pasterTypes != null) {
                    mRetrieveCount = 0;
                    // Each category's empty placeholder goes in first, so the LinkedHashMap keeps
                    // the category order even when responses arrive out of order. A later put for
                    // the same key replaces the value without moving it.
                    Map<MaterialType, PasterGroup> pasterGroupMap = new LinkedHashMap<>(6);
                    for (MaterialType pasterType : pasterTypes) {
                        pasterGroupMap.put(pasterType, new PasterGroup());
                        DataService.newInstance()
                            .getMaterialDatas(null, 1, 200, 5, Long.valueOf(params.getImageStickerTemplateId()), pasterType.categoryId, MaterialVerHelper.getVer(mContext))
                            .subscribe((pasterData, error1) -> {
                                if (pasterData != null && pasterData.items != null) {
                                    List<Paster> pasters = new ArrayList<>();
                                    for (PasterItemBean itemBean : pasterData.items) {
                                        Paster paster = new Paster();
                                        paster.setImgUrl(itemBean.coverUrl);
                                        paster.setResourceUrl(itemBean.zipUrl);
                                        pasters.add(paster);
                                    }
                                    PasterGroup pasterGroup = new PasterGroup();
                                    pasterGroup.setName(pasterType.name);
                                    pasterGroup.setList(pasters);
                                    pasterGroupMap.put(pasterType, pasterGroup);
                                    mRetrieveCount++;
                                    // Example: with 3 types, the third successful response brings
                                    // the count to 3 and delivers all groups in category order.
                                    if (mRetrieveCount == pasterTypes.size()) {
                                        listener.onLoaderSuccess(new ArrayList<>(pasterGroupMap.values()));
                                    }
                                } else if (error1 != null) {
                                    listener.onLoaderFail(error1.getMessage());
                                } else {
                                    listener.onLoaderFail("no error");
                                }
                            });
                    }
                } else if (error != null) {
                    listener.onLoaderFail(error.getMessage());
                } else {
                    listener.onLoaderFail("no error");
                }
            });
    }

    private void requestByNewApi(OnPasterLoaderListener listener) {
        // The adjusted bizLine and bizScene are used only for the category request; the
        // per-category requests below pass the params values directly.
        String bizLine = MaterialBaseParams.adjustBizParam(params.bizLine);
        String bizScene = MaterialBaseParams.adjustBizParam(params.bizScene);

        MaterialModel.newInstance(mContext, bizLine, bizScene)
                .getMaterialCategories(params.getImageStickerTemplateId(), 5)
                .subscribe((categoryInfos, error) -> {
                    if (categoryInfos != null) {
                        requestAllCategoryData(categoryInfos, listener);
                    } else if (error != null) {
                        listener.onLoaderFail(error.getMessage());
                    } else {
                        listener.onLoaderFail("no error");
                    }
                });
    }

    private void requestAllCategoryData(List<CategoryInfo> categoryInfos, OnPasterLoaderListener listener) {
        // Groups are appended as responses arrive, so their order follows completion order, not
        // the order of categoryInfos.
        List<PasterGroup> pasterGroupList = new ArrayList<>();
        mRetrieveCount = 0;
        for (CategoryInfo categoryInfo:categoryInfos) {
            // A new MaterialModel is created for every category, and the category id is sent as a
            // string.
            MaterialModel.newInstance(mContext, params.bizLine, params.bizScene)
                    .getMaterialList(params.getImageStickerTemplateId(),
                            String.valueOf(categoryInfo.categoryId),
                            1,
                            50,
                            640,
                            "")
                    .subscribe((materialListResponse, error) ->{
                        if (materialListResponse != null && materialListResponse.materialList != null){
                            List<Paster> pasters = new ArrayList<Paster>();
                            for (MaterialDetailBean bean : materialListResponse.materialList) {
                                Paster paster = new Paster();
                                paster.setImgUrl(bean.getLogoUrl());
                                paster.setResourceUrl(bean.resourceUrl);
                                pasters.add(paster);
                            }
                            PasterGroup pasterGroup = new PasterGroup();
                            pasterGroup.setName(categoryInfo.name);
                            pasterGroup.setList(pasters);
                            pasterGroupList.add(pasterGroup);

                            mRetrieveCount++;
                            // The list is handed over only after every category has succeeded;
                            // with 4 categories, the fourth success triggers the callback.
                            if (mRetrieveCount == categoryInfos.size()){
                                listener.onLoaderSuccess(pasterGroupList);
                            }
                        }else if (error != null){
                            listener.onLoaderFail(error.getMessage());
                        }else {
                            listener.onLoaderFail("no error");
                        }
                    });
        }
    }
}
