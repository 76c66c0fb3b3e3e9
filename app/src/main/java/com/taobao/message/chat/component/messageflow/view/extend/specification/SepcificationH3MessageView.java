/*
 * Renders a chat bubble from a message's original data. The bubble has an optional title, an
 * optional banner image and a vertical list of text rows. Tapping a row sends its action string
 * through syriBexService. componentWillMount must run first: it captures the Activity, looks up
 * the action service, and derives the bubble width, image size and corner radii from the screen
 * width, all of which create and bind rely on. onCreateContentHolder sizes the image once per
 * holder, and onBindContentHolder resets and refills the holder for each message. onClick turns a
 * tap into an action call, and onLongClick turns a long press into a dispatched BubbleEvent.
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
import com.taobao.message.uikit.widget.percent.PercentLinearLayout;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.ImageShapeFeature;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * H3类型
 */

public class SepcificationH3MessageView extends BizMessageView<Object, SepcificationH3MessageView.SepcificationH3ViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    public static final String NAME = "component.message.flowItem.sepH3";
    private static final String TAG = "SepcificationH3MessageV";
    /**
     * Bubble and image width in pixels, set in componentWillMount; on a 1080 px wide screen it is
     * (int)(1080 * 0.65066665) = 702.
     */
    private int b2Width;
    private int LAYOUT_FULLSCREEN_WIDTH;
    /**
     * Bubble corner radius in pixels: the dimension resource is divided by density and then scaled
     * by b2Width / 244; for example a 36 px dimension at density 3 with b2Width 702 gives
     * (int)(702 / 244 * 12) = 34.
     */
    private int bigRadius;
    /**
     * Banner image corner radius, b2Width / 244 * 3, so a width of 702 gives (int)8.63 = 8.
     */
    private int smallRadius;
    private Activity mContext;
    /**
     * Runs row actions; onClick checks it for null and then does nothing.
     */
    private IWXActionService syriBexService;

    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        super.componentWillMount(props);
        mContext = getRuntimeContext().getContext();
        // The service is keyed by the runtime identifier and the data source type read from the
        // runtime parameters.
        syriBexService = DelayInitContainer.getInstance()
                .get(IWXActionService.class, getRuntimeContext().getIdentifier(), ChatConstants.getDataSourceType(getRuntimeContext().getParam()));
        // Every size below scales from the screen width in pixels, so this must run before any
        // holder is created or bound.
        LAYOUT_FULLSCREEN_WIDTH = DisplayMetrics.getwidthPixels(mContext.getResources().getDisplayMetrics());
        b2Width = (int) (LAYOUT_FULLSCREEN_WIDTH * 0.65066665F);
        int _radius_big = mContext.getResources().getDimensionPixelSize(R.dimen.mp_chat_msg_item_round_radius);
        bigRadius = (int) (b2Width * 1F / 244F * (_radius_big / mContext.getResources().getDisplayMetrics().density));
        smallRadius = (int) (b2Width * 1F / 244F * 3);
    }

    @Override
    protected SepcificationH3ViewHolder onCreateContentHolder(RelativeLayout contentLayout, int viewType) {
        View view = LayoutInflater.from(contentLayout.getContext()).inflate(R.layout.mp_chat_item_msg_specification_h3, contentLayout, false);
        SepcificationH3ViewHolder lctbItemReceiveGoodsMessageViewHolder = new SepcificationH3ViewHolder(view);
        // Enabled before the image's layout params are sized just below: width b2Width and height
        // (int)(screen width * 0.30666666666), e.g. 702 x 331 on a 1080 px screen.
        lctbItemReceiveGoodsMessageViewHolder.spContentImg.enableSizeInLayoutParams(true);
        (lctbItemReceiveGoodsMessageViewHolder.spContentImg.getLayoutParams()).width = b2Width;
        (lctbItemReceiveGoodsMessageViewHolder.spContentImg.getLayoutParams()).height = (int) (LAYOUT_FULLSCREEN_WIDTH * 0.30666666666000003);


        return lctbItemReceiveGoodsMessageViewHolder;
    }

    @Override
    protected void onBindContentHolder(SepcificationH3ViewHolder lctbItemReceiveMessageViewHolder,
                                       MessageVO<Object> t, int index) {
        ViewGroup.LayoutParams params = lctbItemReceiveMessageViewHolder.itemView.getLayoutParams();
        // A recycled bubble keeps its params and only gets the new width and a WRAP_CONTENT (-2)
        // height; a bubble without params gets new RelativeLayout params of the same size.
        if (params == null) {
            params = new RelativeLayout.LayoutParams(b2Width, -2);
        } else {
            params.width = b2Width;
            params.height = -2;
        }

        lctbItemReceiveMessageViewHolder.itemView.setLayoutParams(params);

        ((RoundRectRelativeLayout) lctbItemReceiveMessageViewHolder.itemView).setRadius(bigRadius);
        // Rounds all four image corners with smallRadius, but only when the image view carries an
        // ImageShapeFeature.
        ImageShapeFeature imageShapeFeature = lctbItemReceiveMessageViewHolder.spContentImg.findFeature(ImageShapeFeature.class);
        if(imageShapeFeature!=null){
            imageShapeFeature.setCornerRadius(smallRadius,smallRadius,smallRadius,smallRadius);
        }

        // originMessage is cast to Message without a check. Any failure from here down is caught
        // by the outer Throwable handler. The bubble is cleared and tagged with this message
        // first, so a malformed message keeps no rows, texts or tags of an earlier one.
        lctbItemReceiveMessageViewHolder.spTitle.setText("");
        lctbItemReceiveMessageViewHolder.spContentImg.setImageUrl("");
        lctbItemReceiveMessageViewHolder.spContentLayout.removeAllViews();
        lctbItemReceiveMessageViewHolder.itemView.setTag(R.id.message_flow_vo_tag_id, t);
        lctbItemReceiveMessageViewHolder.itemView.setTag(R.id.message_vo_position_tag, index);
        Message message = (Message) t.originMessage;
        try {
            // The original data is serialized with fastjson and re-parsed with org.json so the opt
            // getters can read it; missing keys yield empty strings rather than failures.
            JSONObject msgObj = new JSONObject(JSON.toJSONString(message.getOriginalData()));
            String title = msgObj.optString("title");
            if (TextUtils.isEmpty(title)) {
                lctbItemReceiveMessageViewHolder.spTitle.setVisibility(View.GONE);
            } else {
                lctbItemReceiveMessageViewHolder.spTitle.setVisibility(View.VISIBLE);
                lctbItemReceiveMessageViewHolder.spTitle.setText(title);
            }
            String imgUrl = msgObj.optString("img");
            if (TextUtils.isEmpty(imgUrl)) {
                lctbItemReceiveMessageViewHolder.spContentImg.setVisibility(View.GONE);

            } else {
                lctbItemReceiveMessageViewHolder.spContentImg.setVisibility(View.VISIBLE);
                lctbItemReceiveMessageViewHolder.spContentImg.setImageUrl(imgUrl);
            }

            // The row list may arrive as a JSON array or as a string holding one; the string form
            // is parsed here, and a parse failure is only logged, leaving array null so no rows
            // are shown.
            JSONArray array = msgObj.optJSONArray("array");
            if (array == null) {
                try {
                    String arrayStr = msgObj.optString("array");
                    if (!TextUtils.isEmpty(arrayStr)) {
                        array = new JSONArray(arrayStr);
                    }

                } catch (Throwable e) {
                    MessageLog.e(TAG, e);
                }
            }
            lctbItemReceiveMessageViewHolder.spContentLayout.removeAllViews();
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject arrayObj = array.optJSONObject(i);
                    // Entries that are not objects, and rows with an empty title, are skipped; for
                    // example [{title:A, action:x}, 5, {title:''}] yields one row.
                    if (arrayObj == null) {
                        continue;
                    }
                    String subTitle = arrayObj.optString("title");
                    String action = arrayObj.optString("action");
                    if (TextUtils.isEmpty(subTitle)) {
                        continue;
                    }
                    // Each row is a freshly inflated TextView whose tag holds the action string
                    // that onClick sends; an empty action makes a tap do nothing.
                    TextView view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.mp_chat_item_msg_specification_h3_item, lctbItemReceiveMessageViewHolder.spContentLayout, false);
                    lctbItemReceiveMessageViewHolder.spContentLayout.addView(view);
                    view.setText(subTitle);
                    view.setTag(action);
                    view.setOnClickListener(this);
                }
            }

            // The long-press handler reads these two tags.
            lctbItemReceiveMessageViewHolder.itemView.setTag(R.id.message_flow_vo_tag_id, t);
            lctbItemReceiveMessageViewHolder.itemView.setTag(R.id.message_vo_position_tag, index);

        } catch (Throwable e) {
            // A failure while parsing or building rows is only logged, and the bubble keeps
            // whatever was filled in before it.
            MessageLog.e(TAG, e);
        }

    }

    /**
     * The getters below return null or 0, so this view supplies no presenter, view implementation
     * or parent component of its own.
     */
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
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public void onClick(View view) {
        // Only views with id sp_item_title are handled; their tag is the action string set during
        // binding.
        if (view.getId() == R.id.sp_item_title) {
            String url = (String) view.getTag();
            if (TextUtils.isEmpty(url) || syriBexService == null) {
                return;
            }
            // The action is sent as a one-element list along with values from the runtime context;
            // bizType is sent as a string, "-1" when the parameters lack it.
            List<String> list = new ArrayList<>();
            list.add(url);
            Map<String, Object> params = new HashMap<>();
            params.put("identifier", getRuntimeContext().getIdentifier());
            params.put("bizType", getRuntimeContext().getParam().getInt("bizType", -1) + "");
            params.put("targetId", getRuntimeContext().getParam().getString("targetId"));
            params.put("targetType", getRuntimeContext().getParam().getString("targetType"));
            // All three callback outcomes are ignored, so the bubble does not change after the
            // action runs or fails.
            syriBexService.callActions(mContext, list, params, view, null, new IWXActionService.IActionCallback() {
                @Override
                public void onError(int errorCode, String errorMessage) {

                }

                @Override
                public void onSuccess(Map<String, Object> reuslt) {

                }

                @Override
                public void onSuccessResultIntent(int requestCode, Intent data) {

                }
            });
        }

    }

    @Override
    public boolean onLongClick(View view) {
        // Reports a long press upward as a BubbleEvent carrying the message VO and the source view
        // read from the view's tags, plus the position when one was tagged; returning true
        // consumes the press.
        BubbleEvent bubbleEvent = new BubbleEvent("MPMMIEventBubbleLongPress");
        bubbleEvent.data = new HashMap<>(4);
        bubbleEvent.data.put("MPMMLMessageVO", view.getTag(R.id.message_flow_vo_tag_id));
        bubbleEvent.data.put("MPMMLSourceBubble", view);
        Object position = view.getTag(R.id.message_vo_position_tag);
        if (position != null) {
            bubbleEvent.data.put("MPMMLMessagePosition", position);
        }
        bubbleEvent.object = (MessageVO) view.getTag(R.id.message_flow_vo_tag_id);
        dispatch(bubbleEvent);
        return true;
    }

    /**
     * Holds the title, banner image and row container, looked up once from the inflated bubble
     * layout.
     */
    static final class SepcificationH3ViewHolder extends RecyclerView.ViewHolder {

        private TextView spTitle;
        private PercentLinearLayout spContentLayout;
        private TUrlImageView spContentImg;

        SepcificationH3ViewHolder(View rootView) {
            super(rootView);
            spTitle = (TextView) rootView.findViewById(R.id.sp_title);
            spContentImg = (TUrlImageView) rootView.findViewById(R.id.sp_content_image);
            spContentLayout = (PercentLinearLayout) rootView.findViewById(R.id.sp_content_layout);
        }
    }
}
