/*
 * Builds one fixed-size chat card from a message's original data, after converting that data to
 * JSON. componentWillMount works out every pixel size from the screen width. onCreateContentHolder
 * applies those sizes to the inflated views once per holder. onBindContentHolder clears the
 * holder, fills the background, logo, text block and footer, and stores the action URL, the VO and
 * the position as view tags. onClick, handleEvent and onLongClick read only those tags and the
 * event fields, so they must not run on a holder before its first bind.
 */
package com.taobao.message.chat.component.messageflow.view.extend.specification;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.messageflow.base.BaseModel;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.MessageView;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.IWXActionService;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uikit.view.RoundRectRelativeLayout;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.ImageShapeFeature;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Renders a fixed-size card bubble from a message's original data. Tapping it dispatches
 * EVENT_BUBBLE_B2_CLICK, and handleEvent runs extActionUrl through syriBexService. Long press
 * raises the generic long-press bubble event.
 */
public class SepcificationB2MessageView extends MessageView<Object, SepcificationB2MessageView.SepcificationBViewHolder> implements View.OnClickListener, View.OnLongClickListener{
    public static final String NAME = "component.message.flowItem.sepB2";
    /**
     * Action runner looked up in componentWillMount. It may be null, and then both onClick and
     * handleEvent do nothing.
     */
    private IWXActionService syriBexService;

    private Activity mContext;
    /**
     * Screen width in pixels, set in componentWillMount. Every other size in this class is a fixed
     * fraction of it.
     */
    private int LAYOUT_FULLSCREEN_WIDTH;
    /**
     * Card width and height in pixels, with the height kept at a 244:95 ratio to the width. On a
     * 1080 px screen, width = (int)(1080 × 0.65066665) = 702 and height = (int)(702 / 244 × 95) =
     * 273.
     */
    private int b2Width;
    private int b2Height;
    /**
     * Corner radii scaled by b2Width / 244. bigRadius is scaled from the item radius dimen and
     * smallRadius from 3. With a width of 702, smallRadius = (int)(702 / 244 × 3) = 8.
     */
    private int bigRadius;
    private int smallRadius;
    /**
     * onClick dispatches this name and handleEvent acts on no other event name.
     */
    public static final String EVENT_BUBBLE_B2_CLICK = "EVENT_BUBBLE_B2_CLICK";


    /**
     * This component returns no view, presenter or model object (null here and in the next two
     * methods). Its work is done in the holder and event methods below.
     */
    @Override
    protected BaseReactView<BaseState> getViewImpl() {
        return null;
    }

    @Override
    protected BaseReactPresenter<BaseState> getPresenterImpl() {
        return null;
    }

    @Override
    protected BaseModel getModelImpl() {
        return null;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public String getName() {
        return NAME;
    }


    /**
     * Must run before any holder is created or bound, because both read the sizes set here, and
     * those sizes stay 0 until this runs.
     */
    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        super.componentWillMount(props);
        mContext = this.getRuntimeContext().getContext();
        // The lookup is keyed by this runtime's identifier and its data source type.
        syriBexService = DelayInitContainer.getInstance().get(IWXActionService.class, getRuntimeContext().getIdentifier(), ChatConstants.getDataSourceType(getRuntimeContext().getParam()));
        LAYOUT_FULLSCREEN_WIDTH = DisplayMetrics.getwidthPixels(mContext.getResources().getDisplayMetrics());
        b2Width = (int) (LAYOUT_FULLSCREEN_WIDTH * 0.65066665f);
        b2Height = (int) (b2Width * 1.0f / 244 * 95);
        // The dimen is read in pixels and divided by density to get its dp value, which is then
        // scaled like the other sizes. For example, 36 px at density 3 gives 12, and 702 / 244 ×
        // 12 = 34.5, truncated to 34.
        bigRadius = (int) (b2Width * 1.0f / 244 * (mContext.getResources().getDimensionPixelSize(R.dimen.mp_chat_msg_item_round_radius) / mContext.getResources().getDisplayMetrics().density));
        smallRadius = (int) (b2Width * 1.0f / 244 * 3);
    }

    /**
     * Both listeners are set once per holder with this component as the handler. The only
     * per-message data they see is what onBindContentHolder stores in the view tags.
     */
    @Override
    protected SepcificationBViewHolder onCreateContentHolder(RelativeLayout parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mp_chat_item_msg_specification_b2, parent, false);
        SepcificationBViewHolder viewHolder = new SepcificationBViewHolder(view);
        viewHolder.itemView.setOnClickListener(this);
        viewHolder.itemView.setOnLongClickListener(this);
        viewHolder.spBackground = view.findViewById(R.id.sp_background);
        viewHolder.spBackground.enableSizeInLayoutParams(true);
        viewHolder.spBackground.getLayoutParams().width = b2Width;
        viewHolder.spBackground.getLayoutParams().height = b2Height;

        viewHolder.spLogo = view.findViewById(R.id.sp_logo);
        viewHolder.spLogo.enableSizeInLayoutParams(true);
        // Square logo at 0.13333333 of the screen width, which is 144 px on a 1080 px screen.
        viewHolder.spLogo.getLayoutParams().width = (int) (LAYOUT_FULLSCREEN_WIDTH * 0.13333333f);
        viewHolder.spLogo.getLayoutParams().height = viewHolder.spLogo.getLayoutParams().width;

        viewHolder.spTitle = view.findViewById(R.id.sp_title);
        viewHolder.spContent = view.findViewById(R.id.sp_content);
        viewHolder.spSingleContent = view.findViewById(R.id.sp_single_content);

        viewHolder.spIcon = view.findViewById(R.id.sp_icon);
        viewHolder.spIcon.enableSizeInLayoutParams(true);
        // Square footer icon, (int)(1080 × 0.026666667) = 28 px on a 1080 px screen.
        viewHolder.spIcon.getLayoutParams().width = (int) (LAYOUT_FULLSCREEN_WIDTH * 0.026666667f);
        viewHolder.spIcon.getLayoutParams().height = viewHolder.spIcon.getLayoutParams().width;
        viewHolder.spTipLeft = view.findViewById(R.id.sp_tip_left);

        viewHolder.spContentImg = view.findViewById(R.id.sp_content_img);
        viewHolder.spContentImg.enableSizeInLayoutParams(true);
        // Strip image for descPicUrl: (int)(1080 × 0.23466668) = 253 px wide and (int)(1080 ×
        // 0.032) = 34 px high on a 1080 px screen.
        viewHolder.spContentImg.getLayoutParams().width = (int) (LAYOUT_FULLSCREEN_WIDTH * 0.23466668f);
        viewHolder.spContentImg.getLayoutParams().height = (int) (LAYOUT_FULLSCREEN_WIDTH * 0.032f);

        // The inflated root must be a RoundRectRelativeLayout, or this cast throws.
        viewHolder.mainLayout = (RoundRectRelativeLayout) view;


        return viewHolder;
    }

    @Override
    protected void onBindContentHolder(SepcificationBViewHolder viewHolder, MessageVO<Object> data, int position) {
        // Forces the card size on every bind, and creates RelativeLayout params at card size when
        // the item has none yet.
        ViewGroup.LayoutParams params = viewHolder.itemView.getLayoutParams();
        if(null == params){
            params = new RelativeLayout.LayoutParams(b2Width, b2Height);
        }else{
            params.width = b2Width;
            params.height = b2Height;
        }
        viewHolder.itemView.setLayoutParams(params);
        viewHolder.mainLayout.setRadius(bigRadius);
        // Corner shaping runs only when the image view carries an ImageShapeFeature. Without one,
        // the step is skipped.
        ImageShapeFeature shapeFeature = viewHolder.spBackground.findFeature(ImageShapeFeature.class);
        if(shapeFeature != null) {
            shapeFeature.setCornerRadius(bigRadius, bigRadius, bigRadius, bigRadius);
        }
        ImageShapeFeature logoShapeFeature = viewHolder.spLogo.findFeature(ImageShapeFeature.class);
        if(logoShapeFeature != null) {
            logoShapeFeature.setCornerRadius(smallRadius, smallRadius, smallRadius, smallRadius);
            logoShapeFeature.setStrokeEnable(true);
            logoShapeFeature.setStrokeColor(Color.WHITE);
            logoShapeFeature.setStrokeWidth(4);
        }

        // A null originMessage or a non-Message object fails inside the try and is only logged.
        // The holder is first cleared and tagged with this message, so it keeps no text, images
        // or tags from its previous bind.
        viewHolder.spBackground.setImageUrl("");
        viewHolder.spLogo.setImageUrl("");
        viewHolder.spSingleContent.setText("");
        viewHolder.spTitle.setText("");
        viewHolder.spContent.setText("");
        viewHolder.spContentImg.setImageUrl("");
        viewHolder.spIcon.setImageUrl("");
        viewHolder.spTipLeft.setText("");
        viewHolder.itemView.setTag("");
        viewHolder.itemView.setTag(R.id.message_flow_vo_tag_id, data);
        viewHolder.itemView.setTag(R.id.message_vo_position_tag, position);
        Message message = (Message) data.originMessage;
        try {
            // fastjson writes the original data as text and org.json parses it back. A null
            // message or text that is not a JSON object throws here and is caught, so the card
            // stays as cleared above.
            JSONObject jsonObject = new JSONObject(JSON.toJSONString(message.getOriginalData()));
            // 背景
            String backImageUrl = jsonObject.optString("backImageUrl");
            viewHolder.spBackground.setImageUrl(backImageUrl);
            // icon
            String picUrl = jsonObject.optString("picUrl");
            viewHolder.spLogo.setImageUrl(picUrl);
            //主内容
            String subTitle = jsonObject.optString("subTitle");
            String desc = jsonObject.optString("desc");
            // desc stands in for an empty subTitle, so from here on subTitle covers both fields.
            if(TextUtils.isEmpty(subTitle)) {
                subTitle = desc;
            }
            // 条形icon、 单个文本内容、 标题+子标题
            String descPicUrl = jsonObject.optString("descPicUrl");

            // Single-text layout: when there is no subtitle (after the desc fallback) and no
            // descPicUrl, only the title is shown, in spSingleContent, and the other three views
            // are hidden.
            if(TextUtils.isEmpty(subTitle) && TextUtils.isEmpty(descPicUrl)){ // 单个文本
                viewHolder.spSingleContent.setVisibility(View.VISIBLE);
                viewHolder.spTitle.setVisibility(View.GONE);
                viewHolder.spContent.setVisibility(View.GONE);
                viewHolder.spContentImg.setVisibility(View.GONE);
                viewHolder.spSingleContent.setText(jsonObject.optString("title"));

            }else{
                // Title layout: the title goes in spTitle, and below it goes either the subtitle
                // text or, only when that is empty, the descPicUrl image. For example, subTitle
                // "", desc "5 items" and a descPicUrl give the text "5 items" and a hidden image.
                viewHolder.spSingleContent.setVisibility(View.GONE);
                viewHolder.spTitle.setVisibility(View.VISIBLE);
                viewHolder.spTitle.setText(jsonObject.optString("title"));

                // Both are hidden first, so at most one is shown. Each branch sets every view's
                // visibility because the clearing step does not reset visibility on a reused
                // holder.
                viewHolder.spContentImg.setVisibility(View.GONE);
                viewHolder.spContent.setVisibility(View.GONE);
                if(!TextUtils.isEmpty(subTitle)){
                    viewHolder.spContent.setVisibility(View.VISIBLE);
                    viewHolder.spContent.setText(subTitle);
                }else if(!TextUtils.isEmpty(descPicUrl)){
                    viewHolder.spContentImg.setVisibility(View.VISIBLE);
                    viewHolder.spContentImg.setImageUrl(descPicUrl);
                }

            }
            // footer
            String footerIcon = jsonObject.optString("footerIcon");
            viewHolder.spIcon.setImageUrl(footerIcon);
            String footerText = jsonObject.optString("footerText");
            viewHolder.spTipLeft.setText(footerText);
            // The plain tag is what onClick reads as the URL. An empty string there turns a tap
            // into a no-op.
            String extActionUrl = jsonObject.optString("extActionUrl");
            if (!TextUtils.isEmpty(extActionUrl)){
                viewHolder.itemView.setTag(extActionUrl);
            }else{
                viewHolder.itemView.setTag("");
            }
            viewHolder.itemView.setTag(R.id.message_flow_vo_tag_id, data);
            viewHolder.itemView.setTag(R.id.message_vo_position_tag, position);
        } catch (JSONException e) {
            // Failures are only logged. The VO and position tags were set before the try, so a
            // long press still carries this message.
            MessageLog.e("AbsComponent",e);
        } catch (Throwable throwable) {
            MessageLog.e("AbsComponent",throwable);
        }

    }

    /**
     * The plain tag is cast to String, and onBindContentHolder only stores strings there. The view
     * goes into data under "view" so that the receiver of the event can pass it on to callActions.
     */
    @Override
    public void onClick(View v) {
        String extActionUrl = (String) v.getTag();
        if(!TextUtils.isEmpty(extActionUrl) && syriBexService != null){
            MessageVO messageVO = (MessageVO) ( v.getTag(R.id.message_flow_vo_tag_id));
            Message message = (Message) ((messageVO!=null)?messageVO.originMessage:null);
            BubbleEvent bubbleEvent = new BubbleEvent(EVENT_BUBBLE_B2_CLICK);
            bubbleEvent.object = message;
            bubbleEvent.strArg0 = extActionUrl;
            Map<String, Object> data = new HashMap<>();
            data.put("view", v);
            bubbleEvent.data = data;
            dispatch(bubbleEvent);
        }
    }

    /**
     * super.handleEvent always runs first and its result is discarded. This method returns true
     * only when it issued callActions for an EVENT_BUBBLE_B2_CLICK event with a non-empty URL,
     * whatever the action's outcome.
     */
    @Override
    public boolean handleEvent(BubbleEvent<?> bubbleEvent) {
        super.handleEvent(bubbleEvent);
        if(bubbleEvent ==null){
            return false;
        }
        if(!TextUtils.equals(bubbleEvent.name, EVENT_BUBBLE_B2_CLICK)){
            return false;
        }
        String extActionUrl = bubbleEvent.strArg0;
        if(!TextUtils.isEmpty(extActionUrl) && syriBexService != null){
            List<String> actions = new ArrayList<>();
            actions.add(extActionUrl);

            View view = null;
            if(bubbleEvent.data != null){
                // When data is null or has no "view" entry, callActions receives a null view.
                view = (View) bubbleEvent.data.get("view");
            }
            Map<String, Object> params = new HashMap<>();
            params.put("identifier", getRuntimeContext().getIdentifier());
            // bizType is sent as a string, which is "-1" when the runtime parameters lack it.
            params.put("bizType", "" + getRuntimeContext().getParam().getInt("bizType", -1));
            params.put("targetId", getRuntimeContext().getParam().getString("targetId"));
            params.put("targetType", getRuntimeContext().getParam().getString("targetType"));

            // The callback bodies are empty, so success results, result intents and errors from
            // the action change nothing in this view.
            syriBexService.callActions(mContext, actions, params, view, null, new IWXActionService.IActionCallback() {
                @Override
                public void onSuccess(Map<String, Object> reuslt) {

                }
                @Override
                public void onSuccessResultIntent(int requestCode, Intent resultIntent) {

                }
                @Override
                public void onError(int errorCode, String errorInfo) {

                }
            });
           return true;
        }

        return false;
    }

    /**
     * The payload holds the VO from the last bind, which is also set as event.object, plus the
     * bubble view and the position when one was tagged. Returning true consumes the press, so no
     * click follows it.
     */
    @Override
    public boolean onLongClick(View v) {
        BubbleEvent event = new BubbleEvent("MPMMIEventBubbleLongPress");
        event.data = new HashMap<>(4);
        event.data.put("MPMMLMessageVO", v.getTag(R.id.message_flow_vo_tag_id));
        event.data.put("MPMMLSourceBubble", v);

        Object position = v.getTag(R.id.message_vo_position_tag);
        if (position != null) {
            event.data.put("MPMMLMessagePosition", position);
        }
        event.object = v.getTag(R.id.message_flow_vo_tag_id);
        dispatch(event);
        return true;
    }
    /**
     * View references filled once in onCreateContentHolder and reused across binds. They hold no
     * per-message state of their own.
     */
    static final class SepcificationBViewHolder extends RecyclerView.ViewHolder{

        TUrlImageView spBackground;
        TUrlImageView spLogo;
        TextView spTitle;
        TextView spContent;
        TextView spSingleContent;
        TUrlImageView spIcon;
        TextView spTipLeft;
        TUrlImageView spContentImg;
        RoundRectRelativeLayout mainLayout;

        SepcificationBViewHolder(View itemView) {
            super(itemView);
        }

    }
}
