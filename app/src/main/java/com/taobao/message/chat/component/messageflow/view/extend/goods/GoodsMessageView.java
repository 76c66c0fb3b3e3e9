/*
 * Renders a chat message whose content is GoodsWithBtn as a card with an image, a title, a price,
 * up to three tags and a row of action buttons. When the goods has no picture URL, the card shows
 * a hint and asks GoodsMessagePresenter to load the goods. On success the loaded goods replaces
 * the content, and a refresh of that list position is posted so the next bind draws the full card.
 * Button exposures and clicks leave as BubbleEvents through dispatch. The primary button first
 * fades the row out and dispatches its send event only once the fade ends.
 */
package com.taobao.message.chat.component.messageflow.view.extend.goods;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.im.init.msglaunch.LogHelper;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.datasdk.ext.model.Goods;
import com.taobao.message.kit.tools.callback.RequestCallback;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uikit.util.DensityUtil;
import com.taobao.message.uikit.util.PriceUtil;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.HashMap;
import java.util.List;

@ExportComponent(name = GoodsMessageView.NAME, register = true, preload = true)
public class GoodsMessageView extends BizMessageView<GoodsWithBtn, GoodsMessageView.GoodsMessageViewHolder> {

    public static final String NAME = "component.message.flowItem.goods";
    private static final String TAG = "GoodsMessageView";
    /**
     * Created in onCreateContentHolder, which runs before any bind uses it, and replaced on each
     * new holder. Each instance wraps this same view, so replacing it changes nothing for
     * notifications.
     */
    private GoodsMessagePresenter mGoodsPresent;

    public GoodsMessageView() {
        super();
        setMarkReadAuto(false);
    }

    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        super.componentWillMount(props);
    }

    @Override
    public void onBindContentHolder(final GoodsMessageViewHolder viewHolder, final MessageVO<GoodsWithBtn> messageVO, int position) {
        // isSupportType admits only GoodsWithBtn content here; goods itself must not be null.
        final GoodsWithBtn goodsWithButton = messageVO.content;
        final Goods goods = goodsWithButton.goods;
        // An empty pic_url marks goods that are not loaded yet. The row shows the click hint,
        // hides the tags, clears the buttons and still shows the raw price.
        if (TextUtils.isEmpty(goods.pic_url)) {
            //异常提示
            viewHolder.tvTittle.setText(R.string.chat_item_order_click_hint);
            viewHolder.tvTittle.setVisibility(View.VISIBLE);
            viewHolder.titleSingleLine.setVisibility(View.GONE);
            viewHolder.tagsContainer.setVisibility(View.GONE);
            viewHolder.btnsContainer.removeAllViews();
            viewHolder.price.setText(goods.price);
            // Clears any image left by a recycled row and shows a white background instead.
            viewHolder.img.setImageUrl(null);
            viewHolder.img.setBackgroundResource(R.color.C_white);
            // isRequested is set only on success. After an error, or when no service is
            // registered, the next bind of this message asks again.
            if (!goods.isRequested) {
                mGoodsPresent.listGoods(goods.id, new RequestCallback() {
                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        MessageLog.e(NAME, "onBindContentHolder listGoods onError");
                    }

                    @Override
                    public void onSuccess(Object... goodss) {
                        // Marks the old goods object before the null check, so even an empty reply
                        // stops further requests for that object.
                        goods.isRequested = true;
                        if (goodss != null) {
                            MessageLog.i(NAME, "onBindContentHolder listGoods onSuccess");
                            // Only the first returned element is used. It replaces goods in the
                            // shared GoodsWithBtn, so the next bind reads the loaded fields.
                            goodsWithButton.goods = (Goods) goodss[0];
                            // The list refresh is posted through UIHandler instead of running
                            // inside the service callback.
                            UIHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    MessageLog.i(NAME, "onBindContentHolder listGoods onSuccess refresh " + messageFlow.getMessageVOList().indexOf(messageVO));
                                    // The position is looked up when the refresh runs, not
                                    // captured at bind time, so it follows the message if the list
                                    // has shifted since.
                                    mGoodsPresent.notifyItemRangeChanged(messageFlow.getMessageVOList().indexOf(messageVO), 1, null);
                                }
                            });
                        }
                    }
                });
            }
        } else {
            // The unescaped title goes into both title views; the tag check below decides which
            // one is visible.
            viewHolder.tvTittle.setText(StringEscapeUtil.unescapeHtml(goods.title));
            viewHolder.titleSingleLine.setText(StringEscapeUtil.unescapeHtml(goods.title));
            viewHolder.img.setImageUrl(goods.pic_url);
            String price = goods.price;
            if (TextUtils.isEmpty(price)) {
                viewHolder.price.setVisibility(View.GONE);
            } else {
                viewHolder.price.setVisibility(View.VISIBLE);
                // Only a non-empty price is shown, formatted by PriceUtil.processPrice; an empty
                // one hides the field.
                viewHolder.price.setText(PriceUtil.processPrice(price));
            }
            List<GoodsWithBtn.ButtonInfo> buttons = goodsWithButton.buttons;
            // With no buttons the container is cleared of views from a recycled row.
            if (buttons != null && buttons.size() > 0) {
                fillButtons(viewHolder, messageVO, goodsWithButton.buttons);
            } else {
                viewHolder.btnsContainer.removeAllViews();
            }
            List<String> tags = goods.noWorryTags;
            // With tags, the single-line title sits above the tag row. Without tags, only the
            // multi-line title shows.
            if (tags != null && !tags.isEmpty()) {
                viewHolder.titleSingleLine.setVisibility(View.VISIBLE);
                viewHolder.tvTittle.setVisibility(View.GONE);
                viewHolder.tagsContainer.setVisibility(View.VISIBLE);
                // Recycled rows may still hold tag views from another message, so the container is
                // emptied first.
                viewHolder.tagsContainer.removeAllViews();
                // At most three tags are drawn. With five tags, the first three are added and the
                // loop breaks when curIndex reaches 3.
                int maxTag = 3;
                int curIndex = 0;
                for (String strTag : goods.noWorryTags) {
                    if (curIndex >= maxTag) {
                        break;
                    }
                    curIndex++;
                    // Inflated against tagsContainer to get its layout params, but not attached,
                    // since addView attaches it next.
                    TextView itemTv = (TextView) LayoutInflater.from(Env.getApplication()).inflate(R.layout.chatting_item_msg_detail_tags_item,
                            viewHolder.tagsContainer, false);
                    itemTv.setText(strTag);
                    viewHolder.tagsContainer.addView(itemTv);
                }
            } else {
                viewHolder.titleSingleLine.setVisibility(View.GONE);
                viewHolder.tvTittle.setVisibility(View.VISIBLE);
                viewHolder.tagsContainer.setVisibility(View.GONE);
            }
        }

        // Set on every bind in both branches, replacing the listener of a recycled row. It uses
        // the goods object read at the start of this bind.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGoodsPresent.doGoodsViewItemClickAction(goods.id);
            }
        });
    }

    /**
     * Walks the buttons from last to first, so index 0, the primary button, is added to the
     * container last. A button with no actionUrl or no text is skipped. Each shown button fires an
     * exposure event on every bind.
     */
    private void fillButtons(final GoodsMessageViewHolder viewHolder, final MessageVO messageVO, List<GoodsWithBtn.ButtonInfo> buttons) {
        LinearLayout container = viewHolder.btnsContainer;
        container.removeAllViews();
        for (int i = buttons.size() - 1; i >= 0; i--) {
            final GoodsWithBtn.ButtonInfo info = buttons.get(i);
            if (TextUtils.isEmpty(info.actionUrl) || TextUtils.isEmpty(info.text)) {
                //如果 按钮缺少关键信息不予展示
                continue;
            }
            buttonExpose(messageVO, info);
            TextView itemBtn = new TextView(container.getContext());
            // The primary button gets the filled background with white text; the others get the
            // secondary background with grey text.
            if (i == 0) {
                itemBtn.setBackgroundResource(R.drawable.send_item_info_btn_bg);
                itemBtn.setTextColor(Color.parseColor("#ffffff"));
            } else {
                itemBtn.setBackgroundResource(R.drawable.send_item_info_ext_btn_bg);
                itemBtn.setTextColor(Color.parseColor("#999999"));
            }
            itemBtn.setGravity(Gravity.CENTER);
            itemBtn.setPadding(DensityUtil.dip2px(container.getContext(), 12), 0,
                    DensityUtil.dip2px(container.getContext(), 12), 0);
            itemBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    container.getContext().getResources().getDimensionPixelSize(R.dimen.TS_5));
            itemBtn.setText(info.text);
            // The primary button fades the row and then sends a send event. The others log their
            // actionUrl and dispatch a plain click event at once.
            if (i == 0) {
                itemBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss(viewHolder, messageVO, info);
                    }
                });
            } else {
                itemBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BubbleEvent<MessageVO> bubbleEvent = new BubbleEvent<>("MPMMIEventGoodsBtnClicked");
                        bubbleEvent.object = messageVO;
                        HashMap<String, Object> data = new HashMap<String, Object>(1);
                        data.put("MPMMIGoodsBtn", info);
                        bubbleEvent.data = data;
                        LogHelper.appendAndLogError(new StringBuilder().append("sendGoods Button Click:"), info.actionUrl,
                                GoodsMessageView.TAG);
                        dispatch(bubbleEvent);
                    }
                });
            }
            // Each button is 25dp high and as wide as its text plus the 12dp side padding set
            // above.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    DensityUtil.dip2px(container.getContext(), 25));
            container.addView(itemBtn, params);
        }
    }

    /**
     * 消失动效
     */
    private void dismiss(final GoodsMessageViewHolder itemViewHolder, final MessageVO messageVO, final GoodsWithBtn.ButtonInfo info) {
        // Fades the row's alpha from 1 to 0 over 100 ms, speeding up toward the end. The send
        // event is dispatched only in onAnimationEnd, after the fade.
        ObjectAnimator anim = ObjectAnimator.ofFloat(itemViewHolder.itemView, "alpha", 1.0f, 0.0f);
        anim.setDuration(100).setTarget(itemViewHolder.itemView);
        anim.setInterpolator(new AccelerateInterpolator());

        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                BubbleEvent<MessageVO> bubbleEvent = new BubbleEvent<>("MPMMIEventGoodsSendClicked");
                bubbleEvent.object = messageVO;
                HashMap<String, Object> data = new HashMap<String, Object>(1);
                data.put("MPMMIGoodsBtn", info);
                bubbleEvent.data = data;
                dispatch(bubbleEvent);
            }
        });
        anim.start();
    }

    @Override
    public GoodsMessageViewHolder onCreateContentHolder(RelativeLayout rootView, int viewType) {
        View view = LayoutInflater.from(rootView.getContext())
                .inflate(R.layout.goods_focus_item_msg_detail, rootView, false);
        // A new presenter is built for each holder, and mGoodsPresent always points at the latest
        // one.
        mGoodsPresent = new GoodsMessagePresenter(this);
        return new GoodsMessageViewHolder(view);
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public MessageFlowContract.Interface getParentComponent() {
        return messageFlow;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Nullable
    @Override
    public BaseReactView<BaseState> getViewImpl() {
        // No separate view or presenter is exposed here; goods logic goes through mGoodsPresent.
        return null;
    }

    @Nullable
    @Override
    public BaseReactPresenter<BaseState> getPresenterImpl() {
        return null;
    }

    @Override
    public boolean isSupportType(MessageVO messageVO) {
        // Only messages whose content is GoodsWithBtn are rendered by this view, which is what the
        // cast in onBindContentHolder relies on.
        return messageVO.content instanceof GoodsWithBtn;
    }

    public static class GoodsMessageViewHolder extends RecyclerView.ViewHolder {

        TextView tvTittle;
        TextView titleSingleLine;
        TextView count;
        TUrlImageView img;
        TextView price;
        LinearLayout btnsContainer;
        LinearLayout tagsContainer;
        View itemView;

        public GoodsMessageViewHolder(View rootView) {
            super(rootView);
            // Each view is looked up once per holder from the goods_focus_item_msg_detail layout.
            tvTittle = rootView.findViewById(R.id.tv_title);
            titleSingleLine = rootView.findViewById(R.id.tv_title_singleline);
            price = rootView.findViewById(R.id.tv_price);
            count = rootView.findViewById(R.id.tv_count);
            img = rootView.findViewById(R.id.iv_icon);
            // The placeholder shows until an image URL loads, and also after setImageUrl(null).
            img.setPlaceHoldImageResId(R.drawable.wx_detail_cover);
            btnsContainer = rootView.findViewById(R.id.goods_btns_container);
            tagsContainer = rootView.findViewById(R.id.tags_container);
            // Re-declares itemView and sets it to the same root view passed to super.
            this.itemView = rootView;
        }

    }

    /**
     * Carries the button under the same "MPMMIGoodsBtn" key as the click and send events, so
     * listeners read button info the same way for all three.
     */
    private void buttonExpose(MessageVO item, GoodsWithBtn.ButtonInfo button) {
        BubbleEvent<MessageVO> bubbleEvent = new BubbleEvent<>("MPMMIEventGoodsBtnExposed");
        bubbleEvent.object = item;
        HashMap<String, Object> data = new HashMap<String, Object>(1);
        data.put("MPMMIGoodsBtn", button);
        bubbleEvent.data = data;
        dispatch(bubbleEvent);
    }

}
