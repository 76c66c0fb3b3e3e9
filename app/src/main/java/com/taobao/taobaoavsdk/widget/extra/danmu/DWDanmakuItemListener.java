/*
 * Turns a successful danmaku response into DanmakuItem objects and hands them to the controller's
 * view in one batch. Each entry in the response's result array supplies vtime, content and
 * optionally accountNick. The controller's config decides whether the nick is used, and the
 * controller's view width, configured width and style go into every item.
 */
package com.taobao.taobaoavsdk.widget.extra.danmu;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class DWDanmakuItemListener implements IDWDanmakuNetworkListener {


    /**
     * Must be assigned, together with its config, view and style, before onSuccess runs, because
     * the listener dereferences them directly.
     */
    DWDanmakuController controller;

    @Override
    public void onSuccess(DWDanmakuResponse response) {
        if (null != response.data) {
            JSONArray resultArray = response.data.optJSONArray("result");
            // A missing result array gives length zero, so an empty list is still passed to
            // addItem.
            int length = resultArray == null ? 0 : resultArray.length();
            List<IDanmakuItem> items = new ArrayList<>();
            for (int i = 0; i < length; i++){
                JSONObject jsonObject = resultArray.optJSONObject(i);
                String vtime = jsonObject.optString("vtime");
                // Entries whose vtime is empty or not all digits are skipped, so Long.parseLong
                // only sees digit strings.
                if (!TextUtils.isEmpty(vtime) && TextUtils.isDigitsOnly(vtime)) {
                    DanmakuItem item;
                    // When needNick is true, the overload taking accountNick plus a false flag is
                    // used; otherwise only content is passed. Both branches pass the configured
                    // danmakuViewWidth and the view's current width, so for example vtime "15000"
                    // becomes 15000L in either item.
                    if (controller.mDanmakuConfig.needNick) {
                        item = new DanmakuItem(controller.mContext,
                                jsonObject.optString("accountNick"),
                                jsonObject.optString("content"),
                                false,
                                Long.parseLong(vtime),
                                controller.mDanmakuConfig.danmakuViewWidth,
                                controller.mDanmakuView.getWidth(),
                                0,
                                controller.mDanmakuStyle);
                    } else {
                        item = new DanmakuItem(controller.mContext,
                                jsonObject.optString("content"),
                                Long.parseLong(vtime),
                                controller.mDanmakuConfig.danmakuViewWidth,
                                controller.mDanmakuView.getWidth(),
                                0,
                                controller.mDanmakuStyle);
                    }
                    items.add(item);
                }
            }
            controller.mDanmakuView.addItem(items, false);
        }
    }

    @Override
    public void onError(DWDanmakuResponse response) {
    }
}
