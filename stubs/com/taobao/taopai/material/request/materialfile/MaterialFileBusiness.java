// Stand-in for the Taopai short-video SDK class com.taobao.taopai.material.request.materialfile.MaterialFileBusiness: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.material.request.materialfile;

public class MaterialFileBusiness {
    public MaterialFileBusiness() { }
    public MaterialFileBusiness(android.content.Context p0, com.taobao.taopai.material.request.materialfile.MaterialFileParams p1, com.taobao.taopai.material.request.materialfile.IMaterialFileListener p2) { }
    public void getMaterialFile() {  }
}
