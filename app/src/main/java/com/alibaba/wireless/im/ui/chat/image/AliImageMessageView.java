/*
 * A message-flow component that renders image messages in the chat list. The constructor creates a
 * presenter over the model from getModelImpl, plus a MessageViewHelper. componentWillMount passes
 * the props to that presenter, and onCreateContentHolder inflates one row layout.
 * onBindContentHolder resets the row's tags and corner radius, calls showImage, then lets the
 * helper attach its listeners. showImage chooses a source in order: a local file path cached per
 * message code, a local file named by the message's URL, or a network URL. It also drives the
 * upload progress wheel and the goods badge. The path cache is static, so every instance shares
 * it.
 */
package com.alibaba.wireless.im.ui.chat.image;

import util.JsonParams;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LruCache;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.BizMessageViewModel;
import com.taobao.message.chat.component.messageflow.MessageViewHelper;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.message.image.Image;
import com.taobao.message.chat.message.image.ImageMessagePresenter;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.datasdk.ext.wx.utils.HttpUtil;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.IStableProbeProvider;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.URLUtil;
import com.taobao.message.uikit.media.image.ImageInfo;
import com.taobao.message.uikit.util.ImageTool;
import com.taobao.message.uikit.util.UiUtils;
import com.taobao.message.uikit.view.RoundRectRelativeLayout;
import com.taobao.message.uikit.widget.DigitalProgressWheel;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

@ExportComponent(name = AliImageMessageView.NAME, register = true ,preload = true)
public class AliImageMessageView extends BizMessageView<Image, AliImageMessageView.ImageViewHolder> {

    private static final String TAG = "ImageMessageView";

    private static final int VIEW_TYPE_LEFT = 0;

    private static final int VIEW_TYPE_RIGHT = 1;

    public static final String NAME = "component.message.flowItem.image";

    private ImageMessagePresenter messagePresenter;

    private MessageViewHelper helper;

    /**
     * Looked up once per instance; it may be null, and showImage only tags the monitor URL when it
     * is present.
     */
    private IStableProbeProvider spProvider = GlobalContainer.getInstance().get(IStableProbeProvider.class);

    private BizMessageViewModel imageMessageModel;

    // message code -> local image path
    private static LruCache<MsgCode, String> imgPathCache = new LruCache<>(50);

    /**
     * The presenter and helper fields have no initializers, so both null checks pass here and
     * every instance gets its own presenter and helper.
     */
    public AliImageMessageView() {
        super();
        imageMessageModel = getModelImpl();
        if (messagePresenter == null) {
            messagePresenter = new ImageMessagePresenter(this, imageMessageModel);
        }
        if (helper == null) {
            helper = new MessageViewHelper(this);
        }
    }

    /**
     * The presenter receives the props only after the superclass has mounted them, together with
     * the runtime context.
     */
    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        MessageLog.e("ImageMessageView", "componentWillMount start");
        super.componentWillMount(props);
        MessageLog.e("ImageMessageView", "componentWillMount end");
        messagePresenter.setProps(props, getRuntimeContext());
    }


    @Override
    public ImageViewHolder onCreateContentHolder(RelativeLayout parent, int viewType) {
        RoundRectRelativeLayout roundRectRelativeLayout = (RoundRectRelativeLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.mp_chat_item_msg_image, parent, false);
        ImageViewHolder holder = new ImageViewHolder(roundRectRelativeLayout);
        holder.imageView.enableSizeInLayoutParams(true);
        return holder;
    }

    @Override
    public void onBindContentHolder(ImageViewHolder holder, MessageVO<Image> data, int position) {
        // The VO and its position are written onto the item view on every bind, because a recycled
        // view otherwise keeps the tags of its previous row.
        holder.itemView.setTag(data);
        holder.itemView.setTag(R.id.message_vo_position_tag, position);
        // Both branches are needed: a recycled row whose radius was zeroed must have it restored
        // when the next message wants rounded corners.
        if (!data.showRadius) {
            holder.itemView.setRadius(0);
        } else {
            holder.itemView.recoverRadius();
        }
        showImage(holder, data, position);
        helper.initEventListener(holder.itemView);
    }

    @Override
    public boolean isSupportType(MessageVO data) {
        return data.content instanceof Image;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Nullable
    @Override
    public BaseReactView<BaseState> getViewImpl() {
        return null;
    }

    @Nullable
    @Override
    public BaseReactPresenter<BaseState> getPresenterImpl() {
        return messagePresenter;
    }

    private boolean isGif(MessageVO<Image> data) {
        // A null type counts as not gif; otherwise any type containing "gif" does.
        return data.content.type != null && data.content.type.contains("gif");
    }

    private void showImage(ImageViewHolder imageViewHolder, MessageVO<Image> data, int position) {

        ImageInfo imageInfo = new ImageInfo();

        if (HttpUtil.isGifUrl(data.content.previewUrl)) {
            imageViewHolder.imageView.setSkipAutoSize(true);
        }

        if (null != spProvider) {
            imageViewHolder.imageView.setTag(spProvider.getMonitorUrlTag(), data.content.previewUrl);
        }

        // Both head types currently use the same placeholder and error drawable.
        int placeholderId = 0;
        if (data.headType == MessageVO.HEAD_TYPE_LEFT) {
            placeholderId = R.drawable.alimp_chatfrom_pic_bubble;
            imageViewHolder.imageView.setErrorImageResId(R.drawable.alimp_chatfrom_pic_bubble);
        } else {
            placeholderId = R.drawable.alimp_chatfrom_pic_bubble;
            imageViewHolder.imageView.setErrorImageResId(R.drawable.alimp_chatfrom_pic_bubble);
        }
        ImageStrategyConfig.Builder strategyConfig = new ImageStrategyConfig.Builder("chat", 10062);
        imageViewHolder.imageView.setStrategyConfig(strategyConfig);

        //占位图
        imageViewHolder.imageView.setPlaceHoldImageResId(placeholderId);

        // upload progress
        if (data.uploadStatus == 1
                || data.getSendStatus() == 11) {
            imageViewHolder.digitalProgressWheel.setVisibility(View.VISIBLE);
            imageViewHolder.digitalProgressWheel.setProgress(data.uploadProgress);
            if (data.uploadProgress == 100) {
                imageViewHolder.digitalProgressWheel.setVisibility(View.GONE);
            }
        }else {
            imageViewHolder.digitalProgressWheel.setVisibility(View.GONE);
        }

        String url = null;
        // Gifs load the original URL, or the big URL when the original is empty; other images load
        // the preview URL.
        if (isGif((MessageVO) data)) {
            if (TextUtils.isEmpty(data.content.originalUrl)) {
                url = data.content.bigUrl;
            } else {
                url = data.content.originalUrl;
            }
        } else {
            url = data.content.previewUrl;
        }
        MsgCode msgCode = ((Message)data.originMessage).getCode();
        String localPath = "";
        if (imgPathCache.get(msgCode) == null) {
            localPath = "";
        } else {
            localPath = imgPathCache.get(msgCode);
        }
        // With nothing cached, a non-empty, non-network URL naming an existing file becomes the
        // local path and is cached for this message code.
        if (TextUtils.isEmpty(localPath)) {
            if (!TextUtils.isEmpty(url) && !URLUtil.isNetUrl(url)) {
                if (JsonParams.isFileExist(url)) {
                    if (imgPathCache.get(msgCode) == null) {
                        imgPathCache.put(msgCode, url);
                    }
                    localPath = url;
                }
            }
        }

        if (data.content.hasGoods) {
            imageViewHolder.goodsIconImageView.setVisibility(View.VISIBLE);
        } else {
            imageViewHolder.goodsIconImageView.setVisibility(View.GONE);
        }

        // The existence check is repeated because a cached path can outlive its file; in that case
        // this branch is skipped and the network or empty branch runs.
        if (!TextUtils.isEmpty(localPath) && JsonParams.isFileExist(localPath) ) {
            if (imgPathCache.get(msgCode) == null) {
                imgPathCache.put(msgCode, localPath);
            }
            // Sizing uses the message's width and height, with the preview URL recorded as the
            // original path.
            imageInfo.origPath = data.content.previewUrl;
            imageInfo.origWidth = data.content.width;
            imageInfo.origHeight = data.content.height;
            ImageTool.decideImageSize(imageViewHolder.imageView, imageInfo);

            if (Env.isDebug()) {
                MessageLog.d(TAG, "position:" + position + "--load local pic:" + localPath + ", netUrl:" + data.content.bigUrl);
            }

            UiUtils.setImageUrl(imageViewHolder.imageView, localPath);

        } else if (URLUtil.isNetUrl(url)) {

            imageInfo.origPath = url;
            imageInfo.origWidth = data.content.width;
            imageInfo.origHeight = data.content.height;
            // decideImageSize can rewrite imageInfo.origPath, so finalUrl is read from it
            // afterwards. If the rewrite turned a gif URL into a non-gif one, the gif URL is used
            // instead.
            ImageTool.decideImageSize(imageViewHolder.imageView, imageInfo);

            String finalUrl=imageInfo.origPath;
            if(HttpUtil.isGifUrl(url)&& !HttpUtil.isGifUrl(finalUrl)){
                finalUrl=url;
            }
            String finalUrlCache = imgPathCache.get(msgCode);
            if (finalUrlCache != null) {
                if (JsonParams.isFileExist(finalUrlCache)) {
                    finalUrl = finalUrlCache;
                }
            }

            if (Env.isDebug()) {
                MessageLog.d(TAG, "position:" + position + " load net pic:" + finalUrl);
            }
            UiUtils.setImageUrl(imageViewHolder.imageView, finalUrl);

        } else {
            // Neither a local file nor a network URL is available: the view is sized from the
            // message dimensions and its image URL is cleared.
            ImageTool.decideImageSize(imageViewHolder.imageView, data.content.width, data.content.height, null, null);
            UiUtils.setImageUrl(imageViewHolder.imageView, null);
        }

    }

    @Override
    public MessageFlowContract.Interface getParentComponent() {
        return messageFlow;
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
    }

    /**
     * Looks up the image, goods badge and progress wheel once per inflated row, so binding does
     * not search the view tree again.
     */
    public static final class ImageViewHolder extends RecyclerView.ViewHolder {

        RoundRectRelativeLayout itemView;

        TUrlImageView imageView;

        View goodsIconImageView;

        DigitalProgressWheel digitalProgressWheel;

        public ImageViewHolder(RoundRectRelativeLayout itemView) {
            super(itemView);
            this.itemView = itemView;
            imageView = (TUrlImageView) itemView.findViewById(R.id.iv_content_image);
            goodsIconImageView = itemView.findViewById(R.id.iv_content_goods_icon);
            digitalProgressWheel = (DigitalProgressWheel) itemView.findViewById(R.id.pb_image_upload);
        }

    }
}
