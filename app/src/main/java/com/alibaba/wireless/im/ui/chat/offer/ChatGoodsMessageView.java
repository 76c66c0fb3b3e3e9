/*
 * Shows a goods card in a chat message flow: binding fills in the title, image and price, and
 * builds a row of action buttons from the message content. The view holder caches its child views
 * and the layout's default price text size, so a recycled card can be restored to its normal look.
 * The first button either opens its URL directly or fades the card out and then sends a message.
 * Later buttons send a message at once; both paths decode Base64 text and ccode parameters from
 * the button's action URL. Exposures and clicks are logged with tracking arguments read from the
 * runtime context's params.
 */
package com.alibaba.wireless.im.ui.chat.offer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.im.service.message.IMMessageHelp;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.ut.UTLog;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.IMessageView;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.extend.goods.GoodsWithBtn;
import com.taobao.message.chat.component.messageflow.view.extend.goods.StringEscapeUtil;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.datasdk.ext.model.Goods;
import com.taobao.message.uikit.util.DensityUtil;
import com.taobao.message.uikit.util.PriceUtil;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatGoodsMessageView extends BizMessageView<GoodsWithBtn, ChatGoodsMessageView.GoodsMessageViewHolder> implements IMessageView {
    private static final String TAG = "GoodsMessageView";

    public static final String NAME = "component.message.flowItem.goods";

    public ChatGoodsMessageView() {
        setMarkReadAuto(false);
    }

    /**
     * Inflates the card layout with the relative layout as parent only for layout params;
     * attachToRoot is false, so the returned view is not yet added to that layout.
     */
    @Override
    protected GoodsMessageViewHolder onCreateContentHolder(RelativeLayout relativeLayout, int i) {
        return new GoodsMessageViewHolder(LayoutInflater.from(relativeLayout.getContext())
                .inflate(R.layout.im_goods_focus_item_msg_detail, relativeLayout, false));
    }


    /**
     * Resets every visual property a recycled holder may carry from an earlier bind: price text
     * size, the button row, which title is visible, and item alpha, which dismiss() animates down
     * to zero.
     */
    @Override
    protected void onBindContentHolder(GoodsMessageViewHolder holder, MessageVO<GoodsWithBtn> data, int position) {
        GoodsWithBtn goodsWithBtn = data.content;
        final Goods goods = goodsWithBtn.goods;
        holder.tvTittle.setText(StringEscapeUtil.unescapeHtml(goods.title));
        holder.titleSingleLine.setText(StringEscapeUtil.unescapeHtml(goods.title));
        holder.img.setImageUrl(goods.pic_url);
        String price = goods.price;
        // A null or empty price shows a fixed placeholder at 15sp, since the one-argument
        // setTextSize uses sp units. The else branch restores the pixel size captured in the
        // holder, because an earlier placeholder bind on the same holder may have changed it.
        if (TextUtils.isEmpty(price)) {
            holder.price.setText("暂无价格");
            holder.price.setTextSize(15f);
        } else {
            holder.price.setVisibility(View.VISIBLE);
            holder.price.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.defaultPriceSize);
            holder.price.setText(PriceUtil.processPrice(price));
        }
        // Buttons are only rebuilt when the list is non-empty; otherwise the container is cleared
        // so a recycled holder shows no buttons.
        if (goodsWithBtn.buttons != null && goodsWithBtn.buttons.size() > 0) {
            fillButtons(holder, data, goodsWithBtn.buttons);
        } else {
            holder.btnsContainer.removeAllViews();
        }
        // Both title views get the same text, but only the multi-line one is shown here.
        holder.titleSingleLine.setVisibility(View.GONE);
        holder.tvTittle.setVisibility(View.VISIBLE);
        // Needed because dismiss() leaves the item view fully transparent after its fade, and a
        // recycled holder would otherwise stay invisible.
        holder.itemView.setAlpha(1f);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The goods id is appended straight onto the base URL with no separator added
                // here.
                Navn.from(v.getContext()).to(Uri.parse(AliOfferService.BASEURL + goods.id));
            }
        });
    }

    /**
     * Rebuilds the button row from scratch. Entries without an action URL or text are skipped, but
     * the index i still counts them. The first-button style and click behavior therefore go only
     * to list position 0; if that entry is skipped, no shown button gets them. Each shown button
     * fires an exposure event, and one page-level exposure is logged after the loop even when
     * every entry was skipped.
     */
    private void fillButtons(final GoodsMessageViewHolder viewHolder, final MessageVO messageVO, final List<GoodsWithBtn.ButtonInfo> buttons) {
        final LinearLayout btnsContainer = viewHolder.btnsContainer;
        btnsContainer.removeAllViews();
        for (int i = 0 ; i < buttons.size(); i ++) {
            final GoodsWithBtn.ButtonInfo buttonInfo = buttons.get(i);
            if (TextUtils.isEmpty(buttonInfo.actionUrl) || TextUtils.isEmpty(buttonInfo.text)) {
                continue;
            }
            buttonExpose(messageVO, buttonInfo);
            TextView textView = new TextView(btnsContainer.getContext());
            if (i == 0) {
                textView.setBackgroundResource(R.drawable.ali1688_send_item_info_ext_btn_bg);
                textView.setTextColor(Color.parseColor("#666666"));
            } else {
                textView.setBackgroundResource(R.drawable.ali1688_send_item_info_btn_bg);
                textView.setTextColor(Color.parseColor("#FF4000"));
            }
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(DensityUtil.dip2px(btnsContainer.getContext(), 12), 0, DensityUtil.dip2px(btnsContainer.getContext(), 12), 0);
            // The size is applied in raw pixels taken from the dimension resource, so no further
            // scaling is applied to it.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnsContainer.getContext().getResources().getDimensionPixelSize(R.dimen.TS_5));
            textView.setText(buttonInfo.text);
            if (i == 0) {
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, String> utArgs = getUTArgs();
                        // For example, an action URL containing "weex2" is opened directly and
                        // tagged as an inquiry click. Any other URL goes through dismiss(), which
                        // sends the decoded message once the fade ends, and is tagged as an offer
                        // click. The click is logged right away, before that send happens.
                        if (buttonInfo.actionUrl.contains("weex2")) {
                            Navn.from(btnsContainer.getContext()).to(Uri.parse(buttonInfo.actionUrl));
                            utArgs.put("click_type", "inquiry");
                        } else {
                            dismiss(viewHolder, messageVO, buttonInfo);
                            utArgs.put("click_type", "offer");
                        }
                        UTLog.pageButtonClickExt("im_fastinquiry_guide_click", utArgs);
                    }
                });
            } else {
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The action URL carries Base64-encoded text and ccode query parameters
                        // plus a plain identity parameter; a missing or undecodable text or ccode
                        // parameter sends nothing.
                        Uri uri = Uri.parse(buttonInfo.actionUrl);
                        String text = null;
                        String ccode = null;
                        try {
                            // Flag 0 is Base64.DEFAULT. The decoded bytes become a string in the
                            // platform default charset.
                            text = new String(Base64.decode(uri.getQueryParameter("text").getBytes("utf-8"), 0));
                            ccode = new String(Base64.decode(uri.getQueryParameter("ccode").getBytes("utf-8"), 0));
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        // The identity parameter is passed exactly as read, without decoding, and
                        // is null when the URL lacks it.
                        IMMessageHelp.sendMessageByCCode(ccode, uri.getQueryParameter("identity"), text);
                        // Only a button whose label matches this text exactly logs an offer click;
                        // other labels send without any tracking.
                        if (buttonInfo.text.equals("发送链接")) {
                            HashMap<String, String> utArgs = getUTArgs();
                            utArgs.put("click_type", "offer");
                            UTLog.pageButtonClickExt("im_fastinquiry_guide_click", utArgs);
                        }
                    }
                });
            }
            btnsContainer.addView(textView
                    , new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(btnsContainer.getContext(), 24)));
        }
        UTLog.viewExpose("im_fastinquiry_guide_exp", getUTArgs());
    }

    /**
     * Dispatches a bubble event that carries the whole message as its object and the button under
     * a single key. Handlers of the event therefore receive both.
     */
    private void buttonExpose(MessageVO object, GoodsWithBtn.ButtonInfo buttonInfo){
        BubbleEvent event = new BubbleEvent<Map<String, Object>>("MPMMIEventGoodsBtnExposed");
        event.object = object;
        Map<String, Object> data = new HashMap(1);
        data.put("MPMMIGoodsBtn", buttonInfo);
        event.data = data;
        dispatch(event);
    }

    /**
     * Builds a new map on every call, so a caller can add click_type without affecting other
     * calls. The values come from the current user and the chat's runtime params. bucket_id is the
     * integer param turned into text, while the other params are read as strings.
     */
    private HashMap<String, String> getUTArgs() {
        HashMap<String, String> utArgs = new HashMap<>();
        utArgs.put("buyer_id", AliMemberHelper.getService().getUserId());
        utArgs.put("seller_id", getRuntimeContext().getParam().getString("sellerId"));
        utArgs.put("item_id", getRuntimeContext().getParam().getString("offerId"));
        utArgs.put("category_id", getRuntimeContext().getParam().getString("categoryId"));
        utArgs.put("bucket_id", String.valueOf(getRuntimeContext().getParam().getInt("inquiryBucket")));
        utArgs.put("guide_type", getRuntimeContext().getParam().getString("offerCardType"));
        return utArgs;
    }

    /**
     * Fades the whole item out over 100 ms with an accelerating curve. When the fade ends, it
     * sends the message decoded from the button URL the same way the other buttons do. If decoding
     * fails, nothing is sent, yet the card stays transparent. Only the next onBindContentHolder
     * call restores its alpha.
     */
    private void dismiss(final GoodsMessageViewHolder holder, final MessageVO messageVO, final GoodsWithBtn.ButtonInfo buttonInfo) {
        Animator alpha = ObjectAnimator.ofFloat(holder.itemView, "alpha", 1.0f,0f);
        alpha.setDuration(100).setTarget(holder.itemView);
        alpha.setInterpolator(new AccelerateInterpolator());
        alpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                Uri uri = Uri.parse(buttonInfo.actionUrl);
                String text = null;
                String ccode = null;
                try {
                    text = new String(Base64.decode(uri.getQueryParameter("text").getBytes("utf-8"), 0));
                    ccode = new String(Base64.decode(uri.getQueryParameter("ccode").getBytes("utf-8"), 0));
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                IMMessageHelp.sendMessageByCCode(ccode, uri.getQueryParameter("identity"), text);
            }
        });
        alpha.start();
    }

    /**
     * Looks up its child views once, when the holder is created. defaultPriceSize records the
     * layout's price text size in pixels before any bind changes it, so binding can put it back
     * later.
     */
    static class GoodsMessageViewHolder extends RecyclerView.ViewHolder {
        TextView tvTittle;
        TextView titleSingleLine;
        TextView price;
        TextView count;
        TUrlImageView img;
        LinearLayout btnsContainer;
        LinearLayout tagsContainer;
        View itemView;
        float defaultPriceSize;
        public GoodsMessageViewHolder(View view) {
            super(view);
            tvTittle = view.findViewById(R.id.tv_title);
            titleSingleLine = view.findViewById(R.id.tv_title_singleline);
            price = view.findViewById(R.id.tv_price);
            defaultPriceSize = price.getTextSize();
            count = view.findViewById(R.id.tv_count);
            img = view.findViewById(R.id.iv_icon);
            img.setPlaceHoldImageResId(R.drawable.wx_detail_cover);
            btnsContainer = view.findViewById(R.id.goods_btns_container);
            tagsContainer = view.findViewById(R.id.tags_container);
            itemView = view;
        }
    }

    @Override
    public MessageFlowContract.Interface getParentComponent() {
        return messageFlow;
    }

    /**
     * Accepts any message whose content is GoodsWithBtn, which matches the content type that
     * onBindContentHolder reads as data.content.
     */
    @Override
    public boolean isSupportType(MessageVO data) {
        return data.content instanceof GoodsWithBtn;
    }

    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        super.componentWillMount(props);
    }

    @Override
    public int getVersion() {
        return 0;
    }

    /**
     * This view supplies no separate view or presenter of its own and returns null for both.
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
    public String getName() {
        return NAME;
    }
}
