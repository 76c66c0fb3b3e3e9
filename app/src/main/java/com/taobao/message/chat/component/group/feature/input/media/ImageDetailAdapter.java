/*
 * Binds a list of ImageItem entries to full-screen pages, either a zoomable image or a video
 * player. The view type of each page is the item's own type, and only types 0 and 1 are handled.
 * Image pages ask the shared ImageProvider whether a local original exists, and they can download
 * the original on request. A DonwloadLisenter reports download progress by posting UI updates to
 * the main thread. Each ViewHolder records its current listener in downloadCallback, so callbacks
 * from a listener that a later rebind replaced are ignored. Callers replace the list with
 * setMessageVOList and must notify the adapter themselves.
 */
package com.taobao.message.chat.component.group.feature.input.media;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.SizeFormatUtil;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uibiz.mediaviewer.base.FullImageItem;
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

/**
 * 聊天界面中图片详情滑动Adapter
 *
 */
public class ImageDetailAdapter extends RecyclerView.Adapter<ImageDetailAdapter.ViewHolder> {
    Context mContext;
    private ImageProvider imageProvider;
    /**
     * Starts empty, so getItemCount is 0 until setMessageVOList runs. The setter keeps the
     * caller's list object rather than copying it.
     */
    private List<ImageItem> messageVOList = new ArrayList<>();

    public ImageDetailAdapter(Context context) {
        mContext = context;

        // One provider serves every bound item, both for checking original files and for starting
        // downloads.
        imageProvider = new ImageProvider(true);
    }

    /**
     * A file size of zero gets the plain download-original label. Any other size is formatted by
     * SizeFormatUtil.bytes2KOrM and inserted into the aliwx_download_real_msg format string.
     */
    private String getDownloadOriginalShowText(FullImageItem item) {
        long fileSize = item.getFileSize();
        if (fileSize == 0) {
            return Env.getApplication().getString(R.string.aliyw_chat_download_original_image);
        } else {
            String sizeStr = SizeFormatUtil.bytes2KOrM(fileSize);
            return String.format(mContext.getString(R.string.aliwx_download_real_msg), sizeStr);
        }
    }

    /**
     * Installs a click listener that does nothing and a long-click listener that returns false, on
     * both the view and the player's own hooks. Taps on the video therefore have no effect, and
     * long presses are left unconsumed.
     */
    private void setupAbutVideo(final ViewHolder holder, IXVideoPlayer videoProxyView) {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };

        View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        };
        videoProxyView.getView().setOnClickListener(clickListener);
        videoProxyView.setVideoClickListener(clickListener);
        videoProxyView.getView().setOnLongClickListener(longClickListener);
        videoProxyView.setVideoLongClickListener(longClickListener);
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type doubles as the view type, so it must be 0 or 1 to match what
        // onCreateViewHolder builds.
        return messageVOList.get(position).getType();
    }


    private void setupVideoPlayListener(final ViewHolder holder, final IXVideoPlayer videoProxyView) {
        // The start and pause hooks are empty, so play state changes trigger nothing here.
        videoProxyView.setOnControlListener(new OnControlListener() {
            @Override
            public void start() {
            }

            @Override
            public void pause() {
            }
        });
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops a playing video when its page leaves the window. Image holders have a null
        // videoProxyView and are skipped.
        if (null != holder.videoProxyView && holder.videoProxyView.isPlaying()) {
            holder.videoProxyView.stopPlayback();
        }
    }

    @Override
    public int getItemCount() {
        return messageVOList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they follow an item's place in the list rather than the item
        // itself.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final ImageItem imageItem = messageVOList.get(position);

        // Diagnostics only: logs the source message when present, and any Throwable from logging
        // is swallowed so that binding goes on.
        try {
            if (imageItem.getExt().containsKey("message")) {
                MessageLog.e("ImageDetailView", "position=" + position + "orginalData=" + imageItem.getExt().get("message").toString());
            }
        } catch (Throwable e) {
        }
        if (imageItem.getType() == 0) {
            // The cast relies on the type-0 layout holding a ZoomImageView, as set up in
            // onCreateViewHolder.
            ZoomImageView tUrlImageView = (ZoomImageView) holder.tUrlImageView;

            // The tag exposes the bound item to any code that reads message_flow_vo_tag from this
            // view.
            tUrlImageView.setTag(R.id.message_flow_vo_tag, imageItem);
            tUrlImageView.setAutoRelease(false);
            try {
                MessageLog.e("ImageDetailView", "imageProvider.hasOriginalFile(imageItem)=" + imageProvider.hasOriginalFile(imageItem));
                MessageLog.e("ImageDetailView", "imageItem.getImagePath()=" + imageItem.getImagePath());
            } catch (Throwable e) {
            }
            boolean isFullImage = imageItem instanceof FullImageItem;
            // There are three display cases. A FullImageItem with a thumbnail shows the local
            // original if the provider has it, and otherwise shows the thumbnail. An item larger
            // than MAX_PREVIEW_IMAGE_SIZE shows a placeholder instead of loading. Anything else
            // loads imagePath directly.
            if (isFullImage && !TextUtils.isEmpty(((FullImageItem) imageItem).getThumbnailPath())) {
                if (imageProvider.hasOriginalFile(imageItem)) {
                    //本地存在原图
                    tUrlImageView.setImageUrl(imageItem.getImagePath());
                } else {
                    //本地原图不存在
                    FullImageItem item = (FullImageItem) imageItem;
                    tUrlImageView.setImageUrl(item.getThumbnailPath());
                }
            } else if (imageItem.getType() == 0 && imageItem.getSize() > RequestBuilder.MAX_PREVIEW_IMAGE_SIZE) {
                tUrlImageView.setImageResource(R.drawable.aliwx_default_image);
            } else {
                tUrlImageView.setImageUrl(imageItem.getImagePath());
            }

            tUrlImageView.scaleImage();
            // Holders are recycled, so every bind re-enables the button and clears the previous
            // listener. Clearing it also turns any pending callbacks of the old listener into
            // no-ops.
            holder.bottomButton.setEnabled(true);
            holder.downloadCallback = null;

            if (isFullImage) {
                holder.bottomButton.setVisibility(View.VISIBLE);
                holder.downloadOriginal.setText(getDownloadOriginalShowText((FullImageItem) imageItem));
                // A fresh listener is made for each bind. Its callbacks act only while it is still
                // the holder's downloadCallback.
                DonwloadLisenter donwloadLisenter = new DonwloadLisenter(holder);
                holder.downloadCallback = donwloadLisenter;
                holder.bottomButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Disabling the button on tap prevents a second download for the same
                        // bind.
                        v.setEnabled(false);
                        imageProvider.downloadOrginalFile(imageItem, donwloadLisenter);
                    }
                });
            } else {
                // Items that are not FullImageItem hide the button and drop its listener, so a
                // recycled holder cannot start a download for an earlier item.
                holder.bottomButton.setOnClickListener(null);
                holder.bottomButton.setVisibility(View.GONE);
            }
        } else if (imageItem.getType() == 1) {
            // The cast assumes type-1 items are VideoItem instances, which is what
            // ImageItemConvertUtil produces for video messages.
            VideoItem videoItem = (VideoItem) imageItem;

            setupVideoPlayListener(holder, holder.videoProxyView);
            // The cover image path goes first and the video path second.
            holder.videoProxyView.loadVideo(videoItem.getImagePath(), videoItem.getVideoPath());
            holder.videoProxyView.getView().setTag(R.id.message_flow_vo_tag, imageItem);
            setupAbutVideo(holder, holder.videoProxyView);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 inflates the image page and wires the zoom view, download button and label into
        // the holder. Type 1 wires only the video player.
        if (viewType == 0) {
            ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(mContext).inflate(
                    R.layout.swipe_image_item, parent, false);
            ZoomImageView zoomImageView = (ZoomImageView) viewGroup.findViewById(R.id.swipe_image);
            ViewHolder viewHolder = new ViewHolder(viewGroup);
            viewHolder.bottomButton = (RelativeLayout) viewGroup.findViewById(R.id.bottom_button);

            viewHolder.tUrlImageView = zoomImageView;
            viewHolder.downloadOriginal = (TextView) viewGroup.findViewById(R.id.download_original);
            return viewHolder;
        } else if (viewType == 1) {
            ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(mContext).inflate(
                    R.layout.swipe_video_item, parent, false);
            IXVideoPlayer videoProxyView = (IXVideoPlayer) viewGroup.findViewById(R.id.swipe_video);
            ViewHolder viewHolder = new ViewHolder(viewGroup);
            viewHolder.videoProxyView = videoProxyView;

            // Video holders are never recycled, so each video page keeps its own player instead of
            // reusing one for another item.
            viewHolder.setIsRecyclable(false);


            return viewHolder;
        } else {
            return null;
        }

    }

    public List<ImageItem> getMessageVOList() {
        return messageVOList;
    }

    public void setMessageVOList(List<ImageItem> messageVOList) {
        this.messageVOList = messageVOList;
    }

    /**
     * The image fields are set only for type 0 and videoProxyView only for type 1; whichever
     * fields do not apply stay null.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the listener for the current image binding, or null. DonwloadLisenter compares
         * itself against this value to drop stale callbacks.
         */
        public ImageProvider.IDownloadCallback downloadCallback;
        // 图片
        public TUrlImageView tUrlImageView;
        // 下载原图按钮
        public RelativeLayout bottomButton;

        public TextView downloadOriginal;

        // 视频
        public IXVideoPlayer videoProxyView;


        public ViewHolder(View view) {
            super(view);
        }
    }


    /**
     * Receives download events for one image binding, possibly off the main thread. Each callback
     * posts its work to UIHandler and acts only if this listener is still the holder's current
     * one.
     */
    public static class DonwloadLisenter implements ImageProvider.IDownloadCallback {
        private ViewHolder viewHolder;

        public DonwloadLisenter(ViewHolder viewHolder) {
            this.viewHolder = viewHolder;
        }

        /**
         * After a failure the button stays visible but has no listener, so this binding offers no
         * retry.
         */
        private void updateError() {
            viewHolder.bottomButton.setVisibility(View.VISIBLE);
            viewHolder.bottomButton.setOnClickListener(null);
            viewHolder.downloadOriginal.setText(Env.getApplication().getString(R.string.aliwx_download_original_fail));
        }

        /**
         * For example, progress 42 shows the text 42%. At 100 or above the text becomes the
         * success string and the button hides after a delay.
         */
        private void updateProgress(int progress) {
            viewHolder.downloadOriginal.setText(progress + "%");
            if (progress >= 100) {
                viewHolder.downloadOriginal.setText(Env.getApplication().getString(R.string.aliwx_download_original_success));
                disapperBottomButton();
            }
        }


        private void disapperBottomButton() {
            // The listener is checked again after the 1000 ms delay, because the holder may have
            // been rebound in the meantime.
            UIHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (viewHolder.downloadCallback == DonwloadLisenter.this) {
                        viewHolder.bottomButton.setVisibility(View.GONE);
                    }
                }
            }, 1000);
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
        public void onProgress(final int pro) {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (viewHolder.downloadCallback == DonwloadLisenter.this) {
                        updateProgress(pro);
                    }
                }
            });
        }

        @Override
        public void onSuccess(final String filePath) {
            UIHandler.post(new Runnable() {

                @Override
                public void run() {
                    // A downloaded file replaces the shown image. An empty path leaves the view as
                    // it is.
                    if (viewHolder.downloadCallback == DonwloadLisenter.this && !TextUtils.isEmpty(filePath)) {
                        viewHolder.tUrlImageView.setWhenNullClearImg(false);
                        viewHolder.tUrlImageView.setImageUrl(filePath);
                    }
                }
            });
        }
    }

}
