/*
 * Manages the back cover shown over the video: a FrameLayout that starts hidden and is shown or
 * hidden as lifecycle events arrive. On an AFTER event, when the video state is not 3, 0 or 1, it
 * shows one of three things. In the taowa scene with a WX url it shows the container and builds
 * nothing. When mCid is non-empty it builds a Hiv component. Otherwise it builds three screen-type
 * components from a DWBackCoverBean, taken from the context or requested through the model, with
 * this manager as the callback. mShown and isGoodsListRequested stop repeat builds and requests,
 * and onError clears both. Screen changes re-show visible components for the new screen type.
 */
package com.taobao.avplayer.interactivelifecycle.backcover;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWLifecycleType;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.IDWVideoLifecycleListener2;
import com.taobao.avplayer.common.IDWLifecycleListener;
import com.taobao.avplayer.common.IDWNetworkListener;
import com.taobao.avplayer.common.IDWRequestCallback;
import com.taobao.avplayer.component.client.DWBackCoverComponent;
import com.taobao.avplayer.component.client.DWHivBackCoverComponent;
import com.taobao.avplayer.core.model.DWResponse;
import com.taobao.avplayer.core.protocol.DWInteractiveVideoObject;
import com.taobao.avplayer.interactivelifecycle.backcover.model.DWBackCoverBean;
import com.taobao.avplayer.interactivelifecycle.backcover.model.IDWBackCoverModel;
import com.taobao.avplayer.interactivelifecycle.backcover.model.DefaultBackCoverModel;

import java.util.HashMap;
import java.util.Map;

public class DWBackCoverManager
  implements IDWRequestCallback, IDWLifecycleListener, IDWVideoLifecycleListener2
{
  private static final String TAG = "DWBackCoverManager";
  /**
   * Page size for recommended videos; the request below sends the same value 6 as a string.
   */
  public static final int VIDEO_PAGE_SIZE = 6;
  /**
   * Root container returned by getView; it holds every component and starts GONE.
   */
  private FrameLayout mBackCoverView;
  private DWContext mDWContext;
  private IDWBackCoverModel mDWBackCoverModel;
  /**
   * Set once components are built by processDataSuccess or processHivDataSuccess; onError clears
   * it so the next AFTER event builds again.
   */
  private boolean mShown;
  /**
   * Set when a request is sent so repeated AFTER events while it is pending only re-show
   * components; onError clears it.
   */
  private boolean isGoodsListRequested = false;
  /**
   * Bean the components were last built from; if it is set while mShown is false, the next AFTER
   * event rebuilds from it instead of requesting.
   */
  private DWBackCoverBean mDwBackCoverBean;
  private DWHivBackCoverComponent mHivBackCoverComponent;
  private DWBackCoverComponent mLandscapeComponent;
  private DWBackCoverComponent mNormalComponent;
  private DWBackCoverComponent mPortraitFullComponent;
  private View mBackCoverWXView;
  private boolean mBackCoverWXViewAdded;
  
  /**
   * The context must already have a video and an activity, because both are used here.
   */
  public DWBackCoverManager(DWContext dWContext)
  {
    this.mDWContext = dWContext;
    this.mDWBackCoverModel = new DefaultBackCoverModel();
    this.mDWContext.getVideo().registerIVideoLifecycleListener(this);
    initBackCoverView();
  }
  
  /**
   * Null checks are needed because components exist only after data has been processed.
   */
  private void hideComponent()
  {
    if (mNormalComponent != null) {
      mNormalComponent.hideComponentView();
    }
    if (mLandscapeComponent != null) {
      mLandscapeComponent.hideComponentView();
    }
    if (mPortraitFullComponent != null) {
      mPortraitFullComponent.hideComponentView();
    }
    if (mHivBackCoverComponent != null) {
      mHivBackCoverComponent.hideComponentView();
    }
  }
  
  private void initBackCoverView()
  {
    mBackCoverView = new FrameLayout(mDWContext.getActivity());
    mBackCoverView.setVisibility(View.GONE);
  }
  
  /**
   * Each existing component is given the current screen type.
   */
  private void showComponent()
  {
    if (mDWContext == null) {
      return;
    }
    if (mLandscapeComponent != null) {
      mLandscapeComponent.showComponentView(mDWContext.screenType());
    }
    if (mNormalComponent != null) {
      mNormalComponent.showComponentView(mDWContext.screenType());
    }
    if (mPortraitFullComponent != null) {
      mPortraitFullComponent.showComponentView(mDWContext.screenType());
    }
    if (mHivBackCoverComponent != null) {
      mHivBackCoverComponent.showComponentView(mDWContext.screenType());
    }
  }
  
  /**
   * The WX view field is cleared only when removal from its parent succeeds; a failed removal is
   * swallowed.
   */
  public void destory()
  {
    if (mLandscapeComponent != null) {
      mLandscapeComponent.destory();
    }
    if (mNormalComponent != null) {
      mNormalComponent.destory();
    }
    if (mPortraitFullComponent != null) {
      mPortraitFullComponent.destory();
    }
    if (mBackCoverWXView != null) {
      if (this.mBackCoverWXView.getParent() != null) {
        try
        {
          ((ViewGroup)mBackCoverWXView.getParent()).removeView(mBackCoverWXView);
          mBackCoverWXView = null;
          return;
        }
        catch (Throwable localThrowable) {}
      }
    }
    return;
  }
  
  /**
   * Resets both flags so a later AFTER event can request again, and hides the container.
   */
  public void onError(int paramInt, DWResponse paramDWResponse)
  {
    mShown = false;
    isGoodsListRequested = false;
    mBackCoverView.setVisibility(View.GONE);
  }
  
  /**
   * Runs for every lifecycle type: in the taowa scene with WX allowed and the video in state 1, it
   * first fetches the WX back cover url.
   */
  public void onLifecycleChanged(DWLifecycleType paramDWLifecycleType)
  {
    if (mDWContext.getVideo().getVideoState() == 1 && "taowa".equals(mDWContext.mScene)
        && mDWContext.getShowWXBackCoverOrNot()) {
      getBackCoverWXUrl();
    }
    // Only AFTER can show the back cover; every other type drops through to the hiding code at the
    // end.
    if (paramDWLifecycleType == DWLifecycleType.AFTER)
    {
      // The video states 3, 0 and 1 skip the display logic; for example, AFTER with the video in
      // state 1 hides the cover. A null context or video enters this branch.
      if (mDWContext == null || mDWContext.getVideo() == null
          || (mDWContext.getVideo().getVideoState() != 3
          && mDWContext.getVideo().getVideoState() != 0
          && mDWContext.getVideo().getVideoState() != 1))
      {
        // The WX cover takes precedence: it shows the container and returns without building any
        // native component.
        if (mDWContext != null && "taowa".equals(mDWContext.mScene)
            && mDWContext.getShowWXBackCoverOrNot()
            && !TextUtils.isEmpty(mDWContext.getBackCoverWXUrl()))
        {
          preloadBackCoverWX(mDWContext.getBackCoverWXUrl());
          mBackCoverView.setVisibility(View.VISIBLE);
          return;
        }
        // When the context says no back cover is needed, the method returns and leaves visibility
        // unchanged.
        if (mDWContext != null && !mDWContext.isNeedBackCover()) {
          return;
        }
        mBackCoverView.setVisibility(View.VISIBLE);
        // A non-empty mCid selects the Hiv path; otherwise the bean path below runs.
        if (isHiv())
        {
          if (!this.mShown)
          {
            processHivDataSuccess();
            return;
          }
          showComponent();
          // A view supplied by the context back cover replaces the container's contents, including
          // components added earlier.
          if ((this.mDWContext.getBackCover() != null) && (this.mDWContext.getBackCover().getBackCoverView() != null))
          {
            // Clearing first leaves the supplied view as the only child.
            mBackCoverView.removeAllViews();
            mBackCoverView.addView(this.mDWContext.getBackCover().getBackCoverView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
          }
          else if (this.mShown)
          {
            showComponent();
          }
          else
          {
            processHivDataSuccess();
          }
        }
        else
        {
          // A cached bean that is not shown, for example after onError reset mShown, is rebuilt
          // without a new request.
          if ((this.mDwBackCoverBean != null) && (!this.mShown))
          {
            processDataSuccess(this.mDwBackCoverBean);
            return;
          }
          showComponent();
          if ((this.mDWContext.getBackCover() != null) && (this.mDWContext.getBackCover().getBackCoverView() != null))
          {
            mBackCoverView.removeAllViews();
            mBackCoverView.addView(this.mDWContext.getBackCover().getBackCoverView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
          }
          else if ((this.mDWContext.getBackCover() != null) && (this.mDWContext.getBackCover().getDWBackCoverBean() != null) && (this.mDWContext.getBackCover().getDWBackCoverBean().isDataComplete()))
          {
            // A complete bean already in the context is rendered directly without a request.
            processDataSuccess(this.mDWContext.getBackCover().getDWBackCoverBean());
          }
          else if (!isGoodsListRequested)
          {
            // The flag is set before the request goes out, so AFTER events that arrive while it is
            // pending take the re-show branch.
            isGoodsListRequested = true;
            HashMap<String, String> localHashMap = new HashMap<String, String>();
            // When the context bean exists but is incomplete, includeRecommendVideo is sent as
            // "2", otherwise as "1"; includeFavorItem is always "1".
            if ((this.mDWContext.getBackCover() != null) && (this.mDWContext.getBackCover().getDWBackCoverBean() != null) && (!this.mDWContext.getBackCover().getDWBackCoverBean().isDataComplete()))
            {
              localHashMap.put("includeRecommendVideo", "2");
              localHashMap.put("includeFavorItem", "1");
            }
            else
            {
              localHashMap.put("includeRecommendVideo", "1");
              localHashMap.put("includeFavorItem", "1");
            }
            localHashMap.put("recommendVideoPageSize", String.valueOf(6));
            requestBackCoverData(localHashMap);
          }
          else
          {
            // A request is already pending, so only components that already exist are shown.
            showComponent();
          }
        }
        return;
      }
    }
    // Reached for non-AFTER types and for the excluded video states; it hides the container and
    // every component.
    mBackCoverView.setVisibility(View.GONE);
    hideComponent();
  }
  
  public void onVideoClose() {}
  
  public void onVideoComplete() {}
  
  public void onVideoError(Object paramObject, int paramInt1, int paramInt2) {}
  
  public void onVideoInfo(Object paramObject1, long paramLong1, long paramLong2, long paramLong3, Object paramObject2) {}
  
  public void onVideoPause(boolean paramBoolean) {}
  
  public void onVideoPlay() {}
  
  public void onVideoPrepared(Object paramObject) {}
  
  public void onVideoProgressChanged(int paramInt1, int paramInt2, int paramInt3) {}
  
  /**
   * On the Hiv path only a showing Hiv component is updated. Otherwise all three bean components
   * must exist and at least one must be showing before each one gets the new screen type.
   */
  public void onVideoScreenChanged(DWVideoScreenType paramDWVideoScreenType)
  {
    if (isHiv())
    {
      if ((this.mHivBackCoverComponent != null) && (this.mHivBackCoverComponent.isShowing())) {
        this.mHivBackCoverComponent.showComponentView(paramDWVideoScreenType);
      }
    }
    else if ((mLandscapeComponent != null) && (mPortraitFullComponent != null) && (mNormalComponent != null)
        && (this.mNormalComponent.isShowing() || mPortraitFullComponent.isShowing() || mLandscapeComponent.isShowing()))
    {
      mLandscapeComponent.showComponentView(paramDWVideoScreenType);
      mNormalComponent.showComponentView(paramDWVideoScreenType);
      mPortraitFullComponent.showComponentView(paramDWVideoScreenType);
    }
  }
  
  public void onVideoSeekTo(int paramInt) {}
  
  public void onVideoStart() {}
  
  public void preloadBackCoverWX(String paramString) {}
  
  /**
   * Inputs that are not a DWBackCoverBean are ignored. If the context bean is complete, the
   * received bean is used. If it is incomplete, the received data is copied into the context bean
   * and that bean is used. With no context bean, the received one is used. One component is built
   * for each screen type and all three share this bean.
   */
  public void processDataSuccess(Object paramObject)
  {
    if ((paramObject != null) && ((paramObject instanceof DWBackCoverBean)))
    {
      this.mShown = true;
      if ((mDWContext.getBackCover() != null) && (mDWContext.getBackCover().getDWBackCoverBean() != null) && (mDWContext.getBackCover().getDWBackCoverBean().isDataComplete()))
      {
        this.mDwBackCoverBean = ((DWBackCoverBean)paramObject);
      }
      else if ((mDWContext.getBackCover() != null) && (mDWContext.getBackCover().getDWBackCoverBean() != null) && (!mDWContext.getBackCover().getDWBackCoverBean().isDataComplete()))
      {
        this.mDwBackCoverBean = mDWContext.getBackCover().getDWBackCoverBean();
        // Copying only the data keeps the rest of the context bean while filling in what it
        // lacked.
        this.mDwBackCoverBean.setData(((DWBackCoverBean)paramObject).getData());
      }
      else
      {
        this.mDwBackCoverBean = ((DWBackCoverBean)paramObject);
      }
      this.mNormalComponent = new DWBackCoverComponent(mDWContext, this.mDwBackCoverBean, DWVideoScreenType.NORMAL);
      this.mPortraitFullComponent = new DWBackCoverComponent(mDWContext, this.mDwBackCoverBean, DWVideoScreenType.PORTRAIT_FULL_SCREEN);
      this.mLandscapeComponent = new DWBackCoverComponent(mDWContext, this.mDwBackCoverBean, DWVideoScreenType.LANDSCAPE_FULL_SCREEN);
      this.mNormalComponent.renderView();
      this.mPortraitFullComponent.renderView();
      this.mLandscapeComponent.renderView();
      FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
      // All three views are stacked in the container; the screen type passed to showComponentView
      // settles which one is meant to be seen.
      this.mBackCoverView.addView(this.mNormalComponent.getView(), localLayoutParams);
      this.mBackCoverView.addView(this.mPortraitFullComponent.getView(), localLayoutParams);
      this.mBackCoverView.addView(this.mLandscapeComponent.getView(), localLayoutParams);
      this.mNormalComponent.showComponentView(mDWContext.screenType());
      this.mPortraitFullComponent.showComponentView(mDWContext.screenType());
      this.mLandscapeComponent.showComponentView(mDWContext.screenType());
    }
  }
  
  /**
   * Builds and shows a single Hiv component for the current screen type and marks the cover as
   * shown, so later AFTER events only re-show it.
   */
  public void processHivDataSuccess()
  {
    this.mShown = true;
    this.mHivBackCoverComponent = new DWHivBackCoverComponent(mDWContext, mDWContext.screenType());
    this.mHivBackCoverComponent.renderView();
    FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    this.mBackCoverView.addView(this.mHivBackCoverComponent.getView(), localLayoutParams);
    this.mHivBackCoverComponent.showComponentView(mDWContext.screenType());
  }
  
  /**
   * Asks the context for interactive data and stores the WX url parsed from the response. In the
   * taowa scene, an error or a parse exception stores a fixed fallback url instead.
   */
  private void getBackCoverWXUrl()
  {
    mDWContext.queryInteractiveData(new IDWNetworkListener()
    {
      public void onError(DWResponse paramAnonymousDWResponse)
      {
        if ("taowa".equals(mDWContext.mScene)) {
          mDWContext.setBackCoverWXUrl("http://backcover.example/result?wh_weex=true");
        }
        paramAnonymousDWResponse.toString();
      }
      
      public void onSuccess(DWResponse paramAnonymousDWResponse)
      {
        try
        {
          DWInteractiveVideoObject interactiveVideoObject = new DWInteractiveVideoObject(paramAnonymousDWResponse.data);
          mDWContext.setBackCoverWXUrl(interactiveVideoObject.getBackCoverWXUrl());
        }
        catch (Exception localException)
        {
          if ("taowa".equals(mDWContext.mScene)) {
            mDWContext.setBackCoverWXUrl("http://backcover.example/result?wh_weex=true");
          }
          localException.printStackTrace();
        }
      }
    }, false);
  }
  
  /**
   * A null or empty mCid means the bean-based path.
   */
  private boolean isHiv()
  {
    return !TextUtils.isEmpty(this.mDWContext.mCid);
  }
  
  /**
   * The model reports back through this manager's IDWRequestCallback methods, such as onError.
   */
  private void requestBackCoverData(Map<String, String> paramMap)
  {
    this.mDWBackCoverModel.requestBackCoverData(this.mDWContext, paramMap, this);
  }
  
  /**
   * The caller attaches this container; its children are managed here.
   */
  public View getView()
  {
    return this.mBackCoverView;
  }
}
