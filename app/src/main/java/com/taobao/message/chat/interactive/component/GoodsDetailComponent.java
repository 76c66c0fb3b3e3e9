/*
 * Renders a tappable goods card showing an image, a price and a text line taken from
 * GoodsDetailContract props. componentWillMount caches the runtime context and the three strings,
 * so it has to run before getUIView. getUIView then inflates the layout and fills each view from
 * those cached values. A tap on the card dispatches a goods single-touch BubbleEvent for handlers
 * further up the container to process.
 */
package com.taobao.message.chat.interactive.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.ta.utdid2.android.utils.StringUtils;
import com.taobao.message.chat.interactive.GoodsContract;
import com.taobao.message.chat.interactive.api.GoodsDetailContract;
import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class GoodsDetailComponent extends AbsComponent<GoodsDetailContract.Props> {
    public final static String NAME = "component.goods";

    /**
     * Inflates a fresh layout with no parent on every call and replaces mView and the child
     * references, so views returned by earlier calls are no longer referenced here.
     */
    @Nullable
    @Override
    public View getUIView() {
        mView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.goods_detail_layout,
            null);
        mGoodsImage = (TUrlImageView) mView.findViewById(R.id.iv_goods_image);
        mGoodsPrice = (TextView) mView.findViewById(R.id.tv_goods_price);
        mGoodsContent = (TextView) mView.findViewById(R.id.tv_goods_content);

        // Any value that StringUtils.isEmpty reports as empty is skipped, which leaves whatever
        // the layout defines for that view.
        if (!StringUtils.isEmpty(image)) {
            mGoodsImage.setImageUrl(image);
        }

        if (!StringUtils.isEmpty(price)) {
            mGoodsPrice.setText(price);
        }

        if (!StringUtils.isEmpty(content)) {
            mGoodsContent.setText(content);
        }

        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BubbleEvent event = new BubbleEvent(GoodsContract.Event.EVENT_GOODS_SINGLE_TOUCH);
                dispatch(event);
            }
        });
        return mView;
    }

    /**
     * Calls super first, then takes the context from the runtime and copies the three props
     * strings into fields; getUIView reads only these copies.
     */
    @Override
    public void componentWillMount(GoodsDetailContract.Props props) {
        super.componentWillMount(props);

        mContext = getRuntimeContext().getContext();
        image = props.goodsImage;
        price = props.goodsPrice;
        content = props.goodsContent;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 1;
    }

    private TUrlImageView mGoodsImage;
    private TextView mGoodsPrice;
    private TextView mGoodsContent;
    private Context mContext;
    private LinearLayout mView;

    private String image;
    private String price;
    private String content;
}
