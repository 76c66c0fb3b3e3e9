// Stand-in for the Taopai short-video SDK class com.taobao.taopai.material.MaterialCenter: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.material;

public class MaterialCenter {
    public MaterialCenter() { }
    public void cancelMaterialDetail() {  }
    public void cancelMaterialFile() {  }
    public void cancelMaterialList() {  }
    public void clear() {  }
    public void getCategoryList(com.taobao.taopai.material.request.materialcategory.CategoryListParams p0, com.taobao.taopai.material.request.materialcategory.ICategoryListListener p1) {  }
    public java.lang.Object getMaterialFile(android.content.Context p0, com.taobao.taopai.material.request.materialfile.MaterialFileParams p1, com.taobao.taopai.material.request.materialfile.IMaterialFileListener p2) { return null; }
    public java.lang.Object getMaterialFile(com.taobao.taopai.material.request.materialfile.MaterialFileParams p0, com.taobao.taopai.material.request.materialfile.IMaterialFileListener p1) { return null; }
    public void getMaterialList(com.taobao.taopai.material.request.materiallist.MaterialListParams p0, com.taobao.taopai.material.request.materiallist.IMaterialListListener p1) {  }
    public java.lang.Object getMaterialRes(android.content.Context p0, com.taobao.taopai.material.request.materialdetail.MaterialDetailParams p1, com.taobao.taopai.material.request.materialres.IMaterialResListener p2) { return null; }
    public void getMusicInfo(java.lang.Object p0, com.taobao.taopai.material.request.musicurl.IMusicUrlListener p1) {  }
    public void getMusicList(com.taobao.taopai.material.request.musiclist.MusicListParams p0, com.taobao.taopai.material.request.musiclist.IMusicListListener p1) {  }
    public void getMusicLoveList(com.taobao.taopai.material.request.musiclovelist.MusicLoveListParams p0, com.taobao.taopai.material.request.musiclove.IMusicLoveListListener p1) {  }
    public void getMusicRes(java.lang.Object p0, int p1, com.taobao.taopai.material.listener.IMaterialRequestListener p2) {  }
    public void getMusicTypeList(com.taobao.taopai.material.request.musicetype.MusicTypeListParams p0, com.taobao.taopai.material.request.musicetype.IMusicTypeListListener p1) {  }
    public void getMusicTypeList(com.taobao.taopai.material.request.musicetype.MusicTypeListParams p0, java.lang.Object p1) {  }
    public static void init(android.content.Context p0, java.lang.Object p1) {  }
    public static void init(java.lang.Object p0, java.lang.Object p1, java.lang.Object p2) {  }
    public void loveMusic(java.lang.Object p0, com.taobao.taopai.material.request.musiclove.IMusicLoveListener p1) {  }
    public void onFail(java.lang.Object p0, java.lang.Object p1) {  }
    public void onFail(java.lang.Object p0, java.lang.Object p1, java.lang.Object p2) {  }
    public void onProgress(int p0) {  }
    public void onProgress(java.lang.Object p0, int p1) {  }
    public void onSuccess(com.taobao.taopai.material.bean.MaterialResource p0) {  }
    public void onSuccess(java.lang.Object p0, java.lang.Object p1) {  }
    public java.lang.Object reportMusic(java.lang.Object p0) { return null; }
    public void searchMusic(com.taobao.taopai.material.request.musiclist.MusicListParams p0, com.taobao.taopai.material.request.musiclist.IMusicListListener p1) {  }
    public void unLoveMusic(java.lang.Object p0, com.taobao.taopai.material.request.musicunlove.IMusicUnLoveListener p1) {  }
}
