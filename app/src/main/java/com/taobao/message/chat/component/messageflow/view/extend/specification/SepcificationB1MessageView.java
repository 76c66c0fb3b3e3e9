/*
 * Shows a chat message as a fixed-size rounded card. It has a background image, a logo, a title,
 * one line of content text, an optional content image, a footer and a cover overlay, all read from
 * the message's original data. componentWillMount must run first: it stores the identifier, looks
 * up the action service, and computes every size from the screen width. Binding first blanks the
 * holder, then fills it from JSON. For type-137 messages the action URL is rewritten by
 * compatActionUrl to carry the current sid. Whether the cover shows depends on that URL and on the
 * message type. Clicks and long presses go through the itemView tags, as in the A2 card.
 */
package com.taobao.message.chat.component.messageflow.view.extend.specification;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.nav.Nav;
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
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.IAppLoginStateProvider;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uikit.view.RoundRectRelativeLayout;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.ImageShapeFeature;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SepcificationB1MessageView extends BizMessageView<Object, SepcificationB1MessageView.SepcificationBViewHolder> implements View.OnClickListener,View.OnLongClickListener {

    public final static String NAME = "component.message.flowItem.sepB1";
    /**
     * Set in componentWillMount and used both for the service lookup and for fetching the sid in
     * compatActionUrl.
     */
    private String mIdentifier;

    private Activity mContext;
    private IWXActionService syriBexService;
    private int LAYOUT_FULLSCREEN_WIDTH ;

    private int b2Width;
    private int b2Height;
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
        mIdentifier = getRuntimeContext().getIdentifier();
        syriBexService = DelayInitContainer.getInstance().get(IWXActionService.class, mIdentifier, ChatConstants.getDataSourceType(getRuntimeContext().getParam()));

        LAYOUT_FULLSCREEN_WIDTH =  DisplayMetrics.getwidthPixels(mContext.getResources().getDisplayMetrics());
        b2Width = (int) (LAYOUT_FULLSCREEN_WIDTH * 0.65066665f);

        // Keeps a 244:95 ratio, e.g. a 702 px card gives 702 / 244 * 95 ≈ 273.3, so 273.
        b2Height = (int) (b2Width * 1.0f / 244f * 95);

        int roundRadius = mContext.getResources().getDimensionPixelSize(R.dimen.mp_chat_msg_item_round_radius);
        bigRadius = (int) (b2Width * 1.0f / 244f * (roundRadius / mContext.getResources().getDisplayMetrics().density));
        //10
        smallRadius = (int) (b2Width * 1.0f / 244f * 10);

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
    protected SepcificationBViewHolder onCreateContentHolder(RelativeLayout relativeLayout, int viewType) {
        View dynamicPluginView = LayoutInflater.from(relativeLayout.getContext()).inflate(R.layout.mp_chat_item_msg_specification_b1, relativeLayout, false);
        SepcificationBViewHolder viewHolder = new SepcificationBViewHolder(dynamicPluginView);
        viewHolder.itemView.setOnClickListener(this);
        viewHolder.itemView.setOnLongClickListener(this);
        viewHolder.spBackground = (TUrlImageView) dynamicPluginView.findViewById(R.id.sp_background);
        viewHolder.spBackground.enableSizeInLayoutParams(true);
        // The background covers the whole card, so its corners get bigRadius at bind time to match
        // the card.
        viewHolder.spBackground.getLayoutParams().width = b2Width;
        viewHolder.spBackground.getLayoutParams().height = b2Height;

        viewHolder.spLogo = (TUrlImageView) dynamicPluginView.findViewById(R.id.sp_logo);
        viewHolder.spLogo.enableSizeInLayoutParams(true);
        // A square logo of 0.093333334 of the screen width, e.g. about 100 px on a 1080 px screen.
        viewHolder.spLogo.getLayoutParams().width = (int) (LAYOUT_FULLSCREEN_WIDTH * 0.093333334f);
        viewHolder.spLogo.getLayoutParams().height = viewHolder.spLogo.getLayoutParams().width;

        viewHolder.spTitle = (TextView) dynamicPluginView.findViewById(R.id.sp_title);
        viewHolder.spContent = (TextView) dynamicPluginView.findViewById(R.id.sp_content);
        viewHolder.spContentImage = (TUrlImageView) dynamicPluginView.findViewById(R.id.sp_content_image);
        viewHolder.spIcon = (TUrlImageView) dynamicPluginView.findViewById(R.id.sp_icon);
        viewHolder.spTipLeft = (TextView) dynamicPluginView.findViewById(R.id.sp_tip_left);
        // The cover overlay is shown only for type-137 messages without an action URL.
        viewHolder.spConver = (RoundRectRelativeLayout) dynamicPluginView.findViewById(R.id.sp_cover);

        return viewHolder;
    }

    @Override
    protected void onBindContentHolder(SepcificationBViewHolder viewHolder, MessageVO<Object> messageVO, int position) {
        ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();

        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(b2Width, b2Height);
        } else {
            layoutParams.width = b2Width;
            layoutParams.height = b2Height;
        }
        viewHolder.itemView.setLayoutParams(layoutParams);
        ((RoundRectRelativeLayout) viewHolder.itemView).setRadius(bigRadius);

        // Each image is rounded only if it carries an ImageShapeFeature.
        ImageShapeFeature spBackgroundShape = viewHolder.spBackground.findFeature(ImageShapeFeature.class);
        if (spBackgroundShape != null) {
            spBackgroundShape.setCornerRadius(bigRadius,bigRadius, bigRadius, bigRadius);
        }

        ImageShapeFeature spLogoShape = viewHolder.spLogo.findFeature(ImageShapeFeature.class);
        if (spLogoShape != null) {
            spLogoShape.setCornerRadius(smallRadius,smallRadius, smallRadius, smallRadius);
        }
        viewHolder.spConver.setRadius(bigRadius);
        Message message = (Message) messageVO.originMessage;
        // Cleared and tagged with this message first, so a failed bind keeps nothing of an
        // earlier message.
        viewHolder.spBackground.setImageUrl("");
        viewHolder.spLogo.setImageUrl("");
        viewHolder.spTitle.setText("");
        viewHolder.spContent.setText("");
        viewHolder.spContentImage.setImageUrl("");
        viewHolder.spIcon.setImageUrl("");
        viewHolder.spTipLeft.setText("");
        viewHolder.itemView.setTag("");
        viewHolder.itemView.setTag(R.id.message_flow_vo_tag_id, messageVO);
        viewHolder.itemView.setTag(R.id.message_vo_position_tag, position);

        try {
            // Any exception from here on is only logged. Fields filled before it keep their
            // values, and the rest stay blank from the clearing above.
            org.json.JSONObject jsonObject = new org.json.JSONObject(JSON.toJSONString(message.getOriginalData()));

            String backImageUrl = jsonObject.optString("backImageUrl");
            viewHolder.spBackground.setImageUrl(backImageUrl);
            String picUrl = jsonObject.optString("picUrl");
            viewHolder.spLogo.setImageUrl(picUrl);
            // Used only when the cover is shown.
            String picUrl2 = jsonObject.optString("picUrl2");

            viewHolder.spTitle.setText(jsonObject.optString("title"));
            String subTitle = jsonObject.optString("subTitle");
            String desc = jsonObject.optString("desc");
            // Shows subTitle when it is present, otherwise desc, and hides the line when both are
            // empty, e.g. subTitle "" with desc "x" shows "x".
            if (TextUtils.isEmpty(subTitle) && TextUtils.isEmpty(desc)) {
                viewHolder.spContent.setVisibility(View.GONE);
            } else {
                viewHolder.spContent.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(subTitle)) {
                    viewHolder.spContent.setText(subTitle);
                } else {
                    viewHolder.spContent.setText(desc);
                }
            }

            // The content image is hidden when there is no URL, so the layout collapses around it.
            String descPicUrl = jsonObject.optString("descPicUrl");
            if (TextUtils.isEmpty(descPicUrl)) {
                viewHolder.spContentImage.setVisibility(View.GONE);
            } else {
                viewHolder.spContentImage.setVisibility(View.VISIBLE);
                viewHolder.spContentImage.setImageUrl(descPicUrl);
            }

            String footerIcon = jsonObject.optString("footerIcon");
            viewHolder.spIcon.setImageUrl(footerIcon);
            String footerText = jsonObject.optString("footerText");
            viewHolder.spTipLeft.setText(footerText);

            String actionUrl = jsonObject.optString("extActionUrl");

            // For type-137 messages on white-listed hosts, the URL gains the current sid; other
            // URLs come back unchanged.
            actionUrl = compatActionUrl(actionUrl, messageVO);

            // The tag is always a String, as onClick casts it; an empty string makes onClick skip
            // the action.
            if (!TextUtils.isEmpty(actionUrl)) {
                viewHolder.itemView.setTag(actionUrl);
            } else {
                viewHolder.itemView.setTag("");
            }

            // The cover is hidden when there is a URL or the type is not 137. When shown, the logo
            // switches to picUrl2 if that is non-empty, otherwise it keeps the picUrl set above.
            // Note that the type here comes from the Message, while compatActionUrl reads it from
            // the MessageVO.
            if (!TextUtils.isEmpty(actionUrl) || message.getMsgType() != 137) {
                viewHolder.spConver.setVisibility(View.GONE);
                viewHolder.spLogo.setImageUrl(picUrl);
            } else {
                viewHolder.spConver.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(picUrl2)) {
                    viewHolder.spLogo.setImageUrl(picUrl2);
                }
            }
            viewHolder.itemView.setTag(R.id.message_flow_vo_tag_id, messageVO);
            viewHolder.itemView.setTag(R.id.message_vo_position_tag, position);
        } catch (JSONException e) {
            MessageLog.e("AbsComponent", e);
        } catch (Throwable e) {
            MessageLog.e("AbsComponent", e);
        }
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
        // The position key is added only when the tag exists.
        Object position = view.getTag(R.id.message_vo_position_tag);
        if (position != null) {
            bubbleEvent.data.put("MPMMLMessagePosition", position);
        }
        bubbleEvent.object = (MessageVO)view.getTag(R.id.message_flow_vo_tag_id);
        dispatch(bubbleEvent);
        //long click will be eat.
        return true;
    }

    private String compatActionUrl(String actionUrl, MessageVO messageVO) {
        // The session goes only to the app's white-listed hosts, as its session cookie does.
        if (messageVO.msgType == 137 && !TextUtils.isEmpty(actionUrl)
                && Uri.parse(actionUrl).getHost() != null && Nav.isExistInWlist(actionUrl)) {
            // clearQuery keeps the scheme, host, path and fragment, and drops only the query,
            // which the loop then rebuilds.
            Uri.Builder builder = Uri.parse(actionUrl).buildUpon().clearQuery();
            // Parameter names come back once each, and getQueryParameter returns only the first
            // value, so a repeated key such as "a=1&a=2" is rebuilt as "a=1".
            Set<String> set = Uri.parse(actionUrl).getQueryParameterNames();
            for (String key : set) {
                if ("sid".equals(key)) {
                    //先把sid去掉，下面再添加
                } else {
                    String value = Uri.parse(actionUrl).getQueryParameter(key);
                    builder.appendQueryParameter(key, value);
                }
            }
            //sid
            String sid = GlobalContainer.getInstance().get(IAppLoginStateProvider.class).getSid(mIdentifier);
            builder.appendQueryParameter("sid", sid);
            return builder.toString();
        } else {
            // The URL is returned unchanged, including an empty one, which leaves the card without
            // an action.
            return actionUrl;
        }
    }


    /**
     * Its fields are filled by onCreateContentHolder, not by the constructor.
     */
    final static class SepcificationBViewHolder extends RecyclerView.ViewHolder {

        TUrlImageView spBackground;

        TUrlImageView spLogo;

        TextView spTitle;

        TextView spContent;

        TUrlImageView spContentImage;
        TUrlImageView spIcon;
        TextView spTipLeft;
        RoundRectRelativeLayout spConver;

        SepcificationBViewHolder(View itemView) {
            super(itemView);
        }
    }

}
