/*
 * Decides from an Orange config whether trade pages show a watermark and, when they should,
 * requests the watermark content and watches scene changes. parseOrangeConfig is the entry point:
 * it reads an enable switch, a percentage ratio and a user whitelist, and gets the gray-release
 * result from checkGrayHit, which buckets an MD5 of the device id. Only when the switch is on and
 * the device or user hits does it call fetchWatermarkData, re-register the scene listener and
 * rebuild the page groups; otherwise it unregisters the listener and hides the current view.
 * Results live in public static fields read elsewhere, and the fetch callback stores the content
 * and queues a TaskRunnable. WatermarkImageView is an image view that lets touches pass through
 * and removes itself from its parent after detaching.
 */
package com.alibaba.wireless.orderlistV2.util;

import json.JsonParams;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.category3.TaskRunnable;
import app.cart3.WatermarkRefreshTask;
import app.cart3.WatermarkSceneListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.behavior.BehaviorManager;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;
import com.ut.device.UTDevice;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import logging.TaskExecutor2;
import service.ServiceLocator;

/**
 * 交易页面水印管理器
 *
 * <p>解析 Orange 配置 → 灰度/白名单判断 → 命中且开关打开时请求水印数据并注册场景切换监听。
 */
public final class WatermarkManager {

    private static final String TAG = "OrderList";
    private static final String SUBTAG = "WatermarkManager";
    private static final String ORANGE_GROUP = "1688_watermark_white_config";

    /**
     * Gating state written only by parseOrangeConfig; volatile so that other threads read the
     * latest values once parsing finishes.
     */
    public static volatile boolean enabled;
    public static volatile int ratio;
    public static volatile boolean hitGray = false;
    public static volatile boolean hitWhiteUser = false;
    /**
     * Replaced as a whole reference on each successful parse rather than edited in place, so
     * readers never see a half-filled list.
     */
    public static volatile List<String> whiteUserIds = new CopyOnWriteArrayList<>();
    public static volatile List<WhitePageGroup> whitePageGroups = new CopyOnWriteArrayList<>();

    /**
     * Overlay view that parseOrangeConfig makes INVISIBLE when gating fails; it is hidden there,
     * not removed.
     */
    public static WatermarkImageView watermarkView = null;
    public static volatile Bitmap watermarkBitmap = null;
    public static volatile String cachedKey = null;
    public static final WatermarkRefreshTask refreshTask = new WatermarkRefreshTask();

    /**
     * One entry of the config's whitePageList: a set of page names that share one alpha value.
     */
    public static final class WhitePageGroup {
        public final float alpha;
        public final List<String> pageNames;

        public WhitePageGroup(ArrayList pageNames, float alpha) {
            this.alpha = alpha;
            // The list is stored as passed, so it stays owned by the parse that built it.
            this.pageNames = pageNames;
        }
    }

    /**
     * 读取并解析 Orange 配置，判定灰度/白名单命中。
     * 开关打开且命中灰度或白名单时才调用 fetchWatermarkData() 拉取水印数据。
     */
    public static void parseOrangeConfig() {
        String rawConfig = OrangeConfig.getInstance().getCustomConfig(ORANGE_GROUP, "");
        // A missing or empty config leaves every field as it was, including a previously
        // registered listener.
        if (TextUtils.isEmpty(rawConfig)) {
            TLog.logi(TAG, SUBTAG, "parseOrangeConfig: config is empty");
            return;
        }
        try {
            JSONObject json = JSON.parseObject(rawConfig);
            if (json == null) {
                return;
            }
            // equalsIgnoreCase tolerates a missing key, which reads as disabled; getIntValue gives
            // 0 for a missing ratio, and checkGrayHit then returns false.
            enabled = "true".equalsIgnoreCase(json.getString("enable"));
            ratio = json.getIntValue("ratio");

            // 灰度命中判断（基于 deviceId hash）
            hitGray = checkGrayHit(ratio);

            // 白名单用户匹配
            JSONArray whiteIdsArr = json.getJSONArray("whiteUserId");
            ArrayList<String> ids = new ArrayList<>();
            // A missing whiteUserId array yields an empty whitelist; empty ids are skipped so they
            // can never match.
            if (whiteIdsArr != null) {
                for (int i = 0; i < whiteIdsArr.size(); i++) {
                    String id = whiteIdsArr.getString(i);
                    if (!TextUtils.isEmpty(id)) {
                        ids.add(id);
                    }
                }
            }
            whiteUserIds = ids;

            String userId = MemberServiceHolder.getInstance().getUserId();
            // A logged-out user with an empty id never hits the whitelist, so such a device can
            // pass only through the gray bucket.
            hitWhiteUser = !TextUtils.isEmpty(userId) && whiteUserIds.contains(userId);

            // 命中灰度或白名单时发起水印接口请求
            if ((hitGray || hitWhiteUser) && enabled) {
                // The request is started before the listener and page groups below are set up.
                fetchWatermarkData();

                // 重置场景切换监听器
                if (sSceneNameListener != null) {
                    BehaviorManager.getInstance().removeSceneNameChangeListener(sSceneNameListener);
                    sSceneNameListener = null;
                }

                sSceneNameListener = new WatermarkSceneListener();
                BehaviorManager.getInstance().addSceneNameChangeListener(sSceneNameListener);

                JSONArray pageGroupsArr = json.getJSONArray("whitePageList");
                ArrayList<WhitePageGroup> newGroups = new ArrayList<>();
                if (pageGroupsArr != null) {
                    for (int i = 0; i < pageGroupsArr.size(); i++) {
                        JSONObject group = pageGroupsArr.getJSONObject(i);
                        if (group == null) {
                            continue;
                        }
                        // Alpha falls back to 0 when the key is missing or not a number;
                        // Float.parseFloat throws on null as well, and both cases are caught here,
                        // e.g. "0.3" gives 0.3f.
                        float alpha = 0f;
                        try {
                            alpha = Float.parseFloat(group.getString("alpha"));
                        } catch (Exception e) {
                            // ignore
                        }
                        JSONArray namesArr = group.getJSONArray("pageNames");
                        ArrayList<String> names = new ArrayList<>();
                        if (namesArr != null) {
                            for (int j = 0; j < namesArr.size(); j++) {
                                String name = namesArr.getString(j);
                                if (!TextUtils.isEmpty(name)) {
                                    names.add(name);
                                }
                            }
                        }
                        // A group is kept even when its name list is empty.
                        newGroups.add(new WhitePageGroup(names, alpha));
                    }
                }
                // Page groups are only rebuilt on the hit path; the else branch leaves the
                // previous groups in place.
                whitePageGroups = newGroups;
                TLog.logi(TAG, SUBTAG, "parseOrangeConfig: enabled=" + enabled + ", ratio=" + ratio
                        + ", hitGray=" + hitGray + ", hitWhiteUser=" + hitWhiteUser
                        + ", groups=" + newGroups.size());
            } else {
                // 未命中灰度/白名单或开关关闭：移除场景监听
                if (sSceneNameListener != null) {
                    BehaviorManager.getInstance().removeSceneNameChangeListener(sSceneNameListener);
                    sSceneNameListener = null;
                }
                // 隐藏已有水印
                if (watermarkView != null) {
                    watermarkView.setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception e) {
            // Fields assigned before an exception keep their new values, e.g. enabled and ratio
            // stay updated if a later step throws.
            TLog.loge(TAG, SUBTAG, "parseOrangeConfig error: " + e.getMessage());
        }
    }

    /**
     * 对 deviceId 做 MD5 hash 后取最后一个字节，按 lastByte * 100 / 256 映射到 [0,100) 的分桶，
     * bucket < ratio 即命中灰度。
     */
    public static boolean checkGrayHit(int ratio) {
        // Both bounds are settled without reading the device id, so a ratio of 100 or more hits
        // even on a device with no id.
        if (ratio <= 0) {
            return false;
        }
        if (ratio >= 100) {
            return true;
        }
        String deviceId = UTDevice.getUtdid(AppUtil.getApplication());
        // No device id means not in the gray release.
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes("UTF-8") may throw a checked exception; it is caught below and counted as a
            // miss.
            byte[] digest = md.digest(deviceId.getBytes("UTF-8"));
            // 取最后一个字节
            int lastByte = digest[digest.length - 1] & 0xFF;
            // Maps the byte 0..255 onto buckets 0..99, e.g. 200 gives 20000/256 = 78; with ratio
            // 50, bytes 0..127 fall in buckets 0..49 and hit, while 128 gives 50 and misses, so
            // exactly half of the byte values hit.
            int bucket = (lastByte * 100) / 256;
            TLog.logi(TAG, SUBTAG, "checkGrayHit: deviceId=" + deviceId + ", lastByte=" + lastByte + ", bucket=" + bucket + ", ratio=" + ratio);
            return bucket < ratio;
        } catch (Exception e) {
            // do nothing
        }
        // Any digest failure counts as a miss.
        return false;
    }

    /**
     * Scene listener registered with BehaviorManager only while gating passes; parseOrangeConfig
     * alone adds and removes it.
     */
    public static WatermarkSceneListener sSceneNameListener = null;

    /**
     * Last non-empty content returned by the watermark request; written only by the fetch
     * callback.
     */
    public static volatile String watermarkContent;

    // ==================== 水印数据请求 ====================

    /**
     * 通过 FaasGatewayService.invoke 异步请求水印数据。
     * 成功后缓存水印内容并投递任务。
     */
    public static void fetchWatermarkData() {
        // Builds a gateway call whose param is {faasName, serviceName, parameters: {action:
        // createBlockImage}} and sends it through NetService without waiting for the response.
        NetService netService = ServiceLocator.get(NetService.class);

        // 构造 FaasGatewayService.invoke 请求
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.1688.trading.dataline.service";
        api.VERSION = "1.0";

        // 构造 faas 网关参数: 包含 faasName/serviceName 和 parameters
        JSONObject metaParams = JsonParams.of(
            "faasName", "watermark-app",
            "serviceName", "WatermarkService");

        JSONObject faasParams = new JSONObject();
        faasParams.put("action", "createBlockImage");

        metaParams.put("parameters", faasParams);
        api.put("serviceId", "FaasGatewayService.invoke");
        api.put("param", metaParams);

        NetRequest request = new NetRequest(api, JSONObject.class);
        request.addHttpQueryParameter("type", "originaljson");

        netService.asynConnect(request, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                // A null result, an unsuccessful API call or an unexpected shape is dropped
                // silently, with no retry, and watermarkContent keeps its old value.
                if (netResult == null) {
                    return;
                }
                if (netResult.isApiSuccess()) {
                    // 水印内容位于 data.data
                    Object data = netResult.data;
                    if (data != null && data instanceof JSONObject) {
                        JSONObject response = (JSONObject) data;
                        // Expected reply shape is data.data holding the content string inside the
                        // JSON object.
                        JSONObject envelope = response.getJSONObject("data");
                        if (envelope == null) {
                            return;
                        }
                        String content = envelope.getString("data");
                        // Only non-empty content overwrites watermarkContent and queues the task,
                        // so an empty reply changes nothing.
                        if (!TextUtils.isEmpty(content)) {
                            watermarkContent = content;
                            TaskExecutor2.execute(new TaskRunnable(6, content));
                        }
                    }
                }
            }

            @Override
            public void onProgress(String s, int p1, int p2) {}
        });
    }

    /**
     * Image view used as the watermark overlay.
     */
    @SuppressLint("ViewConstructor")
    public static class WatermarkImageView extends AlibabaImageView {
        public WatermarkImageView(@NonNull Context context) {
            super(context);
        }

        // 不处理触摸事件，使触摸穿透
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Returning false from both touch methods means the view never consumes a touch, so
            // events go on to the views beneath it.
            return false;
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            return false;
        }

        @Override
        public void onDetachedFromWindow() {
            // 同步捕获 parent 引用：post 执行时 view 的 parent 可能已发生变化，仅在仍挂在原 parent 上时移除
            final ViewGroup originParent = (ViewGroup) getParent();
            super.onDetachedFromWindow();
            // Removal is deferred to a later message on Handler_'s handler rather than done inside
            // the detach callback.
            Handler_.getHandler().post(() -> removeFromParent(originParent));
        }

        private void removeFromParent(ViewGroup originParent) {
            ViewGroup p = originParent;
            // Removes only if the view still sits in the parent it had when detached; if it was
            // already removed or moved to another parent, nothing happens, and any exception from
            // removeView is swallowed.
            if (p != null && getParent() == p) {
                try {
                    p.removeView(this);
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }
}
