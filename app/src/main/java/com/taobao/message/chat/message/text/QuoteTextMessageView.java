/*
 * Renders a chat bubble for a reply that quotes another message: the quoted sender's name and
 * avatar, a preview of the quoted message (text, image, video or a card widget), the reply's own
 * text and a quote button. On mount the component caches the parent message flow, computes the
 * bubble width and creates a view-center service, which unmount disposes. For each row,
 * onCreateContentHolder inflates a left or right layout and onBindContentHolder calls showUI.
 * showUI wires click handlers that dispatch bubble events, then showQuote rebuilds the quoted
 * message through convertQuoteMessage and the parent flow and picks a preview by its msgType. A
 * static LRU map from message code to local file path is shared by every instance and is used by
 * both the image and the video preview.
 */
package com.taobao.message.chat.message.text;

import util.JsonParams;

import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.BizMessageViewModel;
import com.taobao.message.chat.component.messageflow.MessageViewHelper;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.message.image.Image;
import com.taobao.message.chat.message.video.Video;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.datasdk.ext.wx.utils.HttpUtil;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.cache.ResourceCacheHelper;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.IElderFontProvider;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.kit.util.URLUtil;
import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.render.WidgetInterface;
import com.taobao.message.uikit.callback.DataCallback;
import com.taobao.message.uikit.media.expression.ExpressionTable;
import com.taobao.message.uikit.media.image.ImageInfo;
import com.taobao.message.uikit.util.ImageTool;
import com.taobao.message.uikit.util.UiUtils;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.unit.center.viewcenter.IViewCenterService;
import com.taobao.unit.center.viewcenter.ViewCenterServiceImpl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Registers the component under the same string as NAME, so getName and the registration resolve
 * to one key.
 */
@ExportComponent(name = "component.message.flowItem.quoteText", preload = true,register = true)
public class QuoteTextMessageView extends BizMessageView<QuoteText, QuoteTextMessageView.TextViewHolder> {

    public static final String NAME = "component.message.flowItem.quoteText";

    /**
     * Field initializers run in declaration order, so the model must be assigned here before the
     * presenter on the next line receives it.
     */
    private BizMessageViewModel textMessageModel = getModelImpl();
    private TextMessagePresenter textMessagePresenter = new TextMessagePresenter(this, textMessageModel);
    private static final String TAG = "QuoteTextMessageView";

    /**
     * Attaches the shared message event listeners to each item view at the end of every bind.
     */
    private MessageViewHelper helper = new MessageViewHelper(this);

    /**
     * Screen width in pixels, assigned in componentWillMount; it is zero until then.
     */
    private int LAYOUT_FULLSCREEN_WIDTH;
    /**
     * Assigned in componentWillMount and applied to q_container of every new holder, so holders
     * created before a width change keep the old value.
     */
    private int maxContainerWidth;  //气泡最大宽度

    /**
     * The parent cast to the message-flow interface at mount; convertQuoteMessage and the link
     * callback in showText read it, so binding before mount has no flow to call.
     */
    private MessageFlowContract.Interface messageFlow;


    /**
     * Static and shared by all instances; with the default entry size the cache keeps up to 50
     * code-to-path pairs, filled by showImage and showVideo when a preview URL is an existing
     * local file.
     */
    private static LruCache<MsgCode, String> imgPathCache = new LruCache<>(50);  //图片本地缓存路径

    /**
     * Created on the first video preview and reused; the UTC zone keeps a duration from being
     * shifted by the device's offset, so 75 seconds formats as 01:15.
     */
    private SimpleDateFormat simpleDateFormat;
    /**
     * Created in componentWillMount with the runtime identifier and disposed in
     * componentWillUnmount; showQuote uses it to create and render card widgets.
     */
    private IViewCenterService viewCenterService;


    /**
     * Parses the reply text; after an asynchronous parse the callback finds the message in the
     * parent's list and refreshes just that one row.
     */
    private final MessageItemTextShower mTextShower = new MessageItemTextShower(new MessageItemTextShower.TextShowerCallback() {
        @Override
        public void afterAsyncParseText(MessageVO messageVO) {
            // indexOf relies on MessageVO equality to locate the row, and the refresh covers a
            // range of length one starting there.
            int position = ((MessageFlowContract.Interface) getParent()).getMessageVOList().indexOf(messageVO);
            ((MessageFlowContract.Interface) getParent()).notifyItemRangeChanged(position, 1, null);
        }

        @Override
        public boolean dispatch(BubbleEvent<?> event) {
            // Routes events raised by the text shower through this component's own dispatch so
            // they bubble up like the bubble's other events.
            return QuoteTextMessageView.this.dispatch(event);
        }
    });

    /**
     * Looked up once when the component is constructed; it is null when no provider is registered,
     * and it is read only when holders are created.
     */
    @Nullable
    private IElderFontProvider elderFontProvider = GlobalContainer.getInstance().get(IElderFontProvider.class);
    /**
     * Tears down in reverse of mount: the text shower is unmounted first, then the view-center
     * service created at mount is disposed.
     */
    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        if(null != mTextShower) {
            mTextShower.unmount();
        }
        viewCenterService.dispose();
    }

    /**
     * The service and widths set here are needed by every later create and bind, so the framework
     * must call this before any holder is made.
     */
    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        super.componentWillMount(props);
        messageFlow = (MessageFlowContract.Interface) getParent();
        textMessagePresenter.setProps(props,getRuntimeContext());

        LAYOUT_FULLSCREEN_WIDTH = DisplayMetrics.getwidthPixels(getRuntimeContext().getContext().getResources().getDisplayMetrics());
        // Scales the screen width by 546/750: for a 1080 px screen, 1080 / 750 * 546 = 786.24,
        // which the cast truncates to 786 px.
        maxContainerWidth =  (int)(LAYOUT_FULLSCREEN_WIDTH * 1.0f/750 * 546);
        viewCenterService = new ViewCenterServiceImpl(getRuntimeContext().getIdentifier());

    }

    /**
     * Tags the row view with the message and, under message_vo_position_tag, its position, so
     * listeners attached by the helper can read both back.
     */
    @Override
    public void onBindContentHolder(QuoteTextMessageView.TextViewHolder holder, MessageVO<QuoteText> messageVO, int position) {
        holder.itemView.setTag(messageVO);
        holder.itemView.setTag(R.id.message_vo_position_tag,position);
        showUI(messageVO, holder, position);
        helper.initEventListener(holder.itemView);
    }

    /**
     * A type equal to mLeftLayoutType gets the left-bubble layout and any other type the right
     * one; both get the same fixed container width.
     */
    @Override
    public QuoteTextMessageView.TextViewHolder onCreateContentHolder(RelativeLayout container, int type) {
        View view;
        if (type == mLeftLayoutType) {
            //左气泡
            view = LayoutInflater.from(container.getContext()).inflate(R.layout.mp_chat_item_msg_quote_left, container, false);
            view.findViewById(R.id.q_container).getLayoutParams().width = maxContainerWidth;
        } else {
            //右气泡
            view = LayoutInflater.from(container.getContext()).inflate(R.layout.mp_chat_item_msg_quote_right, container, false);
            view.findViewById(R.id.q_container).getLayoutParams().width = maxContainerWidth;
        }

        QuoteTextMessageView.TextViewHolder itemHolder = new QuoteTextMessageView.TextViewHolder(view);
        // Elder-font mode enlarges only the quoted-text preview to 24 dip, against 16 dip
        // otherwise; the reply text view is left as styled by the layout.
        if(elderFontProvider != null && elderFontProvider.isElderFont()){
            itemHolder.quoteTextV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        }else {
            itemHolder.quoteTextV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }
        //UI 拍平，使用强制指定图片大小的flag
        itemHolder.quoteImageV.enableSizeInLayoutParams(true);
        // The video thumbnail lives inside the quoted video container, so both layouts must
        // include iv_video_img; it gets the same size flag as the quoted image so sizes from
        // decideImageSize are honored.
        TUrlImageView iv = (TUrlImageView) itemHolder.quoteVideoV.findViewById(R.id.iv_video_img);
        iv.enableSizeInLayoutParams(true);

        return itemHolder;
    }


    /**
     * Looks up every sub-view once per inflated layout; the fields are package-private and read
     * directly by the show methods during each bind.
     */
    public static final class TextViewHolder extends RecyclerView.ViewHolder {
        ViewGroup container;
        TextView title;
        ViewGroup quoteV;
        TextView quoteTextV;
        TUrlImageView quoteImageV;
        TextView textV;
        View verLine2;
        TextView btQuote;
        TUrlImageView head;
        View top;
        ViewGroup quoteVideoV;
        /**
         * Container that hosts a card widget; the widget itself is kept in this view's tag between
         * binds.
         */
        ViewGroup quoteDxV;

        public TextViewHolder(View view) {
            super(view);
            container = (ViewGroup) view.findViewById(R.id.q_container);
            title = (TextView) view.findViewById(R.id.tv_quote_title);
            quoteV = (ViewGroup) view.findViewById(R.id.tv_quote_container);
            quoteTextV = (TextView) view.findViewById(R.id.tv_chat_quote_text);
            quoteImageV = (TUrlImageView) view.findViewById(R.id.tv_chat_quote_image);
            textV = (TextView) view.findViewById(R.id.tv_chat_text);
            verLine2 = view.findViewById(R.id.ver_line2);
            btQuote = (TextView)view.findViewById(R.id.bt_quote);
            head = (TUrlImageView)view.findViewById(R.id.tv_quote_head);
            top = view.findViewById(R.id.tv_quote_top);
            quoteVideoV = (ViewGroup) view.findViewById(R.id.tv_chat_quote_video);
            quoteDxV = (ViewGroup) view.findViewById(R.id.tv_chat_quote_dxcard);
        }
    }



    /**
     * Sets the header and click handlers first, then the quoted preview and the reply text, and
     * last decides whether the quote button shows.
     */
    private void showUI(final MessageVO<QuoteText> messageVO, final TextViewHolder holder, final int position) {
        holder.itemView.setTag(messageVO);
        // The reply's own text; the quoted message's content is rendered separately by showQuote.
        final String content = messageVO.content.text.text;

        //quote title
        if(TextUtils.equals(messageVO.quoteMsgLoginId, MemberServiceHolder.getInstance().getLoginId())){
            // When the quoted message was sent by the logged-in account, the title shows that
            // account's login id; otherwise the display name is shown when present.
            holder.title.setText(MemberServiceHolder.getInstance().getLoginId());
        }else if(!TextUtils.isEmpty(messageVO.quoteMsgDisplayName)) {
            holder.title.setText(messageVO.quoteMsgDisplayName);
        }

        // The avatar is loaded only when a URL is present.
        if(!TextUtils.isEmpty(messageVO.quoteMsgHeadUrl)){
            holder.head.setImageUrl(messageVO.quoteMsgHeadUrl);
        }

        // Pressing quote dispatches two events in a fixed order, MPMEventQuote then
        // MPMEventQuoteAT, each carrying the whole reply message.
        holder.btQuote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发出引用事件
                BubbleEvent<MessageVO> event1 = new BubbleEvent<>("MPMEventQuote");
                event1.object = messageVO;
                dispatch(event1);

                BubbleEvent<MessageVO> event2 = new BubbleEvent<>("MPMEventQuoteAT");
                event2.object = messageVO;
                dispatch(event2);
            }
        });
         holder.top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //滚动到该消息
                BubbleEvent<String> event =  new BubbleEvent<>("MPMEventScroll");
                // The scroll event carries the quoted message's id so the flow can jump to the
                // original.
                event.object = messageVO.content.quote.getMessageId();
                dispatch(event);

            }
        });
        holder.quoteV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quoted message is rebuilt on each tap, so its msgType reflects the quote
                // data as converted by the parent flow.
                MessageVO quoteMsg = convertQuoteMessage(messageVO);
                BubbleEvent bubbleEvent;
                // Types 102 and 105 open the media viewer instead of scrolling; 105 sets the
                // source to "video" and 102 to "image", and strArg0 carries the entity type from
                // props.
                if((102 == quoteMsg.msgType || 105 == quoteMsg.msgType)) {
                    bubbleEvent = new BubbleEvent<>("EVENT_MESSAGE_STAR_COMM_COMM_CLICK");
                    bubbleEvent.source = 105 == quoteMsg.msgType ? "video" : "image";
                    bubbleEvent.object = quoteMsg;
                    bubbleEvent.strArg0 = getProps().getEntityType();
                }else {
                    //滚动到该消息
                    bubbleEvent = new BubbleEvent<>("MPMEventScroll");
                    // Every other quoted type falls back to scrolling to the original message.
                    bubbleEvent.object = messageVO.content.quote.getMessageId();
                }
                dispatch(bubbleEvent);

            }
        });


        // The quoted preview is drawn before the reply text; both only set views of this holder,
        // so each holder is fully overwritten on rebind.
        showQuote(messageVO, holder);
        showText(mTextShower, content, holder.textV, messageVO, holder, position);

        //根据配置判断是否显示引用按钮
        if(messageVO.content.canQuote && ConfigManager.getInstance().getConfigCenter().getBusinessConfig("disableQuote", "0").equals("0")){
            // Shown only when the message allows quoting and the business config "disableQuote"
            // equals "0", its default when unset; any other value hides the button and its
            // separator line.
            holder.btQuote.setVisibility(View.VISIBLE);
            holder.verLine2.setVisibility(View.VISIBLE);
        }else {
            holder.btQuote.setVisibility(View.GONE);
            holder.verLine2.setVisibility(View.GONE);
        }
    }

    /**
     * Trims the text, replaces expression codes with images, starts a link lookup whose result
     * refreshes the row, then applies spans; any exception is logged and the view keeps whatever
     * text was already set.
     */
    private void showText(MessageItemTextShower shower, String content, final TextView view, final MessageVO msg, final TextViewHolder holder, final int position) {
        holder.itemView.setTag(msg);
        try {
            String text;
            // Null or empty content becomes an empty string, so trim is never called on null.
            if (TextUtils.isEmpty(content)) {
                text = "";
            } else {
                text = content.trim();
            }
            view.setText(ExpressionTable.getExpressionStringWithCache(view.getContext(), text));
            // The accessibility description is built from the untrimmed content, unlike the
            // displayed text.
            view.setContentDescription(ExpressionTable.convertExpression(content));
            // 解析文本里的Link链接
            SpannableString ss = new SpannableString(view.getText());

            // The callback may arrive off the main thread, so the refresh is posted to the UI
            // handler; it uses the position captured at bind time.
            shower.getUrlsInTextContent(text, new DataCallback<List<String>>() {
                @Override
                public void onData(List<String> data) {
                    UIHandler.post(new Runnable() {
                        @Override
                        public void run() {

                            //notify quote
                            messageFlow.notifyItemRangeChanged(position, 1, null);
                        }
                    });
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onError(String errorCode, String errorMsg, List<String> object) {

                }
            });
            // Spans are applied to a copy of the text already set on the view.
            shower.parseSpans(ss, holder.itemView, view, msg);

        } catch (Exception e) {
            MessageLog.e(TAG, e.getMessage());
        }
    }

    /**
     * Picks a source URL, prefers a local file found on disk or in the path cache, and otherwise
     * loads from the network; every branch sizes the view with the same 120 and 62.5f arguments.
     */
    private void showImage(final TextViewHolder holder, final MessageVO<Image> messageVO) {
        ImageInfo imageInfo = new ImageInfo();
        // For a GIF preview URL the view skips auto-sizing so the whole frame is shown.
        if(HttpUtil.isGifUrl(messageVO.content.previewUrl)){
            holder.quoteImageV.setSkipAutoSize(true);//gif，需要漠视自适应大小，完全显示图
        }
        holder.quoteImageV.setErrorImageResId(R.drawable.alimp_chatfrom_pic_bubble);
        holder.quoteImageV.setPlaceHoldImageResId(R.drawable.alimp_chatfrom_pic_bubble);

        // The message code is the key into the shared path cache, so originMessage must be a
        // Message.
        MsgCode code = ((Message) messageVO.originMessage).getCode();
        String validUrl = "";
        // GIFs use the original URL, or the big URL when no original is set; other images use the
        // preview URL.
        if(isGif(messageVO)){
            //优先使用原图
            if(TextUtils.isEmpty(messageVO.content.originalUrl)){
                validUrl = messageVO.content.bigUrl;
            }else {
                validUrl = messageVO.content.originalUrl;
            }
        }else {
            validUrl = messageVO.content.previewUrl;
        }
        // A cache miss becomes an empty string so the emptiness checks below treat it as no local
        // path.
        String localPath = imgPathCache.get(code) == null ? "" : imgPathCache.get(code);
        // A non-network URL that names an existing file is treated as local and remembered under
        // the message code.
        if (TextUtils.isEmpty(localPath) && !TextUtils.isEmpty(validUrl) && !URLUtil.isNetUrl(validUrl) && JsonParams.isFileExists(validUrl)) {
            if (imgPathCache.get(code) == null) {
                imgPathCache.put(code, validUrl);
            }
            //没有缓存，使用本地地址
            localPath = validUrl;
        }
        if (!TextUtils.isEmpty(localPath) && JsonParams.isFileExists(localPath)) {
            //加载本地路径
            if (imgPathCache.get(code) == null) {
                imgPathCache.put(code, localPath);
            }
            // Sizing still starts from the preview URL and the stored dimensions, even though the
            // displayed file is the local path.
            imageInfo.origPath = messageVO.content.previewUrl;
            imageInfo.origWidth = messageVO.content.width;
            imageInfo.origHeight = messageVO.content.height;
            // When the stored width or height is zero or negative, the dimensions are read from
            // the URL instead.
            if(imageInfo.origWidth <=0 || imageInfo.origHeight <= 0){
                imageInfo.copy(ImageTool.getImageInfoFromUrl(imageInfo.origPath) );
            }
            imageInfo.copy(ImageTool.decideImageSize(holder.quoteImageV, imageInfo.origWidth, imageInfo.origHeight, imageInfo.origPath, imageInfo.other, 120, 62.5f));
            UiUtils.setImageUrl(holder.quoteImageV, localPath);
        } else if (URLUtil.isNetUrl(validUrl)) {
            imageInfo.origPath = validUrl;
            imageInfo.origWidth = messageVO.content.width;
            imageInfo.origHeight = messageVO.content.height;
            if(imageInfo.origWidth <=0 || imageInfo.origHeight <= 0){
                imageInfo.copy(ImageTool.getImageInfoFromUrl(imageInfo.origPath) );
            }
            imageInfo.copy(ImageTool.decideImageSize(holder.quoteImageV, imageInfo.origWidth, imageInfo.origHeight, imageInfo.origPath, imageInfo.other, 120, 62.5f));
            // origPath may have been replaced by the result copied from decideImageSize, so this
            // is the sized URL rather than necessarily validUrl.
            String showPath = imageInfo.origPath;
            //当缩略图不是gif的情况，直接用原图
            if(HttpUtil.isGifUrl(validUrl) && !HttpUtil.isGifUrl(showPath)){
                // If the chosen URL is a GIF but the sized one is not, the GIF URL is shown so the
                // animation is kept.
                showPath = validUrl;
            }
            // An existing cached local file takes priority over both network URLs.
            String cachePath = imgPathCache.get(code);
            if (cachePath != null && JsonParams.isFileExists(cachePath)) {
                showPath = cachePath;
            }
            UiUtils.setImageUrl(holder.quoteImageV, showPath);
        } else {
            // With no local file and no network URL, the view is sized from the stored dimensions
            // and loaded with a null URL.
            ImageTool.decideImageSize(holder.quoteImageV, messageVO.content.width, messageVO.content.height, null, null, 120, 62.5f);
            UiUtils.setImageUrl(holder.quoteImageV, null);
        }
    }

    private boolean isGif(final MessageVO<Image> messageVO){
        // A null type counts as not GIF; the check is a case-sensitive substring match on "gif".
        if(messageVO.content.type != null && messageVO.content.type.contains("gif")){
            return true;
        }
        return false;
    }

    /**
     * Fills the video preview: duration label, play icon and thumbnail, preferring a local
     * thumbnail over the network one.
     */
    private void showVideo(final TextViewHolder holder, final MessageVO<Video> messageVO) {
        if(null==simpleDateFormat){
            simpleDateFormat=new SimpleDateFormat("mm:ss", Locale.getDefault());
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        final TUrlImageView iv = (TUrlImageView) holder.quoteVideoV.findViewById(R.id.iv_video_img);
        TextView tv = (TextView) holder.quoteVideoV.findViewById(R.id.tv_video_time);
        ImageView ivPlay = (ImageView) holder.quoteVideoV.findViewById(R.id.iv_video_play);
        // The duration is in seconds and Date expects milliseconds, so 75 becomes 75000 ms and
        // formats as 01:15.
        tv.setText(simpleDateFormat.format(new Date(messageVO.content.duration*1000)));
        iv.setSkipAutoSize(true);//完全显示图
        iv.setErrorImageResId(R.drawable.mp_chat_msg_left_video_error);
        iv.setPlaceHoldImageResId(R.drawable.mp_chat_msg_left_video_holder);
        ivPlay.setVisibility(View.VISIBLE);
        String localPath = "";
        MsgCode code = ((Message) messageVO.originMessage).getCode();
        String previewUrl = messageVO.content.previewUrl;
        // The resource cache, keyed by "common", "video" and the preview URL, is checked first.
        localPath = ResourceCacheHelper.getInstance().get("common", "video", previewUrl);
        // Next, a preview URL that is an existing local file is used and remembered in the shared
        // path cache.
        if (TextUtils.isEmpty(localPath) && !TextUtils.isEmpty(previewUrl) && !URLUtil.isNetUrl(previewUrl) && JsonParams.isFileExists(previewUrl)) {
            if (imgPathCache.get(code) == null) {
                imgPathCache.put(code, previewUrl);
            }
            //没有缓存，使用本地地址
            localPath = previewUrl;
        }
        // Last, the shared path cache is consulted, which may hold a path stored by showImage or
        // an earlier video bind for the same code.
        if (TextUtils.isEmpty(localPath)) {
            localPath = imgPathCache.get(code);
            if (localPath != null && JsonParams.isFileExists(localPath)) {
                //加载本地路径
                localPath = imgPathCache.get(code);
            }
        }
        //LRUCACHE本地预览视频
        if (!TextUtils.isEmpty(localPath) && JsonParams.isFileExists(localPath)) {
            //本地路径
            if (Env.isDebug() && MessageLog.isDebug()){
                MessageLog.d(TAG,"load local pic:"+localPath);
            }
            // A local thumbnail is sized from the stored dimensions only and the method returns
            // early, skipping the network sizing below.
            ImageTool.decideImageSize(iv, messageVO.content.width, messageVO.content.height, null, null, 120, 62.5f);
           UiUtils.setImageUrl(iv, localPath);
            return;
        }
        //网络图片
        if(Env.isDebug() && MessageLog.isDebug()){
            MessageLog.d(TAG,messageVO.content.previewUrl+ " load net pic:");
        }
        // Network path: dimensions come from the message, or from the URL when either stored value
        // is zero or negative.
        ImageInfo imageInfo = new ImageInfo();
        imageInfo.origPath = previewUrl;
        imageInfo.origWidth = messageVO.content.width;
        imageInfo.origHeight = messageVO.content.height;
        if(imageInfo.origWidth <=0 || imageInfo.origHeight <=0 ){
            imageInfo.copy(ImageTool.getImageInfoFromUrl(previewUrl) );
        }
        imageInfo.copy(ImageTool.decideImageSize(iv, imageInfo.origWidth, imageInfo.origHeight, imageInfo.origPath, imageInfo.other, 120, 62.5f));
        UiUtils.setImageUrl(iv, imageInfo.origPath);
    }

    /**
     * Quoted-text preview; a null text becomes empty. It does not touch the card container, so
     * callers hide quoteDxV before calling.
     */
    private void showText(TextViewHolder holder, String text) {
        if (text == null) {
            text = "";
        }
        holder.quoteTextV.setVisibility(View.VISIBLE);
        holder.quoteImageV.setVisibility(View.GONE);
        holder.quoteVideoV.setVisibility(View.GONE);
        SpannableString ss = ExpressionTable.getExpressionStringWithCache(holder.quoteTextV.getContext(), text);
        holder.quoteTextV.setText(ss);
        holder.quoteTextV.setContentDescription(ExpressionTable.convertExpression(text));
    }

    /**
     * The switch chains through its cases on purpose: card, then text, then image, then video,
     * then plain text; each case breaks only when the content fits, otherwise it falls to the
     * next.
     */
    private void showQuote(final MessageVO<QuoteText> vo, TextViewHolder holder){
             //convert quote message
            MessageVO quoteMessage = convertQuoteMessage(vo);
            // The rebuilt Message's original data feeds the card conversion and the card's render
            // data.
            Message message = (Message) quoteMessage.originMessage;
             //show content by quote type
            switch (quoteMessage.msgType){
                case 64001:
                case 211001:
                    // Type 64001 is rewritten as a 211001 card by adding "items" and "listData"
                    // arrays built from itemId, pic, title and price.
                    if(64001 == quoteMessage.msgType ){
                        quoteMessage.msgType =  211001;
                        //转换为ITEM message
                        JSONArray items =  new JSONArray();
                        JSONArray listData =  new JSONArray();

                        JSONObject item1 =  new JSONObject();
                        item1.put("itemId", message.getOriginalData().get("itemId"));
                        items.add(item1);

                        JSONObject listItem =  new JSONObject();
                        listItem.put("itemId", message.getOriginalData().get("itemId"));
                        listItem.put("pic", message.getOriginalData().get("pic"));
                        listItem.put("title", message.getOriginalData().get("title"));
                        listItem.put("price", message.getOriginalData().get("price"));

                        // The card's actionUrl is taken from the first key present among
                        // actionUrl, extActionUrl and text; if none is present no actionUrl is
                        // set.
                        if(message.getOriginalData().containsKey("actionUrl")){
                            listItem.put("actionUrl", message.getOriginalData().get("actionUrl"));
                        }else if(message.getOriginalData().containsKey("extActionUrl")){
                            listItem.put("actionUrl", message.getOriginalData().get("extActionUrl"));
                        }else if(message.getOriginalData().containsKey("text")){
                            listItem.put("actionUrl", message.getOriginalData().get("text"));
                        }

                        listData.add(listItem);
                        message.getOriginalData().put("items", items);
                        message.getOriginalData().put("listData", listData);

                    }
                    holder.quoteTextV.setVisibility(View.GONE);
                    holder.quoteImageV.setVisibility(View.GONE);
                    holder.quoteVideoV.setVisibility(View.GONE);

                    holder.quoteDxV.setVisibility(View.VISIBLE);
                    // On a reused holder every card child is hidden first, so a card left from an
                    // earlier message never shows for this one.
                    int count = holder.quoteDxV.getChildCount();
                    //复用时先隐藏所有View，避免消息本身不支持qutoted view还是显示状态等其他问题
                    for(int i = 0; i< count; i ++){
                        View child = holder.quoteDxV.getChildAt(i);
                        if(child != null) {
                            child.setVisibility(View.GONE);
                        }
                    }
                    // A widget created on an earlier bind is kept in the container's tag and
                    // reused.
                    WidgetInterface widget = (WidgetInterface)holder.quoteDxV.getTag();
                    // Render data is the quoted message's original data plus a fixed layout width
                    // of "234", the reply's message code as unique view id, and a background that
                    // depends on whether headType is 1.
                    JSONObject data = new JSONObject(message.getOriginalData());
                    data.put("layoutWidth","234");
                    data.put("VC_UNI_ID", ((Message) vo.originMessage).getCode().toString());//view唯一标识
                    if(vo.headType == 1){
                        data.put("layoutbg", "#F7F7F7");
                    }else {
                        data.put("layoutbg", "#FCF1D9");
                    }

                    // Reuse path: re-render with the new data, make it visible, send onAppear and
                    // stop.
                    if(widget != null){
                        viewCenterService.renderView(widget,data);
                        widget.getView().setVisibility(View.VISIBLE);
                        widget.postAction(new Action.Build("onAppear").build());
                        break;
                    }
                    // The widget type comes from msgType, which is 211001 here for both card types
                    // after the rewrite above.
                    widget = viewCenterService.createView(getRuntimeContext().getContext(),quoteMessage.msgType);
                    if(widget != null){
                        viewCenterService.renderView(widget,data);
                        holder.quoteDxV.setTag(widget);
                        widget.getView().setVisibility(View.VISIBLE);
                        holder.quoteDxV.addView(widget.getView());
                        widget.postAction(new Action.Build("onAppear").build());
                        break;
                    }
                    // 无法创建卡片时按文本显示
                    // fall through
                case 101:
                    //show text
                    holder.quoteTextV.setVisibility(View.VISIBLE);
                    // Reached for type 101 or when no card widget could be created; shows the text
                    // preview.
                    holder.quoteImageV.setVisibility(View.GONE);
                    holder.quoteDxV.setVisibility(View.GONE);
                    holder.quoteVideoV.setVisibility(View.GONE);

                    // A Text with non-empty text is shown as is; a QuoteText shows its inner text;
                    // anything else falls through to the image case.
                    if(quoteMessage.content instanceof Text &&   !TextUtils.isEmpty(((Text) quoteMessage.content).text)) {
                        showText(holder, ((Text) quoteMessage.content).text);
                        break;
                    }
                    if(quoteMessage.content instanceof QuoteText){
                        showText(holder, ((QuoteText) quoteMessage.content).text.text);
                        break;
                    }
                    // fall through
                case 102:
                    //show image
                    holder.quoteTextV.setVisibility(View.GONE);
                    holder.quoteDxV.setVisibility(View.GONE);
                    holder.quoteVideoV.setVisibility(View.GONE);
                    holder.quoteImageV.setVisibility(View.VISIBLE);
                    // Only Image content is drawn here; other content falls through to the video
                    // case.
                    if (quoteMessage.content instanceof Image) {
                        showImage(holder, quoteMessage);
                        break;
                    }
                    // fall through
                case 105:
                    //show video
                    holder.quoteTextV.setVisibility(View.GONE);
                    holder.quoteVideoV.setVisibility(View.VISIBLE);
                    holder.quoteDxV.setVisibility(View.GONE);
                    holder.quoteImageV.setVisibility(View.GONE);
                    // Only Video content is drawn here; other content falls through to the
                    // plain-text default.
                    if (quoteMessage.content instanceof Video) {
                        showVideo(holder, quoteMessage);
                        break;
                    }
                    // fall through
                default:
                    //show text
                    holder.quoteTextV.setVisibility(View.VISIBLE);
                    holder.quoteImageV.setVisibility(View.GONE);
                    holder.quoteVideoV.setVisibility(View.GONE);
                    holder.quoteDxV.setVisibility(View.GONE);
                    // The fallback shows the quote's own "cont" string rather than the converted
                    // content.
                    showText(holder, vo.content.quote.getCont());
            }
    }


    /**
     * Builds a bare Message from the quote's fields, using the reply's conversation code and empty
     * maps when ext or original data is null, then lets the parent flow convert it; this needs
     * messageFlow, which is set at mount.
     */
    private MessageVO convertQuoteMessage(MessageVO<QuoteText> vo){
        Message message = new Message();
        message.setCode(new MsgCode(vo.content.quote.getMessageId()));
        message.setConversationCode(((Message) vo.originMessage).getConversationCode());
        message.setExt((vo.content.quote.getExt() != null )?vo.content.quote.getExt():new HashMap<>());
        message.setOriginalData((vo.content.quote.getOriginalData() != null) ? vo.content.quote.getOriginalData() : new HashMap<>());
        message.setSender(Target.obtain(vo.content.quote.getSenderType(), vo.content.quote.getSender()));
        message.setMsgType(vo.content.quote.getT());
         //convert
        return messageFlow.convertMessage(message);
    }


    @Override
    public int getVersion() {
        // Always reports version 0.
        return 0;
    }

    @Nullable
    @Override
    public BaseReactPresenter<BaseState> getPresenterImpl() {
        // The presenter created during field initialization, which received the props in
        // componentWillMount.
        return textMessagePresenter;
    }

    @Nullable
    @Override
    public BaseReactView<BaseState> getViewImpl() {
        // No separate view implementation; the bubble is drawn by the holder methods of this
        // class.
        return null;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public MessageFlowContract.Interface getParentComponent() {
        // Returns the parent cached at mount, so it is null before componentWillMount runs.
        return messageFlow;
    }


}
