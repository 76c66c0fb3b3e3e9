/*
 * Builds a taller fixed-size chat card from a message's original data converted to JSON: a picUrl
 * image, a title and a footer. componentWillMount computes the sizes from the screen width and
 * onCreateContentHolder applies them. onBindContentHolder clears the holder, fills it and stores
 * the action URL, VO and position as view tags. A tap passes the URL straight to
 * syriBexService.callActions together with the tapped view, with no bubble-event round trip like
 * the B2 card's. A long press dispatches the shared long-press event from the same tags.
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

public class SepcificationD2MessageView extends BizMessageView<Object, SepcificationD2MessageView.SepcificationDViewHolder> implements View.OnClickListener, View.OnLongClickListener{
    public static final String NAME = "component.message.flowItem.sepD2";
    /**
     * Null when no IWXActionService is found in componentWillMount, and then taps do nothing.
     */
    private IWXActionService syriBexService;


    private Activity mContext;
    private int LAYOUT_FULLSCREEN_WIDTH;
    /**
     * These fields have the same names as the B2 card's, but here the height uses a 244:255 ratio.
     * On a 1080 px screen the card is 702 × (int)(702 / 244 × 255) = 733 px.
     */
    private int b2Width;
    private int b2Height;
    private int bigRadius;
    private int smallRadius;

    /**
     * Returns null, as do getViewImpl and getPresenterImpl. The work is done in the holder and
     * event methods below.
     */
    @Override
    public MessageFlowContract.Interface getParentComponent() {
        return null;
    }

    @Override
    protected BaseReactView<BaseState> getViewImpl() {
        return null;
    }

    @Override
    protected BaseReactPresenter<BaseState> getPresenterImpl() {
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
     * Must run before holders are created or bound, because both read these sizes, which stay 0
     * until then.
     */
    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        super.componentWillMount(props);
        mContext = this.getRuntimeContext().getContext();
        syriBexService = DelayInitContainer.getInstance().get(IWXActionService.class, getRuntimeContext().getIdentifier(), ChatConstants.getDataSourceType(getRuntimeContext().getParam()));
        LAYOUT_FULLSCREEN_WIDTH = DisplayMetrics.getwidthPixels(mContext.getResources().getDisplayMetrics());
        b2Width = (int) (LAYOUT_FULLSCREEN_WIDTH * ((0.65066665f)));
        b2Height = (int) (b2Width * 1.0f / 244 * 255);
        // Same radius derivation as the B2 card: the item radius dimen is converted to dp and
        // scaled by b2Width / 244.
        bigRadius = (int) (b2Width * 1.0f / 244 * (mContext.getResources().getDimensionPixelSize(R.dimen.mp_chat_msg_item_round_radius) / mContext.getResources().getDisplayMetrics().density));
        smallRadius = (int) (b2Width * 1.0f / 244 * 3);
    }

    @Override
    protected SepcificationDViewHolder onCreateContentHolder(RelativeLayout parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mp_chat_item_msg_specification_d2, parent, false);
        SepcificationDViewHolder viewHolder = new SepcificationDViewHolder(view);
        viewHolder.itemView.setOnClickListener(this);
        viewHolder.itemView.setOnLongClickListener(this);
        viewHolder.spBackground = view.findViewById(R.id.sp_background);
        viewHolder.spBackground.enableSizeInLayoutParams(true);
        viewHolder.spBackground.getLayoutParams().width = b2Width;
        // The image is shorter than the card: (int)(1080 × 0.50666666) = 547 px against a 733 px
        // card on a 1080 px screen.
        viewHolder.spBackground.getLayoutParams().height = (int) (LAYOUT_FULLSCREEN_WIDTH * 0.50666666f);

        viewHolder.spContent = view.findViewById(R.id.sp_content);

        viewHolder.spIcon = view.findViewById(R.id.sp_icon);
        viewHolder.spIcon.enableSizeInLayoutParams(true);
        // Square footer icon, 28 px on a 1080 px screen.
        viewHolder.spIcon.getLayoutParams().width = (int) (LAYOUT_FULLSCREEN_WIDTH * 0.026666667f);
        viewHolder.spIcon.getLayoutParams().height = viewHolder.spIcon.getLayoutParams().width;
        viewHolder.spTipLeft = view.findViewById(R.id.sp_tip_left);
        return viewHolder;
    }

    @Override
    protected void onBindContentHolder(SepcificationDViewHolder viewHolder, MessageVO<Object> data, int position) {
        // Forces the card size on every bind, and creates params when the item has none.
        ViewGroup.LayoutParams params = viewHolder.itemView.getLayoutParams();
        if(null == params){
            params = new RelativeLayout.LayoutParams(b2Width, b2Height);
        }else{
            params.width = b2Width;
            params.height = b2Height;
        }
        viewHolder.itemView.setLayoutParams(params);
        // Cast on every bind, so the layout root must be a RoundRectRelativeLayout.
        RoundRectRelativeLayout mainLayout = (RoundRectRelativeLayout) viewHolder.itemView;
        mainLayout.setRadius(bigRadius);
        ImageShapeFeature shapeFeature = viewHolder.spBackground.findFeature(ImageShapeFeature.class);
        if(shapeFeature != null) {
            // Only the first two corner arguments get bigRadius, and the other two are 0.
            shapeFeature.setCornerRadius(bigRadius, bigRadius, 0, 0);
        }


        // A null or wrong-typed originMessage is caught and logged. The holder is cleared and
        // tagged with this message first, so it keeps no previous content or tags.
        viewHolder.spBackground.setImageUrl("");
        viewHolder.spContent.setText("");
        viewHolder.spIcon.setImageUrl("");
        viewHolder.spTipLeft.setText("");
        viewHolder.itemView.setTag("");
        viewHolder.itemView.setTag(R.id.message_flow_vo_tag_id, data);
        viewHolder.itemView.setTag(R.id.message_vo_position_tag, position);
        Message message = (Message) data.originMessage;
        try {
            // A null message throws here and is caught. The card stays cleared, with its VO and
            // position tags already set.
            JSONObject jsonObject = new JSONObject(JSON.toJSONString(message.getOriginalData()));
            // 背景
            String backImageUrl = jsonObject.optString("picUrl");
            viewHolder.spBackground.setImageUrl(backImageUrl);

            String title = jsonObject.optString("title");
            // The title goes in spContent, which is the card's only text besides the footer.
            viewHolder.spContent.setText(title);

            // footer
            String footerIcon = jsonObject.optString("footerIcon");
            viewHolder.spIcon.setImageUrl(footerIcon);
            String footerText = jsonObject.optString("footerText");
            viewHolder.spTipLeft.setText(footerText);
            // Stored as the plain tag that onClick reads. An empty value means taps do nothing.
            String extActionUrl = jsonObject.optString("extActionUrl");
            if (!TextUtils.isEmpty(extActionUrl)){
                viewHolder.itemView.setTag(extActionUrl);
            }else{
                viewHolder.itemView.setTag("");
            }
            viewHolder.itemView.setTag(R.id.message_flow_vo_tag_id, data);
            viewHolder.itemView.setTag(R.id.message_vo_position_tag, position);
        } catch (JSONException e) {
            // Failures are only logged, and the partly filled card is left as it is.
            MessageLog.e("AbsComponent",e);
        } catch (Throwable throwable) {
            MessageLog.e("AbsComponent",throwable);
        }
    }

    /**
     * Reads the URL from the plain tag, cast to String, and onBindContentHolder stores only
     * strings there. The tapped view itself is passed to callActions.
     */
    @Override
    public void onClick(View v) {
        String extActionUrl = (String) v.getTag();
        if(!TextUtils.isEmpty(extActionUrl) && syriBexService != null){
            List<String> actions = new ArrayList<>();
            actions.add(extActionUrl);
            Map<String, Object> params = new HashMap<>();
            params.put("identifier", getRuntimeContext().getIdentifier());
            // bizType is sent as a string, which is "-1" when it is missing from the runtime
            // parameters.
            params.put("bizType", "" + getRuntimeContext().getParam().getInt("bizType", -1));
            params.put("targetId", getRuntimeContext().getParam().getString("targetId"));
            params.put("targetType", getRuntimeContext().getParam().getString("targetType"));

            // The callback bodies are empty, so the action's results and errors change nothing in
            // this view.
            syriBexService.callActions(mContext, actions, params, v, null, new IWXActionService.IActionCallback() {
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
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // The long-press payload uses the VO and position from the last bind. The
        // position key is left out when no position was tagged.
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
     * View references filled once in onCreateContentHolder and reused for every message bound to
     * this holder.
     */
    static final class SepcificationDViewHolder extends RecyclerView.ViewHolder{

        TUrlImageView spBackground;
        TextView spContent;
        TUrlImageView spIcon;
        TextView spTipLeft;



        SepcificationDViewHolder(View itemView) {
            super(itemView);
        }

    }
}
