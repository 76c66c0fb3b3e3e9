/*
 * Drives timeline-based interactive panels for a video. preRender turns the timeline JSON array
 * into sorted timeline objects and builds one DWInteractiveInfo per entry, with a portrait and a
 * landscape component info for each. Player position callbacks then feed each playback or seek
 * position into a window check that adds, shows or hides every panel through the DWInstance. The
 * controller copies its shared full-screen flag into info.fullScreen before each instance call.
 * Completion hides showing panels, and destroy unregisters and destroys every component. Until
 * preRender has built the panel list, the position and screen callbacks do nothing because that
 * list is still null.
 */
package com.taobao.avplayer.interactive.timeline;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pnf.dex2jar3;
import com.taobao.avplayer.DWInstance;
import com.taobao.avplayer.IDWVideoPlayerLifecycleListener;
import com.taobao.avplayer.component.DWComponent;
import com.taobao.avplayer.component.DWComponentManager;
import com.taobao.avplayer.component.weex.DWWXComponent;
import com.taobao.avplayer.interactive.DWComponentInfo;
import com.taobao.avplayer.interactive.DWInteractive;
import com.taobao.avplayer.interactive.DWInteractiveInfo;
import com.taobao.avplayer.protocol.DWInteractiveObject;
import com.taobao.avplayer.protocol.DWTimelineObject;
import com.taobao.weex.WXEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// 时间线互动控制类，继承自DWInteractive，用于时间线互动控制
// 面板状态：0 已移除，1 已添加，2 显示中，3 已隐藏
public class DWTimelineController extends DWInteractive implements IDWVideoPlayerLifecycleListener {

  /** 互动面板个数 */
  private int mInteractiveCount = 0;
  /** 互动面板 */
  private List<DWInteractiveInfo> mInteractiveComponents;
  /** 时间线 */
  private DWTimelineObject[] mOrderedTimelineObjs;
  /** 横竖屏切换标记 */
  private boolean mVideoFullScreen;

  public DWTimelineController(DWInstance dwInstance) {
    super(dwInstance);
  }

  /**
   * 互动控制器的预渲染。
   * */
  public void preRender() {
    dex2jar3.b(dex2jar3.a() ? 1 : 0);
    // Without a timeline every field keeps its default, so all later position checks and
    // screen-mode refreshes are skipped.
    JSONArray timelineArr = mDWInteractiveVideoObject.getTimeline();
    if (timelineArr != null) {
      mInteractiveCount = timelineArr.size();
      mOrderedTimelineObjs = new DWTimelineObject[mInteractiveCount];
      mInteractiveComponents = new ArrayList<>(mInteractiveCount);
      for (int i = 0; i < mInteractiveCount; i++) {
        // Each array element must be a JSON object; any other element type makes this cast throw.
        mOrderedTimelineObjs[i] = new DWTimelineObject((JSONObject) timelineArr.get(i));
      }
      // Sorting uses DWTimelineObject's natural ordering, so the panel list below follows that
      // order rather than the JSON order.
      Arrays.sort(mOrderedTimelineObjs);

      for (int i = 0; i < mInteractiveCount; i++) {
        DWTimelineObject timeline = mOrderedTimelineObjs[i];

        DWInteractiveInfo info = new DWInteractiveInfo();
        info.startTime = timeline.getStartTime();
        info.endTime = timeline.getEndTime();
        // The boolean argument matches the slot being filled: true for the portrait info, false
        // for the landscape one.
        info.portraitComponent = (createDWComponentInfo(timeline, true));
        info.landscapeComponent = (createDWComponentInfo(timeline, false));
        info.utParams = timeline.getUtParams();

        // Inserting at index i into a list that already holds i items appends, so list positions
        // match the sorted array positions.
        mInteractiveComponents.add(i, info);

        save(info.portraitComponent,info.landscapeComponent);
      }

    }
  }

  @Override
  protected Class<? extends DWComponent> getComponentClass(DWInteractiveObject interactiveObject) {
    dex2jar3.b(dex2jar3.a() ? 1 : 0);
    // Null input yields no class; otherwise getType must be non-null, since equalsIgnoreCase is
    // called on it.
    if (interactiveObject == null) return null;

    // 默认使用weex组件
    Class<? extends DWComponent> clazz = DWWXComponent.class;
    String componentName = interactiveObject.getType();
    // Weex is the fallback. Types other than WEEX and H5 keep it, and H5 keeps it unless align is
    // 5. Only then is the manager's H5 class used.
    if (componentName.equalsIgnoreCase("WEEX") && WXEnvironment.isSupport()) {
      clazz = DWWXComponent.class;
    } else if (componentName.equalsIgnoreCase("H5") && 5 == interactiveObject.getAlign()) {
      clazz = DWComponentManager.getComponentByType("H5");
    }

    return clazz;
  }

  /**
   * 根据视频进度来检查互动面板状态。
   * */
  private void checkInteractiveComByTime(int currentPosition) {
    dex2jar3.b(dex2jar3.a() ? 1 : 0);
    if (mInteractiveComponents != null) {
      int size = mInteractiveComponents.size();
      for (int i = 0; i < size; i++) {
        DWInteractiveInfo info = mInteractiveComponents.get(i);
        // The window excludes its start and includes its end: with startTime 1000 and endTime
        // 5000, position 1000 is outside, while 1001 and 5000 are inside.
        if (info.startTime < currentPosition && info.endTime >= currentPosition) {
          //add
          if (!info.isAdded) {
            info.fullScreen = mVideoFullScreen;
            addInteractiveComponent(info);
          }
          //show
          if (info.status != 2) {
            info.fullScreen = mVideoFullScreen;
            showInteractiveComponent(info);
          }
        } else if (info.status == 2) {
          //hide
          info.fullScreen = mVideoFullScreen;
          hideInteractiveComponent(info);
        }
      }
    }
  }

  /**
   * Called on completion; hideInteractiveComponent copies the current full-screen flag itself, so
   * none is set here.
   */
  private void hideAllComponent() {
    dex2jar3.b(dex2jar3.a() ? 1 : 0);
    if (mInteractiveComponents != null) {
      int size = mInteractiveComponents.size();
      for (int i = 0; i < size; i++) {
        DWInteractiveInfo info = mInteractiveComponents.get(i);
        if (info.status == 2) {
          //hide
          hideInteractiveComponent(info);
        }
      }
    }
  }

  private void addInteractiveComponent(DWInteractiveInfo info) {
    dex2jar3.b(dex2jar3.a() ? 1 : 0);
    // Both orientation infos must be valid, and at least one component must report isDown(),
    // before the instance receives the panel and it is marked added with status 1.
    if (!info.portraitInvalid() && !info.landscapeInvalid() && (info.landscapeComponent.component.isDown() || info.portraitComponent.component.isDown())) {
      info.status = 1;
      mDWInstance.addInteractiveComponent(info);
      info.isAdded = true;
    }
  }

  /**
   * 显示互动面板。
   * */
  public void showCurrentInteractiveComponent(boolean videoFullScreen) {
    // Refreshes through the instance with the given mode instead of walking the panel list here.
    mDWInstance.showCurrentInteractiveComponent(videoFullScreen);
  }

  /**
   * 显示互动面板。
   * */
  public void showInteractiveComponent(DWInteractiveInfo info) {
    // Needs both orientation infos valid and at least one component view present; status becomes 2
    // only after the instance call.
    if (!info.portraitInvalid() && !info.landscapeInvalid() && (info.portraitComponent.component.getView() != null || info.landscapeComponent.component.getView() != null)) {
      info.fullScreen = mVideoFullScreen;
      mDWInstance.showInteractiveComponent(info);
      info.status = 2;
    }
  }

  /**
   * 隐藏互动面板。
   * */
  public void hideInteractiveComponent(DWInteractiveInfo info) {
    // Unlike show, no view check is made; status 3 keeps the panel out of the hide branch until
    // its window is entered again.
    if (!info.portraitInvalid() && !info.landscapeInvalid()) {
      info.fullScreen = mVideoFullScreen;
      mDWInstance.hideInteractiveComponent(info);
      info.status = 3;
    }
  }

  /**
   * 移除互动面板。
   * */
  public void removeInteractiveComponent(DWInteractiveInfo info) {
    dex2jar3.b(dex2jar3.a() ? 1 : 0);
    // Clearing isAdded as well as status means a later position inside the window adds the panel
    // again.
    if (!info.portraitInvalid() && !info.landscapeInvalid()) {
      info.fullScreen = mVideoFullScreen;
      mDWInstance.removeInteractiveComponent(info);
      info.status = 0;
      info.isAdded = false;
    }
  }

  /**
   * 销毁互动面板。
   * */
  public void destroy() {
    dex2jar3.b(dex2jar3.a() ? 1 : 0);
    if (mInteractiveComponents != null && mInteractiveComponents.size() > 0) {
      int size = mInteractiveComponents.size();
      for (int i = 0; i < size; i++) {
        DWInteractiveInfo info = mInteractiveComponents.get(i);
        DWComponentInfo component = info.portraitComponent;
        // Each orientation is unregistered from the component manager before its component is
        // destroyed; a null info or component is skipped.
        if (component != null && component.component != null) {
          //从manager中移除
          mDWInstance.getDWComponentManager().removePortrait(component.component.getDWComponentWrapper());
          component.component.destroy();
        }
        component = info.landscapeComponent;
        if (component != null && component.component != null) {
          //从manager中移除
          mDWInstance.getDWComponentManager().removeLandscape(component.component.getDWComponentWrapper());
          component.component.destroy();
        }
      }
    }
  }

  @Override
  public void onVideoStart() {

  }

  @Override
  public void onVideoPause(boolean manually) {

  }

  @Override
  public void onVideoPlay() {

  }

  @Override
  public void onVideoSeekTo(int seekPosition) {
    // A seek runs the same window check as a time update, so panels move straight to the state for
    // the new position.
    checkInteractiveComByTime(seekPosition);
  }

  @Override
  public void onVideoPrepared(Object mp) {

  }

  @Override
  public void onVideoError(Object mp, int what, int extra) {

  }

  @Override
  public void onVideoInfo(Object mp, int what, int extra) {

  }

  @Override
  public void onVideoComplete() {
    hideAllComponent();
  }

  @Override
  public void onVideoClose() {

  }

  @Override
  public void onVideoFullScreen() {
    // Only a switch from normal to full screen refreshes panels; repeated full-screen callbacks do
    // nothing.
    if (!mVideoFullScreen) {
      mVideoFullScreen = true;
      if (mInteractiveComponents != null && mInteractiveComponents.size() > 0) {
        showCurrentInteractiveComponent(mVideoFullScreen);
      }
    }
  }

  @Override
  public void onVideoNormalScreen() {
    // Unlike the full-screen callback, this refreshes every time, even when already in normal
    // mode.
    mVideoFullScreen = false;
    if (mInteractiveComponents != null && mInteractiveComponents.size() > 0) {
      showCurrentInteractiveComponent(mVideoFullScreen);
    }
  }

  @Override
  public void onVideoTimeChanged(int playPosition) {
    checkInteractiveComByTime(playPosition);
  }
}
