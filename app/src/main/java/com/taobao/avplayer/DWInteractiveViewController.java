/*
 * Builds the interactive layer that sits on a video and relays playback lifecycle changes to its
 * parts. The constructor creates a DWInteractiveView container, then a mid-video controller only
 * when the context's interactive id is not -1, then front and back cover managers whose views fill
 * the container. Each part is registered as a lifecycle listener, and onLifecycleChanged fans
 * every change out to them in registration order. destroy empties the listener list first, so no
 * later change reaches a part that is being torn down. After that it destroys the mid controller,
 * the back cover and the front cover.
 */
package com.taobao.avplayer;

import android.view.View;
import android.widget.FrameLayout;

import com.taobao.avplayer.common.IDWLifecycleListener;
import com.taobao.avplayer.interactivelifecycle.backcover.DWBackCoverManager;
import com.taobao.avplayer.interactivelifecycle.display.DWInteractiveView;
import com.taobao.avplayer.interactivelifecycle.display.DWMidVideoController;
import com.taobao.avplayer.interactivelifecycle.frontcover.DWFrontCoverManager;

import java.util.ArrayList;

/**
 * 互动视频的管理器类
 * 管理互动生命周期
 */
class DWInteractiveViewController implements IDWLifecycleListener {
    DWContext mDWContext;
    private DWInteractiveView mInteractiveParentView;
    private DWFrontCoverManager mDWFrontCoverManager;
    private DWBackCoverManager mDWBackCoverManager;
    /**
     * Stays null when mInteractiveId is -1, so showOrHideInteractive and updateFrame do nothing
     * for a video without interaction.
     */
    private DWMidVideoController mMidVideoController;
    /**
     * 生命周期监听器集合
     */
    private ArrayList<IDWLifecycleListener> mDWLifecycleListeners;

    /**
     * initView must run before init, because init hands mInteractiveParentView to the mid
     * controller and adds the cover views to it.
     */
    DWInteractiveViewController(DWContext mDWContext) {
        this.mDWContext = mDWContext;
        this.mDWLifecycleListeners = new ArrayList<>();
        initView();
        init();
    }

    public void showOrHideInteractive(boolean isPlay){
        if(mMidVideoController!=null)
            mMidVideoController.showOrHideInteractive(isPlay);
    }

    private void initView(){
        mInteractiveParentView = new DWInteractiveView(mDWContext);
    }


    public void updateFrame(){
        if(mMidVideoController!=null){
            mMidVideoController.updateFrame();
        }
    }

    private void init() {
        //如果存在互动，需要进行初始化的相关配置 ----互动视频的判定依据是看mInteractiveId是否为-1
        if (mDWContext.mInteractiveId != -1) {
            mMidVideoController=new DWMidVideoController(mDWContext,mInteractiveParentView);
            registerLifecycle(mMidVideoController);
        }


        //获取前端卡片功能管理者
        mDWFrontCoverManager = new DWFrontCoverManager(mDWContext);
        // The front cover is registered and added before the back cover, so it is notified first
        // on each lifecycle change.
        registerLifecycle(mDWFrontCoverManager);
        mInteractiveParentView.addView2Outside(mDWFrontCoverManager.getView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        //获取后端卡片功能管理者
        mDWBackCoverManager = new DWBackCoverManager(mDWContext);
        registerLifecycle(mDWBackCoverManager);
        mInteractiveParentView.addView2Outside(mDWBackCoverManager.getView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * 更新子模块的生命周期
     * @param mDWLifecycleType 需要通知的生命周期
     */
    @Override
    public void onLifecycleChanged(DWLifecycleType mDWLifecycleType) {
        // Order is mid controller (if any), front cover, back cover. A listener must not register
        // or unregister during this loop, because ArrayList iteration fails fast on concurrent
        // modification.
        for (IDWLifecycleListener mDWLifecycleListener : mDWLifecycleListeners) {
            mDWLifecycleListener.onLifecycleChanged(mDWLifecycleType);
        }
    }


    public View getView(){
        return mInteractiveParentView.getView();
    }

    /**
     * 内部注册生命周期
     */
    private void registerLifecycle(IDWLifecycleListener mDWLifecycleListener) {
        // The contains check keeps each listener in the list once, so it receives each lifecycle
        // change exactly once.
        if (!mDWLifecycleListeners.contains(mDWLifecycleListener)) {
            mDWLifecycleListeners.add(mDWLifecycleListener);
        }
    }

    /**
     * 取消注册生命周期
     */
    void unregisterLifeccyle(IDWLifecycleListener mDWLifecycleListener) {
        // Since duplicates are never added, removing the first match takes the listener out of the
        // list completely.
        if (mDWLifecycleListeners.contains(mDWLifecycleListener)) {
            mDWLifecycleListeners.remove(mDWLifecycleListener);
        }
    }
    /**
     * 销毁各子模块
     */
    public void destroy(){
        //清空监听集合
        if(mDWLifecycleListeners != null){
            mDWLifecycleListeners.clear();
        }
        //互动 UI销毁处理
        if(mMidVideoController != null){
            mMidVideoController.destroy();
            // Nulling it turns showOrHideInteractive and updateFrame into no-ops after destroy.
            mMidVideoController = null;
        }

        //背面UI销毁
        if(mDWBackCoverManager != null){
            mDWBackCoverManager.destory();
        }

        //正面 UI销毁
        if(mDWFrontCoverManager != null){
            mDWFrontCoverManager.destory();
        }
    }
}
