/*
 * Supplies ViewPager pages for a full-screen media viewer, building an image page or a video page
 * for each PageItem depending on whether its mediaId is empty. Page content comes from a
 * MediaPageManager that must be set through setItemSource before pages are built: image pages take
 * an ImagePageItem from it, and video pages take a VideoHolder. refreshSizes turns the offset and
 * tablet mode into itemHeight, itemWidth and dragOffset, and instantiateItem reads them to size
 * and slide the media, so setOffset and setTabletMode should come before refreshSizes, and
 * refreshSizes before the pages are built. Each public method first checks InstrumentAPI for its
 * own key and, when supported, hands the call to the shared dispatcher instead of running its
 * local body.
 */
package com.alibaba.wireless.detail_ng.lightoff.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.detail_ng.components.bigimage.PageItem;
import com.alibaba.wireless.detail_ng.lightoff.VideoFrom;
import com.alibaba.wireless.detail_ng.lightoff.bean.MediaItemBean;
import com.alibaba.wireless.detail_ng.lightoff.widget.ReuseImageView;
import com.alibaba.wireless.detail_ng.lightoff.widget.ReuseVideoView;
import com.alibaba.wireless.detail_ng.lightoff.widget.VideoSeekBar;
import com.alibaba.wireless.detail_ng.lightoff.widget.drag.DragDismissLayout;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.photopicker.photoview.PhotoView;
import com.alibaba.wireless.util.DensityUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.url.BlackPicActionMenu;

import service.ServiceLocator;


import listeners.BoundItemClickListener;
import listeners.MarqueeAdapter2;
import listeners.VideoSeekSlideListener;

import app.bigimage.ItemHolder;
import app.bigimage.ImagePageItem;
import app.bigimage.MediaPageManager;
import app.bigimage.VideoHolder;

public final class LightOffPagerAdapter extends PagerAdapter {
    /**
     * Static hook shared by every method; when InstrumentAPI.support reports the method's string
     * key for it, the arguments go to surgeon$dispatch and the body below is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    public final Context context;
    /**
     * Maps a page position to the VideoHolder built for it in instantiateItem; only video pages
     * are added, and a later build for the same position overwrites the entry.
     */
    public final HashMap holderMap;
    public final ImageService imageService;
    /**
     * The caller's list itself, not a copy, so changes made by the caller are seen by getCount and
     * instantiateItem.
     */
    public final List<PageItem> items;
    public MediaPageManager itemSource;
    /**
     * Set through setOffset; refreshSizes changes the sizes only when this is positive.
     */
    public int offset;
    public OnImageScaleListener scaleListener;
    public final int screenWidth;
    public OnLightOffItemClickListener itemClickListener;
    public final int topInset;
    /**
     * Stays 0 until refreshSizes runs with a positive offset; a video page then falls back to
     * WRAP_CONTENT height.
     */
    public int itemHeight;
    public int itemWidth;
    /**
     * Downward translation applied to video pages, computed in refreshSizes so the video is
     * centred on four ninths of screenWidth.
     */
    public int dragOffset;
    /**
     * Cleared after the first video slide, so later video pages move with a 0 ms duration instead
     * of 300 ms.
     */
    public boolean shouldAnimate;
    public boolean shouldAnimateImage;
    public boolean tabletMode;

    public interface OnImageScaleListener {
        void onScale(float f);
    }

    public interface OnImageTapListener {
        void onTap(PhotoView photoView, float f, float f2, float f3);
    }

    public interface OnLightOffItemClickListener {
        void onItemClick(int i);
    }

    public LightOffPagerAdapter(ArrayList arrayList, Context context) {
        this.holderMap = new HashMap();
        this.offset = 0;
        int screenSize = DensityUtil2.getScreenHeight();
        this.screenWidth = screenSize;
        this.topInset = DensityUtil2.getStatusBarHeight();
        this.itemHeight = 0;
        this.itemWidth = DensityUtil2.getScreenWidth();
        this.dragOffset = 0;
        boolean enabled = true;
        this.shouldAnimate = enabled;
        this.shouldAnimateImage = enabled;
        this.tabletMode = false;
        this.imageService = ServiceLocator.get(ImageService.class);
        this.items = arrayList;
        this.context = context;
        this.shouldAnimate = enabled;
    }

    /**
     * With tablet mode off, a screen width of 1080, screenWidth 2340, topInset 80 and offset 100,
     * height is 1080, anchor is 1040 and maxHeight is (1040-80-100)*2 = 1720, so itemHeight
     * becomes 1080, itemWidth is left as it was, and dragOffset becomes 1040-540 = 500. With
     * offset 600, maxHeight is 720, which caps both itemHeight and itemWidth at 720 and gives
     * dragOffset 680.
     */
    public final void refreshSizes() {
        int height;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        int currentOffset = this.offset;
        if (currentOffset > 0) {
            if (this.tabletMode) {
                // Tablet pages are 4:3 portrait, so the height is four thirds of the screen width.
                height = (DensityUtil2.getScreenWidth() * 4) / 3;
            } else {
                height = DensityUtil2.getScreenWidth();
            }
            // Nothing is recomputed when the height has not changed, which keeps a previously
            // capped itemWidth.
            if (height != this.itemHeight) {
                this.itemHeight = height;
                int anchor = (this.screenWidth * 4) / 9;
                // Largest height that still fits between the top inset and the offset
                int maxHeight = ((anchor - this.topInset) - currentOffset) * 2;
                if (height > maxHeight) {
                    this.itemHeight = maxHeight;
                    if (this.tabletMode) {
                        // Keeps the 3:4 tablet ratio when the height is capped; in phone mode the
                        // page stays square.
                        this.itemWidth = (maxHeight * 3) / 4;
                    } else {
                        this.itemWidth = maxHeight;
                    }
                }
                if (this.offset > 0) {
                    this.dragOffset = anchor - (this.itemHeight / 2);
                }
            }
        }
    }

    public final void setScaleListener(OnImageScaleListener onImageScaleListener) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, onImageScaleListener});
            return;
        }
        this.scaleListener = onImageScaleListener;
    }

    /**
     * Unchecked generic cast, so the caller picks the holder type; a position outside the list
     * returns null without touching itemSource.
     */
    public final <F extends ItemHolder> F getHolder(int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "16")) {
            return (F) iSurgeon.surgeon$dispatch("16", new Object[]{this, Integer.valueOf(i)});
        }
        if (i <= -1 || i >= this.items.size()) {
            return null;
        }
        return (F) this.itemSource.getEntry(i);
    }

    /**
     * Only holders already stored by instantiateItem for video pages are found; an empty map or a
     * negative position returns null.
     */
    public final VideoHolder getVideoHolder(int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "13")) {
            return (VideoHolder) iSurgeon.surgeon$dispatch("13", new Object[]{this, Integer.valueOf(i)});
        }
        HashMap hashMap = this.holderMap;
        if (hashMap != null && hashMap.size() >= 1) {
            if (i < 0) {
                return null;
            }
            return (VideoHolder) this.holderMap.get(Integer.valueOf(i));
        }
        return null;
    }

    @Override
    public final void destroyItem(@NonNull ViewGroup viewGroup, int i, @NonNull Object obj) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "20")) {
            iSurgeon.surgeon$dispatch("20", new Object[]{this, viewGroup, Integer.valueOf(i), obj});
            return;
        }
        // The object removed is the DragDismissLayout that instantiateItem returned.
        viewGroup.removeView((View) obj);
    }

    public final void setOffset(int offset) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, Integer.valueOf(offset)});
            return;
        }
        this.offset = offset;
    }

    @Override
    public final int getCount() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "17")) {
            return ((Integer) iSurgeon.surgeon$dispatch("17", new Object[]{this})).intValue();
        }
        return this.items.size();
    }

    public final void setTabletMode(boolean tabletMode) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this, Boolean.valueOf(tabletMode)});
            return;
        }
        this.tabletMode = tabletMode;
    }

    public final void setItemClickListener(OnLightOffItemClickListener onLightOffItemClickListener) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this, onLightOffItemClickListener});
            return;
        }
        this.itemClickListener = onLightOffItemClickListener;
    }

    /**
     * Builds a page from od_ng_item_media_show: an empty mediaId gives an image page, and any
     * other value gives a video page. Either branch can leave the layout empty if itemSource or
     * the needed holder is missing, and the layout is still added and returned.
     */
    @Override
    @NonNull
    public final Object instantiateItem(@NonNull ViewGroup viewGroup, int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            return iSurgeon.surgeon$dispatch("9", new Object[]{this, viewGroup, Integer.valueOf(i)});
        }
        DragDismissLayout dragDismissLayout = (DragDismissLayout) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.od_ng_item_media_show, viewGroup, false);
        PageItem pageItem = this.items.get(i);
        if (TextUtils.isEmpty(pageItem.mediaId)) {
            ISurgeon iSurgeon2 = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon2, "11")) {
                iSurgeon2.surgeon$dispatch("11", new Object[]{this, Integer.valueOf(i), dragDismissLayout, pageItem});
            } else {
                MediaPageManager mediaPageManager = this.itemSource;
                if (!(mediaPageManager == null || dragDismissLayout == null)) {
                    ImagePageItem imageItem = mediaPageManager.getImageItem(i);
                    if (imageItem != null) {
                        ReuseImageView imageView = imageItem.getImageView();
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        layoutParams.gravity = Gravity.TOP;
                        if (imageView != null) {
                            // The vertical gap that centres an item of itemHeight on the screen;
                            // for example, a screen height of 2340 and itemHeight 1080 give 630.
                            int offsetY = (DensityUtil2.getScreenHeight() - this.itemHeight) / 2;
                            FrameLayout.LayoutParams layoutParams2 = imageView.getLayoutParams() != null ? (FrameLayout.LayoutParams) imageView.getLayoutParams() : new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                            layoutParams2.bottomMargin = 0;
                            imageView.setLayoutParams(layoutParams2);
                            // The adapter's hashCode is passed along with the layout and position,
                            // so the shared image item is tied to this adapter when it is
                            // attached.
                            imageItem.attachToLayout(hashCode(), dragDismissLayout, layoutParams, this.itemClickListener, i);
                            imageItem.bindPage(pageItem);
                            // Only the first image shown slides in from above
                            if (imageView.getTranslationY() != ((float) offsetY) && this.shouldAnimateImage) {
                                ISurgeon iSurgeon3 = $surgeonFlag;
                                if (InstrumentAPI.support(iSurgeon3, "15")) {
                                    iSurgeon3.surgeon$dispatch("15", new Object[]{this, imageView, Float.valueOf((float) offsetY)});
                                } else if (((float) offsetY) != 0.0f) {
                                    ObjectAnimator imageAnimator = ObjectAnimator.ofFloat(imageView, "translationY", new float[]{((float) (-offsetY)), 0.0f});
                                    imageAnimator.setDuration(300);
                                    imageAnimator.start();
                                }
                            }
                            // A long press on the image is handed to BoundItemClickListener
                            // together with this adapter and the page position.
                            imageView.setOnLongClickListener(new BoundItemClickListener(this, i));
                            imageView.setOnMatrixChangeListener(rect -> {
                                // Scale is the drawn width of the image over the item width.
                                if (this.scaleListener != null) {
                                    // For example, a drawn width of 2160 over an itemWidth of 1080
                                    // reports a scale of 2.0.
                                    this.scaleListener.onScale(Math.abs((rect.right - rect.left) / this.itemWidth));
                                }
                            });
                            // Cleared only after an image page has a view, so a page with no image
                            // view leaves the entrance slide for the next one.
                            this.shouldAnimateImage = false;
                        }
                    }
                }
            }
        } else {
            ISurgeon iSurgeon4 = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon4, "10")) {
                iSurgeon4.surgeon$dispatch("10", new Object[]{this, Integer.valueOf(i), dragDismissLayout});
            } else {
                MediaPageManager mediaPageManager2 = this.itemSource;
                if (mediaPageManager2 != null) {
                    ItemHolder entry = mediaPageManager2.getEntry(i);
                    if (entry instanceof VideoHolder) {
                        VideoHolder videoHolder = (VideoHolder) entry;
                        ReuseVideoView videoView = videoHolder.getVideoView();
                        if (videoView != null) {
                            videoView.setShowPlayCurrentTime(false);
                            videoView.setVideoFrom(VideoFrom.FROM_LIGH_OFF);
                        }
                        int height = this.itemHeight;
                        if (height == 0) {
                            height = FrameLayout.LayoutParams.WRAP_CONTENT;
                        }
                        // Width is always itemWidth, which is the screen width unless refreshSizes
                        // capped it.
                        FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(this.itemWidth, height);
                        layoutParams3.gravity = Gravity.TOP;
                        // Marks the container so it can be found later by this tag.
                        dragDismissLayout.setTag("light_off_container");
                        videoHolder.attachVideo(hashCode(), dragDismissLayout, layoutParams3, 0);
                        ISurgeon iSurgeon5 = $surgeonFlag;
                        VideoSeekBar seekBar;
                        if (InstrumentAPI.support(iSurgeon5, "12")) {
                            seekBar = (VideoSeekBar) iSurgeon5.surgeon$dispatch("12", new Object[]{this, dragDismissLayout, videoHolder});
                        } else {
                            // The seek bar is built in code and added to the page below the video,
                            // with a thin default track, a wider touch area and a 30 dp height.
                            seekBar = new VideoSeekBar(this.context);
                            seekBar.setId(R.id.light_off_seekbar_id);
                            seekBar.setDefaultSize(DensityUtil2.dip2px(1.0f));
                            seekBar.setTouchSize(DensityUtil2.dip2px(6.0f));
                            seekBar.setProgress(0);
                            seekBar.setOnSlideChangeListener(new VideoSeekSlideListener(videoHolder));
                            if (videoHolder.getPlayer() != null && videoHolder.getVideoView() != null) {
                                long duration = videoHolder.getPlayer().getDuration();
                                // A duration of zero or less, such as one that is not yet known,
                                // leaves the seek bar's maximum unchanged.
                                if (duration > 0) {
                                    seekBar.setMaxProgress((int) duration);
                                }
                                // Registered only when both the player and the video view exist,
                                // so playback progress can update the seek bar.
                                videoHolder.getVideoView().registerVideoStatusListener(new MarqueeAdapter2(seekBar, videoHolder));
                            }
                            seekBar.setSeekBarHeight(DensityUtil2.dip2px(30.0f));
                            FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams4.gravity = Gravity.TOP;
                            layoutParams4.leftMargin = DensityUtil2.dip2px(10.0f);
                            layoutParams4.rightMargin = DensityUtil2.dip2px(10.0f);
                            dragDismissLayout.addView(seekBar, layoutParams4);
                        }
                        // Stored so that getVideoHolder can later find this page's holder by
                        // position.
                        HashMap hashMap = this.holderMap;
                        if (hashMap != null) {
                            hashMap.put(Integer.valueOf(i), entry);
                        }
                        // Move the video and its seek bar down to the drag offset
                        if (videoView != null && this.dragOffset > 0) {
                            float videoTranslation = (float) this.dragOffset;
                            // The seek bar sits at the top of the page, so shifting it by
                            // dragOffset plus itemHeight puts it right under the moved video; with
                            // 500 and 1080 the video goes to 500 and the seek bar to 1580.
                            float seekBarTranslation = (float) (this.dragOffset + this.itemHeight);
                            ISurgeon iSurgeon6 = $surgeonFlag;
                            if (InstrumentAPI.support(iSurgeon6, "14")) {
                                iSurgeon6.surgeon$dispatch("14", new Object[]{this, videoView, Float.valueOf(videoTranslation), seekBar, Float.valueOf(seekBarTranslation)});
                            } else if (videoTranslation != 0.0f) {
                                ObjectAnimator videoAnimator = ObjectAnimator.ofFloat(videoView, "translationY", new float[]{0.0f, videoTranslation});
                                // No seek bar animator is made when there is no seek bar or its
                                // target is not positive, and the video then moves alone.
                                ObjectAnimator seekBarAnimator = (seekBar == null || seekBarTranslation <= 0.0f) ? null : ObjectAnimator.ofFloat(seekBar, "translationY", new float[]{0.0f, seekBarTranslation});
                                AnimatorSet animatorSet = new AnimatorSet();
                                if (this.shouldAnimate) {
                                    animatorSet.setDuration(300);
                                } else {
                                    animatorSet.setDuration(0);
                                }
                                if (seekBarAnimator != null) {
                                    animatorSet.playTogether(videoAnimator, seekBarAnimator);
                                } else {
                                    animatorSet.playTogether(videoAnimator);
                                }
                                animatorSet.start();
                                // Later video pages still jump to dragOffset, but with a 0 ms
                                // duration, so only the first one is seen sliding.
                                this.shouldAnimate = false;
                            }
                        }
                    }
                }
            }
        }
        // Index 0 adds the page beneath the container's existing children.
        viewGroup.addView(dragDismissLayout, 0);
        return dragDismissLayout;
    }

    @Override
    public final boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "18")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("18", new Object[]{this, view, obj})).booleanValue();
        }
        // Pages are matched by identity with the layout that instantiateItem returned.
        return view.equals(obj);
    }

    public final void setItemSource(MediaPageManager mediaPageManager) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, mediaPageManager});
            return;
        }
        this.itemSource = mediaPageManager;
    }

    public final void prefetchItem(int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(i)});
        }
    }

    @Override
    public final int getItemPosition(@NonNull Object obj) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "19")) {
            return ((Integer) iSurgeon.surgeon$dispatch("19", new Object[]{this, obj})).intValue();
        }
        // Equal to PagerAdapter.POSITION_NONE, so every page is destroyed and rebuilt when
        // notifyDataSetChanged is called.
        return -2;
    }

    /**
     * Opens the image action menu for the page at position i, with that page's URL and the URLs of
     * all image pages, meaning those whose mediaId is empty, kept in list order.
     */
    public static void openMediaPreview(LightOffPagerAdapter lightOffPagerAdapter, int i, View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "21")) {
            iSurgeon.surgeon$dispatch("21", new Object[]{lightOffPagerAdapter, view, Integer.valueOf(i)});
            return;
        }
        String mediaUrl = lightOffPagerAdapter.items.get(i).mediaUrl;
        ArrayList arrayList = new ArrayList(lightOffPagerAdapter.items.size());
        // Video entries are skipped, so the menu's list holds only image URLs.
        for (MediaItemBean mediaItemBean : lightOffPagerAdapter.items) {
            if (TextUtils.isEmpty(mediaItemBean.mediaId)) {
                arrayList.add(mediaItemBean.mediaUrl);
            }
        }
        BlackPicActionMenu.INSTANCE.showImageMenu(lightOffPagerAdapter.context, view, mediaUrl, arrayList, Boolean.TRUE);
    }
}
