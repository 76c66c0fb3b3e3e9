/*
 * Renders a compat official card in the message flow as a RecyclerView row and routes its clicks
 * to OfficialCompatCardPresenter. componentWillMount must run first: it fetches the message
 * service for the runtime identifier and data source type, then builds the presenter and helper
 * that binding uses. onCreateContentHolder inflates the CC layout and keeps the parent context,
 * which binding later needs for colors and icon sizing. onBindContentHolder fills time, title,
 * content, images, source, unread dot and the first sub point, and gives merged messages a
 * combined title and description. The title line can be set twice, once by an async inline icon
 * from initImageSpan and once by the keyword highlight pass, and a per-bind token in the title
 * view's tag decides which one wins.
 */
package com.taobao.message.chat.component.messageflow.view.extend.official.compat.cc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.MessageViewHelper;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.extend.official.compat.OfficialCompatCardContent;
import com.taobao.message.chat.component.messageflow.view.extend.official.compat.OfficialCompatCardPresenter;
import com.taobao.message.chat.component.messageflow.view.extend.official.compat.OfficialCompatMessageViewHolder;
import com.taobao.message.chat.component.messageflow.view.extend.official.compat.OfficialCompatSubPointDataObject;
import com.taobao.message.chat.component.messageflow.view.util.TimeUtil;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.datasdk.facade.message.newmsgbody.OfficialCompatBody;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import java.util.List;
import java.util.Map;

public class OfficialCompatCCCardMessageView
        extends BizMessageView<OfficialCompatCardContent,OfficialCompatMessageViewHolder> {

    private static final String TAG = "OfficialCompatCCCardMessageView";

    public static final String NAME = "component.message.official.compat.cc.card";

    public static final String EVENT_CLICK_SUB_POINT = "event_click_sub_point";
    private static final String KEY_DATASOURCE_TYPE = "datasourceType";
    private OfficialCompatCardPresenter presenter;
    private Context mParentContext;

    private IMessageServiceFacade messageService;

    private MessageViewHelper helper;

    /**
     * Each object is created only while still null, so a repeated mount reuses them; the service
     * is fetched before the presenter because the presenter keeps the reference it is given.
     */
    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        super.componentWillMount(props);
        String identifier = getRuntimeContext().getIdentifier();
        // The service lookup is keyed by both the runtime identifier and the data source type
        // derived from the runtime params.
        String dataSourceType = ChatConstants.getDataSourceType(this.getRuntimeContext().getParam());
        if(messageService == null){
            messageService = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class
                    , identifier,
                    dataSourceType).getMessageService();
        }
        if(presenter == null){
            presenter = new OfficialCompatCardPresenter(this,getRuntimeContext().getContext(),messageService);
        }
        if (helper == null) {
            helper = new MessageViewHelper(this);
        }
    }

    @Override
    protected OfficialCompatMessageViewHolder onCreateContentHolder(RelativeLayout viewGroup, int viewType) {
        // Saved for bind time: highlight colors and the 20dp icon sizing both read resources from
        // this context.
        this.mParentContext = viewGroup.getContext();
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.official_msg_item_cc, viewGroup, false);

        return new OfficialCompatMessageViewHolder(itemView);
    }

    @Override
    protected void onBindContentHolder(OfficialCompatMessageViewHolder holder,
                                    MessageVO<OfficialCompatCardContent> messageModel,
                                    int position) {
        helper.initEventListener(holder.itemView);
        // The bound model rides on the item view's tag for code that later reads it back from the
        // view.
        holder.itemView.setTag(messageModel);
        if (holder == null || messageModel == null) {
            return;
        }
        // Time is shown only when formatting yields non-empty text; otherwise the view is hidden
        // so a recycled row does not keep an old time.
        if (holder.mNewTimeTextView != null) {
            String timeText = TimeUtil.formatTimeForMsgCenterCategory(messageModel.sendTime);
            if (!TextUtils.isEmpty(timeText)) {
                holder.mNewTimeTextView.setVisibility(View.VISIBLE);
                holder.mNewTimeTextView.setText(timeText);
            } else {
                holder.mNewTimeTextView.setVisibility(View.GONE);
            }
        }

        // A readStatus of 0 counts as unread and later shows the red dot; any other value hides
        // it.
        boolean isUnread = messageModel.readStatus == 0 ? true : false;

        OfficialCompatCardContent content = messageModel.content;
        // 兼容一下没有title的情况
        String titleStr = "未知账号";
        String contentStr = "";
        if (content != null) {
            if (!TextUtils.isEmpty(content.title)) {
                titleStr = content.title;
            }
            if (!TextUtils.isEmpty(content.content)) {
                contentStr = content.content;
            }
            Message originMessage = (Message) messageModel.originMessage;
            if (originMessage.getViewMap() != null) {
                try {
                    List<Message> data;
                    // Merged messages carry their member list in the view map, and the combined
                    // title adds the first member's title and a count. Example: title A with two
                    // listed messages whose first title is B gives A,B等3位用户, the count being the
                    // list size plus one for this message.
                    if (originMessage.getViewMap().containsKey("messageList")
                            && "MERGE".equals(originMessage.getExt().get("tag"))) {
                        data = (List<Message>) originMessage.getViewMap().get("messageList");
                        //title
                        if (data.size() > 0) {
                            Message message = data.get(0);
                            Map<String, Object> bodyObj = message.getOriginalData();
                            OfficialCompatBody body = new OfficialCompatBody(bodyObj);
                            String title;
                            title = body.getTitle();
                            titleStr = titleStr + ","+ title;
                        }
                        titleStr = titleStr + "等" + (data.size()+1) + "位用户";
                    }

                    // 合并消息时，使用聚合描述作为内容
                    if (originMessage.getExt().containsKey("mergeDataObject")
                            && "MERGE".equals(originMessage.getExt().get("tag"))) {
                        JSONObject mergeDataObject = JSON.parseObject(String.valueOf(originMessage.getExt().get("mergeDataObject")));
                        if (mergeDataObject != null && mergeDataObject.containsKey("mergeDesc")) {
                            contentStr = mergeDataObject.getString("mergeDesc");
                        }
                    }
                } catch (Exception e) {
                    // Any failure in the merge handling, such as a bad cast or JSON parse, is
                    // logged with the ext map and leaves the title and content as set so far.
                    MessageLog.e(TAG,JSONObject.toJSON(originMessage.getExt()));
                }
            }



            String senderIcon = content.iconUrl;
            if (!TextUtils.isEmpty(titleStr)) {
                // The avatar gets a placeholder while loading and a default avatar on error before
                // its URL is set.
                holder.mIconView.setPlaceHoldForeground(holder.mIconView.getContext().getResources()
                                                                .getDrawable(R.drawable.mp_chat_default_image_placeholder));

                holder.mIconView.setErrorImageResId(R.drawable.alimp_default_avatar);

                holder.mIconView.setImageUrl(senderIcon);
                final String finalTitle = titleStr;
                final String finalContent = contentStr;

                // Starts the async inline icon for the title line; the highlight pass below may
                // still replace that text.
                initImageSpan(holder, finalTitle, finalContent, senderIcon);
            }

            // Title and content are joined with three spaces, the same layout initImageSpan uses
            // after its leading spaces.
            String title = titleStr + "   " + contentStr;
            try {
                SpannableStringBuilder spannableString = new SpannableStringBuilder(title);
                boolean bHit = false;
                String matcher = content.contentHighlight;
                if (!TextUtils.isEmpty(matcher)) {
                    // Highlight keywords are comma-separated, and each colors only its first
                    // match. Example: for the title Shop   Sale now with keywords Sale,x, indices
                    // 7 to 11 are colored and x is skipped because it is not found.
                    String []matchers = matcher.split("[,]");
                    for (int i = 0; i < matchers.length; i++) {
                        int start = title.indexOf(matchers[i]);
                        if (start >= 0) {
                            spannableString.setSpan(new ForegroundColorSpan(mParentContext.getResources().getColor(R.color.cc_msg_title_color)),
                                    start, start + matchers[i].length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 几个参数依次为：颜色对象，开始位置，结束位置，标记
                            bHit = true;
                        }
                    }
                    // On a hit the highlighted text wins: clearing the tag makes any pending icon
                    // callback drop its result, and the separate icon view is shown instead.
                    // Without a hit the icon view is hidden and the title is left to
                    // initImageSpan.
                    if (bHit) {
                        holder.mIconView.setVisibility(View.VISIBLE);
                        holder.mTitleView.setTag(null);
                        holder.mTitleView.setText(spannableString);
                    } else {
                        holder.mIconView.setVisibility(View.GONE);
                    }
                } else {
                    holder.mIconView.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                // If highlighting throws, plain joined text is shown with the icon view visible,
                // and clearing the tag again cancels the inline icon.
                holder.mIconView.setVisibility(View.VISIBLE);
                holder.mTitleView.setTag(null);
                holder.mTitleView.setText(title);
            }

            // The main picture uses a placeholder while loading, a default image on error, and a
            // fixed fallback image when mainPic is empty.
            holder.mMainPicView.setPlaceHoldForeground(holder.mMainPicView.getContext()
                                                               .getResources()
                                                               .getDrawable(R.drawable.mp_chat_default_image_placeholder));

            holder.mMainPicView.setErrorImageResId(R.drawable.defalut_tao);

            if (TextUtils.isEmpty(content.mainPic)) {
                holder.mMainPicView.setImageUrl("https://img.alicdn.com/tps/TB1G93DPpXXXXcbapXXXXXXXXXX-180-180.png");
            } else {
                holder.mMainPicView.setImageUrl(content.mainPic);
            }


            // An empty description is set as an empty string so a recycled row clears old text.
            holder.mMainDescView.setText(TextUtils.isEmpty(content.mainDesc) ? "" : content.mainDesc);

            holder.mNewMsgDot.setVisibility(isUnread ? View.VISIBLE : View.GONE);

            // With a source line present, the description is limited to two lines instead of
            // three.
            if (TextUtils.isEmpty(content.source)) {
                holder.mMailNum.setVisibility(View.GONE);
                holder.mMainDescView.setMaxLines(3);
            } else {
                holder.mMailNum.setVisibility(View.VISIBLE);
                holder.mMailNum.setText(content.source);
                holder.mMainDescView.setMaxLines(2);
            }

            if (null != holder.mSubPointView) {
                // Only the first sub point is shown; with none the view is hidden.
                if (null != messageModel.content.subPoints && messageModel.content.subPoints.size() > 0) {
                    final OfficialCompatSubPointDataObject subP = messageModel.content.subPoints.get(0);
                    try {
                        // A valid textColor sets the text color and a white rounded background
                        // with a 1px border in that color; an unparsable color throws and falls
                        // back to white text.
                        if (!TextUtils.isEmpty(subP.textColor)) {
                            String colorStr = subP.textColor;
                            holder.mSubPointView.setTextColor(Color.parseColor(colorStr));
                            GradientDrawable bg = new GradientDrawable();
                            //第一个参数为线框的宽度，第二个参数为线框的颜色
                            bg.setStroke(1, Color.parseColor(colorStr));
                            bg.setColor(Color.parseColor("#ffffff"));
                            //圆角半径，单位为px
                            bg.setCornerRadius(30);
                            holder.mSubPointView.setBackgroundDrawable(bg);
                        }
                    } catch (Exception e) {
                        holder.mSubPointView.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                    holder.mSubPointView.setText(subP.displayName);
                    holder.mSubPointView.setVisibility(View.VISIBLE);
                    // Clicks dispatch EVENT_CLICK_SUB_POINT with the sub point in the event object
                    // for handlers further up.
                    holder.mSubPointView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BubbleEvent bubbleEvent = new BubbleEvent(EVENT_CLICK_SUB_POINT);
                            bubbleEvent.object = subP;
                            OfficialCompatCCCardMessageView.this.dispatch(bubbleEvent);
                        }
                    });
                } else {
                    holder.mSubPointView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Puts the sender icon inline at the start of the title line once Phenix loads it, or sets
     * plain title and content text at once when there is no icon URL. A fresh token stored in the
     * title tag ties the callback to this bind. If the row is rebound or the highlight pass clears
     * the tag, the later callback sees a different tag and does nothing. Intermediate images are
     * ignored, so only the final bitmap is used.
     */
    private void initImageSpan(final OfficialCompatMessageViewHolder holder, final String finalTitle, final String finalContent, String senderIcon) {
        final Object token = new Object();
        holder.mTitleView.setTag(token);
        if (!TextUtils.isEmpty(senderIcon)) {
            try {
                Phenix.instance().load(senderIcon).succListener(new IPhenixListener<SuccPhenixEvent>() {
                    @Override
                    public boolean onHappen(SuccPhenixEvent event) {
                        if(event.getDrawable() != null && !event.isIntermediate()
                                && holder.mTitleView.getTag() == token) {
                            //根据实际情况设置图片大小
                            Bitmap bitmap = event.getDrawable().getBitmap();
                            int bitWidth = bitmap.getWidth();
                            int bitHeight = bitmap.getHeight();

                            // The bitmap is scaled to a 20dp square by per-axis factors. Example:
                            // a 120x60 bitmap with a 60px target scales by 0.5 and 1.0, giving
                            // 60x60.
                            int newWidth = DisplayUtil.dip2px(mParentContext,20);
                            int newHeight = DisplayUtil.dip2px(mParentContext,20);
                            Matrix matrix = new Matrix();
                            matrix.postScale((float) newWidth / bitWidth, (float) newHeight / bitHeight);
                            Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitWidth, bitHeight, matrix, true);

                            ImageSpan imageSpan = new ImageSpan(mParentContext, resizedBitmap);
                            // Three leading spaces leave room for the icon; the span replaces only
                            // the first character, so the other two keep a gap before the title.
                            SpannableString spanString = new SpannableString("   " + finalTitle + "   " + finalContent);
                            spanString.setSpan(imageSpan, 0,1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            holder.mTitleView.setText(spanString);
                        }
                        return true;
                    }
                }).fetch();
            } catch (Exception e) {
                // A failure while starting the load is only logged, and this method then sets no
                // title text.
                MessageLog.e(TAG, "image fetch error.");
            }
        } else {
            holder.mTitleView.setText(finalTitle + "   " + finalContent);
        }
    }

    /**
     * Turns a JSON card template into card content, returning null for empty input or for any
     * parse or construction failure.
     */
    private OfficialCompatCardContent parseStr2Content(String contentTemplet) {
        if (TextUtils.isEmpty(contentTemplet)) {
            return null;
        } else {
            try {
                OfficialCompatBody body = JSONObject.parseObject(contentTemplet, OfficialCompatBody.class);
                return new OfficialCompatCardContent(body);
            } catch (Exception e) {
                return null;
            }
        }
    }

    @Override
    protected BaseReactPresenter<BaseState> getPresenterImpl() {
        return presenter;
    }

    @Override
    public MessageFlowContract.Interface getParentComponent() {
        return messageFlow;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    protected BaseReactView<BaseState> getViewImpl() {
        return null;
    }
}
