/*
 * Shows a seller two summaries of one buyer: a count with up to three thumbnails from the foot
 * model, and a count with the first order's image and tagged description from the order model. A
 * caller passes the buyer's login id to handleDataRequest, which sends one asynchronous request.
 * The listener field hands any non-null response to handlerDataArrived. That method fills the
 * views bound once in initViews and wires both groups to open the page URLs from that same
 * response. The two decoratePrefixStringWithTags overloads build the tagged text for the order
 * line.
 */
package com.alibaba.wireless.wangwang.uikit.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.DeviceUtil;
import com.alibaba.wireless.util.ListUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.wangwang.net.AliApiProxy;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.MtopAliWwFootandorderinfoRequest;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.MtopAliWwFootandorderinfoResponse;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.MtopAliWwFootandorderinfoResponseData;
import com.alibaba.wireless.wangwang.uikit.model.FootModelData;
import com.alibaba.wireless.wangwang.uikit.model.FootModelItem;
import com.alibaba.wireless.wangwang.uikit.model.OrderModelItem;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.alibaba.wireless.wangwang.util.widget.TagSpan;

import service.ServiceLocator;
import app.nav2.NavRouter;

import java.util.Arrays;
import java.util.List;

public class ReceptionForSellerView extends RelativeLayout {

    private TextView mZujiNumTextView;
    private TextView mOrderNumTextView;
    /**
     * Looked up once per instance from the service locator; every thumbnail in handlerDataArrived
     * is bound through it.
     */
    private ImageService imageService = ServiceLocator.get(ImageService.class);
    private String buyerLoginId;
    private TextView mZujiEmptyTxt1;
    private TextView mZujiEmptyTxt2;
    private AlibabaImageView mZujiImg1;
    private AlibabaImageView mZujiImg2;
    private AlibabaImageView mZujiImg3;
    private TextView mOrderEmptyTxt1;
    private TextView mOrderEmptyTxt2;
    private AlibabaImageView mOrderImg;
    private TextView mOrderOfferDescTextView;
    private RelativeLayout mContainer;

    /**
     * Code-side constructor that inflates the layout into this view, binds the children, then
     * reports exposure of both summary groups to UTLog. The XML constructor below does the first
     * two steps but not the exposure logging.
     */
    public ReceptionForSellerView(Context context) {
        super(context);
        inflate(context, R.layout.widget_reception_for_seller, this);
        initViews();

        UTLog.viewExpose("Msg_WWChat_TopView_订单");
        UTLog.viewExpose("Msg_WWChat_TopView_足迹");
    }

    public ReceptionForSellerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.widget_reception_for_seller, this);
        initViews();
    }

    /**
     * Must run after inflate, because findViewById only finds children once the layout is attached
     * to this view. Every view field used in handlerDataArrived is set here.
     */
    private void initViews() {
        mContainer = (RelativeLayout) this.findViewById(R.id.widget_reception_for_seller_container);

        mZujiNumTextView = (TextView) findViewById(R.id.widget_reception_for_seller_zuji_txt);
        mZujiEmptyTxt1 = (TextView) findViewById(R.id.widget_reception_for_seller_zuji_empty_txt1);
        mZujiEmptyTxt2 = (TextView) findViewById(R.id.widget_reception_for_seller_zuji_empty_txt2);
        mZujiImg1 = (AlibabaImageView) findViewById(R.id.widget_reception_for_seller_zuji_img1);
        mZujiImg2 = (AlibabaImageView) findViewById(R.id.widget_reception_for_seller_zuji_img2);
        mZujiImg3 = (AlibabaImageView) findViewById(R.id.widget_reception_for_seller_zuji_img3);

        mOrderNumTextView = (TextView) findViewById(R.id.widget_reception_for_seller_order_num_txt);
        mOrderEmptyTxt1 = (TextView) findViewById(R.id.widget_reception_for_seller_order_empty_txt1);
        mOrderEmptyTxt2 = (TextView) findViewById(R.id.widget_reception_for_seller_order_empty_txt2);
        mOrderOfferDescTextView = (TextView) findViewById(R.id.widget_reception_for_seller_order_desc);
        mOrderImg = (AlibabaImageView) findViewById(R.id.widget_reception_for_seller_order_img);
    }

    /**
     * Stores the id and starts the request only when the device reports a network connection.
     * Offline, nothing is sent, the views keep whatever they last showed, and nothing retries.
     */
    public void handleDataRequest(String buyerLoginId) {
        this.buyerLoginId = buyerLoginId;
        if (DeviceUtil.isNetworkConnected(getContext())) {
            MtopAliWwFootandorderinfoRequest request = new MtopAliWwFootandorderinfoRequest();
            request.setBuyerLoginId(buyerLoginId);
            // The response arrives later through footAndOrderInfoListener, so the views are not
            // yet filled when this method returns.
            new AliApiProxy().asyncApiCall(request, MtopAliWwFootandorderinfoResponse.class, footAndOrderInfoListener);
        }
    }

    /**
     * Held in a field so every request from this view reports to the same listener. It forwards
     * only non-null data, so a null response leaves the views untouched.
     */
    private V5RequestListener<MtopAliWwFootandorderinfoResponseData> footAndOrderInfoListener = new V5RequestListener<MtopAliWwFootandorderinfoResponseData>() {
        @Override
        public void onUIDataArrive(Object o, final MtopAliWwFootandorderinfoResponseData data) {
            if (data != null) {
                ReceptionForSellerView.this.handlerDataArrived(data);
            }
        }

        // Progress updates are ignored.
        @Override
        public void onUIProgress(Object o, String s, int i, int i1) {

        }
    };

    /**
     * Fills both summaries from one response, makes the container visible and installs click
     * handlers that read URLs from this same response. The data argument must be non-null, since
     * its fields are read directly.
     */
    public void handlerDataArrived(final MtopAliWwFootandorderinfoResponseData data) {
        // One square request size is shared by the three foot thumbnails and the order image.
        final int imgSizePx = DensityUtil2.dipToPx(32.0F);

        // A null foot model and an empty item list both fall to the else branch. That branch only
        // sets the count to "0" and leaves the empty-state texts as they were.
        if (data.footModel != null && !ListUtil.isEmpty(data.footModel.model)) {
            FootModelData footModel = data.footModel;
            mZujiEmptyTxt1.setVisibility(INVISIBLE);
            mZujiEmptyTxt2.setVisibility(INVISIBLE);
            // The number comes from the model's count field, not the list size, so it can exceed
            // the three thumbnails drawn.
            mZujiNumTextView.setText(WWAliUtil.formatNum(footModel.count));

            // Slots are filled in list order, at most three. Items past the third are ignored, and
            // a null item leaves its slot's visibility unchanged. With two items, only the first
            // two images are made visible.
            if (footModel.model.size() >= 1) {
                FootModelItem item1 = footModel.model.get(0);
                if (item1 != null) {
                    mZujiImg1.setVisibility(VISIBLE);
                    imageService.bindImage(mZujiImg1, item1.imgUrl, imgSizePx, imgSizePx);
                }
            }
            if (footModel.model.size() >= 2) {
                FootModelItem item2 = footModel.model.get(1);
                if (item2 != null) {
                    mZujiImg2.setVisibility(VISIBLE);
                    imageService.bindImage(mZujiImg2, item2.imgUrl, imgSizePx, imgSizePx);
                }
            }
            if (footModel.model.size() >= 3) {
                FootModelItem item3 = footModel.model.get(2);
                if (item3 != null) {
                    mZujiImg3.setVisibility(VISIBLE);
                    imageService.bindImage(mZujiImg3, item3.imgUrl, imgSizePx, imgSizePx);
                }
            }

        } else {
            mZujiNumTextView.setText("0");
        }

        // Same null-or-empty rule as the foot model; only the first order is drawn, whatever the
        // list size.
        if (data.orderModel != null && !ListUtil.isEmpty(data.orderModel.model)) {
            mOrderEmptyTxt1.setVisibility(INVISIBLE);
            mOrderEmptyTxt2.setVisibility(INVISIBLE);
            mOrderNumTextView.setText(WWAliUtil.formatNum(data.orderModel.count));

            OrderModelItem item = data.orderModel.model.get(0);
            // A null first order still hides the empty-state texts and shows the count, but leaves
            // the image and description unchanged.
            if (item != null) {
                imageService.bindImage(mOrderImg, item.coverImg, imgSizePx, imgSizePx);
                // The order status becomes a single tag in front of the order name, passed to
                // TagSpan with text size 10 and tag height 15.
                mOrderOfferDescTextView.setText(decoratePrefixStringWithTags(item.orderName, item.orderStatus, 10, 15));
                mOrderImg.setVisibility(VISIBLE);
                mOrderOfferDescTextView.setVisibility(VISIBLE);
            }

        } else {
            mOrderNumTextView.setText("0");
        }

        // This is the only place the class makes the container visible, so it shows once a
        // response has been applied.
        mContainer.setVisibility(VISIBLE);

        // Both listeners are replaced on each call and capture this call's data, so clicks follow
        // the most recent response. The click is logged even when no URL is present.
        findViewById(R.id.widget_reception_for_seller_zuji_group).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = data.footPageUrl;
                if (!TextUtils.isEmpty(url)) {
                    NavRouter.create(null).navigate(Uri.parse(url));
                }
                UTLog.pageButtonClick("Msg_WWChat_TopView_足迹");
            }
        });

        findViewById(R.id.widget_reception_for_seller_order_group).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = data.orderPageUrl;
                if (!TextUtils.isEmpty(url)) {
                    NavRouter.create(null).navigate(Uri.parse(url));
                }
                UTLog.pageButtonClick("Msg_WWChat_TopView_订单");
            }
        });
    }

    /**
     * Single-tag form used for the order status; it wraps the one status in a list and delegates
     * to the list overload.
     */
    private SpannableStringBuilder decoratePrefixStringWithTags(@NonNull CharSequence originPrefix,
                                                                String prefix,
                                                                int textSize,
                                                                int tagHeight) {
        return decoratePrefixStringWithTags(originPrefix, Arrays.asList(prefix), textSize, tagHeight);
    }

    /**
     * Each tag is built as two spaces, the text, two spaces and one separator space. A TagSpan
     * covers all of it but the separator, and the plain origin text is appended after the last
     * tag. For a first prefix of length 4, nine characters are appended, the span covers 0 to 8
     * and startIndex ends at 8.
     */
    private SpannableStringBuilder decoratePrefixStringWithTags(@NonNull CharSequence originPrefix,
                                                                List<String> prefixes,
                                                                int textSize,
                                                                int tagHeight) {

        SpannableStringBuilder decorateString = new SpannableStringBuilder();
        int startIndex = 0;
        for (String prefix : prefixes) {
            // Skips the separator space left after the previous tag: for the second prefix,
            // startIndex moves from 8 to 9, where its first padding space sits.
            if (startIndex != 0) {
                startIndex += 1;
            }
            decorateString
                    .append("  ")
                    .append(prefix)
                    .append("  ");
            decorateString.append(" "); // 每一个tag后面加一个空格
            // Either of the two listed status strings selects the first font color and the d5d5d5
            // background; any other status uses the other pair.
            boolean flag = prefix.equals("交易关闭") || prefix.equals("交易取消");
            @ColorInt int fontColor = Color.parseColor(flag ? "#666666" : "#ff6000");
            @DrawableRes int background = flag ? R.drawable.widget_reception_shape_bg_d5d5d5 : R.drawable.widget_reception_shape_bg_f60000;
            // A span length of prefix length plus 4 covers both two-space pads. The end-inclusive
            // flag lets text inserted right at the span's end join the span.
            decorateString.setSpan(new TagSpan(textSize, fontColor, background, tagHeight), startIndex, startIndex + prefix.length() + 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            startIndex += (prefix.length() + 4);
        }

        // The separator space after the last tag keeps this appended text outside that tag's
        // end-inclusive span.
        decorateString.append(originPrefix);
        return decorateString;
    }

}
