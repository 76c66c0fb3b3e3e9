/*
 * Renders a NaviPOJO as a horizontal card carousel with snapping, a page indicator and an optional
 * downloaded background image. createView() inflates the layout and wires the scroll listener,
 * layout manager and snap helper. initView() then attaches a NaviAdapter whose clicks open each
 * card's link, and onDataChange() pushes new data into the adapter, the list and the indicator.
 * recyclerView is created in createView(), so that must run before initView(), and onDataChange()
 * returns early until the adapter exists. Empty data hides the component through
 * mRocComponent.mVisible instead of clearing the adapter.
 */
package com.alibaba.wireless.live.business.slice.cybert.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.live.business.slice.cybert.component.data.NaviPOJO;
import com.alibaba.wireless.live.util.CarouselLayoutManager;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ImageUtil;
import com.taobao.uikit.component.IndicatorView;

public class NaviComponent extends RocUIComponent<NaviPOJO> {

    private ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
    private static final float MIN_SCALE = 1.0f;
    private static final float MAX_SCALE = 1.2f;
    private NaviAdapter mAdapter;
    private NaviHorizontalRecyclerView recyclerView;
    private View rootView;
    private IndicatorView indicatorView;

    public NaviComponent(Context context) {
        super(context);
        // Component-level exposure is switched off. The adapter logs an exposure for each card as
        // it is first bound.
        shouldExpose = false;
    }

    @Override
    public View createView() {
        rootView = LayoutInflater.from(mContext).inflate(R.layout.slice_navi, null, false);
        recyclerView = (NaviHorizontalRecyclerView) rootView.findViewById(R.id.navi_recycler_view);

        CarouselLayoutManager layoutManager = new CarouselLayoutManager(mContext, LinearLayoutManager.HORIZONTAL);
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                            int complPos = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                            if (complPos >= 0 && indicatorView != null) {
                                indicatorView.setIndex(complPos);
                            }
                        }
                    }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setFlingSpeedRatio(0.4);

        indicatorView = (IndicatorView) rootView.findViewById(R.id.indicator);
        // LinearSnapHelper settles the card closest to the center after a scroll or fling.
        SnapHelper snapHelper = new LinearSnapHelper();

        snapHelper.attachToRecyclerView(recyclerView);
        return rootView;
    }

    @Override
    public Class<NaviPOJO> getTransferClass() {
        return NaviPOJO.class;
    }

    @Override
    public void initView() {
        mAdapter = new NaviAdapter(mContext);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setmOnItemClickListener(new NaviAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // getItem wraps positions and returns null when there are no cards. Links that are
                // null or empty are ignored.
                if (mAdapter.getItem(position) != null && !TextUtils.isEmpty(mAdapter.getItem(position).link)) {
                    Nav.from(null).to(Uri.parse(mAdapter.getItem(position).link));
                }
            }
        });
    }

    @Override
    protected void onDataChange() {
        // Calls made before initView() or with no data are dropped.
        if (mAdapter == null || mData == null) {
            return;
        }

        if (mData.data == null || mData.data.size() == 0) {
            // Hiding leaves the adapter's previous cards in place.
            mRocComponent.mVisible = false;
        } else {
            mRocComponent.mVisible = true;
            mAdapter.setPojo(mData, mRocComponent.getSpmc());
            // Without a header the adapter still gets the new cards, but the list data, the
            // indicator total and the background are not updated.
            if (mData.header == null) {
                return;
            }
            recyclerView.setData(mData);
            // The total counts cards only, not the footer position the adapter adds.
            indicatorView.setTotal(mData.data == null ? 0 : mData.data.size());
            try {
                if (!TextUtils.isEmpty(mData.header.bgImg)) {
                    imageService.asynDownloadImageData(mData.header.bgImg, new ImageDataListener() {
                        @Override
                        public void onResponse(byte[] bytes, boolean b) {
                            // Decoding happens in the download callback. Only a non-null bitmap is
                            // posted through Handler_ to become the background; a false flag or a
                            // failed decode leaves the old background.
                            if (b) {
                                final Bitmap bitmap = ImageUtil.convertBytesToBitmap(bytes);
                                if (bitmap != null) {
                                    Handler_.getInstance().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // setBackground exists from API 16; older releases
                                            // fall back to setBackgroundDrawable.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                rootView.setBackground(new BitmapDrawable(bitmap));
                                            } else {
                                                rootView.setBackgroundDrawable(new BitmapDrawable(bitmap));
                                            }

                                        }
                                    });
                                }

                            }
                        }
                    });
                }

            } catch (Exception e) {

            }
        }
    }

    /**
     * Adds a left gap of space pixels before the item at adapter position 0. It sets no right, top
     * or bottom offset for any item.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // Left offset only for the first item
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = space;
            }else{
                outRect.left = 0;
            }
        }
    }
}
