/*
 * Shows one tab of an offer detail page whose content a cybertron SDK instance renders from a URL
 * into a pull-to-refresh list. The constructor builds the SDK instance and registers this pager as
 * its render listener. When detail data arrives, the tab key, URL and URL query parameters go to
 * the SDK. The SDK returns the created view through onViewCreated, which places it inside the
 * refresh wrapper. onViewCreated reads mRefreshView, so getMainView must have run before rendering
 * hands back a view.
 */
package com.alibaba.wireless.detail_dx.pager;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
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
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.HashMap;
import java.util.Set;

public class DXCommonPager extends Pager<DXOfferDetailData> implements ICTRenderListener {
    private PullToRefreshRecyclerView mRefreshView;
    private CTSDKInstance mCTSDKInstance;
    private String mTabKey;
    private String mTabUrl;

    public DXCommonPager(Context context, String key, String url) {
        super(context);
        mTabKey = key;
        mTabUrl = url;
        PageContext pageContext = new PageContext(context);
        // The flag is set on the page context before the SDK instance is built from it.
        pageContext.utInfo.useNewExpose = true;
        mCTSDKInstance = new RecyclerViewSDKInstance(pageContext);
        mCTSDKInstance.setConverterFactory(new ODConverterFactory());
        mCTSDKInstance.registerRenderListener(this);
    }

    @Override
    public String getKey() {
        return mTabKey;
    }

    @Override
    public View getMainView() {
        // Inflated lazily on the first call; later calls return the same cached view and wrapper.
        if (mMainView == null) {
            mMainView = LayoutInflater.from(mContext).inflate(R.layout.qx_detail_czlp_recommend_listview, null);
            mRefreshView = (PullToRefreshRecyclerView) mMainView.findViewById(R.id.pull_refresh_list);
            PagerPullRefreshUtil.addCustomFooter(mRefreshView,"上拉加载下一页");
            PagerPullRefreshUtil.addCustomHeader(mRefreshView,"下拉，返回上一页");
        }
        return mMainView;
    }

    @Override
    protected void onDataArrive(DXOfferDetailData data) {
        super.onDataArrive(data);
        // The arriving data is only a trigger: nothing from it is passed to the SDK, and without a
        // tab URL no rendering happens.
        if (data != null && !TextUtils.isEmpty(mTabUrl)) {
            mCTSDKInstance.renderByUrl(mTabKey, mTabUrl, parseUrlParam(), "");
        }
    }

    // Collects the tab URL's query parameters as render options.
    private HashMap<String,String> parseUrlParam(){
        Uri uri = Uri.parse(mTabUrl);
        Set<String> nameSet = uri.getQueryParameterNames();
        // For "...?a=1&b=2" the result is {a=1, b=2}; a URL without a query gives an empty map,
        // and a repeated name keeps only its first value.
        HashMap<String,String> map = new HashMap<>(nameSet.size());
        if(!CollectionUtil.isEmpty(nameSet)){
            for(String key:nameSet){
                map.put(key,uri.getQueryParameter(key));
            }
        }
        return map;
    }

    @Override
    public String getTitle() {
        // Falls back to the fixed default title when mTitle is null or empty.
        return TextUtils.isEmpty(mTitle) ? "推荐" : mTitle;
    }

    @Override
    public void onException(CTSDKInstance cyberTronDxDkInstance, String errorCode, String errorReason) {

    }

    @Override
    public void onViewCreated(CTSDKInstance cyberTronDxDkInstance, View view) {
        // Only a TRecyclerView is adopted; any other view type is left unattached.
        if (view instanceof TRecyclerView) {
            TRecyclerView recyclerView = (TRecyclerView) view;
            recyclerView.setPadding(0, DisplayUtil.dipToPixel(48.0f), 0, 0);
            recyclerView.setBackgroundColor(Color.parseColor("#eeeeee"));
            mRefreshView.setRefreshableView(recyclerView);
            // Clipping is turned off on both the list and its wrapper so children may draw outside
            // their own bounds.
            recyclerView.setClipChildren(false);
            mRefreshView.setClipChildren(false);
        }
    }

    @Override
    public void onRenderSuccess(CTSDKInstance cyberTronDxDkInstance, int i, int i1) {

    }

    @Override
    public void onRefreshSuccess(CTSDKInstance cyberTronDxDkInstance, int i, int i1) {

    }


}
