/*
 * Shows an offer's pictures, and an optional video, as a horizontal carousel that moves one page
 * at a time and ends in an extra trailing page. setData turns a MainImagerVM into banner items for
 * a BannerAdapter, plus a matching media list that ODMediaUtil opens when a page is tapped. Window
 * attach and detach, and the host lifecycle's resume and destroy events, are passed on to the
 * adapter; the view registers itself as an observer only when its context is a LifecycleOwner. A
 * scroll listener and the touch dispatch both feed one lazily created BannerSwipeEndHandler, and
 * each settled swipe also commits a tracking event with the offer id.
 */
package com.alibaba.wireless.detail_dx.dxui.widgetnode.banner_v2;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.detail_dx.dxui.widgetnode.banner.MainImagerVM;
import com.alibaba.wireless.detail_flow.util.BannerSwipeEndHandler;
import com.alibaba.wireless.detail_flow.util.RVEdgeHelper;
import com.alibaba.wireless.mediadetail.ODMediaUtil;
import com.alibaba.wireless.detail_ng.lightoff.bean.MediaItemBean;
import com.alibaba.wireless.ut.DetailUTHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OfferBannerView extends FrameLayout implements LifecycleObserver {

    private RecyclerView rvBanner;
    private BannerAdapter mAdapter;
    private View mContent;
    /**
     * The last non-null model given to setData; the scroll listener reads the offer id from it, so
     * it stays null until data arrives.
     */
    private MainImagerVM mData;
    /**
     * Created on first use; read it through getSwipeEndHandler rather than directly.
     */
    private BannerSwipeEndHandler mSwipeEndHandler;

    /**
     * Every constructor builds the view tree before registering for lifecycle events, so the
     * adapter exists before any lifecycle callback can reach it.
     */
    public OfferBannerView(Context context) {
        super(context);
        initView();
        registerLifecycleObserver(context);
    }

    public OfferBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        registerLifecycleObserver(context);
    }

    public OfferBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
        registerLifecycleObserver(context);
    }

    /**
     * Removing before adding leaves this view registered at most once. A context that is not
     * itself a LifecycleOwner, such as a wrapping context, gets no resume or destroy calls.
     */
    private void registerLifecycleObserver(Context context) {
        if (context instanceof LifecycleOwner) {
            Lifecycle lifecycle = ((LifecycleOwner) context).getLifecycle();
            lifecycle.removeObserver(this);
            lifecycle.addObserver(this);
        }
    }

    private void unregisterLifecycleObserver(Context context) {
        if (context instanceof LifecycleOwner) {
            Lifecycle lifecycle = ((LifecycleOwner) context).getLifecycle();
            lifecycle.removeObserver(this);
        }
    }

    private void initView() {
        // Inflated without a parent, so the layout root's own layout params are dropped and
        // addView gives it FrameLayout defaults.
        mContent = LayoutInflater.from(getContext()).inflate(R.layout.detail_banner_view_layout_v2, null);
        rvBanner = mContent.findViewById(R.id.rv_banner);
        addView(mContent);

        // Starts with an empty list so the RecyclerView has an adapter before setData supplies
        // items.
        mAdapter = new BannerAdapter(Collections.<BannerItem>emptyList());
        rvBanner.setAdapter(mAdapter);

        rvBanner.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        rvBanner.setHasFixedSize(true);

        // Snaps each drag or fling to a single page, which turns the list into a pager.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(rvBanner);

        // mOnScrollListener is a field initializer, which Java runs right after super(...), so it
        // is already set when the constructors call initView.
        rvBanner.addOnScrollListener(mOnScrollListener);
    }

    /**
     * A null model is ignored and the current pages stay. The click listener captures the media
     * list and model of this call, so a later setData replaces both. The tapped position is passed
     * as-is as the index into that list.
     */
    public void setData(final MainImagerVM data) {
        if (data == null) {
            return;
        }
        mData = data;
        List<BannerItem> list = readBannerItems(data);
        mAdapter.setMainImageVM(data);
        mAdapter.update(list);

        final ArrayList<MediaItemBean> mediaList = readMediaItems(data);
        mAdapter.setOnItemClickListener(new BannerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ODMediaUtil.start(mediaList, data.getOfferInfoModel().getOfferId(), position);
            }
        });
    }

    /**
     * Example: a video and two image URLs give three beans, with index 0 the video carrying its id
     * and 1 and 2 the images. A null image list still keeps the video entry.
     */
    private ArrayList<MediaItemBean> readMediaItems(MainImagerVM data) {
        ArrayList<MediaItemBean> list = new ArrayList<>();
        if (data.hasVideo()) {
            MediaItemBean videoItem = new MediaItemBean(data.getVideoUrl());
            videoItem.mediaId = data.getVideoId();
            list.add(videoItem);
        }
        if (data.getOfferImg() == null) {
            return list;
        }
        for (String imgUrl : data.getOfferImg()) {
            MediaItemBean item = new MediaItemBean(imgUrl);
            list.add(item);
        }
        return list;
    }

    // Item types: 141 is a picture or video page, 142 is the trailing page
    private List<BannerItem> readBannerItems(MainImagerVM data) {
        List<BannerItem> list = new ArrayList<>();
        List<String> offerImgs = data.getOfferImg();

        String videoUrl = data.getVideoUrl();
        // A video, when present, takes the first page and uses the first image as its cover, or an
        // empty string when there are no images.
        if (!TextUtils.isEmpty(videoUrl)) {
            String imgUrl = "";
            if (offerImgs != null && offerImgs.size() > 0) {
                imgUrl = offerImgs.get(0);
            }
            list.add(new BannerItem(imgUrl, videoUrl, 141));
        }

        if (data != null && data.getOfferImg() != null) {
            for (int i = 0; i < offerImgs.size(); i++) {
                BannerItem item = new BannerItem(offerImgs.get(i), "", 141);
                list.add(item);
            }
        }

        // Example: a video and three images yield five items: the video page, three picture pages
        // and the trailing page. With no video and no images, only the trailing page remains.
        list.add(new BannerItem("", "", 142));
        return list;
    }

    /**
     * Tells the adapter that its host view entered the window; onDetachedFromWindow sends the
     * matching notice when it leaves.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAdapter != null) {
            mAdapter.onParentAttachedToWindow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAdapter != null) {
            mAdapter.onParentDetachedToWindow();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (mAdapter != null) {
            mAdapter.onParentResume();
        }
    }

    /**
     * After the adapter is told, the view unregisters itself so the destroyed lifecycle no longer
     * refers to it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (mAdapter != null) {
            mAdapter.onParentDestroy();
        }
        unregisterLifecycleObserver(getContext());
    }

    /**
     * Reports once per settled swipe. mScrolled is raised only by real movement, so a touch that
     * goes idle without moving sends nothing. The flag is cleared before reporting.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        boolean mScrolled = false;

        @Override
        public void onScrollStateChanged(RecyclerView rv, int state) {
            if (state == RecyclerView.SCROLL_STATE_IDLE && mScrolled) {
                mScrolled = false;
                // UT
                Map<String, String> properties = new HashMap<>();
                if (mData != null && mData.getOfferInfoModel() != null) {
                    properties.put("offerId", mData.getOfferInfoModel().getOfferId());
                }
                // Checked only once scrolling is idle, after the snap has settled, so it reflects
                // the final page.
                boolean arrivedEnd = RVEdgeHelper.hasArrivedEnd(rv);
                getSwipeEndHandler().onBannerEnd(arrivedEnd);
                DetailUTHelper.commitClickEvent(getContext(), "banner_MovePic", properties);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dx != 0 || dy != 0) {
                mScrolled = true;
            }
        }
    };

    /**
     * Created lazily because both dispatchTouchEvent and the scroll listener need it, and they
     * share this one instance.
     */
    private BannerSwipeEndHandler getSwipeEndHandler() {
        if (mSwipeEndHandler == null) {
            mSwipeEndHandler = new BannerSwipeEndHandler(getContext());
        }
        return mSwipeEndHandler;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The handler sees every touch event after the children have handled it. The normal
        // dispatch result is returned unchanged, so the handler never consumes input.
        boolean b = super.dispatchTouchEvent(ev);
        getSwipeEndHandler().onTouch(ev);
        return b;
    }
}
