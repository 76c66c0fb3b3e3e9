/*
 * Renders a page through the inherited list content and then, on each render success, reads
 * settings from a "pageUrl" query parameter nested inside the launching URL. It copies those
 * settings into static fields of RecommendDataBindingManager and BannerContainer, and posts the
 * page title on EventBus. It then configures each LiveTabStreamComponentV2 on the rendered page
 * with this fragment's RecyclerView and the parsed resourceId. When the URL asks for it, the page
 * is refreshed with an extra option. Finally, a scroll listener is installed that switches the tab
 * layout's background depending on which item is on screen.
 */
package com.alibaba.wireless.live.business.list.cybert;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.cybertron.render.PageRenderer;
import com.alibaba.wireless.live.business.list.cybert.component.LiveTabStreamComponentV2;
import com.alibaba.wireless.live.business.list.tab.adapt.RecommendDataBindingManager;
import com.alibaba.wireless.livecore.dinamicx.assist.follow.BannerContainer;
import com.alibaba.wireless.roc.component.RocUIComponent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoRecommendedPageFragment extends LiveListContent {

    /**
     * Starts empty and is replaced in getURlParamter only when a pageUrl is present; it becomes
     * null when that pageUrl has no resourceId parameter.
     */
    private String resourceId = "";
    /**
     * Holds the last LiveTabStreamComponentV2 found during a render; the scroll listener reads it
     * and does nothing while it is null.
     */
    private LiveTabStreamComponentV2 tabLayout;
    /**
     * Changed only when pageUrl carries a non-empty offerTabExist parameter, so it keeps its
     * previous value across renders when the parameter is absent.
     */
    private boolean offerTabExist = false;

    private CTSDKInstance mInstance;

    /**
     * Kept so that the next render success can remove the old listener before adding a new one.
     */
    private RecyclerView.OnScrollListener mScrollListener;

    /**
     * Copies the extras into a fresh Bundle, so later changes to the caller's bundle do not touch
     * the arguments; null extras give empty arguments.
     */
    public static VideoRecommendedPageFragment newInstance(Bundle extraBundle) {
        Bundle bundle = new Bundle();
        if (extraBundle != null) {
            bundle.putAll(extraBundle);
        }
        VideoRecommendedPageFragment recommendedPageFragment = new VideoRecommendedPageFragment();
        recommendedPageFragment.setArguments(bundle);
        return recommendedPageFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(CTSDKInstance instance, View view) {
        super.onViewCreated(instance, view);
    }

    @Override
    public void onRefreshSuccess(CTSDKInstance instance, int i, int i1) {
        super.onRefreshSuccess(instance, i, i1);
    }

    @Override
    public void onRenderSuccess(CTSDKInstance instance, int i, int i1) {
        super.onRenderSuccess(instance, i, i1);
        // The instance is held until onDestroy clears it.
        this.mInstance = instance;
        // Must run before the component loop, because the loop passes the resourceId parsed here
        // to each tab component.
        getURlParamter();
        if (instance != null && instance.getRenderer() instanceof PageRenderer) {
            PageRenderer pageRender = (PageRenderer) instance.getRenderer();
            List<RocUIComponent> uiComponents = pageRender.getAllComponents();
            // Every matching component is configured, but tabLayout ends up pointing at the last
            // one in the list.
            for (RocUIComponent uiComponent : uiComponents) {
                if (uiComponent instanceof LiveTabStreamComponentV2) {
                    tabLayout = (LiveTabStreamComponentV2) uiComponent;
                    LiveTabStreamComponentV2 streamComponentV2 = (LiveTabStreamComponentV2) uiComponent;
                    streamComponentV2.setTodayRecommendedPage(resourceId);
                    streamComponentV2.setContainerRecyclerView(mRecyclerView);
                    streamComponentV2.setRecommend(true);
                }
            }
        }

        // Puts "offerTabExist" = "true" into the page context options, then refreshes the fragment
        // held by the context's weak reference so the page reloads with that option.
        if (offerTabExist) {
            Map option = new HashMap<>();
            option.put("offerTabExist", String.valueOf(offerTabExist));
            mPageContext.getOption().putAll(option);
            ((CyberDataTrackFragment) mPageContext.getFragmentWeakRef().get()).refresh();
        }

        // Captured once per render; if the RecyclerView has no layout manager this is null and the
        // listener below only calls super.
        final LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        // The listener from an earlier render success is removed before a new one is added.
        if (mScrollListener != null) {
            mRecyclerView.removeOnScrollListener(mScrollListener);
        }
        mScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (manager != null) {
                    int childCount = manager.getChildCount();
                    int itemCount = manager.getItemCount();
                    int firstPos = manager.findFirstVisibleItemPosition();

                    if (tabLayout != null) {
                        // True only when exactly one child is attached and the first visible
                        // position is 2, i.e. the third item alone fills the view; for example,
                        // two children with the first at position 2 still give false.
                        if (childCount == 1 && firstPos == 2) {
                            tabLayout.setScrollTablayoutBg(true);
                        } else {
                            tabLayout.setScrollTablayoutBg(false);
                        }
                    }
                }

            }
        };
        mRecyclerView.addOnScrollListener(mScrollListener);

    }

    @Override
    public void reload(String reloadUrl) {
        super.reload(reloadUrl);
    }

    /**
     * Reads the inherited urlFromIntent. Nothing happens when it, or its pageUrl parameter, is
     * empty.
     */
    private void getURlParamter() {
        if (!TextUtils.isEmpty(urlFromIntent)) {
            Uri uri = Uri.parse(urlFromIntent);
            String pageUrl = uri.getQueryParameter("pageUrl");
            if (!TextUtils.isEmpty(pageUrl)) {
                // Escapes '#' so that Uri.parse keeps what follows inside the query rather than a
                // fragment: "p?x=1#2&title=T" becomes "p?x=1%232&title=T", which still yields
                // title "T".
                if (pageUrl.indexOf("#") != -1) {
                    pageUrl = pageUrl.replace("#", "%23");
                }
                Uri finalUri = Uri.parse(pageUrl);
                String pageTitle = finalUri.getQueryParameter("title");
                if (!TextUtils.isEmpty(pageTitle)) {
                    // The hosting activity subscribes to RecommendedSkipPageEvent and shows this
                    // title in its header.
                    EventBus.getDefault().post(new RecommendedSkipPageEvent(pageTitle));
                }
                String seaRoomId = finalUri.getQueryParameter("seaRoomId");
                if (!TextUtils.isEmpty(seaRoomId)) {
                    // The static fields are shared across the process and are overwritten only by
                    // non-empty values, so values from an earlier page remain when a parameter is
                    // missing.
                    RecommendDataBindingManager.THEME_QUERY_ROOM_ID = seaRoomId;
                }
                // Assigned unconditionally, so a missing parameter sets resourceId to null even
                // though the static copies below keep their old value.
                resourceId = finalUri.getQueryParameter("resourceId");
                if (!TextUtils.isEmpty(resourceId)) {
                    RecommendDataBindingManager.THEME_QUERY_RESOURCE_ID = resourceId;
                    BannerContainer.resourceId = resourceId;
                }
                String seaRoomType = finalUri.getQueryParameter("seaRoomType");
                if (!TextUtils.isEmpty(seaRoomType)) {
                    RecommendDataBindingManager.THEME_QUERY_ROOM_TYPE = seaRoomType;
                }

                if (!TextUtils.isEmpty(finalUri.getQueryParameter("offerTabExist"))) {
                    // Any value other than "true" (ignoring case) parses to false.
                    offerTabExist = Boolean.parseBoolean(finalUri.getQueryParameter("offerTabExist"));
                }
            }

        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mInstance = null;
    }

    @Override
    public boolean isParentVisible() {
        return super.isParentVisible();
    }
}
