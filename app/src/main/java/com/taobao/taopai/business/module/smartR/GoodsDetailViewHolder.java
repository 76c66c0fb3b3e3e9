/*
 * Binds one GoodsDetail to a list row, showing its picture, title and price. Image options are set
 * once through setImageOptions, and onBind fills the views on every bind. A price that parses to a
 * whole number is shown without its fraction.
 */
package com.taobao.taopai.business.module.smartR;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.request.share.GoodsDetail;
import com.taobao.taopai.embed.ImageSupport;
import com.taobao.taopai.util.NumberUtil;

public class GoodsDetailViewHolder extends RecyclerView.ViewHolder {
    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    public GoodsDetailViewHolder(View itemView) {
        super(itemView);
    }

    public void setImageOptions(ImageOptions imageOptions) {
        // The image view is looked up again on each call, and the holder keeps no view fields.
        ImageView view = itemView.findViewById(R.id.tp_goods_img);
        ImageSupport.setImageOptions(view, imageOptions);
    }

    public void onBind(GoodsDetail goods) {
        Resources r = itemView.getResources();

        ImageView view = itemView.findViewById(R.id.tp_goods_img);
        ImageSupport.setImageUrl(view, goods.picUrl);

        TextView mGoodsDescription = itemView.findViewById(R.id.tp_goods_des);
        mGoodsDescription.setText(goods.title);

        TextView priceTV = itemView.findViewById(R.id.tv_goods_price);
        String price = goods.price;
        // A price that cannot be parsed becomes NaN and not an exception.
        float priceF = NumberUtil.parseFloat(price, Float.NaN);
        // Whole values drop their fraction, so "12.0" is shown as "12". Other strings, such as
        // "12.50", are shown as given.
        if (NumberUtil.isIntegerValue(priceF)) {
            price = Integer.toString( (int) priceF);
        }
        // The price string is placed into the localized price pattern resource.
        priceTV.setText(r.getString(R.string.taopai_price_pattern, price));

    }
}
