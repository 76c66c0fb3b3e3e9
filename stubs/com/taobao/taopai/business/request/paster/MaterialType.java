// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.request.paster.MaterialType: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.request.paster;

public class MaterialType {
    public Long categoryId;
    public String name;
    public MaterialType() { }
}
