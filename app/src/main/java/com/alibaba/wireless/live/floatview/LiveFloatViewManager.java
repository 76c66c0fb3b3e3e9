/*
 * Shows a muted video mini-player and a cover image for a product's live room on top of a root
 * view. The constructor inflates the drag view and starts the live-info request. That response
 * fills the live flag, link, cover, live URL, feed and user ids, offset and tracking args. It then
 * posts showFloatIcon and issues the replay-URL and offset requests. startShowFloatView plays the
 * live stream, or the replay from its offset, and returns early until a URL has arrived. Closing
 * or tapping the player sets hasClosed and releases the video, which blocks later starts;
 * stopShowFloatView only hides and pauses.
 */
package com.alibaba.wireless.live.floatview;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.video.util.NetWorkUtil;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoViewConfig;
import com.taobao.taolive.sdk.core.TBLiveRuntime;
import com.taobao.taolive.sdk.ui.view.AliVideoViewManager;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;
import com.taobao.taolive.sdk.utils.abtest.LiveSDKABManager;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// 直播间小浮窗管理器
@Deprecated
public class LiveFloatViewManager {

    private static final String TAG = "LiveFloatViewManager";

    private Context context;

    private ViewGroup rootView;

    private LiveFloatDragView floatDragView;

    /**
     * Player inside the inflated layout; it is configured muted in initView and released in
     * destroy.
     */
    private TaoLiveVideoView videoView;

    private String offerId;

    /**
     * Either URL can stay null. startShowFloatView picks one by isLiving and returns early only
     * when both are empty.
     */
    private String liveUrl;
    private String replayUrl;
    private String userId;
    private String feedId;

    private String liveImg;
    private String linkUrl;

    /**
     * Receives every top-level key of the live-info entry as a string and is sent with each
     * tracking event.
     */
    private Map<String, String> trackArgs = new HashMap<>();

    /**
     * Replay position passed to seekTo after multiplying by 1000. It is first taken from live
     * info, may be overwritten by the on-demand response, and null means no seek.
     */
    private Integer offsetTime;

    private boolean isLiving;

    /**
     * Once true, startShowFloatView returns early for the rest of this manager's life.
     */
    private boolean hasClosed = false;

    // 图片文件名中的宽高格式
    private final Pattern compile = Pattern.compile("(\\d+)-(\\d+)\\.[a-zA-Z]+");

    static {
        Dog.watch(559, "com.alibaba.wireless:cbu_offerdetail");
    }

    /**
     * Builds the view at once, but the data comes back asynchronously; startShowFloatView shows
     * nothing until liveUrl or replayUrl has been filled in.
     */
    public LiveFloatViewManager(Context context, ViewGroup rootView, String offerId) {
        this.context = context;
        this.rootView = rootView;
        this.offerId = offerId;
        initView();
        fetchLiveInfo();
    }

    private void initView() {
        // Inflated without a parent; the layout root must be a LiveFloatDragView for the cast, and
        // its layout params come later from getParams inside add.
        floatDragView = (LiveFloatDragView) LayoutInflater.from(context).inflate(R.layout.live_float_window_layout, null);
        videoView = (TaoLiveVideoView) floatDragView.findViewById(R.id.video_view);
        TaoLiveVideoViewConfig config = new TaoLiveVideoViewConfig("CBUVideo");
        config.mRenderType = 2;
        config.mScenarioType = 0;
        config.mScaleType = 1;
        // The config is applied before any video path is set, and the player starts muted.
        videoView.initConfig(config);
        videoView.setMuted(true);
        // 关闭按钮
        floatDragView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing hides the view, releases the player and detaches the view; hasClosed
                // keeps any later startShowFloatView from showing it again.
                hasClosed = true;
                floatDragView.setVisibility(View.GONE);
                destroy();
                DataTrack.getInstance().viewClick("", "AMLive_OD_MiniPlayerDidClose", trackArgs);
            }
        });
        // 小窗View
        floatDragView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the player opens linkUrl, then tears down the player the same way the
                // close button does.
                Navn.from().to(Uri.parse(linkUrl));
                hasClosed = true;
                floatDragView.setVisibility(View.GONE);
                destroy();
                DataTrack.getInstance().viewClick("", "AMLive_OD_MiniPlayerDidClick", trackArgs);
            }
        });

    }

    /**
     * Adds a clickable cover image at the top-right of the root, placed 120dp plus the status bar
     * height below the top and 12dp from the right. It is skipped when liveImg is null or empty.
     */
    private void showFloatIcon() {
        // 当前请求liveImg有3种情况:
        // 1、图片地址
        // 2、“”
        // 3、null(服务无此数据返回)
        if (!TextUtils.isEmpty(liveImg)) {
            TUrlImageView imageView = new TUrlImageView(context);
            imageView.setSkipAutoSize(true);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Navn.from().to(Uri.parse(linkUrl));
                    DataTrack.getInstance().viewClick("", "AMLive_OD_FloadCardDidClick", trackArgs);
                }
            });
            imageView.setImageUrl(liveImg);
            imageView.setMinimumHeight(DisplayUtil.dipToPixel(42));
            imageView.setMinimumWidth(DisplayUtil.dipToPixel(50));
            // Sizing example: a file name ending in 90-60.png gives {90, 60}, enlarged by a third
            // to 120 by 80 px. Integer division drops remainders, so 100 becomes 133. A dimension
            // that stays -2 falls back to wrap content.
            int[] wh = getAliCdnImageSize(liveImg);
            // -2 代表WRAP_CONTENT
            int w = -2;
            int h = -2;
            if (wh[0] != -2) {
                w = wh[0] + wh[0] / 3;
            }
            if (wh[1] != -2) {
                h = wh[1] + wh[1] / 3;
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
            lp.gravity = Gravity.RIGHT;
            lp.topMargin = DisplayUtil.dipToPixel(120) + getStatusBarHeight();
            lp.rightMargin = DisplayUtil.dipToPixel(12);
            // Every call adds a new image view; only the live-info callback calls this, once per
            // successful response.
            rootView.addView(imageView, lp);
            DataTrack.getInstance().viewExpose("", "AMLive_OD_FloadCardDidShow", 0L, trackArgs);
        }
    }

    /**
     * Reads pixel width and height from the URL's last path segment by finding digits, a dash,
     * digits, a dot and letters anywhere in it. For example, a name ending in cover_750-420.jpg
     * gives {750, 420}. It returns {-2, -2} for an empty URL, no path segments or no match.
     */
    private int[] getAliCdnImageSize(String url) {
        int[] wh = {-2, -2};
        if (TextUtils.isEmpty(url)) {
            return wh;
        }
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return wh;
        }
        List<String> segments = uri.getPathSegments();
        if (segments == null || segments.isEmpty()) {
            return wh;
        }
        String fileName = segments.get(segments.size() - 1);
        Matcher matcher = compile.matcher(fileName);
        if (matcher.find()) {
            try {
                // A digit run too large for int throws here. If only the height overflows, the
                // width already parsed is kept and the height stays -2.
                wh[0] = Integer.parseInt(matcher.group(1));
                wh[1] = Integer.parseInt(matcher.group(2));
            } catch (NumberFormatException e) {
                Log.e(TAG, "getAliCdnImageSize failed. NumberFormatException happened.");
            }

        }
        return wh;
    }

    public void startShowFloatView() {
        // Requires at least one URL; the choice between the two is made later by isLiving alone.
        if (TextUtils.isEmpty(liveUrl) && TextUtils.isEmpty(replayUrl)) {
            return;
        }
        // 视频处于小窗模式时不展示
        // 启动展示前置条件为WiFi,登录态,未关闭之前小窗
        if (isInSmallMode() || hasClosed || !NetWorkUtil.isWiFiActive(context) || !AliMemberHelper.getService().isLogin())  {
            return;
        }
        // The view is added only while detached, since it can still be in the root after
        // stopShowFloatView hid it.
        if (floatDragView.getParent() == null) {
            floatDragView.add(rootView);
        }
        TextView textView = (TextView) floatDragView.findViewById(R.id.live_float_view_title);
        if (textView != null) {
            textView.setText(isLiving ? "老板直播中" : "商品讲解");
        }
        // liveUrl while the room is live, otherwise replayUrl.
        String videoUrl = isLiving ? liveUrl : replayUrl;
        floatDragView.setVisibility(View.VISIBLE);
        videoView.setVideoPath(videoUrl);
        videoView.start();
        // 回放，seek到offsetTime位置播放
        if (!isLiving && offsetTime != null) {
            // Only for replays: offsetTime is multiplied by 1000 before seeking, so 95 becomes
            // 95000.
            videoView.seekTo(offsetTime * 1000);
        }
        DataTrack.getInstance().viewExpose("", "AMLive_OD_MiniPlayerDidShow", 0L, trackArgs);
    }

    /**
     * Hides and pauses, but keeps the view attached and the player alive. It leaves hasClosed as
     * it is, so startShowFloatView can show the player again.
     */
    public void stopShowFloatView() {
        if (floatDragView != null) {
            floatDragView.setVisibility(View.GONE);
        }
        if (videoView != null) {
            videoView.pause();
        }
    }

    /**
     * Releases the player and detaches the view. It does not set hasClosed; only the two click
     * handlers do that.
     */
    public void destroy() {
        if (videoView != null) {
            videoView.release();
        }
        if (floatDragView != null) {
            floatDragView.remove();
        }
    }

    /**
     * Does nothing for an empty offerId. The response maps offer ids to live-info objects, and
     * only this offer's entry is read.
     */
    private void fetchLiveInfo() {
        if (TextUtils.isEmpty(offerId)) {
            return;
        }
        // 请求直播信息接口
        MtopApi request = new MtopApi();
        request.API_NAME = "mtop.alibaba.wireless.live.offer.getLiveInfoByOfferIds";
        request.VERSION = "1.0";
        request.NEED_ECODE = false;
        request.NEED_SESSION = false;
        List<String> params = new ArrayList<>();
        params.add(offerId);
        request.put("offerIds", params);
        NetRequest netRequest = new NetRequest(request, POJOResponse.class);
        NetService service = (NetService) ServiceManager.get(NetService.class);
        service.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onProgress(String netReqId, int hasRead, int total) {
            }

            @Override
            public void onDataArrive(NetResult resObj) {
                if (resObj.isSuccess() && resObj.isApiSuccess() && resObj.getData() instanceof POJOResponse) {
                    POJOResponse response = (POJOResponse) resObj.getData();
                    JSONObject data = response.getData();
                    // Without an entry for this offer no field is set and no follow-up request is
                    // sent, so both URLs stay null and the player is never shown.
                    if (data != null && data.getJSONObject(offerId) != null) {
                        JSONObject liveInfo = data.getJSONObject(offerId);
                        // 直播状态
                        isLiving = liveInfo.getBoolean("living");
                        // 直播间链接
                        linkUrl = liveInfo.getString("linkUrl");
                        // 直播间封面
                        liveImg = liveInfo.getString("liveImg");
                        // 直播中视频地址
                        liveUrl = liveInfo.getString("liveUrl");
                        feedId = liveInfo.getString("liveId");
                        userId = liveInfo.getString("userId");
                        // 回放中offsetTime位置
                        offsetTime = liveInfo.getInteger("offsetTime");
                        // Copies every top-level key of the entry as a string into the tracking
                        // args.
                        for (String key : liveInfo.keySet()) {
                            trackArgs.put(key, liveInfo.getString(key));
                        }
                        // 展示浮动图片
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                showFloatIcon();
                            }
                        });
                        // Both follow-up requests start only after feedId and userId were read
                        // here. They run separately, so their results can arrive in either order.
                        fetchReplayUrl();
                        fetchDemandOfferOffsetTime();
                    }
                }
            }
        });

    }

    /**
     * Needs both feedId and userId. replayUrl is set only when the response contains liveVideoDO.
     */
    private void fetchReplayUrl() {
        if (TextUtils.isEmpty(feedId) || TextUtils.isEmpty(userId)) {
            return;
        }
        // 请求回放地址接口
        MtopApi request = new MtopApi();
        request.API_NAME = "mtop.1688.wbc.wirelessliveservice.getlivefeed";
        request.VERSION = "1.0";
        request.NEED_ECODE = false;
        request.NEED_SESSION = false;
        request.put("feedId", feedId);
        request.put("userId", userId);
        request.put("bizCode", "ALIB2B");
        request.put("bizType", "wl_cbu");
        // The gray flag follows the SDK debug setting.
        request.put("isGray", AliSettings.TAO_SDK_DEBUG);
        NetRequest netRequest = new NetRequest(request, POJOResponse.class);
        NetService service = (NetService) ServiceManager.get(NetService.class);
        service.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onProgress(String netReqId, int hasRead, int total) {
            }

            @Override
            public void onDataArrive(NetResult resObj) {
                if (resObj.isSuccess() && resObj.isApiSuccess() && resObj.getData() instanceof POJOResponse) {
                    POJOResponse response = (POJOResponse) resObj.getData();
                    JSONObject data = response.getData();
                    if (data != null && data.getJSONObject("liveVideoDO") != null) {
                        JSONObject replayInfo = data.getJSONObject("liveVideoDO");
                        replayUrl = replayInfo.getString("replayUrl");
                    }
                }
            }
        });
    }

    /**
     * Has no guard of its own and sends whatever feedId currently holds.
     */
    private void fetchDemandOfferOffsetTime() {
        // 请求回放中当前商品的offsetTime
        MtopApi request = new MtopApi();
        request.API_NAME = "mtop.alibaba.wireless.live.offer.ondemand";
        request.VERSION = "1.0";
        request.NEED_SESSION = false;
        request.NEED_ECODE = false;
        request.put("feedId", feedId);
        request.put("offerId", offerId);
        NetRequest netRequest = new NetRequest(request, POJOResponse.class);
        NetService service = (NetService) ServiceManager.get(NetService.class);
        service.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onProgress(String netReqId, int hasRead, int total) {
            }

            @Override
            public void onDataArrive(NetResult resObj) {
                if (resObj.isSuccess() && resObj.isApiSuccess() && resObj.getData() instanceof POJOResponse) {
                    POJOResponse response = (POJOResponse) resObj.getData();
                    JSONObject data = response.getData();
                    if (data != null && data.getJSONArray("selectionList") != null) {
                        JSONArray selectionList = data.getJSONArray("selectionList");
                        // Takes offsetTime from the first non-empty entry whose offerId equals
                        // this offer and overwrites the live-info value, even with null if that
                        // entry has none. If no entry matches, the earlier value stays.
                        for (int i = 0; i < selectionList.size(); i++) {
                            JSONObject jsonObject = selectionList.getJSONObject(i);
                            if (jsonObject == null || jsonObject.isEmpty()) {
                                continue;
                            }
                            if (!TextUtils.equals(jsonObject.getString("offerId"), offerId)) {
                                continue;
                            }
                            offsetTime = jsonObject.getInteger("offsetTime");
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Asks whichever video manager the SDK's upgrade switch selects whether a small-mode player is
     * active. On the upgrade path with no current manager, it reports false.
     */
    private boolean isInSmallMode() {
        if(!LiveSDKABManager.getInstance().hitUpgrade()){
            return VideoViewManager.getInstance().inSmallMode();
        }else{
            AliVideoViewManager curVideoViewManager = TBLiveRuntime.getInstance().getCurVideoViewManager();
            if (curVideoViewManager != null) {
                return curVideoViewManager.inSmallMode();
            }
        }
        return false;
    }


    /**
     * Looks up the platform status_bar_height dimension by name; it returns 0 when the context,
     * resources or resource id is missing.
     */
    private int getStatusBarHeight() {
        int statusBarHeight = 0;
        if (context != null) {
            Resources resources = context.getResources();
            if (resources != null) {
                int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    statusBarHeight = resources.getDimensionPixelSize(resourceId);
                }
            }
        }
        return statusBarHeight;
    }

}
