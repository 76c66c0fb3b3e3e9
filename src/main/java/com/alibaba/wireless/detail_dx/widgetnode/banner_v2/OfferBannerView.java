/*
 * Hosts the horizontal, page-snapping banner list and turns a MainImagerVM into BannerAdapter
 * items. Construction inflates the layout, installs an empty adapter and registers the view with
 * OfferDetailActivityDX when that is its context. setData then fills the adapter. Window attach
 * and detach, plus the public onResume and onDestroy, are forwarded to the adapter to control its
 * shared video player.
 */
package com.alibaba.wireless.detail_dx.widgetnode.banner_v2;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.detail_dx.activity.OfferDetailActivityDX;
import com.alibaba.wireless.detail_dx.dxui.imagebanner.MainImagerVM;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OfferBannerView extends FrameLayout {
    private View mContent;
    private BannerAdapter mAdapter;

    private MainImagerVM mData;
    private RecyclerView rvBanner;

    public OfferBannerView(@NonNull Context context) {
        super(context);
        initView();
        registerToActivity(context);
    }

    public OfferBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
        registerToActivity(context);
    }

    public OfferBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        registerToActivity(context);
    }

    /**
     * Registration happens only when the context is that activity itself; a wrapped context is not
     * an instance of it and is skipped.
     */
    private void registerToActivity(Context context){
        if(context instanceof OfferDetailActivityDX){
            ((OfferDetailActivityDX)context).addBannerViewList(this);
        }
    }

    private void initView(){
        mContent = LayoutInflater.from(getContext()).inflate(R.layout.detail_banner_view_layout_v2, null);
        rvBanner = mContent.findViewById(R.id.rv_banner);
        addView(mContent);

        // Starts empty so the RecyclerView has an adapter before setData supplies any items.
        mAdapter = new BannerAdapter(Collections.<BannerItem>emptyList());
        rvBanner.setAdapter(mAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvBanner.setLayoutManager(layoutManager);

        rvBanner.setHasFixedSize(true);

        // Snaps to one item per fling, giving pager-like scrolling.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(rvBanner);
    }

    /**
     * Null input is ignored and the previous items stay. Example: a video plus images A, B yields
     * [video over A, A, B, end]; with a video but no images, the video item has an empty picture
     * URL.
     */
    public void setData(MainImagerVM mainImagerVM) {
        if(null == mainImagerVM) {
            return;
        }
        this.mData = mainImagerVM;

        List<BannerItem> bannerList = new ArrayList<>();

        List<String> imgs = mainImagerVM.getOfferImg();
        String videoUrl = mainImagerVM.getVideoUrl();

        if (!TextUtils.isEmpty(videoUrl)) {
            String firstImg = "";
            if (imgs != null && imgs.size() > 0) {
                firstImg = imgs.get(0);
            }
            bannerList.add(new BannerItem(firstImg, videoUrl, BannerAdapter.TYPE_IMAGE));
        }

        if (mainImagerVM != null && mainImagerVM.getOfferImg() != null) {
            for (int i = 0; i < imgs.size(); i++) {
                String imageUrl = imgs.get(i);
                bannerList.add(new BannerItem(imageUrl, "", BannerAdapter.TYPE_IMAGE));
            }
        }

        // A trailing TYPE_END item is always appended, giving the narrow blank cell after the last
        // picture.
        bannerList.add(new BannerItem("", "", BannerAdapter.TYPE_END));

        // The view model must reach the adapter before update triggers binding, because binding
        // and clicks read it.
        mAdapter.setMainImageVM(mainImagerVM);
        mAdapter.update(bannerList);
    }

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

    /**
     * These are public hooks for the owner to call; nothing in this class calls onResume or
     * onDestroy.
     */
    public void onResume(){
        if (mAdapter != null) {
            mAdapter.onParentResume();
        }
    }

    public void onDestroy(){
        if (mAdapter != null) {
            mAdapter.onParentDestroy();
        }
    }


}
