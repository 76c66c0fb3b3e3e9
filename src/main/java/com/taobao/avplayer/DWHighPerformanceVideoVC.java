/*
 * Wraps a TextureVideoView and adds the playback policy behind the IDWVideo calls. The constructor
 * builds the view, with the context's token only when no ad is needed and a token exists. It sets
 * looping from autoDispatch and registers itself as the view's lifecycle listener, so onVideoStart
 * and onVideoPlay can start a volume fade-in. mMute, mVolume and mVolumeFadeIn hold the volume
 * state shared by mute, setVolume and the fade runnable, which runs on mHandler. setVideoSource
 * normalises the URL and, for TBVideo sources on reset, appends tracking query parameters before
 * passing it to the view. startVideo, startVideoInner and retryVideo choose between starting,
 * replaying from zero and retrying by checking the view's state values.
 */
package com.taobao.avplayer;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.taobao.adapter.FirstRenderAdapter;
import com.taobao.avplayer.common.DWScreenOrientationListenerImp;
import com.taobao.avplayer.player.BaseVideoView;
import com.taobao.avplayer.player.TextureVideoView;
import com.taobao.taobaoavsdk.HitTestRequest;
import com.taobao.taobaoavsdk.HitTestResult;
import com.taobao.taobaoavsdk.util.DWLogUtils;
import com.taobao.taobaoavsdk.util.TBAVNetworkUtils;

import java.net.URI;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.InnerStartFuncListener;

class DWHighPerformanceVideoVC implements IDWVideo,IDWVideoLifecycleListener2 {
  private static final String TAG = "DWHighPerformanceVideoVC";
  private BaseVideoView mVideoView;
  private DWContext mDWContext;
  interface OnStartListener{void start();}
  private OnStartListener mOnStartListener;
  private boolean mMute;
  /**
   * A true value means the next start or play fades the volume in. It becomes false once a fade
   * begins, and mute(true) sets it back to true.
   */
  private boolean mVolumeFadeIn = true;
  private float mVolume;
  private int mFadeInCount = 0;
  /**
   * Created with no explicit Looper, so it binds to the constructing thread's Looper, and every
   * fade step runs on that thread.
   */
  private Handler mHandler = new Handler();
  private Runnable mVolumeRun;
  private RetryListener mRetryListener;
  interface RetryListener{void retry();}
  DWScreenOrientationListenerImp.Orientation mOrientation;
  DWHighPerformanceVideoVC(DWContext dwContext,boolean autoDispatch){
    mDWContext = dwContext;
    // A token view is used only when no ad is needed and the token is non-empty. Otherwise the
    // plain view is built.
    if(mDWContext.needAD() || TextUtils.isEmpty(mDWContext.getVideoToken())){
      mVideoView = new TextureVideoView(mDWContext,true);
    }else{
      mVideoView = new TextureVideoView(mDWContext,true,mDWContext.getVideoToken());
    }
    mVideoView.setLooping(autoDispatch);
    mVideoView.registerIVideoLifecycleListener(this);
  }

  public String getVideoToken() {
    return mVideoView != null ? mVideoView.getToken() : null;
  }

  /**
   * It fades in only when not muted, the target volume is non-zero and a fade is armed. Disarming
   * here means later start or play events do not restart the fade.
   */
  private void volumeFadeIn(){
    if(!mMute && mVolume!=0 && mVolumeFadeIn){
      mVolumeFadeIn = false;
      mFadeInCount = 0;
      if(mVolumeRun == null){
        mVolumeRun = new Runnable() {
          @Override
          public void run() {
            mFadeInCount++;
            // Each step sets mVolume times 0.2 + count × 0.2. Steps 1 to 4 give 0.4, 0.6, 0.8 and
            // 1.0 of mVolume, so the full volume arrives about 2 s after the first post.
            mVideoView.setVolume(mVolume * (0.2f + mFadeInCount * 0.2f));
            // It reposts until the fourth step, then stops at 1.0 × mVolume.
            if(mFadeInCount < 4) {
              mHandler.postDelayed(mVolumeRun, 500);
            }
          }
        };
      }
      mHandler.postDelayed(mVolumeRun,500);
    }
  }

  public void onVideoStart(){
    volumeFadeIn();
  }

  public void onVideoPlay() {
    volumeFadeIn();
  }

  @Override
  public void onVideoPrepared(Object player) {

  }

  @Override
  public void onVideoError(Object player,int errorType, int errorCode) {

  }

  @Override
  public void onVideoInfo(Object player,long operType, long extraInfo, long playerId, final Object arg) {

  }

  @Override
  public void onVideoComplete() {

  }

  public Map<String, String> getPlayerQos() {
    if(mVideoView != null) {
      return mVideoView.getPlayerQos();
    }
    return null;
  }
  public void videoPlayError() {
    if(mVideoView != null) {
      mVideoView.videoPlayError();
    }
  }

  @Override
  public void onVideoPause(boolean isAudio) {

  }

  @Override
  public void onVideoSeekTo(int seekTime) {

  }

  @Override
  public void onVideoProgressChanged(int currentPosition, int totalPosition, int bufferingPercent) {

  }

  @Override
  public void onVideoClose() {

  }

  void setOnStartListener(OnStartListener onStartListener){
    mOnStartListener = onStartListener;
  }

  View getView() {
    return mVideoView.getView();
  }


  BaseVideoView getBaseVideoView() {
    return mVideoView;
  }


  @Override
  public void setFov(float x, float y, float z) {
    if (!(mVideoView == null)) {
      mVideoView.setFov(x, y, z);
    }
  }

  @Override
  public void refreshScreen() {
    if (!(mVideoView == null)) {
      mVideoView.refreshScreen();
    }
  }


  @Override
  public void toggleScreen() {

  }
  @Override

  public List<HitTestResult> hitTest(List<HitTestRequest> requests) {

    if (!(mVideoView == null)) {

      return mVideoView.hitTest(requests);

    }

    return null;

  }

  @Override
  public void startVideo() {
    // With no token, it starts only when the state is neither 1 nor 2. With a token, it starts
    // whenever the state is not 1. For example, state 2 with a token starts, and state 2 without a
    // token does not.
    if((mVideoView.getVideoState() != 1
        && mVideoView.getVideoState() != 2
        || !TextUtils.isEmpty(mDWContext.getVideoToken()))
        && (TextUtils.isEmpty(mDWContext.getVideoToken()) || mVideoView.getVideoState() != 1)) {
      startVideoInner();
    }
  }

  void startVideoInner() {
    // State 5 or 8, or any token, goes straight to startVideo.
    if (mVideoView.getVideoState() == 5 || mVideoView.getVideoState() == 8
            || !TextUtils.isEmpty(mDWContext.getVideoToken())) {
      mVideoView.startVideo();
    } else {
      // State 4, or a recycled view whose state before release was 4, replays from the beginning.
      // A recycled view has its remembered position reset, and a live view is sought to 0.
      if(mVideoView.getVideoState() == 4 || (mVideoView.isRecycled() && mVideoView.getStatebfRelease() == 4)) {
        if(mVideoView.isRecycled()) {
          mVideoView.setLastPosition(0);
        } else {
          mVideoView.seekTo(0);
        }
        playVideo();
      } else {
        mVideoView.startVideo();
      }
    }
  }

  public boolean isUseCache(){
    if(mVideoView != null) {
      return mVideoView.isUseCache();
    }
    return false;
  }

  public boolean isHitCache(){
    if(mVideoView != null) {
      return mVideoView.isHitCache();
    }
    return false;
  }

  public boolean isCompleteHitCache(){
    if(mVideoView != null) {
      return mVideoView.isCompleteHitCache();
    }
    return false;
  }

  void setVideoSource(String source,boolean isReset){
    if(TextUtils.isEmpty(source)){
      if(mDWContext != null ) {
        DWLogUtils.e(mDWContext.mTlogAdapter, "setVideoSource## sorry  VideoSource is Empty  ");
      }
      return;
    }

    // Local videos pass straight to the view. They get no scheme fix, no query parameters and no
    // monitor data.
    if(mDWContext.mPlayContext.mLocalVideo) {
      mVideoView.setVideoPath(source);
      return;
    }
    if (source.startsWith("//")) {
      if (mDWContext.mConfigAdapter == null || mDWContext.mConfigAdapter.useHttpsSchemeForVideoUrl()) {
        source = "https:" + source;
      } else {
        source = "http:" + source;
      }
    }

    // 拼接URI
    if (isReset){
      try{
        // If appending fails, for example because new URI rejects the string, the error is logged.
        // source keeps its value from before this step and is still played.
        source = appendRateAutoUri(source);
      } catch(Throwable t){
        if(mDWContext != null){
          DWLogUtils.e(mDWContext.mTlogAdapter," URL illegal "+ t.getMessage());
        }
      }
    }
    // Monitor data is set before the path so the view has it when it loads the source.
    mVideoView.setMonitorData(mDWContext.getUTParams());
    mVideoView.setVideoPath(source);
  }

  /**
   * 为TBVideo地址拼接系统、网络、业务和请求标识参数
   */
  public String appendRateAutoUri(String  source) throws Exception{
    // Only sources of type TBVideo get parameters, and any other source comes back unchanged.
    boolean isTaobaoVideo = "TBVideo".equals(mDWContext.getVideoSource());
    if(!isTaobaoVideo) {
      return source;
    }
    URI uri = new URI(source);
    StringBuilder stringBuilder= new StringBuilder(50);
    stringBuilder.append("SOS=Android");
    String netType = TBAVNetworkUtils.getNetworkType(mDWContext.mNetworkUtilsAdapter,mDWContext.getActivity());
    if(!TextUtils.isEmpty(netType)) {
      stringBuilder.append("&SNet=");
      stringBuilder.append(netType);
    }
    if(!TextUtils.isEmpty(mDWContext.mFrom)) {
      stringBuilder.append("&SBizCode=");
      stringBuilder.append(mDWContext.mFrom);
    }
    // utdid is read only when the config adapter exists. SRid is the current time in milliseconds
    // directly followed by utdid, with no separator.
    String utdid = mDWContext.mConfigParamsAdapter != null ? mDWContext.mConfigParamsAdapter.getUtdid(mDWContext.getActivity()) : null;
    if(mDWContext.mConfigParamsAdapter != null && !TextUtils.isEmpty(utdid)) {
      stringBuilder.append("&SRid=");
      stringBuilder.append(System.currentTimeMillis());
      stringBuilder.append(utdid);
    }
    // The multi-argument URI constructor quotes characters that are illegal in a query, and
    // getRawQuery returns that encoded form.
    String added = new URI(null, null, null, stringBuilder.toString(), null).getRawQuery();
    String query = uri.getRawQuery();
    if (query == null) {
      query = added;
    }else{
      query = query+"&"+added;
    }
    // The URL is rebuilt from raw scheme, authority, path and fragment, so existing
    // percent-encoding is kept. A '?' is always written because query is never empty here.
    StringBuilder result = new StringBuilder();
    if (uri.getScheme() != null) {
      result.append(uri.getScheme()).append(':');
    }
    if (uri.getRawAuthority() != null) {
      result.append("//").append(uri.getRawAuthority());
    }
    if (uri.getRawPath() != null) {
      result.append(uri.getRawPath());
    }
    result.append('?').append(query);
    if (uri.getRawFragment() != null) {
      result.append('#').append(uri.getRawFragment());
    }
    source = result.toString();
    return source;
  }

  public void mute(boolean mute) {
    // Any pending fade step is cancelled first, so it cannot override the volume chosen below.
    mHandler.removeCallbacks(mVolumeRun);
    if(mute){
      // Muting re-arms the fade, so the next unmute ramps the volume up instead of jumping
      // straight to full.
      mVolumeFadeIn = true;
      mVideoView.setVolume(0f);
      mMute = mute;
    }else{
      mVolume = BaseVideoView.VOLUME_MULTIPLIER;
      mMute = mute;
      if(mVolumeFadeIn) {
        // Unmuting with a fade armed starts at 20% of VOLUME_MULTIPLIER. The ramp begins now only
        // in state 1, and otherwise it waits for onVideoStart or onVideoPlay.
        mVideoView.setVolume(BaseVideoView.VOLUME_MULTIPLIER * 0.2f);
        if(mVideoView.getVideoState() == 1) {
          volumeFadeIn();
        }
      }else{
        mVideoView.setVolume(BaseVideoView.VOLUME_MULTIPLIER);
      }
    }
  }

  public int getSurfaceWidth() {
    return mVideoView.getSurfaceWidth();
  }

  public int getSurfaceHeight() {
    return mVideoView.getSurfaceHeight();
  }

  @Override
  public void setVolume(float volume) {
    mHandler.removeCallbacks(mVolumeRun);
    mVolume = volume;
    // While a fade is armed, a non-zero volume is applied at 20% so that the later fade can ramp
    // up to it. A zero volume is applied as is.
    if(mVolumeFadeIn && volume != 0){
      mVideoView.setVolume(mVolume * 0.2f);
    }else {
      mVideoView.setVolume(volume);
    }
  }

  @Override
  public void setSysVolume(float volume) {
    mVideoView.setSysVolume(volume);
  }

  @Override
  public float getSysVolume() {
    return mVideoView.getSysVolume();
  }

  @Override
  public void playVideo() {
    mVideoView.playVideo();
  }

  @Override
  public void pauseVideo() {
    mVideoView.pauseVideo(false);
  }

  @Override
  public void asyncPrepareVideo() {
    mVideoView.asyncPrepare();
  }

  @Override
  public void prepareToFirstFrame() {
    mVideoView.prepareToFirstFrame();
  }

  @Override
  public void seekTo(int milliSeconds) {
    mVideoView.seekTo(milliSeconds);
  }

  @Override
  public void instantSeekTo(int milliSeconds) {
    mVideoView.instantSeekTo(milliSeconds);
  }

  @Override
  public void closeVideo() {
    mVideoView.closeVideo();
  }

  @Override
  public int getDuration() {
    return mVideoView.getDuration();
  }

  @Override
  public int getCurrentPosition() {
    return mVideoView.getCurrentPosition();
  }

  @Override
  public int getVideoState() {
    return mVideoView.getVideoState();
  }

  @Override
  public int getVideoState2() {
    // A recycled view reports the state it had before release instead of its current one.
    if(mVideoView.isRecycled()) {
      return mVideoView.getStatebfRelease();
    } else {
      return mVideoView.getVideoState();
    }
  }

  @Override
  public void retryVideo() {
    // A retry happens in state 3, when there is neither a URL nor a token, or for a recycled view
    // whose state before release was 3.
    if(mVideoView.getVideoState() == 3
            || (TextUtils.isEmpty(mDWContext.mPlayContext.getVideoUrl()) && TextUtils.isEmpty(mDWContext.getVideoToken()))
            || (mVideoView.isRecycled() && mVideoView.getStatebfRelease() == 3)){
      if(mRetryListener != null){
        // The retry listener is called before the view restarts.
        mRetryListener.retry();
      }
      mVideoView.startVideo();
      // This puts the zero volume back after the restart so that a muted player stays silent.
      if(mMute) {
        mVideoView.setVolume(0);
      }
    }
  }

  @Override
  public void onVideoScreenChanged(DWVideoScreenType dwVideoScreenType) {

  }

  @Override
  public void setVideoLoop(boolean autoDispatch) {
    if(!(mVideoView == null)) {
      mVideoView.setLooping(autoDispatch);
    }
  }

  public void setRetryListener(RetryListener retryListener) {
    mRetryListener = retryListener;
  }

  @Override
  public void registerIVideoLifecycleListener(IDWVideoLifecycleListener2 listener){
    mVideoView.registerIVideoLifecycleListener(listener);
  }

  @Override
  public void registerIVideoPreCompleteListener(IDWVideoPreCompleteListener listener){
    mVideoView.registerIVideoPreCompleteListener(listener);
  }

  @Override
  public void registerIVideoLoopCompleteListener(IDWVideoLoopCompleteListener listener){
    mVideoView.registerIVideoLoopCompleteListener(listener);
  }
  @Override
  public void registerIDWVideoLayerListener(IDWVideoLayerListener listener) {
    mVideoView.registerIDWVideoLayerListener(listener);
  }

  public void destroy(){
    mVideoView.destroy();
    if(mHandler != null){
      // A null token removes every pending fade step, so none runs against the destroyed view.
      mHandler.removeCallbacksAndMessages(null);
    }
  }

  public void setFirstRenderAdapter(FirstRenderAdapter firstRenderAdapter) {
    // The cast holds because the constructor is the only place mVideoView is assigned, and it
    // always assigns a TextureVideoView.
    if(mVideoView!=null){
      ((TextureVideoView)mVideoView).setFirstRenderAdapter(firstRenderAdapter);
    }
  }

  public void setInnerStartFuncListener(InnerStartFuncListener innerStartFuncListener) {
    if(mVideoView!=null){
      ((TextureVideoView)mVideoView).setInnerStartFuncListener(innerStartFuncListener);
    }
  }
}
