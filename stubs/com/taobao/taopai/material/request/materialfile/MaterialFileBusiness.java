// Stand-in for the Taopai short-video SDK class com.taobao.taopai.material.request.materialfile.MaterialFileBusiness: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.material.request.materialfile;

public class MaterialFileBusiness {
    public MaterialFileBusiness() { }
    public void getMaterialFile() {  }
}
