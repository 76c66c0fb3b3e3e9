/*
 * Shows a recommendation list inside a detail-page pager, with the list rendered by a
 * RecyclerViewSDKInstance. The constructor builds the SDK instance and registers this pager as its
 * render listener. getMainView inflates a pull-to-refresh container. When offer data arrives, the
 * ids from its temp model are sent with a URL render request. The SDK then calls back through
 * onViewCreated, which installs its recycler view inside that container.
 */
package com.alibaba.wireless.detail_dx.pager;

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
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_v2.ODConverterFactory;
import com.alibaba.wireless.detail_v2.widget.PullToRefreshRecyclerView;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.HashMap;
import java.util.Map;

public class DXRecommendPager extends Pager<DXOfferDetailData> implements ICTRenderListener {

    private static final String RECOMMEND_PAGER_URL = "https://cybert.m.market.example/mur8zv31/index.html?sceneName=chimera_16428";

    private CTSDKInstance mCTSDKInstance;
    private View mRoot;
    private PullToRefreshRecyclerView mRefreshView;

    public DXRecommendPager(Context context) {
        super(context);
        PageContext pageContext = new PageContext(context);
        pageContext.utInfo.useNewExpose = true;
        mCTSDKInstance = new RecyclerViewSDKInstance(pageContext);
        mCTSDKInstance.setConverterFactory(new ODConverterFactory());
        mCTSDKInstance.registerRenderListener(this);
    }

    @Override
    public String getKey() {
        return "chtRecommend";
    }

    @Override
    public String getTitle() {
        // TextUtils.isEmpty treats both null and "" as empty, so either falls back to the fixed
        // default label.
        return TextUtils.isEmpty(this.mTitle) ? "推荐" : this.mTitle;
    }

    @Override
    protected void onDataArrive(DXOfferDetailData offerDetailData) {
        super.onDataArrive(offerDetailData);
        // The super call always runs, but without a temp model no render request is made and the
        // list stays empty.
        if (offerDetailData != null && offerDetailData.getTempModel() != null) {
            Map<String, String> options = new HashMap<>();
            options.put("offerId", offerDetailData.getTempModel().getOfferId());
            options.put("bizScene", offerDetailData.getTempModel().getSelectedScene());
            options.put("memberId", offerDetailData.getTempModel().getSellerMemberId());
            // The fixed layout hint is sent along with the three values read from the temp model.
            options.put("pageLayoutType", "grid");

            mCTSDKInstance.renderByUrl("cht_offer_recommend", RECOMMEND_PAGER_URL, options, "");
        }
    }

    @Override
    public View getMainView() {
        // The view is inflated once and cached, so the header and footer are added only on the
        // first call.
        if (mMainView == null) {
            mMainView = LayoutInflater.from(mContext).inflate(R.layout.qx_detail_czlp_recommend_listview, null);
            mRefreshView = (PullToRefreshRecyclerView) mMainView.findViewById(R.id.pull_refresh_list);
            PagerPullRefreshUtil.addCustomFooter(mRefreshView, "上拉加载下一页");
            PagerPullRefreshUtil.addCustomHeader(mRefreshView, "下拉，返回商品详情");
        }
        return mMainView;
    }

    @Override
    public void onRenderSuccess(CTSDKInstance ctsdkInstance, int i, int i1) {

    }

    @Override
    public void onViewCreated(CTSDKInstance ctsdkInstance, View view) {
        // Any other view type from the SDK is ignored and is never attached to the refresh
        // container.
        if (view instanceof TRecyclerView) {
            TRecyclerView contentView = (TRecyclerView) view;
            // The 48 dp top padding is converted to pixels for the current screen density.
            contentView.setPadding(0, DisplayUtil.dipToPixel(48.0F), 0, 0);
            contentView.setBackgroundColor(Color.parseColor("#eeeeee"));
            // This uses mRefreshView, which is assigned only in getMainView, so that method must
            // have run before the SDK creates its view.
            mRefreshView.setRefreshableView(contentView);
            contentView.setClipChildren(false);
            mRefreshView.setClipChildren(false);
        }
    }

    @Override
    public void onRefreshSuccess(CTSDKInstance ctsdkInstance, int i, int i1) {

    }

    @Override
    public void onException(CTSDKInstance ctsdkInstance, String s, String s1) {

    }
}
