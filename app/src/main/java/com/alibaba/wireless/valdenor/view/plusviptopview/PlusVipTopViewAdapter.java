/*
 * Shows a list of PlusVipPageModel entries as fixed-size cards in a RecyclerView that scrolls as
 * if without end. getItemCount reports a huge count, and onBindViewHolder folds each position back
 * onto the list through getCyclicPos. Binding loads the images through the ImageService, fills in
 * the price text, hides empty parts and stores the model as the view's tag. A click first calls
 * the PlusVipPageItemClick set by setPlusVipPageItemClick, which must run before any card is
 * clicked, then opens the tagged model's mobileDetailUrl. Each method first asks InstrumentAPI
 * whether the static $surgeonFlag supports its key and, if so, hands the call to surgeon$dispatch
 * instead of running its own body.
 */
package com.alibaba.wireless.valdenor.view.plusviptopview;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.ArrayList;

public class PlusVipTopViewAdapter extends RecyclerView.Adapter<PlusVipTopViewAdapter.PlusVipTopViewHolder> {
    /**
     * Shared by all instances and checked at the top of every method below; the anonymous click
     * listener keeps its own separate flag.
     */
    private static transient ISurgeon $surgeonFlag;
    private PlusVipPageItemClick itemClick;
    private final ImageService mImageService = (ImageService) ServiceManager.get(ImageService.class);
    /**
     * The constructor stores the caller's list reference as it is; a null list is treated as empty
     * by getItemCount and getCyclicPos.
     */
    private ArrayList<PlusVipPageModel> mList;

    public PlusVipTopViewAdapter(ArrayList<PlusVipPageModel> dataList) {
        this.mList = dataList;
    }

    @Override
    public PlusVipTopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (PlusVipTopViewHolder) surgeon.surgeon$dispatch("1", new Object[]{this, parent, Integer.valueOf(viewType)});
        }
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout's params are resolved.
        return new PlusVipTopViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.plus_vip_top_page_item, parent, false));
    }

    @Override
    public void onBindViewHolder(PlusVipTopViewHolder holder, int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, holder, Integer.valueOf(position)});
            return;
        }
        // With three models, position 7 maps to 7 % 3 = 1, the second model. A null entry skips
        // the whole bind, so the recycled holder keeps whatever it showed before.
        PlusVipPageModel info = this.mList.get(getCyclicPos(position));
        if (info != null) {
            // Sizes are reapplied on every bind: the row is 282dp wide, and the card is 276dp plus
            // a 6dp left margin, which fills that width exactly.
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            layoutParams.width = DisplayUtil.dipToPixel(282.0f);
            layoutParams.height = DisplayUtil.dipToPixel(168.0f);
            holder.itemView.setLayoutParams(layoutParams);
            // The cast requires the card's parent in plus_vip_top_page_item to be a FrameLayout.
            FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) holder.contentCv.getLayoutParams();
            layoutParams2.width = DisplayUtil.dipToPixel(276.0f);
            layoutParams2.height = DisplayUtil.dipToPixel(168.0f);
            layoutParams2.leftMargin = DisplayUtil.dipToPixel(6.0f);
            holder.contentCv.setLayoutParams(layoutParams2);
            this.mImageService.bindImage(holder.mainIv, info.goodsImgUrl);
            this.mImageService.bindImage(holder.bgIv, info.backgroundImgUrl);
            this.mImageService.bindImage(holder.toBuyRightIv, "https://cdn.example/imgextra/i1/O1CN01ajXocl2ANXCIivAvI_!!6000000008191-2-tps-16-72.png");
            this.mImageService.bindImage(holder.toBuyBottomIv, "https://cdn.example/imgextra/i2/O1CN01S6stA81lzfmjHeFQa_!!6000000004890-2-tps-296-112.png");
            holder.priceIntegerTv.setText(info.priceInteger);
            // For priceInteger "99" and priceDecimal "50" the views read "99" and ".50". An empty
            // decimal is hidden further down, so its text never shows.
            holder.priceDecimalTv.setText(String.format(".%s", new Object[]{info.priceDecimal}));
            // An originalPrice of "129" gives "非会员¥129"; the view is hidden further down when the
            // value is empty.
            holder.originalPriceTv.setText(String.format("非会员¥%s", new Object[]{info.originalPrice}));
            holder.saleTv.setText(info.saleInfo);
            // The savings block and its right-hand image are shown or hidden together. Both
            // branches set visibility because holders are recycled and would otherwise keep the
            // previous card's state.
            if (!TextUtils.isEmpty(info.saveAmountText)) {
                holder.toBuyRightIv.setVisibility(View.VISIBLE);
                holder.toBuyRl.setVisibility(View.VISIBLE);
                holder.toBuyPriceTv.setText(info.saveAmountText);
            } else {
                holder.toBuyRightIv.setVisibility(View.GONE);
                holder.toBuyRl.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(info.priceDecimal)) {
                holder.priceDecimalTv.setVisibility(View.GONE);
            } else {
                holder.priceDecimalTv.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(info.originalPrice)) {
                holder.originalPriceTv.setVisibility(View.GONE);
            } else {
                holder.originalPriceTv.setVisibility(View.VISIBLE);
            }
            // The listener reads the model back from the tag at click time instead of capturing
            // it, so the click always uses the most recent bind.
            holder.itemView.setTag(info);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onClick(View v) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, v});
                        return;
                    }
                    // The callback runs before navigation, whether or not the tag holds a model.
                    PlusVipTopViewAdapter.this.itemClick.pageItemClick();
                    Object realDataInfo = v.getTag();
                    if (realDataInfo instanceof PlusVipPageModel) {
                        Nav.from(null).to(Uri.parse(((PlusVipPageModel) realDataInfo).mobileDetailUrl));
                    }
                }
            });
        }
    }

    /** Maps an adapter position onto the backing list so the pages repeat endlessly. */
    private int getCyclicPos(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return ((Integer) surgeon.surgeon$dispatch("4", new Object[]{this, Integer.valueOf(position)})).intValue();
        }
        ArrayList<PlusVipPageModel> arrayList = this.mList;
        // A null or empty list yields index 0; getItemCount then reports no items, so nothing
        // is bound.
        if (arrayList == null) {
            return 0;
        }
        int realCount = arrayList.size();
        if (realCount == 0) {
            return 0;
        }
        return position % realCount;
    }

    /**
     * Replaces any previously set listener; every card's click goes through this single field.
     */
    public void setPlusVipPageItemClick(PlusVipPageItemClick mPlusVipPageItemClick) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, mPlusVipPageItemClick});
        } else {
            this.itemClick = mPlusVipPageItemClick;
        }
    }

    @Override
    public int getItemCount() {
        ISurgeon surgeon = $surgeonFlag;
        // Reports Integer.MAX_VALUE so the pager scrolls without end, or 0 for a null or empty
        // list. getCyclicPos folds each position back onto the real list.
        return InstrumentAPI.support(surgeon, "3") ? ((Integer) surgeon.surgeon$dispatch("3", new Object[]{this})).intValue() : (this.mList == null || this.mList.isEmpty()) ? 0 : Integer.MAX_VALUE;
    }

    /**
     * Looks up each child view once at creation, so binding only sets values on cached references.
     */
    static class PlusVipTopViewHolder extends RecyclerView.ViewHolder {
        CardView contentCv;
        ImageView bgIv;
        ImageView mainIv;
        TextView originalPriceTv;
        TextView priceDecimalTv;
        TextView priceIntegerTv;
        TextView saleTv;
        ImageView toBuyBottomIv;
        ImageView toBuyRightIv;
        TextView toBuyPriceTv;
        RelativeLayout toBuyRl;

        public PlusVipTopViewHolder(View itemView) {
            super(itemView);
            // Each cast must match the view type declared under that id in plus_vip_top_page_item,
            // or construction throws.
            this.contentCv = (CardView) itemView.findViewById(R.id.plus_vip_top_view_content_cv);
            this.bgIv = (ImageView) itemView.findViewById(R.id.plus_vip_top_view_bg_iv);
            this.mainIv = (ImageView) itemView.findViewById(R.id.plus_vip_top_view_main_iv);
            this.saleTv = (TextView) itemView.findViewById(R.id.plus_vip_top_view_sale_tv);
            this.priceIntegerTv = (TextView) itemView.findViewById(R.id.plus_vip_top_view_integer_price_tv);
            this.priceDecimalTv = (TextView) itemView.findViewById(R.id.plus_vip_top_view_decimal_price_tv);
            this.originalPriceTv = (TextView) itemView.findViewById(R.id.plus_vip_top_view_origin_price_tv);
            this.toBuyRightIv = (ImageView) itemView.findViewById(R.id.plus_vip_top_view_item_to_buy_right_iv);
            this.toBuyBottomIv = (ImageView) itemView.findViewById(R.id.plus_vip_top_view_item_to_buy_bottom_iv);
            this.toBuyPriceTv = (TextView) itemView.findViewById(R.id.plus_vip_top_view_item_to_buy_price_tv);
            this.toBuyRl = (RelativeLayout) itemView.findViewById(R.id.plus_vip_top_view_item_to_buy_price_rl);
        }
    }
}
