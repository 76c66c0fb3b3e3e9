package com.alibaba.wireless.detail_ng.commonlightoff.reviews;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.detail_ng.commonlightoff.dx.IBottomDxListener;
import com.alibaba.wireless.detail_ng.commonlightoff.dx.LightOffBottomDxView;
import com.alibaba.wireless.detail_ng.commonlightoff.request.IReviewsLightOffCallback;
import com.alibaba.wireless.detail_ng.lightoff.interfaces.ILightOffStateListener;
import com.alibaba.wireless.detail_ng.lightoff.interfaces.LightOffDismissListener;
import com.alibaba.wireless.detail_ng.lightoff.interfaces.OfferImageDetailView;
import com.alibaba.wireless.detail_ng.lightoff.widget.LightOffViewPager;
import com.alibaba.wireless.detail_ng.lightoff.widget.drag.DragDismissLayout;
import com.alibaba.wireless.detail_ng.lightoff.widget.drag.IFrameDragBehavior;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtils;

import app.bigimage.ImagePageItem;
import app.bigimage.ItemHolder;
import app.bigimage.MediaPageManager;
import app.bigimage.PageLoadParams;

import app.url.DownloadUtil;

import pager.OnPageChangeListener2;


import pagecache.PageProtocolCache;

import detail.reviews.ReviewsLoader;
import detail.reviews.ReviewsQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReviewsDialog extends AppCompatDialog implements OfferImageDetailView, View.OnClickListener, DialogInterface.OnDismissListener {
    /**
     * Read by every method's InstrumentAPI.support check; each nested and anonymous class declares
     * its own flag with the same role.
     */
    private static transient ISurgeon $surgeonFlag;
    private ViewGroup headerContainer;
    private View mBgHolder;
    private Context mContext;
    /**
     * Page the pager opens on, copied from ReviewsParams.index and passed to setCurrentItem in
     * initView.
     */
    private int mDefaultIndex = 0;
    /**
     * Set through setDismissRectEnquirer and asked for a target rect only when a drag release ends
     * in dismissal; while null, no target rect is passed to the layout.
     */
    private OnDismissRectEnquirer mDismissRectEnquirer;
    /**
     * Set true by each enter, drag, restore and dismiss progress callback and false by their end
     * callbacks.
     */
    private volatile boolean mIsRunningAnimation;
    private FrameLayout mRootContainer;
    /**
     * Drag progress at the moment a dismissing drag is released, so the later dismiss fade
     * continues from that point instead of jumping back to full opacity.
     */
    private volatile double mRestoreStartProgress;
    private android.database.DataSetObserver dataSetObserver;
    /**
     * Optional; told show with the current position in onCreate, and dismiss with the position and
     * whether a drag caused it.
     */
    public ILightOffStateListener mStateListener;
    private ReviewsParams mReviewsParams;
    private LightOffDismissListener listener;
    private LightOffBottomDxView bottomDxView;
    /**
     * Default enquirer that showDialog installs, returning a 2x2 rect at the bottom center of the
     * screen.
     */
    public OnDismissRectEnquirer dismissRectEnquirer = new DefaultDismissRectEnquirer();
    private TextView headerText;
    /**
     * Created once in buildReuseComponents and reused by AppendItemsTask for appended pages; while
     * it is null, appended results are dropped.
     */
    private PageLoadParams reuseConfiguration;
    private View vDownLoad;
    private LightOffViewPager vpMedia;
    private final View.OnClickListener mOnClickListener;
    private final IBottomDxListener bottomDxListener;
    private DragDismissLayout.PullListener mPullListener;
    private ReviewsPagerAdapter mAdapter;
    /**
     * Same list object as reviewsParams.listData; renderBottomDx and showDownloadMenu index into
     * it by pager position.
     */
    private ArrayList<ReviewsItem> mMediaList;
    /**
     * Holds this dialog so loaded pages can be appended to it; passed to ReviewsLoader on each
     * next-page request.
     */
    private final IReviewsLightOffCallback mReviewsNetCallback;
    /**
     * Set to null in dismiss after release, which AppendItemsTask checks so that late results are
     * not added to a dismissed dialog.
     */
    public MediaPageManager mReuseViewManager = MediaPageManager.getInstance();

    /**
     * Last position given to pageSelected; it stays 0 until the first selection arrives.
     */
    private int currentPosition = 0;
    private boolean isIswlImage = false;
    private boolean dismissByDrag = false;
    private float mCurrentScale = 1.0f;//全屏缩放比例
    /**
     * Baseline scale: the first non-zero scale reported after a page selection. A tap zooms back
     * out while the current scale is above it and dismisses otherwise.
     */
    private float delaultScale = 0f;
    /**
     * Reported scales whose magnitude is at or below this are not taken as the baseline.
     */
    private float EPSILON = 0.0001f;
    /**
     * Whether the baseline has been captured since the last page selection; pageSelected resets it
     * so the next report becomes the new baseline.
     */
    private boolean initScale = false;
    private int currentPage = 0;
    /**
     * Keeps dataSetObserver registered at most once and lets dismiss unregister it only if it was
     * registered.
     */
    private boolean hasRegistered = false;

    public ReviewsDialog(ReviewsParams reviewsParams) {
        // Runs the dialog on the caller's context with the full-screen style; reviewsParams must
        // not be null, because its fields are read here and below.
        super(reviewsParams.context, R.style.LightOff_Dialog_FullScreen);
        mReviewsNetCallback = new ReviewsLoadCallback(this);
        // Click handler bound to the close and download buttons: close dismisses, and download
        // opens the menu for the pager's current item.
        mOnClickListener = new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            public void onClick(View view) {
                ISurgeon surgeon = $surgeonFlag;
                if(InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, view});
                } else {
                    int id = view.getId();
                    if(id == R.id.iv_close_page) {
                        ReviewsDialog.this.dismiss();
                    } else {
                        int viewId = view.getId();
                        if(viewId == R.id.iv_download) {
                            ReviewsDialog.this.showDownloadMenu(view, ReviewsDialog.this.vpMedia.getCurrentItem());
                        }

                    }
                }
            }
        };
        // Lets the bottom panel ask for a re-render of the item at currentPosition.
        this.bottomDxListener = () -> renderBottomDx(ReviewsDialog.this.currentPosition);

        // Attached to the current page's holder by setDragListener; it turns each phase of a drag,
        // enter or restore into alpha changes and visibility of the bottom panel.
        this.mPullListener = new DragDismissLayout.PullListener() {
            private static transient ISurgeon $surgeonFlag;

            public void onDismissEnd(DragDismissLayout layout, View view, double progress) {
                ISurgeon surgeon = $surgeonFlag;
                if(InstrumentAPI.support(surgeon, "11")) {
                    surgeon.surgeon$dispatch("11", new Object[]{this, layout, view, Double.valueOf(progress)});
                } else {
                    // Set before the fade starts so that dismiss, which runs when the fade ends,
                    // skips its own state notification; the listener is told once below, with
                    // true.
                    ReviewsDialog.this.dismissByDrag = true;
                    ReviewsDialog.this.executeDismissAnim();
                    if(ReviewsDialog.this.mStateListener != null) {
                        ReviewsDialog.this.mStateListener.dismiss(ReviewsDialog.this.currentPosition, true);
                    }

                    ReviewsDialog.this.mIsRunningAnimation = false;
                }
            }

            public void onWillDismissEnd(DragDismissLayout layout, View view, double progress) {
                ISurgeon surgeon = $surgeonFlag;
                if(InstrumentAPI.support(surgeon, "10")) {
                    surgeon.surgeon$dispatch("10", new Object[]{this, layout, view, Double.valueOf(progress)});
                }

            }

            public void onDismissProgress(double progress) {
                ISurgeon surgeon = $surgeonFlag;
                if(InstrumentAPI.support(surgeon, "9")) {
                    surgeon.surgeon$dispatch("9", new Object[]{this, Double.valueOf(progress)});
                } else {
                    ReviewsDialog.this.mIsRunningAnimation = true;
                    // Adds the release progress to the dismiss progress, for example release at
                    // 0.3 and dismiss progress 0.2 give alpha 1 - 0.5 = 0.5; sums above 1 give a
                    // negative value, which the header curve treats as 0.
                    ReviewsDialog.this.setBlackBgAndFrontContentAlpha((float)(1.0D - (ReviewsDialog.this.mRestoreStartProgress + progress)));
                }
            }

            public void onRestoreEnd(DragDismissLayout layout, View view, double progress) {
                ISurgeon surgeon = $surgeonFlag;
                if(InstrumentAPI.support(surgeon, "8")) {
                    surgeon.surgeon$dispatch("8", new Object[]{this, layout, view, Double.valueOf(progress)});
                } else {
                    ReviewsDialog.this.mIsRunningAnimation = false;
                    // Shows the bottom panel again, after onDragStart hid it, once the page
                    // settles back without dismissing.
                    ReviewsDialog.this.bottomDxView.setVisibility(View.VISIBLE);
                }
            }

            public void onRestoreProgress(double progress) {
                ISurgeon surgeon = $surgeonFlag;
                if(InstrumentAPI.support(surgeon, "7")) {
                    surgeon.surgeon$dispatch("7", new Object[]{this, Double.valueOf(progress)});
                } else {
                    ReviewsDialog.this.mIsRunningAnimation = true;
                    ReviewsDialog.this.setBlackBgAndFrontContentAlpha((float)(1.0D - progress));
                }
            }

            public void onDragRelease(DragDismissLayout layout, View view, boolean dismissed, double progress) {
                ISurgeon surgeon = $surgeonFlag;
                if(InstrumentAPI.support(surgeon, "6")) {
                    surgeon.surgeon$dispatch("6", new Object[]{this, layout, view, Boolean.valueOf(dismissed), Double.valueOf(progress)});
                } else {
                    ReviewsDialog.this.mIsRunningAnimation = true;
                    if(dismissed) {
                        // Only a dismissed drag records its progress, which onDismissProgress
                        // later adds to the dismiss fade.
                        ReviewsDialog.this.mRestoreStartProgress = progress;
                        // The holder may be null when the current page has no view yet; the rect
                        // is then ignored even if the enquirer returns one.
                        ItemHolder holder = ReviewsDialog.this.mAdapter.getHolderAt(ReviewsDialog.this.currentPosition);
                        Rect rect = null;
                        if(ReviewsDialog.this.mDismissRectEnquirer != null) {
                            rect = ReviewsDialog.this.mDismissRectEnquirer.obtainDismissRect(holder);
                        }

                        // Only a non-empty rect is passed to the layout as the target view's
                        // screen location; a null or empty rect leaves the layout unchanged.
                        if(rect != null && !rect.isEmpty() && holder != null) {
                            layout.setTargetViewInitScreenLocation(rect);
                        }
                    }

                }
            }

            public void onDragStart(DragDismissLayout layout, View view) {
                ISurgeon surgeon = $surgeonFlag;
                if(InstrumentAPI.support(surgeon, "4")) {
                    surgeon.surgeon$dispatch("4", new Object[]{this, layout, view});
                } else {
                    // Hides the bottom panel for the whole drag; onRestoreEnd shows it again, and
                    // a dismiss ends with the dialog gone.
                    ReviewsDialog.this.bottomDxView.setVisibility(View.GONE);
                }

            }

            public void onDragProgress(double progress) {
                ISurgeon surgeon = $surgeonFlag;
                if(InstrumentAPI.support(surgeon, "5")) {
                    surgeon.surgeon$dispatch("5", new Object[]{this, Double.valueOf(progress)});
                } else {
                    ReviewsDialog.this.mIsRunningAnimation = true;
                    // Progress 0 keeps everything opaque and 1 makes it transparent; for example
                    // 0.25 gives background and bottom alpha 0.75, and header alpha 0.75^9.96,
                    // about 0.057.
                    ReviewsDialog.this.setBlackBgAndFrontContentAlpha((float)(1.0D - progress));
                }
            }

            public void onEnterAnimEnd(DragDismissLayout layout, View view, double progress) {
                ISurgeon surgeon = $surgeonFlag;
                if(InstrumentAPI.support(surgeon, "3")) {
                    surgeon.surgeon$dispatch("3", new Object[]{this, layout, view, Double.valueOf(progress)});
                } else {
                    ReviewsDialog.this.mIsRunningAnimation = false;
                    // Forces full opacity at the end of the enter animation, whatever the last
                    // progress value was.
                    ReviewsDialog.this.setBlackBgAndFrontContentAlpha(1.0F);
                }

            }

            public void onEnterAnimProgress(double progress) {
                ISurgeon surgeon = $surgeonFlag;
                if(InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, Double.valueOf(progress)});
                } else {
                    ReviewsDialog.this.mIsRunningAnimation = true;
                    ReviewsDialog.this.setBlackBgAndFrontContentAlpha((float)(1.0D - progress));
                }

            }

            public void onEnterAnimStart(DragDismissLayout layout, View view) {
                ISurgeon surgeon = $surgeonFlag;
                if(InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, layout, view});
                } else {
                    // Starts the enter animation from fully transparent background, bottom panel
                    // and header.
                    ReviewsDialog.this.setBlackBgAndFrontContentAlpha(0.0F);
                }

            }
        };
        // Registered on the adapter in initView; on each data change it reattaches the drag
        // listener to the current holder when that holder reports it cannot dismiss.
        this.dataSetObserver = new DataSetObserver() {
            private static transient ISurgeon $surgeonFlag;

            public void onChanged() {
                ISurgeon surgeon = $surgeonFlag;
                if(InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                } else {
                    if(ReviewsDialog.this.mAdapter == null) {
                        return;
                    }
                    ItemHolder holder = ReviewsDialog.this.mAdapter.getHolderAt(ReviewsDialog.this.currentPosition);
                    // new pages may replace the holder, so attach the drag listener again
                    if(holder != null && !holder.canDismiss()) {
                        ReviewsDialog.this.setDragListener(ReviewsDialog.this.currentPosition);
                    }
                    super.onChanged();
                }
            }
        };
        // Items are passed to the manager here, before any view exists, so that it already holds
        // them when initView sets it as the adapter's item provider.
        this.mReviewsParams = reviewsParams;
        this.mContext = this.mReviewsParams.context;
        this.mMediaList = this.mReviewsParams.listData;
        this.mDefaultIndex = this.mReviewsParams.index;
        this.buildReuseComponents(this.mMediaList);
        // The dialog is its own dismiss listener, and onDismiss forwards the event with the
        // current position to the LightOffDismissListener.
        this.setOnDismissListener(this);
    }

    /**
     * Every id must resolve to a view in the inflated layout, otherwise setOnClickListener is
     * called on null; all views get the same shared mOnClickListener.
     */
    private void bindEvent(@IdRes int[] ids) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, ids});
        } else {
            int[] idArray = ids;
            int length = ids.length;

            for (int index = 0; index < length; ++index) {
                int id = idArray[index];
                View view = this.findViewById(id);
                view.setOnClickListener(this.mOnClickListener);
            }

        }
    }

    /**
     * Creates the load configuration once, points it at this dialog's context with forceBigImage
     * off, and has the manager build page items from the list.
     */
    private void buildReuseComponents(List<ReviewsItem> items) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, items});
        } else {
            if (this.reuseConfiguration == null) {
                this.reuseConfiguration = PageLoadParams.create();
            }

            this.reuseConfiguration.context = this.mContext;
            this.reuseConfiguration.forceBigImage = false;
            this.mReuseViewManager.buildItems(items, this.reuseConfiguration, false);
        }

    }

    //初始化view
    private void initView() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
        } else {
            // Must run after setContentView, because every lookup here reads the inflated layout.
            this.bindEvent(new int[]{R.id.iv_close_page, R.id.iv_download});
            this.mRootContainer = (FrameLayout)this.findViewById(R.id.light_root_container);
            this.headerContainer = (ViewGroup)this.findViewById(R.id.h5_detail_light0ff_header_container);
            this.mBgHolder = this.findViewById(R.id.bg_holder);
            this.bottomDxView = (LightOffBottomDxView) this.findViewById(R.id.bottom_container);
            int partialScreenHeight = DensityUtil2.getScreenHeight() * 4 / 9;
            this.vpMedia = (LightOffViewPager) this.findViewById(R.id.vp_media);
            // Paging starts enabled; onScaleChanged turns touch off while a page is zoomed in.
            this.vpMedia.forbidTouch(false);
            this.headerText = (TextView)this.findViewById(R.id.header_text);
            this.vDownLoad = this.findViewById(R.id.iv_download);
            // A null or empty list dismisses at once and leaves mAdapter null, so the null checks
            // in setDragListener, onScaleOrDismiss and the data observer return early.
            if(this.mMediaList != null && !this.mMediaList.isEmpty()) {
                this.mAdapter = new ReviewsPagerAdapter(this.mMediaList, this.mContext);
                this.mAdapter.setItemProvider(this.mReuseViewManager);
                this.mAdapter.setRatioEnabled(this.isIswlImage);
                // Reserves 44dp of width, converted to pixels, for the adapter's image sizing
                // before it computes image heights.
                this.mAdapter.setReservedWidth(DensityUtil2.dp2px(44.0F));
                this.mAdapter.updateImageHeight();
                // Taps go to onScaleOrDismiss and zoom changes go to onScaleChanged, which
                // together decide between zooming out and closing.
                this.mAdapter.setClickListener(position -> onScaleOrDismiss(position));
                this.mAdapter.setScaleListener(scale -> onScaleChanged(scale));
                // Added before setAdapter and setCurrentItem, so any selection those calls report
                // reaches pageSelected.
                this.vpMedia.addOnPageChangeListener(new OnPageChangeListener2(){
                    private static transient ISurgeon $surgeonFlag;

                    public void onPageSelected(int position) {
                        ISurgeon surgeon = $surgeonFlag;
                        if(InstrumentAPI.support(surgeon, "1")) {
                            surgeon.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(position)});
                        } else {
                            ReviewsDialog.this.pageSelected(position);
                        }
                    }
                });
                this.vpMedia.setAdapter(this.mAdapter);
                this.vpMedia.setCurrentItem(this.mDefaultIndex);
                // Runs after the header and pager have been looked up, because it rewrites their
                // layout params.
                this.updateMargins();
                this.bottomDxView.setBottomDxListener(this.bottomDxListener);
                if(!this.hasRegistered) {
                    this.mAdapter.registerDataSetObserver(this.dataSetObserver);
                    this.hasRegistered = true;
                }
            } else {
                this.dismiss();
            }
        }

    }
    /**
     * Uses currentPosition, not the tapped position. Example: baseline 1.0 and current 2.0 animate
     * back to scale 1; current 1.0 dismisses. Before any scale report the baseline is 0 and the
     * current scale is 1.0, so such a tap resets the zoom instead of dismissing.
     */
    private void onScaleOrDismiss(int position) {
        if (mCurrentScale > delaultScale) {
            if (this.mAdapter == null) {
                return;
            }
            ItemHolder holder = this.mAdapter.getHolderAt(this.currentPosition);
            // Only ImagePageItem holders have a zoomable image; for other holders a tap while
            // zoomed does nothing.
            if (holder instanceof ImagePageItem) {
                ((ImagePageItem) holder).getImageView().setScale(1.f, true);
            }
        } else {
            dismiss();
        }
    }

    // 监听图片缩放
    private void onScaleChanged(float scale) {
        // The first report with a magnitude above EPSILON after a page selection becomes the
        // baseline; later reports only update the current scale.
        mCurrentScale = scale;
        if (!initScale && Math.abs(scale) > EPSILON) {
            initScale = true;
            delaultScale = mCurrentScale;
        }
        // Paging is locked from 1.1 up, so 1.15 blocks swiping while 1.05 allows it, letting a
        // zoomed image pan without changing pages.
        this.vpMedia.forbidTouch(scale >= 1.1f);
    }

    /**
     * Supplies the screen rect that a page dismissed by drag is aimed at; a null or empty result
     * means no target is set.
     */
    public interface OnDismissRectEnquirer {
        Rect obtainDismissRect(ItemHolder itemHolder);
    }

    /**
     * Installs the bottom-center default enquirer before show, so drag dismissals always have a
     * target rect.
     */
    private static void showDialog(ReviewsParams reviewsParams) {
        ReviewsDialog dialog = new ReviewsDialog(reviewsParams);
        dialog.setDismissRectEnquirer(dialog.dismissRectEnquirer);
        dialog.show();
    }

    /**
     * Requests the bottom panel's page protocol with a fixed sceneName plus the scene from
     * ReviewsParams; the result is handed to the bottom panel only if it exists by then.
     */
    private void loadLayoutProtocol() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
        } else {
            HashMap params = android.taobao.zenlarex.extra.uc.e.a("sceneName", "pegasus_3827299");
            params.put("scene", this.mReviewsParams.scene);
            PageProtocolCache.INSTANCE.fetchPage(params, new NetDataListener() {
                private static transient ISurgeon $surgeonFlag;

                public void onDataArrive(NetResult result) {
                    ISurgeon surgeon = $surgeonFlag;
                    if(InstrumentAPI.support(surgeon, "2")) {
                        surgeon.surgeon$dispatch("2", new Object[]{this, result});
                    } else {
                        if(ReviewsDialog.this.bottomDxView != null) {
                            ReviewsDialog.this.bottomDxView.onLoadProtocolArrive(result);
                        }

                    }
                }

                public void onProgress(String message, int current, int total) {
                    ISurgeon surgeon = $surgeonFlag;
                    if(InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, message, Integer.valueOf(current), Integer.valueOf(total)});
                    }

                }
            });
        }

    }

    /**
     * Example: position 2 of 10 items sets the header to 3/10. The try only covers the view
     * updates, so requestNextPage still runs if one of them throws.
     */
    private void pageSelected(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, Integer.valueOf(position)});
        } else {
            try {
                int count = this.mAdapter.getCount();
                this.headerText.setText(String.format("%d/%d", new Object[]{Integer.valueOf(position + 1), Integer.valueOf(count)}));
                this.vDownLoad.setVisibility(View.VISIBLE);
                this.setDragListener(position);
                this.currentPosition = position;
                // 重置缩放系数
                this.initScale = false;

                // The adapter is told about the selection after currentPosition is updated, so
                // both agree on which page is current.
                this.mAdapter.setSelectedIndex(position);

                this.renderBottomDx(position);
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.requestNextPage(position, this.mMediaList);
        }
    }

    /**
     * The position must lie inside mMediaList or get throws; a null item leaves the panel showing
     * its previous content.
     */
    private void renderBottomDx(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, Integer.valueOf(position)});
        } else {
            ReviewsItem reviewsItem = this.mMediaList.get(position);
            if (reviewsItem != null) {
                this.bottomDxView.renderDxView(reviewsItem.reviewsData);
            }

        }
    }

    /**
     * Asks for one more item when the list has exactly one entry or the selection reaches the
     * second-to-last one; with 10 items that is position 8. Each time the selection lands there, a
     * new request is sent.
     */
    private void requestNextPage(int position, List<ReviewsItem> items) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, Integer.valueOf(position), items});
        } else {
            if(items != null && items.size() > 0 && (items.size() == 1 || position == items.size() - 2)) {
                ReviewsItem lastItem = items.get(items.size() - 1);
                ReviewsQuery query = new ReviewsQuery();
                query.tag = this.mReviewsParams;
                // The next page index follows the last item's, and the query reuses that item's
                // itemId when the item is not null.
                query.pageIndex =  lastItem.pageIndex + 1;
                query.pageSize = "1";
                // Falls back to the item scene when no params are present.
                query.scene = this.mReviewsParams != null ? this.mReviewsParams.scene : "item";
                if(items.get(items.size() - 1) != null) {
                    query.itemId = items.get(items.size() - 1).itemId;
                }

                ReviewsLoader.loadReviewsPage(query, this.mReviewsNetCallback, 0);
            }

        }
    }

    /**
     * Background and bottom panel take the alpha as given; the header follows a steep curve so it
     * stays nearly invisible until the content is almost opaque.
     */
    private void setBlackBgAndFrontContentAlpha(float alpha) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this, Float.valueOf(alpha)});
        } else {
            this.mBgHolder.setAlpha(alpha);
            this.bottomDxView.setAlpha(alpha);
            float headerAlpha = 0.0F;
            double curved;
            // Alpha at or below 0 gives header 0, and at or above 1 gives header 1; in between,
            // 0.9 gives about 0.35 and 0.5 about 0.001.
            if(!(alpha <= 0.0F)) {
                headerAlpha = 1.0F;
                if(!(alpha >= 1.0F)) {
                    curved = Math.pow((double)alpha, 9.96D);
                    headerAlpha = (float)curved;
                }
            }

            this.headerContainer.setAlpha(headerAlpha);
        }

    }
    /**
     * Attaches the shared pull listener to the holder at that position; getHolderAt can return
     * null when the page has no view yet, in which case the data observer attaches it later.
     */
    private void setDragListener(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, Integer.valueOf(position)});
        } else {
            if(this.mAdapter == null) {
                return;
            }
            IFrameDragBehavior behavior = this.mAdapter.getHolderAt(position);
            if(behavior != null) {
                behavior.setDragPullListener(this.mPullListener);
            }

        }
    }

    /**
     * Positions outside the list are ignored, and the menu with the item's media url opens only
     * when the dialog's context is an Activity.
     */
    private void showDownloadMenu(View view, int position) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this, view, Integer.valueOf(position)});
        } else if(position >= 0 && position < this.mMediaList.size()) {
            ArrayList urls = new ArrayList();
            urls.add(this.mMediaList.get(position).mediaUrl);
            if(this.mContext instanceof Activity) {
                DownloadUtil.showMenu((Activity)this.mContext, urls);
            }

        }
    }
    /**
     * Null params are ignored; creation is posted to the main handler, so callers on any thread
     * get the dialog built and shown on the main thread.
     */
    public static void showLightOff(ReviewsParams reviewsParams) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{reviewsParams});
        } else if (reviewsParams != null) {
            Handler_.getMainHandler().post(() -> showDialog(reviewsParams));
        }
    }

    /**
     * Moves the header below the status bar and lifts the pager above the navigation bar plus
     * 70dp; for example a 48px bar at density 3 gives a bottom margin of 48 + 210 = 258px. Both
     * views must have FrameLayout.LayoutParams or the casts throw.
     */
    private void updateMargins() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
        } else {
            float statusBarHeight = DensityUtil2.getStatusBarHeight();
            float navigationBarHeight = DensityUtil2.getNavigationBarHeight();
            android.widget.FrameLayout.LayoutParams layoutParams = (android.widget.FrameLayout.LayoutParams)this.headerContainer.getLayoutParams();
            layoutParams.topMargin = (int)statusBarHeight;
            this.headerContainer.setLayoutParams(layoutParams);
            layoutParams = (android.widget.FrameLayout.LayoutParams)this.vpMedia.getLayoutParams();
            layoutParams.bottomMargin = (int)(navigationBarHeight + DensityUtil2.dp2px(70.0F));
            this.vpMedia.setLayoutParams(layoutParams);
        }
    }

    /**
     * Can run more than once (close button, tap, end of the drag fade, empty list); the
     * hasRegistered flag and the null check on the manager keep the later runs from unregistering
     * or releasing twice.
     */
    public void dismiss() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this});
        } else {
            super.dismiss();
            // A drag dismissal has already told the state listener with true, so only other
            // dismissals send false here.
            if(this.mStateListener != null && !this.dismissByDrag) {
                this.mStateListener.dismiss(this.currentPosition, false);
            }

            if(this.bottomDxView != null) {
                // Removes the notification listener that onCreate registered for the bottom panel.
                ReviewsLoader.getPelriToEngine2().unRegisterNotificationListener(this.bottomDxView.mDxNotificationListener);
            }

            try {
                PagerAdapter adapter = this.mAdapter;
                if(adapter != null && this.hasRegistered) {
                    adapter.unregisterDataSetObserver(this.dataSetObserver);
                    this.hasRegistered = false;
                }

                if(this.mReuseViewManager != null) {
                    // Releases the manager obtained from MediaPageManager.getInstance and drops
                    // the reference, which later marks the dialog as dismissed for
                    // AppendItemsTask.
                    this.mReuseViewManager.release();
                    this.mReuseViewManager = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Fades the whole root container from 1 to 0 over 500ms and calls dismiss when the fade ends.
     */
    public void executeDismissAnim() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this});
        } else {
            ObjectAnimator animator = ObjectAnimator.ofFloat(this.mRootContainer, "alpha", new float[]{1.0F, 0.0F});
            animator.setDuration(500L);
            animator.start();
            animator.addListener(new Animator.AnimatorListener() {
                private static transient ISurgeon $surgeonFlag;

                public void onAnimationStart(@NonNull Animator animation) {
                    ISurgeon surgeon = $surgeonFlag;
                    if(InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, animation});
                    }

                }

                public void onAnimationEnd(@NonNull Animator animation) {
                    ISurgeon surgeon = $surgeonFlag;
                    if(InstrumentAPI.support(surgeon, "2")) {
                        surgeon.surgeon$dispatch("2", new Object[]{this, animation});
                    } else {
                        ReviewsDialog.this.dismiss();
                    }

                }

                public void onAnimationCancel(@NonNull Animator animation) {
                    ISurgeon surgeon = $surgeonFlag;
                    if(InstrumentAPI.support(surgeon, "3")) {
                        surgeon.surgeon$dispatch("3", new Object[]{this, animation});
                    }

                }

                public void onAnimationRepeat(@NonNull Animator animation) {
                    ISurgeon surgeon = $surgeonFlag;
                    if(InstrumentAPI.support(surgeon, "4")) {
                        surgeon.surgeon$dispatch("4", new Object[]{this, animation});
                    }

                }
            });
        }

    }

    /**
     * Fades the root container from 0 to 1 over 500ms; show calls it right after the dialog
     * appears.
     */
    public void executeEnterAnim() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this});
        } else {
            ObjectAnimator animator = ObjectAnimator.ofFloat(this.mRootContainer, "alpha", new float[]{0.0F, 1.0F});
            animator.setDuration(500L);
            animator.start();
        }

    }

    /**
     * setContentView has to come before initView, which looks up every view in this layout. The
     * notification listener is registered only when the bottom panel was found, matching the check
     * in dismiss.
     */
    public void onCreate(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, savedInstanceState});
        } else {
            super.onCreate(savedInstanceState);
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.setContentView(R.layout.dialog_common_light_off);
            this.getWindow().setFlags(512, 512);
            this.initView();
            if(this.mStateListener != null) {
                this.mStateListener.show(this.currentPosition);
            }

            if(this.bottomDxView != null) {
                ReviewsLoader.getPelriToEngine2().registerNotificationListener(this.bottomDxView.mDxNotificationListener);
            }

            // Runs after initView, so the bottom panel exists to receive the protocol when it
            // arrives.
            this.loadLayoutProtocol();
        }

    }

    /**
     * Reports the position shown at dismissal to the external dismiss listener, if one is set.
     */
    public void onDismiss(DialogInterface dialogInterface) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, dialogInterface});
        } else {
            if(this.listener != null) {
                this.listener.onDismiss(dialogInterface, this.currentPosition);
            }

        }
    }

    /**
     * The close and download buttons are bound to mOnClickListener in bindEvent, not to this
     * method.
     */
    @SuppressLint({"LongLogTag"})
    public void onClick(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, view});
        }

    }

    /**
     * Replaces the enquirer used when a drag release dismisses the page; null turns off the target
     * rect.
     */
    public void setDismissRectEnquirer(OnDismissRectEnquirer enquirer) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, enquirer});
        } else {
            this.mDismissRectEnquirer = enquirer;
        }
    }

    /**
     * Dialog.show runs onCreate on the first show, so the views exist before the enter fade
     * starts.
     */
    public void show() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this});
        } else {
            super.show();
            this.executeEnterAnim();
        }
    }

    /**
     * Receives next-page results for one dialog; onSuccess moves the append onto the main thread,
     * because it touches views and the adapter.
     */
    private static final class ReviewsLoadCallback implements IReviewsLightOffCallback {
        private static transient ISurgeon $surgeonFlag;
        public final ReviewsDialog dialog;

        public ReviewsLoadCallback(ReviewsDialog dialog) {
            this.dialog = dialog;
        }

        public void onNoMore() {
            ISurgeon surgeon = $surgeonFlag;
            if(InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this});
            } else {
                // Tells the user that no further reviews exist; nothing is appended.
                ToastUtils.showToastSafe(0, "没有更多了~", false);
            }

        }

        public void onSuccess(ArrayList<ReviewsItem> items) {
            ISurgeon surgeon = $surgeonFlag;
            if(InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, items});
            } else {
                Handler_.getMainHandler().post(new AppendItemsTask(this, items));
            }

        }
    }

    /**
     * Appends loaded items on the main thread. It skips null or empty results, a dialog that never
     * got an adapter, and a dismissed dialog whose manager is null.
     */
    private static final class AppendItemsTask implements Runnable {
        private static transient ISurgeon $surgeonFlag;
        public final ReviewsLoadCallback callback;

        public final ArrayList items;

        public AppendItemsTask(ReviewsLoadCallback callback, ArrayList items) {
            this.callback = callback;
            this.items = items;
        }

        public void run() {
            ISurgeon surgeon = $surgeonFlag;
            if(InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this});
            } else {
                ArrayList newItems = this.items;
                if(newItems != null && !newItems.isEmpty() && this.callback.dialog.mAdapter != null) {
                    ReviewsDialog dialog = this.callback.dialog;
                    if(dialog.mReuseViewManager != null && dialog.reuseConfiguration != null) {
                        // Pages are added to the manager before the adapter learns of the items,
                        // so the item provider already has them when the pager asks.
                        dialog.mReuseViewManager.addPages(newItems, dialog.reuseConfiguration);
                        TextView headerText = dialog.headerText;
                        Object[] formatArgs = new Object[2];
                        formatArgs[0] = dialog.currentPosition + 1;
                        // The count is read before addItems, so adding the new size gives the
                        // total; for example position 3, 10 items and 1 new item show 4/11.
                        int count = dialog.mAdapter.getCount();
                        formatArgs[1] = newItems.size() + count;
                        headerText.setText(String.format("%d/%d", formatArgs));
                        dialog.mAdapter.addItems(newItems);
                    }

                }
            }
        }
    }

    // shrinks the dismissed page toward the bottom center of the screen
    private static final class DefaultDismissRectEnquirer implements ReviewsDialog.OnDismissRectEnquirer {
        private static transient ISurgeon $surgeonFlag;

        /**
         * Ignores the holder and centers the rect on the bottom edge; on a 1080x2340 screen it
         * returns Rect(539, 2339, 541, 2341).
         */
        public Rect obtainDismissRect(ItemHolder itemHolder) {
            ISurgeon surgeon = $surgeonFlag;
            return InstrumentAPI.support(surgeon, "1") ? (Rect)surgeon.surgeon$dispatch("1", new Object[]{this, itemHolder}) : new Rect((int)(DensityUtil2.getScreenWidth() / 2.0F) - 1, DensityUtil2.getScreenHeight() - 1, (int)(DensityUtil2.getScreenWidth() / 2.0F) + 1, DensityUtil2.getScreenHeight() + 1);
        }
    }
}
