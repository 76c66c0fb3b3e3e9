// Stand-in for the class com.taobao.avplayer.component.DWComponent of the video player SDK (DW player, com.taobao.avplayer): the older
// package's base of the interactive components, joined to the tree's newer base com.taobao.avplayer.core.component.DWComponent
// (app/src/main/java), which it extends; the Weex component (component/weex/DWWXComponent) extends this one, so both generations of
// callers take it. What the older callers use and the newer base lacks is added here: a component made for the player instance and
// one orientation (portrait or landscape full screen), its hidden/attached/rendered ("down") flags, its rendered size, its start and
// end animations and the wrapper it is registered under in the instance's component manager (its component instance).
package com.taobao.avplayer.component;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.core.component.IDWComponentInstance;

public class DWComponent extends com.taobao.avplayer.core.component.DWComponent {
    protected boolean mPortrait = true;
    protected boolean mIsHidden;
    protected boolean mIsDown;
    protected boolean mAttached;
    protected int mWidth;
    protected int mHeight;
    protected Animation mStartAnimation;
    protected Animation mEndAnimation;
    protected IDWComponentInstance mDWComponentWrapper;

    public DWComponent(DWContext dwContext, com.taobao.avplayer.core.protocol.DWInteractiveObject dwInteractiveObject, DWVideoScreenType screenType) {
        super(dwContext, dwInteractiveObject, screenType);
        mPortrait = screenType != DWVideoScreenType.LANDSCAPE_FULL_SCREEN;
        mDWComponentWrapper = mDWComponentInstance;
    }

    /** The older form: made for the player instance (a DWInstance), on its context, for one orientation. */
    public DWComponent(Object dwInstance, Context context, com.taobao.avplayer.protocol.DWInteractiveObject dwInteractiveObject, boolean isPortrait) {
        super();
        mDWInstance = dwInstance;
        mContext = context;
        mDWContext = new DWContext(context instanceof Activity ? (Activity) context : null);
        mDWInteractiveObject = dwInteractiveObject;
        mPortrait = isPortrait;
        mScreenType = isPortrait ? DWVideoScreenType.NORMAL : DWVideoScreenType.LANDSCAPE_FULL_SCREEN;
        init();
        initView();
        if (isUrlMode) {
            prefetchWeexTemplateUrl(mJsUrl);
        }
        mDWComponentWrapper = mDWComponentInstance;
    }

    /** The instance the component is registered under in the player's component manager. */
    public IDWComponentInstance getDWComponentWrapper() {
        return mDWComponentWrapper;
    }

    /** Whether the component has rendered its content. */
    public boolean isDown() {
        return mIsDown;
    }

    @Override
    public void attachToParent(ViewGroup p0, ViewGroup.LayoutParams p1) {
        super.attachToParent(p0, p1);
        mAttached = mComView != null && mComView.getParent() == p0;
    }

    /** Takes the component's view off its parent. */
    public void detachFromParent() {
        View view = getView();
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mAttached = false;
    }

    /** A Boolean full-screen flag shows it as show(boolean, boolean) does; anything else leaves the full-screen state unknown. */
    public void show(boolean p0, java.lang.Object p1) {
        if (p1 instanceof Boolean) {
            show(p0, ((Boolean) p1).booleanValue());
        } else {
            show(p0, (DWVideoScreenType) null);
        }
    }

    /**
     * The older show: true lifts an earlier hide; a component not hidden is visible in its own orientation only, the portrait one
     * outside full screen and the landscape one in it.
     */
    public void show(boolean isHidden, boolean isFullScreen) {
        if (isHidden) {
            mIsHidden = false;
        }
        if (!mIsHidden && mComView != null) {
            mComView.setVisibility(mPortrait != isFullScreen ? View.VISIBLE : View.GONE);
        }
    }

    protected void startAnimation() {
        if (mComView != null && mStartAnimation != null) {
            mComView.startAnimation(mStartAnimation);
        }
    }

    protected void endAnimation() {
        if (mComView != null && mEndAnimation != null) {
            mComView.startAnimation(mEndAnimation);
        }
    }

    /** Whether the component consumed the key; the base consumes none. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
