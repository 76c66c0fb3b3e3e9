// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.request.material.type.MaterialTypeResultModel:
// the material-category answer; model holds the categories in the order the service gives them.
package com.taobao.taopai.business.request.material.type;

public class MaterialTypeResultModel {
    public java.util.List<com.taobao.taopai.business.request.paster.MaterialType> model;
    public MaterialTypeResultModel() { }
}
