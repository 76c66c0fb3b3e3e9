/*
 * Shows a recommendation list for the current offer, rendered by a CTSDK instance into a
 * pull-to-refresh recycler view. The constructor builds the instance with new-style exposure
 * tracking and a converter factory, and registers this pager as its render listener. getMainView
 * inflates the container once, and onDataArrive asks the instance to render the recommend scene
 * for the offer. onViewCreated then puts the produced recycler view into the refresh container. It
 * uses mRefreshView, so getMainView must run before the render delivers its view.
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

import java.util.HashMap;
import java.util.Map;

public class RecommendPager extends Pager<OfferDetailData> implements ICTRenderListener{
    /**
     * Passed to renderByUrl together with the scene name od_czlp_recommend.
     */
    private final static String RECOMMEND_PAGER_URL = "https://cybert.m.1688.com/page/local.html?sceneName=od_czlp_recommend";

    /**
     * Set in getMainView; onViewCreated hands the rendered list to it.
     */
    private PullToRefreshRecyclerView mRefreshView;
    private View mRoot;

    public RecommendPager(Context context) {
        super(context);
        PageContext pageContext = new PageContext(context);
        pageContext.utInfo.useNewExpose = true;
        // Created in the constructor, so the instance exists before any data arrives, although the
        // field is declared further down.
        mCTSDKInstance = new RecyclerViewSDKInstance(pageContext);
        mCTSDKInstance.setConverterFactory(new ODConverterFactory());
        mCTSDKInstance.registerRenderListener(this);
    }

    private CTSDKInstance mCTSDKInstance;

    @Override
    public String getTitle() {
        // A null or empty title falls back to the default recommend label.
        return TextUtils.isEmpty(mTitle)?"推荐":mTitle;
    }

    @Override
    public View getMainView() {
        // Inflated only on the first call; later calls reuse the cached layout.
        if(mMainView == null){
            mMainView = LayoutInflater.from(mContext).inflate(R.layout.qx_detail_czlp_recommend_listview,null);
            mRefreshView = (PullToRefreshRecyclerView) mMainView.findViewById(R.id.pull_refresh_list);
            PagerPullRefreshUtil.addCustomFooter(mRefreshView, "上拉加载下一页");
            PagerPullRefreshUtil.addCustomHeader(mRefreshView, "下拉，返回商品详情");
        }
        return mMainView;
    }

    @Override
    protected void onDataArrive(OfferDetailData data) {
        super.onDataArrive(data);
        // Rendering is skipped when the offer model or its base data is missing.
        if(null != data.getOfferModel() && null != data.getOfferModel().getBaseDataModel()) {
            BaseDataModel baseDataModel = data.getOfferModel().getBaseDataModel();
            long offerId = baseDataModel.getOfferId();
            String sk = baseDataModel.getSk();
            Map<String, String> userParams = new HashMap<String, String>();
            userParams.put("offerId", String.valueOf(offerId));
            // The sk value is sent as bizScene, and the layout type is always grid.
            userParams.put("bizScene", sk);
            userParams.put("pageLayoutType", "grid");
            mCTSDKInstance.renderByUrl("od_czlp_recommend",RECOMMEND_PAGER_URL, userParams ,"");
        }
    }

    @Override
    public String getKey() {
        return "recommend";
    }

    @Override
    public void onRenderSuccess(CTSDKInstance instance, int width, int height) {

    }

    @Override
    public void onViewCreated(CTSDKInstance instance, View view) {
        // Only a TRecyclerView is attached; any other view from the instance is ignored.
        if (view instanceof TRecyclerView) {
            TRecyclerView recyclerView = (TRecyclerView) view;
            if (recyclerView != null) {
                // Top padding of 48 dp keeps the first items below the pull header; e.g. at
                // density 3 this is 144 px.
                int PullHeaderHeight = 48;
                recyclerView.setPadding(0, DisplayUtil.dipToPixel(PullHeaderHeight), 0, 0);
                recyclerView.setBackgroundColor(Color.parseColor("#eeeeee"));
                mRefreshView.setRefreshableView(recyclerView);
                // Turning off clipping on both the list and its container lets children draw
                // outside their bounds.
                recyclerView.setClipChildren(false);
                mRefreshView.setClipChildren(false);
            }
        }
    }

    @Override
    public void onRefreshSuccess(CTSDKInstance instance, int width, int height) {

    }

    /**
     * Render errors get no handling in this pager.
     */
    @Override
    public void onException(CTSDKInstance instance, String errorCode, String msg) {

    }
}
