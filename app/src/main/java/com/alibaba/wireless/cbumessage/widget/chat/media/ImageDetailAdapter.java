/*
 * Adapts a list of ImageItem into pages of a swipeable media viewer, building zoomable image pages
 * for type 0 and video player pages for type 1. Binding an image picks its source from a local
 * path, a cached original, a thumbnail or a default drawable. It shows a download-original button
 * when the item has a network URL and is not expired. Each download gets a DonwloadLisenter that
 * posts to the UI thread and only touches the holder while it is still that holder's
 * downloadCallback, so recycled holders ignore stale callbacks. Long presses on either kind open a
 * two-entry dialog that forwards to OnItemLongClickMenuListener.
 */
package com.alibaba.wireless.cbumessage.widget.chat.media;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.R;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.SizeFormatUtil;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uibiz.mediaviewer.base.FullImageItem;
import com.taobao.message.uibiz.mediaviewer.view.OnImageTouchListener;
import com.taobao.message.uibiz.mediaviewer.view.ZoomImageView;
import com.taobao.message.uibiz.mediaviewer.view.image.ImageProvider;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.IXVideoPlayer;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.listener.OnControlListener;
import com.taobao.message.uikit.media.RequestBuilder;
import com.taobao.message.uikit.media.query.bean.ImageItem;
import com.taobao.message.uikit.media.query.bean.VideoItem;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.List;

public class ImageDetailAdapter extends RecyclerView.Adapter<ImageDetailAdapter.ViewHolder> {
    /**
     * Used to inflate layouts, read strings and build the dialog; the long-press menu only appears
     * when this is an Activity.
     */
    Context mContext;
    private OnItemLongClickMenuListener longClickMenuListener;
    /**
     * Shared by all image pages to check for a cached original file and to download one.
     */
    private ImageProvider imageProvider;

    public ImageDetailAdapter(Context context) {
        mContext = context;
        imageProvider = new ImageProvider(true);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item that moves in the list gets a different id.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type decides the page kind: 0 builds an image page and 1 a video page in
        // onCreateViewHolder.
        return messageVOList.get(position).getType();
    }

    /**
     * Which fields are set depends on the view type: image holders get tUrlImageView, bottomButton
     * and downloadOriginal, video holders only videoProxyView.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public TUrlImageView tUrlImageView;
        public IXVideoPlayer videoProxyView;
        public RelativeLayout bottomButton;
        public TextView downloadOriginal;
        /**
         * The listener that currently owns this holder; download callbacks compare themselves to
         * it before touching any view.
         */
        public ImageProvider.IDownloadCallback downloadCallback;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private List<ImageItem> messageVOList = new ArrayList<>();

    public List<ImageItem> getMessageVOList() {
        return messageVOList;
    }

    public void setMessageVOList(List<ImageItem> messageVOList) {
        // Replaces the list by reference without notifying, so the caller must trigger a refresh
        // itself.
        this.messageVOList = messageVOList;
    }

    public void setOnItemLongClickMenuListener(OnItemLongClickMenuListener listener) {
        longClickMenuListener = listener;
    }

    @Override
    public int getItemCount() {
        return messageVOList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final ImageItem imageItem = messageVOList.get(position);
        if (imageItem.getType() == 0) {
            // The cast holds because onCreateViewHolder puts a LongClickableZoomImageView into
            // tUrlImageView for type 0.
            LongClickableZoomImageView ZoomImageView = ((LongClickableZoomImageView) holder.tUrlImageView);
            ZoomImageView.setTag(R.id.message_flow_vo_tag, imageItem);
            holder.tUrlImageView.setAutoRelease(false);
            // Any Throwable raised while building these log lines is swallowed so binding still
            // goes on.
            try {
                MessageLog.e("ImageDetailView", "imageProvider.hasOriginalFile(imageItem)="  + imageProvider.hasOriginalFile(imageItem));
                MessageLog.e("ImageDetailView", "imageItem.getImagePath()="+imageItem.getImagePath());
            }catch (Throwable e){}
            // A non-empty path that is not a network URL is a local file and is shown directly,
            // e.g. a storage path, while an https path falls through.
            if (!TextUtils.isEmpty(imageItem.getImagePath()) && !URLUtil.isNetworkUrl(imageItem.getImagePath())) {
                ZoomImageView.setImageUrl(imageItem.getImagePath());
            } else {
                // For a FullImageItem with a thumbnail, the original is shown only once the
                // provider already has it on disk; otherwise the thumbnail is shown.
                if ((imageItem instanceof FullImageItem) && !TextUtils.isEmpty(((FullImageItem) imageItem).getThumbnailPath())) {
                    FullImageItem fullImageItem = (FullImageItem) imageItem;
                    if (imageProvider.hasOriginalFile(imageItem)) {
                        ZoomImageView.setImageUrl(imageItem.getImagePath());
                    } else {
                        ZoomImageView.setImageUrl(fullImageItem.getThumbnailPath());
                    }
                } else {
                    //超过预览大小上限的图片显示默认图
                    {
                        // Items larger than MAX_PREVIEW_IMAGE_SIZE get the default drawable
                        // instead of loading the full image.
                        if (imageItem.getType() == 0 && imageItem.getSize() > RequestBuilder.MAX_PREVIEW_IMAGE_SIZE) {
                            ZoomImageView.setImageResource(R.drawable.aliwx_default_image);
                        }
                        else {
                            ZoomImageView.setImageUrl(imageItem.getImagePath());
                        }
                    }
                }
            }

            ZoomImageView.scaleImage();
            // Only the long touch does anything; it opens the menu for the item bound here.
            ZoomImageView.setOnImageTouchListener(new OnImageTouchListener() {
                @Override
                public void onSingleTouch() {
                }

                @Override
                public void onScaleBegin() {
                }

                @Override
                public void onDoubleTap() {
                }

                @Override
                public void onLongTouch(View view) {
                    showLongClickMenu(imageItem);
                }
            });
            // Reset state carried over from a recycled holder: re-enable the button and drop the
            // old listener so its late callbacks no longer match.
            holder.bottomButton.setEnabled(true);
            holder.downloadCallback = null;
            Object isExpired = imageItem.getExt().get("isExpired");
            // Only a real Boolean.TRUE counts as expired; a missing key or any other value leaves
            // the button eligible.
            final boolean expired = Boolean.TRUE.equals(isExpired);
            // The download button needs a FullImageItem whose imageUrl is a non-empty network URL
            // and that is not expired.
            if ( (imageItem instanceof FullImageItem) && !TextUtils.isEmpty(((FullImageItem)imageItem).getImageUrl()) && URLUtil.isNetworkUrl(((FullImageItem)imageItem).getImageUrl()) && !expired) {
                holder.bottomButton.setVisibility(View.VISIBLE);
                holder.downloadOriginal.setText(getDownloadOriginalShowText((FullImageItem) imageItem));
                // A fresh listener per bind becomes the holder's owner, which is what lets earlier
                // listeners be ignored.
                DonwloadLisenter lisenter = new DonwloadLisenter(holder);
                holder.downloadCallback = lisenter;
                holder.bottomButton.setOnClickListener(v -> {
                    // Disabled so repeated taps start no second download; it is re-enabled only on
                    // the next bind.
                    v.setEnabled(false);
                    imageProvider.downloadOrginalFile(imageItem, lisenter);
                });
            } else {
                // Cleared so a recycled holder cannot start a download for a previous item.
                holder.bottomButton.setOnClickListener(null);
                holder.bottomButton.setVisibility(View.GONE);
            }
        } else if (imageItem.getType() == 1) {
            // Type 1 items are expected to be VideoItem instances; the player gets both the image
            // path and the video path.
            VideoItem videoItem = (VideoItem)imageItem;

            setupVideoPlayListener(holder, holder.videoProxyView);
            holder.videoProxyView.loadVideo(videoItem.getImagePath(), videoItem.getVideoPath());
            // The tag is read back by the long-click listener attached in setupAbutVideo.
            holder.videoProxyView.getView().setTag(R.id.message_flow_vo_tag, imageItem);
            setupAbutVideo(holder, holder.videoProxyView);
        }
    }

    private String getDownloadOriginalShowText(FullImageItem vo) {
        long fileSize = vo.getFileSize();
        // A size of zero gives the plain label; any other size is formatted by SizeFormatUtil and
        // inserted into the size label.
        if (fileSize == 0) {
            return Env.getApplication().getString(R.string.aliyw_chat_download_original_image);
        } else {
            String size = SizeFormatUtil.bytes2KOrM(fileSize);
            return String.format(mContext.getString(R.string.aliwx_download_real_msg), size);
        }
    }

    /**
     * Holds the ViewHolder it was created for; every callback hops to the UI thread and checks
     * ownership before updating views.
     */
    public static class DonwloadLisenter implements ImageProvider.IDownloadCallback {
        private ViewHolder viewHolder;
        public DonwloadLisenter(ViewHolder viewHolder)
        {
            this.viewHolder = viewHolder;
        }

        private void disapperBottomButton() {
            // Hides the button after 1000 ms, and only if this listener still owns the holder
            // then.
            UIHandler.postDelayed(() -> hideBottomButtonIfCurrent(), 1000);
        }

        private void hideBottomButtonIfCurrent() {
            if (viewHolder.downloadCallback == this) {
                viewHolder.bottomButton.setVisibility(View.GONE);
            }
        }

        private void updateProgress(int progress) {
            // Shows progress as a percentage, e.g. 42 becomes "42%"; at 100 or above the text
            // switches to the success string and the button hides a second later.
            viewHolder.downloadOriginal.setText(progress + "%");
            if (progress >= 100) {
                viewHolder.downloadOriginal.setText(Env.getApplication().getString(R.string.aliwx_download_original_success));
                disapperBottomButton();
            }
        }

        private void updateError() {
            // Keeps the button visible with the failure text and removes its click handler, so no
            // retry is possible until the page is bound again.
            viewHolder.bottomButton.setVisibility(View.VISIBLE);
            viewHolder.bottomButton.setOnClickListener(null);
            viewHolder.downloadOriginal.setText(Env.getApplication().getString(R.string.aliwx_download_original_fail));
        }
        
        @Override
        public void onSuccess(final String filePath) {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Ignores an empty path and skips the update if the holder was rebound to
                    // another item meanwhile.
                    if (viewHolder.downloadCallback == DonwloadLisenter.this && !TextUtils.isEmpty(filePath)) {
                        viewHolder.tUrlImageView.setWhenNullClearImg(false);
                        viewHolder.tUrlImageView.setImageUrl(filePath);
                    }
                }
            });
        }

        @Override
        public void onFail() {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (viewHolder.downloadCallback == DonwloadLisenter.this) {
                        updateError();
                    }
                }
            });
        }

        @Override
        public void onProgress(final int progress) {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (viewHolder.downloadCallback == DonwloadLisenter.this) {
                        updateProgress(progress);
                    }
                }
            });
        }
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        ViewHolder holder = null;
        if (viewType == 0) {
            // Inflates the image layout, then swaps its ZoomImageView for a
            // LongClickableZoomImageView with the same id, layout params and child index so the
            // layout is unchanged.
            ViewGroup view = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.swipe_image_item, viewGroup, false);
            ZoomImageView originZoomImageView = (ZoomImageView)view.findViewById(R.id.swipe_image);
            LongClickableZoomImageView newZoomView = new LongClickableZoomImageView(mContext);
            newZoomView.setId(R.id.swipe_image);
            newZoomView.setLayoutParams(originZoomImageView.getLayoutParams());
            ViewGroup parent = (ViewGroup)originZoomImageView.getParent();
            int index = parent.indexOfChild(originZoomImageView);
            parent.removeView(originZoomImageView);
            parent.addView(newZoomView, index);

            holder = new ViewHolder(view);
            holder.bottomButton = view.findViewById(R.id.bottom_button);
            holder.tUrlImageView = newZoomView;
            holder.downloadOriginal = view.findViewById(R.id.download_original);
        } else if (viewType == 1) {
            ViewGroup view = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.swipe_video_item, viewGroup, false);
            IXVideoPlayer videoPlayer = (IXVideoPlayer) view.findViewById(R.id.swipe_video);
            holder = new ViewHolder(view);
            holder.videoProxyView = videoPlayer;
            // Video holders are kept out of recycling, so each video page keeps its own player
            // view.
            holder.setIsRecyclable(false);
        }
        return holder;
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Only video holders have a player; playback is stopped when the page leaves the window.
        if (holder.videoProxyView != null)
        {
            if (holder.videoProxyView.isPlaying())
            holder.videoProxyView.stopPlayback();
        }
    }

    private void setupVideoPlayListener(ViewHolder viewHolder, final IXVideoPlayer videoPlayer) {
        // The start and pause callbacks are set but do nothing.
        videoPlayer.setOnControlListener(new OnControlListener() {
            @Override
            public void start() {
            }

            @Override
            public void pause() {
            }
        });
    }

    private void showLongClickMenu(ImageItem imageItem) {
        // The dialog needs an Activity context that is not finishing, otherwise the long press is
        // ignored.
        if (!(mContext instanceof Activity)) {
            return;
        }
        if (((Activity) mContext).isFinishing()) {
            return;
        }

        String[] items = new String[]{"保存", "定位到聊天位置"};

        // The tapped index maps 0 to onSaveMedia and 1 to onLocateInChat; with no listener set a
        // tap does nothing.
        new AlertDialog.Builder(mContext)
                .setItems(items, (dialogInterface, which) -> {
                    if (longClickMenuListener == null) {
                        return;
                    }
                    switch (which) {
                        case 0://保存
                            longClickMenuListener.onSaveMedia(imageItem);
                            break;
                        case 1://定位到聊天
                            longClickMenuListener.onLocateInChat(imageItem);
                            break;
                    }
                })
                .show();
    }

    /**
     * Receives the item from the long-press menu; it is set through
     * setOnItemLongClickMenuListener.
     */
    public interface OnItemLongClickMenuListener {
        void onSaveMedia(ImageItem imageItem);

        void onLocateInChat(ImageItem imageItem);
    }

    private void setupAbutVideo(ViewHolder holder, final IXVideoPlayer player) {
        // A no-op click listener set on both the player view and its video surface.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };

        View.OnLongClickListener longClickListener = new View.OnLongClickListener(){

            @Override
            public boolean onLongClick(View view) {
                // Reads the item tagged in onBindViewHolder and returns true so the long press
                // counts as handled even when no item is found.
                Object item = view.getTag(R.id.message_flow_vo_tag);
                if (item instanceof ImageItem) {
                    showLongClickMenu((ImageItem) item);
                }
                return true;
            }
        };

        player.getView().setOnClickListener(clickListener);
        player.setVideoClickListener(clickListener);
        player.getView().setOnLongClickListener(longClickListener);
        player.setVideoLongClickListener(longClickListener);
    }
}
