/*
 * Lets the user search for a logistics company and returns the chosen one to the caller. onCreate
 * lays out an input view, a history view and a seek view, leaving the seek view hidden, and
 * getSeekView and getHistoryView hand those views to other code. A choice made through
 * updateAndNotifyLogisticCompanyChoosed first raises that company's stored search count in
 * LogisticsDao and then returns the model, while doNotifyLogisticCompanyChoosed returns a prepared
 * intent without touching the count.
 */
package com.alibaba.wireless.v5.deliver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.V5BaseActivity;
import com.alibaba.wireless.v5.deliver.db.LogisticsDao;
import com.alibaba.wireless.v5.deliver.db.LogisticsModel;
import com.alibaba.wireless.v5.deliver.view.SearchLogisticsCompanyHistoryView;
import com.alibaba.wireless.v5.deliver.view.SearchLogisticsCompanyInputView;
import com.alibaba.wireless.v5.deliver.view.SearchLogisticsCompanySeekView;
import com.alibaba.wireless.v5.widget.V5TextTitleView;

public class SearchLogisticsCompanyActivity extends V5BaseActivity{

    private SearchLogisticsCompanyInputView mSearchLogisticsCompanyInputView;
    private SearchLogisticsCompanyHistoryView mSearchLogisticsCompanyHistoryView;
    private SearchLogisticsCompanySeekView mSearchLogisticsCompanySeekView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.v5_deliver_search_logistics_company_main_view);
        
        V5TextTitleView titleView = (V5TextTitleView) findViewById(R.id.title_view);
        titleView.setVisibility(View.VISIBLE);
        titleView.invalidate("检索物流公司");
        
        mSearchLogisticsCompanyInputView = (SearchLogisticsCompanyInputView) findViewById(R.id.search_logistics_company_input_view);
        mSearchLogisticsCompanyHistoryView = (SearchLogisticsCompanyHistoryView) findViewById(R.id.search_logistics_company_history_view);
        mSearchLogisticsCompanySeekView = (SearchLogisticsCompanySeekView) findViewById(R.id.search_logistics_company_seek_view);
        
        mSearchLogisticsCompanyInputView.setVisibility(View.VISIBLE);
        mSearchLogisticsCompanyHistoryView.setVisibility(View.VISIBLE);
        mSearchLogisticsCompanySeekView.setVisibility(View.VISIBLE);
        // The later call wins, so the seek view starts invisible while still taking its layout
        // space, unlike GONE.
        mSearchLogisticsCompanySeekView.setVisibility(View.INVISIBLE);
    }

    public SearchLogisticsCompanySeekView getSeekView(){
        return mSearchLogisticsCompanySeekView;
    }
    
    public SearchLogisticsCompanyHistoryView getHistoryView(){
        return mSearchLogisticsCompanyHistoryView;
    }

    public void updateAndNotifyLogisticCompanyChoosed(LogisticsModel logisticModel){
        // The stored count becomes the model's count plus one, which is what
        // queryTopThreeSearchLogistics ranks by.
        LogisticsDao.instance().updateSearchCount(logisticModel);
        Intent intent = new Intent();
        // The whole model goes into the extra, not just a name, so the caller reads it back as a
        // model object.
        intent.putExtra("key_logistics_company_name", logisticModel);
        doNotifyLogisticCompanyChoosed(intent);
    }
    
    public void doNotifyLogisticCompanyChoosed(Intent intent){
        // The caller receives result code 16384 with this intent; finish() right after closes the
        // screen so the result is delivered.
        setResult(16384, intent);
        finish();
    }
}
