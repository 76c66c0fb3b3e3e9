/*
 * Shows the offer's images as a square, horizontally paging banner that looks endless, with a
 * "current/total" counter over it. createView inflates the header and looks up its views. The
 * first refreshUI builds a small pool of reusable page views and hands it to BannerPageAdapter.
 * The adapter maps each pager position onto a pool slot and onto an image index by wrapping with
 * modulo, then binds the image and its click action. When the offer has a video, the first image
 * starts video playback on click; every other image opens a full-screen preview of all images.
 * MyOnPageChangeListener uses the same wrapping to keep the counter in step.
 */
package com.alibaba.wireless.v5.detail.component;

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

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.library.widget.crossui.component.view.WeAppBannerViewPager;
import com.alibaba.wireless.photopicker.util.PhotoNav;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.v5.detail.component.componentdata.ImageBannerData;
import com.alibaba.wireless.detail.widget.ShowcaseTagView;
import com.alibaba.wireless.divine_purchase.util.PhoneUtils;
import com.alibaba.wireless.video.shortvideo.NavVideo;

import java.util.ArrayList;
import java.util.List;

public class ImageBannerComponent extends BaseComponet<ImageBannerData> {
    public static int TAG = R.id.detail_imagebanner_tag;
    public static String KEY = "ImageBanner";
    /**
     * Size of the view pool when there is more than one image; pages reuse these views by pager
     * position modulo the pool size, so three views serve any number of images.
     */
    private static int MAX_INIT_VIEW = 3;
    private View mHeaderView;
    private WeAppBannerViewPager mViewPagerBanner;
    private BannerPageAdapter mSliderTabViewPageAdapter;
    private ArrayList<View> mHeaderImage;
    private TextView mIndex;
    private View mCoverView;
    private ShowcaseTagView mShowcaseTagView;

    public ImageBannerComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.detail_main_image, null);
        mCoverView = mHeaderView.findViewById(R.id.cover);
        // The height is set to the screen width, so the banner is square and fills the width.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, PhoneUtils.getScreen_width());
        mHeaderView.setLayoutParams(params);
        mViewPagerBanner = (WeAppBannerViewPager) mHeaderView.findViewById(R.id.banner_viewpager);
        mIndex = (TextView) mHeaderView.findViewById(R.id.index);
        // The header carries KEY under TAG, so code holding only the View can tell it is this
        // banner.
        mHeaderView.setTag(TAG, KEY);
        mShowcaseTagView = (ShowcaseTagView) mHeaderView.findViewById(R.id.showcase_tag);
        return mHeaderView;
    }

    @Override
    public void setData(ImageBannerData data) {
        super.setData(data);
    }

    @Override
    public void refreshUI() {
        super.refreshUI();
        // The adapter and listener are created only on the first refresh; later refreshes keep the
        // existing pages and only rebind the showcase tag below.
        if (mSliderTabViewPageAdapter == null) {
            mSliderTabViewPageAdapter = new BannerPageAdapter(createHeaderImageView());
            mViewPagerBanner.setAdapter(mSliderTabViewPageAdapter);
            // The counter starts at the first image, for example "1/5" for five images; after
            // that, onPageSelected keeps it current.
            mIndex.setText("1/" + mData.getOfferImg().size());
            mViewPagerBanner.setOnPageChangeListener(new MyOnPageChangeListener());
        }
        mShowcaseTagView.getViewHolder().bindData(mData.getShowcaseTagModel());
    }

    private ArrayList<View> createHeaderImageView() {
        int num = mData.getOfferImg().size();
        mHeaderImage = new ArrayList<View>();
        // With 5 images this creates 3 views, with 2 images still 3, with 1 image 1, and with none
        // 0, which makes getCount return 0.
        int viewnum = num > 1 ? MAX_INIT_VIEW : num;
        for (int i = 0; i < viewnum; i++) {
            mHeaderImage.add(LayoutInflater.from(mContext).inflate(R.layout.detail_image_banner_item, null));
        }
        return mHeaderImage;
    }

    public class BannerPageAdapter extends PagerAdapter {

        private List<? extends View> mViews;

        public BannerPageAdapter(List<? extends View> list) {
            this.mViews = list;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public int getCount() {
            // Returns 0 while there is no pool or no image list, so nothing is instantiated before
            // data is present.
            if (mViews == null || mViews.size() == 0 || mData == null || mData.getOfferImg() == null || mData.getOfferImg().size() == 0)
                return 0;
            // A single view gives a one-page pager that cannot scroll; otherwise the huge count
            // lets the user swipe almost without end, since positions wrap.
            return mViews.size() == 1 ? 1 : Integer.MAX_VALUE;
        }

        /**
         * Left empty on purpose: pooled views stay attached until the next instantiateItem moves
         * them to a new position.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // For example, pager position 7 with a pool of 3 uses view slot 1, while with 5 images
            // it shows image 2; the slot and the image index are computed separately.
            int viewposition = getViewPosition(position);
            View view = mViews.get(viewposition);
            // A pooled view may still sit in the container at an older position; Android rejects
            // adding a view that already has a parent, so it is detached first.
            ViewParent vp = view.getParent();
            if (vp != null) {
                ViewGroup parent = (ViewGroup) vp;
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
            if (mData == null)
                return;
            AlibabaImageView imageimage = (AlibabaImageView) ((ViewGroup) view).findViewById(R.id.image);
            final ImageView playicon = (ImageView) ((ViewGroup) view).findViewById(R.id.play_icon);

            ImageService imageService = ServiceManager.get(ImageService.class);
            // The image is requested at half the screen width in each dimension, whatever the
            // source size.
            imageService.bindImage(imageimage, mData.getOfferImg().get(realposition).getOriginalImageURI(), DisplayUtil.getScreenWidth() / 2, DisplayUtil.getScreenWidth() / 2);
            if (mData.hasVideo()) {
                // With a video present, image 0 acts as the video cover: it shows the play icon,
                // and a click starts playback instead of the preview.
                if (realposition == 0) {
                    playicon.setVisibility(View.VISIBLE);
                    imageimage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NavVideo.startVideoPlayAndDot(getContext(), mData.getVideoUrl(), Long.valueOf(mData.getVideoId()));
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

        /**
         * Collects every image's original URI in order, so the preview can page through all images
         * and opens at the one that was tapped.
         */
        private void gotoPreViewImage(int position) {
            ArrayList<String> bigurls = new ArrayList<String>();
            for (int i = 0; i < mData.getOfferImg().size(); i++) {
                bigurls.add(mData.getOfferImg().get(i).getOriginalImageURI());
            }
            PhotoNav.goPhotoPreViewActivity(mContext, bigurls, null, position, 2);
        }
    }

    /**
     * Maps a pager position to an index in the full image list, for example position 12 with 5
     * images gives 2.
     */
    private int getDataPosition(int position) {
        return getRealPosition(position, mData.getOfferImg().size());
    }

    /**
     * Wraps a position into 0..size-1 with modulo and returns 0 when size is 0; a negative
     * position adds size, so -2 with size 5 gives 3.
     */
    private int getRealPosition(int position, int size) {
        int dataPosition = size == 0 ? 0 : position % size;
        if (dataPosition < 0) {
            dataPosition = size + position;
        }
        return dataPosition;
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i2) {
        }

        @Override
        public void onPageSelected(int i) {
            Log.i("ImageBannerComponent", "onPageSelected " + i);
            int index = getDataPosition(i);
            mIndex.setText((index + 1) + "/" + mData.getOfferImg().size());
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    }
}
