// Stand-in for the outside interface TinyImagePlugin (com.alibaba.mobile.tinycanvas.plugin, not served): what the canvas
// asks to load an image (answered with a TinyImageLoadResult) and to save canvas bytes to a temp file (answered with
// a JSON object of paths, or an error).
package com.alibaba.mobile.tinycanvas.plugin;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public interface TinyImagePlugin {

    interface ImageLoadCallback {
        void onLoadComplete(TinyImageLoadResult result);
    }

    interface ImageSaveCallback {
        void onSaveComplete(JSONObject result);
    }

    void loadImage(TinyImageLoadParams params, ImageLoadCallback callback);

    void saveToTempFilePath(Map<String, Object> params, ImageSaveCallback callback);
}
