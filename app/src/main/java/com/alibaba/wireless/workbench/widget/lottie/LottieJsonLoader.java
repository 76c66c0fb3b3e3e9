/*
 * Downloads a Lottie animation JSON for a widget node, rewrites its image assets, and hands the
 * result to the main thread. run first swaps in asset paths named by the node's imagePath map. It
 * then downloads each remaining non-inline image, scales it to the asset's declared size, and
 * writes it back into the asset as a base64 string. The node supplies the URL, the path map and
 * every download and conversion helper.
 */
package com.alibaba.wireless.workbench.widget.lottie;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.util.Handler_;

import java.util.HashMap;

public final class LottieJsonLoader implements Runnable {
    public final DXCBULottieViewWidgetNode widgetNode;

    public final LottieAnimationView view;

    public LottieJsonLoader(final DXCBULottieViewWidgetNode widgetNode2, final LottieAnimationView view2) {
        widgetNode = widgetNode2;
        view = view2;
    }

    /**
     * Stops silently if the JSON cannot be parsed; an empty download also yields no animation.
     */
    @Override
    public final void run() {

        final DXCBULottieViewWidgetNode self = widgetNode;

        String lottieJson = self.syncDownload(widgetNode.url);
        JSONObject jo = JSON.parseObject(lottieJson);
        if (jo == null) return;

        JSONArray assets = jo.getJSONArray("assets");
        // imagePath is a JSON object mapping asset id to replacement path, applied before
        // downloading.
        if (!TextUtils.isEmpty(self.imagePath)) {
            JSONObject json = JSON.parseObject(self.imagePath);
            HashMap<String, String> imageData = new HashMap<>();
            // Each key of imagePath is copied as a string. For example, with {"img_0":"a.png"},
            // the asset whose id is img_0 gets p set to a.png.
            for (String key : json.keySet()) {
                imageData.put(key, json.getString(key));
            }
            if (assets != null) {
                for (int i = 0; i < assets.size(); i++) {
                    JSONObject obj = assets.getJSONObject(i);
                    String id = obj.getString("id");
                    if (imageData.containsKey(id)) {
                        String p = imageData.get(id);
                        obj.put("p", p);
                    }
                }
            }
        }

        // This pass runs after the remap, so any replaced paths are the ones downloaded here.
        if (assets != null) {
            for (int i = 0; i < assets.size(); i++) {
                JSONObject obj = assets.getJSONObject(i);
                String p = obj.getString("p");
                // Assets without a path, such as precomps, are skipped.
                if (TextUtils.isEmpty(p)) continue;
                // getIntValue yields 0 when w or h is missing from the asset.
                int w = obj.getIntValue("w");
                int h = obj.getIntValue("h");

                // already base64 content
                if (p.startsWith("data:") && p.contains("base64,")) {
                    continue;
                }

                // A failed image download leaves the original path in place and moves on.
                byte[] bytes = self.syncDownloadImage(p);
                if (bytes == null || bytes.length == 0) {
                    continue;
                }
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                bitmap = self.scaleBitmap(bitmap, w, h);
                String base64 = self.bitmapToBase64(bitmap, p);
                if (TextUtils.isEmpty(base64)) {
                    // Fail to convert bitmap to base64
                    continue;
                }
                obj.put("p", base64);
            }
        }
        String json = jo.toJSONString();
        if (!TextUtils.isEmpty(json)) {
            // Posting to the main handler keeps the apply step on the UI thread. The loader is
            // passed along so the task can reach its view.
            Handler_.getMainHandler().post(new AnimationApplyTask(this, json));
        }
    }
}
