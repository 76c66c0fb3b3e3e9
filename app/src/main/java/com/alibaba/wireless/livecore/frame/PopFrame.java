/*
 * Hosts layer frames, keyed by tag name, on a canvas and relays live messages and app events to
 * all of them as named global events. Layers are built from StyleData in event 5022 when its scene
 * and feedId match this frame. They are removed by event 5023, by a local "finish" broadcast, or
 * by replacement under the same tag. handleMessage turns accepted message types into
 * fireGlobalEvent calls, which post to a main-thread Handler that calls fireGlobalEventCallback on
 * every layer. Resume, pause and destroy are forwarded to each layer.
 */
package com.alibaba.wireless.livecore.frame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.livecore.RegistryManager;
import com.alibaba.wireless.livecore.bean.StyleData;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.core.MessageProviderExtend;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.view.CanvasLayout;
import com.alibaba.wireless.livecore.view.weex.IH5EventListener;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.taobao.tao.powermsg.common.PowerMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 弹窗
 * 模板化互动
 */
public class PopFrame extends IFrame {

    /**
     * 图层容器
     */
    private Map<String, LayerFrame> layerFrameHashMap = new HashMap<>();

    /**
     * 互动场景，为0时接收30002消息
     */
    private int scene = 0;

    /**
     * 本次直播feedId
     */
    private String feedId = "";

    /**
     * Clears the lottery data held by LiveDataManager, so a new frame starts without lottery data
     * left from before.
     */
    public PopFrame(Context context, boolean landscape, boolean createView) {
        super(context, landscape, createView);
        LiveDataManager.getInstance().setLotteryData(null);
    }

    /**
     * Static, so the value is shared by every PopFrame instance; only the setter and getter here
     * touch it.
     */
    private static long enterTime;

    /**
     * Should be set before layers arrive: createBaseFrame accepts only StyleData whose scene
     * equals this value, and acceptMessage takes type 30002 only when it is 0.
     */
    public void setScene(int scene) {
        this.scene = scene;
    }

    /**
     * createBaseFrame accepts StyleData only when its feed id equals this value.
     */
    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public PopFrame(Context context, boolean landscape) {
        this(context, landscape, true);
    }

    public static void setEnterTime(long enterTime) {
        PopFrame.enterTime = enterTime;
    }

    public static long getEnterTime() {
        return enterTime;
    }

    private IH5EventListener mH5EventListener;

    /**
     * Handed only to layers created after this call; layers built earlier keep whatever listener
     * they had.
     */
    public void setWebViewListener(IH5EventListener listener) {
        this.mH5EventListener = listener;
    }

    /**
     * Example: with scene 0 and feedId "f1", StyleData of scene 0, feed "f1" and tag "t" builds a
     * new LayerFrame on the pop canvas and stores it under "t". A second such data replaces it,
     * and the old layer is reset and destroyed. Data with an empty tag name is ignored.
     */
    public void createBaseFrame(StyleData data) {
        if(scene != data.getScene()) {
            return;
        }
        if(!feedId.equals(data.getFeedId())) {
            return;
        }
        String name = data.tagName;
        if (!TextUtils.isEmpty(name)) {
            LayerFrame layerFrame = new LayerFrame(mContext, false, true, scene, data.tagName);
            layerFrame.setEventCenter(getEventCenter());
            layerFrame.setmStyleData(data);
            if(mH5EventListener != null) {
                layerFrame.setWebViewListener(mH5EventListener);
            }
            // The view is created on mPopCanvas, which stays null unless onCreateView received a
            // CanvasLayout container.
            layerFrame.onCreateView(mPopCanvas);
            // put returns the layer previously stored under this tag, so the old layer is torn
            // down only after the new one is in place.
            LayerFrame frame = layerFrameHashMap.put(data.tagName, layerFrame);
            if(frame != null) {
                frame.reset();
                frame.onDestroy();
            }
        }
    }

    /**
     * Listens on the local broadcast manager for the action "finish" and destroys every layer
     * except the one stored under the key checked below.
     */
    private final BroadcastReceiver mKillLayerFrameReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("finish".equals(action)) {
                if(layerFrameHashMap != null) {
                    // Keys are collected first and removed in a second loop, because removing from
                    // the map while iterating its keySet would throw
                    // ConcurrentModificationException.
                    List<String> ids = new ArrayList<>();
                    for(String id : layerFrameHashMap.keySet()) {
                        // 该图层不随finish广播关闭
                        if("12345".equals(id)) {
                            continue;
                        }
                        ids.add(id);
                    }
                    for(String id : ids) {
                        LayerFrame frame = layerFrameHashMap.remove(id);
                        if(frame != null) {
                            frame.reset();
                            frame.onDestroy();
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onDataArrive(int type) {

    }

    private CanvasLayout mPopCanvas;

    @Override
    public void onCreateView(ViewGroup container) {
        super.onCreateView(container);
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // frame's view.
        LocalBroadcastManager.getInstance(AppUtil.getApplication()).registerReceiver(mKillLayerFrameReceiver, new IntentFilter("finish"));
        // For any other container mPopCanvas stays null, and createBaseFrame then passes null to
        // each new layer's onCreateView.
        if(container instanceof CanvasLayout) {
            mPopCanvas = (CanvasLayout) container;
        }
        // One handler serves all eleven events registered below, and events that arrive while the
        // frame is not resumed are dropped.
        IEventHandler iEventHandler = new IEventHandler() {
            @Override
            public void onEvent(int type, InteractiveEvent event) {
                if(!isResumed()) {
                    return;
                }
                // forbidNewPop blocks only the creation of new layers; every other event is still
                // handled.
                if (event.getType() == 5022 && !forbidNewPop) {
                    Object data = event.getData();
                    if (data instanceof StyleData) {
                        StyleData styleData = (StyleData) data;
                        createBaseFrame(styleData);
                    }
                } else if (event.getType() == 5023) {
                    Object data = event.getData();
                    if (data instanceof String) {
                        String str = (String) data;
                        // Example: data "a,b" removes and destroys the layers under "a" and "b";
                        // ids that are not in the map are skipped.
                        String[] ids = str.split(",");
                        for (String id : ids) {
                            LayerFrame frame = layerFrameHashMap.remove(id);
                            if(frame != null) {
                                frame.reset();
                                frame.onDestroy();
                            }
                        }
                    }else if(data instanceof LayerFrame) {
                        ((LayerFrame) data).reset();
                        ((LayerFrame) data).onDestroy();
                        // A LayerFrame passed directly is torn down first, then its key is found
                        // by identity and removed; if it is not in the map, only the teardown
                        // happens.
                        if(layerFrameHashMap != null) {
                            String id = "";
                            for(Map.Entry<String, LayerFrame> entry : layerFrameHashMap.entrySet()){
                                if(entry.getValue() == data) {
                                    id = entry.getKey();
                                    break;
                                }
                            }
                            if(!TextUtils.isEmpty(id)) {
                                layerFrameHashMap.remove(id);
                            }
                        }
                    }
                } else if (event.getType() == 5024) {
                    if (layerFrameHashMap != null) {
                        for (LayerFrame frame : layerFrameHashMap.values()) {
                            frame.refreshLayout(false);
                        }
                    }
                } else if (event.getType() == 5029) {
                    // 发送offerlist打开事件
                    if (layerFrameHashMap != null) {
                        HashMap<String, Object> params = new HashMap<>();
                        // 执行图层互动中事件下发
                        fireGlobalEvent("live_global_event_offerlist_open", params);
                    }
                } else if (event.getType() == 5030) {
                    // 发送offerlist收起事件
                    if (layerFrameHashMap != null) {
                        HashMap<String, Object> params = new HashMap<>();
                        // 执行图层互动中事件下发
                        fireGlobalEvent("live_global_event_offerlist_collopse", params);
                    }
                } else if (event.getType() == 5031) {
                    // Events 5031 and 5032 hide and show the whole canvas, and every layer on it,
                    // without destroying any layer.
                    if(mPopCanvas != null) {
                        mPopCanvas.setVisibility(View.GONE);
                    }
                } else if (event.getType() == 5032) {
                    if(mPopCanvas != null) {
                        mPopCanvas.setVisibility(View.VISIBLE);
                    }
                } else if (event.getType() == 5033) {
                    // 抽奖开始通知
                    MessageProviderExtend.LotteryInnerData lotteryData = (MessageProviderExtend.LotteryInnerData) event.getData();
                    // The data must be a LotteryInnerData, as lotteryBegin posts it, because it is
                    // cast without a check.
                    if(lotteryData != null) {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("lotteryId", lotteryData.id);
                        params.put("timerEndTime", lotteryData.countDownEndTime);//抽奖定时器结束时间
                        long timestamp = TimeStampManager.getServerTime();
                        // curTime is the later of server time and countdown start: with
                        // countDownStartTime 1000 and server time 900 it is 1000, and with server
                        // time 1200 it is 1200.
                        params.put("curTime", timestamp < lotteryData.countDownStartTime? lotteryData.countDownStartTime : timestamp);
                        fireGlobalEvent("live_global_event_timer_begin", params);
                    }
                } else if (event.getType() == 5037){
                    // 厂货产品上报通知
                    String sellerUserId = (String) event.getData();

                    // The params repeat the event name and add domain, type and a content map that
                    // holds the seller id, taken from the event data by a cast to String.
                    HashMap<String, Object> globalparams = new HashMap<>();
                    globalparams.put("eventname", "global_domain_event");
                    globalparams.put("domain", "shortVideo");
                    globalparams.put("type", "factoryReport");

                    HashMap<String, Object> content = new HashMap<>();
                    content.put("sellerUserId", sellerUserId);

                    globalparams.put("content", content);
                    fireGlobalEvent("global_domain_event", globalparams);

                    // fireGlobalEvent only posts, so every layer's bitmap cache is updated here
                    // before the posted event has reached the layers.
                    if (layerFrameHashMap != null) {
                        for (LayerFrame layerFrame : layerFrameHashMap.values()) {
                            layerFrame.updateBitmapCache();
                        }
                    }
                } else if (event.getType() == 5041) {
                    // 领取优惠券通知
                    if (layerFrameHashMap != null) {
                        HashMap<String, Object> params = new HashMap<>();
                        // 执行图层互动中事件下发
                        fireGlobalEvent("live_global_event_get_coupon", params);
                    }
                    if (layerFrameHashMap != null) {
                        for (LayerFrame layerFrame : layerFrameHashMap.values()) {
                            layerFrame.updateBitmapCache();
                        }
                    }
                } else if(event.getType() == 5047) {
                    // Event 5047 carries a JSONObject with eventName and optional params, and
                    // missing params become an empty map.
                    Object data = event.getData();

                    HashMap<String, Object> params = new HashMap<>();

                    String eventName = "";
                    if(data instanceof JSONObject) {
                        JSONObject object = (JSONObject) data;
                        eventName = object.getString("eventName");
                        params = object.getObject("params", HashMap.class);
                        if(params == null) {
                            params = new HashMap<>();
                        }
                    }
                    // Without an event name the handler returns, so neither the event nor the
                    // bitmap cache update happens.
                    if(TextUtils.isEmpty(eventName)) {
                        return;
                    }

                    // 执行图层互动中事件下发
                    if(layerFrameHashMap != null) {
                        fireGlobalEvent(eventName, params);
                    }

                    if (layerFrameHashMap != null) {
                        for (LayerFrame layerFrame : layerFrameHashMap.values()) {
                            layerFrame.updateBitmapCache();
                        }
                    }
                }
            }
        };
        addEventHandler(5022, iEventHandler);
        addEventHandler(5023, iEventHandler);
        addEventHandler(5024, iEventHandler);
        addEventHandler(5029, iEventHandler);
        addEventHandler(5030, iEventHandler);
        addEventHandler(5031, iEventHandler);
        addEventHandler(5032, iEventHandler);
        addEventHandler(5033, iEventHandler);
        addEventHandler(5037, iEventHandler);
        addEventHandler(5041, iEventHandler);
        addEventHandler(5047,iEventHandler);
        // Notice message 30007 is forwarded as live_global_event_anchor_notice; if the data parses
        // to null, the event still goes out with empty params.
        IMessageHandler iMessageHandler = new IMessageHandler() {
            @Override
            public void onMessage(int type, Object obj) {
                if (type == 30007) {
                    PowerMessage powerMessage = (PowerMessage) obj;
                    final MessageProviderExtend.NoticeModel model = JSON.parseObject(powerMessage.data,
                            MessageProviderExtend.NoticeModel.class);
                    HashMap<String, Object> params = new HashMap<>();
                    if (model != null) {
                        params.put("userId", model.userId);
                        params.put("liveId", model.liveId);
                        params.put("interactionId", model.interactionId);
                        params.put("announcementId", model.announcementId);
                        params.put("announcementContent", model.announcementContent);
                        // isDelete is passed as the string "true" or "false", not as a boolean.
                        params.put("isDelete", String.valueOf(model.isDelete));
                    }
                    if (layerFrameHashMap != null) {
                        fireGlobalEvent("live_global_event_anchor_notice", params);
                    }
                }
            }
        };
        addMsgHandler(30007, iMessageHandler);
    }

    /**
     * 更新位图缓存
     */
    public void updateBitmapCache() {
        if (layerFrameHashMap != null) {
            for (LayerFrame layerFrame : layerFrameHashMap.values()) {
                layerFrame.updateBitmapCache();
            }
        }
    }

    /**
     * Example: 30002 is accepted when scene is 0 and refused for any other scene; the six other
     * listed types are accepted regardless of scene.
     */
    @Override
    public boolean acceptMessage(int type) {
        if (type == 1018
                || type == 30011
                || type == 30012
                || type == 30013
                || type == 60001
                || type == 30014) {
            return true;
        } else if (type == 30002 && scene == 0) {
            return true;
        }
        return false;
    }

    /**
     * 处理消息
     */
    @Override
    public void handleMessage(int type, Object object) {
        // Every message is dropped while the frame is not resumed.
        if(!isResumed()) {
            return;
        }
        if (type == 30002) {
            // Coupon messages are skipped when there are no layers to receive them.
            if (layerFrameHashMap.isEmpty()) {
                return;
            }
            // 公屏消息-优惠券
            PowerMessage powerMessage = (PowerMessage) object;
            MessageProviderExtend.CouponsModel couponsModel = JSON.parseObject(powerMessage.data,
                    MessageProviderExtend.CouponsModel.class);
            HashMap<String, Object> params = new HashMap<>();
            params.put("data", couponsModel);
            // 执行图层互动中事件下发
            fireGlobalEvent("live_global_event_coupons", params);
        } else if (type == 30011) {
            // 抽奖开始消息
            PowerMessage powerMessage = (PowerMessage) object;
            MessageProviderExtend.LotteryData lotteryData = JSON.parseObject(powerMessage.data, MessageProviderExtend.LotteryData.class);
            // A lottery start without its inner lottery object is ignored; otherwise it is stored
            // in LiveDataManager, from which the end message below reads the lottery id.
            if (lotteryData == null || lotteryData.lottery == null) {
                return;
            }
            LiveDataManager.getInstance().setLotteryData(lotteryData);
            HashMap<String, Object> params = new HashMap<>();
            params.put("lotteryId", lotteryData.lottery.id);
            params.put("timerEndTime", lotteryData.lottery.countDownEndTime);//抽奖定时器结束时间
            params.put("curTime", TimeStampManager.getServerTime());
            long timestamp = TimeStampManager.getServerTime();
            // As for event 5033, curTime is the later of server time and countdown start, and this
            // put replaces the value set two lines above.
            params.put("curTime", timestamp < lotteryData.lottery.countDownStartTime? lotteryData.lottery.countDownStartTime : timestamp);
            fireGlobalEvent("live_global_event_timer_begin", params);
        } else if (type == 30012) {
            // 抽奖结束消息
            PowerMessage powerMessage = (PowerMessage) object;
            MessageProviderExtend.LotteryOpenData lotteryOpenData = JSON.parseObject(powerMessage.data, MessageProviderExtend.LotteryOpenData.class);
            if (lotteryOpenData == null) {
                return;
            }
            HashMap<String, Object> params = new HashMap<>();
            params.put("lotteryId", LiveDataManager.getInstance().getLotteryId());
            params.put("curTime", TimeStampManager.getServerTime());
            // 执行图层互动中事件下发
            fireGlobalEvent("live_global_event_lottery_end", params);
            // Cleared after the end event is queued, because the lottery id has already been read
            // into params.
            LiveDataManager.getInstance().setLotteryData(null);
        } else if (type == 30013) {
            //限时秒杀开始
            fireGlobalEvent("live_global_event_seckill_show", new HashMap<String, Object>());
        } else if (type == 30014) {
            //限时秒杀消失
            fireGlobalEvent("live_global_event_seckill_hide", new HashMap<String, Object>());
        } else if (type == 60001) {
            PowerMessage powerMessage = (PowerMessage) object;
            MessageProviderExtend.UniverseModel universeModel = JSON.parseObject(powerMessage.data, MessageProviderExtend.UniverseModel.class);
            boolean intercept = false;
            // Example: a FANS_SCORE_CHANGE message with p2p "true", userId "u1", sender "u2" and
            // logged-in user "u3" is intercepted and not forwarded. If the sender or the logged-in
            // user is "u1", it goes through. Other action types, or a p2p that does not parse as
            // true, are always forwarded.
            if (universeModel != null && !TextUtils.isEmpty(universeModel.actionType) && "FANS_SCORE_CHANGE".equals(universeModel.actionType)) {
                String mp2p = universeModel.p2p;
                if (!TextUtils.isEmpty(mp2p) && Boolean.parseBoolean(mp2p)) {
                    intercept = !TextUtils.equals(universeModel.userId, powerMessage.from);
                    if (intercept) {
                        intercept = !TextUtils.equals(universeModel.userId, LoginStorage.getInstance().getUserId());
                    }
                }
            }
            if (!intercept) {
                // The raw data is parsed again into a plain map, so layers receive all of its
                // fields, not only those of UniverseModel.
                HashMap<String, Object> params = JSON.parseObject(powerMessage.data, HashMap.class);
                fireGlobalEvent("live_global_event_universe", params);
            }
        }
    }

    @Override
    public void reset() {

    }

    /**
     * 生命周期
     */
    @Override
    public void onResume() {
        // Layers follow the frame's lifecycle: each one is resumed after the frame itself.
        super.onResume();
        if(!layerFrameHashMap.isEmpty()) {
            for(LayerFrame layerFrame : layerFrameHashMap.values()) {
                layerFrame.onResume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!layerFrameHashMap.isEmpty()) {
            for (LayerFrame layerFrame : layerFrameHashMap.values()) {
                layerFrame.onPause();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every layer is destroyed but stays in the map; the receiver is unregistered and queued
        // global events are removed, so none runs after destruction.
        RegistryManager.getInstance().reset();
        if (!layerFrameHashMap.isEmpty()) {
            for (LayerFrame layerFrame : layerFrameHashMap.values()) {
                layerFrame.onDestroy();
            }
        }
        LocalBroadcastManager.getInstance(AppUtil.getApplication()).unregisterReceiver(mKillLayerFrameReceiver);
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Bound to the main looper, so global events posted from any thread reach the layers on the
     * main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Delivery is deferred: the map is read when the runnable runs, so layers added or removed in
     * the meantime receive or miss the event. params is passed as given, and null params, for
     * example from a 60001 message whose data parses to null, reach the layers as null.
     */
    public void fireGlobalEvent(final String eventName, final HashMap params) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (LayerFrame layerFrame : layerFrameHashMap.values()) {
                    layerFrame.fireGlobalEventCallback(eventName, params);
                }
            }
        });
    }

    /**
     * 抽奖开始通知
     */
    public static void lotteryBegin(MessageProviderExtend.LotteryInnerData lotteryInnerData) {
        // Posts event 5033 on the default LiveEventCenter; this is the event the handler above
        // turns into live_global_event_timer_begin.
        InteractiveEvent interactiveEvent =
                new InteractiveEvent<MessageProviderExtend.LotteryInnerData>(5033,
                        lotteryInnerData);
        LiveEventCenter.getDefault().post(interactiveEvent);
    }

    private boolean forbidNewPop = false;

    /**
     * While true, event 5022 no longer creates layers, and existing layers are left as they are.
     */
    public void setForbidNewPop(boolean forbidNewPop) {
        this.forbidNewPop = forbidNewPop;
    }
}
