// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.tracking.CompositorTracker: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.tracking;

public interface CompositorTracker {
    void onAddCaption();
    void onAddEditableMaterialTrack();
    void onAddEffectTrack();
    void onAddFilter();
    void onAddSticker();
    void updateBeautyData();
    void updateShapeData();
}
