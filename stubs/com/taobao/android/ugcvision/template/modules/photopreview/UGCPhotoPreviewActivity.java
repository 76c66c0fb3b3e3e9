// Stand-in for the UGC-vision template/effect SDK class com.taobao.android.ugcvision.template.modules.photopreview.UGCPhotoPreviewActivity: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.android.ugcvision.template.modules.photopreview;

public class UGCPhotoPreviewActivity {
    public UGCPhotoPreviewActivity() { }
}
