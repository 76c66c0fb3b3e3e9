/*
 * Renders a chat bubble from a message's original data: a header with a title, icon and left tip
 * text, above a list of item rows. Each row has a subtitle, a logo, an optional split price and an
 * optional button image. componentWillMount must run first, since it captures the Activity, finds
 * the action service and derives every width and radius from the screen width. onBindContentHolder
 * sizes the bubble and hands the message to the holder's bindData, which builds one row per
 * itemList entry through SpecificationItemDO and SpecificationCItemViewHolder. onClick sends the
 * tagged action of a tapped row or button through syriBexService, and onLongClick dispatches a
 * BubbleEvent for a long press on the bubble or a row.
 */
package com.taobao.message.chat.component.messageflow.view.extend.specification;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import org.json.JSONException;
import org.json.JSONObject;

public class SpecificationC2MessageView extends BizMessageView<Object, SpecificationC2MessageView.SpecificationCViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    public static final String NAME = "component.message.flowItem.sepC2";
    /**
     * Bubble width, (int)(screen width * 0.65066665); 702 on a 1080 px screen.
     */
    private int b2Width;
    /**
     * Width of a row's text block when the row shows a button; (int)(1080 * 0.33333334) = 360 on a
     * 1080 px screen.
     */
    private int titleWidth;
    private int LAYOUT_FULLSCREEN_WIDTH;
    /**
     * Bubble corner radius: the dimension resource divided by density, then scaled by b2Width /
     * 244.
     */
    private int bigRadius;
    /**
     * Corner radius for row logos, b2Width / 244 * 3; a width of 702 gives 8.
     */
    private int smallRadius;
    private Activity mContext;
    /**
     * Runs row and button actions; onClick checks it for null before use.
     */
    private IWXActionService syriBexService;

    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        super.componentWillMount(props);
        mContext = getRuntimeContext().getContext();
        syriBexService = DelayInitContainer.getInstance()
                .get(IWXActionService.class, getRuntimeContext().getIdentifier(), ChatConstants.getDataSourceType(getRuntimeContext().getParam()));
        // Every size derives from the screen width in pixels and must be set before holders are
        // created or bound, because the inner holders read titleWidth and smallRadius.
        LAYOUT_FULLSCREEN_WIDTH = DisplayMetrics.getwidthPixels(mContext.getResources().getDisplayMetrics());
        b2Width = (int) (LAYOUT_FULLSCREEN_WIDTH * 0.65066665F);
        titleWidth = (int) (LAYOUT_FULLSCREEN_WIDTH * 0.33333334F);

        int _radius_big = mContext.getResources().getDimensionPixelSize(R.dimen.mp_chat_msg_item_round_radius);
        bigRadius = (int) (b2Width * 1F / 244F * (_radius_big / mContext.getResources().getDisplayMetrics().density));
        smallRadius = (int) (b2Width * 1F / 244F * 3);
    }

    @Override
    protected SpecificationCViewHolder onCreateContentHolder(RelativeLayout contentLayout, int viewType) {
        View view = LayoutInflater.from(contentLayout.getContext()).inflate(R.layout.mp_chat_item_msg_specification_c2, contentLayout, false);
        SpecificationCViewHolder lctbItemReceiveMessageViewHolder = new SpecificationCViewHolder(view);
        // The header icon is square: its width is (int)(screen width * 48 / 1800), e.g. (int)28.8
        // = 28 on a 1080 px screen, and the height copies that width.
        lctbItemReceiveMessageViewHolder.spIcon.enableSizeInLayoutParams(true);
        (lctbItemReceiveMessageViewHolder.spIcon.getLayoutParams()).width = (int) (LAYOUT_FULLSCREEN_WIDTH * (48 / 1800F));
        (lctbItemReceiveMessageViewHolder.spIcon.getLayoutParams()).height = lctbItemReceiveMessageViewHolder.spIcon.getLayoutParams().width;


        return lctbItemReceiveMessageViewHolder;
    }

    @Override
    protected void onBindContentHolder(SpecificationCViewHolder lctbItemReceiveMessageViewHolder,
                                       MessageVO<Object> t, int index) {
        // Sets the bubble to b2Width wide with a WRAP_CONTENT (-2) height; false selects
        // RelativeLayout params when the view has none yet.
        setLayoutParams(lctbItemReceiveMessageViewHolder.itemView, b2Width, -2, false);

        ((RoundRectRelativeLayout) lctbItemReceiveMessageViewHolder.itemView).setRadius(bigRadius);
        lctbItemReceiveMessageViewHolder.bindData(t, index);

        // The bubble root keeps the message and position for onLongClick; rows built in bindData
        // carry the same tags.
        lctbItemReceiveMessageViewHolder.itemView.setTag(R.id.message_flow_vo_tag_id, t);
        lctbItemReceiveMessageViewHolder.itemView.setTag(R.id.message_vo_position_tag, index);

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
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only views whose id is c2_item_container or sp_btn are handled; a row's tag is its
        // action and a button's tag is its btnAction, and an empty string ends the tap here.
        if (id != R.id.c2_item_container && id != R.id.sp_btn) {
            return;
        }
        String url = (String) view.getTag();
        if (TextUtils.isEmpty(url) || syriBexService == null) {
            return;
        }
        // The action is sent as a one-element list with the runtime identifier and parameters; a
        // missing bizType is sent as the string "-1".
        List<String> list = new ArrayList<>();
        list.add(url);
        Map<String, Object> params = new HashMap<>();
        params.put("identifier", getRuntimeContext().getIdentifier());
        params.put("bizType", getRuntimeContext().getParam().getInt("bizType", -1) + "");
        params.put("targetId", getRuntimeContext().getParam().getString("targetId"));
        params.put("targetType", getRuntimeContext().getParam().getString("targetType"));
        // All three callback outcomes are ignored, so nothing in the bubble changes after the
        // action.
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

    @Override
    public boolean onLongClick(View view) {
        // Builds a long-press BubbleEvent from the pressed view's tags: the message VO, the view
        // itself and, if tagged, the position. It works for the bubble root and for each row
        // because both carry the same tags. Returning true consumes the press.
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
     * Reuses existing layout params and only overwrites width and height. Otherwise it creates
     * params of the type chosen by isLinear: LinearLayout for a row's text block, RelativeLayout
     * for the bubble. A null view is ignored.
     */
    private void setLayoutParams(View view, int w, int h, boolean isLinear) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {

            if (isLinear) {
                params = new LinearLayout.LayoutParams(w, h);
            } else {
                params = new RelativeLayout.LayoutParams(w, h);
            }

        } else {
            params.width = w;
            params.height = h;
        }
        view.setLayoutParams(params);
    }

    /**
     * Inner and non-static, so it and the row holders it creates can use the outer view's
     * Activity, radii, titleWidth and listener methods.
     */
    class SpecificationCViewHolder extends RecyclerView.ViewHolder {

        TextView spTitle;
        private PercentLinearLayout spContentLayout;
        TUrlImageView spIcon;
        TextView spTipLeft;

        SpecificationCViewHolder(View rootView) {
            super(rootView);
            spTitle = (TextView) rootView.findViewById(R.id.sp_title);
            spContentLayout = (PercentLinearLayout) rootView.findViewById(R.id.sp_content_layout);
            spIcon = (TUrlImageView) rootView.findViewById(R.id.sp_icon);
            spTipLeft = (TextView) rootView.findViewById(R.id.sp_tip_left);
            // Long presses on the bubble root go to onLongClick, which reads the tags set in
            // onBindContentHolder.
            rootView.setOnLongClickListener(SpecificationC2MessageView.this);
        }

        void bindData(MessageVO<Object> messageData, int index) {

            // The header and rows are cleared first, so a message without data or with data that
            // fails to parse keeps nothing of the previous message.
            spTitle.setText("");
            spIcon.setImageUrl("");
            spTipLeft.setText("");
            spContentLayout.removeAllViews();
            // A missing VO or original message leaves the bubble with the cleared header and no
            // rows.
            if (messageData == null || messageData.originMessage == null) {
                return;
            }
            Message message = (Message) messageData.originMessage;
            try {

                // fastjson serializes the original data and org.json re-parses it; missing keys
                // yield empty strings, so the icon URL and tip text may be set to empty.
                JSONObject msgObj = new JSONObject(JSON.toJSONString(message.getOriginalData()));

                String title = msgObj.optString("title");
                if (TextUtils.isEmpty(title)) {
                    spTitle.setVisibility(View.GONE);
                } else {
                    spTitle.setVisibility(View.VISIBLE);
                    spTitle.setText(title);
                }
                String fromimg = msgObj.optString("fromimg");
                spIcon.setImageUrl(fromimg);
                String tipLeft = msgObj.optString("tipLeft");
                spTipLeft.setText(tipLeft);
                spContentLayout.removeAllViews();

                // Only a real JSON array is read; when itemList is missing or is not an array,
                // binding stops with the header shown and no rows.
                JSONArray itemList = msgObj.optJSONArray("itemList");
                if (itemList == null) {
                    return;
                }
                for (int i = 0; i < itemList.length(); i++) {
                    // A non-object entry gives a null JSONObject, so the item keeps every field
                    // null and still produces a row, one with no price and no button.
                    SpecificationItemDO data = new SpecificationItemDO(itemList.optJSONObject(i));
                    View view = LayoutInflater.from(mContext).inflate(R.layout.mp_chat_item_msg_specification_c2_item, spContentLayout, false);
                    spContentLayout.addView(view);
                    SpecificationCItemViewHolder spViewHolder = new SpecificationCItemViewHolder(view);
                    spViewHolder.bindData(data);
                    // The row's plain tag is its action for onClick; the VO and position tags let
                    // onLongClick report this message when the row itself is long-pressed.
                    view.setTag(data.action);
                    view.setTag(R.id.message_flow_vo_tag_id, messageData);
                    view.setTag(R.id.message_vo_position_tag, index);
                }


            } catch (JSONException e) {
                // Parse errors and any other failures are only logged; rows added before the
                // failure stay in place.
                MessageLog.e("AbsComponent", e);
            } catch (Throwable e) {
                MessageLog.e("AbsComponent", e);

            }


        }
    }

    /**
     * Plain holder for one itemList entry; a null entry leaves every field null.
     */
    class SpecificationItemDO {
        public String subTitle;
        public String price;
        public String priceEnd;
        public String btnUrl;
        public String subImg;
        public String btnAction;
        public String action;

        public SpecificationItemDO(JSONObject jsonObject) {
            if (jsonObject == null) {
                return;
            }
            subTitle = jsonObject.optString("subTitle");
            price = jsonObject.optString("price");
            priceEnd = jsonObject.optString("priceEnd");
            btnUrl = jsonObject.optString("btnUrl");
            subImg = jsonObject.optString("subImg");
            btnAction = jsonObject.optString("btnAction");
            action = jsonObject.optString("action");

        }

    }

    /**
     * Looks up one row's views and routes row taps, row long presses and button taps to the outer
     * view's handlers.
     */
    class SpecificationCItemViewHolder {
        TextView spItemSubTitle;
        LinearLayout spTextInfoLayout;
        LinearLayout spPriceLayout;
        TextView spItemPrice;
        TextView spItemPriceEnd;
        TUrlImageView spItemSubImg;
        TUrlImageView spItemBtnImg;

        SpecificationCItemViewHolder(View rootView) {
            if (rootView == null) {
                return;
            }
            spItemSubTitle = (TextView) rootView.findViewById(R.id.sp_title);
            spTextInfoLayout = (LinearLayout) rootView.findViewById(R.id.sp_info_container);
            spPriceLayout = (LinearLayout) rootView.findViewById(R.id.sp_price_layout);
            spItemPrice = (TextView) rootView.findViewById(R.id.sp_price);
            spItemPriceEnd = (TextView) rootView.findViewById(R.id.sp_price_end);
            spItemSubImg = (TUrlImageView) rootView.findViewById(R.id.sp_logo);
            spItemBtnImg = (TUrlImageView) rootView.findViewById(R.id.sp_btn);
            // Logo corners get smallRadius only when the logo view carries an ImageShapeFeature.
            ImageShapeFeature imageShapeFeature = spItemSubImg.findFeature(ImageShapeFeature.class);
            if (imageShapeFeature != null) {
                imageShapeFeature.setCornerRadius(smallRadius, smallRadius, smallRadius, smallRadius);
            }
            rootView.setOnClickListener(SpecificationC2MessageView.this);
            rootView.setOnLongClickListener(SpecificationC2MessageView.this);
            spItemBtnImg.setOnClickListener(SpecificationC2MessageView.this);


        }

        void bindData(final SpecificationItemDO data) {
            if (data == null) {
                return;
            }
            spItemSubTitle.setText(data.subTitle);
            spItemSubImg.setImageUrl(data.subImg);
            String price = data.price;
            if (TextUtils.isEmpty(price)) {
                spPriceLayout.setVisibility(View.GONE);
            } else {
                spPriceLayout.setVisibility(View.VISIBLE);

                // The price is split on every dot and only the first two parts are used. "12.345"
                // shows "12" and ".34", "12.5" shows "12" and ".5", "12" or "12." shows "12" and
                // ".00", and ".5" shows "0" and ".5". A lone "." splits into no parts, so the
                // integer view keeps its inflated text.
                String[] arr = price.split("\\.");
                if (arr.length > 0) {
                    spItemPrice.setText(TextUtils.isEmpty(arr[0]) ? "0" : arr[0]);
                }
                if (arr.length > 1) {
                    String end = arr[1];
                    if (end.length() > 2) {
                        end = arr[1].substring(0, 2);
                    }
                    spItemPriceEnd.setText("." + end);
                } else {
                    spItemPriceEnd.setText(".00");
                }
            }
            // Without a button URL, the text block fills the row and the button is hidden. With
            // one, the text block is narrowed to titleWidth and the button shows the image, with
            // btnAction as its tag for onClick.
            if (TextUtils.isEmpty(data.btnUrl)) {
                setLayoutParams(spTextInfoLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
                spItemBtnImg.setVisibility(View.GONE);
            } else {
                setLayoutParams(spTextInfoLayout, titleWidth, LinearLayout.LayoutParams.WRAP_CONTENT, true);
                spItemBtnImg.setVisibility(View.VISIBLE);
                spItemBtnImg.setImageUrl(data.btnUrl);
                spItemBtnImg.setTag(data.btnAction);
            }


        }
    }


}
