/*
 * Shows new and hot product thumbnails for a given login id. handleDataRequest starts an
 * asynchronous request, and the listener field passes a non-null reply to handlerDataArrived. That
 * method fills up to three image slots per group, reveals the container and wires each group's tap
 * to a URL from that reply. initViews looks up the child views once, after the layout is inflated,
 * and later steps assume those lookups are done. Each method, including those of the inner
 * listeners, first lets its static ISurgeon hook take the call by key.
 */
package com.alibaba.wireless.wangwang.uikit.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.DeviceUtil;
import com.alibaba.wireless.util.ListUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.wangwang.net.AliApiProxy;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.NewandhotproductRequest;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.NewandhotproductResponse;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.NewandhotproductResponseData;
import com.alibaba.wireless.wangwang.uikit.model.HotProductModel;
import com.alibaba.wireless.wangwang.uikit.model.NewProductModel;
import com.alibaba.wireless.wangwang.uikit.model.ProductModel;

import app.nav2.NavRouter;
import service.ServiceLocator;

public class ReceptionForBuyerView extends RelativeLayout {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Stored by handleDataRequest, but the request itself takes the id directly from the
     * parameter.
     */
    private String buyerLoginId;
    private RelativeLayout mContainer;
    private TextView mHotProductEmptyTxt1;
    private TextView mHotProductEmptyTxt2;
    private AlibabaImageView mHotProductImg1;
    private AlibabaImageView mHotProductImg2;
    private AlibabaImageView mHotProductImg3;
    private TextView mNewProductEmptyTxt1;
    private TextView mNewProductEmptyTxt2;
    private AlibabaImageView mNewProductImg1;
    private AlibabaImageView mNewProductImg2;
    private AlibabaImageView mNewProductImg3;
    /**
     * Resolved from ServiceLocator when the view is created, and used for every thumbnail bind in
     * handlerDataArrived.
     */
    private ImageService imageService = ServiceLocator.get(ImageService.class);
    /**
     * Shared by every request this view starts. A reply without data is dropped, so the panel
     * keeps its previous state.
     */
    private V5RequestListener<NewandhotproductResponseData> hotAndNewInfoListener = new V5RequestListener<NewandhotproductResponseData>() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void onUIProgress(Object source, String message, int progress, int total) {
            // Progress updates have no default body and do nothing unless the hook takes them.
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "2")) {
                iSurgeon.surgeon$dispatch("2", new Object[]{this, source, message, Integer.valueOf(progress), Integer.valueOf(total)});
            }
        }

        @Override
        public void onUIDataArrive(Object source, NewandhotproductResponseData newandhotproductResponseData) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                iSurgeon.surgeon$dispatch("1", new Object[]{this, source, newandhotproductResponseData});
                return;
            }
            if (newandhotproductResponseData != null) {
                ReceptionForBuyerView.this.handlerDataArrived(newandhotproductResponseData);
            }
        }
    };

    public ReceptionForBuyerView(Context context) {
        super(context);
        // The layout must be inflated before initViews, because its lookups search the children
        // added here.
        inflate(context, R.layout.widget_reception_for_buyer, this);
        // Only this constructor records the two exposure events, so a view built from XML through
        // the two-argument constructor logs none.
        UTLog.viewExpose("Msg_WWChat_TopView_热卖");
        UTLog.viewExpose("Msg_WWChat_TopView_上新");
        initViews();
    }

    public ReceptionForBuyerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inflate(context, R.layout.widget_reception_for_buyer, this);
        initViews();
    }

    /**
     * Caches every child view the panel updates, so handlerDataArrived need not search for them
     * again. The two group views used for click listeners are still looked up on each reply.
     */
    private void initViews() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // Every later use of these fields depends on these ids existing in
        // widget_reception_for_buyer; findViewById returns null for a missing id.
        this.mContainer = (RelativeLayout) findViewById(R.id.widget_reception_for_buyer_container);
        this.mNewProductEmptyTxt1 = (TextView) findViewById(R.id.widget_reception_for_buyer_new_product_empty_txt1);
        this.mNewProductEmptyTxt2 = (TextView) findViewById(R.id.widget_reception_for_buyer_new_product_empty_txt2);
        this.mNewProductImg1 = (AlibabaImageView) findViewById(R.id.widget_reception_for_buyer_new_product_img1);
        this.mNewProductImg2 = (AlibabaImageView) findViewById(R.id.widget_reception_for_buyer_new_product_img2);
        this.mNewProductImg3 = (AlibabaImageView) findViewById(R.id.widget_reception_for_buyer_new_product_img3);
        this.mHotProductEmptyTxt1 = (TextView) findViewById(R.id.widget_reception_for_buyer_hot_product_empty_txt1);
        this.mHotProductEmptyTxt2 = (TextView) findViewById(R.id.widget_reception_for_buyer_hot_product_empty_txt2);
        this.mHotProductImg1 = (AlibabaImageView) findViewById(R.id.widget_reception_for_buyer_hot_product_img1);
        this.mHotProductImg2 = (AlibabaImageView) findViewById(R.id.widget_reception_for_buyer_hot_product_img2);
        this.mHotProductImg3 = (AlibabaImageView) findViewById(R.id.widget_reception_for_buyer_hot_product_img3);
    }

    public void handleDataRequest(String buyerLoginId) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, buyerLoginId});
            return;
        }
        this.buyerLoginId = buyerLoginId;
        // When offline, nothing is sent and no callback follows, so the panel stays in its
        // inflated state; there is no retry.
        if (DeviceUtil.isNetworkConnected(getContext())) {
            NewandhotproductRequest newandhotproductRequest = new NewandhotproductRequest();
            newandhotproductRequest.setFindLoginId(buyerLoginId);
            // A new proxy is made for each call. The reply reaches hotAndNewInfoListener, whose
            // onUIDataArrive forwards non-null data to handlerDataArrived.
            new AliApiProxy().asyncApiCall(newandhotproductRequest, NewandhotproductResponse.class, this.hotAndNewInfoListener);
        }
    }

    public void handlerDataArrived(final NewandhotproductResponseData newandhotproductResponseData) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, newandhotproductResponseData});
            return;
        }
        // The listener already filters out null, but this public method can also be called
        // directly.
        if (newandhotproductResponseData == null) {
            return;
        }
        // One square size, 32 passed through dipToPixel, is used for both width and height of all
        // six thumbnails.
        int imageSize = DensityUtil2.dipToPixel(32.0f);
        NewProductModel newProductModel = newandhotproductResponseData.newProductModel;
        // A group's empty-state texts are hidden only when its list has items. INVISIBLE keeps
        // their space in the layout, unlike GONE.
        if (newProductModel != null && !ListUtil.isEmpty(newProductModel.productList)) {
            this.mNewProductEmptyTxt1.setVisibility(View.INVISIBLE);
            this.mNewProductEmptyTxt2.setVisibility(View.INVISIBLE);
            // Fills at most three slots in list order. For example, a two-item list shows img1 and
            // img2 and leaves img3 as the layout set it. Items past the third are ignored, and a
            // null entry leaves its slot untouched.
            if (newProductModel.productList.size() >= 1) {
                ProductModel productModel = newProductModel.productList.get(0);
                if (productModel != null) {
                    this.mNewProductImg1.setVisibility(View.VISIBLE);
                    this.imageService.bindImage(this.mNewProductImg1, productModel.imgUrl, imageSize, imageSize);
                }
            }
            if (newProductModel.productList.size() >= 2) {
                ProductModel productModel2 = newProductModel.productList.get(1);
                if (productModel2 != null) {
                    this.mNewProductImg2.setVisibility(View.VISIBLE);
                    this.imageService.bindImage(this.mNewProductImg2, productModel2.imgUrl, imageSize, imageSize);
                }
            }
            if (newProductModel.productList.size() >= 3) {
                ProductModel productModel3 = newProductModel.productList.get(2);
                if (productModel3 != null) {
                    this.mNewProductImg3.setVisibility(View.VISIBLE);
                    this.imageService.bindImage(this.mNewProductImg3, productModel3.imgUrl, imageSize, imageSize);
                }
            }
        }
        // The hot group follows the same rules independently, so one group can show thumbnails
        // while the other keeps its empty texts.
        HotProductModel hotProductModel = newandhotproductResponseData.hotProductModel;
        if (hotProductModel != null && !ListUtil.isEmpty(hotProductModel.productList)) {
            this.mHotProductEmptyTxt1.setVisibility(View.INVISIBLE);
            this.mHotProductEmptyTxt2.setVisibility(View.INVISIBLE);
            if (hotProductModel.productList.size() >= 1) {
                ProductModel productModel4 = hotProductModel.productList.get(0);
                if (productModel4 != null) {
                    this.mHotProductImg1.setVisibility(View.VISIBLE);
                    this.imageService.bindImage(this.mHotProductImg1, productModel4.imgUrl, imageSize, imageSize);
                }
            }
            if (hotProductModel.productList.size() >= 2) {
                ProductModel productModel5 = hotProductModel.productList.get(1);
                if (productModel5 != null) {
                    this.mHotProductImg2.setVisibility(View.VISIBLE);
                    this.imageService.bindImage(this.mHotProductImg2, productModel5.imgUrl, imageSize, imageSize);
                }
            }
            if (hotProductModel.productList.size() >= 3) {
                ProductModel productModel6 = hotProductModel.productList.get(2);
                if (productModel6 != null) {
                    this.mHotProductImg3.setVisibility(View.VISIBLE);
                    this.imageService.bindImage(this.mHotProductImg3, productModel6.imgUrl, imageSize, imageSize);
                }
            }
        }
        // The container is shown for any non-null reply, even when both lists are empty, leaving
        // each group's empty texts as the layout set them.
        this.mContainer.setVisibility(View.VISIBLE);
        // Listeners are replaced on each reply and each one captures that reply, so a tap uses the
        // URLs from the most recent data.
        findViewById(R.id.widget_reception_for_buyer_new_product_group).setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View view) {
                ISurgeon clickSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(clickSurgeon, "1")) {
                    clickSurgeon.surgeon$dispatch("1", new Object[]{this, view});
                    return;
                }
                // The URL is read from the captured reply when the group is tapped. An empty or
                // null URL still logs the click but navigates nowhere.
                String newProductUrl = newandhotproductResponseData.newProductUrl;
                UTLog.pageButtonClick("Msg_WWChat_TopView_上新");
                if (!TextUtils.isEmpty(newProductUrl)) {
                    NavRouter.create(null).navigate(Uri.parse(newProductUrl));
                }
            }
        });
        findViewById(R.id.widget_reception_for_buyer_hot_product_group).setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View view) {
                ISurgeon clickSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(clickSurgeon, "1")) {
                    clickSurgeon.surgeon$dispatch("1", new Object[]{this, view});
                    return;
                }
                String hotProductUrl = newandhotproductResponseData.hotProductUrl;
                // The hot-group click logs a button click, like the new-product group.
                UTLog.pageButtonClick("Msg_WWChat_TopView_热卖");
                // As with the new group, an empty or null hotProductUrl skips navigation after the
                // click is logged.
                if (!TextUtils.isEmpty(hotProductUrl)) {
                    NavRouter.create(null).navigate(Uri.parse(hotProductUrl));
                }
            }
        });
    }
}
