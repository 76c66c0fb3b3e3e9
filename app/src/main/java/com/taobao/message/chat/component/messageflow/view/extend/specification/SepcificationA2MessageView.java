/*
 * Shows a chat message as a fixed-size rounded card. The card has a logo, a title, a subtitle, a
 * footer icon and footer text, all read from the message's original data. componentWillMount must
 * run first, because it computes every pixel size from the screen width and looks up the action
 * service that onCreateContentHolder, onBindContentHolder and onClick rely on. Binding puts the
 * action URL in the card view's plain tag, and the MessageVO and position under id tags. onClick
 * reads the URL back and hands it to the action service. onLongClick reads the id tags and
 * dispatches them as a bubble event.
 */
package com.taobao.message.chat.component.messageflow.view.extend.specification;

import android.app.Activity;
import android.content.Intent;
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

public class SepcificationA2MessageView extends BizMessageView<Object, SepcificationA2MessageView.SepcificationAViewHolder> implements View.OnClickListener, View.OnLongClickListener {


    public final static String NAME = "component.message.flowItem.sepA2";
    private Activity mContext;
    private IWXActionService syriBexService;

    /**
     * Screen width in pixels, set in componentWillMount; it stays 0 until then, so a holder
     * created earlier would get a zero-sized logo.
     */
    private int LAYOUT_FULLSCREEN_WIDTH ;

    /**
     * Card size in pixels, scaled from a 244-unit-wide design.
     */
    private int b2Width;
    private int b2Height;
    /**
     * bigRadius rounds the card's corners and smallRadius the logo's; both scale with b2Width.
     */
    private int bigRadius;
    private int smallRadius;

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        super.componentWillMount(props);
        mContext = getRuntimeContext().getContext();
        // May return null, in which case onClick does nothing.
        syriBexService = DelayInitContainer.getInstance().get(IWXActionService.class, getRuntimeContext().getIdentifier(),ChatConstants.getDataSourceType(getRuntimeContext().getParam()));

        LAYOUT_FULLSCREEN_WIDTH =  DisplayMetrics.getwidthPixels(mContext.getResources().getDisplayMetrics());
        // With a 1080 px screen: 1080 * 0.65066665 = 702.72, truncated to 702.
        b2Width = (int) (LAYOUT_FULLSCREEN_WIDTH * 0.65066665f);

        // Keeps the design's 244:85 ratio, e.g. 702 / 244 * 85 ≈ 244.5, giving 244.
        b2Height = (int) (b2Width * 1.0f / 244f * 85);

        int roundRadius = mContext.getResources().getDimensionPixelSize(R.dimen.mp_chat_msg_item_round_radius);
        // The dimen is turned back into dp by dividing by density, then scaled like the card, e.g.
        // 18 px at density 3 = 6 dp, and 702 / 244 * 6 ≈ 17.26, giving 17.
        bigRadius = (int) (b2Width * 1.0f / 244f * (roundRadius / mContext.getResources().getDisplayMetrics().density));
        //3
        smallRadius = (int) (b2Width * 1.0f / 244f * 3);

    }

    @Override
    protected BaseReactPresenter<BaseState> getPresenterImpl() {
        return null;
    }

    @Override
    protected BaseReactView<BaseState> getViewImpl() {
        return null;
    }

    @Override
    public MessageFlowContract.Interface getParentComponent() {
        return null;
    }

    @Override
    protected SepcificationAViewHolder onCreateContentHolder(RelativeLayout relativeLayout, int viewType) {
        // Not attached to relativeLayout here; only its layout params come from that parent.
        View dynamicPluginView = LayoutInflater.from(relativeLayout.getContext()).inflate(R.layout.mp_chat_item_msg_specification_a2, relativeLayout, false);
        SepcificationAViewHolder viewHolder = new SepcificationAViewHolder(dynamicPluginView);
        // The listeners receive itemView itself, so they read the tags that onBindContentHolder
        // sets on it.
        viewHolder.itemView.setOnClickListener(this);
        viewHolder.itemView.setOnLongClickListener(this);
        viewHolder.spLogo = (TUrlImageView) dynamicPluginView.findViewById(R.id.sp_logo);
        viewHolder.spLogo.enableSizeInLayoutParams(true);
        // The logo is a square 0.13333333 of the screen width, e.g. about 143 px on a 1080 px
        // screen.
        viewHolder.spLogo.getLayoutParams().width = (int) (LAYOUT_FULLSCREEN_WIDTH * 0.13333333f);
        viewHolder.spLogo.getLayoutParams().height = viewHolder.spLogo.getLayoutParams().width;

        viewHolder.spTitle = (TextView) dynamicPluginView.findViewById(R.id.sp_title);
        viewHolder.spContent = (TextView) dynamicPluginView.findViewById(R.id.sp_content);
        viewHolder.spIcon = (TUrlImageView) dynamicPluginView.findViewById(R.id.sp_icon);
        viewHolder.spTipLeft = (TextView) dynamicPluginView.findViewById(R.id.sp_tip_left);
        viewHolder.spTipRight = (TextView) dynamicPluginView.findViewById(R.id.sp_tip_right);
        return viewHolder;
    }

    @Override
    protected void onBindContentHolder(SepcificationAViewHolder viewHolder, MessageVO<Object> messageVO, int position) {
        // Params are created or updated in place on every bind, so a recycled holder is always
        // forced back to b2Width x b2Height.
        ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();

        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(b2Width, b2Height);
        } else {
            layoutParams.width = b2Width;
            layoutParams.height = b2Height;
        }
        viewHolder.itemView.setLayoutParams(layoutParams);
        ((RoundRectRelativeLayout) viewHolder.itemView).setRadius(bigRadius);
        // The logo's corners are rounded only if the view carries an ImageShapeFeature.
        ImageShapeFeature spLogoShape = viewHolder.spLogo.findFeature(ImageShapeFeature.class);
        if (spLogoShape != null) {
            spLogoShape.setCornerRadius(smallRadius,smallRadius, smallRadius, smallRadius);
        }

        Message message = (Message) messageVO.originMessage;

        try {
            // The original data is serialized with fastjson and then re-parsed as an org.json
            // object. optString gives "" for absent keys, so a missing field shows as empty text
            // or an empty image URL.
            org.json.JSONObject jsonObject = new org.json.JSONObject(JSON.toJSONString(message.getOriginalData()));
            viewHolder.spLogo.setImageUrl(jsonObject.optString("picUrl"));
            viewHolder.spTitle.setText(jsonObject.optString("title"));
            viewHolder.spContent.setText(jsonObject.optString("subTitle"));

            String footerIcon = jsonObject.optString("footerIcon");
            viewHolder.spIcon.setImageUrl(footerIcon);
            String footerText = jsonObject.optString("footerText");
            viewHolder.spTipLeft.setText(footerText);

            // The tag is always a String, as onClick casts it; an empty string makes onClick skip
            // the action.
            String actionUrl = jsonObject.optString("extActionUrl");
            if (!TextUtils.isEmpty(actionUrl)) {
                viewHolder.itemView.setTag(actionUrl);
            } else {
                viewHolder.itemView.setTag("");
            }
            // Stored under id keys, so the plain tag stays free for the URL; onLongClick reads
            // these.
            viewHolder.itemView.setTag(R.id.message_flow_vo_tag_id, messageVO);
            viewHolder.itemView.setTag(R.id.message_vo_position_tag, position);
        } catch (JSONException e) {
            MessageLog.e("AbsComponent", e);
            clearContent(viewHolder, messageVO, position);
        } catch (Throwable e) {
            MessageLog.e("AbsComponent", e);
            clearContent(viewHolder, messageVO, position);
        }
    }

    /**
     * Blanks every field that onBindContentHolder fills and clears the URL tag, but still stores
     * messageVO and position, so a long press works on a card that failed to bind.
     */
    private void clearContent(SepcificationAViewHolder viewHolder, MessageVO<Object> messageVO, int position) {
        viewHolder.spLogo.setImageUrl("");
        viewHolder.spTitle.setText("");
        viewHolder.spContent.setText("");
        viewHolder.spIcon.setImageUrl("");
        viewHolder.spTipLeft.setText("");
        viewHolder.itemView.setTag("");
        viewHolder.itemView.setTag(R.id.message_flow_vo_tag_id, messageVO);
        viewHolder.itemView.setTag(R.id.message_vo_position_tag, position);
    }

    @Override
    public int getVersion() {
        return 0;
    }


    @Override
    public void onClick(View view) {
        // The plain tag holds the URL set during binding; when it is null or empty, nothing
        // happens.
        String actionUrl = (String) view.getTag();
        if (!TextUtils.isEmpty(actionUrl)) {
            if (syriBexService != null) {
                List<String> actions = new ArrayList<>();
                actions.add(actionUrl);
                Map params = new HashMap();
                params.put("identifier", getRuntimeContext().getIdentifier());
                // bizType falls back to -1 and is turned into a string, like the other parameters.
                params.put("bizType", getRuntimeContext().getParam().getInt("bizType", -1) + "");
                params.put("targetId", getRuntimeContext().getParam().getString("targetId"));
                params.put("targetType", getRuntimeContext().getParam().getString("targetType"));
                // All three callback methods are empty, so the action's result or error is not
                // acted on here.
                syriBexService.callActions(mContext, actions, params, view, null, new IWXActionService.IActionCallback() {
                    @Override
                    public void onSuccessResultIntent(int requestCode, Intent intent) {

                    }

                    @Override
                    public void onSuccess(Map<String, Object> result) {

                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {

                    }
                });
            }
        }
    }

    /**
     * 长按监听。
     *
     * @param view 被长按的View。
     * @return 返回true代表拦截了View的传递。返回false 代表View继续传递给父view。
     */
    @Override
    public boolean onLongClick(View view) {
        // Sends the pressed message, its view and, when known, its list position up the component
        // tree.
        BubbleEvent bubbleEvent = new BubbleEvent("MPMMIEventBubbleLongPress");
        bubbleEvent.data = new HashMap<>(4);
        bubbleEvent.data.put("MPMMLMessageVO", view.getTag(R.id.message_flow_vo_tag_id));
        bubbleEvent.data.put("MPMMLSourceBubble", view);
        // The position key is added only when the tag exists, e.g. it is missing on a view that
        // was never bound.
        Object position = view.getTag(R.id.message_vo_position_tag);
        if (position != null) {
            bubbleEvent.data.put("MPMMLMessagePosition", position);
        }
        // The same MessageVO also travels as the event object.
        bubbleEvent.object = (MessageVO)view.getTag(R.id.message_flow_vo_tag_id);
        dispatch(bubbleEvent);
        //long click will be eat.
        return true;
    }


    /**
     * Its fields are filled by onCreateContentHolder, not by the constructor.
     */
    final static class SepcificationAViewHolder extends RecyclerView.ViewHolder {


        TUrlImageView spLogo;

        TextView spTitle;

        TextView spContent;
        TUrlImageView spIcon;
        TextView spTipLeft;
        TextView spTipRight;

        SepcificationAViewHolder(View itemView) {
            super(itemView);
        }
    }

}
