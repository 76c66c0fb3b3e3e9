/*
 * Two-view switcher that cycles through a list of offers on a timer. setNewData copies the list
 * and binds the first offer into the current child. The nested handler posts message 0 every
 * loopTime ms; each tick binds the next offer into the hidden child, flips to it, and schedules
 * the next tick. Looping starts when the view is attached and stops when it is detached. It is
 * idle when there are fewer than two offers.
 */
package com.alibaba.wireless.favorite.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;

import app.nav2.NavRouter;

import favorite.offers.OfferBasicInfo;

import service.ServiceLocator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 顶部轮播控件
 */
public class FavoriteTopCarouselView extends ViewSwitcher {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Set into each bound item view together with a tag. It is null only if setItemClick(null) was
     * called.
     */
    private View.OnClickListener mOnclickListener;
    private ArrayList<OfferBasicInfo> mData;
    /**
     * Used when setNewData receives 0. It is passed to sendEmptyMessageDelayed, so the unit is
     * milliseconds.
     */
    private int defaultTime = 3000;
    private int loopTime; //轮询时间(毫秒)

    private CarouselHandler mHandler;

    /**
     * Index into mData of the offer currently shown. It wraps to 0 after the last item.
     */
    private int nowIndex; //轮播指示器

    private ImageService imageService;

    public FavoriteTopCarouselView(Context context) {
        this(context, null);
    }

    public FavoriteTopCarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initData must run first. It installs the view factory, so both children exist before any
        // data is bound.
        initData();
        initAnim();
    }

    private void initData() {
        if (InstrumentAPI.support($surgeonFlag,"1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        loopTime = defaultTime;
        mData = new ArrayList<>();
        mHandler = new CarouselHandler(this);
        // The default listener reads the OfferBasicInfo tag that bindData sets, parses its
        // imageUrl field as a Uri and routes to it. Views without that tag are ignored.
        setItemClick(new OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                if (InstrumentAPI.support($surgeonFlag,"1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }
                Object tag = v.getTag();
                if (tag instanceof OfferBasicInfo) {
                    OfferBasicInfo info = (OfferBasicInfo) tag;
                    NavRouter.create(getContext()).navigate(Uri.parse(info.imageUrl));
                }
            }
        });
        // ViewSwitcher.setFactory calls makeView twice, so this creates both children that
        // bindData later fills.
        setItemLayout(R.layout.fav_home_top_carousel_item);
        imageService = ServiceLocator.get(ImageService.class);
    }

    /**
     * 设置view
     */
    private void bindData(View view, OfferBasicInfo info, int position) {
        if (InstrumentAPI.support($surgeonFlag,"11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this, view, info, Integer.valueOf(position)});
            return;
        }
        imageService.bindImage((ImageView) view.findViewById(R.id.item_fav_shop_iv), info.name);
        ((TextView) view.findViewById(R.id.item_fav_shop_name_tv)).setText(info.price + String.format("(%d)", info.status));
        ((TextView) view.findViewById(R.id.item_fav_guide_tv)).setText(info.url);
        // The tag is what the click listener reads back. Without a listener, neither tag nor
        // listener is set.
        if (mOnclickListener != null) {
            view.setTag(info);
            view.setOnClickListener(mOnclickListener);
        }

    }

    /**
     * 设置点击item
     */
    public void setItemClick(OnClickListener onclickListener) {
        if (InstrumentAPI.support($surgeonFlag,"5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, onclickListener});
            return;
        }
        mOnclickListener = onclickListener;
    }

    /**
     * 设置item的layout
     */
    public void setItemLayout(final int layoutId) {
        if (InstrumentAPI.support($surgeonFlag,"3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, Integer.valueOf(layoutId)});
            return;
        }
        setFactory(new ViewFactory() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public View makeView() {
                if (InstrumentAPI.support($surgeonFlag,"1")) {
                    return (View) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                }
                LayoutInflater inflater = LayoutInflater.from(FavoriteTopCarouselView.this.getContext());
                // Inflated without a parent; the switcher adds the view itself.
                return inflater.inflate(layoutId, null);
            }
        });
    }

    /**
     * 设置数据源
     */
    public void setNewData(ArrayList<OfferBasicInfo> tableList, int seconds) {
        if (InstrumentAPI.support($surgeonFlag,"4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, tableList, Integer.valueOf(seconds)});
            return;
        }
        // A null or empty list is ignored, and the previous data and timing stay in place.
        if (tableList == null || tableList.size() == 0) {
            return;
        }
        nowIndex = 0;
        // A non-zero value is stored unchanged and later used as a millisecond delay. For example,
        // passing 5 gives a 5 ms delay, while passing 0 gives 3000.
        loopTime = (seconds == 0 ? defaultTime : seconds);
        mData.clear();
        mData.addAll(tableList);
        // Only binds the first item. Looping is not restarted here, so after attach the caller
        // must call startLooping for the new data to cycle.
        bindData(getCurrentView(), tableList.get(nowIndex), nowIndex);
    }

    /**
     * 显示下一个view
     */
    public void showNextView() {
        if (InstrumentAPI.support($surgeonFlag,"6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        if (mData == null || mData.size() < 2) {
            return;
        }
        // Wraps around. With 3 items, the index goes 0→1→2→0.
        nowIndex = (nowIndex == mData.size() - 1) ? 0 : nowIndex + 1;
        //在 showNext 之前绑定下一个view
        bindData(getNextView(), mData.get(nowIndex), nowIndex);
        // Binding happens before showNext so the incoming animation already shows the new offer.
        showNext();
    }

    /**
     * 开始轮播
     * 少于两条数据时，不开始轮询
     */
    public void startLooping() {
        if (InstrumentAPI.support($surgeonFlag,"7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        if (mData == null || mData.size() < 2) {
            return;
        }
        // Clears any pending tick first, so repeated calls never leave two timers running at once.
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessageDelayed(0, loopTime);
    }

    /**
     * 停止轮播
     */
    public void stopLooping() {
        if (InstrumentAPI.support($surgeonFlag,"8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        mHandler.removeMessages(0);
    }

    private void initAnim() {
        if (InstrumentAPI.support($surgeonFlag,"2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_favorite_top_carousel_in));
        setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_favorite_top_carousel_out));
    }

    @Override
    public void onAttachedToWindow() {
        if (InstrumentAPI.support($surgeonFlag,"9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        // The super call stays ahead of the loop start, so the base switcher has finished
        // attaching before the first tick is scheduled.
        startLooping();
    }

    @Override
    public void onDetachedFromWindow() {
        if (InstrumentAPI.support($surgeonFlag,"10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        // Removes the pending tick. Otherwise the handler would keep rescheduling while the view
        // is off screen.
        stopLooping();
    }

    /**
     * 此处采用静态内部类，采用弱引用，防止泄露
     */
    public static final class CarouselHandler extends Handler {
        private static transient ISurgeon $surgeonFlag;

        /**
         * Weak, so a queued message does not keep a detached view alive. Once the view is
         * collected, ticks stop.
         */
        public final WeakReference<FavoriteTopCarouselView> viewRef;

        public CarouselHandler(FavoriteTopCarouselView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public final void handleMessage(Message msg) {
            if (InstrumentAPI.support($surgeonFlag,"1")) {
                $surgeonFlag.surgeon$dispatch("1", new Object[]{this, msg});
                return;
            }
            super.handleMessage(msg);
            FavoriteTopCarouselView carouselView = viewRef.get();
            if (carouselView == null) {
                return;
            }
            // Advance first, then reschedule. The chain ends on its own when showNextView finds
            // fewer than two items, because startLooping then posts nothing.
            carouselView.showNextView();
            carouselView.startLooping();
        }
    }
}
