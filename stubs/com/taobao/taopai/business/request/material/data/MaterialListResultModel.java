// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.request.material.data.MaterialListResultModel:
// the cursor-paged material-list answer; result holds the page of materials.
package com.taobao.taopai.business.request.material.data;

public class MaterialListResultModel {
    public com.taobao.taopai2.material.business.materiallist.MaterialListResponse result;
    public MaterialListResultModel() { }
}
