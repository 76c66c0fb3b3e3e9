/*
 * Hosts a lazily loaded web page inside the live list. The factory methods copy the page url under
 * the base class's URL key and can submit it for preloading while the fragment is being created.
 * Once data is fetched, a touch listener on the web view decides on each move whether parent views
 * may take the vertical drag. This lets the page share scrolling with a parent
 * RecommendListFragment's recycler.
 */
package com.alibaba.wireless.live.business.list;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.container.zenlarex.preload.H5PreloadRequestManager;
import com.alibaba.wireless.cybertron.component.list.NestedRecyclerView;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.zenlarex.web.fragment.LazyAliZenlarexFragment;

public class LiveListH5Fragment extends LazyAliZenlarexFragment {
    private boolean enablePaddingTop = false;

    public static LiveListH5Fragment newInstance(Bundle bundle, boolean preload) {
        Bundle arguments = new Bundle();
        if (bundle != null) {
            arguments.putAll(bundle);
            // Copies the "URL" entry into the base class's URL key. With a null bundle no url is
            // set, and the preload below does nothing because of its empty check.
            arguments.putString(URL, bundle.getString("URL"));
        }
        if (preload) {
            // Preloading starts at creation time, before the fragment is attached.
            preloadH5Page(arguments.getString(URL));
        }
        LiveListH5Fragment frag = new LiveListH5Fragment();
        frag.setArguments(arguments);
        return frag;
    }

    public static LiveListH5Fragment newInstance(String url, boolean preload) {
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        return newInstance(bundle, preload);
    }

    /**
     * Read only in onCreateView, so it has to be set before the view is created.
     */
    public void setEnablePaddingTop(boolean enable) {
        enablePaddingTop = enable;
    }

    private static void preloadH5Page(String url) {
        if (!TextUtils.isEmpty(url) && Uri.parse(url) != null) {
            H5PreloadRequestManager.getInstance().submitPage(Uri.parse(url));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (enablePaddingTop) {
            // A fixed 48 dp top padding. Unlike LiveListFrag, it does not add a tab height.
            view.setPadding(0, DisplayUtil.dipToPixel(48.0f), 0, 0);
        }
        return view;
    }

    @Override
    public String getPageName() {
        return "LiveH5PageItem";
    }

    /**
     * The y position of the last ACTION_DOWN. Each move event compares against it to learn the
     * drag direction.
     */
    private float mDownY;

    @Override
    public void fetchData() {
        super.fetchData();
        // Installed after super.fetchData(), so mWebView must already exist when fetchData runs.
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each event first claims the gesture for the web view. The checks below may then
                // release it back to the parents.
                mWebView.requestDisallowInterceptTouchEvent(true);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mDownY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float moveY = event.getY() - mDownY;
                        // A positive moveY means the finger moved down. For example, down at 300
                        // and move at 340 gives 40. If the page is already at its top, the parents
                        // may intercept the drag.
                        if (!v.canScrollVertically(-1) && moveY > 0) {
                            mWebView.requestDisallowInterceptTouchEvent(false);
                        }
                        if (moveY < 0) {
                            // A negative moveY means the finger moved up, so the parent recycler
                            // decides who scrolls.
                            judgeParentRecycler();
                        }
                        break;
                }
                // Returns false, so the web view still handles every event itself.
                return false;
            }
        });
    }

    /**
     * Releases the gesture only when the parent is a RecommendListFragment whose recycler can
     * still scroll both up and down, so the recycler scrolls first. If the recycler is at either
     * end, or has no recycler, the web view keeps the drag.
     */
    private void judgeParentRecycler() {
        Fragment fragment = getParentFragment();
        if (fragment instanceof RecommendListFragment) {
            NestedRecyclerView nestedRecyclerView = ((RecommendListFragment) fragment).getRecycler();
            if (nestedRecyclerView == null) {
                return;
            }
            boolean canUp = nestedRecyclerView.canScrollVertically(1);
            boolean canDown = nestedRecyclerView.canScrollVertically(-1);
            if (canDown && canUp) {
                mWebView.requestDisallowInterceptTouchEvent(false);
            }
        }
    }
}
