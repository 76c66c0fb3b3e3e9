/*
 * Shows one tab's offers in a pull-to-refresh list. onCreateView builds the list and requests page
 * 1. Each PersonalBO response reaches handleOfferData, which clears the adapter for page 1 and
 * appends for later pages, then decides whether paging is done. Pull-down reloads page 1, and
 * pull-up requests pageNum + 1 until mLoadOver is set. A tap opens the offer's detail page and
 * logs it with the tab id.
 */
package com.alibaba.wireless.v5.personal.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.wireless.R;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.personal.mtop.PersonalBO;
import com.alibaba.wireless.v5.personal.mtop.data.GetSaleGoodOfferListResponseData;
import com.alibaba.wireless.v5.personal.mtop.model.DisplayBUModel;
import com.alibaba.wireless.v5.personal.mtop.model.SaleGoodOffer;
import com.alibaba.wireless.v5.personal.view.adapter.SaleGoodOfferAdapter;
import com.alibaba.wireless.v5.request.V5RequestListener2;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshListView;

import java.util.List;

/**
 * 特惠卖（爆款商品）
 */
public final class SaleGoodOfferFragment extends CommonAssembleViewFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {

    private static final String KEY_MODEL = "SaleGoodOfferFragment_Model";
    private ListView mListView;
    private PullToRefreshListView mPullToRefreshListView;
    private SaleGoodOfferAdapter mSaleGoodOfferAdapter;
    private DisplayBUModel mDisplayBUModel;

    public static SaleGoodOfferFragment newInstance(DisplayBUModel model){
        SaleGoodOfferFragment fragment = new SaleGoodOfferFragment();
        fragment.mDisplayBUModel = model;
        return fragment;
    }

    /**
     * Page size assumed by the end-of-paging check in handleOfferData; it is not sent with the
     * request.
     */
    private static int PAGE_SIZE = 20;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState != null && savedInstanceState.containsKey(KEY_MODEL)){
            // newInstance sets the model as a plain field, so after recreation this saved copy is
            // its only source.
            this.mDisplayBUModel = (DisplayBUModel)savedInstanceState.getSerializable(KEY_MODEL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = createCommonContentView(inflater.inflate(R.layout.v5_personal_sale_good_offer_content, null));

        mPullToRefreshListView = (PullToRefreshListView)view.findViewById(R.id.common_ptr_listview);
        mListView = mPullToRefreshListView.getRefreshableView();
        mListView.setBackgroundResource(R.drawable.v5_personal_salegoodoffer_bg);
        // Sets the footer's pull-up labels, then resets the footer.
        mPullToRefreshListView.getFooterLayout().setPullLabel("上拉加载");
        mPullToRefreshListView.getFooterLayout().setReleaseLabel("松开加载");
        mPullToRefreshListView.getFooterLayout().reset();
        mSaleGoodOfferAdapter = new SaleGoodOfferAdapter(getActivity());
        mListView.setAdapter(mSaleGoodOfferAdapter);
        mListView.setOnItemClickListener(this);
        if (null != mPullToRefreshListView){
            mPullToRefreshListView.setOnRefreshListener(this);
        }
        showLoading();
        loadData(1);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_MODEL, mDisplayBUModel);
    }

    @Override
    public void onPullDownToRefresh() {
        loadData(1);
    }

    @Override
    public void onPullUpToRefresh() {
        if (!mLoadOver) {
            loadData(pageNum + 1);
        } else {
            onLoadCompleted();
            Toast.makeText(getActivity(),"没有更多了哦～,查看更多请更换类目", Toast.LENGTH_SHORT).show();
        }
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read through the clicked AdapterView's own adapter, which ListView wraps
        // when it has header views, so position counts header rows too; getItem can return null
        // for such rows, hence the null check.
        SaleGoodOffer offer = (SaleGoodOffer)(parent.getAdapter().getItem(position));
        if(offer != null){
            Intent intent = new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Nav.from(view.getContext())
                    .to(Uri.parse(String.format("http://detail.m.1688.com/page/index.html?offerId=%s", offer.getOfferId() + "")));
            String spm = "scene_id=53,recom_area_id=1219,interface_id=1219,cms_object_type=offer,cms_object_id="+offer.getOfferId()+",110706";
            UTLog.pageButtonClickExt("TeHaoMai_btn_offer_item_click", "offer_id=" + offer.getOfferId(), "tab_id=" + mDisplayBUModel.getId(), spm);

        }
    }

    private int pageNum = 1;
    private boolean mLoadOver;
    public void loadData(final int desPageNum) {
        // mLoadOver is cleared before each request. pageNum changes only when data arrives, so a
        // failed page is requested again on the next pull-up.
        mLoadOver = false;
        PersonalBO.instance().getSaleGoodOfferList(mDisplayBUModel.getId(), desPageNum, new V5RequestListener2<GetSaleGoodOfferListResponseData>() {
            @Override
            public void onUIDataArrive(Object apicontext, GetSaleGoodOfferListResponseData res) {
                // The spinner stops first so every response path ends it; a null response or null
                // list shows the no-data view instead.
                onLoadCompleted();

                if(res == null || res.getList() == null){
                    onUINoData();
                    return;
                }

                dismissCommon();
                List<SaleGoodOffer> offerList = res.getList();

                handleOfferData(desPageNum, res.getCount(), offerList);
            }

            @Override
            public void onUIProgress(Object apicontext, String desc, int size, int total) {

            }

            @Override
            public void onUINoData() {
                showNoData();
            }

            @Override
            public void onUINoNet() {
                showNoNet();
            }
        });
    }

    protected void handleOfferData(int desPageNum, int totalCount, List<SaleGoodOffer> list) {
        this.pageNum = desPageNum;
        if(pageNum == 1){//刷新
            // Page 1 replaces the contents, so a pull-down does not duplicate rows.
            mSaleGoodOfferAdapter.clearDatas();
        }
        mSaleGoodOfferAdapter.echoList(list);
        // Paging ends when the adapter holds the reported total, or when full pages reach it
        // exactly. With a total of 40, page 2 ends it at 20 × 2 = 40; with a total of 35, it ends
        // once the adapter count reaches 35.
        if(totalCount == mSaleGoodOfferAdapter.getCount() || PAGE_SIZE * desPageNum == totalCount){
            mLoadOver = true;
        }
    }

    private void onLoadCompleted() {
        mPullToRefreshListView.onRefreshComplete();
    }

    @Override
    public void reload() {
        loadData(1);
    }
}
