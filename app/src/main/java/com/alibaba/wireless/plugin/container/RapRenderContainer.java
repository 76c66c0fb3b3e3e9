/*
 * Bridges a plugin page's lifecycle, navigation requests and soft-keyboard changes into named
 * events for the page's script side. Lifecycle callbacks map to WillAppear, DidAppear,
 * WillDisappear and DidDisappear, which go through fireEvent to the "PageEventCenter" class and on
 * to the shared WXPageContextImpl. Keyboard changes are found by a layout listener that compares
 * the visible window frame with the screen height, and are sent straight to "GlobalEventCenter".
 * Back and close hand off to the context's page-stack calls. Every method first lets InstrumentAPI
 * take over the call when it reports support for that method's key.
 */
package com.alibaba.wireless.plugin.container;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.plugin.runtime.PluginRuntimeManager;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;

public class RapRenderContainer implements IRapPageLifecycle ,INavigatorHander{
    private static transient ISurgeon $surgeonFlag;

    /**
     * shouldShowClose returns true only when the plugin's page sub-stack is deeper than this, so
     * from three pages on.
     */
    private static final int CLOSE_MIN_SIZE = 2;

    private WXPageContextImpl mContextImpl;

    /**
     * Keyboard state kept across layout passes: whether the keyboard was last seen open, its last
     * measured height in pixels, and the bottom-bar height measured once while the keyboard was
     * closed.
     */
    private boolean isShowKeyboard = false;

    private int keyboardHeight = 0;
    private int bottomBarHeight = 0;

    private Context mContext;
    private Fragment mFragment;

    /**
     * The activity and fragment are read from the context once here, so later changes to the
     * context's fields are not seen by this container.
     */
    public RapRenderContainer(WXPageContextImpl contextImpl) {
        mContextImpl = contextImpl;
        mContext = contextImpl.mContext;
        mFragment = contextImpl.mFragment;
    }

    @Override
    public void onPluginCreate() {
        // When InstrumentAPI reports support for this method's key, the call goes to $surgeonFlag
        // and the body below is skipped; every method here follows this pattern.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
            return;
        }

        fireEvent("WillAppear", null);
    }

    @Override
    public void onFragmentHiddenChange(boolean hidden){
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this ,hidden});
            return;
        }
    }

    @Override
    public void onPluginCreated() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2",new Object[]{this});
            return;
        }

        fireEvent("DidAppear", null);
    }

    @Override
    public void onPluginClose() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3",new Object[]{this});
            return;
        }

        fireEvent("WillDisappear", null);
    }

    @Override
    public void onPluginClosed() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4",new Object[]{this});
            return;
        }

        fireEvent("DidDisappear", null);
    }

    @Override
    public void onPluginViewRendered(View rootView, Bundle bundle) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5",new Object[]{this,rootView,bundle});
            return;
        }

        // 监听键盘高度变化
        registerKeyboardEvent(rootView);
    }

    @Override
    public void fireEvent(String eventName, Object eventData) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7",new Object[]{this,eventName,eventData});
            return;
        }

        // Single-argument events always target "PageEventCenter"; keyboard events use the
        // three-argument form with "GlobalEventCenter".
        fireEvent("PageEventCenter", eventName, eventData);
    }

    @Override
    public void fireEvent(String className, String eventName, Object eventData) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8",new Object[]{this,className,eventName,eventData});
            return;
        }

        mContextImpl.fireEvent(className, eventName, eventData);
    }

    @Override
    public boolean shouldShowClose() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("9",new Object[]{this});
        }

        // For example, a depth of 3 returns true and a depth of 2 returns false.
        int substackDeep = PluginRuntimeManager.getInstance().getPageSubStackDeep(mContext);
        if (substackDeep > CLOSE_MIN_SIZE){
            return true;
        }

        return false;
    }

    @Override
    public void back() {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10",new Object[]{this});
            return;
        }

        // Back closes only the current plugin page, while close below drops the whole page
        // sub-stack with an exit animation.
        mContextImpl.finishPage();
    }

    @Override
    public void close() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11",new Object[]{this});
            return;
        }

        mContextImpl.closePlugin(true);
    }

    /**
     * Each call adds another global layout listener, so the keyboard checks run on every layout
     * pass of the root view's tree.
     */
    private void registerKeyboardEvent(View mRootView) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, mRootView});
            return;
        }

        final ViewTreeObserver viewTreeObserver = mRootView.getViewTreeObserver();

        if (viewTreeObserver == null) {
            return;
        }
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onGlobalLayout() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                    return;
                }

                if (mContextImpl == null) {
                    return;
                }
                // Layouts while the fragment is hidden are ignored, so the keyboard state keeps
                // its last value until the fragment is visible again.
                if (!mFragment.isVisible()){
                    return;
                }
                Activity mActivity = mFragment.getActivity();
                if (mActivity == null) {
                    return;
                }

                Rect r = new Rect();
                mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = mActivity.getWindow().getDecorView().getRootView().getHeight();

                // 以屏幕高度的三分之一为界，区分底栏和输入法占用的高度
                int actualInvisibleHeight = screenHeight - r.bottom;
                int pixelHeight = screenHeight;
                int aBottomBarFactor = 3;
                // With a 1920-pixel screen the threshold is 640: hidden heights below it count as
                // a bottom bar, heights above it as an open keyboard.
                int aBottomBarHeight = pixelHeight / aBottomBarFactor;

                if (bottomBarHeight == 0) { // 仅设置一次，为此输入法的高度留出空间
                    // A first reading of 0 leaves bottomBarHeight at 0, so the check repeats on
                    // later layouts; a first reading taken with the keyboard open also leaves it
                    // at 0.
                    if (actualInvisibleHeight < aBottomBarHeight) {
                        bottomBarHeight = actualInvisibleHeight;
                    }
                }

                // Example: screen 1920, bar 120, visible bottom 1000 gives a hidden height of 920,
                // above 640, so keyboardHeight becomes 800.
                if (actualInvisibleHeight > aBottomBarHeight) {
                    keyboardHeight = actualInvisibleHeight - bottomBarHeight; // 从键盘弹出开始起，剩余高度就是键盘高度
                }

                // Continuing the example on a 1080-pixel-wide screen: 800 * 750 / 1080 = 555 after
                // integer division.
                int keyboardHeightWithOrigin = keyboardHeight * 750 / DisplayMetrics.getwidthPixels(mFragment.getResources().getDisplayMetrics()); // 针对750标准尺寸转换的高度

                // Events fire only on a change: closed to open sends Show with the scaled height,
                // open to open sends ChangeFrame, open to closed sends Hide with 0 while
                // keyboardHeight keeps its old value.
                if (isShowKeyboard) {
                    if (actualInvisibleHeight <= aBottomBarHeight) {
                        // keyboard show => hide
                        isShowKeyboard = false;

                        mContextImpl.fireEvent("GlobalEventCenter", "KeyboardWillHide", 0);
                        mContextImpl.fireEvent("GlobalEventCenter", "KeyboardDidHide", 0);
                    } else {
                        mContextImpl.fireEvent("GlobalEventCenter", "KeyboardWillChangeFrame", keyboardHeightWithOrigin);
                        mContextImpl.fireEvent("GlobalEventCenter", "KeyboardDidChangeFrame", keyboardHeightWithOrigin);
                    }
                } else {
                    if (actualInvisibleHeight > aBottomBarHeight) {
                        // keyboard hide => show
                        isShowKeyboard = true;

                        mContextImpl.fireEvent("GlobalEventCenter", "KeyboardWillShow", keyboardHeightWithOrigin);
                        mContextImpl.fireEvent("GlobalEventCenter", "KeyboardDidShow", keyboardHeightWithOrigin);
                    }
                }
            }

        });
    }

}
