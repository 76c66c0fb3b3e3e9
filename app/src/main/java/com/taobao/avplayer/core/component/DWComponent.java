// Stand-in for the class com.taobao.avplayer.core.component.DWComponent of the video player SDK (DW player, com.taobao.avplayer):
// the base of the player's interactive components (H5 and Weex ones in the tree). It keeps the player context, the interactive
// object and the screen type it was made for, builds its instance (init) and its container view (initView) when made, shows
// and hides that view (a forced hide stays until a forced show), and takes it off its parent when destroyed.
// It lies in app/src/main/java because its members name classes of the build.
package com.taobao.avplayer.core.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.core.protocol.DWInteractiveObject;

public class DWComponent {
    /** The player instance the component works for, when its maker sets it. */
    public Object mDWInstance;
    protected Context mContext;
    protected DWContext mDWContext;
    protected DWInteractiveObject mDWInteractiveObject;
    protected DWVideoScreenType mScreenType;
    protected ViewGroup mComView;
    protected IDWComponentInstance mDWComponentInstance;
    protected boolean mRenderFinished;
    protected String mJsUrl;
    protected boolean isUrlMode;
    private boolean mForceHidden;

    public DWComponent() {
    }

    public DWComponent(DWContext dwContext, DWInteractiveObject dwInteractiveObject, DWVideoScreenType screenType) {
        mDWContext = dwContext;
        mDWInteractiveObject = dwInteractiveObject;
        mScreenType = screenType;
        mContext = dwContext != null ? dwContext.getActivity() : null;
        init();
        initView();
        if (isUrlMode) {
            prefetchWeexTemplateUrl(mJsUrl);
        }
    }

    /** Reads the template of the interactive object: a web address is rendered by URL, anything else as the template itself. */
    protected void init() {
        String template = mDWInteractiveObject != null ? mDWInteractiveObject.getJsTemplate() : null;
        isUrlMode = !TextUtils.isEmpty(template)
                && (template.startsWith("http://") || template.startsWith("https://") || template.startsWith("//"));
        mJsUrl = isUrlMode ? template : null;
    }

    protected void initView() {
    }

    protected void prefetchWeexTemplateUrl(String jsUrl) {
    }

    public void renderView() {
    }

    public void updateFrame() {
    }

    public void refreshComponent(String data) {
    }

    public String getSource() {
        return mDWInteractiveObject != null ? mDWInteractiveObject.mSource : null;
    }

    public DWVideoScreenType screenType() {
        return mScreenType;
    }

    public IDWComponentInstance getDWComponentInstance() {
        return mDWComponentInstance;
    }

    public View getView() {
        return mComView;
    }

    public void attachToParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
        if (parent == null || mComView == null) {
            return;
        }
        ViewParent current = mComView.getParent();
        if (current == parent) {
            return;
        }
        if (current instanceof ViewGroup) {
            ((ViewGroup) current).removeView(mComView);
        }
        if (layoutParams != null) {
            parent.addView(mComView, layoutParams);
        } else {
            parent.addView(mComView);
        }
    }

    public boolean isForceHidden() {
        return mForceHidden;
    }

    /** Whether the component itself tells its content that it shows or hides; when not, show and hide only set the view's visibility. */
    public boolean isHandleForceShowOrHideForView() {
        return false;
    }

    /** A forced show lifts a forced hide; an unforced one shows only what no forced hide holds back. */
    public void show(boolean force, DWVideoScreenType screenType) {
        if (force) {
            mForceHidden = false;
        }
        showComponentView(screenType);
    }

    public void hide(boolean force) {
        if (force) {
            mForceHidden = true;
        }
        hideComponentView();
    }

    public void showComponentView(DWVideoScreenType screenType) {
        if (screenType != null) {
            mScreenType = screenType;
        }
        if (mComView != null && !mForceHidden) {
            mComView.setVisibility(View.VISIBLE);
            updateFrame();
        }
    }

    public void hideComponentView() {
        if (mComView != null) {
            mComView.setVisibility(View.GONE);
        }
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void destroy() {
        mRenderFinished = false;
        if (mComView != null && mComView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mComView.getParent()).removeView(mComView);
        }
    }
}
