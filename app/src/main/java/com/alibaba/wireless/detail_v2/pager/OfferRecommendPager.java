/*
 * Shows a recommendation list for the current offer inside a pull-to-refresh container. The
 * constructor connects a recycler-view rendering instance to its own page context and event bus,
 * and registers this pager as that instance's render listener. When offer data arrives,
 * onDataArrive asks the instance to render a remote page using the offer and shop ids. The
 * instance then passes its scrolling view to onViewCreated, which places it inside the refresh
 * view built by getMainView. So getMainView has to run before data arrives; PagerManager.showPage
 * does this by fetching the view before it calls onStart.
 */
package com.alibaba.wireless.detail_v2.pager;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.RecyclerViewSDKInstance;
import com.alibaba.wireless.cybertron.render.ICTRenderListener;
import com.alibaba.wireless.detail.util.PagerPullRefreshUtil;
import com.alibaba.wireless.detail_v2.ODConverterFactory;
import com.alibaba.wireless.detail_v2.netdata.OfferDetailData;
import com.alibaba.wireless.detail_v2.netdata.offer.BaseDataModel;
import com.alibaba.wireless.detail_v2.widget.PullToRefreshRecyclerView;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class OfferRecommendPager extends Pager<OfferDetailData> implements ICTRenderListener {
    private static final String RECOMMEND_PAGER_URL = "https://pages.shop.example/page/xafi2vao.html?sceneName=chimera_123254";

    /**
     * Each pager gets its own bus, which the constructor attaches to the page context.
     */
    protected EventBus mBus = new EventBus();
    private PullToRefreshRecyclerView mRefreshView;
    private CTSDKInstance mCTSDKInstance;
    private View mRoot;


    public OfferRecommendPager(Context context){
        super(context);
        PageContext pageContext = new PageContext(context);
        pageContext.attachEventBus(mBus);
        pageContext.utInfo.useNewExpose = true;
        this.mCTSDKInstance = new RecyclerViewSDKInstance(pageContext);
        mCTSDKInstance.setConverterFactory(new ODConverterFactory());
        mCTSDKInstance.registerRenderListener(this);
    }

    @Override
    public String getTitle() {
         // Falls back to the built-in label when no title was set or the tab name was empty,
         // whereas the base class only guards against null.
         return TextUtils.isEmpty(mTitle) ? "推荐" : mTitle;
    }

    @Override
    public View getMainView() {
        if(null == mMainView){
            // Built once and then cached, so the footer and header are added only once however
            // often the view is requested.
            mMainView = LayoutInflater.from(mContext).inflate(R.layout.cbu_detail_offer_recommend_layout, null);
            mRefreshView = (PullToRefreshRecyclerView) mMainView.findViewById(R.id.pull_refresh_list);
            PagerPullRefreshUtil.addCustomFooter(mRefreshView, "上拉加载下一页");
            PagerPullRefreshUtil.addCustomHeader(mRefreshView, "下拉，返回商品详情");
        }
        return mMainView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.mCTSDKInstance != null) {
            this.mCTSDKInstance.onDestroy();
        }
    }

    @Override
    protected void onDataArrive(OfferDetailData data) {
        // The base call only logs, and only in debug builds.
        super.onDataArrive(data);
        // Without an offer model and its base data nothing is rendered and the list stays empty.
        if (data.getOfferModel() != null && data.getOfferModel().getBaseDataModel() != null) {
            BaseDataModel components = data.getOfferModel().getBaseDataModel();
            long offerId = components.getOfferId();
            components.getSk();

            // do render
            Map<String, String> renderData = new HashMap<String, String>();
            // The offer id is a long converted to text, for example 123456 becomes "123456".
            renderData.put("itemId", String.valueOf(offerId));
            renderData.put("shopId", components.getUserId());
            renderData.put("pageLayoutType", "staggered");
            // These flags tell the rendering instance to disable its own refresh and to enable
            // loading more at the end.
            renderData.put("disable_refresh", "true");
            renderData.put("enable_loadmore", "true");
            this.mCTSDKInstance.renderByUrl("od_offer_recommend", RECOMMEND_PAGER_URL, renderData, "");

        }
    }

    @Override
    public void onRenderSuccess(CTSDKInstance ctsdkInstance, int i, int i1) {

    }

    @Override
    public void onRefreshSuccess(CTSDKInstance ctsdkInstance, int i, int i1) {

    }

    @Override
    public void onException(CTSDKInstance ctsdkInstance, String s, String s1) {

    }

    @Override
    public void onViewCreated(CTSDKInstance ctsdkInstance, View view) {
        // Only a TRecyclerView is adopted and any other created view is ignored; mRefreshView must
        // already exist here, which getMainView ensures.
        if (view instanceof TRecyclerView) {
            TRecyclerView scrollComponent= (TRecyclerView) view;
            if (scrollComponent != null) {
                // Adds 48 dp of top padding, converted to pixels for the screen density.
                scrollComponent.setPadding(0, DisplayUtil.dipToPixel(48f), 0,0);
                scrollComponent.setBackgroundColor(Color.parseColor("#eeeeee"));
                mRefreshView.setRefreshableView(scrollComponent);
                // Clipping is turned off on both the list and its container so children may draw
                // outside their bounds.
                scrollComponent.setClipChildren(false);
                mRefreshView.setClipChildren(false);
            }
        }
    }

    @Override
    public String getKey() {
        // Must equal the "recommendShop" tab key that PagerCreator maps to this class and that
        // PagerManager.removePager matches to keep this pager.
        return "recommendShop";
    }
}
