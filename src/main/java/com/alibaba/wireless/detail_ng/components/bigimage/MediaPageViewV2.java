/*
 * Shows an offer's media pages (images, videos and SKU images) in a pager, and keeps several
 * things in step with the page being shown: the parent banner area's height, the tab strip, the
 * caption, the cached SKU selection and video playback. setData builds the page list, applies the
 * private-offer mask and passes the list to bindList, which sets up the adapter and the pager.
 * Each page selection is posted as a ChangeBannerItemEvent on EventBus and handled in onEvent.
 * onEvent also handles events from other scenes, and for those it moves the pager itself. Playback
 * pauses on detach and resumes shortly after re-attach. destroy undoes the EventBus registration
 * made in init.
 */
package com.alibaba.wireless.detail_ng.components.bigimage;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.detail_ng.Constant;
import com.alibaba.wireless.detail_ng.DetailActivity;
import com.alibaba.wireless.detail_ng.components.bigimage.base.PendingPopulateViewPager;
import com.alibaba.wireless.detail_ng.components.bigimage.base.TTViewPager;
import com.alibaba.wireless.detail_ng.context.DetailContext;
import com.alibaba.wireless.detail_ng.context.DetailContextProvider;
import com.alibaba.wireless.detail_ng.lightoff.LightOffDialog;
import com.alibaba.wireless.detail_ng.lightoff.VideoFrom;
import com.alibaba.wireless.detail_ng.lightoff.bean.LightOffParams;
import com.alibaba.wireless.detail_ng.lightoff.reuse.VideoComponent;
import com.alibaba.wireless.detail_ng.lightoff.widget.ReuseVideoView;
import com.alibaba.wireless.detail_ng.performance.PerformanceTokenUtil;
import com.alibaba.wireless.detail_ng.performance.PerformanceUtils;
import com.alibaba.wireless.detail_ng.performance.SyncLayoutInflater;
import com.alibaba.wireless.detail_ng.ut.DetailUTHelper;
import com.alibaba.wireless.detail_ng.utils.ODUtils;
import com.alibaba.wireless.detail_ng.utils.sku.SkuInfoCache;
import com.alibaba.wireless.util.Handler_;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 带播放的大图轮播组件
 */
public class MediaPageViewV2 extends FrameLayout {

    /**
     * Stays true until the first onPageScrolled call, so the first half-page snap sets the height
     * directly instead of animating it.
     */
    private volatile boolean isFirstAdjustHeight = true;

    private PendingPopulateViewPager mMainViewPager;

    private MainAdapter mMediaPageAdapter;

    private List<PageItem> mPageItems;

    private ODMutableTabLayout tabLayout;

    private TextView descTv;

    private ValueAnimator mFrameHeightAnimator;
    /**
     * Never reassigned in this class, so fixPosition and setContainerHeight always take their
     * wrap-around branches.
     */
    private boolean mLastEnableCycleScroll=true;
    private MainImagerModel mData;
    /**
     * Set on detach to whether a video was playing, and consumed once on the next attach.
     */
    private boolean shouldReplayWhenAttach = false;
    private ViewStub flLockImageContainer;
    /**
     * Time of the last accepted page click, used by showLightOff to drop clicks that come within
     * 500 ms of it.
     */
    private long itemClickStamp;


    public MediaPageViewV2(@NonNull Context context) {
        super(context);
        init(context);
    }

    public MediaPageViewV2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MediaPageViewV2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public MediaPageViewV2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Forwards the blur height to the adapter and lifts the caption above the blur by that height
     * plus ten dip, with a ten-dip right margin; e.g. height 100 with ten dip being 30 px gives a
     * bottom margin of 130. The cast needs descTv to carry FrameLayout params.
     */
    public void setBlurHeight(int height){
        mMediaPageAdapter.setBlurHeight(height);
        ViewGroup.MarginLayoutParams layoutParams = (LayoutParams) descTv.getLayoutParams();
        int tempBottomMargin=height+Constant.INSTANCE.getTEN_DIP_PIXEL();
        layoutParams.setMargins(0,0,Constant.INSTANCE.getTEN_DIP_PIXEL(),tempBottomMargin);
    }

    protected void init(Context context) {
        SyncLayoutInflater inflater = new SyncLayoutInflater(context);
        inflater.inflate(R.layout.od_ng_bigimage_layout, this);

        mMainViewPager = findViewById(R.id.vp_image);
        descTv = findViewById(R.id.tv_desc);
        flLockImageContainer=findViewById(R.id.image_private_stub);

        // Registration makes onEvent receive ChangeBannerItemEvent; it stays in place until
        // destroy is called.
        EventBus.getDefault().register(this);
        mMediaPageAdapter = new MainAdapter();

        mMediaPageAdapter.setVp(mMainViewPager);
        // Records a click for the tapped page and then opens the light-off dialog; a video click
        // is recorded only while a video plays, and showLightOff also ignores a video that is not
        // playing.
        mMediaPageAdapter.setOnItemClickListener((position) -> {
            PageItem pageItem = mPageItems.get(position);
            Map<String,String> utargs = new HashMap<>();
            utargs.put("position", position + "");
            utargs.put("offerId", mData.getOfferId());
            if ("video".equals(pageItem.type)) {
                if (mMediaPageAdapter.isPlaying()) {
                    DetailUTHelper.commitClickEvent(getContext(),"/1688.od_offerdetail.mainpic.video/click", utargs);
                }
            } else {
                DetailUTHelper.commitClickEvent(getContext(),"/1688.od_offerdetail.mainpic.pic", utargs);
            }
            showLightOff(pageItem, mPageItems, position);
        });

        mMainViewPager.addOnPageChangeListener(new TTViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int anchorPosition, int width, float positionOffset, int positionOffsetPixels) {
                // The pager index is reduced modulo the item count so it maps to a real item, e.g.
                // 7 with 3 items gives 1.
                int position = anchorPosition % mPageItems.size();
                // True only when the offset is exactly half the width, e.g. 540 px on a 1080 px
                // pager.
                boolean isFirst = ((width * 0.5F) == positionOffsetPixels);
                //如果当前处于静止状态,而且刚好滑动到1/2处
                if (mMainViewPager.getScrollState() == ViewPager.SCROLL_STATE_IDLE && isFirst) {
                    // At rest on the half-way point, snap to the target ratio for that page, with
                    // an animation after the first time.
                    float ratio=getComponentExceptRatio(position, 1.0F);
                    //第一次直接设置高度，不使用属性动画
                    setContainerHeightWithAnimation(ratio,!isFirstAdjustHeight);
                } else {
                    // While moving, interpolate between the page the offset belongs to and the
                    // page after it.
                    setContainerHeight(fixPosition(position, positionOffset), fixPositionOffset(positionOffset));
                }
                isFirstAdjustHeight = false;
            }

            //修复position，为了将滑动的位置归类为position的item
            private int fixPosition(int position, float positionOffset) {
                // Below half an offset, the position counts as the previous page, e.g. position 2
                // with offset 0.3 becomes 1.
                if (Float.compare(positionOffset - 0.5F, 0F) < 0) {
                    position--;
                }
                if (mLastEnableCycleScroll) {
                    // With wrap-around, -1 becomes the last item (position 0, offset 0.2 gives
                    // size-1); the result is then clamped to the list bounds.
                    return Math.max(0, Math.min(position < 0 ? position + mPageItems.size() : position, mPageItems.size() - 1));
                }
                return Math.max(0, Math.min(position, mPageItems.size() - 1));
            }

            private float fixPositionOffset(float positionOffset) {
                // Re-bases the offset on the half-way point, so 0.3 becomes 0.8 (progress from the
                // previous page) and 0.7 becomes 0.2.
                float newPositionOffset = positionOffset - 0.5F;
                if (Float.compare(newPositionOffset, 0F) < 0) {
                    newPositionOffset += 1;
                }
                return newPositionOffset;
            }

            @Override
            public void onPageSelected(int position) {
                // Guards against page callbacks that arrive before setData has run.
                if (mData == null || mPageItems == null) {
                    return;
                }

                // The raw pager index is kept for the lastPos comparison, while the event carries
                // the index reduced modulo the item count.
                int anchorPos=position;
                //选中某页才发射事件

                ChangeBannerItemEvent event = new ChangeBannerItemEvent(mData.getOfferId(), position % mPageItems.size(),  ChangeBannerItemEvent.FromScene.ViewPager);
                Activity activity=ODUtils.INSTANCE.getActivity(getContext());
                if(activity instanceof DetailActivity){
                    DetailContext detailContext=((DetailActivity)activity).getDetailContext();
                    if(detailContext!=null){
                        // Only with a non-empty detail stage does the event ask onEvent to record
                        // an exposure.
                        if(!TextUtils.isEmpty(detailContext.getStage())){
                            event.needTrack=true;
                        }
                    }
                }

                //翻页ViewPager索引不一致，
                if (MediaPageViewV2.this.lastPos != -1 && anchorPos != MediaPageViewV2.this.lastPos)
                    VideoComponent.isClickedToPlay = false;
                // When the raw index differs from the previous selection, the click-to-play flag
                // is cleared before posting, so onEvent re-attaches the video for the new page; -1
                // means nothing has been selected yet.
                MediaPageViewV2.this.lastPos = anchorPos;

                // Delivered on the main thread to every registered instance; each one ignores
                // events for a different offerId.
                EventBus.getDefault().post(event);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Replays only once per detach/attach cycle, after a 100 ms delay, and only if the adapter
        // exists.
        if (shouldReplayWhenAttach) {
            shouldReplayWhenAttach = false;
            Handler_.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mMediaPageAdapter != null) {
                        mMediaPageAdapter.replayVideo();
                    }
                }
            }, 100);
        }
    }

    /**
     * Acts only when the host activity is a DetailContextProvider whose detail context is resumed.
     * The event must also match this offer and carry an index within the page list.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ChangeBannerItemEvent event){
        Activity activity= ODUtils.INSTANCE.getActivity(getContext());
        if(activity instanceof DetailContextProvider){
            if(!((DetailContextProvider)activity).getDetailContext().isResumed()){
                return;
            }
        }else{
            return;
        }
        if(event!=null&&mData!=null&&event.offerId.equals(mData.getOfferId())&&event.index>=0&&mPageItems!=null&&event.index<mPageItems.size()){
            int position=event.index;
            PageItem current = mPageItems.get(position);
            // Only pager-origin events flagged needTrack record an exposure here; other scenes are
            // not counted.
            if (event.fromScene == ChangeBannerItemEvent.FromScene.ViewPager&&event.needTrack) {
                exposeEvent(current, position,event.offerId);
            }
            // A SKU page writes its image URL and name as activeProp into the offer's cached SKU
            // info, starting from an empty object when nothing is cached.
            if(current.isSku()){
                String offerId = mData.getOfferId();
                JSONObject skuInfo = SkuInfoCache.getInstance().getSkuInfo(offerId, false);
                if (skuInfo == null) {
                    skuInfo = new JSONObject();
                }
                JSONObject activeProp = new JSONObject();
                activeProp.put("imageUrl", current.mediaUrl);
                activeProp.put("name", current.getSkuName());
                skuInfo.put("activeProp", activeProp);
                SkuInfoCache.getInstance().saveSkuInfo(offerId, skuInfo);
            }
            // Unless a click-to-play is in progress, the current video is paused and the video for
            // the new page is attached, given the earlier playing state.
            if(!VideoComponent.isClickedToPlay){
                boolean playing = mMediaPageAdapter.isPlaying();
                mMediaPageAdapter.pauseVideo();
                mMediaPageAdapter.attachVideo(position, playing);
            }
            // The flag is consumed whether or not the video was re-attached.
            VideoComponent.isClickedToPlay = false;
            if(tabLayout!=null){
                //更新tab
                tabLayout.changeTabFromIndex(position);
            }

            //更新文案
            changeTxt(current, position);
            // Pager-origin events already have the pager on that page, so only events from other
            // scenes move it, without a smooth scroll.
            if(event.fromScene != ChangeBannerItemEvent.FromScene.ViewPager)
                mMainViewPager.setCurrentItem(event.index, false);

        }
    }

    /**
     * Records an exposure under the video or picture event name, depending on the page type.
     */
    public void exposeEvent(PageItem current, int position,String offerId){
        String eventName = "video".equals(current.type) ? "/1688.od_offerdetail.mainpic.video" : "/1688.od_offerdetail.mainpic.pic";
        Map<String ,String > utargs = new HashMap<>();
        utargs.put("position", position + "");
        utargs.put("offerId", offerId);
        DetailUTHelper.commitExposureEvent(getContext(), eventName, utargs);
    }


    /**
     * Counterpart to init: it must be called to drop the EventBus registration, and it also tears
     * down the adapter's reuse manager when there is one.
     */
    public void destroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if(mMediaPageAdapter.getReuseManager()!=null){
            mMediaPageAdapter.getReuseManager().destroy();
        }
    }

    public void setData(MainImagerModel data) {
        mData = data;
        List<PageItem> list = MainImagerModel.buildPageItemList(data);
        // The privacy mask is applied before any pages are bound.
        handlePrivateOffer();
        Activity activity=ODUtils.INSTANCE.getActivity(getContext());
        if(activity instanceof DetailActivity){
            DetailContext detailContext=((DetailActivity)activity).getDetailContext();
            if(detailContext!=null){
                if(!list.isEmpty()){
                    // The first page's exposure is recorded here only during the SYNC_DATA stage,
                    // since that stage's pager selections do not flag tracking on their own.
                    if("SYNC_DATA".equals(detailContext.getStage())){
                        exposeEvent(list.get(0),0,data.getOfferId());
                    }
                }
                if(detailContext.getDetailData()!=null){
                    // A custom frame page is considered only when the detail context holds detail
                    // data.
                    insertCustomData(list,detailContext);
                }
            }
        }
        bindList(list);
        // Stamps the time of the header render into the performance record for the current token.
        PerformanceUtils.putPerformanceStageValue(PerformanceTokenUtil.getToken(),
                "renderHeader", System.currentTimeMillis());
    }

    /**
     * Appends one custom frame page at the end, but only when the frame type is non-empty and the
     * offer has extra buttons; the list must therefore be mutable.
     */
    private void insertCustomData(List<PageItem> list,DetailContext detailContext){
        String customFrameType = ODUtils.INSTANCE.getCustomFrameType(detailContext);
        if(!TextUtils.isEmpty(customFrameType)){
            if(mData.getExtraButton()!=null&&!mData.getExtraButton().isEmpty()){
                list.add(new PageItem(customFrameType,true));
            }
        }
    }

    private void handlePrivateOffer() {
        if (mData != null) {
            // 拦截锁定遮罩上的点击
            flLockImageContainer.setOnInflateListener((stub, inflated) -> inflated.setOnClickListener((v) -> {

            }));
            // Making a ViewStub visible inflates it the first time, which fires the listener set
            // above.
            flLockImageContainer.setVisibility(mData.isPrivacy() ? View.VISIBLE : View.GONE);
            if (mData.isPrivacy()) {
                // INVISIBLE rather than GONE keeps the pager's space in the layout behind the
                // mask.
                mMainViewPager.setVisibility(View.INVISIBLE);
            } else {
                mMainViewPager.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Reuse components are rebuilt on every call. The pager, adapter and first page are updated
     * only for a non-empty list that is not equal element-wise to the current one, so rebinding an
     * identical list leaves the pager as it is.
     */
    public void bindList(List<PageItem> items) {
        mMediaPageAdapter.buildReuseComponents(items);
        bindTab();
        if (items != null&&!items.isEmpty()&&!items.equals(mPageItems)) {
            mPageItems = items;
            // With a single page, swiping is turned off.
            if (items.size() == 1) {
                mMainViewPager.setScrollAble(false);
            } else {
                mMainViewPager.setScrollAble(true);
            }
            mMediaPageAdapter.showBlurImage(mData.getOfferTitleInfo()!=null);
            if(mData!=null){
                mMediaPageAdapter.offerId=mData.getOfferId();
                mMediaPageAdapter.setWlImageMode(mData.isIswlImage());
            }
            PagerAdapter adapter=mMainViewPager.getAdapter();
            // The adapter is attached and the first caption set only on the first bind; later
            // binds go through setMediaList alone.
            if (adapter != mMediaPageAdapter) {
                mMainViewPager.setAdapter(mMediaPageAdapter);
                changeTxt(mPageItems.get(0), 0);
            }
            mMediaPageAdapter.setMediaList(items);
            bindTab();
            // Every new list starts on page 0, without animation.
            if (mMainViewPager.getCurrentItem() != 0) {
                mMainViewPager.setCurrentItem(0, false);
            }
        }

    }
    /**
     * Raw pager index of the last selected page, or -1 before any selection.
     */
    private int lastPos=-1;

    private void showLightOff(PageItem current, List<PageItem> list, int selected) {
        // Drops clicks that come less than 500 ms after the last accepted one, e.g. clicks at 1000
        // ms and 1300 ms open the dialog once.
        if(System.currentTimeMillis()-itemClickStamp<500){
            return;
        }
        itemClickStamp = System.currentTimeMillis();
        if ("video".equals(current.type) && !mMediaPageAdapter.isPlaying()) {
            return;
        }
        Activity activity = ODUtils.INSTANCE.getActivity(getContext());
        if (activity instanceof DetailContextProvider) {
            LightOffParams params = new LightOffParams();
            params.detailContext=((DetailContextProvider)activity).getDetailContext();
            // The dialog gets its own copy of the page list.
            params.mediaList = new ArrayList<>(list);
            if(mData!=null){
                params.isIswlImage=mData.isIswlImage();
            }else{
                params.isIswlImage=false;
            }

            params.defaultIndex = selected;
            params.reuseViewsManager = mMediaPageAdapter.getReuseManager();
            params.stateListener = mMediaPageAdapter.getStateListener();
            // On dismiss, the video view for the dialog's last index is switched back to the
            // detail source and redrawn.
            params.dismissListener = (dialog, index) -> {
                VideoComponent videoComponent = mMediaPageAdapter.getVideoComponent(index);
                if (videoComponent != null) {
                    ReuseVideoView reuseVideoView = videoComponent.getVideoContainer();
                    if (reuseVideoView != null) {
                        reuseVideoView.setVideoFrom(VideoFrom.FROM_DETAIL);
                        reuseVideoView.invalidate();
                    }
                }
            };
            // A page chosen in the dialog is mirrored in this pager, without animation.
            params.selectListener =  (index) -> {
                mMainViewPager.setCurrentItem(index, false);
            };

            LightOffDialog.showLightOff(params);
        }
    }


    /**
     * Looks up the activity's tab strip only when hosted by DetailActivity; tapping a tab jumps
     * the pager to that index.
     */
    private void bindTab() {
        Activity activity = ODUtils.INSTANCE.getActivity(getContext());
        if (activity instanceof DetailActivity) {
            tabLayout = activity.findViewById(R.id.tab_layout);

            tabLayout.setOnTabLayoutListener((index, position, text) -> {
                mMainViewPager.setCurrentItem(index, false);
            });
        }
    }


    /**
     * The caption shows the page's SKU name, or hides when the page has none.
     */
    private void changeTxt(PageItem item, int position) {
        if (TextUtils.isEmpty(item.getSkuName())) {
            descTv.setVisibility(GONE);
        } else {
            descTv.setVisibility(VISIBLE);
            descTv.setText(item.getSkuName());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mMediaPageAdapter != null) {
            // Remembers whether a video was playing, so onAttachedToWindow knows whether to replay
            // it.
            shouldReplayWhenAttach = mMediaPageAdapter.isPlaying();
            mMediaPageAdapter.pauseVideo();
        }
    }

    /**
     * 设置属性动画，播放高度变化动画
     * @param ratio 比例
     * @param hasAnimation 是否伴随动画
     */
    private void setContainerHeightWithAnimation(float ratio, boolean hasAnimation) {
        // Acts only inside an ODBannerArea, and does nothing when the ratio already matches the
        // container's last one. Any running height animation is cancelled, then the height is set
        // directly or animated from the last ratio to the target.
        ViewParent parent = getParent();
        if (parent instanceof ODBannerArea) {
            ODBannerArea container = (ODBannerArea) parent;

            if (ratio == container.getLastRatio()) {
                return;
            }

            if(mFrameHeightAnimator != null && mFrameHeightAnimator.isRunning()) {
                mFrameHeightAnimator.cancel();
                mFrameHeightAnimator = null;
            }
            if(!hasAnimation){
                container.updateHeight(ratio);
            }else{
                ValueAnimator target = ValueAnimator.ofFloat(container.getLastRatio(), ratio);
                mFrameHeightAnimator = target;
                target.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float animatedValue = (float) animation.getAnimatedValue();
                        container.updateHeight(animatedValue);
                    }
                });
                target.start();
            }
        }
    }

    /**
     * Interpolates linearly between the ratios of a page and the page after it. E.g. in wlImage
     * mode, a non-SKU page at 0.75 followed by a SKU page at 1.0 with offset 0.4 gives 0.75 + 0.25
     * × 0.4 = 0.85.
     */
    private void setContainerHeight(@IntRange(from = 0) int anchorPosition, @FloatRange(from = 0.0f, to = 1f) float positionOffset) {
        ViewParent parent = getParent();
        if (parent instanceof ODBannerArea) {
            if (mFrameHeightAnimator != null && mFrameHeightAnimator.isRunning()) {
                mFrameHeightAnimator.cancel();
                mFrameHeightAnimator = null;
            }
            float fromRatio = getComponentExceptRatio(anchorPosition, 1.0F);
            if (mLastEnableCycleScroll) {
                // With wrap-around, the page after the last one is page 0; e.g. 3 items and anchor
                // 2 give 0.
                anchorPosition = (anchorPosition + 1) >= mPageItems.size() ? (anchorPosition + 1) % mPageItems.size() : anchorPosition + 1;
            } else {
                // Without wrap-around the index can reach the list size; getComponentExceptRatio
                // then returns 1.0.
                anchorPosition = anchorPosition + 1;
            }
            float toRatio = getComponentExceptRatio(anchorPosition, fromRatio);
            float tempRatio = fromRatio + (toRatio - fromRatio) * positionOffset;
            ((ODBannerArea) parent).updateHeight(tempRatio);
        }
    }

    /**
     * 获取非sku图片对应的比例
     *
     * @param position 位置
     * @param other    其它尺寸（未使用）
     * @return wlImage模式下非sku图片为0.75，其余为1
     */
    private float getComponentExceptRatio(int position, float other) {
        float tempRatio = 1.0F;
        // An out-of-range position keeps the default ratio of 1.0.
        if (position >= 0 && position < mPageItems.size()) {
            PageItem current = mPageItems.get(position);
            //wlImage与mainImage不同
            if (mData.isIswlImage() && !current.isSku()) {
                tempRatio = (0.75f);
            }
        }
        return tempRatio;
    }
}
