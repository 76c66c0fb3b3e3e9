/*
 * ViewPager adapter that attaches the pre-built page views held in the fragment's PageItem list
 * and loads each page's bitmap asynchronously. For every page it creates a compositor, marks the
 * item not editable, shows a loading overlay and then requests a bitmap scaled to the size given
 * by BitmapSizeUtil. On success it stores the real size on the item, feeds the bitmap to the GPU
 * view and makes the item editable. On failure it shows a retry overlay that re-runs the same
 * load. Listeners are told of loading, loaded and failed states by page index.
 */
package com.taobao.taopai.business.image.edit.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.edit.fragment.ImageMultipleEditFragment;
import com.taobao.taopai.business.image.edit.view.FeatureGPUImageView;
import com.taobao.taopai.business.image.external.BitmapSize;
import com.taobao.taopai.business.image.util.BitmapSizeUtil;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.embed.ImageSupport;
import com.taobao.taopai.stage.Compositor;

import java.util.List;

public class MultipleEditAdapter extends PagerAdapter {

    private final static String LOADING_TEXT = "图片加载中，请稍等";
    private final static String FAIL_TEXT = "图片加载失败，请重试";

    private Context mContext;
    /**
     * The list reference is kept as passed, so getCount reflects later changes to it.
     */
    private List<ImageMultipleEditFragment.PageItem> mData;
    private SessionClient mSessionClient;
    private SessionBootstrap mSessionBootstrap;
    private OnBitmapLoadedListener mOnBitmapLoadedListener;

    public MultipleEditAdapter(Context context, List<ImageMultipleEditFragment.PageItem> data, SessionClient sessionClient, SessionBootstrap sessionBootstrap) {
        mContext = context;
        mData = data;
        mSessionClient = sessionClient;
        mSessionBootstrap = sessionBootstrap;
    }

    public void setOnBitmapLoadedListener(OnBitmapLoadedListener listener) {
        mOnBitmapLoadedListener = listener;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @SuppressLint("CheckResult")
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Preparation of basic data.
        final ImageMultipleEditFragment.PageItem item = mData.get(position);
        final View itemView = item.itemView;
        final FeatureGPUImageView photoView = item.getGPUImageView();

        // Setup compositor.
        Compositor compositor = mSessionBootstrap.createImageCompositor(mSessionClient);
        // The mask value is passed through as is to the compositor created for this page.
        compositor.setShardMask(-131073);
        photoView.setCompositor(mSessionClient, compositor);

        // Setup load view.
        final RelativeLayout rlInfoContainer = (RelativeLayout) itemView.findViewById(R.id.rl_info_container);

        // Add item view.
        container.addView(itemView);

        // Stays false until a non-null bitmap arrives, so the page cannot be edited while its
        // image is missing.
        item.setEditable(false);
        // Posted to the container so the overlay update and onBitmapLoading callback run on the UI
        // thread after the view is added.
        container.post(new Runnable() {
            @Override
            public void run() {
                showLoadingView(item, rlInfoContainer);
                if (mOnBitmapLoadedListener != null) {
                    mOnBitmapLoadedListener.onBitmapLoading(position);
                }
            }
        });
        String path = item.data.getRegularPath();
        BitmapSize bitmapSize = BitmapSizeUtil.getLoadedBitmapSize(mContext);
        ImageSupport.getImageBitmap(
            path,
            new ImageOptions.Builder().override(bitmapSize.getWidth(), bitmapSize.getHeight()).build()
        ).subscribe(drawable -> {
            final Bitmap bitmap = drawable.getBitmap();

            // A null bitmap ends the load silently: the item stays non-editable and the loading
            // overlay stays up with no failure callback.
            if (bitmap == null) {
                return;
            }

            item.setEditable(true);

            // Records the decoded size, which can differ from the source size because of the
            // override, so later ratio checks can use it without reading the file.
            item.data.setWidth(bitmap.getWidth());
            item.data.setHeight(bitmap.getHeight());

            photoView.setRatio(bitmap.getWidth() * 1.0f / bitmap.getHeight());
            photoView.setImage(bitmap);
            // Hiding the overlay and notifying the listener are posted so they run after the GPU
            // view has taken the image.
            photoView.post(new Runnable() {
                @Override
                public void run() {
                    hideInfoContainer(item, rlInfoContainer);
                    if (mOnBitmapLoadedListener != null) {
                        mOnBitmapLoadedListener.onBitmapLoaded(bitmap, position);
                    }
                }
            });
        }, e -> {
            showRetryView(rlInfoContainer, item);
            item.setEditable(false);
            if (mOnBitmapLoadedListener != null) {
                // indexOf gives the item's current index in the list, or -1 if the item is no
                // longer in it, rather than the position captured at creation.
                mOnBitmapLoadedListener.onBitmapLoadFailed(mData.indexOf(item));
            }
        });
        // The page view itself is the key object, which is why isViewFromObject compares by
        // identity.
        return itemView;

    }

    @SuppressLint("CheckResult")
    private void showRetryView(final RelativeLayout rlInfoContainer, final ImageMultipleEditFragment.PageItem item) {
        if (rlInfoContainer == null) {
            return;
        }

        // Local images never show the loading or retry overlay, so a failed local load leaves the
        // page blank with no retry button.
        if (item.data.isLocal()) {
            return;
        }

        rlInfoContainer.setVisibility(View.VISIBLE);
        TextView tvAction = (TextView) rlInfoContainer.findViewById(R.id.tv_action_btn);
        tvAction.setVisibility(View.VISIBLE);
        ImageView ivIcon = (ImageView) rlInfoContainer.findViewById(R.id.tiv_icon);
        ivIcon.setImageResource(R.drawable.taopai_image_edit_dowload_failed);

        final FeatureGPUImageView photoView = item.getGPUImageView();
        // Retry repeats the full load. A repeated failure calls showRetryView again, so the button
        // can be pressed any number of times.
        tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String path = item.data.getRegularPath();
                BitmapSize bitmapSize = BitmapSizeUtil.getLoadedBitmapSize(mContext);
                ImageSupport.getImageBitmap(
                    path,
                    new ImageOptions.Builder().override(bitmapSize.getWidth(), bitmapSize.getHeight()).build()
                ).subscribe(drawable -> {
                    final Bitmap bitmap = drawable.getBitmap();

                    if (bitmap == null) {
                        return;
                    }
                    item.data.setWidth(bitmap.getWidth());
                    item.data.setHeight(bitmap.getHeight());
                    item.setEditable(true);
                    // Here the listener is told before the image is handed to the GPU view, the
                    // opposite order to the first load.
                    if (mOnBitmapLoadedListener != null) {
                        mOnBitmapLoadedListener.onBitmapLoaded(bitmap, mData.indexOf(item));
                    }
                    photoView.setRatio(bitmap.getWidth() * 1.0f / bitmap.getHeight());
                    photoView.setImage(bitmap);
                    photoView.post(new Runnable() {
                        @Override
                        public void run() {
                            hideInfoContainer(item, rlInfoContainer);
                        }
                    });
                }, e -> {
                    showRetryView(rlInfoContainer, item);
                    item.setEditable(false);
                    if (mOnBitmapLoadedListener != null) {
                        mOnBitmapLoadedListener.onBitmapLoadFailed(mData.indexOf(item));
                    }
                });
            }
        });
        TextView tvTitle = (TextView) rlInfoContainer.findViewById(R.id.tv_title);
        tvTitle.setText(FAIL_TEXT);
        tvTitle.setVisibility(View.VISIBLE);
    }

    private void showLoadingView(ImageMultipleEditFragment.PageItem item, RelativeLayout rlInfoContainer) {
        if (rlInfoContainer == null) {
            return;
        }
        // Overlays are shown only for remote images, which may take a while to download.
        if (item.data.isLocal()) {
            return;
        }
        rlInfoContainer.setVisibility(View.VISIBLE);
        TextView tvAction = (TextView) rlInfoContainer.findViewById(R.id.tv_action_btn);
        tvAction.setVisibility(View.GONE);
        ImageView ivIcon = (ImageView) rlInfoContainer.findViewById(R.id.tiv_icon);
        ivIcon.setImageResource(R.drawable.taopai_image_edit_downloading);

        TextView tvTitle = (TextView) rlInfoContainer.findViewById(R.id.tv_title);
        tvTitle.setText(LOADING_TEXT);
        tvTitle.setVisibility(View.VISIBLE);
    }

    private void hideInfoContainer(ImageMultipleEditFragment.PageItem item, RelativeLayout rlInfoContainer) {
        if (rlInfoContainer == null) {
            return;
        }

        // Same rule as showLoadingView: the container of a local item is never shown, so there is
        // nothing to hide.
        if (item.data.isLocal()) {
            return;
        }

        rlInfoContainer.setVisibility(View.GONE);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; the PageItem keeps it for the next instantiateItem.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public interface OnBitmapLoadedListener {

        void onBitmapLoading(int index);

        void onBitmapLoaded(Bitmap bitmap, int index);

        void onBitmapLoadFailed(int index);

    }
}
