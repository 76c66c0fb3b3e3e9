/*
 * Hosts a web view that acts as the header above tab pages, and lets callers hide, show and resize
 * it with animation. onCreate reads the header model from the fragment arguments. It asks the
 * global adapter's factory for a web view only when the model has html or a url. onCreateView then
 * instantiates that view, sizes it, and loads its content; otherwise it returns an empty
 * FrameLayout. The show, hide and resize methods share oldHeight as the height to restore, and
 * animator as a guard against overlapping show or hide calls. Every height change is pushed to the
 * LazyPageFragment siblings in the same FragmentManager.
 */
package com.taobao.pha.core.phacontainer;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.tabcontainer.ITabContainerConfig;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;

import java.util.List;

public class TabHeaderFragment extends AbstractPageFragment implements IPageFragment {
    public static final String TAG_FRAGMENT = "tag_tab_header_fragment";
    /**
     * View returned by the last onCreateView; it is reused on later calls when the fix flag is on.
     */
    private View mRootView;
    /**
     * Stays null when the adapter, the factory or a valid model is missing, or when the factory
     * returns null; it is also null after destroy. Every method checks it first.
     */
    private IWebView mTabHeaderWebView;
    private PHAContainerModel.Page mPageModel;
    private PHAContainerModel.TabHeader mTabHeaderModel;
    /**
     * Pixel height that show calls restore. It is set from the model in onCreateView and by
     * setHeightWithAnimation, and is 0 until either runs.
     */
    private int oldHeight = 0;
    /**
     * Holds the last show or hide animator; while it is running, further show and hide calls fail.
     */
    private ValueAnimator animator;
    /**
     * Only used to build the default base URL for inline html.
     */
    private int mPageIndex = -1;

    static {
        Dog.watch(254, "com.taobao.android:pha-core");
    }

    @Override
    protected void evaluateSourceCodeToPage(String source) {
        // Without a web view the source is dropped silently.
        if (mTabHeaderWebView != null) {
            mTabHeaderWebView.evaluateJavascript(source);
        }
    }

    @Override
    public void setPageIndex(int index) {
        mPageIndex = index;
    }

    @Override
    public void updatePageModel(PHAContainerModel.Page pageModel) {
        mPageModel = pageModel;
    }

    /**
     * Listeners are not stored, so this fragment never reports appear or disappear events.
     */
    @Override
    public void registerPageDisappearListener(OnPageDisappearListener onPageDisappearListener) {

    }

    @Override
    public void registerPageAppearListener(OnPageAppearListener onPageAppearListener) {

    }

    @Override
    public PHAContainerModel.Page getPageModel() {
        return mPageModel;
    }

    @Override
    public int getPageIndex() {
        // Returns a constant -1 whatever setPageIndex or the arguments stored.
        return -1;
    }

    @Override
    public IWebView getWebView() {
        return mTabHeaderWebView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Arguments may lack the model; in that case mTabHeaderModel stays null and the page index
        // stays -1.
        if (args != null && args.containsKey("key_tab_header_model")) {
            mTabHeaderModel = (PHAContainerModel.TabHeader) args.getSerializable("key_tab_header_model");
            mPageIndex = args.getInt("key_tab_header_page_index", -1);
        }
        // An early return leaves the web view null, so onCreateView falls back to the empty
        // FrameLayout.
        PHAContainerAdapter phaContainerAdapter = PHAGlobal.instance().phaContainerAdapter();
        if (phaContainerAdapter == null) {
            return;
        }
        IWebViewFactory webViewFactory = phaContainerAdapter.getWebViewFactory();
        if (webViewFactory == null) {
            return;
        }
        // A header counts as valid when either its html or its url is non-empty.
        boolean isValidTab = mTabHeaderModel != null && (!TextUtils.isEmpty(mTabHeaderModel.html) || !TextUtils.isEmpty(mTabHeaderModel.url));
        if (isValidTab) {
            createTabHeaderWebView(webViewFactory);
        }

    }

    public PHAContainerModel.TabHeader getTabHeaderModel() {
        return mTabHeaderModel;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ITabContainerConfig config = PHAGlobal.instance().tabContainerConfig();
        // The flag defaults to "true" when the key is absent, but a null config skips reuse
        // entirely. With reuse on, the existing view keeps its loaded page instead of being
        // instantiated and loaded again.
        if (config != null &&  "true".equals(config.getConfig("__fix_fragment__", "true"))) {
            if (mRootView != null) {
                ViewParent parent = mRootView.getParent();
                if (parent instanceof ViewGroup) {
                    ViewGroup parentGroup = (ViewGroup) parent;
                    // Ending the pending transition first stops a removal animation from keeping
                    // the view attached to its old parent.
                    parentGroup.endViewTransition(mRootView);
                    // Clears every child of the old parent, not only the root view.
                    parentGroup.removeAllViews();
                }
                return mRootView;
            }
        }

        if (mTabHeaderWebView != null) {
            String pageId = null;
            if (mTabHeaderModel != null) {
                pageId = mTabHeaderModel.key;
            }
            View v = mTabHeaderWebView.instanceWebView(getContext(), null, pageId, "header", false);
            if (mTabHeaderModel != null) {
                // Starts transparent, so the page content shows through unless the model gives a
                // color.
                v.setBackgroundColor(0);
                if (!TextUtils.isEmpty(mTabHeaderModel.backgroundColor)) {
                    v.setBackgroundColor(CommonUtils.parseColor(mTabHeaderModel.backgroundColor));
                }

                // Heights are in units of a 750-wide design. For example, a 1080 px screen gives a
                // ratio of 1.44, so a height of 150 becomes round(216.0) = 216 px.
                float ration = CommonUtils.getScreenWidth() / 750f;
                // A height of 0 or less leaves the layout params and oldHeight untouched.
                if (mTabHeaderModel.height > 0) {
                    oldHeight = Math.round(mTabHeaderModel.height * ration);
                    v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, oldHeight));
                }
                // Inline html wins when both html and a url are set.
                if (!TextUtils.isEmpty(mTabHeaderModel.html)) {
                    String name = mTabHeaderModel.name;
                    if (TextUtils.isEmpty(name)) {
                        // The fallback base URL embeds the page index, so headers on different
                        // pages get distinct names.
                        name = "https://pha_pageheader_" + mPageIndex;
                    }
                    mTabHeaderWebView.loadDataWithBaseURL(name, mTabHeaderModel.html);
                    mRootView = v;
                    return v;
                } else if (!TextUtils.isEmpty(mTabHeaderModel.url)) {
                    mTabHeaderWebView.loadUrl(getContext(), mTabHeaderModel.url);
                    mRootView = v;
                    return v;
                }
            }
        }

        mRootView = new FrameLayout(getContext());
        return mRootView;
    }

    @Override
    public void onResume() {
        // Resumes the web view before the fragment's own resume, and onPause pauses it before the
        // fragment's pause.
        if (mTabHeaderWebView != null) {
            mTabHeaderWebView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding uses INVISIBLE, which keeps the header's layout space; the animated hide uses
        // GONE instead.
        if (!hidden) {
            setWebViewVisible();
        } else {
            setWebViewInVisible();
        }

    }

    @Override
    public void onPause() {
        if (mTabHeaderWebView != null) {
            mTabHeaderWebView.onPause();
        }
        super.onPause();
    }

    public void onStart() {
        super.onStart();

        setWebViewVisible();
    }

    public void onStop() {
        super.onStop();

        setWebViewInVisible();
    }

    @Override
    public void onDestroy() {
        // Tears down the web view before the fragment itself is destroyed.
        destroy();
        super.onDestroy();
        LogUtils.logi("Page Fragment destroy");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded to the web view only; super is not called.
        if (mTabHeaderWebView != null) {
            mTabHeaderWebView.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void destroy() {
        if (mTabHeaderWebView != null) {
            mTabHeaderWebView.onDestroy();
            // Nulling the field turns every later call, including a second destroy, into a no-op.
            mTabHeaderWebView = null;
        }
    }

    @Override
    public void setWebViewVisible() {
        if (mTabHeaderWebView != null && mTabHeaderWebView.getWebView() != null) {
            mTabHeaderWebView.getWebView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setWebViewInVisible() {
        if (mTabHeaderWebView != null && mTabHeaderWebView.getWebView() != null) {
            mTabHeaderWebView.getWebView().setVisibility(View.INVISIBLE);
        }
    }

    private void createTabHeaderWebView(IWebViewFactory factory) {
        // The factory receives getPageModel(), which is null unless updatePageModel ran before
        // onCreate.
        IWebView newWebView = factory.newInstance(getPageModel());
        if (newWebView != null) {
            mTabHeaderWebView = newWebView;
        }
    }


    // animation: 0 = none, 1 = fade, 2 = translate
    public void hideHeaderWithAnimation(int animation, Integer duration, IDataCallback<String> callback) {
        // The callback must be non-null. The call fails when there is no web view or a show or
        // hide animation is still running.
        if (mTabHeaderWebView == null || mTabHeaderWebView.getWebView() == null) {
            callback.onFail("");
            return;
        }
        if (animator != null && animator.isRunning()) {
            callback.onFail("");
            return;
        }
        final View tabView = mTabHeaderWebView.getWebView();
        // A header that is already GONE is reported as success without animating.
        if (tabView.getVisibility() == View.GONE) {
            callback.onSuccess("");
            return;
        }
        // Any animation value other than 0, 1 or 2 returns without calling the callback.
        if (animation == 0) {
            tabView.setVisibility(View.GONE);
            callback.onSuccess("");
        } else if (animation == 1) {
            // Restores the full height first, so a header collapsed by a translate hide fades out
            // at its proper size. The fade starts from the current alpha.
            tabView.setVisibility(View.VISIBLE);
            setHeight(tabView, oldHeight);
            animator = ValueAnimator.ofFloat(tabView.getAlpha(), 0);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    final float alpha = (float)animation.getAnimatedValue();
                    tabView.setAlpha(alpha);
                    // The float animator ends exactly on its end value 0, so the last frame
                    // switches the view to GONE.
                    if (alpha == 0) {
                        tabView.setVisibility(View.GONE);
                    }
                }
            });

            // 500 ms unless the caller passes a duration.
            int durationVar = 500;
            if (duration != null) {
                durationVar = duration;
            }
            animator.setDuration(durationVar);
            animator.start();
            // Success is reported as soon as the animation starts, not when it ends.
            callback.onSuccess("");
        } else if (animation == 2) {
            tabView.setVisibility(View.VISIBLE);
            tabView.setAlpha(1.0f);
            // Alpha is reset so a faded view collapses visibly. The header shrinks from its
            // laid-out height to 0 and then goes GONE, while oldHeight is kept so a later show can
            // restore it.
            animator = ValueAnimator.ofInt(tabView.getHeight(), 0);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    final int value = (int)animation.getAnimatedValue();
                    setHeight(tabView, value);

                    if (value == 0) {
                        tabView.setVisibility(View.GONE);
                    }
                }
            });

            int durationVar = 500;
            if (duration != null) {
                durationVar = duration;
            }
            animator.setDuration(durationVar);
            animator.start();
            callback.onSuccess("");
        }
    }

    public void showHeaderWithAnimation(int animation, Integer duration, IDataCallback<String> callback) {
        if (mTabHeaderWebView == null || mTabHeaderWebView.getWebView() == null) {
            callback.onFail("");
            return;
        }
        if (animator != null && animator.isRunning()) {
            callback.onFail("");
            return;
        }
        final View tabView = mTabHeaderWebView.getWebView();
        // Only VISIBLE short-circuits; an INVISIBLE header set by onStop or onHiddenChanged still
        // runs the show path.
        if (tabView.getVisibility() == View.VISIBLE) {
            callback.onSuccess("");
            return;
        }

        if (animation == 0) {
            // The instant show restores both the alpha and the height, undoing either kind of
            // hide.
            tabView.setVisibility(View.VISIBLE);
            tabView.setAlpha(1.0f);
            setHeight(tabView, oldHeight);
            callback.onSuccess("");
        } else if (animation == 1) {
            tabView.setVisibility(View.VISIBLE);
            setHeight(tabView, oldHeight);
            // The fade always starts from 0, whatever the current alpha is.
            animator = ValueAnimator.ofFloat(0, 1);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    final float alpha = (float)animation.getAnimatedValue();
                    tabView.setAlpha(alpha);

                }
            });

            int durationVar = 500;
            if (duration != null) {
                durationVar = duration;
            }
            animator.setDuration(durationVar);
            animator.start();
            callback.onSuccess("");
        } else if (animation == 2) {
            tabView.setVisibility(View.VISIBLE);
            tabView.setAlpha(1.0f);
            // Grows from 0 back to oldHeight; if oldHeight is 0, there is nothing to show.
            animator = ValueAnimator.ofInt(0, oldHeight);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    final int value = (int)animation.getAnimatedValue();
                    setHeight(tabView, value);
                }
            });

            int durationVar = 500;
            if (duration != null) {
                durationVar = duration;
            }
            animator.setDuration(durationVar);
            animator.start();
            callback.onSuccess("");
        }
    }


    public void setHeightWithAnimation(String animation, int height, Integer duration, IDataCallback<String> callback) {
        // The height is in design units. For example, a 1080 px screen with height 100 gives
        // round(144.0) = 144 px.
        float ration = CommonUtils.getScreenWidth() / 750f;
        final int value = Math.round(ration * height);
        if (mTabHeaderWebView == null || mTabHeaderWebView.getWebView() == null) {
            callback.onFail("");
            // With no web view the call fails, but the height is still recorded for later show
            // calls.
            oldHeight = value;
            return;
        }
        final View tabView = mTabHeaderWebView.getWebView();
        // Only "translate" animates; any other string resizes at once. This animator is local, so
        // it neither blocks nor is blocked by show and hide.
        if ("translate".equals(animation)) {
            if (tabView.getHeight() != value) {
                ValueAnimator valueAnimator = ValueAnimator.ofInt(tabView.getHeight(), value);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animation) {
                        final int current = (int)animation.getAnimatedValue();
                        setHeight(tabView, current);
                    }
                });

                int durationVar = 500;
                if (duration != null) {
                    durationVar = duration;
                }
                valueAnimator.setDuration(durationVar);
                valueAnimator.start();
            }
        } else {
            setHeight(tabView, value);
        }
        callback.onSuccess("");
        // oldHeight takes the target right away, even while the resize animation is still running.
        oldHeight = value;
    }

    private void setHeight(View webView, int height) {
        if (webView == null) {
            return;
        }
        // Compares the laid-out height, not the layout param, so a view not yet measured (height
        // 0) with target 0 is skipped.
        if (webView.getHeight() == height) {
            return;
        }
        final android.view.ViewGroup.LayoutParams params = webView.getLayoutParams();
        // Mutates the existing params in place; requestLayout applies them.
        params.height = height;
        webView.requestLayout();

        // Runs on every animation frame and tells each LazyPageFragment in the same manager the
        // new header height, converted by CommonUtils.dpToRpx.
        FragmentManager frangmentManager = getFragmentManager();
        if (frangmentManager != null) {
            List<Fragment> fragments = frangmentManager.getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof LazyPageFragment) {
                        ((LazyPageFragment) fragment).setTabHeaderHeight(CommonUtils.dpToRpx(height));
                    }
                }
            }
        }
    }


}
