/*
 * A serializable page payload that pairs an optional task category, such as CATEGORY_MATERIAL,
 * with the list of upload task beans in bizData.
 */
package com.taobao.taopai.business.weex;

import androidx.annotation.Nullable;

import com.taobao.taopai.business.request.upload.UploadTaskModel;

import java.io.Serializable;
import java.util.List;

public class UploadPageData implements Serializable{


    /**
     * 任务类型 (素材发布(material))
     */
    public static final String CATEGORY_MATERIAL = "material";

    /**
     * 任务类型 (素材发布(material))
     */
    @Nullable
    public String category;

    public List<UploadTaskModel.UploadTaskBean> bizData;

}
