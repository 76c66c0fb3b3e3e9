/*
 * Message-flow component that draws one fixed-size rounded card from the JSON of a message's
 * original data. componentWillMount captures the context, looks up an IWXActionService and derives
 * every size from screen width, so it must run before holders are created or bound.
 * onCreateContentHolder inflates the card and attaches this component as click and long-click
 * listener. onBindContentHolder fills the views and stores the action URL, the MessageVO and the
 * position as view tags. onClick reads the URL tag and passes it to the action service, while
 * onLongClick bubbles a long-press event carrying the VO and position tags.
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
import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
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
 * The type parameter is Object, so bound data arrives as MessageVO<Object> and its origin is cast
 * to Message during binding.
 */
public class SepcificationA1MessageView extends BizMessageView<Object, SepcificationA1MessageView.SepcificationAViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    public static final String NAME = "component.message.flowItem.sepA1";
    private int LAYOUT_FULLSCREEN_WIDTH;
    private int b2Width;
    private int b2Height;
    private int bigRadius;
    private int smallRadius;
    private Activity mContext;
    private IWXActionService syriBexService;

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        try {
            super.componentWillMount(props);
            mContext = getRuntimeContext().getContext();
            // The service is looked up by identifier and data source type. It may be null, in
            // which case onClick does nothing.
            syriBexService = DelayInitContainer.getInstance().get(IWXActionService.class, getRuntimeContext().getIdentifier(), ChatConstants.getDataSourceType(getRuntimeContext().getParam()));

            LAYOUT_FULLSCREEN_WIDTH = DisplayMetrics.getwidthPixels(mContext.getResources().getDisplayMetrics());
            // The card is 0.65066665 of the screen wide. On a 1080 px screen that is 702 px.
            b2Width = (int) (0.65066665F * LAYOUT_FULLSCREEN_WIDTH);
            int bigRadiusTaobao = mContext.getResources().getDimensionPixelSize(R.dimen.mp_chat_msg_item_round_radius);

            // Every size is a design value on a 244-unit-wide card scaled by b2Width / 244. With
            // b2Width 702 the factor is about 2.877, so the height is 85 * 2.877 = 244 px after
            // truncation.
            b2Height = (int) ((b2Width * 1F / 244) * (85));
            // Converts the radius dimension from pixels back to dp and then scales it by the card
            // factor. For example, 24 px at density 3 gives 8 dp, and 8 * 2.877 gives 23 px.
            bigRadius = (int) ((b2Width * 1F / 244) * (bigRadiusTaobao / mContext.getResources().getDisplayMetrics().density));
            // A 3-unit corner radius for the logo, 8 px at the 2.877 factor.
            smallRadius = (int) ((b2Width * 1F / 244) * (3));

        } catch (Throwable e) {
            // Any failure during mount, checked or not, propagates to the caller unwrapped.
            throw sneakyThrow(e);
        }

    }

    @Override
    public MessageFlowContract.Interface getParentComponent() {
        return null;
    }

    /**
     * Sizes set here come from componentWillMount, so they are zero if mount has not run.
     */
    @Override
    protected SepcificationAViewHolder onCreateContentHolder(RelativeLayout parent, int viewType) {
        View sepA1Content = LayoutInflater.from(parent.getContext()).inflate(R.layout.mp_chat_item_msg_specification_a1, parent, false);
        SepcificationAViewHolder viewHolder = new SepcificationAViewHolder(sepA1Content);
        viewHolder.itemView.setOnClickListener(this);
        viewHolder.itemView.setOnLongClickListener(this);
        viewHolder.spLogo = (TUrlImageView) sepA1Content.findViewById(R.id.sp_logo);
        viewHolder.spLogo.enableSizeInLayoutParams(true);
        // The logo is a square 0.13333333 of screen width, for example 1080 px gives 143 px.
        // enableSizeInLayoutParams lets the image view use these layout-param sizes.
        viewHolder.spLogo.getLayoutParams().width = (int) (LAYOUT_FULLSCREEN_WIDTH * 0.13333333F);
        viewHolder.spLogo.getLayoutParams().height = viewHolder.spLogo.getLayoutParams().width;
        viewHolder.spTitle = (TextView) sepA1Content.findViewById(R.id.sp_title);
        viewHolder.spContent = (TextView) sepA1Content.findViewById(R.id.sp_content);
        viewHolder.spIcon = (TUrlImageView) sepA1Content.findViewById(R.id.sp_icon);
        viewHolder.spTipLeft = (TextView) sepA1Content.findViewById(R.id.sp_tip_left);
        viewHolder.spTipRight = (TextView) sepA1Content.findViewById(R.id.sp_tip_right);
        viewHolder.spSeal = (TUrlImageView) sepA1Content.findViewById(R.id.sp_seal);
        viewHolder.spSeal2 = (TUrlImageView) sepA1Content.findViewById(R.id.sp_seal_2);

        return viewHolder;
    }

    @Override
    protected void onBindContentHolder(SepcificationAViewHolder viewHolder, MessageVO<Object> data, int pos) {
        // Width and height are reapplied on every bind because a recycled item view may carry
        // other layout params.
        ViewGroup.LayoutParams param = viewHolder.itemView.getLayoutParams();
        if (param == null) {
            param = new RelativeLayout.LayoutParams(b2Width, b2Height);
        } else {
            param.width = b2Width;
            param.height = b2Height;
        }
        viewHolder.itemView.setLayoutParams(param);

        // The cast requires the inflated layout's root to be a RoundRectRelativeLayout.
        RoundRectRelativeLayout layout  = (RoundRectRelativeLayout) viewHolder.itemView;
        layout.setRadius(bigRadius);


        // The corner radius is only applied when the image view has a shape feature attached.
        ImageShapeFeature shapeFeature = viewHolder.spLogo.findFeature(ImageShapeFeature.class);
        if (shapeFeature != null) {
            shapeFeature.setCornerRadius(smallRadius, smallRadius, smallRadius, smallRadius);
        }

        // The cast happens before the try, so a non-Message origin fails outside the handlers
        // below.
        Message message = (Message) data.originMessage;

        try {
            // Original data is serialized with fastjson and reparsed as an org.json object.
            // optString returns "" for a missing key, so each isEmpty check also covers an absent
            // field.
            JSONObject messageObject = new JSONObject(JSON.toJSONString(message.getOriginalData()));
            final String picUrl = messageObject.optString("picUrl");
            if (TextUtils.isEmpty(picUrl)) {
                viewHolder.spLogo.setVisibility(View.GONE);
            } else {
                viewHolder.spLogo.setVisibility(View.VISIBLE);
                viewHolder.spLogo.setImageUrl(messageObject.optString("picUrl"));
            }
            String header = messageObject.optString("title");

            viewHolder.spTitle.setText(header);
            String subDesc = messageObject.optString("subDesc");
            String subTitle = messageObject.optString("subTitle");
            // subDesc is preferred, and subTitle is shown only when subDesc is empty.
            String content = TextUtils.isEmpty(subDesc) ? subTitle : subDesc;
            if (TextUtils.isEmpty(content)) {
                viewHolder.spContent.setVisibility(View.GONE);
            } else {
                viewHolder.spContent.setVisibility(View.VISIBLE);
                viewHolder.spContent.setText(content);

                String subTitleColor = messageObject.optString("subTitleColor");
                if (!TextUtils.isEmpty(subTitleColor)) {
                    // Color.parseColor throws on an invalid string. The default color is used then,
                    // so every binding that follows still runs, including the tags that click and
                    // long-press rely on.
                    try {
                        viewHolder.spContent.setTextColor(Color.parseColor(subTitleColor));
                    } catch (IllegalArgumentException e) {
                        viewHolder.spContent.setTextColor(Color.parseColor("#999999"));
                    }
                } else {
                    viewHolder.spContent.setTextColor(Color.parseColor("#999999"));
                }
            }
            // Footer icon and text are set without visibility checks, so empty values still leave
            // the views visible.
            final String footerIcon = messageObject.optString("footerIcon");
            viewHolder.spIcon.setImageUrl(footerIcon);
            final String footerText = messageObject.optString("footerText");
            viewHolder.spTipLeft.setText(footerText);

            final String footerTip = messageObject.optString("footerTip");
            if (TextUtils.isEmpty(footerTip)) {
                viewHolder.spTipRight.setVisibility(View.GONE);
            } else {
                viewHolder.spTipRight.setVisibility(View.VISIBLE);
                viewHolder.spTipRight.setText(footerTip);
            }

            final String stamp = messageObject.optString("stamp");
            if (TextUtils.isEmpty(stamp)) {
                viewHolder.spSeal.setVisibility(View.GONE);
            } else {
                viewHolder.spSeal.setVisibility(View.VISIBLE);
                viewHolder.spSeal.setImageUrl(stamp);
            }

            String rightBottomStamp2 = messageObject.optString("rightBottomStamp2");
            if (TextUtils.isEmpty(rightBottomStamp2)) {
                viewHolder.spSeal2.setVisibility(View.GONE);
            } else {
                viewHolder.spSeal2.setVisibility(View.VISIBLE);
                viewHolder.spSeal2.setImageUrl(rightBottomStamp2);
            }

            // An empty tag, rather than leaving the old one, keeps a recycled view from running
            // the previous message's action when clicked.
            final String extActionUrl = messageObject.optString("extActionUrl");
            if (!TextUtils.isEmpty(extActionUrl)) {
                viewHolder.itemView.setTag(extActionUrl);
            } else {
                viewHolder.itemView.setTag("");
            }


            // Keyed tags that onLongClick reads back. They are set last, so an exception earlier
            // in binding leaves the values from the view's previous bind.
            viewHolder.itemView.setTag(R.id.message_flow_vo_tag_id, data);
            viewHolder.itemView.setTag(R.id.message_vo_position_tag, pos);
        } catch (JSONException e) {
            // Errors are only logged, and views not reached keep whatever the previous bind set.
            MessageLog.e("AbsComponent", e);
        } catch (Throwable e) {
            MessageLog.e("AbsComponent", e);
        }
    }

    /**
     * The unkeyed tag holds the extActionUrl set in onBindContentHolder. An empty tag or a missing
     * action service ends the click with no effect.
     */
    @Override
    public void onClick(View v) {


        final String actionUrl = (String) v.getTag();
        if (TextUtils.isEmpty(actionUrl) || null == syriBexService) {
            return;
        }
        List<String> actions = new ArrayList<>();
        actions.add(actionUrl);
        Map context = new HashMap();
        context.put("identifier", getRuntimeContext().getIdentifier());
        // bizType is passed as a string, for example a missing key gives "-1".
        context.put("bizType", getRuntimeContext().getParam().getInt("bizType", -1) + "");
        context.put("targetId", getRuntimeContext().getParam().getString("targetId"));
        context.put("targetType", getRuntimeContext().getParam().getString("targetType"));
        // All three callbacks are empty, so the result and errors of the action are ignored here.
        syriBexService.callActions(mContext, actions, context,
                v, null, new IWXActionService.IActionCallback() {
                    @Override
                    public void onSuccess(Map<String, Object> result) {

                    }

                    @Override
                    public void onSuccessResultIntent(int resultcode, Intent intent) {
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                    }
                });
    }

    /**
     * Bubbles a long-press event up through dispatch, with the message VO as both data entry and
     * event object.
     */
    @Override
    public boolean onLongClick(View v) {
        BubbleEvent event = new BubbleEvent("MPMMIEventBubbleLongPress");
        event.data = new HashMap<>(4);
        event.data.put("MPMMLMessageVO", v.getTag(R.id.message_flow_vo_tag_id));
        event.data.put("MPMMLSourceBubble", v);

        //add postion to event data
        Object obj = v.getTag(R.id.message_vo_position_tag);
        // The position is included only when binding reached the step that sets the tag.
        if (obj != null) {
            event.data.put("MPMMLMessagePosition", obj);
        }
        event.object = v.getTag(R.id.message_flow_vo_tag_id);
        dispatch(event);
        // Returning true consumes the long press, so Android does not also deliver a click for it.
        return true;
    }

    /**
     * Holds the card's views, found once in onCreateContentHolder and reused on every bind.
     */
    static final class SepcificationAViewHolder extends RecyclerView.ViewHolder {
        TUrlImageView spLogo;
        TextView spTitle;
        TextView spContent;

        TUrlImageView spIcon;
        TextView spTipLeft;
        TextView spTipRight;
        TUrlImageView spSeal;
        TUrlImageView spSeal2;

        SepcificationAViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    protected BaseReactPresenter<BaseState> getPresenterImpl() {
        return null;
    }

    @Override
    protected BaseReactView<BaseState> getViewImpl() {
        return null;
    }

    // Rethrows the given throwable unchanged, without wrapping checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
