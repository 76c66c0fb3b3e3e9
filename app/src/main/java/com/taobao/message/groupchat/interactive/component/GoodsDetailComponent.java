/*
 * Shows a goods card (image, price, description) in the message container and reports taps on it
 * to parent components. componentWillMount copies the three prop values and the runtime context
 * into fields, and getUIView reads them, so the container must mount the component before asking
 * for its view. getUIView inflates the layout, fills each view only when its value is non-empty,
 * and attaches a click listener that dispatches a single-touch goods event. getName and getVersion
 * identify the component to the container.
 */
package com.taobao.message.groupchat.interactive.component;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.ta.utdid2.android.utils.StringUtils;
import com.taobao.message.chat.interactive.GoodsContract;
import com.taobao.message.chat.interactive.api.GoodsDetailContract;
import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class GoodsDetailComponent extends AbsComponent<GoodsDetailContract.Props>{
    /**
     * Returned by getName, so this string is the key the container uses for the component.
     */
    public static final String NAME = "component.goods";
    private TUrlImageView mGoodsImage;
    private TextView mGoodsPrice;
    private TextView mGoodsContent;
    /**
     * Prop values captured at mount time and read later when the view is built.
     */
    private String image;
    private String price;
    private String content;
    /**
     * Taken from the runtime in componentWillMount; getUIView inflates with it, so it must be set
     * first.
     */
    private Context mContext;
    private LinearLayout mView;

    @Nullable
    @Override
    public View getUIView() {
        // Inflated with a null parent, so the root's layout params are not applied against a
        // container; each call builds a new view tree and overwrites the view fields.
        mView = (LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.goods_detail_layout, null);
        mGoodsImage = (TUrlImageView)mView.findViewById(R.id.iv_goods_image);
        mGoodsPrice = (TextView)mView.findViewById(R.id.tv_goods_price);
        mGoodsContent = (TextView)mView.findViewById(R.id.tv_goods_content);
        // A null or empty value leaves that view as the layout defines it, and the same holds for
        // price and content below.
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
            public void onClick(View view) {
                // The event carries only its name and no goods data, so a parent must already know
                // which goods item the card shows.
                BubbleEvent bubbleEvent = new BubbleEvent<>(GoodsContract.Event.EVENT_GOODS_SINGLE_TOUCH);
                dispatch(bubbleEvent);
            }
        });
        return mView;
    }

    @Override
    public void componentWillMount(GoodsDetailContract.Props props) {
        super.componentWillMount(props);
        mContext = getRuntimeContext().getContext();
        image = props.goodsImage;
        price = props.goodsPrice;
        content = props.goodsContent;
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
