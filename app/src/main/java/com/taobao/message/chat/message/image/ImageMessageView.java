/*
 * Renders image messages in the chat message flow. It inflates a rounded-corner cell holding an
 * image view, an upload progress wheel and a goods icon, and fills that cell on each bind.
 * showImage picks a network address: the original or big URL for gif-typed content, or the preview
 * URL otherwise. It prefers a local file path remembered per message code in a static LRU cache
 * shared by every instance, then falls back to the network URL, then to a null URL. The
 * constructor builds the presenter and event helper, and componentWillMount hands the presenter
 * its props and runtime context.
 */
package com.taobao.message.chat.message.image;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.collection.LruCache;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.BizMessageViewModel;
import com.taobao.message.chat.component.messageflow.IMessageView;
import com.taobao.message.chat.component.messageflow.MessageViewHelper;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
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

import java.io.File;

/**
 * Image message View
 *
 */

public class ImageMessageView extends BizMessageView<Image, ImageMessageView.ImageViewHolder>
        implements IMessageView {

    private static final String TAG = "ImageMessageView";
    private static final int VIEW_TYPE_LEFT = 0;
    private static final int VIEW_TYPE_RIGHT = 1;
    /**
     * Optional probe provider looked up once in the constructor; it can be null, so showImage
     * checks it before tagging the image view.
     */
    private IStableProbeProvider spProvider;
    private ImageMessagePresenter messagePresenter;
    private BizMessageViewModel imageMessageModel;
    private MessageViewHelper helper;
    /**
     * Static, so one cache serves all instances and outlives any single view. With LruCache's
     * default sizing it holds at most 50 message-code-to-local-path entries and evicts the least
     * recently used one.
     */
    private static LruCache<MsgCode, String> imgPathCache = new LruCache<>(50);

    public static final String NAME = "component.message.flowItem.image";

    /**
     * Field initializers have run before this body, so both null checks are true on construction
     * and each instance gets its own presenter and helper bound to this view.
     */
    public ImageMessageView() {
        spProvider = GlobalContainer.getInstance().get(IStableProbeProvider.class);
        imageMessageModel = getModelImpl();
        if(messagePresenter == null){
           messagePresenter = new ImageMessagePresenter(this, imageMessageModel);
        }
        if(helper == null){
            helper = new MessageViewHelper(this);
        }
    }

    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        MessageLog.e(TAG, "componentWillMount start");
        super.componentWillMount(props);
        MessageLog.e(TAG, "componentWillMount end");
        // Runs after the base mount, so the presenter receives the same props the base component
        // has just processed.
        messagePresenter.setProps(props, getRuntimeContext());
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
    }

    @Override
    public ImageViewHolder onCreateContentHolder(RelativeLayout parent, int viewType) {
        // Inflated with attachToRoot false, so parent only supplies layout params and the view is
        // not added to it here.
        RoundRectRelativeLayout itemView = (RoundRectRelativeLayout)
                LayoutInflater.from(parent.getContext()).inflate(R.layout.mp_chat_item_msg_image, parent, false);
        ImageViewHolder imageViewHolder = new ImageViewHolder(itemView);
        imageViewHolder.imageView.enableSizeInLayoutParams(true);
        return imageViewHolder;
    }

    @Override
    public void onBindContentHolder(final ImageViewHolder viewHolder, final MessageVO<Image> messageVO, int index) {
        // Holders are recycled, so the VO and its index are stored as tags again on every bind
        // rather than once at creation.
        viewHolder.itemView.setTag(messageVO);
        viewHolder.itemView.setTag(R.id.message_vo_position_tag, index);
        // Both branches are needed: a recycled cell whose radius was set to 0 by an earlier bind
        // would otherwise keep square corners.
        if(!messageVO.showRadius){
            viewHolder.itemView.setRadius(0);
        }else{
            viewHolder.itemView.recoverRadius();
        }
        showImage(viewHolder, messageVO, index);
        helper.initEventListener(viewHolder.itemView);
    }

    @Override
    public boolean isSupportType(MessageVO messageVo) {
        // Selects this view for any VO whose content is an Image, whatever its direction or
        // status.
        return messageVo.content instanceof Image;
    }

    @Override
    protected BaseReactView<BaseState> getViewImpl() {
        return null;
    }

    @Override
    protected BaseReactPresenter<BaseState> getPresenterImpl() {
        return messagePresenter;
    }

    @Override
    public MessageFlowContract.Interface getParentComponent() {
        return messageFlow;
    }

    /**
     * Looks up the child views once per inflated cell, so binds reuse them without repeated
     * findViewById calls.
     */
    static final class ImageViewHolder extends RecyclerView.ViewHolder{
        RoundRectRelativeLayout itemView;
        TUrlImageView imageView;
        View goodsIconImageView;
        DigitalProgressWheel digitalProgressWheel;
        ImageViewHolder(RoundRectRelativeLayout itemView) {
            super(itemView);
            this.itemView = itemView;
            imageView = (TUrlImageView)itemView.findViewById(R.id.iv_content_image);
            goodsIconImageView = itemView.findViewById(R.id.iv_content_goods_icon);
            digitalProgressWheel = (DigitalProgressWheel) itemView.findViewById(R.id.pb_image_upload);
        }
    }

    /**
     * 显示图片
     * @param dataItem
     * @param position
     */
    private void showImage(final ImageViewHolder viewHolder, final MessageVO<Image> dataItem, int position) {
        ImageInfo info = new ImageInfo();
        // A preview URL that is a gif turns off auto sizing. This is decided by URL, separately
        // from the content-type check in isGif.
        if (HttpUtil.isGifUrl(dataItem.content.previewUrl)) {
            viewHolder.imageView.setSkipAutoSize(true);
        }
        if (spProvider != null) {
            viewHolder.imageView.setTag(spProvider.getMonitorUrlTag(), dataItem.content.previewUrl);
        }
        int bubbleRes = R.drawable.alimp_chatfrom_pic_bubble;
        viewHolder.imageView.setErrorImageResId(bubbleRes);
        ImageStrategyConfig.Builder builder = ImageStrategyConfig.newBuilderWithName("chat", 10062);
        viewHolder.imageView.setStrategyConfig(builder);
        viewHolder.imageView.setPlaceHoldImageResId(bubbleRes);
        // The wheel shows while uploading or in send status 11. For example, uploadStatus 1 with
        // progress 40 shows 40. Progress 100 hides the wheel again in the same bind.
        if (dataItem.uploadStatus == 1 || dataItem.getSendStatus() == 11) {
            viewHolder.digitalProgressWheel.setVisibility(View.VISIBLE);
            viewHolder.digitalProgressWheel.setProgress(dataItem.uploadProgress);
            if (dataItem.uploadProgress == 100) {
                viewHolder.digitalProgressWheel.setVisibility(View.GONE);
            }
        } else {
            viewHolder.digitalProgressWheel.setVisibility(View.GONE);
        }
        // The message code of the underlying Message is the cache key, so this assumes
        // originMessage is a Message.
        MsgCode msgCode  = ((Message)dataItem.originMessage).getCode();
        String localPath = "";
        String netUrl = "";
        // For gif content the original URL wins. If it is empty, the big URL is used, e.g.
        // originalUrl "" with bigUrl set gives bigUrl.
        if (isGif(dataItem)) {
            if (TextUtils.isEmpty(dataItem.content.originalUrl)) {
                netUrl = dataItem.content.bigUrl;
            } else {
                netUrl = dataItem.content.originalUrl;
            }
        } else {
            netUrl = dataItem.content.previewUrl;
        }

        if(imgPathCache.get(msgCode) == null){
            localPath = "";
        }else{
            localPath = imgPathCache.get(msgCode);
        }


        // With nothing cached, a non-empty non-network netUrl naming an existing file is taken as
        // the local path and cached. For example, a just-sent picture whose previewUrl is a file
        // path on disk.
        if (TextUtils.isEmpty(localPath) && !TextUtils.isEmpty(netUrl) && !URLUtil.isNetUrl(netUrl)
                && new File(netUrl).exists()) {
            localPath = netUrl;
            if(imgPathCache.get(msgCode) == null){
                imgPathCache.put(msgCode, localPath);
            }
        }
        if (dataItem.content.hasGoods) {
            viewHolder.goodsIconImageView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.goodsIconImageView.setVisibility(View.GONE);
        }



        // The file is checked again because a cached path may point at a file deleted since it was
        // stored. The size is worked out from the preview URL and content dimensions, but the
        // local file is what gets loaded.
        if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
            if(imgPathCache.get(msgCode) == null){
                imgPathCache.put(msgCode, localPath);
            }
            info.origPath = dataItem.content.previewUrl;
            info.origWidth = dataItem.content.width;
            info.origHeight = dataItem.content.height;
            ImageTool.decideImageSize(viewHolder.imageView, info);
            if (Env.isDebug()) {
                MessageLog.d(TAG, "position:" + position + "--load local pic:" + localPath + ", netUrl:"
                        + dataItem.content.bigUrl);
            }
            UiUtils.setImageUrl(viewHolder.imageView, localPath);
        } else {
            // origPath is read back from info after decideImageSize rather than reusing netUrl. If
            // netUrl is a gif but that value is not, netUrl is restored. A cached path whose file
            // still exists overrides both.
            if (URLUtil.isNetUrl(netUrl)) {
                info.origPath = netUrl;
                info.origWidth = dataItem.content.width;
                info.origHeight = dataItem.content.height;
                ImageTool.decideImageSize(viewHolder.imageView, info);
                String origPath = info.origPath;
                if(HttpUtil.isGifUrl(netUrl) && !HttpUtil.isGifUrl(origPath)){
                    origPath = netUrl;
                }
                if(imgPathCache.get(msgCode) != null){
                   String imagePath = imgPathCache.get(msgCode);
                   if(new File(imagePath).exists()){
                       origPath = imagePath;
                   }
                }

                if (Env.isDebug()) {
                    MessageLog.d(TAG, "position:" + position + " load net pic:" + origPath);
                }
                UiUtils.setImageUrl(viewHolder.imageView, origPath);
            } else {
                // Neither an existing local file nor a network URL: the cell is sized from the
                // content dimensions alone and given a null URL.
                ImageTool.decideImageSize(viewHolder.imageView, dataItem.content.width, dataItem.content.height,
                        null, null);
                UiUtils.setImageUrl(viewHolder.imageView, null);
            }
        }
    }

    private boolean isGif(MessageVO<Image> imageMessageVO) {
        // Matches any content type containing "gif". A null type counts as not gif.
        return imageMessageVO.content.type != null && imageMessageVO.content.type.contains("gif");
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 0;
    }
}
