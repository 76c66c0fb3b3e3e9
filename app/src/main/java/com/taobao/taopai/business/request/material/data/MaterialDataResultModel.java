// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.request.material.data.MaterialDataResultModel:
// the material-list answer of one category; model holds its items in the order the service gives them.
package com.taobao.taopai.business.request.material.data;

public class MaterialDataResultModel {
    public java.util.List<com.taobao.taopai.business.request.paster.PasterItemBean> model;
    public MaterialDataResultModel() { }
}
