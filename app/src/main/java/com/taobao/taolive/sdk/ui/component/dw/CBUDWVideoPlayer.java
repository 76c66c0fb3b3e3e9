/*
 * Wraps a TBDWInstance video player for activity screens. configure, or the two-argument
 * constructor, fills defaults into a DWVideoInfo and builds a looping, fit-center instance with
 * its close button and controller hidden, registering itself as that instance's lifecycle
 * listener. Callers then attach the view with setContainer, start it with play, playByVideoId or
 * playByUrl, and control it with pause, resume, seekTo and setMute. Lifecycle callbacks are
 * forwarded to the registered DWVideoLifecycleListenAdapter listeners and update a local isPlaying
 * flag. Tracking methods report play start and end through LivePlayerTrace, choosing their
 * parameters by the type of the Activity given to init.
 */
package com.taobao.taolive.sdk.ui.component.dw;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.live.business.player.LiveVideoActivity;
import com.alibaba.wireless.live.business.player.LiveVideoNewActivity;
import com.alibaba.wireless.livecore.mtop.detail_new.AliLiveNewDetailData;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.ut.util.PageUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.taobao.avplayer.DWAspectRatio;
import com.taobao.avplayer.DWInstanceType;
import com.taobao.avplayer.DWPreDownloadManager;
import com.taobao.avplayer.IDWVideoLifecycleListener;
import com.taobao.avplayer.TBDWInstance;
import com.taobao.mediaplay.IPreDownloadListener;
import com.taobao.taolive.sdk.ui.component.ITrackInterface;
import com.taobao.taolive.sdk.utils.LivePlayerTrace;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CBUDWVideoPlayer implements IDWVideoLifecycleListener {

    private static final String TAG = "CBUDWVideoPlayer";

    /**
     * Read once when the class loads, and used by checkVideoInfo whenever the caller gives a width
     * or height of zero or less.
     */
    private static final int DEFAULT_VIDEO_HEIGHT = DisplayUtil.getScreenHeight();
    private static final int DEFAULT_VIDEO_WIDTH = DisplayUtil.getScreenWidth();

    private static final String DEFAULT_VIDEO_SOURCE = "TBVideo";

    public static final String DEFAULT_BIZ_CODE = "cbu_tab2";
    public static final String CBU_FROM_TAB2 = "cbu_tab2";
    public static final String CBU_FROM_OD ="cbu_od_mini";
    public static final String CBU_PLAY_SCENE = "community";
    public static final String BIZ_CODE_OD="cbu_od_mini";

    private TBDWInstance mDwInstance;

    /**
     * A copy-on-write list lets a listener register or unregister during a callback loop, since
     * each loop walks a snapshot; destroy sets it to null, so every use checks for null first.
     */
    private CopyOnWriteArrayList<DWVideoLifecycleListenAdapter> mListeners = new CopyOnWriteArrayList<DWVideoLifecycleListenAdapter>();
    /**
     * Kept across init calls, so a repeated configure reuses the same builder and overrides only
     * the fields it sets; destroy clears it.
     */
    private TBDWInstance.TBBuilder mBuilder;

    /**
     * Tracks the last start, resume, pause, error or completion seen by this class; it is never
     * queried from the instance.
     */
    private boolean isPlaying = false;
    private Context mContext;

    private  String liveUrl;


    /**
     * Parameters stored by the last tracked start and reused by trackVideoEnd and
     * tab2TrackVideoEnd; playStreamTime holds the server time taken at that start and is passed to
     * the end trace.
     */
    public HashMap<String, String> trackArgs = null;
    public long playStreamTime = 0L;

    /**
     * Returns a new, unconfigured player on every call rather than a shared one; configure must
     * follow before any other call has an effect.
     */
    public  static CBUDWVideoPlayer getInstance(){
        return  new CBUDWVideoPlayer();
    }

    public CBUDWVideoPlayer() {

    }
    public  CBUDWVideoPlayer(Activity activity, DWVideoInfo dwVideoInfo) {
        init(activity, dwVideoInfo);
    }

    /**
     * Same setup as the two-argument constructor, but returns this so it can be chained after
     * getInstance().
     */
    public  CBUDWVideoPlayer configure(Activity activity, DWVideoInfo dwVideoInfo){
        init(activity, dwVideoInfo);
        return this;
    }
    /**
     * 空实现，循环播放已在初始化时开启
     */
    public CBUDWVideoPlayer setLoopPlay(boolean loopPlay) {
        return  this;
    }
    /**
     * An index of -1 makes addView append the view after the existing children.
     */
    public CBUDWVideoPlayer setContainer(ViewGroup parent) {
       return   setContainer(parent, -1 );
    }
    /**
     * Adds the instance view to mParent so that it fills the parent. An index at or past the child
     * count becomes -1: with 2 children, index 5 appends the view last, while index 1 inserts it
     * between them. The view must not already have a parent, since ViewGroup.addView throws in
     * that case; DWMultiplexManager.getDWPlayer detaches it first.
     */
    public CBUDWVideoPlayer setContainer(ViewGroup mParent,int index) {

        if(mDwInstance == null || mParent==null){
            Log.e(TAG,"param is invalid!,mParent:"+mParent+",dwInstance:"+mDwInstance);
            return  this;
        }

        ViewGroup child = mDwInstance.getView();

        if(child ==null){
            Log.e(TAG,"dwInstance.getView is error:"+child);
            return this;
        }

        mParent.addView(child,index>=mParent.getChildCount()?-1:index, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return  this;
    }
    /**
     * A null argument returns early and leaves any earlier instance in place. The Activity is kept
     * as mContext, whose runtime type the tracking methods inspect.
     */
    private void init(Activity activity, DWVideoInfo mVideoInfo) {
        if(mVideoInfo==null || activity==null){
            Log.e(TAG,"params is inValid!!");
            return;
        }
        mContext = activity;
        if (mBuilder == null) {
            mBuilder = new TBDWInstance.TBBuilder(activity);
        }

        // Defaults are written into the caller's own DWVideoInfo object, so the caller sees the
        // filled-in values afterwards.
        checkVideoInfo(mVideoInfo);
        mBuilder.setBizCode(mVideoInfo.mBizCode);

        // A video id takes precedence over a URL; with both empty the builder gets no source, and
        // playByVideoId or playByUrl must supply one.
        if (!TextUtils.isEmpty(mVideoInfo.mVideoId)) {
            mBuilder.setVideoId(mVideoInfo.mVideoId);
        } else if (!TextUtils.isEmpty(mVideoInfo.mVideoUrl)) {
            mBuilder.setVideoUrl(mVideoInfo.mVideoUrl);
        }

        mBuilder.setVideoSource(mVideoInfo.mVideoSource);
        mBuilder.setWidth(mVideoInfo.mVideoWidth);
        mBuilder.setHeight(mVideoInfo.mVideoHeight);
        mBuilder.setPlayScenes(CBU_PLAY_SCENE);
        mBuilder.setDWInstanceType(DWInstanceType.VIDEO);

        // A start position of zero or less keeps the builder's default.
        if(mVideoInfo.startPos>0){
            mBuilder.setStartPos(mVideoInfo.startPos);
        }

        //适应策略 FIT_CENTER/FIT_X_Y/CENTER_CROP
        mBuilder.setVideoAspectRatio(DWAspectRatio.DW_FIT_CENTER);
        //循环播放
        mBuilder.setVideoLoop(true);

        // The old instance is destroyed before it is replaced, so a repeated configure does not
        // leave an earlier player alive without a reference.
        if (mDwInstance != null) {
            mDwInstance.destroy();
        }
        mDwInstance = mBuilder.create();
        mDwInstance.hideCloseView();//隐藏关闭按钮
        mDwInstance.hideController();///隐藏所有工作条，也就是控制层
        // From here on, the instance reports to the callbacks below, which fan out to mListeners.
        mDwInstance.setVideoLifecycleListener(this);
    }
    /**
     * 开放视频实例给外部的类或者方法进行操作
     * @return 当前视频实例，可能为null
     */
    public TBDWInstance getDWInstance(){
        return  this.mDwInstance;
    }
    /**
     * Empty biz code and source become "cbu_tab2" and "TBVideo", and non-positive sizes become the
     * screen size; for example, width 0 becomes DisplayUtil.getScreenWidth().
     */
    private void checkVideoInfo(DWVideoInfo mVideoInfo) {
        if (TextUtils.isEmpty(mVideoInfo.mBizCode)) {
            mVideoInfo.mBizCode = DEFAULT_BIZ_CODE;
        }

        if (TextUtils.isEmpty(mVideoInfo.mVideoSource)) {
            mVideoInfo.mVideoSource = DEFAULT_VIDEO_SOURCE;
        }

        if (mVideoInfo.mVideoWidth <= 0) {
            mVideoInfo.mVideoWidth = DEFAULT_VIDEO_WIDTH;
        }

        if (mVideoInfo.mVideoHeight <= 0) {
            mVideoInfo.mVideoHeight = DEFAULT_VIDEO_HEIGHT;
        }
    }

    /**
     * Starts with whatever id or URL the builder received in init.
     */
    public void play(){
        if(mDwInstance!=null){
            mDwInstance.start();
        }
    }
    /**
     * Overrides the id given in init before starting; the argument is passed through as is,
     * including null.
     */
    public void playByVideoId(String videoId){
        if(mDwInstance!=null){
            mDwInstance.setVideoID(videoId);
            mDwInstance.start();
        }
    }
    /**
     * 播放
     * @param url
     */
    public void playByUrl(String url){
      playByUrl(url,null,null);
    }
    /**
     * Tracking runs only when both strings are non-empty. The string-based overload then stores
     * the tab2 parameters, and the no-argument overload also runs its host-type trace, which for a
     * LiveVideoActivity host replaces trackArgs.
     */
    public void playByUrl(String url,String trackVvArgsParams,String trackUrl) {
        if(mDwInstance==null){
            return;
        }
        mDwInstance.setVideoUrl(url);
        mDwInstance.start();

        if (!TextUtils.isEmpty(trackVvArgsParams) && !TextUtils.isEmpty(trackUrl)) {
            trackVideoStart(trackVvArgsParams, trackUrl);
            trackVideoStart();
        }
    }
    /**
     * 注册视频事件监听器
     * @param listener
     */
    public void registerVideoStatusListener(DWVideoLifecycleListenAdapter listener){
        // A listener that is already registered is not added again; after destroy, mListeners is
        // null and the registration is dropped.
        if(mListeners!=null){
            if(!mListeners.contains(listener)){
                mListeners.add(listener);
            }
        }
    }

    /**
     * Does nothing if the listener was never registered, or after destroy.
     */
    public void unRegisterVideoStatusListener(DWVideoLifecycleListenAdapter listener){
        if(mListeners!=null && mListeners.contains(listener)){
            mListeners.remove(listener);
        }
    }
    /**
     * 继续播放视频（一般是在onResume、onStart、中执行）
     */
    public void resume() {
        // isPlaying is set as soon as playVideo is requested, before the instance reports
        // anything.
        if (mDwInstance!=null) {
            isPlaying = true;
            mDwInstance.playVideo();
        }
    }

    /**
     * 重新播放一个视频
     */
    public void replay() {
        if (mDwInstance!=null) {
            mDwInstance.replay();
        }
    }

    /**
     * 暂停当前视频
     */
    public void pause() {
        if (mDwInstance != null) {
            isPlaying = false;
            mDwInstance.pauseVideo();
        }
    }
    /**
     * 设置播放速率
     *
     * @param playRate
     */
    public void setPlayRate(float playRate) {
        if (mDwInstance != null) {
            mDwInstance.setPlayRate(playRate);
        }
    }
    /**
     * 设置是否静音
     *
     * @param mute true表示静音，false表示取消静音
     */
    public void setMute(boolean mute) {
        if (mDwInstance != null) {
            mDwInstance.mute(mute);
        }
    }
    /**
     * Returns 0 when there is no instance, that is, before configure or after destroy.
     */
    public  int getCurrentPosition(){

        if(mDwInstance!=null){
            return  mDwInstance.getCurrentPosition();

        }
    return 0;
    }

    public  long  getDuration(){
        if(mDwInstance!=null){
            return  mDwInstance.getDuration();
        }
        return  0;
    }

    /**
     * 快进
     *
     * @param seekTime
     */
    public void seekTo(int seekTime) {
        if (mDwInstance != null) {
            mDwInstance.seekTo(seekTime);
        }
    }

    public boolean isPlaying() {
        return isPlaying;
    }



    /**
     * 销毁视频。一定要在onDestroy()时候调用该方法
     */
    public void destroy() {
        if (mDwInstance != null) {
            mDwInstance.destroy();

        }

        if(mListeners!=null){
            mListeners.clear();
        }
        mListeners = null;
        mDwInstance = null;
        mBuilder = null;
    }


    /**
     * Not forwarded to listeners, and onVideoStart only sets isPlaying.
     */
    @Override
    public void onVideoPlay() {
    }

    @Override
    public void onVideoStart() {
        isPlaying = true;
    }
    /**
     * 视频暂停
     */
    @Override
    public void onVideoPause(boolean b) {
        Log.i(TAG,"onVideoPause");
        // Each callback below logs the event, then passes it unchanged to every registered
        // listener in registration order.
        if (mListeners!=null && mListeners.size()>0) {
            for (DWVideoLifecycleListenAdapter listenAdapter : mListeners) {
                listenAdapter.onVideoPause(b);
            }
        }
    }

    @Override
    public void onVideoSeekTo(int position) {
        Log.i(TAG,"onVideoSeekTo:" + position);
        if (mListeners!=null && mListeners.size()>0) {
            for (DWVideoLifecycleListenAdapter listenAdapter : mListeners) {
                listenAdapter.onVideoSeekTo(position);
            }
        }

    }

    @Override
    public void onVideoPrepared(Object o) {
        Log.i(TAG,"onVideoPrepared:" + o);


        if (mListeners!=null && mListeners.size()>0) {
            for (DWVideoLifecycleListenAdapter listenAdapter : mListeners) {
                listenAdapter.onVideoPrepared(o);
            }
        }
    }

    @Override
    public void onVideoError(Object o, int i, int i1) {
        Log.i(TAG,"onVideoError:" + o + ",i:"+i+",i1:"+i1);
        if (mListeners!=null && mListeners.size()>0) {
            for (DWVideoLifecycleListenAdapter listenAdapter : mListeners) {
                listenAdapter.onVideoError(o, i, i1);
            }
        }
        // Cleared only after the listeners have run, so a listener calling isPlaying during
        // onVideoError still sees the earlier value.
        isPlaying = false;
    }

    @Override
    public void onVideoInfo(Object o, int i, int i1) {
        Log.i(TAG,"onVideoInfoi:" + i);
        if (mListeners!=null && mListeners.size()>0) {
            for (DWVideoLifecycleListenAdapter listenAdapter : mListeners) {
                listenAdapter.onVideoInfo(o, i, i1);
            }
        }
    }

    @Override
    public void onVideoComplete() {
        Log.i(TAG,"onVideoComplete");
        if (mListeners!=null && mListeners.size()>0) {
            for (DWVideoLifecycleListenAdapter listenAdapter : mListeners) {
                listenAdapter.onVideoComplete();
            }
            isPlaying = false;
        }
    }



    @Override
    public void onVideoClose() {
        Log.i(TAG,"onVideoClose");
        if (mListeners!=null && mListeners.size()>0) {
            for (DWVideoLifecycleListenAdapter listenAdapter : mListeners) {
                listenAdapter.onVideoClose();
            }

        }
    }

    /**
     * 全屏
     */
    @Override
    public void onVideoFullScreen() {
        Log.i(TAG,"onVideoFullScreen");
        if (mListeners!=null && mListeners.size()>0) {
            for (DWVideoLifecycleListenAdapter listenAdapter : mListeners) {
                listenAdapter.onVideoFullScreen();
            }

        }

    }

    /**
     * 退出全屏
     */
    @Override
    public void onVideoNormalScreen() {
        Log.i(TAG,"onVideoNormalScreen");
        if (mListeners!=null && mListeners.size()>0) {
            for (DWVideoLifecycleListenAdapter listenAdapter : mListeners) {
                listenAdapter.onVideoNormalScreen();
            }

        }
    }


    @Override
    public void onVideoProgressChanged(int currentTime, int totalTime, int bufferProgress) {
        if (mListeners!=null && mListeners.size()>0) {
            for (DWVideoLifecycleListenAdapter listenAdapter : mListeners) {
                listenAdapter.onVideoProgressChanged(currentTime,totalTime,bufferProgress);
            }

        }

    }
    /**
     * Starts a pre-download of videoId through DWPreDownloadManager, using the given context
     * rather than mContext and the same play-scene and from values as the rest of this class; 1024
     * is passed on as is. The listener only logs, so callers get no completion signal.
     */
    public  void preload(Context context,String videoId){
        Log.i(TAG,"preDownload ...");
        //组装参数Map
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("playScenes", "community");
        params.put("from", "cbu_tab2");
        DWPreDownloadManager.preLoadWithVideoId(context, videoId, params, 1024, new IPreDownloadListener() {
            @Override
            public void onStart(String videoId) {
                //开始预下载的准备工作回调
                Log.e(TAG, "preDownload onStart");
            }

            @Override
            public void onProgress(int percent) {
                // 预下载进度回调
            }

            @Override
            public void onFinish(int code) {
                //预下载完成
                Log.e(TAG, "preDownload onFinish");
            }
        });
    }
    /**
     * Must be called before trackVideoStart when the host is a LiveVideoNewActivity; without
     * vvArgs that branch records nothing.
     */
    public void setVVArgs(AliLiveNewDetailData.VVArgs vvArgs, String liveUrl) {
        this.vvArgs = vvArgs;
        this.liveUrl = liveUrl;
    }

    private AliLiveNewDetailData.VVArgs vvArgs;


    /**
     * 埋点统计开始
     */
    public void trackVideoStart() {

        // The branch is chosen by the runtime type of the Activity given to init, and only the
        // first matching type is used. In the ITrackInterface branch, neither trackArgs nor
        // playStreamTime is updated.
        if (mContext instanceof LiveVideoActivity) {
            trackArgs =  ((LiveVideoActivity) mContext).getTrackInfoVVArgs();
            playStreamTime = TimeStampManager.getServerTime();
            LivePlayerTrace.tracePlayerStart(trackArgs, "1");
        }
        else if (mContext instanceof LiveVideoNewActivity){
            if(vvArgs != null){
                // Round-trips vvArgs through JSON text to get a flat map of its serialized fields,
                // then adds the stored liveUrl under "url".
                trackArgs = JSON.parseObject(JSON.toJSONString(vvArgs),HashMap.class);
                trackArgs.put("url", liveUrl);
                playStreamTime = TimeStampManager.getServerTime();
                LivePlayerTrace.tracePlayerStart(trackArgs, "1");
            }
        }
        else if(mContext instanceof ITrackInterface){
            LivePlayerTrace.traceMroPlayerStart(((ITrackInterface) mContext).getTrackParams(),"1");
        }
    }

    /**
     * 针对tab2 的直播间
     *
     * @param trackVvArgsParams
     * @param url
     */
    public void trackVideoStart(String trackVvArgsParams,String url) {
        // Returns without tracking if either argument is null; empty strings are screened by
        // playByUrl, not here.
        if (trackVvArgsParams == null || url == null) {
            return;
        }
        trackArgs = JSONObject.parseObject(trackVvArgsParams, HashMap.class);
        if (url != null) {
            trackArgs.put("url",url);
        }
        JSONObject jsonObject = JSONObject.parseObject(trackVvArgsParams);
        String offerId = "";
        try {
            // getLong converts a numeric or numeric-string "offerid" to a long, so the value "123"
            // is stored as the string "123". A value that cannot be converted throws and is
            // caught, leaving the entry from the first parse.
            if (jsonObject != null && jsonObject.getLong("offerid") != null) {
                offerId = String.valueOf(jsonObject.getLong("offerid"));
            }
            if (!TextUtils.isEmpty(offerId)) {
                trackArgs.put("offerid", offerId);
            }
        } catch (Exception e) {e.printStackTrace();
        }
        // The short-video page looks up its SPM values under "Page_LiveShortVideo" instead of its
        // own name; these values are merged last and overwrite any keys of the same name.
        if ("Page_ShortVideo".equals(PageUtil.getPageName())) {
            trackArgs.putAll(SpmDataCenter.getInstance().getSpmViewValues("Page_LiveShortVideo", "", 0));
        } else {
            trackArgs.putAll(SpmDataCenter.getInstance().getSpmViewValues(PageUtil.getPageName(), "", 0));
        }
        // This start time is what the end trace later receives as playStreamTime.
        playStreamTime = TimeStampManager.getServerTime();
        LivePlayerTrace.tracePlayerStart(trackArgs, "1");
    }

    /**
     * 埋点结束
     */
    public void  trackVideoEnd(){

        // The LiveVideoActivity branch needs trackArgs from an earlier start. LiveVideoNewActivity
        // hosts match neither branch and are not reported here; tab2TrackVideoEnd reports any
        // stored trackArgs regardless of host.
        if(mContext instanceof LiveVideoActivity && trackArgs!=null){//主站

            LivePlayerTrace.tracePlayerEnd(trackArgs, "1", playStreamTime, TimeStampManager.getServerTime());
        }
        else if (mContext instanceof ITrackInterface){
            LivePlayerTrace.traceMroPlayerEnd(((ITrackInterface) mContext).getTrackParams(),"1",playStreamTime, TimeStampManager.getServerTime());
        }
    }

    /**
     * Reports the end for whatever trackArgs the last start stored, with no check on the host
     * type.
     */
    public void tab2TrackVideoEnd(){
        if(trackArgs!= null){//cbu轻首页tab2
            LivePlayerTrace.tracePlayerEnd(trackArgs, "1", playStreamTime, TimeStampManager.getServerTime());
        }
    }


    /**
     * 从视频地址中提取视频ID（最后一段路径去掉扩展名）
     */
    public static   String extractVideoId(String videoUrl){
        if(TextUtils.isEmpty(videoUrl)){
         return "";
        }
        String[] urlSplit = videoUrl.split("/");
        if(urlSplit.length==0){
            return "";
        }else{
            String split = "";
            try {
                String argeument =urlSplit[urlSplit.length-1];
                split =argeument.split("\\.")[0];
            } catch (Exception e) {
            }
            return split;
        }
    }
}
