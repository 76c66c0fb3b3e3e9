/*
 * Drives a full-screen, horizontally paged viewer for images and videos that also works as a
 * multi-select picker, with an optional send-original toggle and an entry point to an image
 * editor. A RecyclerView with a PagerSnapHelper pages through messageVOList, which setData
 * refills. When scrolling settles, curPosition is recomputed, the check badge and edit button are
 * refreshed, exposure is recorded, and more data is requested near the end. The selection lives in
 * mSelectedList, is gated by a MediaChecker whose image limit depends on the original setting, and
 * finish returns it with the original flag to the hosting activity. createView must run before
 * setData, setIndex or any click path, because those use the views, layout manager and activity it
 * sets up.
 */
package com.taobao.message.uibiz.mediaviewer.view;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.alibaba.mobileim.kit.imageviewer.IMAnimatorUtil;

import com.alibaba.wireless.R;
import com.taobao.android.pissarro.external.AspectRatio;
import com.taobao.android.pissarro.external.Callback;
import com.taobao.android.pissarro.external.Config;
import com.taobao.android.pissarro.external.Image;
import com.taobao.android.pissarro.external.ServiceImpl;
import com.taobao.message.chat.track.UTWrapper;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.UserTrackProvider;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.SizeFormatUtil;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.ui.biz.mediapick.DisableEditImage;
import com.taobao.message.uibiz.mediaviewer.base.AbImageDetailView;
import com.taobao.message.uibiz.mediaviewer.base.FullImageItem;
import com.taobao.message.uibiz.mediaviewer.base.IImageDetailModel;
import com.taobao.message.uibiz.mediaviewer.base.ImageDetailContract;
import com.taobao.message.uibiz.mediaviewer.view.image.ImageProvider;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.IXVideoPlayer;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.listener.OnControlListener;
import com.taobao.message.uikit.media.RequestBuilder;
import com.taobao.message.uikit.media.query.bean.ImageItem;
import com.taobao.message.uikit.media.query.bean.VideoItem;
import com.taobao.message.uikit.util.ImageTool;
import com.taobao.message.uikit.util.MediaChecker;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the touch listener for every ZoomImageView it creates and as the click listener for
 * the bar controls registered in initTitle.
 */
public class ImageDetailView extends AbImageDetailView
        implements View.OnClickListener, OnImageTouchListener {
    private static final String TYPE_IM_BC = "im_bc";

    private static final String TAG = "ImageDetailView";

    private TextView
            mPreview;
    /**
     * Check badge for the current page: a plain checkbox with no text when the page is unselected,
     * otherwise the 1-based pick number on a blue circle.
     */
    private Button mImageCheck;

    /**
     * Top bar that taps toggle for types 1 and 4; initTitle hides it outright for every other
     * type.
     */
    private RelativeLayout mImagePageLayout;

    /**
     * Items the adapter pages through, in order; setData clears and refills this same list object,
     * so the adapter always reads it, and curPosition indexes into it.
     */
    private List<ImageItem> messageVOList = new ArrayList<ImageItem>();

    private RecyclerView mRecyclerView;//RecycleView List
    private View mGlassSwipeImageLayout;
    @SuppressWarnings("rawtypes")
    private RecyclerView.Adapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * True until the first setData call; only that call refreshes the count, edit button and
     * original row, while later data changes rely on the click and scroll paths for those
     * refreshes.
     */
    private boolean firstInit = true;
    /**
     * Bottom bar holding the count, finish, edit and original controls; only type 1 keeps it
     * visible.
     */
    private View mSelectLayout;
    private TextView editBtn;
    /**
     * Index of the page on screen, set when scrolling goes idle, on the first scroll callback or
     * by setIndex; findFirstVisibleItemPosition can return -1, so every reader checks 0 <=
     * curPosition < size first.
     */
    private int curPosition=0;
    /**
     * Selected items in pick order; an item's 1-based index here is the number drawn on the badge,
     * and the whole list is returned as MEDIA_RESULT_LIST.
     */
    private ArrayList<ImageItem> mSelectedList = new ArrayList<>();
    /**
     * Whether originals are to be sent; starts from props.chooseOriginal and is returned as
     * MEDIA_RESULT_ORIGINAL on both cancel and confirm.
     */
    private boolean mUseOrignal = false;
    private TextView mSendOriginal;
    private TextView mSelectedCount;
    private TextView mSelectFinish;
    private RelativeLayout mLeftButton;
    private ImageView mSendOriginalCheck;
    private TextView titleBack;
    private ViewGroup mView;
    /**
     * Gate an item must pass before it joins the selection; its image limit is props.maxImageSize
     * only while original sending is on or not offered, and Long.MAX_VALUE otherwise, so then any
     * image size passes.
     */
    private MediaChecker mMediaChecker;
    private ImageProvider imageProvider;
    private Activity activity;
    private IMAnimatorUtil mIMAnimatorUtil;
    private ImageDetailContract.Props props;
    private UserTrackProvider userTrackProvider;
    private IImageDetailModel mImageDetailModel;

    /**
     * Seeds the selection from props.preCheckedList and picks the checker limits. Example:
     * enableOriginal true with chooseOriginal false gives an image limit of Long.MAX_VALUE;
     * enableOriginal false, or chooseOriginal true, uses props.maxImageSize. All view fields stay
     * null until createView.
     */
    public ImageDetailView(ImageDetailContract.Props props, IImageDetailModel imageDetailModel) {
        this.props = props;
        this.mImageDetailModel = imageDetailModel;
        if (props.preCheckedList != null && !props.preCheckedList.isEmpty()) {
            mSelectedList.addAll(props.preCheckedList);
        }
        mUseOrignal = props.chooseOriginal;
        // One ImageProvider serves every bound image page, for local-original lookups, for the
        // download button decision and for the downloads themselves.
        imageProvider = new ImageProvider(true);
        initUserTrackProvider();
        if (!props.enableOriginal || mUseOrignal) {
            mMediaChecker = new MediaChecker(props.maxImageSize, props.maxVideoSize);
        } else {
            mMediaChecker = new MediaChecker(Long.MAX_VALUE, props.maxVideoSize);
        }
    }

    /**
     * Binds every view field from the inflated layout; it reads mView, so it is called only from
     * createView after inflation.
     */
    private void allFindViewById(){
        mRecyclerView = (RecyclerView)mView.findViewById(R.id.swipeRecyclerView);
        mGlassSwipeImageLayout = mView.findViewById(R.id.glassswipeimagelayout);
        mSelectLayout = mView.findViewById(R.id.selectLayout);
        mImagePageLayout = (RelativeLayout)mView.findViewById(R.id.select_multi_image_layout);
        titleBack = (TextView)mView.findViewById(R.id.select_title_back);
        mImageCheck = (Button)mView.findViewById(R.id.image_check);
        mPreview = (TextView)mView.findViewById(R.id.preview);

        //底部原图按钮
        mLeftButton = (RelativeLayout)mView.findViewById(R.id.left_button);
        mSendOriginal = (TextView)mView.findViewById(R.id.send_original);
        mSelectFinish = (TextView)mView.findViewById(R.id.select_finish);
        mSendOriginalCheck = (ImageView)mView.findViewById(R.id.send_original_check);
        mSelectedCount = (TextView)mView.findViewById(R.id.selected_count);
        editBtn = (TextView)mView.findViewById(R.id.edit_btn);
    }

    /**
     * Enables editing only when exactly one item is selected, it has a non-empty path, it is the
     * item on the current page, and that item is an image (type 0). Example: two selected items,
     * or one selected image while a different page is shown, both leave the button gray and
     * disabled.
     */
    private void changeEditBtnStatus() {
        //1) can edit
        if (mSelectedList == null || mSelectedList.isEmpty() || mSelectedList.size() > 1 || curPosition < 0|| TextUtils.isEmpty(mSelectedList.get(0).getImagePath()) || curPosition >= messageVOList.size()) {
            editBtn.setEnabled(false);
            editBtn.setTextColor(ContextCompat.getColor(activity, R.color.aliwx_color_gray_02));
            return;
        }
        //2)image type
        if (mSelectedList.get(0).equals(messageVOList.get(curPosition)) && messageVOList.get(curPosition).getType() == 0) {
            editBtn.setEnabled(true);
            editBtn.setTextColor(ContextCompat.getColor(activity, R.color.aliwx_multi_pick_edit_text));
            return;
        }
        editBtn.setEnabled(false);
        editBtn.setTextColor(ContextCompat.getColor(activity, R.color.aliwx_color_gray_02));

    }

    /**
     * 发送原图点击事件触发
     */
    private void changeSendOrignalState() {
        // Turning original on first re-checks every selected item against the strict image limit;
        // one failing item returns without flipping the flag or touching the labels. Turning it
        // off goes back to the unlimited image checker.
        if (!props.enableOriginal) {
            return ;
        }
        if (!mUseOrignal) {//send orignal check false to true
            MediaChecker strictChecker = new MediaChecker(props.maxImageSize, props.maxVideoSize);
            for (ImageItem item : mSelectedList) {
                if (!strictChecker.check(activity, item)) {
                    return ;
                }
            }
            // The strict checker replaces the current one only after every selected item passes,
            // so items picked later are also held to maxImageSize while original sending is on.
            mMediaChecker = strictChecker;
        }else {
            mMediaChecker = new MediaChecker(Long.MAX_VALUE, props.maxVideoSize);
        }
        mUseOrignal = !mUseOrignal;
        if (mUseOrignal) {
            mSendOriginal.setText(getCurrentTotalPicSize());
            mSendOriginal.setTextColor(ContextCompat.getColor(activity, R.color.aliwx_multi_pick_origin_text));
            mSendOriginalCheck.setImageResource(R.drawable.aliwx_common_checkbox_active_20);
            // Enabling original also selects the current page if it is not already selected,
            // through the same path as tapping its badge.
            changeSendOrignalStateAndSelected();
        }else {
            mSendOriginal.setText(getCurrentTotalPicSize());
            mSendOriginal.setTextColor(ContextCompat.getColor(activity, R.color.aliwx_color_white));
            mSendOriginalCheck.setImageResource(R.drawable.aliwx_common_checkbox_normal_20);
        }
    }

    /**
     * changeSendOrignalState 触发后进行检测
     * selects the current item if it is not selected yet
     */
    private void changeSendOrignalStateAndSelected() {
        // The bounds test keeps the get below from throwing when no page has settled yet or the
        // list is empty.
        if (messageVOList != null && !messageVOList.isEmpty() && messageVOList.size() > curPosition && curPosition >= 0) {
            ImageItem imageItem = messageVOList.get(curPosition);
            if (mSelectedList.contains(imageItem)) {
                return;
            }
            // imageCheckBtnClick can still refuse the item when it fails the checker or the
            // selection is already at props.maxCount; the original flag stays on either way.
            imageCheckBtnClick();
        }
    }

    /**
     * Refreshes the original row from the current state: hidden when originals are not offered,
     * otherwise shown with the total size label and colors matching mUseOrignal. Unlike
     * changeSendOrignalState it never changes the flag.
     */
    private void checkAndUpdateSendOrignalState() {
        if (!props.enableOriginal) {
            mLeftButton.setVisibility(View.GONE);
            return ;
        }
        mLeftButton.setVisibility(View.VISIBLE);
        if (mUseOrignal) {
            mSendOriginal.setText(getCurrentTotalPicSize());
            mSendOriginal.setTextColor(ContextCompat.getColor(activity, R.color.aliwx_multi_pick_origin_text));
            mSendOriginalCheck.setImageResource(R.drawable.aliwx_common_checkbox_active_20);
        }else {
            mSendOriginal.setText(getCurrentTotalPicSize());
            mSendOriginal.setTextColor(ContextCompat.getColor(activity, R.color.aliwx_color_white));
            mSendOriginalCheck.setImageResource(R.drawable.aliwx_common_checkbox_normal_20);
        }
    }

    /**
     * Builds the view once; a repeated call returns the cached mView and ignores the new context
     * and parent. The activity taken from the runtime context is later used for resources, toasts,
     * results and finishing.
     */
    @Override
    public View createView(@NonNull RuntimeContext runtimeContext, @NonNull ViewGroup viewGroup) {
        if (mView != null) {
            return mView;
        }

        activity = runtimeContext.getContext();
        mIMAnimatorUtil = new IMAnimatorUtil();
        // Inflated with attachToRoot false, so adding it to the parent is left to the caller.
        mView = (ViewGroup) LayoutInflater.from(runtimeContext.getContext()).inflate(R.layout.swipeimage, viewGroup, false);


        allFindViewById();
        initTitle();
        initEditBtn();


        // A horizontal LinearLayoutManager with a PagerSnapHelper snaps each scroll to a single
        // item, which is why the first visible position is taken as the page shown once scrolling
        // is idle.
        layoutManager = new LinearLayoutManager(runtimeContext.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);

        //adapter
        PagerSnapHelper startSnapHelper = new PagerSnapHelper();
        startSnapHelper.attachToRecyclerView(mRecyclerView);
        // The adapter reads messageVOList directly, so changes to that list reach the screen only
        // after notifyDataSetChanged.
        adapter = new RecyclerView.Adapter<ViewHolder>() {

            @Override
            public int getItemViewType(int position) {
                // The item type doubles as the view type: 0 builds an image page and 1 a video
                // page, the only two types onCreateViewHolder handles.
                return messageVOList.get(position).getType();
            }

            @Override
            public void onBindViewHolder(final ViewHolder holder, int position) {
                ImageItem imageItem = messageVOList.get(position);
                // Logging of the attached message is wrapped so that a missing ext map or a null
                // message value does not stop the page from binding.
                try {
                    if (imageItem.getExt().containsKey("message")) {
                        MessageLog.e(TAG,"position=" + position+"orginalData=" + imageItem.getExt().get("message").toString());
                    }
                } catch (Throwable throwable) {

                }
                if (imageItem.getType() == 0) {
                    final ZoomImageView zoomImageView = (ZoomImageView)holder.tUrlImageView;
                    // The tag lets onLongTouch recover the bound item from the view later.
                    zoomImageView.setTag(R.id.message_flow_vo_tag, imageItem);
                    // The failure callback hops to the UI thread to show a toast. A 404 or 403
                    // status, or an empty HTTP message, shows the expired message. Anything else shows
                    // the generic load error. Returning false leaves the event to other listeners.
                    zoomImageView.failListener(new IPhenixListener<com.taobao.phenix.intf.event.FailPhenixEvent>() {
                        @Override
                        public boolean onHappen(com.taobao.phenix.intf.event.FailPhenixEvent failPhenixEvent) {
                            if (failPhenixEvent != null && activity != null && !activity.isFinishing()) {
                                final com.taobao.phenix.intf.event.FailPhenixEvent finalFailPhenixEvent = failPhenixEvent;
                                UIHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (finalFailPhenixEvent.getHttpCode() == HttpURLConnection.HTTP_NOT_FOUND || finalFailPhenixEvent.getHttpCode() == HttpURLConnection.HTTP_FORBIDDEN || TextUtils.isEmpty(finalFailPhenixEvent.getHttpMessage())) {
                                            Toast.makeText(activity, R.string.alimp_image_cdn_expired, Toast.LENGTH_SHORT).show();
                                        }else{
                                            Toast.makeText(activity, R.string.alimp_image_cdn_error, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                            return false;
                        }
                    });
                    holder.tUrlImageView.setAutoRelease(false);

                    try {
                        MessageLog.e(TAG, "imageProvider.hasOriginalFile(imageItem)=" + imageProvider.hasOriginalFile(imageItem));
                        MessageLog.e(TAG, "imageItem.getImagePath()=" + imageItem.getImagePath());
                    }catch (Throwable throwable) {

                    }
                    // Source choice: an item that is not a FullImageItem, or has no thumbnail
                    // path, loads its own path, unless it is an image over
                    // RequestBuilder.MAX_PREVIEW_IMAGE_SIZE, which gets the default placeholder. A
                    // FullImageItem with a thumbnail loads its local original when imageProvider
                    // reports one, and the thumbnail otherwise.
                    if (!(imageItem instanceof FullImageItem)||TextUtils.isEmpty(((FullImageItem)imageItem).getThumbnailPath())) {
                        if (imageItem.getType() == 0 && imageItem.getSize() > RequestBuilder.MAX_PREVIEW_IMAGE_SIZE ) {
                            holder.tUrlImageView.setImageResource(R.drawable.aliwx_default_image);
                        } else {
                            holder.tUrlImageView.setImageUrl(imageItem.getImagePath());
                        }
                    }else {
                        FullImageItem fullImageItem = (FullImageItem) imageItem;
                        if (imageProvider.hasOriginalFile(imageItem)) {//看有没有本地的原图
                            holder.tUrlImageView.setImageUrl(imageItem.getImagePath());
                        }else {
                            holder.tUrlImageView.setImageUrl(fullImageItem.getThumbnailPath());
                        }
                    }
                    zoomImageView.scaleImage();
                    // Holders are reused, so the button is re-enabled and any earlier download
                    // callback is dropped. A download still running for the previous item then
                    // fails the ownership check in DonwloadLisenter and stops touching this
                    // holder.
                    holder.bottomButton.setEnabled(true);
                    holder.downloadCallback = null;
                    // The download-original button appears only on FullImageItem pages that
                    // imageProvider says need it; its label carries the byte size when one is
                    // known.
                    if (imageItem instanceof FullImageItem && imageProvider.needShowOriginalBtn(imageItem)) {
                        holder.bottomButton.setVisibility(View.VISIBLE);
                        holder.downloadOriginal.setText(getDownloadOriginalShowText((FullImageItem)imageItem));
                        // The listener is stored on the holder before any click, so its callbacks
                        // can tell whether the holder still belongs to this binding.
                        final DonwloadLisenter donwloadLisenter = new DonwloadLisenter(holder);
                        holder.downloadCallback = donwloadLisenter;
                        holder.bottomButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Disabling the button on click keeps a second tap from starting
                                // another download for the same binding; the next bind re-enables
                                // it.
                                v.setEnabled(false);
                                imageProvider.downloadOrginalFile(imageItem, donwloadLisenter);
                            }
                        });
                    }else {
                        holder.bottomButton.setOnClickListener(null);
                        holder.bottomButton.setVisibility(View.GONE);
                    }
                } else if (imageItem.getType() == 1) {
                    // Video pages get their pause and start forwarding, load from the item's image
                    // path and video path, are tagged with the item, and then get their tap and
                    // long-press handlers.
                    final VideoItem videoVO = (VideoItem) imageItem;
                    setupVideoPlayListener(holder, holder.videoProxyView);
                    holder.videoProxyView.loadVideo(videoVO.getImagePath(), videoVO.getVideoPath());
                    holder.videoProxyView.getView().setTag(R.id.message_flow_vo_tag, imageItem);
                    setupAbutVideo(holder, holder.videoProxyView);
                }
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ViewGroup v = null;
                ZoomImageView imageView = null;
                ViewHolder viewHolder = null;
                if (viewType == 0) {
                    v = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.swipe_image_item,
                            parent, false);
                    imageView = (ZoomImageView) v.findViewById(R.id.swipe_image);
                    viewHolder = new ViewHolder(v);
                    viewHolder.bottomButton = (RelativeLayout) v.findViewById(R.id.bottom_button);
                    viewHolder.tUrlImageView = imageView;
                    viewHolder.downloadOriginal = (TextView) v.findViewById(R.id.download_original);
                    // Each image page's ZoomImageView reports single taps, long presses and pinch
                    // starts back to this class.
                    imageView.setOnImageTouchListener(ImageDetailView.this);
                } else if (viewType == 1) {
                    v = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.swipe_video_item,
                            parent, false);
                    IXVideoPlayer videoPlayer = (IXVideoPlayer) v.findViewById(R.id.swipe_video);
                    viewHolder = new ViewHolder(v);
                    viewHolder.videoProxyView = videoPlayer;
                    // Marking video holders non-recyclable keeps the pool from handing a video
                    // player that was already set up to another position.
                    viewHolder.setIsRecyclable(false);
                }
                return viewHolder;
            }

            @Override
            public long getItemId(int position) {
                // The position is the stable id to match setHasStableIds(true) below, so ids
                // follow the index rather than the item when setData inserts or reorders items.
                return position;
            }

            @Override
            public void onViewDetachedFromWindow(ViewHolder holder) {
                // A playing video is stopped when its page leaves the window, so a swiped-away
                // video does not keep playing.
                super.onViewDetachedFromWindow(holder);
                if (holder.videoProxyView != null && holder.videoProxyView.isPlaying()) {
                    holder.videoProxyView.stopPlayback();
                }
            }

            @Override
            public int getItemCount() {
                return messageVOList.size();
            }
        };
        adapter.setHasStableIds(true);
        mRecyclerView.setAdapter(adapter);

        // Tracks page changes. A drag start dispatches EVENT_DRAGGING_MESSAGE; on idle the current
        // page, badge and edit button are refreshed, a settle that ended a drag records exposure
        // and dispatches EVENT_CHANGE_MESSAGE with the page's message, and loadMore is requested
        // near the end.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private boolean isFirstVisible = true;
            // Adapter position of the last child currently laid out, used as the far edge for the
            // prefetch test.
            private int lastVisiblePosition() {
                int position;
                View lastChild = mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1);
                position = mRecyclerView.getChildAdapterPosition(lastChild);
                return position;
            }
            private boolean isDragging;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    BubbleEvent bubbleEvent = new BubbleEvent(ImageDetailContract.Event.EVENT_DRAGGING_MESSAGE);
                    dispatch(bubbleEvent);
                    isDragging = true;
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // curPosition is recomputed only once the snap has settled, and not on each
                    // scroll step after the first, so the badge refresh reflects the settled page.
                    curPosition = layoutManager.findFirstVisibleItemPosition();
                    MessageLog.i(TAG, "curPosition=" + curPosition);
                    updateCheckedState();
                    changeEditBtnStatus();
                    // Only a settle that followed a user drag counts as a page view; going idle
                    // after a programmatic scroll skips the exposure and EVENT_CHANGE_MESSAGE.
                    if(isDragging) {
                        isDragging = false;
                        int curIndex = curPosition;
                        if (messageVOList != null && messageVOList.size() > 0 && curIndex >= 0 && curIndex < messageVOList.size()) {
                            ImageItem eventValue = messageVOList.get(curIndex);
                            recordExpose(eventValue);
                            // Items that carry a value under the ext key message pass it on, so
                            // listeners can follow which message is being viewed.
                            if (eventValue.getExt().containsKey("message")) {
                                Object messageVo = eventValue.getExt().get("message");
                                BubbleEvent<Object> event = new BubbleEvent<Object>(ImageDetailContract.Event.EVENT_CHANGE_MESSAGE, messageVo);
                                dispatch(event);
                            }
                        }
                    }
                    // Prefetch threshold example: with 30 items, any idle settle where the last
                    // laid-out child is at index 20 or later calls mImageDetailModel.loadMore, and
                    // it is called again on every idle settle inside that window.
                    if (lastVisiblePosition() >= adapter.getItemCount() - 10) {
                        mImageDetailModel.loadMore();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The first onScrolled callback this listener receives sets curPosition and
                // records exposure for the page then shown; the flag keeps this from happening
                // more than once.
                if (isFirstVisible) {
                    curPosition = layoutManager.findFirstVisibleItemPosition();
                    //expose
                    if (messageVOList != null && messageVOList.size() > 0 && curPosition >= 0 && curPosition < messageVOList.size()) {
                        ImageItem eventValue = messageVOList.get(curPosition);
                        recordExpose(eventValue);
                    }
                    isFirstVisible = false;
                }
            }
        });

        // Selection controls are kept only for type 1; any other type hides both the bottom select
        // layout and the check badge.
        if (props.type != 1) {//只有Pick 需要显示选择控件
            mSelectLayout.setVisibility(View.GONE);
            mImageCheck.setVisibility(View.GONE);
        }

        return mView;
    }

    /**
     * 点击 数量也要增加 或者 减少（手动拾图的时候）
     * set edit btn status
     * set send orignal status
     * @return true if the selection was not changed
     */
    private boolean imageCheckBtnClick() {
        // Toggles selection of the current page. Removing clears the badge. Adding must pass
        // mMediaChecker and stay under props.maxCount, then numbers the badge and preloads the
        // item. Returns true when nothing changed (no valid page, failed check or limit reached)
        // and false after a change.
        if (messageVOList != null && !messageVOList.isEmpty() && messageVOList.size() > curPosition && curPosition >= 0) {
            ImageItem imageItem = messageVOList.get(curPosition);
            if (mSelectedList.contains(imageItem)) {
                mSelectedList.remove(imageItem);
                mImageCheck.setText("");
                mImageCheck.setBackgroundResource(R.drawable.aliwx_common_checkbox_normal_20);
            } else {
                if (!mMediaChecker.check(activity, imageItem)) {
                    return true;
                }
                // Limit example: with maxCount 9 and nine items selected, the tenth is refused.
                // maxToast is a format string that receives maxCount, and a bad pattern is caught
                // and logged instead of being thrown.
                if (mSelectedList.size() >= props.maxCount) {
                    if (!TextUtils.isEmpty(props.maxToast)) {
                        try {
                            String toast = String.format(props.maxToast, props.maxCount);
                            TBToast.makeText(activity, toast).show();
                        }catch (Throwable throwable) {
                            MessageLog.e(TAG, throwable.toString());
                        }

                    }
                    return true;
                }
                mSelectedList.add(imageItem);
                ImageTool.preloadImageItem(imageItem,mUseOrignal);
                // indexOf right after add gives the new item's position, so with three items
                // already selected the badge shows 4.
                mImageCheck.setText("" + (mSelectedList.indexOf(imageItem) + 1));
                mImageCheck.setBackgroundResource(R.drawable.aliwx_chatting_quick_pick_blue_circle_bg);
            }

            // Refresh order after a change: pages, then the count and finish button, then the edit
            // button, then the original size label, each reading the updated mSelectedList.
            notifyDataSetChanged();
            updateCheckedCount(); //update count
            changeEditBtnStatus();//set edit button status
            checkAndUpdateSendOrignalState();
            return false;
        }
        return true;
    }

    /**
     * Types 1 and 4 register the top and bottom bar listeners and may replace the title; any other
     * type registers none here and hides the top page layout.
     */
    private void initTitle() {
        if (props.type == 1 || props.type == 4) {
            titleBack.setOnClickListener(this);
            mSendOriginalCheck.setOnClickListener(this);
            mSelectFinish.setOnClickListener(this);
            mImageCheck.setOnClickListener(this);
            mLeftButton.setOnClickListener(this);
            if (!TextUtils.isEmpty(props.topCenterText)) {
                mPreview.setText(props.topCenterText);
            }
        }else {
            mImagePageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * the edit button is only displayed when the taopai SDK jar is present
     * 1） client config
     * 2） SDK JAR
     * 3） enable switch
     */
    private void initEditBtn() {
        boolean enableEdit = props.enableEditImage;
        // Probing the class by name turns editing off when that class cannot be loaded, whatever
        // props.enableEditImage says.
        try {
            Class.forName("com.taobao.taopai.business.common.model.TaopaiParams");
        } catch (Throwable throwable) {
            enableEdit = false;
        }
        // DisableEditImage.hackDisableEditImage overrides both the props and the remote switch.
        if (!enableEdit || DisableEditImage.hackDisableEditImage) {
            editBtn.setVisibility(View.GONE);
        }else {
            if (enableEditImage()) {
                editBtn.setVisibility(View.VISIBLE);
                editBtn.setOnClickListener(this);
            }else {
                editBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * On API 28 and above, editing needs the enableImageEdit value in the mpm_business_switch
     * group to equal "1", with "1" passed as the default; below API 28 this method always allows
     * it.
     */
    private boolean enableEditImage() {
        //enableImage edit
        if (Build.VERSION.SDK_INT >= 28) {
            String editSwitch = ConfigManager.getInstance().getConfigurableInfoProvider().getConfig("mpm_business_switch", "enableImageEdit", "1");
            if ("1".equals(editSwitch)) {
                return true;
            }else {
                return false;
            }
        }
        return true;
    }

    /**
     * Forwards the player's pause and start as EVENT_VIDEO_PAUSE and EVENT_VIDEO_START with the
     * holder attached, so receivers can tell which page's video changed state.
     */
    private void setupVideoPlayListener(final ViewHolder holder, IXVideoPlayer videoProxyView) {
        videoProxyView.setOnControlListener(new OnControlListener() {
            @Override
            public void pause() {
                BubbleEvent bubbleEvent = new BubbleEvent(ImageDetailContract.Event.EVENT_VIDEO_PAUSE);
                bubbleEvent.object = holder;
                dispatch(bubbleEvent);
            }

            @Override
            public void start() {
                BubbleEvent bubbleEvent = new BubbleEvent(ImageDetailContract.Event.EVENT_VIDEO_START);
                bubbleEvent.object = holder;
                dispatch(bubbleEvent);
            }
        });
    }

    /**
     * Puts the same tap and long-press handlers on both the player's root view and its inner video
     * view, so both areas act alike. A tap first tries to toggle the media controller and falls
     * back to onSingleTouch; a long press dispatches EVENT_VIDEO_LAYOUT_LONGCLICK with the tagged
     * item and the local video path.
     */
    private void setupAbutVideo(final ViewHolder holder, IXVideoPlayer mVideoView) {

        final View.OnClickListener mImageLayoutClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!videoPlayLayoutClick(holder.videoProxyView)) {
                    onSingleTouch();
                }
            }
        };

        View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                BubbleEvent bubbleEvent = new BubbleEvent<>(ImageDetailContract.Event.EVENT_VIDEO_LAYOUT_LONGCLICK);
                bubbleEvent.object = v.getTag(R.id.message_flow_vo_tag);
                bubbleEvent.strArg0 = holder.videoProxyView.getVideoLocalPath();
                dispatch(bubbleEvent);
                // Returning false leaves the long press unconsumed, so a click can still be
                // delivered when the finger lifts.
                return false;
            }
        };
        mVideoView.getView().setOnClickListener(mImageLayoutClickListener);
        mVideoView.setVideoClickListener(mImageLayoutClickListener);

        mVideoView.getView().setOnLongClickListener(onLongClickListener);
        mVideoView.setVideoLongClickListener(onLongClickListener);
    }

    /**
     * Returns true when the tap is treated as a controller action: a shown controller over a
     * paused video is hidden, and a playing video without a controller shows it. A shown
     * controller over a playing video is left alone but still counts as handled; a paused video
     * without a controller returns false.
     */
    public boolean videoPlayLayoutClick(IXVideoPlayer videoProxyView) {
        if (videoProxyView.isShowingMediaController()) {
            if (!videoProxyView.isPlaying()) {
                videoProxyView.hideMediaController();
                BubbleEvent bubbleEvent = new BubbleEvent(ImageDetailContract.Event.EVENT_VIDEO_MEDIA_CONTROLLER_HIDE);
                dispatch(bubbleEvent);
            }
        } else if (videoProxyView.isPlaying()) {
            videoProxyView.showMediaController();
            BubbleEvent bubbleEvent = new BubbleEvent(ImageDetailContract.Event.EVENT_VIDEO_MEDIA_CONTROLLER_SHOW);
            dispatch(bubbleEvent);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void render(View view, @NonNull BaseState baseState) {

    }


    /**
     * Jumps without animation, so the drag branch of the scroll listener does not run; curPosition
     * is set directly and the badge and edit button are refreshed. It needs layoutManager, which
     * createView creates.
     */
    @Override
    public void setIndex(int index) {
        layoutManager.scrollToPosition(index);
        curPosition = index;
        updateCheckedState();
        changeEditBtnStatus();//edit button status
    }

    /**
     * 图片已经浏览：
     * 1）已经选择的索引不一样的图片有序号
     * 2）没有选择的图片不显示任何内容
     * 图片还没浏览（加载更多的图片）：已选择的有序号，未选择的不显示任何内容
     */
    private void updateCheckedState() {
        // Only the badge for the current page is updated; an item missing from the selection
        // clears it, and an out-of-range position leaves it as it was.
        if (!messageVOList.isEmpty() && curPosition >= 0 && curPosition < messageVOList.size()) {
            ImageItem curImageItem = messageVOList.get(curPosition);
            if (curImageItem != null) {
                if (mSelectedList != null && mSelectedList.contains(curImageItem)) {
                    mImageCheck.setText("" + (mSelectedList.indexOf(curImageItem) + 1));
                    mImageCheck.setBackgroundResource(R.drawable.aliwx_chatting_quick_pick_blue_circle_bg);
                } else {
                    mImageCheck.setText("");
                    mImageCheck.setBackgroundResource(R.drawable.aliwx_common_checkbox_normal_20);
                }
            }
        }
    }


    /**
     * Replaces the items by copying into messageVOList without notifying the adapter;
     * notifyDataSetChanged is a separate call.
     */
    @Override
    public void setData(List<ImageItem> messageVOList) {
        this.messageVOList.clear();
        this.messageVOList.addAll(messageVOList);

        if (firstInit) {//第一次发生数据改抽的时候
            firstInit = false;
            updateCheckedCount();
            changeEditBtnStatus();
            checkAndUpdateSendOrignalState();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // The adapter check makes a call before createView do nothing.
        if (adapter != null) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void setCount(int count) {

    }

    /**
     * With items selected, enables finish and shows the count, and makes the original row
     * INVISIBLE (keeping its space) when the single item's path ends in gif or GIF, or when
     * originals are not offered. With none selected, finish is disabled, the count is hidden, and
     * the row is GONE or VISIBLE according to props.enableOriginal. Example: a lone a.GIF hides
     * the row, and adding a JPEG shows it again.
     */
    private void updateCheckedCount() {
        int count = mSelectedList.size();
        if (count > 0) {
            mSelectFinish.setText(props.rightBottomText);
            mSelectFinish.setEnabled(true);
            mSelectFinish.setTextColor(ContextCompat.getColor(activity, R.color.aliwx_multi_pick_send_text));
            if (count == 1 && mSelectedList.get(0) != null && (mSelectedList.get(0).getImagePath().endsWith("gif") || mSelectedList.get(0).getImagePath().endsWith("GIF")) ) {//GIF 不让点击原图按钮
                mLeftButton.setVisibility(View.INVISIBLE);
            }else if(!props.enableOriginal){
                mLeftButton.setVisibility(View.INVISIBLE);
            } else {
                mLeftButton.setVisibility(View.VISIBLE);
            }
            mSelectedCount.setText(String.valueOf(count));
            mSelectedCount.setVisibility(View.VISIBLE);
            mSelectFinish.setVisibility(View.VISIBLE);
        } else {
            mSelectFinish.setText(props.rightBottomText);
            mSelectFinish.setEnabled(false);
            mSelectFinish.setTextColor(ContextCompat.getColor(activity, R.color.aliwx_color_gray_02));
            mSelectedCount.setVisibility(View.GONE);
            if (!props.enableOriginal) {
                mLeftButton.setVisibility(View.GONE);
            }else {
                mLeftButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    /**
     * Holds both page kinds: image holders fill bottomButton, downloadOriginal and tUrlImageView,
     * while video holders fill only videoProxyView, so the other fields stay null.
     * downloadCallback marks the download that currently owns the holder.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout bottomButton;
        public ImageProvider.IDownloadCallback downloadCallback;
        public TextView downloadOriginal;
        public TUrlImageView tUrlImageView;
        public IXVideoPlayer videoProxyView;
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Only TUrlImageView sources are reported; the event carries the image URL currently set on
     * the view and the item tagged during binding.
     */
    @Override
    public void onLongTouch(View view) {
        if (!(view instanceof TUrlImageView)) {
            return ;
        }
        TUrlImageView tUrlImageView = (TUrlImageView) view;
        BubbleEvent<Object> bubbleEvent = new BubbleEvent(ImageDetailContract.Event.EVENT_IMAGE_LAYOUT_LONGCLICK);
        bubbleEvent.strArg0 = tUrlImageView.getImageUrl();
        bubbleEvent.object = tUrlImageView.getTag(R.id.message_flow_vo_tag);
        dispatch(bubbleEvent);
    }

    /**
     * Both animate helpers return early when the page layout was never found, so before createView
     * they do nothing.
     */
    public void animateHideImagePageLayout() {
        if (mImagePageLayout == null) {
            return ;
        }
        Animator animator = mIMAnimatorUtil.getDefaultUpOutAnimator(mImagePageLayout);
        mIMAnimatorUtil.hideLayout(mImagePageLayout, animator);
    }

    public void animateShowImagePageLayout() {
        if (mImagePageLayout == null) {
            return ;
        }
        Animator animator = mIMAnimatorUtil.getDefaultUpInAnimator(mImagePageLayout);
        mIMAnimatorUtil.showLayout(mImagePageLayout, animator);
    }

    /**
     * For types 1 and 4 a tap toggles the top bar; type 1 also toggles the bottom select layout,
     * while other types force it GONE. EVENT_IMAGE_LAYOUT_SINGLE_TOUCH is dispatched in every
     * case.
     */
    @Override
    public void onSingleTouch() {
        if ((props.type == 1 || props.type == 4) && mImagePageLayout != null && activity != null) {
            if (isImagePageLayoutVisible()) {
                animateHideImagePageLayout();
            } else {
                animateShowImagePageLayout();
            }
        }
        if (props.type == 1) {//only pick image need check
            if (mSelectLayout.getVisibility() != View.VISIBLE) {
                mIMAnimatorUtil.showLayout(mSelectLayout, getBottomInAnimator(mSelectLayout));
            } else {
                mIMAnimatorUtil.hideLayout(mSelectLayout, getBottomOutAnimator(mSelectLayout));
            }
        }else {
            mSelectLayout.setVisibility(View.GONE);
        }
        dispatch(new BubbleEvent<>(ImageDetailContract.Event.EVENT_IMAGE_LAYOUT_SINGLE_TOUCH));
    }

    /**
     * A pinch start toggles the top and bottom bars by page type, as a tap does, and then
     * dispatches EVENT_IMAGE_LAYOUT_SCALE_BEGIN.
     */
    @Override
    public void onScaleBegin() {
        if (props.type == 1 || props.type == 4 && mImagePageLayout != null && activity != null) {
            if (isImagePageLayoutVisible()) {
                animateHideImagePageLayout();
            } else {
                animateShowImagePageLayout();
            }
        }
        if (props.type == 1) {//only pick image need check
            if (mSelectLayout.getVisibility() != View.VISIBLE) {
                mIMAnimatorUtil.showLayout(mSelectLayout, getBottomInAnimator(mSelectLayout));
            } else {
                mIMAnimatorUtil.hideLayout(mSelectLayout, getBottomOutAnimator(mSelectLayout));
            }
        }else {
            mSelectLayout.setVisibility(View.GONE);
        }
        dispatch(new BubbleEvent<>(ImageDetailContract.Event.EVENT_IMAGE_LAYOUT_SCALE_BEGIN));
    }

    @Override
    public void onDoubleTap() {

    }

    /**
     * Back returns RESULT_CANCELED but, through finish, still attaches the current selection and
     * original flag.
     */
    @Override
    public void onBackPressed() {
        finish(Activity.RESULT_CANCELED);
    }

    public boolean isImagePageLayoutVisible() {
        if (mImagePageLayout == null) {
            return false;
        }
        return mImagePageLayout.getVisibility() == View.VISIBLE;
    }

    public Animator getBottomInAnimator(View view) {
        return mIMAnimatorUtil.getDefaultBottomInAnimator(view);
    }

    public Animator getBottomOutAnimator(View view) {
        return mIMAnimatorUtil.getDefaultBottomOutAnimator(view);
    }


    /**
     * Routes the bar controls: back cancels, the badge toggles selection, the original row or its
     * checkbox toggles original sending, finish tracks Photo_SendPicture and returns RESULT_OK,
     * and edit opens the editor.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.select_title_back) {
            finish(Activity.RESULT_CANCELED);
        } else if (id == R.id.image_check) {
            imageCheckBtnClick();
        } else if (id == R.id.left_button || id == R.id.send_original_check) {
            changeSendOrignalState();
        } else  if (id == R.id.select_finish) {
            userTrackProvider.ctrlClick("Photo_SendPicture", "");
            finish(Activity.RESULT_OK);
        } else if (id == R.id.edit_btn) {
            editBtnClick();
        }
    }

    /**
     * Cancel and confirm both attach MEDIA_RESULT_LIST and MEDIA_RESULT_ORIGINAL, so the caller
     * tells them apart only by the result code.
     */
    private void finish(int resultCode) {
        Intent intent = new Intent();
        intent.putExtra("MEDIA_RESULT_LIST", mSelectedList);
        intent.putExtra("MEDIA_RESULT_ORIGINAL", mUseOrignal);
        activity.setResult(resultCode, intent);
        activity.finish();
    }


    /**
     * Opens the editor for one selected image with a path. On completion with an output file that
     * exists, the activity finishes with RESULT_OK and a one-item list describing the edited file
     * in place of the current selection; cancel only releases the service.
     */
    private void editBtnClick() {
        if (mSelectedList == null || mSelectedList.isEmpty() || mSelectedList.size() > 1) {
            return ;
        }
        final ImageItem imageItem = mSelectedList.get(0);
        // The kill flag and the remote switch are checked again at click time, not only when the
        // button was set up.
        if (imageItem == null || TextUtils.isEmpty(imageItem.getImagePath()) || DisableEditImage.hackDisableEditImage || !enableEditImage()) {
            return ;
        }
        userTrackProvider.ctrlClick("Photo_EditPicture", "");
        ServiceImpl editService = null;
        try {
            final ServiceImpl service = new ServiceImpl(activity);
            editService = service;
            Config.a_2 builder = new Config.a_2();
            builder.a = true;
            builder.c = new AspectRatio(1, 1);
            builder.f = 2;
            builder.b = true;
            builder.d = true;
            builder.g = true;
            builder.h = true;
            builder.i = true;
            builder.e = true;
            Config config = new Config(builder);
            service.editPicture(config, imageItem.getImagePath(), new Callback() {
                @Override
                public void onComplete(List<Image> imageResultList) {
                    // The service is released on completion, on cancel and on a thrown error.
                    service.onDestory();
                    if (imageResultList != null && !imageResultList.isEmpty()) {
                        final Image newImage = imageResultList.get(0);
                        final String imagePath = newImage.a;
                        // An empty result path or a missing output file returns here without
                        // finishing, leaving the viewer open.
                        if (TextUtils.isEmpty(imagePath)) {
                            return;
                        }
                        final File file = new File(imagePath);
                        if (!file.exists()) {
                            return;
                        }
                        // The new item's date and id both come from the file's last-modified time,
                        // and its orientation is reset to 0.
                        ImageItem imageItem = new ImageItem();
                        imageItem.setImagePath(imagePath);
                        imageItem.setDateAdded(file.lastModified());
                        imageItem.setImageId(file.lastModified());
                        imageItem.setOrientation(0);
                        final ArrayList<ImageItem> resultList = new ArrayList<>();
                        resultList.add(imageItem);
                        Intent intent = new Intent();
                        intent.putExtra("MEDIA_RESULT_LIST", resultList);
                        intent.putExtra("MEDIA_RESULT_ORIGINAL", mUseOrignal);
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();

                    }
                }

                @Override
                public void onCancel() {
                    service.onDestory();

                }
            });
        } catch (Throwable throwable) {
            MessageLog.e(TAG, MessageLog.getStackTrace(throwable));
            if (editService != null) {
                editService.onDestory();
            }
        }
    }


    /**
     * Sums the selected sizes for the original label, skipping items with an empty image path. The
     * on-disk length is used when the file exists and is non-empty, otherwise item.getSize().
     * Example: a 2,000,000-byte local file plus a remote item reporting 500,000 bytes totals
     * 2,500,000, shown as label, together text and formatted total in parentheses; a zero total
     * shows the bare label.
     */
    private String getCurrentTotalPicSize() {
        //获取当前选中的图片列表大小
        long orignaImagetSize = 0;
        if(mSelectedList != null){
            for (ImageItem item : mSelectedList) {
                if (item != null && !TextUtils.isEmpty(item.getImagePath())) {
                    String imagePath = item.getImagePath();
                    // Type 1 items are cast to VideoItem and measured by their video path instead
                    // of the image path.
                    if (item.getType() == 1) {
                        imagePath = ((VideoItem)item).getVideoPath();
                    }
                    File file = new File(imagePath);
                    if (file.exists() && file.isFile()) {
                        long size = file.length();
                        if (size == 0) {
                            size = item.getSize();
                        }
                        orignaImagetSize = orignaImagetSize + size;
                    }else {
                        orignaImagetSize = orignaImagetSize + item.getSize();
                    }

                }
            }
        }
        if (orignaImagetSize > 0) {
            return new StringBuilder(activity.getString(R.string.aliyw_chat_original_image)).append("(").append(activity.getString(R.string.aliwx_together)).append(SizeFormatUtil.bytes2KOrM(orignaImagetSize)).append(")").toString();
        }
        return activity.getString(R.string.aliyw_chat_original_image);
    }

    /**
     * A size of 0 shows the plain download label; otherwise the size formatted by SizeFormatUtil
     * fills the template string.
     */
    private String getDownloadOriginalShowText(FullImageItem imageItem) {
        long fileSize = imageItem.getFileSize(); //字节为单位
        if (fileSize == 0L) {
            return Env.getApplication().getString(R.string.aliyw_chat_download_original_image);
        }
        String realMsg = SizeFormatUtil.bytes2KOrM(fileSize); //字节转M、K
        return String.format(activity.getString(R.string.aliwx_download_real_msg),
                realMsg);
    }

    /**
     * image download listener
     */
    public static class DonwloadLisenter implements ImageProvider.IDownloadCallback {
        /**
         * Bound to one holder at bind time. Every callback hops to the UI thread and first checks
         * that the holder's downloadCallback is still this listener, so after a rebind it does
         * nothing and progress for an old item never lands on a reused page.
         */
        private ViewHolder viewHolder;
        public DonwloadLisenter(ViewHolder holder) {
            this.viewHolder = holder;
        }

        @Override
        public void onProgress(final int pro) {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (viewHolder.downloadCallback != DonwloadLisenter.this) {//确保ViewHolder对应的就是当前View
                        return ;
                    }
                    updateProgress(pro);
                }
            });
        }

        /**
         * Shows the percentage; at 100 or more the label switches to success and the button is
         * hidden one second later.
         */
        private void updateProgress(int pro) {
            viewHolder.downloadOriginal.setText(new StringBuilder(String.valueOf(pro)).append("%").toString());
            if (pro >= 100) {
                viewHolder.downloadOriginal.setText(Env.getApplication().getString(R.string.aliwx_download_original_success));
                disapperBottomButton();
            }
        }

        /**
         * 状态下标显示成功状态的时候，需要消失掉
         */
        private void disapperBottomButton() {
            // The delayed hide checks ownership again because the holder may be rebound during the
            // 1000 ms wait.
            UIHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (viewHolder.downloadCallback != DonwloadLisenter.this) {
                        return ;
                    }
                    viewHolder.bottomButton.setVisibility(View.GONE);
                }
            }, 1000);

        }

        /**
         * Loads the downloaded file into the page's image view; an empty path leaves the current
         * image in place.
         */
        @Override
        public void onSuccess(final String filePath) {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (viewHolder.downloadCallback != DonwloadLisenter.this) {//确保ViewHolder对应的就是当前View
                        return ;
                    }
                    if (!TextUtils.isEmpty(filePath)) {
                        viewHolder.tUrlImageView.setWhenNullClearImg(false);
                        viewHolder.tUrlImageView.setImageUrl(filePath);
                    }
                }
            });

        }

        /**
         * updateError shows the button with a failure label and removes its click listener, so the
         * download cannot be retried from that page until it is bound again.
         */
        @Override
        public void onFail() {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (viewHolder.downloadCallback != DonwloadLisenter.this) {//确保ViewHolder对应的就是当前View
                        return ;
                    }
                    updateError();
                }
            });

        }

        private void updateError() {
            viewHolder.bottomButton.setVisibility(View.VISIBLE);
            viewHolder.bottomButton.setOnClickListener(null);
            viewHolder.downloadOriginal.setText(Env.getApplication().getString(R.string.aliwx_download_original_fail));
        }
    }

    /**
     * Falls back to a no-op provider when none is configured, so the ctrlClick calls in onClick
     * and editBtnClick need no null check.
     */
    private void initUserTrackProvider() {
        userTrackProvider = ConfigManager.getInstance().getUserTrackProvider();
        if (userTrackProvider == null) {
            userTrackProvider = new UserTrackProvider() {
                @Override
                public void ctrlClick(String arg1, String arg2) {

                }

                @Override
                public void ctrlClick(String arg1, String arg2, Map<String, String> arg3) {

                }

                @Override
                public void enterPage(Activity arg1, String arg2) {

                }

                @Override
                public void leavePage(Activity arg1) {

                }
            };
        }
    }

    /**
     * Records exposure only when props.pageName is set, using ShortVideo_Show for type 1 and
     * Picture_Show for type 0; any other type records nothing, and the map is passed empty.
     */
    private void recordExpose(ImageItem imageItem) {
        if (!TextUtils.isEmpty(props.pageName)
                ) {
            HashMap<String, String> hashMap = new HashMap<String, String>(4);
            if (imageItem.getType() == 1) {
                UTWrapper.recordExpose(props.pageName, "ShortVideo_Show",null, hashMap);
            } else if (imageItem.getType() == 0) {
                UTWrapper.recordExpose(props.pageName, "Picture_Show",null, hashMap);
            }
        }
    }
}
