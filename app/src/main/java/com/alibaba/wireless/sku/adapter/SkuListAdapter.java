/*
 * List adapter that shows one row per SKU item of a SkuBOModel, with name, price, stock, a
 * quantity picker and an industry icon. getView inflates a row or reuses one, and bindData fills
 * it from the item and the offer's order parameters. The listeners attached in init write the
 * chosen quantity back into the item and ask the IUserActionHandler to recompute the total. The
 * constructor registers the adapter as a keyboard listener on that handler. When the keyboard
 * hides, the adapter uses the focused row in mCurrHolder to commit or validate the typed quantity.
 */
package com.alibaba.wireless.sku.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.detail.activity.IUserActionHandler;
import com.alibaba.wireless.detail.netdata.offerdatanet.OrderParamModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOInfoMap;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuOfferModel;
import com.alibaba.wireless.detail.widget.KeyboardStateHelper;
import com.alibaba.wireless.detail.widget.NumChangeView;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;

import java.util.HashMap;

import service.ServiceLocator;

public class SkuListAdapter extends BaseAdapter implements KeyboardStateHelper.SoftKeyboardStateListener {
    private static final String TAG = "SkuListAdapter";

    private ImageService imageService;

    private SkuBOModel mSkuBoModel;
    private SkuOfferModel mSkuOfferModel;
    private IUserActionHandler mHandler;


    /**
     * Row whose quantity picker has focus. The focus listener from init sets and clears it, and it
     * is null when no picker is focused.
     */
    private ViewHolder2 mCurrHolder;

    @Override
    public int getCount() {
        return mSkuBoModel.getSkuItems().size();
    }

    @Override
    public Object getItem(int position) {
        return mSkuBoModel.getSkuItems().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        // Only a new row is built and given listeners; a recycled row keeps its holder and
        // listeners and is only rebound.
        if (convertView == null) {
            convertView = LayoutInflater.from(AppUtil.getApplication()).inflate(R.layout.cbu_detail_item_sku, parent, false);
            holder = ViewHolder2.create((ViewGroup)convertView);
            resizeView(holder);
            init(holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2)convertView.getTag();
        }
        // The listeners read holder.position when they fire, so updating it here keeps a recycled
        // row writing to the item it now shows.
        holder.position = position;
        bindData(holder, mSkuBoModel.getSkuItems().get(position));
        return convertView;
    }

    public SkuListAdapter(IUserActionHandler handler, SkuBOModel skuBOModel, SkuOfferModel skuOfferModel) {
        imageService = ServiceLocator.get(ImageService.class);
        mHandler = handler;
        mSkuBoModel = skuBOModel;
        mSkuOfferModel = skuOfferModel;
        // Registration happens in the constructor, so the handler must be non-null.
        mHandler.addKeyboardStateListener(this);
    }

    private void resizeView(ViewHolder2 holder) {
    }

    private void bindData(ViewHolder2 holder, SkuBOInfoMap item) {
        // The icon is cleared first, so a recycled row does not keep the previous item's icon when
        // this item is out of stock or has no icon.
        holder.industryIconView.setImageDrawable(null);
        // Items with a bookable count of zero or less get grey text and a disabled picker, and no
        // icon is loaded for them.
        if (item.getSkuInfo().getCanBookCount() <= 0) {
            holder.setEnabledState(false);
        } else {
            holder.setEnabledState(true);
            //加载行业icon
            String iconUrl = null;
            // The offer-level icon takes precedence, and the item's own icon is used only when the
            // offer's is empty. Neither is loaded when mSkuOfferModel is null.
            if(mSkuOfferModel !=null){
                iconUrl = mSkuOfferModel.getIndustryIcon();
                if(TextUtils.isEmpty(iconUrl)){
                    iconUrl = item.getSkuInfo().getIndustryIcon();
                }
            }
            if(!TextUtils.isEmpty(iconUrl)){
                imageService.bindImage(holder.industryIconView, iconUrl);
            }

        }
        holder.nameView.setText(item.getSkuItemName());

        OrderParamModel paramModel = mSkuOfferModel.getOrderParamModel();


        // A price appears only when the order params set the price type to "skuPrice" and the item
        // has a discount price. It is formatted to two decimals, so 12.5 becomes "￥12.50".
        // Otherwise the field is blanked so a recycled row drops the old price.
        if (paramModel != null && !TextUtils.isEmpty(paramModel.getSkuPriceType()) && paramModel.getSkuPriceType().equals("skuPrice")) {
            if(item.getSkuInfo().getDiscountPrice() != null){
                holder.priceView.setText(String.format("￥%.2f", item.getSkuInfo().getDiscountPrice()));
            }else{
                holder.priceView.setText("");
            }
        } else {
            holder.priceView.setText("");
        }
        holder.storeCountView.setText("库存：" + item.getSkuInfo().getCanBookCount());

        // Scale falls back to 1 when the order params are missing or give 0, and a scale of 1
        // allows every whole count.
        int scale = 1;
        if (paramModel != null && paramModel.getScale() != 0) scale = paramModel.getScale();
        holder.numChangeView.setRangeTipMessage("最少采购%d%s", "最多采购%d%s", "本品按%s批发，数量必须是%d的整数倍");
        // Range is 0 up to stock; counts must be multiples of scale. The sell unit is null when the
        // order params are missing.
        holder.numChangeView.setNumRange(0, item.getSkuInfo().getCanBookCount(), scale, mSkuOfferModel.getOfferUnit(), paramModel != null ? paramModel.getSellUnit() : null);
        // This restores the item's stored selection, so a recycled row shows the count chosen
        // earlier for this item.
        holder.numChangeView.setNumber(item.getSkuInfo().getSelectCount());
    }

    private void init(final ViewHolder2 holder) {
        holder.numChangeView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Gaining focus records this row for onSoftKeyboardChange, and losing focus
                    // forgets it.
                    mCurrHolder = holder;
                } else {
                    mCurrHolder = null;
                }
            }
        });
        holder.numChangeView.setNumChangeListener(new NumChangeView.NumChangeListener() {


            @Override
            public void onNumChange(long num) {
                HashMap<String,String> params  = new HashMap<>();
                params.put("","");
                UTLog.pageButtonClickExt("skuNumChange",params);
                // The item is looked up by holder.position when the change happens rather than
                // captured in init, because the row may since have been rebound to another item.
                SkuBOInfoMap item = mSkuBoModel.getSkuItems().get(holder.position);
                item.getSkuInfo().setSelectCount(num);
                // After storing the count, the handler recomputes the total from the whole model.
                // The SKU icon is updated only when the offer's SKU vector count is exactly 1.
                mHandler.updateTotal(mSkuBoModel);
                if(mSkuOfferModel.getSkuVectorCount() == 1){
                    mHandler.updateSkuIcon(item);
                }
            }
        });
    }

    @Override
    public void onSoftKeyboardChange(boolean visible, int height) {
        // Showing the keyboard needs no action; only hiding it commits the entry.
        if (visible) {

        } else {
            if (mCurrHolder != null) {
                if (mCurrHolder.numChangeView.hasFocus()) {
                    // clearFocus can fire the focus listener from init, which sets mCurrHolder to
                    // null; that is why mCurrHolder is null-checked again below.
                    mCurrHolder.numChangeView.clearFocus();
                } else {
                    mCurrHolder.numChangeView.checkNum();
                }
                // still focused after clearFocus: validate the number anyway
                if (mCurrHolder != null && mCurrHolder.numChangeView.hasFocus()) mCurrHolder.numChangeView.checkNum();
            }
        }
    }

    /**
     * Holds the views of one row plus the list position it currently shows; getView rewrites that
     * position each time it binds the row.
     */
    public final static class ViewHolder2 {
        public int position;
        public TextView nameView;
        public TextView priceView;
        public TextView storeCountView;
        public NumChangeView numChangeView;
        public ImageView industryIconView;

        /**
         * Looks up the row's views by id once, when a new row is inflated.
         */
        public static ViewHolder2 create(ViewGroup sku) {
            ViewHolder2 holder = new ViewHolder2();
            holder.nameView = (TextView)sku.findViewById(R.id.name);
            holder.priceView = (TextView)sku.findViewById(R.id.price);
            holder.storeCountView = (TextView)sku.findViewById(R.id.store_count);
            holder.numChangeView = (NumChangeView)sku.findViewById(R.id.count);
            holder.industryIconView = (ImageView)sku.findViewById(R.id.industry_icon);
            return holder;
        }

        /**
         * Disabled rows get grey name text and a disabled picker, and enabled rows get black text.
         */
        public final void setEnabledState(boolean enabled) {
            nameView.setTextColor(Color.parseColor(enabled ? "#000000" : "#bfbfbf"));
            numChangeView.setEnabled(enabled);
        }
    }
}
