/*
 * Binds each credit-installment option to one card in a horizontal strip. A card shows the
 * option's text and interest, an optional promotion badge, a struck-through original interest when
 * present and an optional error message, with colours and background chosen by select status.
 * onCreateViewHolder inflates the card and SkuStagesViewHolder looks up its views once.
 * bindItemView fills the card and attaches fresh click listeners each time:
 * SkuStagesSelectListener for choosing an option and SkuStagesTipListener for the promotion popup.
 * Both listeners read the adapter's context and items, which come from BaseRecyclerViewAdapter.
 */
package com.alibaba.wireless.sku.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuCreditInstallmentInfo;
import com.alibaba.wireless.widget.view.recyclerview.BaseRecyclerViewAdapter;

public final class SkuStagesAdapter extends BaseRecyclerViewAdapter<SkuCreditInstallmentInfo> {
    private static transient ISurgeon $surgeonFlag;

    public SkuStagesAdapter(Context context) {
        super(context);
    }

    @Override // com.alibaba.wireless.widget.view.recyclerview.BaseRecyclerViewAdapter
    public void bindItemView(RecyclerView.ViewHolder holder, SkuCreditInstallmentInfo item) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, holder, item});
        } else if (holder instanceof SkuStagesViewHolder) {
            SkuStagesViewHolder viewHolder = (SkuStagesViewHolder) holder;
            ISurgeon surgeon2 = $surgeonFlag;
            if (InstrumentAPI.support(surgeon2, "3")) {
                surgeon2.surgeon$dispatch("3", new Object[]{this, viewHolder, item});
            } else {
                viewHolder.installmentText.setText(item.getCreditInstallmentContent());
                viewHolder.amountInterest.setText(item.getActualAmountInterest());
                // The badge layout and the hot view are shown or hidden together, based only on
                // the promotion name.
                if (TextUtils.isEmpty(item.getPromotionName())) {
                    viewHolder.promotionLayout.setVisibility(View.GONE);
                    viewHolder.promotionHotView.setVisibility(View.GONE);
                } else {
                    viewHolder.promotionHotView.setVisibility(View.VISIBLE);
                    viewHolder.promotionLayout.setVisibility(View.VISIBLE);
                    String promotionName = item.getPromotionName();
                    viewHolder.promotionName.setText(promotionName);
                }
                // Every branch sets the paint flags, so after a card has shown an original
                // interest, its text keeps that styling through reuse.
                if (TextUtils.isEmpty(item.getOriginAmountInterest())) {
                    viewHolder.originAmountInterest.setVisibility(View.GONE);
                } else {
                    viewHolder.originAmountInterest.setVisibility(View.VISIBLE);
                    viewHolder.originAmountInterest.setText(item.getOriginAmountInterest());
                    // strike-through plus anti-alias
                    viewHolder.originAmountInterest.getPaint().setFlags(17);
                }
                if (TextUtils.isEmpty(item.getErrorMessage())) {
                    viewHolder.errorMessage.setVisibility(View.GONE);
                } else {
                    viewHolder.errorMessage.setVisibility(View.VISIBLE);
                    viewHolder.errorMessage.setText(item.getErrorMessage());
                }
                // -1 gets grey text on bg_rect_ededed_no_corner, 1 gets the normal colours on
                // bg_rect_ff6600_no_corner, and any other value gets the normal colours on
                // bg_rect_ededed_no_corner. Colours are set in every branch because holders are
                // reused.
                int selectStatus = item.getSelectStatus();
                if (selectStatus == -1) {
                    // not selectable: greyed out
                    viewHolder.installmentText.setTextColor(-3355444);
                    viewHolder.amountInterest.setTextColor(-3355444);
                    viewHolder.selectLayout.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.bg_rect_ededed_no_corner));
                } else if (selectStatus != 1) {
                    viewHolder.installmentText.setTextColor(-13421773);
                    viewHolder.amountInterest.setTextColor(-6710887);
                    viewHolder.selectLayout.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.bg_rect_ededed_no_corner));
                } else {
                    viewHolder.installmentText.setTextColor(-13421773);
                    viewHolder.amountInterest.setTextColor(-6710887);
                    viewHolder.selectLayout.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.bg_rect_ff6600_no_corner));
                }
            }
            // This second check replaces only the listener wiring; the card content above is
            // already bound.
            ISurgeon surgeon3 = $surgeonFlag;
            if (InstrumentAPI.support(surgeon3, "4")) {
                surgeon3.surgeon$dispatch("4", new Object[]{this, viewHolder, item});
                return;
            }
            // New listeners are created on every bind, each holding the item bound now, so a
            // recycled card never acts on the option it showed before.
            viewHolder.selectLayout.setOnClickListener(new SkuStagesSelectListener(this, item));
            SkuStagesTipListener skuStagesTipListener = new SkuStagesTipListener(this, viewHolder, item);
            // The click target is the hot view, but SkuStagesTipListener anchors its popup to
            // promotionTipIcon.
            viewHolder.promotionHotView.setOnClickListener(skuStagesTipListener);
        }
    }

    @Override // com.alibaba.wireless.widget.view.recyclerview.BaseRecyclerViewAdapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ISurgeon surgeon = $surgeonFlag;
        // Inflates the card from the adapter's context without attaching it to parent; viewType is
        // not used.
        return InstrumentAPI.support(surgeon, "2") ? (RecyclerView.ViewHolder) surgeon.surgeon$dispatch("2", new Object[]{this, parent, Integer.valueOf(viewType)}) : new SkuStagesViewHolder(LayoutInflater.from(this.context).inflate(R.layout.sku_select_stages_item_layout, parent, false));
    }

    /**
     * A non-static inner class, so each holder also holds a reference to its adapter. All views
     * are looked up once here and reused on every bind.
     */
    public class SkuStagesViewHolder extends RecyclerView.ViewHolder {
        public final TextView amountInterest;
        public final TextView errorMessage;
        public final TextView installmentText;
        public final TextView originAmountInterest;
        public final TextView promotionName;
        public final View promotionHotView;
        public final View promotionLayout;
        public final View promotionTipIcon;
        public final View selectLayout;

        public SkuStagesViewHolder(View view) {
            super(view);
            this.installmentText = (TextView) view.findViewById(R.id.sku_stages_item_way);
            this.promotionName = (TextView) view.findViewById(R.id.sku_stages_item_promotion);
            this.amountInterest = (TextView) view.findViewById(R.id.sku_stages_item_interest);
            this.originAmountInterest = (TextView) view.findViewById(R.id.sku_stages_item_origin_interest);
            this.errorMessage = (TextView) view.findViewById(R.id.sku_stages_item_error_msg);
            this.selectLayout = view.findViewById(R.id.sku_select_stages_item_layout);
            this.promotionTipIcon = view.findViewById(R.id.sku_stages_item_promotion_tip_icon);
            this.promotionLayout = view.findViewById(R.id.sku_stages_item_promotion_layout);
            this.promotionHotView = view.findViewById(R.id.sku_stages_item_promotion_hot_view);
        }
    }
}
