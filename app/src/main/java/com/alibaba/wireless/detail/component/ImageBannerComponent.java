/*
 * Shows the offer's images as a square, swipeable banner with a "current/total" counter and a
 * showcase tag. The pager holds a small pool of at most MAX_INIT_VIEW views. When there is more
 * than one image it reports Integer.MAX_VALUE pages. Each pager position is mapped by modulo onto
 * both a pool view and an image index. Binding a page loads that image and wires its tap to the
 * video player (for the first image of an offer with video) or to the full-screen photo preview.
 * The adapter is built on the first refreshUI, so data must be set before that call.
 */
package com.alibaba.wireless.detail.component;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.detail.R;
import com.alibaba.wireless.detail.component.componentdata.ImageBannerData;
import com.alibaba.wireless.detail.core.component.BaseComponet;
import com.alibaba.wireless.detail.view.SmoothViewPager;
import com.alibaba.wireless.detail.widget.ShowcaseTagView;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.photopicker.util.PhotoNav;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.video.shortvideo.NavVideo;

import java.util.ArrayList;
import java.util.List;

public class ImageBannerComponent extends BaseComponet<ImageBannerData> {

    /**
     * Resource id and value under which createView tags the header view.
     */
    public static int TAG = R.id.detail_imagebanner_tag;
    public static String KEY = "ImageBanner";


    /**
     * Size of the view pool used when there is more than one image.
     */
    private static int MAX_INIT_VIEW = 3;

    private View mHeaderView;
    private View mCoverView;
    private SmoothViewPager mViewPagerBanner;
    private TextView mIndex;

    private BannerPageAdapter mSliderTabViewPageAdapter;
    private ArrayList<View> mHeaderImage;
    private ShowcaseTagView mShowcaseTagView;

    public ImageBannerComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.cbu_detail_main_image, null);
        mCoverView = mHeaderView.findViewById(R.id.cover);
        // The height equals the screen width, so the banner is square.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getScreenWidth());
        mHeaderView.setLayoutParams(params);
        mViewPagerBanner = (SmoothViewPager)mHeaderView.findViewById(R.id.banner_viewpager);
        mIndex = (TextView)mHeaderView.findViewById(R.id.index);
        mHeaderView.setTag(TAG, KEY);
        mShowcaseTagView = (ShowcaseTagView)mHeaderView.findViewById(R.id.showcase_tag);
        return mHeaderView;
    }

    @Override
    public void setData(ImageBannerData data) {
        super.setData(data);
    }

    @Override
    public void refreshUI() {
        super.refreshUI();
        // The adapter and view pool are created only once. Later refreshes skip this block and
        // only rebind the showcase tag, so the pool keeps the size chosen from the first data.
        if (mSliderTabViewPageAdapter == null) {
            mSliderTabViewPageAdapter = new BannerPageAdapter(createHeaderImageView());
            mViewPagerBanner.setAdapter(mSliderTabViewPageAdapter);
            // The counter starts at the first image, matching the pager's initial position 0.
            mIndex.setText("1/" + mData.getOfferImg().size());
            mViewPagerBanner.setOnPageChangeListener(new MyOnPageChangeListener());
        }

        mShowcaseTagView.getViewHolder().bindData(mData.getShowcaseTagModel());
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            Log.i("ImageBannerComponent", "onPageSelected " + position);
            // With 5 images, pager position 12 maps to index 12 % 5 = 2, so the counter reads 3/5.
            int index = getDataPosition(position);
            mIndex.setText(index + 1 + "/" + mData.getOfferImg().size());
        }
    }

    private ArrayList<View> createHeaderImageView() {
        int viewnum = 0;
        int num = mData.getOfferImg().size();
        mHeaderImage = new ArrayList<View>();
        // Any count above one gets MAX_INIT_VIEW views, even two images. One image gets one view,
        // and no images gets none, which getCount turns into zero pages.
        if (num > 1) {
            viewnum = MAX_INIT_VIEW;
        } else {
            viewnum = num;
        }
        for (int i = 0; i < viewnum; i++) {
            mHeaderImage.add(LayoutInflater.from(mContext).inflate(R.layout.cbu_detail_image_banner_item, null));
        }
        return mHeaderImage;
    }

    private int getDataPosition(int position) {
        return getRealPosition(position, mData.getOfferImg().size());
    }

    // Maps a pager position onto an index within a list of the given size
    private int getRealPosition(int position, int size) {
        int dataposition;
        if (size == 0) {
            dataposition = 0;
        } else {
            // For positions from zero up this is a plain modulo: with size 3, position 7 gives 1.
            dataposition = position % size;
            if (dataposition < 0) {
                dataposition = size + position;
            }
        }
        return dataposition;
    }

    public class BannerPageAdapter extends PagerAdapter {

        private List<? extends View> mViews;

        public BannerPageAdapter(List<? extends View> views) {
            this.mViews = views;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            // Zero pages when there are no views or no images; one page when the pool holds a
            // single view.
            if (mViews == null || mViews.size() == 0 || mData == null ||
                    mData.getOfferImg() == null || mData.getOfferImg().size() == 0) {
                return 0;
            }
            if (mViews.size() == 1) {
                return 1;
            }
            // more than one page: scroll endlessly
            return Integer.MAX_VALUE;
        }

        /**
         * Nothing is removed here; pool views stay attached until instantiateItem moves them.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int viewposition = getViewPosition(position);
            View view = mViews.get(viewposition);
            // With three pooled views, positions 1 and 4 share the same view, which may still sit
            // in the container or elsewhere, so it is detached before being added again. The view
            // is then bound to the image for this position, not for the pool slot.
            ViewParent vp = view.getParent();
            if (vp != null) {
                ViewGroup parent = (ViewGroup)vp;
                parent.removeView(view);
            }
            container.addView(view);
            bindUIandEvent(getDataPosition(position), view);
            return view;
        }

        private int getViewPosition(int position) {
            return getRealPosition(position, mViews.size());
        }

        private void bindUIandEvent(final int realposition, View view) {
            if (mData != null) {
                AlibabaImageView imageimage = (AlibabaImageView)((ViewGroup)view).findViewById(R.id.image);
                ImageView playicon = (ImageView)((ViewGroup)view).findViewById(R.id.play_icon);
                ImageService imageService = ServiceManager.get(ImageService.class);
                // Loads the image at half the screen width in both dimensions, although the page
                // itself spans the screen.
                imageService.bindImage(imageimage, (mData.getOfferImg().get(realposition)).getOriginalImageURI(),
                        DisplayUtil.getScreenWidth() / 2, DisplayUtil.getScreenWidth() / 2);
                // With a video, only image index 0 shows the play icon and opens the player with
                // the video URL and the id parsed as a long. Every other index, and every image
                // when there is no video, opens the photo preview at its own index. The listener
                // is reset on each bind because the pooled view may have served another index.
                if (mData.hasVideo()) {
                    if (realposition == 0) {
                        playicon.setVisibility(View.VISIBLE);
                        imageimage.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                NavVideo.startVideoPlayAndDot(getContext(), mData.getVideoUrl(),
                                        Long.valueOf(mData.getVideoId()));
                            }
                        });
                    } else {
                        playicon.setVisibility(View.INVISIBLE);
                        imageimage.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                gotoPreViewImage(realposition);
                            }
                        });
                    }
                } else {
                    playicon.setVisibility(View.INVISIBLE);
                    imageimage.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            gotoPreViewImage(realposition);
                        }
                    });

                }
            }
        }

        private void gotoPreViewImage(int position) {
            // The preview receives every image URL in order, so position selects the tapped image
            // within the full list.
            ArrayList<String> bigurls = new ArrayList<String>();
            for (int i = 0; i < mData.getOfferImg().size(); i++) {
                bigurls.add((mData.getOfferImg().get(i)).getOriginalImageURI());
            }
            PhotoNav.goPhotoPreViewActivity(mContext, bigurls, null, position, 2);
        }
    }

}
