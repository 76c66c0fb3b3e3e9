/*
 * A Weex SDK instance tied to one player context that lets Weex pages drive the player. Pages can
 * hide or show their own component, close the logo controller, post like, danmaku and follow
 * events with callbacks, and read tracking parameters and goods-list display flags. Data from the
 * component in the current screen type is pushed to the same component's counterparts in the other
 * two screen types through the context's component manager. Registered lifecycle listeners get
 * prepare calls in registration order. Both destroy paths drop the listeners and set the destroyed
 * flag, and activity destroy also releases the component and context.
 */
package com.taobao.avplayer.component.weex;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.core.component.DWComponent;
import com.taobao.avplayer.core.component.IDWComponentInstance;
import com.taobao.avplayer.event.DWEventCallback;
import com.taobao.avplayer.event.events.DWAddFollowEvent;
import com.taobao.avplayer.event.events.DWLikeEvent;
import com.taobao.avplayer.event.events.DWPopDanmakuInputEvent;
import com.taobao.avplayer.event.events.DWUnlikeEvent;
import com.taobao.avplayer.interactivelifecycle.display.logo.DWLogoWeexController;
import com.taobao.avplayer.playercontrol.hiv.HivCommonUtils;
import com.taobao.weex.WXSDKInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class DWWXSDKInstance extends WXSDKInstance implements IDWWXLifecycle, IDWComponentInstance {

    /**
     * Assigned from outside; close() forwards to it only when it is non-null.
     */
    public DWLogoWeexController mDWLogoWeexController;

    /**
     * Set by destroy() and onActivityDestroy() and read back through isDestroy().
     */
    private boolean mDestroy;

    /**
     * Listeners that prepare() notifies in insertion order.
     */
    private List<IDWWXLifecycle> mWXLifecycle;

    /**
     * Its screen type decides where syncData sends data, and it is what gone() and visible() hide
     * or show; while it is null those calls do nothing.
     */
    public DWComponent mComponent;

    public DWContext mDWContext;

    public DWWXSDKInstance(DWContext dwContext) {
        // The context must be non-null here, because its activity is passed to the Weex instance
        // and it is kept for every later call.
        super(dwContext.getActivity());
        mDWContext = dwContext;
        mWXLifecycle = new ArrayList<>();
    }

    public void addWXLifecycle(IDWWXLifecycle dwwxLifecycle) {
        // The contains check uses equals, so registering the same listener twice keeps one entry
        // and it is prepared once.
        if (!mWXLifecycle.contains(dwwxLifecycle)) {
            mWXLifecycle.add(dwwxLifecycle);
        }
    }

    public void removeWXLifecycle(IDWWXLifecycle dwwxLifecycle) {
        mWXLifecycle.remove(dwwxLifecycle);
    }

    public void gone() { //与本类visible相对应
        if (mComponent != null) {
            mComponent.hide(true);
        }
    }

    public void visible() {
        if (mComponent != null) {
            // The component is shown for the context's current screen type, not its own.
            mComponent.show(true, mDWContext.screenType());
        }
    }

    public void close() {
        if (mDWLogoWeexController != null) {
            mDWLogoWeexController.close();
        }
    }

    public void syncData(String data) {
        //以当前playmode为来源，同步到另外两个playmode
/*
      * normal＃data
      *    fullscreen0#data
      *    fullscreen90#data
      *
      * fullscreen0#data
      *    normal#data
      *    fullscreen90#data
      *
      * fullscreen90#data
      *    normal#data
      *    fullscreen0#data
      */
        if (mComponent != null) {
            switch (mComponent.screenType()) {
                case NORMAL: {
                    // Each lookup asks the manager for the counterpart of this component's
                    // instance, keyed by source and target screen type, and a missing counterpart
                    // is skipped. For example, a NORMAL component refreshes its
                    // PORTRAIT_FULL_SCREEN and LANDSCAPE_FULL_SCREEN counterparts with the same
                    // data string.
                    DWComponent reference1 = mDWContext.getDWComponentManager()
                            .getComponent(mComponent.getDWComponentInstance(), DWVideoScreenType.NORMAL,
                                    DWVideoScreenType.PORTRAIT_FULL_SCREEN);
                    if (reference1 != null) {
                        reference1.refreshComponent(data);
                    }

                    DWComponent reference2 = mDWContext.getDWComponentManager()
                            .getComponent(mComponent.getDWComponentInstance(), DWVideoScreenType.NORMAL,
                                    DWVideoScreenType.LANDSCAPE_FULL_SCREEN);
                    if (reference2 != null) {
                        reference2.refreshComponent(data);
                    }
                    break;
                }
                case PORTRAIT_FULL_SCREEN: {
                    DWComponent reference1 = mDWContext.getDWComponentManager()
                            .getComponent(mComponent.getDWComponentInstance(), DWVideoScreenType.PORTRAIT_FULL_SCREEN,
                                    DWVideoScreenType.NORMAL);

                    if (reference1 != null) {
                        reference1.refreshComponent(data);
                    }

                    DWComponent reference2 = mDWContext.getDWComponentManager()
                            .getComponent(mComponent.getDWComponentInstance(), DWVideoScreenType.PORTRAIT_FULL_SCREEN,
                                    DWVideoScreenType.LANDSCAPE_FULL_SCREEN);
                    if (reference2 != null) {
                        reference2.refreshComponent(data);
                    }
                    break;
                }
                case LANDSCAPE_FULL_SCREEN: {
                    DWComponent reference1 = mDWContext.getDWComponentManager()
                            .getComponent(mComponent.getDWComponentInstance(), DWVideoScreenType.LANDSCAPE_FULL_SCREEN,
                                    DWVideoScreenType.PORTRAIT_FULL_SCREEN);

                    if (reference1 != null) {
                        reference1.refreshComponent(data);
                    }

                    DWComponent reference2 = mDWContext.getDWComponentManager()
                            .getComponent(mComponent.getDWComponentInstance(), DWVideoScreenType.LANDSCAPE_FULL_SCREEN,
                                    DWVideoScreenType.NORMAL);
                    if (reference2 != null) {
                        reference2.refreshComponent(data);
                    }
                    break;
                }
                // A component in any other screen type leaves the data unsynced.
                default:
                    break;
            }
        }
    }

    //暴露给JS的类需要有方法判断该WXSDKInstance是否已被destroy
    @Override
    public boolean isDestroy() {
        return mDestroy;
    }

    public Map<String, String> getUTParams() {
        return mDWContext.getUTParams();
    }

    public void likeVideoOrNot(final boolean doYouLike, final DWEventCallback eventCallback) {
        // Posts a like event when true and an unlike event otherwise, passing the callback along
        // with the event.
        mDWContext.post(doYouLike ? new DWLikeEvent() : new DWUnlikeEvent(), eventCallback);
    }

    public void sendDanma(DWEventCallback callback) {
        mDWContext.post(new DWPopDanmakuInputEvent(), callback);
    }

    public void addFollow(final DWEventCallback eventCallback) {
        mDWContext.post(new DWAddFollowEvent(), eventCallback);
    }

    public Map<String, String> getInteractiveConfigs() {
        // A new map is built on each call; both flags are string forms of shouldShowBiz results
        // that share the orange goods-list setting as the second input and differ only in the
        // first.
        Map<String, String> mapConfigs = new HashMap<>();
        String goodsListShown = String.valueOf(HivCommonUtils.shouldShowBiz(mDWContext, mDWContext.getShowGoodsList(), mDWContext.getOrangeGoodsListShown()));
        String goodsListFullScreenShown = String.valueOf(HivCommonUtils.shouldShowBiz(mDWContext, mDWContext.getGoodsListFullScreenShown(), mDWContext.getOrangeGoodsListShown()));
        mapConfigs.put("goodsListShown", goodsListShown);
        mapConfigs.put("goodsListFullScreenShown", goodsListFullScreenShown);

        return mapConfigs;
    }

    @Override
    public void prepare() {
        // The size is read once, so listeners added during a prepare call are not prepared in this
        // pass.
        for (int i = 0, size = mWXLifecycle.size(); i < size; ++i) {
            mWXLifecycle.get(i).prepare();
        }
    }

    @Override
    public void destroy() {
        // Superclass teardown runs first, then the listeners are dropped so a later prepare()
        // reaches none, and the flag makes isDestroy() return true.
        super.destroy();
        mWXLifecycle.clear();
        mDestroy = true;
    }

    @Override
    public void onActivityDestroy() {
        // This is the same teardown as destroy(), plus release of the component and context; after
        // it, gone() and visible() do nothing because the component is null.
        super.onActivityDestroy();
        mWXLifecycle.clear();
        mDestroy = true;
        mComponent = null;
        mDWContext = null;
    }
}
