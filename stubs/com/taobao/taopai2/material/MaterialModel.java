// Stand-in for the Taopai short-video SDK class com.taobao.taopai2.material.MaterialModel: the material service of a
// business line and scene (categories and their material lists). There is no material service here: as the
// MaterialCenter stand-in, each request fails with no connection.
package com.taobao.taopai2.material;

import android.content.Context;

import com.taobao.taopai2.material.business.materialcategory.CategoryInfo;
import com.taobao.taopai2.material.business.materiallist.MaterialListResponse;

import io.reactivex.Single;

import java.io.IOException;
import java.util.List;

public class MaterialModel {
    private final Context context;
    private final String bizLine;
    private final String bizScene;

    private MaterialModel(Context context, String bizLine, String bizScene) {
        this.context = context;
        this.bizLine = bizLine;
        this.bizScene = bizScene;
    }

    public static MaterialModel newInstance(Context context, String bizLine, String bizScene) {
        return new MaterialModel(context, bizLine, bizScene);
    }

    public Single<List<CategoryInfo>> getMaterialCategories(long templateId, int materialType) {
        return Single.error(new IOException("NO_CONNECTION"));
    }

    public Single<MaterialListResponse> getMaterialList(long templateId, String categoryId, int pageNo, int pageSize,
                                                        int resolution, String extra) {
        return Single.error(new IOException("NO_CONNECTION"));
    }
}
