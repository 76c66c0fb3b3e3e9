/*
 * Image banner made of a ViewPager with a dot indicator at the bottom, filled from a JSON array of
 * objects with image and url keys and advanced automatically by a main-looper Handler. bindData
 * parses the items, then posts to the UI thread to build one clickable image view per item and
 * install a fresh adapter. Auto-play runs on messages: START_PALY advances one page and
 * reschedules itself every DELAY_TIME ms, RESUME_PLAY restarts that delay, and any message first
 * removes the pending advance, which is how STOP_PLAY stops it. onPause, onResume, onStop and
 * destroy tie the timer to the host's lifecycle.
 */
package com.alibaba.wireless.weex.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Nav;
import com.taobao.weapp.utils.ViewUtils;
import com.taobao.weapp.view.CirclePageIndicator;
import com.taobao.weapp.view.SliderTabViewPageAdapter;
import com.taobao.weex.WXSDKManager;

import java.util.ArrayList;

public class WXBannerView extends FrameLayout {


    /**
     * mTimerHander 的delay时间
     */
    protected int DELAY_TIME = 4000;
    /**
     * mTimerHander 的start play 消息 ID
     */
    private static final int START_PALY = 100;
    /**
     * mTimerHander 的stop play 消息 ID
     */
    private static final int STOP_PLAY = 101;
    /**
     * mTimerHander 的resume play 消息 ID
     */
    private static final int RESUME_PLAY = 102;
    protected ViewPager mViewPager;
    /**
     * 默认圆点
     */
    private CirclePageIndicator mIndicator;

    /**
     * Rebuilt by each bindData and filled on the UI thread by addBannerSubViews; the adapter pages
     * through this list.
     */
    private ArrayList<ImageView> imagesList;

    private ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);

    private class SimpleImageView extends AlibabaImageView {
        public SimpleImageView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public String jumpUrl;
        public int pos;

    }

    public WXBannerView(final Context context) {
        super(context);
        init();
    }

    public void init() {
        mViewPager = new WeexBannerViewPager(getContext());
        mIndicator = new CirclePageIndicator(getContext());
        FrameLayout.LayoutParams vplp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER);
        mViewPager.setLayoutParams(vplp);

        FrameLayout.LayoutParams iclp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        mIndicator.setPadding(ViewUtils.dip2px(4f), ViewUtils.dip2px(4f), 0, ViewUtils.dip2px(4f));
        mIndicator.setLayoutParams(iclp);
        this.addView(mViewPager);
        this.addView(mIndicator);
    }

    public void bindData(String dataArray) {
        // Each call discards the previous items; the views are rebuilt when the posted task runs.
        imagesList = new ArrayList<>();
        bannerItemList = new ArrayList<>();

        // Each element must be an object; a missing "image" or "url" key gives null, and a null
        // url makes that image's click do nothing.
        JSONArray datas = JSON.parseArray(dataArray);
        for(int i = 0; i < datas.size(); i++){
            JSONObject jsonObject = datas.getJSONObject(i);
            String image = jsonObject.getString("image");
            String url = jsonObject.getString("url");
            // The array index becomes the item's pos.
            bannerItemList.add(new BannerItem(image, url, i));
        }
        // Building the views and changing the adapter are posted to the UI thread with no delay,
        // so bindData may be called from another thread.
        WXSDKManager.getInstance().postOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyDataModelChangel();
            }
        }, 0);
    }

    class BannerItem {
        public String image;
        public String url;
        public int pos;

        public BannerItem(String image, String url, int pos) {
            this.image = image;
            this.url = url;
            this.pos = pos;
        }
    }

    private ArrayList<BannerItem> bannerItemList;

    public void addBannerSubViews() {
        if (bannerItemList != null) {
            // With a single banner the indicator is hidden; a later multi-banner bind shows it
            // again unless hidePoint had hidden it.
            if (bannerItemList.size() == 1) {
                //Bannerview轮播的时候，如果bundle只有1个，不显示点
                mHiddenForSingle = mHiddenForSingle || mIndicator.getVisibility() == View.VISIBLE;
                mIndicator.setVisibility(View.GONE);
            } else if (mHiddenForSingle) {
                mIndicator.setVisibility(View.VISIBLE);
                mHiddenForSingle = false;
            }
            for (BannerItem item : bannerItemList) {
                SimpleImageView imageView = new SimpleImageView(getContext(), null);
                imageView.jumpUrl = item.url;
                imageView.pos = item.pos;
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The url is read from the clicked view, so each listener navigates to its
                        // own item's address.
                        if (((SimpleImageView)v).jumpUrl != null) {
                            Nav.from(getContext()).to(Uri.parse(((SimpleImageView)v).jumpUrl));
                        }
                    }
                });
                imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
                imageView.setTag("isSharpening");
                imageService.bindImage(imageView, item.image, 0, 0);
                imagesList.add(imageView);
            }
        }
    }

    /**
     * True only when the indicator was visible and then hidden by the single-item rule; hidePoint
     * clears it so its own hiding survives later binds.
     */
    private boolean mHiddenForSingle;

    public void hidePoint() {
        mIndicator.setVisibility(View.GONE);
        mHiddenForSingle = false;
    }

    /**
     * 设置是否自动播放
     *
     * @param mAutoScroll
     */
    private boolean mAutoScroll = true;
    /**
     * Read only by onResume and addTimer; it does not stop a timer that is already running.
     */
    public void setAutoScroll(boolean mAutoScroll) {
        this.mAutoScroll = mAutoScroll;
    }

    private void notifyDataModelChangel() {

        addBannerSubViews();
        setAdapter();
    }

    private void setAdapter() {
        // A new adapter per bind; the indicator is then pointed at the pager again.
        PagerAdapter pager = new SliderTabViewPageAdapter(imagesList, null);
        mViewPager.setAdapter(pager);
        mIndicator.setViewPager(mViewPager);
    }

    public void onPause() {
        // STOP_PLAY removes the pending advance but keeps the handler, so onResume can restart it.
        stopPlay();
    }

    public void onResume() {
        if (mAutoScroll) {
            startPlay();
        }
    }

    public void onStop() {
        // Pending messages are removed and the reference dropped; the next startPlay creates a fresh handler.
        if (mTimerHander != null) {
            mTimerHander.removeCallbacksAndMessages(null);
        }
        // Until startPlay runs again, stopPlay and resumePlay do nothing.
        mTimerHander = null;
    }

    //在手动销毁时候 调用Destroy
    public void destroy() {
        if (mTimerHander != null) {
            mTimerHander.removeMessages(START_PALY);
            mTimerHander.removeMessages(STOP_PLAY);
            mTimerHander.removeMessages(RESUME_PLAY);
            mTimerHander.removeMessages(DELAY_TIME);
            mTimerHander = null;
        }
    }

    public void addTimer() {
        if (mAutoScroll) {
            // The listener returns false, so the pager still handles the swipe itself.
            mViewPager.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        // Every ACTION_MOVE sends RESUME_PLAY, so dragging keeps postponing the
                        // advance until DELAY_TIME after the last move.
                        resumePlay();
                    }
                    return false;
                }
            });
            startPlay();
        }
    }

    private Handler mTimerHander;

    @SuppressLint("HandlerLeak")
    protected void startPlay() {
        if (mTimerHander == null) {
            // Created lazily on the main looper, so message handling and page changes run on the
            // UI thread.
            mTimerHander = new Handler(Looper.getMainLooper()) {

                @Override
                public void handleMessage(Message msg) {
                    // any message cancels the pending auto-advance; stop play ends here
                    removeMessages(START_PALY);
                    switch (msg.what) {
                        case START_PALY:
                            if (mViewPager != null
                                    && mViewPager.getAdapter() != null) {
                                int nextItem = 0;
                                // Wraps around: with 3 pages, page 2 goes to 0 and page 0 goes to
                                // 1.
                                if (mViewPager.getCurrentItem() < mViewPager.getAdapter().getCount() - 1) {
                                    nextItem = mViewPager.getCurrentItem() + 1;
                                }
                                mViewPager.setCurrentItem(nextItem, true);
                                // Reschedules only when an adapter exists; without one the loop
                                // ends until startPlay is called again.
                                sendEmptyMessageDelayed(START_PALY, DELAY_TIME);
                            }
                            break;
                        case RESUME_PLAY:
                            sendEmptyMessageDelayed(START_PALY, DELAY_TIME);
                            break;
                        default:
                            break;
                    }

                }
            };
            mTimerHander.sendEmptyMessageDelayed(START_PALY, DELAY_TIME);
        } else {
            // An existing handler just restarts the delay, so repeated startPlay calls never queue
            // two advances.
            mTimerHander.removeMessages(START_PALY);
            mTimerHander.sendEmptyMessageDelayed(START_PALY, DELAY_TIME);
        }
    }

    protected void resumePlay() {
        if (mTimerHander != null) {
            // Handled asynchronously on the main looper; does nothing when the handler is null.
            mTimerHander.sendEmptyMessage(RESUME_PLAY);
        }
    }

    protected void stopPlay() {
        if (mTimerHander != null) {
            mTimerHander.sendEmptyMessage(STOP_PLAY);
        }
    }
}
