package com.alibaba.wireless.home.v10.newtab;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cyber.context.CyberFragment;
import com.alibaba.wireless.cyber.model.PageModel;
import com.alibaba.wireless.cyber.view.DefaultCyberAdapter;
import com.alibaba.wireless.guess.activeRec.RecListInterface;
import com.alibaba.wireless.ut.spm.SpmDataCenter;

import java.util.ArrayList;
import java.util.List;

import ui.page.PageRenderWrapper;

/**
 * Base of the home tab pages rendered by the cyber page container. The list view, its adapter and
 * the fragment's root view are taken from the container once the page renderer reports the view
 * as created; before that they are null.
 */
public abstract class V11HomeBaseFragment extends CyberFragment implements RecListInterface {
    private static final String DEFAULT_SPM = "a262eq.12498934.0.0";

    /**
     * Page url from the "URL" argument; null when the fragment was created without one.
     */
    protected String url;
    protected ViewGroup mRootView;
    protected RecyclerView recyclerView;
    protected DefaultCyberAdapter adapter;
    /**
     * Adapter position the list aligns to in scrollToStick; 0 means no sticky position.
     */
    protected int stickPosition;

    /**
     * Position of this tab in the home tab bar.
     */
    public abstract int getTabPosition();

    /**
     * get fragment java class name for Mini tracing
     */
    public abstract String getJavaClassName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            url = args.getString("URL");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View parent, View child) {
        super.onViewCreated(parent, child);
        if (parent instanceof ViewGroup) {
            mRootView = (ViewGroup) parent;
        }
        recyclerView = child.findViewById(R.id.cyber_recycler_view);
        if (recyclerView != null && recyclerView.getAdapter() instanceof DefaultCyberAdapter) {
            adapter = (DefaultCyberAdapter) recyclerView.getAdapter();
        }
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public DefaultCyberAdapter getAdapter() {
        return adapter;
    }

    public int getStickPosition() {
        return stickPosition;
    }

    public String getPageSpm() {
        PageRenderWrapper pageContext = getCyberPageContext();
        PageModel pageModel = pageContext != null ? pageContext.getPageModel() : null;
        if (pageModel != null) {
            String spmB = SpmDataCenter.getInstance().getSpmB("Page_" + pageModel.getPageName());
            // "0" is what the spm centre answers for a page it does not know.
            if (!TextUtils.isEmpty(spmB) && !"0".equals(spmB)) {
                return SpmDataCenter.getInstance().getSpmA() + "." + spmB + ".0.0";
            }
        }
        // An unknown page falls back to a fixed default value.
        return DEFAULT_SPM;
    }

    /**
     * Back to the top of the list, then loads the page again.
     */
    public void reload() {
        scrollBackTop();
        PageRenderWrapper pageContext = getCyberPageContext();
        if (pageContext != null) {
            pageContext.refresh();
        }
    }

    /**
     * Called when the user pulls the list to refresh; subclasses add their own work.
     */
    public void pullToRefresh() {
    }

    public void scrollBackTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public List<JSONObject> getUnExposedList() {
        return new ArrayList<>();
    }

    @Override
    public void reloadData() {
        PageRenderWrapper pageContext = getCyberPageContext();
        if (pageContext != null) {
            pageContext.refreshAllComponent();
        }
    }

    @Override
    public void scrollToStick() {
        if (recyclerView == null || stickPosition <= 0) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Already at or past the sticky position: nothing to align.
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
            if (positions.length > 0 && positions[0] >= stickPosition) {
                return;
            }
            ((StaggeredGridLayoutManager) layoutManager).scrollToPositionWithOffset(stickPosition, 0);
        } else if (layoutManager instanceof LinearLayoutManager) {
            if (((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition() >= stickPosition) {
                return;
            }
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(stickPosition, 0);
        }
    }
}
