/*
 * Renders video message bubbles in the chat flow: a duration label, an upload progress wheel or
 * play button, a goods icon and a preview image. Automatic read marking is off; clicks go to
 * VideoMessagePresenter, which gets props in componentWillMount and sends item-range changes back
 * through getParentComponent. The preview uses a local path when one is found, looked up in
 * ResourceCacheHelper, then the message's own non-network previewUrl, then a small in-memory cache
 * keyed by message code; otherwise previewUrl is loaded from the network.
 */
package com.taobao.message.chat.message.video;

import util.JsonParams;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LruCache;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.MessageViewHelper;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.kit.cache.ResourceCacheHelper;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.URLUtil;
import com.taobao.message.uikit.media.image.ImageInfo;
import com.taobao.message.uikit.util.ImageTool;
import com.taobao.message.uikit.util.UiUtils;
import com.alibaba.mobileim.fundamental.widget.SectorProgressWheel;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 *
 * Video message view
 *
 */
@ExportComponent(name = VideoMessageView.NAME, register = true, preload = true)
public class VideoMessageView extends BizMessageView<Video, VideoMessageView.VideoViewHolder> {

    public static final String NAME = "component.message.flowItem.video";
    private static final String TAG = "VideoMessageView";
    private SimpleDateFormat simpleDateFormat;

    /**
     * Maps a message code to a local preview path and holds at most 5 entries. A later bind whose
     * previewUrl is empty or remote can still find the local path recorded for the same code.
     */
    private LruCache<MsgCode, String> imgPathCache = new LruCache(5);

    private static final int VIEW_TYPE_LEFT = 0;

    private static final int VIEW_TYPE_RIGHT = 1;
    /**
     * videomessage presenter
     */
    private VideoMessagePresenter videoMessagePresenter;
    private MessageViewHelper helper;

    /**
     * Read marking is done by the presenter on click instead of automatically. The presenter is
     * built here with this view and its model.
     */
    public VideoMessageView() {
        super();
        this.setMarkReadAuto(false);
        videoMessagePresenter = new VideoMessagePresenter(this, getModelImpl());
        helper = new MessageViewHelper(this);
    }

    @Override
    public void onBindContentHolder(VideoViewHolder holder, MessageVO<Video> data, int position) {
        // The MessageVO and its position are set as tags on the item view before initEventListener
        // attaches listeners to it.
        holder.itemView.setTag(data);
        holder.itemView.setTag(R.id.message_vo_position_tag, position);
        showVideo(holder, data);
        helper.initEventListener(holder.itemView);
    }

    @Override
    public VideoViewHolder onCreateContentHolder(RelativeLayout wrap, int viewType) {
        View view = null;
        LayoutInflater mInflater = LayoutInflater.from(wrap.getContext());
        view = (ViewGroup) mInflater.inflate(R.layout.mp_chat_item_msg_video, wrap, false);
        VideoViewHolder videoViewHolder = new VideoViewHolder(view);
        videoViewHolder.previewIv.enableSizeInLayoutParams(true);
        return videoViewHolder;
    }

    /**
     * show video preview image
     *
     * @param holder
     * @param messageVO
     */
    private void showVideo(VideoViewHolder holder, MessageVO<Video> messageVO) {
        // The formatter is created once per view and set to UTC, so a millisecond count formats as
        // elapsed minutes and seconds with no time-zone offset.
        if (this.simpleDateFormat == null) {
            simpleDateFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        int time = messageVO.content.duration;
        // Durations of 1000 or less are multiplied by 1000 before being used as milliseconds: 45
        // becomes 45000 and shows "00:45", while 90000 is used as is and shows "01:30". The mm
        // field wraps at one hour, so 3700000 shows "01:40".
        if (time <= 1000) {
            time = time * 1000;
        }
        holder.durationTv.setText(simpleDateFormat.format(new Date(time)));
        holder.previewIv.setSkipAutoSize(true);
        int holderId = R.drawable.mp_chat_msg_left_video_holder;
        int errorId = R.drawable.mp_chat_msg_left_video_error;
        // headType 2 selects the right-side placeholder and error drawables; any other value keeps
        // the left-side ones.
        if (2 == messageVO.headType) {
            holderId = R.drawable.mp_chat_msg_right_video_holder;
            errorId = R.drawable.mp_chat_msg_right_video_error;
        }
        holder.previewIv.setErrorImageResId(errorId);
        holder.previewIv.setPlaceHoldImageResId(holderId);

        // When uploadStatus is 1 or the send status is 11, the wheel replaces the play button and
        // shows uploadProgress. At exactly 100 the play button returns.
        if (messageVO.uploadStatus == 1 ||
                messageVO.getSendStatus() == 11) {
            holder.playButton.setVisibility(View.GONE);
            holder.sectorProgressWheel.setVisibility(View.VISIBLE);
            holder.sectorProgressWheel.setProgress(messageVO.uploadProgress);
            if (messageVO.uploadProgress == 100) {
                holder.sectorProgressWheel.setVisibility(View.GONE);
                holder.playButton.setVisibility(View.VISIBLE);
            }
        } else {
            holder.sectorProgressWheel.setVisibility(View.GONE);
            holder.playButton.setVisibility(View.VISIBLE);
        }

        // handle goodsInfo
        Video content = messageVO.content;
        if (content.hasGoodsInfo) {
            holder.goodsIconImageView.setVisibility(View.VISIBLE);
        } else {
            holder.goodsIconImageView.setVisibility(View.GONE);
        }
        /**
         * Check Local cache
         */
        MsgCode msgCode = ((Message) messageVO.originMessage).getCode();
        String origPath = messageVO.content.previewUrl;
        // First lookup: the resource cache under "common" and "video", keyed by previewUrl.
        String r = ResourceCacheHelper.getInstance()
                .get("common", "video", origPath);
        //cache not hit
        if (TextUtils.isEmpty(r)) {
            // Second lookup: a non-empty, non-network previewUrl that passes JsonParams.exists is
            // used directly. It is stored in imgPathCache only when no path is stored yet for this
            // code, so the first recorded path is kept.
            if (!TextUtils.isEmpty(origPath) && !URLUtil.isNetUrl(origPath)) {
                //local
                if (JsonParams.exists(origPath)) {
                    if (imgPathCache.get(msgCode) == null) {
                        imgPathCache.put(msgCode, origPath);
                    }
                    r = origPath;
                }
            }
        }
        // Third lookup: the path remembered for this code. r takes it even when the existence
        // check fails, but the check below then rejects it.
        if (TextUtils.isEmpty(r)) {
            String cachePath = imgPathCache.get(msgCode);
            r = cachePath;
            if (cachePath != null) {
                if (JsonParams.exists(cachePath)) {
                    r = imgPathCache.get(msgCode);
                }
            }
        }

        // Every candidate, a resource-cache hit included, must pass JsonParams.exists; one that
        // fails falls through to the network load.
        if (!TextUtils.isEmpty(r)) {
            if (JsonParams.exists(r)) {
                if (Env.isDebug() && MessageLog.isDebug()) {
                    MessageLog.d(TAG, "load local pic:" + r);
                }
                ImageTool.decideImageSize(holder.previewIv, messageVO.content.width,
                        messageVO.content.height,
                        null, null);
                UiUtils.setImageUrl(holder.previewIv, r);
                return;
            }
        }

        if (Env.isDebug() && MessageLog.isDebug()) {
            MessageLog.d(TAG, messageVO.content.previewUrl + " load net pic:");
        }
        // decideImageSize works on the ImageInfo and can replace origPath, so the URL is read back
        // from it before loading.
        ImageInfo imageInfo = new ImageInfo();
        imageInfo.origPath = origPath;
        imageInfo.origWidth = messageVO.content.width;
        imageInfo.origHeight = messageVO.content.height;
        ImageTool.decideImageSize(holder.previewIv, imageInfo);
        origPath = imageInfo.origPath;
        UiUtils.setImageUrl(holder.previewIv, origPath);
    }

    @Override
    public int getVersion() {
        return 0;
    }



    @Override
    public boolean isSupportType(MessageVO messageVO) {
        return messageVO.content instanceof Video;
    }

    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        // super runs first. Then the presenter gets props and this component's runtime context,
        // which it needs before any click is handled.
        super.componentWillMount(props);
        videoMessagePresenter.setProps(props, getRuntimeContext());
    }

    @Nullable
    @Override
    public BaseReactPresenter<BaseState> getPresenterImpl() {
        return videoMessagePresenter;
    }

    @Nullable
    @Override
    public BaseReactView<BaseState> getViewImpl() {
        return null;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public MessageFlowContract.Interface getParentComponent() {
        // messageFlow is the parent that the presenter's notify calls reach.
        return messageFlow;
    }

    /**
     * Holds the views found in mp_chat_item_msg_video. A holder is created once per row in
     * onCreateContentHolder and reused by showVideo on every bind.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {

        TUrlImageView previewIv;
        TextView durationTv;
        TextView sizeTv;
        SectorProgressWheel sectorProgressWheel;
        ImageView playButton;
        View goodsIconImageView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            previewIv = (TUrlImageView)itemView.findViewById(R.id.iv_video_img);
            durationTv = (TextView)itemView.findViewById(R.id.tv_video_time);
            sizeTv = (TextView)itemView.findViewById(R.id.tv_video_size);
            sectorProgressWheel = (SectorProgressWheel)itemView.findViewById(R.id.pb_video_upload);
            playButton = (ImageView)itemView.findViewById(R.id.iv_video_play);
            goodsIconImageView = itemView.findViewById(R.id.iv_content_goods_icon);
        }
    }


}
